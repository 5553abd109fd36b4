// Stand-in for AndEngine (org.andengine), which no registry serves: written from this project's calls; draws nothing.
package org.andengine.opengl.texture;

// "Loads to hardware" at once: there is no GL thread.
public class TextureManager {
	public boolean loadTexture(final ITexture pTexture) {
		final boolean wasLoaded = pTexture.isLoadedToHardware();
		pTexture.setLoadedToHardware(true);
		return !wasLoaded;
	}
}
