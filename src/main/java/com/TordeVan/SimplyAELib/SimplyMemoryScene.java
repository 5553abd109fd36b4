/*
 * Runs a memory game on a grid of mRow by mColumn tiles, each a back image under a cover sprite.
 * createMemorySprites builds the tiles and their reusable modifiers once, and createGameSprites
 * must follow it each round to shuffle and pair the tiles. A tap uncovers a tile and the first one
 * becomes mWaitingSprite; the second blocks input through mReadyForTouch while a 0.8 second delay
 * either re-covers both tiles or shrinks both away. Each vanished tile increments mFinishedTiles,
 * and onGameFinished runs when all tiles are gone.
 */
package com.TordeVan.SimplyAELib;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;

import org.andengine.audio.sound.Sound;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.ScaleAtModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.debug.Debug;

public abstract class SimplyMemoryScene extends SimplyAEScene {
	private static final String TAG = "SimplyMemoryScene";
	private static final float FINISH_MODIFIER_TIME = 0.25f;
	// bitmap resources
	protected ITextureRegion mSpriteBackTR;
	protected ITextureRegion mSpriteCoverTR;
	// sounds
	protected Sound mSelectedSound;
	protected Sound mMatchedSound;
	//sprites
	private ArrayList<SimplyMemorySprite> mMemorySprites;
	private ArrayList<Integer> mObjectPositionIndeces;
	private int mFinishedTiles = 0; // count all finished tiles
	private SimplyMemorySprite mWaitingSprite = null;
	
	@Override
	protected void createGameSprites()
	{
		try {
			System.gc();
			mReadyForTouch = true;
			mFinishedTiles = 0;
			mWaitingSprite = null;
			// get the sprite size
			int spriteSize = mRow * mColumn;
			// shuffle the locations
			Collections.shuffle(mObjectPositionIndeces);
			// reset the sprites
			for ( int i = 0; i < spriteSize; i++)
			{
				SimplyMemorySprite sprite = mMemorySprites.get(i);
				sprite.resetSprite();
			}
			// start laying out
			for ( int i = 0; i < spriteSize/2; i++)
			{
				int pos1 = mObjectPositionIndeces.get(i);
				int pos2 = mObjectPositionIndeces.get(spriteSize - i - 1);
				
				SimplyMemorySprite sprite = mMemorySprites.get(pos1);
				sprite.mID = i;
				SimplyMemorySprite mate = mMemorySprites.get(pos2);
				mate.mID = i;
				sprite.mBuddy = mate;
				mate.mBuddy = sprite;
				
				sprite.setupForGame();
				
				// Tiles are registered for touch every round because the disappear modifier
				// removes them.
				this.addTouchSprite(sprite);
				this.addTouchSprite(mate);
			}
			this.sortChildren();
		}catch (Exception e) {
			Log.e(TAG, "caught exception!!!");
			Debug.e(e);
		}
	}
	
	protected abstract void setupGameResources();
	protected abstract SimplyMemorySprite instantiateMemorySprite(float x, float y);
	
	/**
	 * Must run before createGameSprites. mSpritePositions needs at least mRow * mColumn entries,
	 * and tiles beyond that count are built but never reset or paired.
	 */
	protected void createMemorySprites()
	{
		mMemorySprites = new ArrayList<SimplyMemorySprite>();
	
		// first figure out all of the resources needed
		setupGameResources();
		
		// set up the sprites
		for (int i = 0; i < mSpritePositions.size(); i++ )
		{
			float x = mSpritePositions.get(i).x;
			float y = mSpritePositions.get(i).y;
			SimplyMemorySprite sprite = instantiateMemorySprite(x, y);
			sprite.setupModifiers();
			mMemorySprites.add(sprite);
		}
		
		// set up the locations
		mObjectPositionIndeces = new ArrayList<Integer> ();
		for( int i = 0; i < mRow * mColumn; i++)
		{
			mObjectPositionIndeces.add(i);
		}
	}
	
	protected abstract void onGameFinished();
	
	protected abstract class SimplyMemorySprite extends ButtonSprite
	{
		protected int mID;
		protected Sprite mCover;
		protected SimplyMemorySprite mBuddy; 
		
		protected ScaleModifier mUncoverModifier;
		protected ScaleModifier mCoverModifier;
		protected DelayModifier mMismatchedModifier;
		protected DelayModifier mMatchedModifier;
		protected ScaleAtModifier mDisappearModifier;
		private boolean mIsWaiting;
		
		public SimplyMemorySprite(float x, float y) {
			// Shifts by half the largest tile size so the given point is the center of the maximum
			// tile box.
			super(x - mSpriteMaxWidth / 2, y - mSpriteMaxHeight / 2, mSpriteBackTR, mObjectMgr);
			mID = -1;
			mIsWaiting = false;
			this.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(ButtonSprite pButtonSprite,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					onTouched();
				}
				
			});
			// The cover sits at the tile's origin above the back image at z-index 3, and
			// uncovering scales it flat to expose the back.
			mCover = new Sprite(0, 0, mSpriteCoverTR, mObjectMgr);
			this.attachChild(mCover);
			mCover.setZIndex(3);	
		}
		
		/**
		 * Each modifier is built once per tile and reused, so every use calls reset() before
		 * registering it again. ScaleAtModifier scales about (0, centerY), so a y scale of 0
		 * flattens the entity to a horizontal line through the middle of the back image.
		 */
		protected void setupModifiers() {
	         float centerY = mSpriteBackTR.getHeight() / 2;
	         mDisappearModifier = new ScaleAtModifier(FINISH_MODIFIER_TIME, 1f, 1f, 1f, 0, 0, centerY)
	         {
	        	 @Override
	        	 protected void onModifierFinished(IEntity pItem) {
	        		 // The touch removal and the finish count are posted to the update thread.
	        		 // Each tile of a matched pair counts once, so the total of mRow * mColumn is
	        		 // reached when the last pair has vanished.
	        		 mActivity.runOnUpdateThread(new Runnable(){

						@Override
						public void run() {
							removeTouchSprite(SimplyMemorySprite.this);
							++mFinishedTiles;
							if (mFinishedTiles == mRow * mColumn)
							{
								//finished!
								onGameFinished();
							}
						}
	        		 });
	        		 super.onModifierFinished(pItem);
	        	 }
	         };

		     mUncoverModifier = new ScaleAtModifier(FINISH_MODIFIER_TIME, 1f, 1f, 1f, 0, 0, centerY);
		     mCoverModifier = new ScaleAtModifier(FINISH_MODIFIER_TIME, 1f, 1f, 0, 1f, 0, centerY);
		     // After a mismatch both tiles are covered again and input reopens.
		     mMismatchedModifier = new DelayModifier(0.8f)
		     {
		    	 @Override
		    	 protected void onModifierFinished(IEntity pItem) {
		    		 super.onModifierFinished(pItem);
		    		 mWaitingSprite.cover();
		    		 SimplyMemorySprite.this.cover();
		    		 mReadyForTouch = true;
		    		 mWaitingSprite = null;
		    	 }
		     };
		     // After a match both tiles start their own disappear modifier; the finish count rises
		     // later, as each one completes.
		     mMatchedModifier = new DelayModifier(0.8f)
		     {
		    	 @Override
		    	 protected void onModifierFinished(IEntity pItem) {
		    		 super.onModifierFinished(pItem);
		    		 mActivity.playSound(mMatchedSound);
		    		 mDisappearModifier.reset();
		    		 mBuddy.mDisappearModifier.reset();
		    		 registerEntityModifier(mDisappearModifier);
		    		 mBuddy.registerEntityModifier(mBuddy.mDisappearModifier);
		    		 mReadyForTouch = true;
		    		 mWaitingSprite = null;
		    	 }
		     };
		     
		}
		
		protected abstract void setupForGame();
		
		/**
		 * Restores scale and clears running modifiers so tiles left flattened or mid-animation
		 * from a previous round start whole and covered.
		 */
		protected void resetSprite()
		{
			reset();
			mIsWaiting = false;
			
			setScale(mScale);
			mCover.setScale(mScale);
			this.clearEntityModifiers();
			mCover.clearEntityModifiers();
			mUncoverModifier.reset();
			mCoverModifier.reset();
			mDisappearModifier.reset();
		}
		
		private void onTouched()
		{
			// Ignores taps while a pair is being resolved and taps on the tile that is already
			// waiting, so a tile is never compared with itself.
			if (!mReadyForTouch || mIsWaiting)
				return;
			
			mActivity.playSound(mSelectedSound);
			unCover();
			if (mWaitingSprite == null)
			{
				mIsWaiting = true;
				mWaitingSprite = this;
			}else {
				mReadyForTouch = false;
				mIsWaiting = false;
				mWaitingSprite.mIsWaiting = false;
				// Both pair members carry the same ID, so comparing the buddy's ID with the
				// waiting tile's ID tells whether the two uncovered tiles belong together.
				if (mBuddy.mID == mWaitingSprite.mID)
				{
					mMatchedModifier.reset();
					this.registerEntityModifier(mMatchedModifier);
				}else {
					mMismatchedModifier.reset();
					this.registerEntityModifier(mMismatchedModifier);
				}
			}
		}
		
		private void unCover()
		{
			mUncoverModifier.reset();
			mCover.registerEntityModifier(mUncoverModifier);
		}
		
		private void cover()
		{
			mCoverModifier.reset();
			mCover.registerEntityModifier(mCoverModifier);
		}
		
	} 
}
