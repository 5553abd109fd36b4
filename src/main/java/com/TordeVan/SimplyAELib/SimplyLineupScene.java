/*
 * Runs a two-row matching game in which each column has a first-row sprite and a second-row
 * sprite, and the player drags a colored line from one sprite and drops it on its buddy in the
 * other row. createLineupSprites builds the sprites, a pool of line entities and the color index
 * list once, and createGameSprites must follow it each round to shuffle, pair and color them. A
 * good drop fixes the line between the two anchors, takes both sprites out of touch handling and
 * bumps the shared mFinishedPieces count, and onGameFinished fires when that count reaches
 * mColumn. The shared mLineIndex picks which pooled line the next drag borrows.
 */
package com.TordeVan.SimplyAELib;

import android.graphics.Point;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;

import org.andengine.entity.primitive.Line;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.color.Color;
import org.andengine.util.debug.Debug;

public abstract class SimplyLineupScene extends SimplyAEScene {
	private static final String TAG = "SimplyLineupScene";
	protected float m1stRowY;
	protected float m2ndRowY;
	protected ITextureRegion m1stRowBackTR;
	protected ITextureRegion m2ndRowBackTR;
	// sounds
	protected SimplyAESound mSelectedSound;
	protected SimplyAESound mMatchedSound;
	//sprites
	private ArrayList<SimplyLineupSprite> mLineupSprites;
	private ArrayList<Integer> mObjectPositionIndeces;
	private ArrayList<Line> mLines = null;
	private ArrayList<Integer> mLineColorIndeces;
	private int mFinishedPieces;
	private int mLineIndex;
	
	/**
	 * Palette for the pair lines; createGameSprites picks entries by shuffled index, so each
	 * column gets a different color as long as mColumn is at most its ten entries.
	 */
	final Color[] mColors = {
		Color.RED,
		Color.BLUE,
		Color.YELLOW,
		Color.GREEN,
		new Color(1f, .4f, 0f),		// orange
		new Color(138/255f, 43/255f, 226/255f), // violet
		new Color(1f, 128/255f, 178/255f),		// dark pink
		Color.BLACK,
		new Color(205/255f, 133/255f, 63/255f), // brown
		new Color(222/255f, 205/255f, 135/255f),  // tan
	};
	
	@Override
	protected void createGameSprites()
	{
		try {
			System.gc();
			mReadyForTouch = true;
			mFinishedPieces = 0;
			// shuffle the positions
			Collections.shuffle(mObjectPositionIndeces);
			// shuffle the colors
			Collections.shuffle(mLineColorIndeces);
			// The next drag borrows the first pooled line again; onGoodHit advances this index.
			mLineIndex = 0;
			// reset the sprites
			for ( int i = 0; i < mLineupSprites.size(); i++)
			{
				SimplyLineupSprite line = mLineupSprites.get(i);
				line.resetSprite();
			}
			// start laying out
			for ( int i = 0; i < mColumn; i++)
			{
				int pos1 = mObjectPositionIndeces.get(i);
				int pos2 = i * 2 + 1;
				
				// images
				SimplyLineupSprite sprite = mLineupSprites.get(pos1 * 2);
				SimplyLineupSprite mate = mLineupSprites.get(pos2);
				// Both members of a pair share ID i and the same line color.
				mate.mID = i;
				sprite.mID = i;
				sprite.mBuddy = mate;
				mate.mBuddy = sprite;	
				
				// mLineColorIndeces has one entry per palette color, so get(i) needs i below
				// mColors.length.
				int lineIndex = mLineColorIndeces.get(i);
				Color lineColor = mColors[lineIndex];
				// set the color for the line
				mate.mColor = lineColor;
				sprite.mColor = lineColor;

				sprite.setupForGame();

				sprite.setMatching(mate);
				mate.setMatching(sprite);
				
				// Once sortChildren reorders the children, the sprites sit above the lines, which
				// onAreaTouched puts at z-index 0.
				sprite.setZIndex(1);
				mate.setZIndex(1);
			}
			this.sortChildren();
		}catch (Exception e) {
			Log.e(TAG, "caught exception!!!");
			Debug.e(e);
		}
	}
	
	protected abstract void setupGameResources();
	protected abstract SimplyLineupSprite instantiateLineupSprite(float x, float y, ITextureRegion tr, boolean isFirst);
	
	/**
	 * Must run before createGameSprites, which reads the sprite list, the position and color index
	 * lists and, through the sprites, the line pool built here. Each column i adds two sprites at
	 * mSpritePositions.get(i).x, one at m1stRowY and one at m2ndRowY, so mSpritePositions needs at
	 * least mColumn entries.
	 */
	protected void createLineupSprites()
	{
		mLineupSprites = new ArrayList<SimplyLineupSprite>();

		// first figure out all of the resources needed
		setupGameResources();
		
		for (int i = 0; i < mColumn; i++ )
		{
			// instantiate the sprite
			Point point = mSpritePositions.get(i);
			SimplyLineupSprite sprite = instantiateLineupSprite(point.x, m1stRowY, m1stRowBackTR, true);
			attachChild(sprite);
			mLineupSprites.add(sprite);
		
			sprite = instantiateLineupSprite(point.x, m2ndRowY, m2ndRowBackTR, false);
			attachChild(sprite);
			mLineupSprites.add(sprite);
		}
		
		// Build a locations array for random position to be generated.
		// This is the position of the x locations not the REAL x,y of sprites
		// So in this case there will be only mColumn position items
		mObjectPositionIndeces = new ArrayList<Integer> ();
		for( int i = 0; i < mColumn; i++)
		{
			mObjectPositionIndeces.add(i);
		}
		
		// create coloring lines
		mLines = new ArrayList<Line>(); 
		for( int i = 0; i < mColumn; i++)
		{
			Line line = new Line(0, 0, 0, 0, this.mObjectMgr);
			attachChild(line);
			mLines.add(line);
		}
		
		// let's figure out how many colors are available
		mLineColorIndeces = new ArrayList<Integer> ();
		for (int i = 0; i < mColors.length; i++)
		{
			mLineColorIndeces.add(i);
		}
	}
	
	protected abstract void onGameFinished();
	
	/**
	 * Sprite in one row that owns a drag line anchored at (mLineX, mLineY) and knows its matching
	 * sprite through mBuddy.
	 */
	protected abstract class SimplyLineupSprite extends Sprite {

		final int PUZZLE_HIT_MARGIN = 100;
		protected int mID;
		protected SimplyLineupSprite mBuddy;
		private Line mLine;
		private float mLineX;
		private float mLineY;
		private boolean mPickedup;
		private boolean mFinished;
        private Color mColor;
		
		public SimplyLineupSprite(float x, float y, ITextureRegion tr,
				boolean isFirst) {
			super(x, y, tr, mObjectMgr);	
			mID = -1;
			mPickedup = false;
			mFinished = false;
			mBuddy = null;
			// Resolves to the enclosing scene, so each sprite receives touches from creation until
			// a good hit unregisters it.
			registerTouchArea(this);
			mLine = null;
			// The anchor is the horizontal center, 5 pixels below the top; first-row sprites add
			// their height so the line leaves their bottom edge. Example: y 100 and height 80 give
			// 105 for a second-row sprite and 185 for a first-row one.
			mLineX = x + this.getWidth() / 2;
			mLineY = y + 5;
			// first row lines start at the bottom edge of the sprite
			if (isFirst)
			{
				mLineY += this.getHeight();
			}
		}
		
		protected void setMatching(SimplyLineupSprite matching)
		{
			mBuddy = matching;
		}
		
		/**
		 * Collapses the borrowed line to a point at this sprite's anchor, and re-registers a
		 * finished sprite, since onGoodHit took it out of the touch areas.
		 */
		protected void resetSprite()
		{
			reset();
			this.clearEntityModifiers();
			if (mFinished)
			{
				registerTouchArea(this);
				mFinished = false;
			}
			if (mLine != null)
			{
				mLine.setPosition(mLineX, mLineY, mLineX, mLineY);
			}
		}
		
		@Override
		public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
				float pTouchAreaLocalX, float pTouchAreaLocalY) {
			// Finished sprites still consume the event, so nothing behind them reacts.
			if (mFinished)
				return true;
			switch(pSceneTouchEvent.getAction())
			{
			case TouchEvent.ACTION_DOWN:
				if (!mPickedup)
				{
					mPickedup = true;
					
					// mLineIndex only advances on a good hit, so after a wrong drop the next drag
					// reuses the same pooled line.
					mLine = mLines.get(mLineIndex);
					mLine.setPosition(mLineX, mLineY, mLineX, mLineY);
					mLine.setLineWidth(10);
					mLine.setColor(mColor);
					mLine.setZIndex(0);
				}
				break;
			case TouchEvent.ACTION_UP:
				if (mLine != null && mPickedup)
				{
					// The release point in scene coordinates must lie inside the buddy sprite; any
					// other release collapses the line via onWrongHit.
					if (mBuddy.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()))
					{
						mLine.setPosition(mLineX, mLineY, mBuddy.mLineX, mBuddy.mLineY);
						
						onGoodHit();

					}else {
						onWrongHit();
					}
					mPickedup = false;
				}
				break;
			case TouchEvent.ACTION_MOVE:
				if (mPickedup && mLine != null)
				{
					// follow
					mLine.setPosition(mLineX, mLineY, pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
				}
				break;
			}
			// Returning true in every case keeps the touch with this sprite through move and up
			// events.
			return true;
		}

		protected void onWrongHit()
		{
			mLine.setPosition(mLineX, mLineY, mLineX, mLineY);
		}
		
		protected abstract void setupForGame();
		
		/**
		 * Advances the pool index, wrapping to 0 after the last line, so the fixed line stays with
		 * this pair and the next drag takes a fresh one. Both sprites leave touch handling and are
		 * marked finished, and the game ends after mColumn good hits.
		 */
		protected void onGoodHit()
		{
			mActivity.playSound(mMatchedSound);
			
			mLineIndex++;
			mLineIndex = mLineIndex >= mLines.size() ? 0 : mLineIndex;
			
			SimplyLineupScene.this.unregisterTouchArea(this);
			SimplyLineupScene.this.unregisterTouchArea(mBuddy);
			
			this.mFinished = true;
			mBuddy.mFinished = true;
			
			++mFinishedPieces;
			
			if (mFinishedPieces == mColumn)
			{
				// game is finished!
				onGameFinished();
			}
		}
		
	}
}
