/*
 * Stand-in for Processing 2 for Android's PImage, which no registry serves: an image decoded
 * from the sketch's assets, with its size. The renderer that would draw it is not rebuilt.
 */
package processing.core;

import android.graphics.Bitmap;

public class PImage {
	public int width, height;

	public PImage(Bitmap bitmap) {
		width = bitmap.getWidth();
		height = bitmap.getHeight();
	}
}
