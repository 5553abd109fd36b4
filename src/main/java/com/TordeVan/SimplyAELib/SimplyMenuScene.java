/*
 * Shows a menu of buttons, one per texture in mMenuTR, and on a click asks the subclass for a game
 * scene through createCurrentGameScene. startCurrentScene loads that scene's resources on the UI
 * thread and registers a 0.1 second delay modifier that keeps restarting until the scene reports
 * isLoaded, then switches the activity to it and starts it. createGameSprites must run first,
 * since it builds that modifier, and finishCurrentScene later detaches and unloads the game scene.
 * The music methods adjust mBackgroundMusic according to mMusicOn.
 */
package com.TordeVan.SimplyAELib;

import android.util.Log;

import java.util.ArrayList;

import org.andengine.audio.music.Music;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.debug.Debug;

public abstract class SimplyMenuScene extends SimplyAEScene {
	private static final String TAG = "SimplyMenuScene";
	
	protected ArrayList<ITextureRegion> mMenuTR = null;
	protected SimplySpriteResource mLoading = null;
	
	protected float mLowerMusicVolumn;
	protected boolean mMusicOn;
	protected SimplyAEScene mCurrentGameScene = null;
	protected Music mBackgroundMusic = null;
	protected Sprite mLoadingSprite;
	DelayModifier mLoadingModifier;
	
	@Override
    protected void createGameSprites()
    {
		mLoadingModifier = new DelayModifier(0.1f){
			@Override
			protected void onModifierFinished(IEntity pItem) {
				super.onModifierFinished(pItem);
				if (mCurrentGameScene != null)
				{
					if (mCurrentGameScene.isLoaded())
					{
						mReadyForTouch = true;
						if (mLoadingSprite != null)
							mLoadingSprite.setVisible(false);
						mActivity.setCurrentScene(mCurrentGameScene);
						mCurrentGameScene.startScene();
					}else {
						// reset() restarts the 0.1 second wait, so the loaded check repeats until
						// it passes.
						mLoadingModifier.reset();
					}
				}
			}
		};
    }
	
	protected void onMenuShow()
	{
		
	}
	
	protected void CreateMenuBoxes()
	{
		for (int i = 0; i < mMenuTR.size(); i++)
		{
			float x = mSpritePositions.get(i).x;
			float y = mSpritePositions.get(i).y;
			// Copy of the loop index captured by the click handler, so each button reports its own
			// item number.
			final int itemToLoad = i;
			SimplyButtonSprite sprite = new SimplyButtonSprite(x, y, mMenuTR.get(i),  mObjectMgr){
	            @Override
	            protected void onClick()
	            {
	            	// Clicks are dropped while a game scene loads, because onMenuItemClick clears
	            	// mReadyForTouch until the loading modifier sees the scene loaded.
	            	if (mReadyForTouch)
	            	{
	            		onMenuItemClick(itemToLoad);
	            	}
	            }
			};
			
			sprite.setZIndex(0);
			this.attachChild(sprite);
			registerTouchArea(sprite);
		}
		
		if (!mActivity.mFullVersion)
		{
			setupLiteVersionControls();
		}
		
		this.sortChildren();
	}
	
	protected void onMenuItemClick(int item)
	{	
		if (this.mLoadingSprite != null)
			this.mLoadingSprite.setVisible(true);
		mReadyForTouch = false;
		mCurrentGameScene = this.createCurrentGameScene(item);
		if (mCurrentGameScene != null)
		{
			startCurrentScene();
		}
	}
	
	protected abstract SimplyAEScene createCurrentGameScene(int id);
	protected abstract void setupLiteVersionControls();
    
	protected void startCurrentScene()
	{
		mActivity.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				if (mCurrentGameScene != null)
				{
					mCurrentGameScene.loadResources();	
					mLoadingModifier.reset();
					// Clearing first leaves a single polling modifier even if a load is started
					// twice.
					clearEntityModifiers();
					registerEntityModifier(mLoadingModifier);
				}
			}
		});
	}
	

	public void finishCurrentScene()
	{
		// The null check and the reset to null make repeated calls do nothing.
		if (mCurrentGameScene != null)
		{
			mCurrentGameScene.detachChildren();
			mCurrentGameScene.unloadResources();	
			mCurrentGameScene = null;
			System.gc();
		}
	}
	
	public void muteMusic()
	{
		try {
			if (mMusicOn && mBackgroundMusic != null)
			{
				mBackgroundMusic.pause();
			}
		}catch (Exception e) {
			Log.e(TAG, "caught exception!!!");
			Debug.e(e);
		}
	}
	
	public void lowerMusic()
	{
        try {
			// The stored lowered volume never goes below 0.1; for example, 0.05 becomes 0.1. It is
			// applied only while the music is playing.
			mLowerMusicVolumn = Math.max(0.1f, mLowerMusicVolumn);
			if (mBackgroundMusic != null && mBackgroundMusic.isPlaying())
			{
				mBackgroundMusic.setVolume(mLowerMusicVolumn);
			}
        }catch (Exception e) {
			Log.e(TAG, "caught exception!!!");
			Debug.e(e);
		}
	}
	
	public void restoreMusic()
	{
		try {
			if (mMusicOn && mBackgroundMusic != null)
			{
				// Playing music returns to full volume; paused music resumes.
				if (mBackgroundMusic.isPlaying())
				{
					mBackgroundMusic.setVolume(1);
				} else {
					mBackgroundMusic.resume();	
				}
			}
		}catch (Exception e) {
			Log.e(TAG, "caught exception!!!");
			Debug.e(e);
		}
	}
}
