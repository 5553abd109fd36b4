/*
 * Loads a sprite texture from assets named after one base name, optionally with a matching sound,
 * shadow texture and colour texture, and checks or releases them as a unit. The static managers,
 * activity and texture options must be assigned before any instance is built, because each
 * constructor loads at once. Instances can also be gathered in the static class list or in a
 * caller's list, so whole groups can be checked or unloaded together. Initialize must run before
 * the static list is used.
 */
package com.TordeVan.SimplyAELib;

import java.io.IOException;
import java.util.ArrayList;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.audio.sound.SoundManager;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.color.Color;
import org.andengine.util.debug.Debug;

public class SimplySpriteResource {
	private static final String TAG = "SimplySpriteResource";
	
	public static SoundManager mSoundMgr;
	public static TextureManager mTextureMgr;
	public static BaseGameActivity mActivity;
	public static TextureOptions mTextureOption;

	public BitmapTextureAtlas mAtlas;
	public ITextureRegion mTR;
	
	public BitmapTextureAtlas mShadowAtlas;
	public ITextureRegion mShadowTR;

	public BitmapTextureAtlas mColorAtlas;
	public ITextureRegion mColorTR;
	
	/**
	 * Filled only by the constructor taking addToClassCollection, and only when that flag is true.
	 */
	private static ArrayList<SimplySpriteResource> mAllResources;
	/**
	 * An empty list counts as loaded.
	 */
	public static boolean IsLoaded () {
		for (int i = 0; i < mAllResources.size(); i++) {
			if (!mAllResources.get(i).isLoaded()) {
				return false;
			}
		}
		
		return true;
	}
	protected static void Initialize() {
		mAllResources = new ArrayList<SimplySpriteResource>();
	}
	/**
	 * After unloading every listed resource, the list is replaced with an empty one, so later
	 * checks see no resources.
	 */
	public static void UnLoad() {
		for (int i = 0; i < mAllResources.size(); i++) {
			mAllResources.get(i).unLoad();
		}
		Initialize();
	}
	
	public static boolean IsCollectionLoaded (ArrayList<SimplySpriteResource> collection) {
		for (int i = 0; i < collection.size(); i++) {
			if (!collection.get(i).isLoaded()) {
				return false;
			}
		}
		
		return true;
	}
	/**
	 * Unloads each member but leaves the list itself unchanged, unlike UnLoad.
	 */
	public static void UnLoadCollection(ArrayList<SimplySpriteResource> collection) {
		for (int i = 0; i < collection.size(); i++) {
			collection.get(i).unLoad();
		}
		
	}
	
	public Sound mSound;
	public Color mTextColor; 
	public IEntityModifier mModifier = null;

	private int mWidth, mHeight;
	public String mSpriteName;
	private boolean mLoadSound, mLoadShadow, mLoadColor;
	
	/**
	 * The flags choose which extra assets load: sound from name.ogg, shadow from name_s.png and
	 * colour from name_c.png.
	 */
	public SimplySpriteResource (int width, int height, String imageFile, boolean sound, boolean shadow, boolean color) {
		mWidth = width; mHeight = height;
		mSpriteName = imageFile;
		mLoadSound = sound;
		mLoadShadow = shadow;
		mLoadColor = color;
		load();
	}
	
	public SimplySpriteResource (int width, int height, String imageFile) {
		mWidth = width; mHeight = height;
		mSpriteName = imageFile;
		mLoadSound = false;
		mLoadShadow = false;
		mLoadColor = false;
		load();
	}
	
	/**
	 * Same as the image-only constructor, but can also register the instance in the static list
	 * used by IsLoaded and UnLoad.
	 */
	public SimplySpriteResource (int width, int height, String imageFile, boolean addToClassCollection) {
		mWidth = width; mHeight = height;
		mSpriteName = imageFile;
		mLoadSound = false;
		mLoadShadow = false;
		mLoadColor = false;
		load();
		if (addToClassCollection)
			mAllResources.add(this);
	}

	public SimplySpriteResource(int width, int height, String imageFile, ArrayList<SimplySpriteResource> collection) {
		mWidth = width; mHeight = height;
		mSpriteName = imageFile;
		mLoadSound = false;
		mLoadShadow = false;
		mLoadColor = false;
		load();
		collection.add(this);
	}
	
	public void setTextColor(Color textColor) {
		mTextColor = textColor;
	}
	
	/**
	 * Only the parts requested by the flags are checked, so a resource built without a sound never
	 * counts as unloaded for lacking one.
	 */
	public boolean isLoaded() {
		boolean val = mAtlas.isLoadedToHardware();
		if (mLoadSound) {
			val = val && mSound.isLoaded();
		}
		
		if (mLoadShadow) {
			val = val && mShadowAtlas.isLoadedToHardware();
		}
		
		if (mLoadColor) {
			val = val && mColorAtlas.isLoadedToHardware();
		}
		
		return val;
	}
	
	/**
	 * Each part is released only if it was requested and is currently loaded.
	 */
	public void unLoad() {
		if (mAtlas.isLoadedToHardware()) {
			mAtlas.unload();
			mAtlas.clearTextureAtlasSources();
		}
		
		if (mLoadSound && mSound.isLoaded()) {
			mSound.release();
		}
		
		if (mLoadShadow && mShadowAtlas.isLoadedToHardware()) {
			mShadowAtlas.unload();
		}
		
		if (mLoadColor && mColorAtlas.isLoadedToHardware()) {
			mColorAtlas.unload();
		}
		
	}

	private void load () {
		
		try {
			mAtlas = new BitmapTextureAtlas(mTextureMgr, mWidth, mHeight, mTextureOption);
	
			// Each texture gets its own atlas of the given width and height, with the image placed
			// at its top-left corner.
			mTR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mAtlas, mActivity, mSpriteName + ".png", 0, 0);
			mAtlas.load();
			
			if (mLoadSound) {
				mSound = SoundFactory.createSoundFromAsset(mSoundMgr, mActivity, mSpriteName + ".ogg");
			}
			
			if (mLoadShadow) {
				mShadowAtlas = new BitmapTextureAtlas(mTextureMgr, mWidth, mHeight, mTextureOption);
				mShadowTR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mShadowAtlas, mActivity, mSpriteName + "_s.png", 0, 0);
				mShadowAtlas.load();
			}
			
			if (mLoadColor) {
				mColorAtlas = new BitmapTextureAtlas(mTextureMgr, mWidth, mHeight, mTextureOption);
				mColorTR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mColorAtlas, mActivity, mSpriteName + "_c.png", 0, 0);
				mColorAtlas.load();
			}
		} catch (IOException e) {
			Debug.e(e);
		}
	}

}
