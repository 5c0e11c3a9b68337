/*
 * Stand-in for Ketai's KetaiSensor, which no registry serves: the accelerometer, through
 * Android's SensorManager. Each reading calls the sketch's onAccelerometerEvent(x, y, z).
 */
package ketai.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.lang.reflect.Method;

import processing.core.PApplet;

public class KetaiSensor {
	private final SensorManager manager;
	private final SensorEventListener listener;

	public KetaiSensor(final PApplet parent) {
		manager = (SensorManager) parent.getSystemService(Context.SENSOR_SERVICE);
		listener = new SensorEventListener() {
			public void onSensorChanged(SensorEvent event) {
				try {
					// Only the three-float onAccelerometerEvent is looked up here, so a sketch
					// with only Ketai's longer form (timestamp and accuracy) makes each reading
					// throw.
					Method callback = parent.getClass().getMethod("onAccelerometerEvent", float.class, float.class, float.class);
					callback.invoke(parent, event.values[0], event.values[1], event.values[2]);
				} catch (ReflectiveOperationException e) {
					throw new RuntimeException(e);
				}
			}

			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}
		};
	}

	public void start() {
		manager.registerListener(listener, manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
	}
}
