/*
 * Stand-in for Ketai's Location, which no registry serves: an android.location.Location made from
 * a location update, handed to the sketch's onLocationEvent.
 */
package ketai.sensors;

public class Location extends android.location.Location {
	public Location(android.location.Location location) {
		super(location);
	}
}
