/*
 * Drives a slide puzzle whose pieces are sprites laid on a grid of mGameColumn by mGameRow cells.
 * Pressing a piece lifts it: it grows and is drawn on top. Dragging moves it under the finger, and
 * whenever the finger crosses into another cell it swaps with the piece held there. Releasing
 * snaps it to the cell of its current index and then calls checkGameFinished. mWorkingSprites is
 * kept in cell order, so the sprite at list index i has mPositionIndex i, and each swap updates
 * the list and the indices together.
 */
package com.TordeVan.SimplyAELib;

import java.util.ArrayList;
import java.util.Collections;

import org.andengine.audio.sound.Sound;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;

abstract public class SimplySlidePuzzleScene extends SimplyAEScene {

	private final static String TAG = "SimplySlidePuzzleScene";
	
	/**
	 * Puzzle piece holding both the cell it occupies and the cell it belongs in, so a subclass can
	 * compare the two.
	 */
	protected class SimplySlideSprite extends Sprite {

		/**
		 * True between a press and the matching release; move and up events are ignored unless it
		 * is set.
		 */
		private boolean mPickedup = false;
		/**
		 * Tracks registration with the scene's touch areas so useInGame does not register the same
		 * piece twice.
		 */
		private boolean mTouchRegistered = false;
		
		protected int mPositionIndex;
		protected int mCorrectPositionIndex; 
		
		protected Sprite mInitialCover;
		protected Sprite mFinishCover;
		protected ScaleModifier mUncoverModifier;
		
		public SimplySlideSprite(int position, float pX, float pY,
				ITextureRegion tr) {
			super(pX, pY, tr, mObjectMgr);
			mPickedup = false;
			// Resting pieces sit at z 1, a held piece at 2 and a dropped one at 0, so the held
			// piece draws above the rest once children are sorted.
			setZIndex(1);

			mPositionIndex = position;
			// A new piece starts in its own correct cell.
			mCorrectPositionIndex = position;
		}
		public void setPositionIndex(int index) {
			mPositionIndex = index;
		}
		public int getPositionIndex() {
			return mPositionIndex;
		}
		public int getCorrectPositionIndex() {
			return mCorrectPositionIndex;
		}
		/**
		 * Locks the piece in place: it stops receiving touches and shows its finish cover if one
		 * was given.
		 */
		public void finishPiece () {
			unregisterTouchArea(this);
			mTouchRegistered = false;
			if (mFinishCover != null) {
				mFinishCover.setVisible(true);
			}
		}
		public void resetSprite () {
			reset();
			setScale(mScale);
			
			if (mFinishCover != null) {
				mFinishCover.setVisible(false);
			}
			
			// Clearing modifiers stops any running animation on the piece. The cover's uncover
			// modifier is then reset and registered again, so the reveal plays from its start each
			// time the piece is reused.
			clearEntityModifiers();

			if (mInitialCover != null && mUncoverModifier != null) {
				mInitialCover.setScale(mScale);
				mInitialCover.clearEntityModifiers();
				mUncoverModifier.reset();
				mInitialCover.registerEntityModifier(mUncoverModifier);
			}
		}
		/**
		 * Marks the piece as both belonging to and standing on correctIndex, makes it touchable
		 * and visible, then restores its scale and covers.
		 */
		public void useInGame(int correctIndex) {
			mCorrectPositionIndex = correctIndex;      
			mPositionIndex = correctIndex;
			if (!mTouchRegistered) {
				registerTouchArea(this);
				mTouchRegistered = true;
			}
			setVisible(true);
			resetSprite();
		}
		/**
		 * Takes the piece out of play but leaves both of its indices unchanged.
		 */
		public void hide () {
			unregisterTouchArea(this);
			mTouchRegistered = false;
			setVisible(false);
		}

		/**
		 * Always returns true, so every touch on a piece is consumed here.
		 */
		@Override
		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

			int newPositionIndex;
			switch(pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN: 
					if (!mPickedup) {
						setScale(1.2f);
						if (mSFSelect != null) {
							mActivity.playSound(mSFSelect);
						}
						
		                mPickedup = true;
		                setZIndex(2);
		                // sortChildren makes the new z index take effect; without it the held
		                // piece may draw under its neighbours.
		                SimplySlidePuzzleScene.this.sortChildren();
					}
				break;
				
				case TouchEvent.ACTION_UP:
					if (mPickedup) {
						mPickedup = false;
		                // Swaps made during the drag have already set mPositionIndex to the last
		                // cell under the finger, so the piece snaps there.
		                float x = calcXAtIndex(mPositionIndex);
		                float y = calcYAtIndex(mPositionIndex);
		                setPosition(x, y);
		                setZIndex(0);
						setScale(1.0f);
		                SimplySlidePuzzleScene.this.sortChildren();
						
						checkGameFinished();
					}
				break;
					
				case TouchEvent.ACTION_MOVE:
					if (mPickedup) {
						// find the selected cell
						newPositionIndex = getPositionIndex(pSceneTouchEvent.getX(),pSceneTouchEvent.getY());

						// pop the block
						float left = pSceneTouchEvent.getX() - mSpriteMaxWidth;
						// The top-left corner is placed one full sprite size up and left of the
						// finger, then clamped. A maximum of zero or less means there is no upper
						// bound, while the start coordinates are always the lower bound.
						float top = pSceneTouchEvent.getY() - mSpriteMaxHeight;

						if (mSlideSpriteMaxX > 0)
							left = Math.min(left, mSlideSpriteMaxX);
						left = Math.max(left, mSpriteStartX);
						
						if (mSlideSpriteMaxY > 0)
							top = Math.min(top, mSlideSpriteMaxY);
						top = Math.max(top, mSpriteStartY);
						
		                setPosition(left, top);

						// A negative index means no cell was found, and staying within the same
						// cell needs no swap.
						if (newPositionIndex >= 0 && newPositionIndex != mPositionIndex) {
			                swapPosition(mPositionIndex, newPositionIndex);
						}
					}
				break;
			}
			
         	return true;
		}
		
		// translate the x-y position into a position index (0 to gamecolumn * gamerow)
		private int getPositionIndex (float x, float y) {
			// Cell boundaries are offset by half a sprite, so a cell is entered once the point
			// passes its centre. With start 0, height 100 and row margin 10, y 160 gives floor(110
			// / 110) = row 1, while y 150 gives row 0. Values outside the grid are clamped to the
			// first or last row and column.
			int gridRow, gridColumn;
			
			// grid row determined by the y position
			gridRow = (int)Math.floor((y - mSpriteStartY - mSpriteMaxHeight/2)/(mSpriteMaxHeight + mRowMargin));
			int maxRow = mGameRow - 1;
			if (gridRow >= maxRow) {
				gridRow = maxRow;
			}
			if (gridRow < 0) {
				gridRow = 0;
			}
			
			// grid column determined by the x position
			gridColumn = (int)Math.floor((x - mSpriteStartX - mSpriteMaxWidth/2)/(mSpriteMaxWidth + mColumnMargin));

			int maxColumn = mGameColumn - 1;

			if (gridColumn > maxColumn) {
				gridColumn = maxColumn;
			}
			if (gridColumn < 0) {
				gridColumn = 0;
			}
			
			
			return gridRow * mColumn + gridColumn;
		}
		
		/**
		 * Exchanges the dragged piece, found at currentPositionIndex, with the piece at
		 * targetPositionIndex. Their indices and list slots swap, but only the other piece is
		 * moved, to the dragged piece's old cell. The dragged piece keeps following the finger
		 * until release.
		 */
		private void swapPosition(int currentPositionIndex,
				int targetPositionIndex) {

			SimplySlideSprite spriteOne = mWorkingSprites	.get(currentPositionIndex);
			SimplySlideSprite spriteTwo = mWorkingSprites.get(targetPositionIndex);

			float x1, y1;
			int posindex0 = spriteOne.mPositionIndex;

			spriteOne.mPositionIndex = spriteTwo.mPositionIndex;
			spriteTwo.mPositionIndex = posindex0;
			
		    // Swapping the list slots keeps each sprite at the list index equal to its
		    // mPositionIndex.
		    Collections.swap(mWorkingSprites, currentPositionIndex, targetPositionIndex);
			
			x1 = calcXAtIndex(posindex0);
			y1 = calcYAtIndex(posindex0);

			spriteTwo.setPosition(x1, y1);

		}

	} 	// end of SimplySlideSprite class
	
	/**
	 * Pieces in cell order; each list index equals that piece's mPositionIndex.
	 */
	protected ArrayList<SimplySlideSprite> mWorkingSprites;
	/**
	 * Played when a piece is picked up, if set; null means no sound.
	 */
	protected Sound mSFSelect = null;
	
	protected void setSelectSound(Sound select) {
		mSFSelect = select;
	}
	
	/**
	 * Upper limits for a dragged piece's top-left corner; a value of zero or below disables that
	 * limit.
	 */
	protected float mSlideSpriteMaxX, mSlideSpriteMaxY;
	
	protected abstract void checkGameFinished();
	
	/**
	 * Grid size used to clamp a touch position to a valid row and column.
	 */
	protected int mGameColumn, mGameRow;

}
