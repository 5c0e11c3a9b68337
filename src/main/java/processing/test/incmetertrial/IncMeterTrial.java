/*
 * Turns an Android device into a vehicle inclinometer. Accelerometer readings become tilt angles,
 * which are smoothed and drawn as rotated rear and side car images, together with adjustable roll
 * and pitch alarm markers, brightness sliders, GPS readouts and a timed trial screen.
 * onAccelerometerEvent fills the smoothing buffers and sets ax, ay and az. Each frame, draw
 * applies the level offsets, renders both gauges, then calls trial, setBrightness, checkAlarm,
 * gpsAids and changeAxis in that order. Touch handlers mostly set shared fields and flags that
 * those helpers read on the next frame. Settings are read from settings2.txt in setup and written
 * back in exit in the same space-separated order.
 */
package processing.test.incmetertrial;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;

import apwidgets.APButton;
import apwidgets.APMediaPlayer;
import apwidgets.APToggleButton;
import apwidgets.APWidget;
import apwidgets.APWidgetContainer;

import java.io.File;

import ketai.sensors.KetaiLocation;
import ketai.sensors.KetaiSensor;
import ketai.sensors.Location;
import ketai.ui.KetaiGesture;
import ketai.ui.KetaiVibrate;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PImage;

//  Roll alarm
//  Pitch alarm
//  GPS   Altitude,  Speed,  Heading,  and Cardinal headings
// Moving average filtering of  input signal
//  Car  Index  selection
//  
//  Note: For the full version set trialVersion to false
//        For trial version set trialVersion to true

public class IncMeterTrial extends PApplet {
	
	//Moving Average filter
	int N = 20; //Input data
	int M = 40;
	 		
	/**
	 * mousePressed wraps carIndex over 0..numCars inclusive, so images CarBack0..CarBack18 and
	 * CarSide0..CarSide18 can be loaded.
	 */
	int numCars = 18;
	String settings[] = new String[20];
	
    /**
     * back and side are the textures for the current carIndex; they are reloaded whenever carIndex
     * changes.
     */
    PImage back, side, ledOn, ledOff;
	int carIndex = 0;
	boolean carIndexUp = true;
	float ax, ay, az;
	float axlast, aylast, azlast;
	float axCorr, ayCorr, azCorr;
	/**
	 * Written by onLocationEvent and read by gpsAids on the next frame; speed is in metres per
	 * second and bearing in degrees, as Android's Location reports them.
	 */
	double latitude, longitude, altitude, accuracy, speed, bearing;
	/**
	 * Set by the Level button to the negated current reading, so the corrected angle reads zero at
	 * that moment; persisted across runs.
	 */
	float ayOffset = 0;  
	float azOffset = 0; 
    /**
     * Alarm thresholds are held as strings of negative radians and parsed every frame; -0.438 rad
     * is about 25 degrees.
     */
    String rollAlarm = "-0.438";
	String pitchAlarm = "-0.438";
	/**
	 * Used as tint alpha, 0..255; a lower value fades the layer.
	 */
	int brightBackground = 255, brightVehicle = 255;
	boolean units = true;   // Units False = Feet and Miles/Hr ;   Units True = Metric
	/**
	 * When false, onAccelerometerEvent takes roll from the x axis instead of the y axis.
	 */
	boolean rollAxisSwap = true;
	/**
	 * Alarm enabled flag, toggled by the Alarm button and forced off once the trial expires.
	 */
	boolean Butt2Stat = false;
	String brightness;
    APButton button1,button2;
    APToggleButton toggleButton;
    APWidgetContainer widgetContainer;
    KetaiLocation location;
	KetaiSensor sensor;
	KetaiVibrate vibra;
	APMediaPlayer player;
	KetaiGesture gesture;
	/**
	 * Drawing uses an 800x480 design space scaled by Sf, so touch tests compare raw pixel
	 * coordinates with design coordinates times Sf.
	 */
	float Sf = 1;  //   Screen Scale factor
	int cxRoll = 200, cyRoll = 200, cxPitch = 600, cyPitch = 200;
	/**
	 * r is the inner radius of the alarm marker ticks, and L (below) is the tick length.
	 */
	float Alpha, r = 128, roll, pitch;
	float AvgDir, AvgDirInt, SumDir;
	float Heading;
	
    /**
     * One of "roll", "pitch" or " "; it says which alarm marker is being dragged.
     */
    String alarmSet = " ";
	PImage Bckgnd1, Bckgnd2, Scale, img;
	boolean swappingAxis = false;
	int L = 13;
	/**
	 * millis() at the end of setup; the trial length is measured from here.
	 */
	float timer;
	/**
	 * True only between a long press on an adjustable area and the next release.
	 */
	boolean mousePre = false, mouseRel = false;
	/**
	 * Shift buffers of the last N tilt readings in degrees; index 0 is the newest.
	 */
	float[] AX = new float[N];
	float[] AY = new float[N];
	float[] AZ = new float[N];
	float Sumx,Sumy,Sumz;
	int Alt,Bea;
	float Spe;
	PFont Arial48;
	String cardinal;
	boolean trialVersion = true;
	/**
	 * Ten minutes in milliseconds, 600000.
	 */
	float trialTime = 10*60.0f*1000.0f;
	boolean exitFlag = false;
	
	public void setup() {
		gesture = new KetaiGesture(this);	//KetaiGesture  
		location = new KetaiLocation(this);	//set up GPS
		sensor = new KetaiSensor(this);
		sensor.start();
		vibra = new KetaiVibrate(this);
		player = new APMediaPlayer(this); 
		player.setMediaFile("chime.mp3");
		player.setVolume(1.0f, 1.0f);		 
		frameRate(20);
		orientation(LANDSCAPE);
		float H = displayHeight;
	    float W = displayWidth;
	    // Picks the smaller of the two factors so the 800x480 layout fits without distortion; on a
	    // 1920x1080 screen SH=2.25 and SW=2.4, so Sf=2.25.
	    float SH = H/480;
	    float SW = W/800; 
	    if (SH > SW){
	    	scale(SW,SW);
	    	Sf = SW;
	    }
	    else{
	    	scale(SH,SH);
	    	Sf = SH;
	    }
	    // The indices must match the order in which exit writes the values.
	    if (new File( sketchPath("settings2.txt")).exists()) {
	    	String settings[] = loadStrings("settings2.txt");	    	 
	    	carIndex = parseInt(settings[0]);
	    	ayOffset = parseFloat(settings[1]);
	    	azOffset = parseFloat(settings[2]);
	    	rollAlarm = settings[3];
	    	pitchAlarm = settings[4];
	    	brightBackground = parseInt(settings[5]);
	    	brightVehicle = parseInt(settings[6]);
	    	units = parseBoolean(settings[7]);
	    	rollAxisSwap = parseBoolean(settings[8]);
	    	Butt2Stat = parseBoolean(settings[9]);
	    	println("rollAxis = " + rollAxisSwap );
	    }        
	    else {
	    	println("File  set (settings2.txt) does not exist");
	    }
		background(0);
		ledOn = loadImage("LedRedOn3.png");
		ledOff = loadImage("LedRedOff3.png");
	    // Loaded after the settings so the saved carIndex picks the images.
	    back = loadImage("CarBack" + carIndex + ".png");
	    side = loadImage("CarSide" + carIndex + ".png");
	    Bckgnd1 = loadImage("BackgroundPlasticDisplay400x400.png");
	    Bckgnd2 = loadImage("BackgroundBase.png");
	    Scale = loadImage("ScaleGreen.png");
	    Arial48 = createFont("arial.ttf", 48);
	    textFont(Arial48);
		// Widgets are placed in real pixels, outside the scale matrix, so design coordinates are
		// multiplied by Sf; with Sf=2.25 the Level button x is 303.75, truncated to 303.
		float Butt1PosX = 135*Sf;
		float Butt1SizeX = 98*Sf;
		int B1Px = parseInt(Butt1PosX);
		int B1Sx = parseInt(Butt1SizeX);
		float Butt1PosY = 418*Sf;
		float Butt1SizeY = 50*Sf;
		int B1Py = parseInt(Butt1PosY);
		int B1Sy = parseInt(Butt1SizeY);
		float Butt2PosX = 19*Sf;
		float Butt2SizeX = 98*Sf;
		int B2Px = parseInt(Butt2PosX);
		int B2Sx = parseInt(Butt2SizeX);
		float Butt2PosY = 418*Sf;
		float Butt2SizeY = 50*Sf;
		int B2Py = parseInt(Butt2PosY);
		int B2Sy = parseInt(Butt2SizeY);
		widgetContainer = new APWidgetContainer(this);
	    button1 = new APButton(B1Px, B1Py, B1Sx, B1Sy, "Level");
	    widgetContainer.addWidget(button1);
	    button2 = new APButton(B2Px, B2Py, B2Sx, B2Sy, "Alarm");
	    widgetContainer.addWidget(button2);
		background(0);
		noStroke();  
		location.setUpdateRate(1000, 2);
		// Starts the trial clock.
		timer = millis();
	}
	public int sketchWidth() {
		  return displayWidth;
		}

		public int sketchHeight() {
		  return displayHeight;
		}	
	/**
	 * P3D is needed for rotateZ and for the textured vertex shapes used by the gauges and LEDs.
	 */
	public String sketchRenderer() {
        return P3D;
    }	
	public void draw() {	
		println("***************************Start void Draw *****************************************");		
		// Processing resets the transform at the start of each draw, so the scale must be applied
		// again every frame.
		float H = displayHeight;
	    float W = displayWidth;
	    float SH = H/480;
	    float SW = W/800; 
	    if (SH > SW){
	    	scale(SW,SW);
	    	Sf = SW;
	    }
	    else{
	    	scale(SH,SH);
	    	Sf = SH;
	    }	
		background(0);  
		textAlign(LEFT, BOTTOM);
		textFont(Arial48,48);
		// Car 11 takes the roll reading with the opposite sign, and the offset is subtracted
		// instead of added.
		if (carIndex == 11){
			ayCorr = -ay - ayOffset;
		}else{
			ayCorr = ay + ayOffset;
		}
			azCorr = az + azOffset;
		textSize(48);
		fill(0,180,0);
		text(nfp(parseInt(-ayCorr),2),285,386);
		fill(0,180,0);
		text(nfp(parseInt(azCorr),2),685,386);
	    // Vehicles are drawn first and the background plates after them, so brightBackground
	    // controls how much the plates cover the cars.
	    tint(255, brightVehicle);
	    pushMatrix();
	    beginShape();
	    translate(cxRoll, cyRoll);
		// Rotates the car image by the corrected angle in degrees about the gauge centre.
		rotateZ(radians(ayCorr));
	    noStroke();
	    texture(back);
	    // A 400x400 quad centred on the gauge, with texture coordinates in image pixels 0..399.
	    vertex(-200,-200,0,0);
	    vertex(200,-200,399,0);
	    vertex(200,200,399,399);
	    vertex(-200,200,0,399);
	    endShape();
	    popMatrix();
	    pushMatrix();
	    beginShape();
	    translate(cxPitch, cyPitch);
		rotateZ(radians(azCorr));
	    noStroke();
	    texture(side);
	    vertex(-200,-200,0,0);
	    vertex(200,-200,399,0);
	    vertex(200,200,399,399);
	    vertex(-200,200,0,399);
	    endShape();
	    popMatrix();
	    tint(255f, 255f, 255f, brightBackground);                           
	    image(Bckgnd1, 0, 0);
	    image(Bckgnd1, 400, 0); 
	    image(Bckgnd2, 0, 400);
	    fill(0,150,0);
	    triangle(774,412,788,418,774,422); //Next image button right arrow
	    triangle(710,418,724,412,724,422); //Next image button left arrow
	    noTint();
	    // When the plates are dim, the scale overlay is drawn so the graduations stay visible.
	    if(brightBackground < 90){
			image(Scale,0,0);
			image(Scale,400,0);
		}
	    // trial runs before checkAlarm, so the alarm it clears at expiry is already off in the
	    // same frame.
	    if(trialVersion){trial();}
	    setBrightness();
	    checkAlarm();
	    gpsAids();
	    changeAxis();
	println("indexUpDown  " + carIndexUp);
	println("Car Index is  " + carIndex);
	println("-------------------------- Leaving Void Draw  >>>>>>>>>>>>>>>>>>>>>>>");
	}
public void onAccelerometerEvent(float x, float y, float z){
// Moving average over the last N tilt readings to smooth out sensor jitter
println("<<<<<<<<<<<<<<<<< Starting Accelerometer Event >>>>>>>>>>>>>>>>>" );
// Sums are reset because they are rebuilt from the whole buffer on every event.
Sumx = 0;
Sumy = 0;
Sumz = 0;
 int i,j;
 // Shifts every entry one place toward the end, dropping the oldest reading.
 for (i=N-1; i>=1; i--){
	AX[i] = AX[i-1];
	AY[i] = AY[i-1];
	AZ[i] = AZ[i-1];
}
// asin of the gravity component over 9.8 gives the tilt in degrees; x=4.9 gives asin(0.5), 30
// degrees, stored as -30.
AX[0] = -round(asin(x/9.8f) * 180 / PI);
AY[0] = -round(asin(y/9.8f) * 180 / PI);
AZ[0] = -round(asin(z/9.8f) * 180 / PI);
for  (j= 0; j<=N-1; j++){
	Sumx += AX[j];
	Sumy += AY[j];
	Sumz += AZ[j];
}
// The buffers start at zero, so early averages are pulled toward zero; after a single reading of
// -30, ax is -30/20 = -1.5.
ax = Sumx/N;
ay = Sumy/N;
az = Sumz/N;
// With the axis swapped, roll follows the negated x tilt.
if(!rollAxisSwap){ay = -ax;}
println("------------------ Leaving Accelerometer Event >>>>>>>>>>>>>>>>>>>>>>>");
redraw();
}

public void onClickWidget(APWidget widget) {
	// Alarm button: toggles the alarm and vibrates briefly.
	if (widget == button2) { 	  
		Butt2Stat = !Butt2Stat ;
		vibra.vibrate(50);
	}
	// Level button: stores offsets that cancel the current reading. For car 11, ayCorr = -ay -
	// (-ay) = 0 as well.
	if (widget == button1) {
			ayOffset = -ay;
			azOffset = -az;
		 	vibra.vibrate(50);
	}
}
public void mousePressed(){
	// Left-arrow area; decrementing below 0 wraps to numCars.
	if (mouseX > 700*Sf && mouseX < 750*Sf && mouseY > Sf*400 && mouseY < 460*Sf){  //LT arrow touch area
		vibra.vibrate(50);
		carIndex = carIndex-1;
		if(carIndex < 0){carIndex = numCars;}
		fill(0,255,0); 
		triangle(710,418,724,412,724,422); //Next image button left arrow used to identify pushed
	}
	if (mouseX > 751*Sf && mouseX < 800*Sf && mouseY > Sf*400 && mouseY < 460*Sf){  //Rt Arrow touch area
		vibra.vibrate(50);
		carIndex = carIndex+1;
		if(carIndex > numCars){carIndex = 0;}
		fill(0,255,0); 
		triangle(774,412,788,418,774,422); //Next image button right arrow used to identify pushed
	}
	// Runs on every press, so the images reload even when neither arrow was hit.
	back = loadImage("CarBack" + carIndex + ".png");
	side = loadImage("CarSide" + carIndex + ".png");
}
/**
 * Passes each touch to Processing and then to KetaiGesture, which is what raises onLongPress.
 */
public boolean surfaceTouchEvent(MotionEvent event) {
	  super.surfaceTouchEvent(event);
	  return gesture.surfaceTouchEvent(event);
	}
@Override
public void onResume(){
	 // A fresh KetaiLocation is made when the activity resumes.
	 location = new KetaiLocation(this);
	 super.onResume();
}
public void onLocationEvent(Location _location){
	longitude = _location.getLongitude();
	latitude = _location.getLatitude();
	altitude = _location.getAltitude();
	accuracy = _location.getAccuracy();
	speed = _location.getSpeed();
	bearing = _location.getBearing();
}
/**
 * Each region is a design-space rectangle times Sf. A long press selects a mode, and dragging then
 * adjusts the value in the draw helpers until mouseReleased.
 */
public void onLongPress(float x, float y){
	if (x>Sf*0 && x<Sf*80 && y>320*Sf && y<Sf*400){  //roll area
		mousePre = true;
		alarmSet = "roll";
		vibra.vibrate(200);
	}
	if (x>420*Sf && x<500*Sf && y>320*Sf && y<Sf*400){  //pitch area
		mousePre = true;
		alarmSet = "pitch";
		vibra.vibrate(200);
	}
	// Long press here flips between metric and feet with miles per hour.
	if (x>420*Sf && x<520*Sf && y>Sf*400 && y<480*Sf){  //change units area
		if(units){units = false;} else {units = true;}
		vibra.vibrate(200);
	}
	if (x>10*Sf && x<390*Sf && y>Sf*0 && y<Sf*80){  //Brightness area background
		mousePre = true;
		brightness = "background" ;
		println("brightness =  " + brightness);
		vibra.vibrate(200);
	}  
	if (x>410*Sf && x<790*Sf && y>Sf*0 && y<Sf*80){  //Brightness area vehicle
		mousePre = true;
		brightness = "vehicle" ;
		println("brightness =  " + brightness);
		vibra.vibrate(200);
	}
	// The centre of the roll gauge toggles the roll axis; changeAxis shows the new state while the
	// finger stays down.
	if (x>160*Sf && x<240*Sf && y>160*Sf && y<240*Sf){  //change Axis Cw or CCW
		swappingAxis = true;
		if(rollAxisSwap){rollAxisSwap = false;} else {rollAxisSwap = true;}
		println("rollAxisSwap =  " + rollAxisSwap);
	}	
}
public void mouseReleased(){
	// Ends every adjustment mode at once.
	mousePre = false;
	alarmSet = " ";
	brightness = "";
	swappingAxis = false;
}
public void displayAlarmRoll() {	
      // Maps finger height from 360*Sf (0 rad) to 10*Sf (-0.9424779 rad, -54 degrees). map does
      // not clamp, so dragging past either end goes beyond that range; at 185*Sf the value is
      // about -0.471 rad, labelled 27.
      float Alpha = map(mouseY, 360*Sf, 10*Sf, 0, -0.9424779f);
      rollAlarm = str(Alpha);
      pushMatrix();
      translate(cxRoll, cyRoll);
		strokeWeight(5);
		stroke(0,220,0);
      // Two ticks mirrored about the horizontal axis mark the threshold on both sides of the
      // gauge.
      line( r*cos(Alpha),-r*sin(Alpha),(r+L)*cos(Alpha),-(r+L)*sin(Alpha));  //top
      line( r*cos(Alpha), r*sin(Alpha),(r+L)*cos(Alpha),(r+L)*sin(Alpha) );  //bottom
      line((r+L*3)*cos(Alpha),(r+L*3)*sin(Alpha),(r+L*3.5f)*cos(Alpha),(r+L*3.5f)*sin(Alpha));  //Long
		strokeWeight(2);
      line((r+L*3.5f)*cos(Alpha),(r+L*3.5f)*sin(Alpha),(r+L*3.5f)*cos(Alpha) + 1.8f*L, (r+L*3.5f)*sin(Alpha));  //cross
		textSize(22);
		textAlign(LEFT, BOTTOM);
		fill(0,240,0);
		// The label shows the threshold as whole positive degrees.
		text(abs(parseInt(degrees(Alpha))), (r+L*3.5f)*cos(Alpha)-1, (r+L*3.5f)*sin(Alpha)-1);
		popMatrix();
}

/**
 * Same marker and mapping as displayAlarmRoll, for the pitch gauge and pitchAlarm.
 */
public void displayAlarmPitch() {	
	float Alpha = map(mouseY, 360*Sf, 10*Sf, 0, -0.9424779f);
    pitchAlarm = str(Alpha);
    pushMatrix();
	translate(cxPitch, cyPitch);
	strokeWeight(5);
		stroke(0,220,0);
	line( r*cos(Alpha),-r*sin(Alpha),(r+L)*cos(Alpha),-(r+L)*sin(Alpha));  //top
	line( r*cos(Alpha), r*sin(Alpha),(r+L)*cos(Alpha),(r+L)*sin(Alpha) );  //bottom
	line((r+L*3)*cos(Alpha),(r+L*3)*sin(Alpha),(r+L*3.5f)*cos(Alpha),(r+L*3.5f)*sin(Alpha));  //Long
		strokeWeight(2);
	line((r+L*3.5f)*cos(Alpha),(r+L*3.5f)*sin(Alpha),(r+L*3.5f)*cos(Alpha) + 1.8f*L, (r+L*3.5f)*sin(Alpha));  //cross
		textSize(22);
		textAlign(LEFT, BOTTOM);
		fill(0,240,0);
		text(abs(parseInt(degrees(Alpha))), (r+L*3.5f)*cos(Alpha)-1, (r+L*3.5f)*sin(Alpha)-1);
		popMatrix();
	}
public void alarmChime(){
	player.start();
}
public void checkAlarm(){
	// The red roll marker is shown when the alarm is on and roll is not being dragged, so it is
	// not drawn over the green one.
	if(Butt2Stat && (alarmSet == "pitch" || alarmSet == " ")){
		pushMatrix();
		translate(cxRoll, cyRoll);
		strokeWeight(5);
		stroke(200,0,0);
		float angle = Float.parseFloat(rollAlarm);
		line( r*cos(angle),-r*sin(angle),(r+L)*cos(angle),-(r+L)*sin(angle));  //top
		line( r*cos(angle), r*sin(angle),(r+L)*cos(angle),(r+L)*sin(angle) );  //bottom
		line((r+L*3)*cos(angle),(r+L*3)*sin(angle),(r+L*3.5f)*cos(angle),(r+L*3.5f)*sin(angle));  //Long
		strokeWeight(2);
		line((r+L*3.5f)*cos(angle),(r+L*3.5f)*sin(angle),(r+L*3.5f)*cos(angle) + 1.8f*L, (r+L*3.5f)*sin(angle));  //cross
		textSize(22);
		textAlign(LEFT, BOTTOM);
		fill(250,0,0);	  
		text(abs(parseInt(degrees(angle))),(r+L*3.5f)*cos(angle)-1,(r+L*3.5f)*sin(angle)-1);
		popMatrix();   
	}
	if(Butt2Stat && (alarmSet == "roll" || alarmSet == " ")){
		pushMatrix();
		translate(cxPitch, cyPitch);
		strokeWeight(5);
		stroke(210,0,0);
		float angle = Float.parseFloat(pitchAlarm);
		line( r*cos(angle),-r*sin(angle),(r+L)*cos(angle),-(r+L)*sin(angle));  //top
		line( r*cos(angle), r*sin(angle),(r+L)*cos(angle),(r+L)*sin(angle) );  //bottom
		line((r+L*3)*cos(angle),(r+L*3)*sin(angle),(r+L*3.5f)*cos(angle),(r+L*3.5f)*sin(angle));  //Long
		strokeWeight(2);
		line((r+L*3.5f)*cos(angle),(r+L*3.5f)*sin(angle),(r+L*3.5f)*cos(angle) + 1.8f*L, (r+L*3.5f)*sin(angle));  //cross
		textSize(22);
		textAlign(LEFT, BOTTOM);
	  fill(250,0,0);	  
		text(abs(parseInt(degrees(angle))),(r+L*3.5f)*cos(angle)-1,(r+L*3.5f)*sin(angle)-1);
		popMatrix();   
	}
	// While dragging, the green marker follows the finger and rewrites the threshold string each
	// frame.
	if(mousePre && alarmSet =="roll" ){
		displayAlarmRoll();
	}
	if(mousePre && alarmSet =="pitch" ){
		displayAlarmPitch();
	}  
	//Alarms
    roll = Float.parseFloat(rollAlarm);
    pitch = Float.parseFloat(pitchAlarm);
	if (Butt2Stat && ( radians(abs(ayCorr)) > abs(roll) )) {
		alarmChime();
		// A 45x45 LED quad textured with the on or off image.
		beginShape();
		noStroke();
		texture(ledOn);
		vertex(20,335,0,0);
		vertex(65,335,45,0);
		vertex(65,380,45,45);
		vertex(20,380,0,45);
		endShape();	
	} else {
		beginShape();
		noStroke();
		texture(ledOff);
		vertex(20,335,0,0);
		vertex(65,335,45,0);
		vertex(65,380,45,45);
		vertex(20,380,0,45);
		endShape();			
		}
	if (Butt2Stat && ( radians(abs(azCorr)) > abs(pitch) )) {
		alarmChime();
		beginShape();
		noStroke();
		texture(ledOn);
		vertex(420,335,0,0);
		vertex(465,335,45,0);
		vertex(465,380,45,45);
		vertex(420,380,0,45);
		endShape();		  
	} else {
		beginShape();
		noStroke();
		texture(ledOff);
		vertex(420,335,0,0);
		vertex(465,335,45,0);
		vertex(465,380,45,45);
		vertex(420,380,0,45);
		endShape();
	}
}
public void gpsAids(){
	// Readouts are shown only when the location provider is "gps"; otherwise just the labels and a
	// red LED.
	if("gps".equals(location.getProvider())){
		Bea =   parseInt((float)bearing);
		// Eight 45-degree sectors centred on the compass points; a bearing of 100 falls in 68..113
		// and gives "E".
		if (Bea >= 338 || (Bea >= 0 && Bea < 23)){cardinal = "N";}
		if (Bea >=  23 && Bea < 68){cardinal = "NE";}
		if (Bea >=  68 && Bea < 113){cardinal = "E";}
		if (Bea >= 113 && Bea < 158){cardinal = "SE";}
		if (Bea >= 158 && Bea < 203){cardinal = "S";}
		if (Bea >= 203 && Bea < 248){cardinal = "SW";}
		if (Bea >= 248 && Bea < 293){cardinal = "W";}
		if (Bea >= 293 && Bea < 338){cardinal = "NW";}
		img = loadImage("LedGreenOn.png");
		image(img, 265,446,20,20);
		fill(0,180,0);
			Alt = 	parseInt((float)altitude);
			Spe =   (float)speed;
          textSize(40);
        if(units ){
	   		text(Alt, 310, 468);                              //Digital Altitude
	   		// Speed is multiplied by 3.6 and rounded. Results of 9 or less show as 0, e.g. 2 m/s
	   		// becomes 7.2, then 7, shown as "0".
	   		if ( parseInt(round(Spe*3.6f)) > 9){
		   		text(parseInt(round(Spe*3.6f)), 433, 468);        //Digital Speed
             }else{
	   		   text("0", 433, 468);    	
            }	
   		}
        if(!units ){
	   		// 3.28 feet per metre, so 100 m shows as 328.
	   		text(parseInt(Alt*3.28f), 305, 468);                 //Digital in Feet
	   		// 3.6 times 0.62 turns m/s into miles per hour; 10 m/s gives 22.32, rounded to 22.
	   		if ( parseInt(round(Spe*3.6f*.62f)) > 9){
		   		text(parseInt(round(Spe*3.6f*.62f)), 438, 468);   //Digital in MPH
            }else{
		   		text("0", 438, 468);   	
           }	
   		}
		text(Bea + "\u00b0", 615,468);  //Digital Bearing
   		text(cardinal, 550,468);      //Digital Cardinal
		//Labels
		textSize(15);
		textLeading(14); 
		if(units){
			text("Altitude (mts)", 310,427);    //Label Altitude
			text("Speed (Km/h)", 433,427);    //Label Kmph
		}
		if(!units){
			text("Altitude (Ft)", 310,427);    //Label Feet
			text("Speed (Miles/h)", 433,427);    //Label MPH
		}
		text("Heading (deg)", 550,427);    //Label Heading
		text("GPS\nON", 260,443);
		
		
	}else{
 		img = loadImage("LedRedOn3.png");
		image(img, 265,446,20,20);
		fill(0,180,0);
		//Labels
		textSize(15);
		textLeading(14); 
		if(units){
			text("Altitude (mts)", 310,427);    //Label Altitude
			text("Speed (Km/h)", 433,427);    //Label Kmph
		}
		if(!units){
			text("Altitude (Ft)", 310,427);    //Label Feet
			text("Speed (Miles/h)", 433,427);    //Label MPH
		}
		text("Heading (deg)", 550,427);    //Label Heading
		text("GPS\nOFF", 260,443);
		textSize(40);
	}
}
public void setBrightness(){         //Horizontal Slide Bars
	if (brightness == "background" && mousePre){
	  textSize(30);
	  // Converts the finger x back to design units and maps 20..360 to 0..255 without clamping;
	  // x=190 gives 127, shown as level 4.
	  brightBackground = parseInt(map(mouseX/Sf, 20, 360, 0, 255));
	  if (brightBackground <= 255) {
		  	text("Background Brightness  " + parseInt(map(brightBackground, 0,255, 0, 10)), 420, 50);
	  }
	}
	if (brightness == "vehicle" && mousePre){
      textSize(30);
   	  // The vehicle slider spans 420..760, and its label is drawn over the opposite half.
   	  brightVehicle = parseInt(map(mouseX/Sf, 420, 760, 0, 255));
   	  if (brightVehicle >= 0) {
   		  	text("Vehicle Brightness  " + parseInt(map(brightVehicle, 0,255, 0, 10)), 30, 50);
  	  }
	}
}
public void exit() {
	  // The field order must match the indices read in setup; the values contain no spaces, so
	  // split restores them one per line.
	  String ini = str(carIndex) + " " + str(ayOffset)
	              + " " + str(azOffset)+ " " + rollAlarm
	              + " " + pitchAlarm
	              + " " + str(brightBackground)
	              + " " + str(brightVehicle)
	              + " " + str(units)
	              + " " + rollAxisSwap
	              + " " + str(Butt2Stat);
	  String[] inilist = split(ini, ' ');
	  println("going to save >>>>>> " + ini);
	  // Settings are written only when trialVersion is false.
	  if (!trialVersion){
	    saveStrings("settings2.txt", inilist);}
	  println("exiting");
	  super.exit();
	}
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Keeps the display awake while the app is in front.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }
public void changeAxis(){
	// Shown only while the centre long press is held, because mouseReleased clears swappingAxis.
	if(swappingAxis && rollAxisSwap){
		textSize(30);
		fill(220,50,0);
		text("Axis Normal", 120, 150);
	}
	if(swappingAxis && !rollAxisSwap){
		textSize(30);
		fill(220,50,0);
		text("Axis Inverted", 115, 150);
	}
}
public void trial(){
	fill(0,200,0);
	textSize(110);
	strokeWeight(8);
	text("Trial", 90,280); 
	text("Trial", 490,280); 
	// After trialTime the screen dims and the alarm is switched off on every frame, and an overlay
	// with a store button appears.
	if(millis() - timer > trialTime){
		brightBackground = 0;
		Butt2Stat = false;
		textSize(30);
		strokeWeight(2);
		fill(80,150,200,210);
		stroke(0, 0, 0);
		rect(50,50,700,280,50);
		//link button
		fill(230,220,190,240);
		stroke(0, 0, 0);
		rect(300,250,400,60,20);
		fill(255);
		text("Sorry, Trial version works for only 10 minutes\n  Please buy the PRO Version", 120, 200);
		fill(120,80,15);
		text("Take me to the store ....", 320, 300);
		// Opens the store page when the last touch position lies inside the button rectangle.
		if (mouseX > Sf*300 && mouseX < 700*Sf && mouseY > 240*Sf && mouseY < 320*Sf){  //store link touch area
			link("http://play.google.com/store/apps/details?id=processing.test.incmeter&feature=search_result#?t=W251bGwsMSwxLDEsInByb2Nlc3NpbmcudGVzdC5pbmNtZXRlciJd", "_new");
			exitFlag = true;
		}
		// Ten seconds after expiry the app exits.
		if(millis() - timer > trialTime + 10000){
			exit();
		}
	}
}
}
