/*
 * Stand-in for APWidgets' APMediaPlayer, which no registry serves: Android's MediaPlayer on one of
 * the sketch's assets. setVolume and start are MediaPlayer's own; start plays the file, from the
 * start again once it has played out.
 */
package apwidgets;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

import processing.core.PApplet;

public class APMediaPlayer extends MediaPlayer {
	private final PApplet parent;

	public APMediaPlayer(PApplet parent) {
		this.parent = parent;
	}

	public void setMediaFile(String name) {
		try (AssetFileDescriptor file = parent.getAssets().openFd(name)) {
			reset();
			setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
			prepare();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
