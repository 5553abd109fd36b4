// Stand-in for AndEngine (org.andengine), which no registry serves: written from this project's calls; draws nothing.
package org.andengine.audio.music;

// Background music; it makes no noise.
public class Music {
	private boolean mPlaying;

	public boolean isPlaying() { return mPlaying; }
	public void pause() { mPlaying = false; }
	public void resume() { mPlaying = true; }
	/**
	 * The volume is ignored in this stub; in AndEngine it sets the player's volume.
	 */
	public void setVolume(final float pVolume) { }
}
