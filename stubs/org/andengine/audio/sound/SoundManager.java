// Stand-in for AndEngine (org.andengine), which no registry serves: written from this project's calls; draws nothing.
package org.andengine.audio.sound;

public class SoundManager {
}
