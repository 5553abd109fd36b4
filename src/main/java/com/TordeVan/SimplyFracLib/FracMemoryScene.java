/*
 * Runs a 2-by-4 memory round in which four fractions each appear twice under flip covers, once as
 * an "n/d" symbol and once as a written name. createSceneSprites builds the 20-entry fraction
 * table and the cover animations once, and createGameSprites deals each round by shuffling tile
 * slots and fractions. A tap reaches MemorySprite.onTouched, which uses the shared mWaitingSprite
 * and mReadyForTouch to pair a first and second pick on the update thread. Timers then cover a
 * mismatch again or remove a match, and checkGameFinished counts removed tiles and deals a new
 * round once all eight are gone.
 */
package com.TordeVan.SimplyFracLib;

import android.util.Log;

import com.TordeVan.SimplyAELib.SimplyAEScene;
import com.TordeVan.SimplyAELib.SimplySpriteResource;

import java.util.ArrayList;
import java.util.Collections;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.ScaleAtModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.debug.Debug;

// Matching memory game where fraction symbols have to be matched with their names
public class FracMemoryScene extends SimplyAEScene
{
	// ================================================================================================
	// MEMBERS
	// ================================================================================================

	// Sprite membes
	protected SimplySpriteResource mButtonResource;
	/**
	 * Label and cover textures are both 200x200, so a tile's face and its cover occupy the same
	 * square.
	 */
	protected SimplySpriteResource mLabelResource;
	protected SimplySpriteResource mCoverResource;

	// Game variables
	private ArrayList<Integer> mObjectPositionIndeces;
	/**
	 * Shuffled indices into mFractions; each round takes the first four, so no fraction appears in
	 * two pairs of the same round.
	 */
	private ArrayList<Integer> mFractionIndeces;
	private ArrayList<Fraction> mFractions;
	private Sprite mReward;
	
	/**
	 * Tiles removed this round, raised by 2 per match in checkGameFinished and reset to 0 whenever
	 * a round is dealt.
	 */
	private int mFinishedTiles = 0;

	// Shared resources
	private FracSharedResources mMySharedResources;

	// The currently touched sprite, could be null meaning no touch yet.
	private MemorySprite mWaitingSprite = null;
	
	// Parameters
	private static final String TAG = "FracMemoryScene";
	/**
	 * With numerators 1..d for each d from 2 to 6, the build loop makes 2+3+4+5+6 = 20 fractions;
	 * this count must equal the label table length, or the label lookup runs past its end.
	 */
	private static final int MIN_NUMERATOR = 1;
	private static final int MIN_DENOMINATOR = 2;
	private static final int MAX_DENOMINATOR = 6;
	/**
	 * Both delays keep the two picked faces showing for one second before they are covered again
	 * or removed.
	 */
	private static final float MATCHED_DELAY = 1.0f;
	private static final float MISMATCHED_DELAY = 1.0f;
	private static final float FINISH_MODIFIER_TIME = 0.25f;
	private static final String TITLE_TEXT = "Fraction Name and Symbol Memory";
	/**
	 * Order must follow the build loop, with denominator outer and numerator inner, so index 0 is
	 * 1/2 and index 19 is 6/6.
	 */
	private String[] mFractionLabels = new String[]{
			"one-half",					// 1/2
			"two-halves",				// 2/2 
			"one-third",				// 1/3
			"two-thirds",				// 2/3
			"three-thirds",				// 3/3
			"one-fourth",				// 1/4
			"two-fourths",				// 2/4
			"three-fourths",			// 3/4	
			"four-fourths",				// 4/4
			"one-fifth",				// 1/5
			"two-fifths",				// 2/5
			"three-fifths",				// 3/5
			"four-fifths",				// 4/5
			"five-fifths",				// 5/5
			"one-sixth",				// 1/6
			"two-sixths",				// 2/6
			"three-sixths",				// 3/6
			"four-sixths",				// 4/6
			"five-sixths",				// 5/6	
			"six-sixths"				// 6/6
	};

	// ================================================================================================
	// OVERRIDDEN METHODS
	// ================================================================================================

	public void loadResources() {
		try {
			// get shared resources
			mMySharedResources = ((FracMainActivity) mActivity).getSharedResources();

			// Sprite resources
			mButtonResource = new SimplySpriteResource(150, 100, "f_button_bk", true);
			mLabelResource = new SimplySpriteResource(200, 200, "f_memory_bk", true);
			mCoverResource = new SimplySpriteResource(200, 200, "f_memory_cover", true);

			// Game backgrounds
			mBackground = mMySharedResources.mBackground;

			// Game Options
			mRow = 2;
			mRowMargin = 50;
			mColumnMargin = 50;
			mColumn = 4;
			// Grid cells are sized from the label texture, and MemorySprite uses the same size to
			// center each tile on its grid point.
			mSpriteMaxWidth = (int) mLabelResource.mTR.getWidth();
			mSpriteMaxHeight = (int) mLabelResource.mTR.getHeight();

			// calculate sprite start x coord
			mSpriteStartX = calcSpriteStartX(mColumn, mColumnMargin, 1.0f);
			mSpriteStartY = 300;
		}
		catch (Exception e) {
			Log.e(TAG, "caught exception!!!");
			Debug.e(e);
		}
	}

	public boolean isLoaded()
	{
		return SimplySpriteResource.IsLoaded();
	}

	public void unloadResources()
	{
		try {
			SimplySpriteResource.UnLoad();
		}
		catch (Exception e) {
			Debug.e(e);
		}
	}

	protected void createSceneSprites()
	{
		try {
			// create help sprite
			mHelpText = R.string.HelpMemoryText;
			createHelpButton(mMySharedResources.mHelp.mTR);

			// create quit sprite
			createQuitButton(mMySharedResources.mQuit.mTR);

			// create possible positions
			mObjectPositionIndeces = new ArrayList<Integer>();
			// Holds 0..3 for the 2x4 grid, one entry per pair.
			for(int i=0; i <(mRow*mColumn)/2; i++)
				mObjectPositionIndeces.add(i);

			// create fraction list to help create the derivative memory positions and labels
			mFractions = new ArrayList<Fraction>();
			mFractionIndeces = new ArrayList<Integer>();
			int labelIndex = 0;
			for(int denomValue=MIN_DENOMINATOR; denomValue<=MAX_DENOMINATOR; denomValue++){
				for(int numValue=MIN_NUMERATOR; numValue <= denomValue; numValue++){
					// labelIndex walks the label table in step with the loops; for example,
					// denominator 3 with numerator 2 is the fourth fraction built, index 3,
					// "two-thirds".
					mFractions.add(new Fraction(numValue, denomValue, mFractionLabels[labelIndex]));
					mFractionIndeces.add(labelIndex++);
				}
			}

			// create title
			int titlePosY = 50;
			Text title = new Text(0,0,mMySharedResources.mFont,TITLE_TEXT, new TextOptions(HorizontalAlign.CENTER),mObjectMgr);
			title.setPosition((mBackgroundSprite.getWidth() - title.getWidth())/2, titlePosY);
			attachChild(title);

			// create scale modifier
			mFinishedModifier = new ScaleAtModifier(FINISH_MODIFIER_TIME, 1, 1, 1, 0, 0, mLabelResource.mTR.getHeight() / 2);
			// Uncovering reuses the same flatten-out animation as a finished pair; every use
			// deep-copies it, so the shared instance itself is never run.
			mUncoverModifier = mFinishedModifier;
			mCoverModifier = new ScaleAtModifier(FINISH_MODIFIER_TIME, 1, 1, 0, 1, 0, mLabelResource.mTR.getHeight() / 2);
		}
		catch (Exception e) {
			Log.e(TAG, "caught exception!!!");
			Debug.e(e);
		}
	}

	protected void createGameSprites() {
		try {
			// touch allowed
			mReadyForTouch = true;
			
			// reset finished members
			mFinishedTiles = 0;
			
			int numPositions = mRow*mColumn;
			ArrayList<Integer> emptySpriteIndeces = new ArrayList<Integer>();
			for(int i=0; i < numPositions; i++)
				emptySpriteIndeces.add(i);

			Integer firstPosition, secondPosition;
			Collections.shuffle(emptySpriteIndeces);
			Collections.shuffle(mFractionIndeces);
			// Each pass takes the i-th shuffled slot for the symbol and the current last slot for
			// the name, then drops that last slot. With 8 slots, pass 0 reads indices 0 and 7 and
			// the list shrinks to 7; pass 1 then reads 1 and 6, and so on. The lower indices never
			// shift, so every slot is used exactly once.
			for(int i=0; i<numPositions/2; i++){
				int pairID = i;
				firstPosition = emptySpriteIndeces.get(i);
				secondPosition = emptySpriteIndeces.get(numPositions-i-1);
				// create mem sprite
				float x = mSpritePositions.get(firstPosition).x;
				float y = mSpritePositions.get(firstPosition).y;
				MemorySprite first = new MemorySprite(pairID, x, y, mObjectMgr);

				Fraction f = mFractions.get(mFractionIndeces.get(i));
				first.drawText(f);
				// create buddy pair
				x = mSpritePositions.get(secondPosition).x;
				y = mSpritePositions.get(secondPosition).y;
				MemorySprite second = new MemorySprite(pairID, x, y, mObjectMgr);
				second.drawLabel(f.mName);
				
				// link the pair and remove the buddy position
				first.mBuddy = second;
				second.mBuddy = first;
				// secondPosition is an Integer, so this calls remove(Object) and deletes that
				// value, which is the last entry, rather than the element at that index.
				emptySpriteIndeces.remove(secondPosition);
			}
		}
		catch (Exception e) {
			Log.e(TAG, "caught exception!!!");
			Debug.e(e);
		}
	}
	
	/**
	 * Detaches the reward on the update thread and then deals a fresh round.
	 */
	public void removeReward(){
		mActivity.runOnUpdateThread(new Runnable() {
			
			@Override
			public void run() {
				detachChild(mReward);
				mReward.clearEntityModifiers();
				mReward.reset();
				mReward = null;
				System.gc();
				createGameSprites();
			}
		});
	}

	// MEMORY SPRITE
	class MemorySprite extends Sprite
	{
		/**
		 * Pair id shared by both tiles of a pair; mBuddy links the two tiles both ways.
		 */
		private int mID = -1;
		protected MemorySprite mBuddy;
		private Sprite mCover;
		/**
		 * True while this tile is the open first pick, which blocks a second tap on the same tile.
		 */
		private boolean mIsWaiting = false;

		/**
		 * The caller passes the grid center, and subtracting half the label size puts the sprite's
		 * corner in place. The cover is offset by its own half size, so the two line up.
		 */
		public MemorySprite(int id, float pX, float pY, VertexBufferObjectManager pVertexBufferObjectManager) {
			// Subtract half the surrounding area so that the sprite position is centered on this entities pX,pY position
			super(pX - mSpriteMaxWidth / 2, pY - mSpriteMaxHeight / 2, mLabelResource.mTR, pVertexBufferObjectManager);
			mID = id;
			// take current scale
			setScale(mScale);

			// cover sprite
			mCover = new ButtonSprite(pX - mCoverResource.mTR.getWidth() / 2, pY - mCoverResource.mTR.getHeight() / 2, mCoverResource.mTR, mObjectMgr,
					new ButtonSprite.OnClickListener() {
						@Override
						public void onClick(final ButtonSprite pButtonSprite, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							onTouched();
						}
					});
			mCover.setScale(mScale);
			// add both sprites to game scene
			addGameSprite(mCover, true);
			addGameSprite(this, false);

			// make this sprite invisible
			setVisible(false);
		}

		private void drawText(Fraction f){
			Text number = new Text(0,0,mMySharedResources.mFont, f.mNumerator + "/" + f.mDenominator, new TextOptions(HorizontalAlign.CENTER),mObjectMgr);
			// centered
			float positionX = (getWidth()-number.getWidth())/2;
			float positionY = (getHeight()-number.getHeight())/2;
			number.setPosition(positionX, positionY);
			// add to scene
			attachChild(number);
		}
		private void drawLabel(String label){
			Text text = new Text(0,0,mMySharedResources.mTightFont,label, new TextOptions(HorizontalAlign.CENTER),mObjectMgr);
			// centered
			float positionX = (getWidth()-text.getWidth())/2;
			float positionY = (getHeight()-text.getHeight())/2;
			text.setPosition(positionX, positionY);
			// add to scene
			attachChild(text);
		}
		private void onTouched()
		{
			// Taps are ignored while a match or mismatch delay runs and on a tile that is already
			// the open first pick.
			if(mReadyForTouch && !mIsWaiting)
			{
				// play select sound
				mActivity.playSound(mMySharedResources.mSFSelect);
				// State changes run on the engine update thread, which is also where the scene's
				// timer callbacks fire, so mWaitingSprite and mReadyForTouch are changed from one
				// thread only.
				mActivity.runOnUpdateThread(new Runnable() {

					@Override
					public void run() {
						unCover();

						// check if the previous sprite is waiting
						if(mWaitingSprite == null)
						{
							mIsWaiting = true;
							mWaitingSprite = MemorySprite.this;
						}
						else
						{
							// dont allow touching since there will be a delay
							mReadyForTouch = false;

							// neither this sprite is waiting
							mIsWaiting = false;
							mWaitingSprite.mIsWaiting = false;

							// check if match
							if(mBuddy.mID == mWaitingSprite.mID)
								onMatched();
							else
								onMismatched();
						}
					}
				});
			}
		}

		protected void unCover()
		{
			// Each tap gets a fresh copy, so every animation keeps its own timing and the stored
			// template stays at its start.
			mCover.registerEntityModifier(mUncoverModifier.deepCopy());
			setScale(mScale);
			setVisible(true);
		}

		protected void cover()
		{
			mCover.registerEntityModifier(mCoverModifier.deepCopy());
			setVisible(false);
		}

		/**
		 * Runs on the second pick. After one second both tiles are covered, and touches are
		 * re-enabled only after the 0.25 s cover animation ends.
		 */
		protected void onMismatched()
		{
			// wait before resetting both sprites to covered
			FracMemoryScene.this.registerUpdateHandler(new TimerHandler(MISMATCHED_DELAY, new ITimerCallback()
			{
				public void onTimePassed(final TimerHandler pTimerHandler)
				{
					FracMemoryScene.this.unregisterUpdateHandler(pTimerHandler);
					mWaitingSprite.cover();
					MemorySprite.this.cover();
					FracMemoryScene.this.registerUpdateHandler(new TimerHandler(0.25f, new ITimerCallback()
					{
						public void onTimePassed(final TimerHandler pTimerHandler)
						{
							FracMemoryScene.this.unregisterUpdateHandler(pTimerHandler);
							mWaitingSprite = null;
							mReadyForTouch = true;
						}
					}));
				}
			}));
		}

		/**
		 * After one second both faces shrink away. Once that 0.25 s animation ends, both faces and
		 * covers are removed and the round count is updated.
		 */
		protected void onMatched()
		{
			// wait before removing both sprites
			FracMemoryScene.this.registerUpdateHandler(new TimerHandler(MATCHED_DELAY, new ITimerCallback()
			{
				public void onTimePassed(final TimerHandler pTimerHandler)
				{
					FracMemoryScene.this.unregisterUpdateHandler(pTimerHandler);
					mActivity.playSound(mMySharedResources.mGreatSound);
					MemorySprite.this.registerEntityModifier(mFinishedModifier.deepCopy());
					mBuddy.registerEntityModifier(mFinishedModifier.deepCopy());
					FracMemoryScene.this.registerUpdateHandler(new TimerHandler(FINISH_MODIFIER_TIME, new ITimerCallback()
					{
						public void onTimePassed(final TimerHandler pTimerHandler)
						{
							FracMemoryScene.this.unregisterUpdateHandler(pTimerHandler);
							// remove this matched pair
							removeSprite(MemorySprite.this);
							removeSprite(mBuddy);
							// The buddy's cover is reached through the link, which still refers to
							// it after the removals above.
							MemorySprite buddy = MemorySprite.this.mBuddy;
							
							removeSprite(MemorySprite.this.mCover);
							removeSprite(buddy.mCover);

							mReadyForTouch = true;					    
							mWaitingSprite = null;
				            
				            checkGameFinished();
						}
					}));
				}
			}));
		}
	}

	/**
	 * Called once per match. With 8 tiles, the fourth match brings the count to 8, and after a
	 * one-second pause and the finish sound a new round is dealt.
	 */
	public void checkGameFinished()
	{
		// assign no waiting sprite
		mWaitingSprite = null;
		
		mFinishedTiles += 2;
		
        // check if finished
        if(mFinishedTiles == mRow*mColumn)
        {
        	registerUpdateHandler(new TimerHandler(MATCHED_DELAY, new ITimerCallback()
			{
				public void onTimePassed(final TimerHandler pTimerHandler)
				{
					unregisterUpdateHandler(pTimerHandler);

					// play level complete sound
			        mActivity.playSound(mMySharedResources.mGameFinishSound);
			        
			        createGameSprites();
				}
			}));
        }
	}

	// ================================================================================================
	// MEMBER VARIABLES
	// ================================================================================================

	private ScaleModifier mCoverModifier;
	/**
	 * Template animations built in createSceneSprites; uncover and finished share one instance.
	 */
	private ScaleModifier mUncoverModifier;
	private ScaleAtModifier mFinishedModifier;
}
