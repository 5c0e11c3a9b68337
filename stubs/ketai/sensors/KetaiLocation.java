/*
 * Stand-in for Ketai's KetaiLocation, which no registry serves: location updates through
 * Android's LocationManager, from GPS when it is enabled, else from the network. Each update calls
 * the sketch's onLocationEvent(Location).
 */
package ketai.sensors;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;

import processing.core.PApplet;

public class KetaiLocation {
	private final LocationManager manager;
	private final LocationListener listener;
	private String provider;

	public KetaiLocation(final PApplet parent) {
		manager = (LocationManager) parent.getSystemService(Context.LOCATION_SERVICE);
		listener = new LocationListener() {
			public void onLocationChanged(android.location.Location update) {
				try {
					parent.getClass().getMethod("onLocationEvent", Location.class).invoke(parent, new Location(update));
				} catch (ReflectiveOperationException e) {
					throw new RuntimeException(e);
				}
			}
		};
		setUpdateRate(10000, 1);
	}

	public void setUpdateRate(int millis, int meters) {
		manager.removeUpdates(listener);
		if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			provider = LocationManager.GPS_PROVIDER;
		} else if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			provider = LocationManager.NETWORK_PROVIDER;
		} else {
			provider = "none";
			return;
		}
		manager.requestLocationUpdates(provider, millis, meters, listener);
	}

	/** The provider in use, as LocationManager's own constant, or "none". */
	public String getProvider() {
		return provider;
	}
}
