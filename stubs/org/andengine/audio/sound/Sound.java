// Stand-in for AndEngine (org.andengine), which no registry serves: written from this project's calls; draws nothing.
package org.andengine.audio.sound;

// A sound whose asset opened; play() makes no noise.
public class Sound {
	private boolean mLoaded = true;

	public boolean isLoaded() {
		return mLoaded;
	}

	public void play() {
	}

	public void stop() {
	}

	public void release() {
		mLoaded = false;
	}
}
