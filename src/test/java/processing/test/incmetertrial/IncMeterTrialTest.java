/*
 * Robolectric tests that launch IncMeterTrial and check its output: the strings the last frame
 * passed to text(), the vibrator's last duration, the media player's state, button bounds, the
 * settings file and started intents. Helpers feed input through Android's own paths: accelerometer
 * readings through the shadow SensorManager, touches through the decor view at design coordinates
 * times SF, and GPS fixes through the shadow LocationManager. Time moves only when a test idles
 * the main looper, which runs the sketch's frames and the long-press timer. Tests prepare anything
 * the launch must see, such as the settings file, before calling start().
 */
package processing.test.incmetertrial;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.SensorEventBuilder;

import processing.core.PImage;

/** Drives the sketch on a 1280x720 landscape display, where the design's 800x480 scales by 1.5. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class IncMeterTrialTest {
	/**
	 * Design to screen: 1280 / 800 = 720 / 480 = 1.5, so design point (40, 360) is touched at
	 * pixel (60, 540).
	 */
	static final float SF = 1.5f;
	/**
	 * Registered in device() before start(), so the sketch's getDefaultSensor lookup finds this
	 * sensor.
	 */
	Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	ActivityController<IncMeterTrial> controller;
	IncMeterTrial sketch;

	@Before
	public void device() {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class)).addSensor(accelerometer);
		// Every media source reports 300 ms and no preparation delay, so a started chime stops
		// after 300 ms of looper time; the alarm test idles 400 ms to tell a restarted chime from
		// the first one.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
	}

	void start() {
		controller = Robolectric.buildActivity(IncMeterTrial.class).setup();
		sketch = controller.get();
	}

	void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the next frame and returns the strings that it shows. */
	List<String> frame() {
		// 50 ms is one frame period, as the first test measures, so at least one frame runs. The
		// returned list is the live frameText, which the next frame clears, so a caller that keeps
		// it across another idle sees it change.
		idle(50);
		return sketch.frameText;
	}

	/** Sends readings of a device tilted by these angles (degrees) about x, y and z. */
	void tilt(double x, double y, double z, int readings) {
		// Each axis gets gravity's share along it: g(30) = 9.8 × sin 30° = 4.9 m/s². All readings
		// carry the same values, with timestamps 0, 1, 2 and so on.
		float[] values = {g(x), g(y), g(z)};
		for (int i = 0; i < readings; i++) {
			shadowOf(sketch.getSystemService(SensorManager.class)).sendSensorEventToListeners(
					SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(values).setTimestamp(i).build());
		}
	}

	static float g(double degrees) {
		return (float) (9.8 * Math.sin(Math.toRadians(degrees)));
	}

	/** A finger at design coordinates (x, y), scaled to the screen. */
	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Sent to the decor view, so a point over a button reaches the button and any other point
		// reaches the sketch's view.
		sketch.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x * SF, y * SF, 0));
	}

	void tap(float x, float y) {
		touch(ACTION_DOWN, x, y);
		touch(ACTION_UP, x, y);
	}

	/**
	 * Holds the finger down for 1000 ms without lifting it, so the long press fires and later
	 * moves and the up belong to the same gesture.
	 */
	void longPress(float x, float y) {
		touch(ACTION_DOWN, x, y);
		idle(1000);
	}

	Button button(String text) {
		ArrayList<View> found = new ArrayList<>();
		sketch.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return (Button) found.get(0);
	}

	long vibrated() {
		return shadowOf(sketch.getSystemService(Vibrator.class)).getMilliseconds();
	}

	void fix(float speed, float bearing, double altitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(48 + speed);
		location.setSpeed(speed);
		location.setBearing(bearing);
		location.setAltitude(altitude);
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(sketch.getSystemService(LocationManager.class)).simulateLocation(location);
	}

	@Test
	public void startsInLandscapeWithTheScreenOnAndDrawsEvery50Ms() {
		start();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, sketch.getRequestedOrientation());
		assertTrue((sketch.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		for (PImage image : new PImage[] {sketch.back, sketch.side, sketch.ledOn, sketch.ledOff, sketch.Bckgnd1, sketch.Bckgnd2, sketch.Scale}) {
			assertNotNull(image);
		}
		assertNotNull(sketch.Arial48.typeface);
		// Indices 4 and 5 hold altitude and speed here, but once the alarm is on they hold the
		// alarm angles, as the alarm tests read them.
		assertEquals(asList("+00", "+00", "Trial", "Trial", "0", "0", "0\u00b0", "N",
				"Altitude (mts)", "Speed (Km/h)", "Heading (deg)", "GPS\nON"), frame());
		sketch.frameText.clear();
		// Steps 1 ms at a time until a frame runs, which aligns the clock with a frame boundary;
		// the next 49 ms must then stay empty and the 50th must draw, which pins the period at 50
		// ms.
		for (int i = 0; i < 50 && sketch.frameText.isEmpty(); i++) {
			idle(1);
		}
		sketch.frameText.clear();
		idle(49);
		assertTrue(sketch.frameText.isEmpty());
		idle(1);
		assertFalse(sketch.frameText.isEmpty());
		Button alarm = button("Alarm"), level = button("Level");
		assertEquals(asList(28, 627, 147, 75), asList(alarm.getLeft(), alarm.getTop(), alarm.getWidth(), alarm.getHeight()));
		assertEquals(asList(202, 627, 147, 75), asList(level.getLeft(), level.getTop(), level.getWidth(), level.getHeight()));
	}

	@Test
	public void tiltShowsTheMovingAverageOfTheLast20Readings() {
		start();
		tilt(0, 10, 0, 1);
		assertEquals(asList("+00", "+00"), frame().subList(0, 2));
		// With 20 slots, the single earlier reading gave 10 / 20 = 0.5, still +00. Now the second
		// readout holds 19 readings of magnitude 5°, 19 × 5 / 20 = 4.75, shown as +04; one more
		// reading fills the window and gives +05.
		tilt(0, 10, -5, 19);
		assertEquals(asList("+10", "+04"), frame().subList(0, 2));
		tilt(0, 10, -5, 1);
		assertEquals(asList("+10", "+05"), frame().subList(0, 2));
	}

	@Test
	public void levelMakesThePresentPoseReadZero() {
		start();
		tilt(0, 10, -5, 20);
		button("Level").performClick();
		assertEquals(asList("+00", "+00"), frame().subList(0, 2));
		assertEquals(50, vibrated());
	}

	@Test
	public void alarmMarksItsAnglesAndChimesPastEither() {
		start();
		button("Alarm").performClick();
		assertEquals(50, vibrated());
		tilt(0, 20, -20, 20);
		assertEquals(asList("25", "25"), frame().subList(4, 6));
		assertFalse(sketch.player.isPlaying());
		tilt(0, 30, 0, 20);
		frame();
		assertTrue(sketch.player.isPlaying());
		tilt(0, 0, -30, 20);
		// Both alarm angles default to 25. A 400 ms idle outlasts a 300 ms chime, so isPlaying
		// afterwards means the chime started again: past either limit it keeps ringing, and back
		// at 0° it falls silent.
		idle(400);
		assertTrue(sketch.player.isPlaying());
		tilt(0, 0, 0, 20);
		idle(400);
		assertFalse(sketch.player.isPlaying());
		button("Alarm").performClick();
		tilt(0, 30, -30, 20);
		idle(400);
		assertFalse(sketch.player.isPlaying());
		assertFalse(frame().contains("25"));
	}

	@Test
	public void longPressAndDragSetsTheAlarmAngle() {
		start();
		// A long press here gives a 200 ms buzz, and dragging up to y 162 sets 30. The value shows
		// only while the finger is down, and the Alarm button later shows both dragged angles.
		longPress(40, 360);
		assertEquals(200, vibrated());
		touch(ACTION_MOVE, 40, 162);
		assertTrue(frame().contains("30"));
		touch(ACTION_UP, 40, 162);
		assertFalse(frame().contains("30"));
		longPress(460, 360);
		touch(ACTION_MOVE, 460, 100);
		assertTrue(frame().contains("40"));
		touch(ACTION_UP, 460, 100);
		button("Alarm").performClick();
		assertEquals(asList("30", "40"), frame().subList(4, 6));
	}

	@Test
	public void arrowsStepThroughTheVehiclesAndWrap() {
		start();
		// Left from 0 wraps to 18 and right from 18 wraps to 0, so there are 19 vehicles; a tap
		// away from the arrows leaves the index unchanged.
		tap(725, 430);
		assertEquals(18, sketch.carIndex);
		assertEquals(50, vibrated());
		tap(775, 430);
		assertEquals(0, sketch.carIndex);
		tap(775, 430);
		assertEquals(1, sketch.carIndex);
		tap(400, 200);
		assertEquals(1, sketch.carIndex);
	}

	@Test
	public void longPressAndSlideSetsTheBrightness() {
		start();
		// In the top band, a drag from the left sets background brightness and one from the right
		// sets vehicle brightness: x 360 reads 10, x 591 reads 5, and x 400 hides the label.
		longPress(100, 40);
		touch(ACTION_MOVE, 360, 40);
		assertTrue(frame().contains("Background Brightness  10"));
		touch(ACTION_MOVE, 400, 40);
		assertFalse(String.join(",", frame()).contains("Brightness"));
		touch(ACTION_UP, 400, 40);
		longPress(600, 40);
		touch(ACTION_MOVE, 591, 40);
		assertTrue(frame().contains("Vehicle Brightness  5"));
		touch(ACTION_MOVE, 400, 40);
		assertFalse(String.join(",", frame()).contains("Brightness"));
	}

	@Test
	public void longPressOnTheUnitsFlipsThem() {
		start();
		longPress(470, 440);
		touch(ACTION_UP, 470, 440);
		assertTrue(frame().containsAll(asList("Altitude (Ft)", "Speed (Miles/h)")));
		assertEquals(200, vibrated());
		longPress(470, 440);
		assertTrue(frame().contains("Altitude (mts)"));
	}

	@Test
	public void longPressOnTheRollDialFlipsTheRollAxis() {
		start();
		// The label shows while the finger stays down; with the axis inverted, a 10° tilt about x
		// reads -10.
		longPress(200, 200);
		assertTrue(frame().contains("Axis Inverted"));
		tilt(10, 0, 0, 20);
		assertEquals("-10", frame().get(0));
		touch(ACTION_UP, 200, 200);
		assertFalse(frame().contains("Axis Inverted"));
		longPress(200, 200);
		assertTrue(frame().contains("Axis Normal"));
	}

	@Test
	public void gpsFixShowsAltitudeSpeedAndHeadingInEitherUnits() {
		start();
		// Speed is in m/s and altitude in metres: 10 m/s × 3.6 = 36 km/h, and bearing 90 shows E.
		// After the units flip, 100 m reads 328 ft and 36 km/h reads 22 mph.
		fix(10, 90, 100);
		idle(0);
		assertTrue(frame().containsAll(asList("100", "36", "90\u00b0", "E", "GPS\nON")));
		longPress(470, 440);
		assertTrue(frame().containsAll(asList("328", "22")));
		touch(ACTION_UP, 470, 440);
		longPress(470, 440);
		touch(ACTION_UP, 470, 440);
		fix(2, 200, 0);
		idle(0);
		assertEquals(asList("0", "0", "200\u00b0", "S"), frame().subList(4, 8));
		controller.pause();
		shadowOf(sketch.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		controller.resume();
		assertTrue(frame().contains("GPS\nOFF"));
	}

	@Test
	public void settingsAreReadAtStartAndBackExitsWithoutWritingThem() throws Exception {
		File settings = new File(RuntimeEnvironment.getApplication().getFilesDir(), "settings2.txt");
		// The readouts start at +03 and +04, and -0.5 and -0.6 match 28 and 34 as radians in
		// degrees (28.6, 34.4) cut to whole numbers. A 10° tilt then reads 3 + 10 = 13.
		List<String> saved = asList("11", "3.0", "4.0", "-0.5", "-0.6", "255", "255", "false", "false", "true");
		Files.write(settings.toPath(), saved);
		start();
		assertEquals(asList("+03", "+04", "Trial", "Trial", "28", "34"), frame().subList(0, 6));
		assertTrue(sketch.frameText.contains("Altitude (Ft)"));
		tilt(10, 0, 0, 20);
		assertEquals("+13", frame().get(0));
		tap(775, 430);
		sketch.onBackPressed();
		assertTrue(sketch.isFinishing());
		assertEquals(saved, Files.readAllLines(settings.toPath()));
	}

	@Test
	public void trialEndsAfterTenMinutesWithTheStoreLinkThenExits() {
		start();
		button("Alarm").performClick();
		// millis() counts uptime, which this puts 100 ms short of ten minutes; the idle(100) below
		// crosses the mark.
		ShadowSystemClock.advanceBy(Duration.ofMinutes(10).minusMillis(100));
		assertFalse(frame().contains("Take me to the store ...."));
		idle(100);
		List<String> shown = frame();
		assertTrue(shown.contains("Take me to the store ...."));
		assertFalse(shown.contains("25"));
		assertNull(shadowOf(sketch).getNextStartedActivity());
		tap(500, 280);
		frame();
		Intent store = shadowOf(sketch).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("play.google.com", store.getData().getHost());
		// The activity finishes between 9 and 10 s after the tap's frame, without having written
		// settings2.txt.
		idle(9000);
		assertFalse(sketch.isFinishing());
		idle(1000);
		assertTrue(sketch.isFinishing());
		assertFalse(new File(sketch.getFilesDir(), "settings2.txt").exists());
	}
}
