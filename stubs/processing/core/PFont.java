/*
 * Stand-in for Processing 2 for Android's PFont, which no registry serves: a typeface made from
 * the sketch's assets, at a size. The renderer that would draw with it is not rebuilt.
 */
package processing.core;

import android.graphics.Typeface;

public class PFont {
	public Typeface typeface;
	public float size;

	public PFont(Typeface typeface, float size) {
		this.typeface = typeface;
		this.size = size;
	}
}
