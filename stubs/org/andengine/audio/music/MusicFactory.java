// Stand-in for AndEngine (org.andengine), which no registry serves: written from this project's calls; draws nothing.
package org.andengine.audio.music;

public class MusicFactory {
	private static String sAssetBasePath = "";

	/**
	 * This stub takes any path; AndEngine throws unless it ends in "/" or is empty.
	 */
	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}
}
