/*
 * Stand-in for Ketai's KetaiGesture, which no registry serves: Android's GestureDetector on the
 * main looper, fed the sketch's touches. A long press calls the sketch's onLongPress(x, y).
 */
package ketai.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;

import processing.core.PApplet;

public class KetaiGesture {
	private final GestureDetector detector;

	public KetaiGesture(final PApplet parent) {
		detector = new GestureDetector(parent, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent event) {
				return true;
			}

			@Override
			public void onLongPress(MotionEvent event) {
				try {
					parent.getClass().getMethod("onLongPress", float.class, float.class).invoke(parent, event.getX(), event.getY());
				} catch (ReflectiveOperationException e) {
					throw new RuntimeException(e);
				}
			}
		}, new Handler(Looper.getMainLooper()));
	}

	public boolean surfaceTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}
}
