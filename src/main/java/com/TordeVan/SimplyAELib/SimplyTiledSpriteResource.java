/*
 * Loads an image asset as a tiled texture region of column by row frames in its own atlas, taking
 * the activity and texture manager from the shared activity at load time. The file name is used
 * exactly as given, with no extension added. isLoaded and unLoad act on that one atlas.
 */
package com.TordeVan.SimplyAELib;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.debug.Debug;

public class SimplyTiledSpriteResource {
	private static final String TAG = "SimplyTiledSpriteResource";
	
	private SimplyAEActivity mActivity;
	private TextureManager mTextureMgr;

	private BitmapTextureAtlas mAtlas;
	public TiledTextureRegion mTR;

	private int mWidth, mHeight, mRow, mColumn;
	private String mImageFileName;
	
	public SimplyTiledSpriteResource (int width, int height, String imageFile, int column, int row) {
		mWidth = width; mHeight = height;
		mColumn = column; mRow = row;
		mImageFileName = imageFile;
		load();
	}
	
	public boolean isLoaded() {
		return mAtlas.isLoadedToHardware();
	}
	
	public void unLoad() {
		if (mAtlas.isLoadedToHardware()) {
			mAtlas.unload();
			mAtlas.clearTextureAtlasSources();
		}
	}

	private void load () {
		
		try {
			mActivity = SimplyAEActivity.getSharedInstance();
			mTextureMgr = mActivity.mTextureMgr;
			
			// Bilinear filtering with premultiplied alpha is fixed here, not taken from a shared
			// option.
			mAtlas = new BitmapTextureAtlas(mTextureMgr, mWidth, mHeight, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	
			mTR = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mAtlas, mActivity, mImageFileName, 0, 0, mColumn, mRow);
			mTextureMgr.loadTexture(mAtlas);
			
		} catch (Exception e) {
			Debug.e(e);
		}
	}

}
