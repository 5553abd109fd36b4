// Stand-in for AndEngine (org.andengine), which no registry serves: written from this project's calls; draws nothing.
package org.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

// Holds the asset paths of its regions; loading it fails, as on a device, when one of them is missing.
public class BitmapTextureAtlas implements ITexture {
	private final TextureManager mTextureManager;
	final ArrayList<String> mMissingSources = new ArrayList<String>();
	private boolean mLoadedToHardware;

	public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		mTextureManager = pTextureManager;
	}

	@Override
	public void load() {
		mTextureManager.loadTexture(this);
	}

	@Override
	public void unload() {
		mLoadedToHardware = false;
	}

	@Override
	public boolean isLoadedToHardware() {
		return mLoadedToHardware;
	}

	@Override
	public void setLoadedToHardware(final boolean pLoadedToHardware) {
		if (pLoadedToHardware && !mMissingSources.isEmpty())
			throw new IllegalStateException("Failed loading Bitmap: " + mMissingSources);
		mLoadedToHardware = pLoadedToHardware;
	}

	public void clearTextureAtlasSources() {
		mMissingSources.clear();
	}
}
