/*
 * Stand-in for Processing 2 for Android's PApplet, which no registry serves: the engine and the
 * renderer are not rebuilt. It is the Activity, runs the sketch's frame loop on the main looper,
 * hands the sketch view's touches on, and computes the helpers that the sketch calls. Drawing
 * calls draw nothing; text() keeps the strings of the current frame, so what is shown can be read.
 */
package processing.core;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class PApplet extends Activity {
	public static final float PI = (float) Math.PI;
	public static final int LANDSCAPE = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	public static final int LEFT = KeyEvent.KEYCODE_DPAD_LEFT;
	public static final int BOTTOM = 102;
	public static final String P3D = "processing.opengl.PGraphics3D";

	public int displayWidth, displayHeight;
	public int mouseX, mouseY;
	/** The strings that text() was given in the current frame. */
	public final List<String> frameText = new ArrayList<String>();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private long startTime;
	private long frameTime = 1000 / 60;
	private boolean setupDone = false;
	private final Runnable frame = new Runnable() {
		public void run() {
			frameText.clear();
			if (setupDone) {
				draw();
			} else {
				setupDone = true;
				setup();
			}
			if (!isFinishing()) {
				handler.postDelayed(this, frameTime);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startTime = SystemClock.uptimeMillis();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		displayWidth = metrics.widthPixels;
		displayHeight = metrics.heightPixels;
		setContentView(new View(this) {
			@Override
			public boolean onTouchEvent(MotionEvent event) {
				return surfaceTouchEvent(event);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler.post(frame);
	}

	@Override
	protected void onPause() {
		handler.removeCallbacks(frame);
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		exit();
	}

	public void setup() {
	}

	public void draw() {
	}

	public void mousePressed() {
	}

	public void mouseReleased() {
	}

	public boolean surfaceTouchEvent(MotionEvent event) {
		mouseX = (int) event.getX();
		mouseY = (int) event.getY();
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mousePressed();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			mouseReleased();
		}
		return true;
	}

	public void exit() {
		handler.removeCallbacks(frame);
		finish();
	}

	public void frameRate(float fps) {
		frameTime = (long) (1000 / fps);
	}

	public void orientation(int which) {
		setRequestedOrientation(which);
	}

	public int millis() {
		return (int) (SystemClock.uptimeMillis() - startTime);
	}

	public void link(String url, String target) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public String sketchPath(String name) {
		return new File(getFilesDir(), name).getAbsolutePath();
	}

	public String[] loadStrings(String name) {
		try {
			// A missing file throws here, whereas Processing prints a message and returns null.
			return Files.readAllLines(new File(sketchPath(name)).toPath()).toArray(new String[0]);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void saveStrings(String name, String[] lines) {
		try {
			Files.write(new File(sketchPath(name)).toPath(), Arrays.asList(lines));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public PImage loadImage(String name) {
		try (InputStream in = getAssets().open(name)) {
			return new PImage(BitmapFactory.decodeStream(in));
		} catch (IOException e) {
			println("Could not load the image " + name);
			return null;
		}
	}

	public PFont createFont(String name, float size) {
		return new PFont(Typeface.createFromAsset(getAssets(), name), size);
	}

	public void text(String str, float x, float y) {
		frameText.add(str);
	}

	public void text(int num, float x, float y) {
		text(String.valueOf(num), x, y);
	}

	// The renderer is not rebuilt: these draw nothing.
	public void background(int gray) {}
	public void scale(float x, float y) {}
	public void textAlign(int alignX, int alignY) {}
	public void textFont(PFont font) {}
	public void textFont(PFont font, float size) {}
	public void textSize(float size) {}
	public void textLeading(float leading) {}
	public void fill(float gray) {}
	public void fill(float r, float g, float b) {}
	public void fill(float r, float g, float b, float a) {}
	public void stroke(float r, float g, float b) {}
	public void strokeWeight(float weight) {}
	public void noStroke() {}
	public void tint(float gray, float alpha) {}
	public void tint(float r, float g, float b, float a) {}
	public void noTint() {}
	public void pushMatrix() {}
	public void popMatrix() {}
	public void translate(float x, float y) {}
	public void rotateZ(float angle) {}
	public void beginShape() {}
	public void vertex(float x, float y, float u, float v) {}
	public void texture(PImage image) {}
	public void endShape() {}
	public void image(PImage image, float x, float y) {}
	public void image(PImage image, float x, float y, float width, float height) {}
	public void triangle(float x1, float y1, float x2, float y2, float x3, float y3) {}
	public void line(float x1, float y1, float x2, float y2) {}
	public void rect(float x, float y, float width, float height, float radius) {}
	public void redraw() {}

	public static float map(float value, float start1, float stop1, float start2, float stop2) {
		return start2 + (stop2 - start2) * (value - start1) / (stop1 - start1);
	}

	public static String nfp(int num, int digits) {
		return (num < 0 ? "-" : "+") + String.format("%0" + digits + "d", Math.abs(num));
	}

	public static String str(int value) {
		return String.valueOf(value);
	}

	public static String str(float value) {
		return String.valueOf(value);
	}

	public static String str(boolean value) {
		return String.valueOf(value);
	}

	public static String[] split(String value, char delim) {
		return value.split(Pattern.quote(String.valueOf(delim)), -1);
	}

	/**
	 * Unreadable text, including "3.0", throws here; Processing instead cuts at the decimal point
	 * and returns 0 for text it cannot read.
	 */
	public static int parseInt(String value) {
		return Integer.parseInt(value.trim());
	}

	public static int parseInt(float value) {
		return (int) value;
	}

	/**
	 * Unreadable text throws here, whereas Processing returns NaN.
	 */
	public static float parseFloat(String value) {
		return Float.parseFloat(value);
	}

	public static boolean parseBoolean(String value) {
		return Boolean.parseBoolean(value);
	}

	public static int round(float value) {
		return Math.round(value);
	}

	public static int abs(int value) {
		return Math.abs(value);
	}

	public static float abs(float value) {
		return Math.abs(value);
	}

	public static float sin(float angle) {
		return (float) Math.sin(angle);
	}

	public static float cos(float angle) {
		return (float) Math.cos(angle);
	}

	public static float asin(float value) {
		return (float) Math.asin(value);
	}

	public static float degrees(float radians) {
		return radians * 180 / PI;
	}

	public static float radians(float degrees) {
		return degrees * PI / 180;
	}

	public static void println(String what) {
		System.out.println(what);
	}
}
