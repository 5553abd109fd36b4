/*
 * Runs a fraction lineup exercise scene. loadResources opens two tiled sheets of 8 columns by 5
 * rows of fraction images, and gameSetup turns them into one image list per fraction plus working
 * sets of four fraction indices. Each exercise shows one row of images for the current working
 * set. After a finish, a delay modifier moves to the next row and then the next set, saves both
 * indices to preferences (separate keys for full and lite), and rebuilds the sprites. gameSetup
 * needs the sheets from loadResources.
 */
package com.TordeVan.SimplyFracLib;

import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.TordeVan.SimplyAELib.SimplyButtonSprite;
import com.TordeVan.SimplyAELib.SimplyLineupScene;
import com.TordeVan.SimplyAELib.SimplySpriteResource;
import com.TordeVan.SimplyAELib.SimplyTiledSpriteResource;
import com.TordeVan.SimplyLibrary.SimplyUtilities;

import java.util.ArrayList;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;
import org.andengine.util.debug.Debug;

public class FracLineupScene extends SimplyLineupScene
{
	private final static String TAG = "FracLineupScene";
	private final static String LINEUP_TEXT = "Lineup Exercises:";
	/**
	 * Rows per sheet, which is also the number of exercises (images) per fraction.
	 */
	private final static int OBJECT_COUNT_PER_COLUMN = 5;
	/**
	 * Columns per sheet; each column holds one fraction.
	 */
	private final static int OBJECT_COUNT_PER_ROW = 8;
	private final static float DELAY = 0.1f;
	
	private FracSharedResources mMySharedResources;

	protected SimplySpriteResource mBack1Resource;
	protected SimplySpriteResource mBack2Resource;
	/**
	 * Two tile sheets; the array index is the fileNumber used by setupFractionWImages and
	 * addToWorkingSets.
	 */
	private SimplyTiledSpriteResource[] mObjectsResources;
	
 	/**
 	 * Sheet 0 columns fill indices 0-7 and sheet 1 columns fill 8-15, so a fraction's index is
 	 * fileNumber*8+column; for example 2/5 (sheet 1, column 1) is 9.
 	 */
 	private ArrayList<FractionImagesMap> mFractionImagesList;
    /**
     * Each entry holds four indices into mFractionImagesList, one per lineup sprite.
     */
    private ArrayList<ArrayList<Integer>> mLineups;
	
    private DelayModifier mFinishedDelayModifier;
	private int mWorkingSetIndex;
	private int mRowIndex;
	private boolean mCompletedAll;
	private Text mExcerciseNumber;
	
	@Override
	protected void setupGameResources() 
	{// Setup game level resources
		mMatchedSound = mMySharedResources.mGreatSound;
		mSelectedSound = mMySharedResources.mSFSelect;
	}

	@Override
	protected SimplyLineupSprite instantiateLineupSprite(float pX,float pY,ITextureRegion tr, boolean firstLine) 
	{	// instantiate the specific sprite
		return new GeoLineupSprite(pX, pY, tr, firstLine);
	}

	@Override
	public void loadResources()
	{
		try
		{
			// Requires the hosting activity to be a FracMainActivity; every later use of shared
			// resources goes through this field.
			mMySharedResources = ((FracMainActivity)mActivity).getSharedResources();
			mObjectsResources = new SimplyTiledSpriteResource[2];

			mObjectsResources[0] = new SimplyTiledSpriteResource(1200, 750, "f_shapes1.png", OBJECT_COUNT_PER_ROW, OBJECT_COUNT_PER_COLUMN);
			mObjectsResources[1] = new SimplyTiledSpriteResource(1200, 750, "f_shapes2.png", OBJECT_COUNT_PER_ROW, OBJECT_COUNT_PER_COLUMN);
			
			mBackground = mMySharedResources.mBackground;

			mRow = 2;
			mRowMargin = 250;
			mColumnMargin = 150;
			mColumn = OBJECT_COUNT_PER_ROW/2;
			mSpriteMaxWidth = (int)mObjectsResources[0].mTR.getWidth();
			mSpriteMaxHeight = (int)mObjectsResources[0].mTR.getHeight();
			// Shifts the computed column start left by half a tile so tiles are centred on their
			// column positions.
			mSpriteStartX = calcSpriteStartX(mColumn,mColumnMargin,1.0f) - (mSpriteMaxWidth/2f);
			mSpriteStartY = 160f;

			mBack1Resource = new SimplySpriteResource(150, 150, "f_empty_frame",true);
			mBack2Resource = new SimplySpriteResource(150, 100, "f_button_bk",true);
			
			m1stRowBackTR = mBack1Resource.mTR;
			m2ndRowBackTR = mBack2Resource.mTR;
			
			m1stRowY = getTop()+170;//towards top
			m2ndRowY = getBottom() - m2ndRowBackTR.getHeight() -40;//towards bottom
			
			// These fixed positions replace the values computed just above; the second row sits
			// one margin plus one tile height below the first.
			m1stRowY = 150;
			m2ndRowY = m1stRowY + mRowMargin + mSpriteMaxHeight;
			
			mCompletedAll = false;
		}
		catch(Exception e)
		{
			Log.e(TAG, "caught exception!!!");
			Debug.e(e);
		}
	}

	@Override
	public boolean isLoaded() 
	{
		// The scene counts as loaded only when the static sprite resources and both tile sheets
		// are loaded.
		return SimplySpriteResource.IsLoaded() &&mObjectsResources[0].isLoaded()&&mObjectsResources[1].isLoaded();
	}

	@Override
	public void unloadResources() 
	{
		try
		{
			SimplySpriteResource.UnLoad();
			mObjectsResources[0].unLoad();
			mObjectsResources[1].unLoad();
		}
		catch(Exception e)
		{
			Debug.e(e);
		}
	}
	
	@Override
	protected void createSceneSprites() 
	{
		try
		{
			mHelpText = R.string.HelpLineupText;
			createHelpButton(mMySharedResources.mHelp.mTR);
			createQuitButton(mMySharedResources.mQuit.mTR);
			createControlButtons();
			createLineupSprites();
			gameSetup();
			
			// Registered by onGameFinished, so it runs DELAY seconds after each solved lineup.
			mFinishedDelayModifier =  new DelayModifier(DELAY)
			{
				@Override
				protected void onModifierFinished(IEntity pItem)
				{
					super.onModifierFinished(pItem);
					mRowIndex++;
					// Example: on row 4 of set 0 the index becomes 5, so the row resets to 0 and
					// the set becomes 1; when the set index reaches the number of sets it wraps
					// back to 0.
					if( mRowIndex >=OBJECT_COUNT_PER_COLUMN )
					{
						if(!mActivity.mFullVersion)
						{
							// Toast must be shown on the Android UI thread, not on the thread that
							// runs the modifier.
							mActivity.runOnUiThread( new Runnable()
							{
								@Override
								public void run() 
								{
									Toast toast = Toast.makeText(mActivity, mActivity.getString(R.string.F_LineupFinishMsg), Toast.LENGTH_LONG);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								}
							});
						}
						mRowIndex =0;//reset 
						mWorkingSetIndex++;
						
						if( mWorkingSetIndex >= mLineups.size() )
						{
							mWorkingSetIndex =0;//reset
							if(mActivity.mFullVersion)//only full version will go to great scene.
							{
								mMySharedResources.mGreatScene.activateByScene(FracLineupScene.this,0);
							}
							mCompletedAll = true;
						}
					}

					// Saving before the rebuild means a restarted scene resumes at the next
					// exercise.
					setPreference();

					if( mCompletedAll )
					{
						mCompletedAll = false;
					}
					
					createGameSprites();
				}
			};
			
		}
		catch(Exception e)
		{
			Log.e(TAG, "caught exception!!!");
			Debug.e(e);
		}
	}
	
	private void gameSetup()
	{
		mFractionImagesList = new ArrayList<FractionImagesMap>();
		
		int index=0;
		// Arguments are numerator, denominator, sheet and column; the column counter restarts at 0
		// for each sheet.
		setupFractionWImages(1,2,0, index++);
		setupFractionWImages(2,2,0, index++);
		setupFractionWImages(1,3,0, index++);
		setupFractionWImages(2,3,0, index++);
		setupFractionWImages(3,3,0, index++);
		setupFractionWImages(1,4,0, index++);
		setupFractionWImages(2,4,0, index++);
		setupFractionWImages(3,4,0, index++);
		
		index=0;
		setupFractionWImages(1,5,1, index++);
		setupFractionWImages(2,5,1, index++);
		setupFractionWImages(3,5,1, index++);
		setupFractionWImages(1,6,1, index++);
		setupFractionWImages(2,6,1, index++);
		setupFractionWImages(3,6,1, index++);
		setupFractionWImages(1,8,1, index++);
		setupFractionWImages(2,8,1, index++);

		//first working set
		mLineups = new ArrayList<ArrayList<Integer>>();
		// Indices 0-3 on sheet 0 give 1/2, 2/2, 1/3 and 2/3.
		addToWorkingSets(0, 1, 2, 3, 0);

		// The lite version keeps only the first working set.
		if(mActivity.mFullVersion)
		{
			addToWorkingSets(2, 3, 5, 6, 0);			
			addToWorkingSets(1, 3, 4, 7, 0);
			addToWorkingSets(3, 5, 6, 7, 0);
			
			addToWorkingSets(0, 1, 3, 4, 1);			
			addToWorkingSets(3, 4, 6, 7, 1);
			addToWorkingSets(1, 2, 5, 7, 1);
			addToWorkingSets(0, 2, 5, 6, 1);
		}
		
		//restore saved progress
		if(mActivity.mFullVersion)
		{
			mWorkingSetIndex = SimplyUtilities.GetPreference(mActivity,R.string.FractionLineupSetIndexFull);
			mRowIndex =  SimplyUtilities.GetPreference(mActivity,R.string.FractionLineupRowIndexFull);
		}
		else
		{
			mWorkingSetIndex = SimplyUtilities.GetPreference(mActivity,R.string.FractionLineupSetIndexLite);
			mRowIndex =  SimplyUtilities.GetPreference(mActivity,R.string.FractionLineupRowIndexLite);
		}
	}

	private void setupFractionWImages(int top, int bottom, int fileNumber, int column)
	{
		//create one map
		FractionImagesMap myMap = new FractionImagesMap();
		// Label such as "3/4", shown on the buddy sprite.
		myMap.mText = "" + top + "/" + bottom;
		
		myMap.mSprites = new ArrayList<Sprite>();
		for(int row=0; row<OBJECT_COUNT_PER_COLUMN; row++)
		{
			// Tiles are numbered row by row, so row 2 of column 3 is tile 2*8+3 = 19.
			int index = row*OBJECT_COUNT_PER_ROW+column;
			ITextureRegion tr = mObjectsResources[fileNumber].mTR.getTextureRegion(index);
			// Created at the origin; setupForGame positions the sprite when it is used.
			myMap.mSprites.add(new Sprite(0, 0, tr, mObjectMgr));
		}
		
		mFractionImagesList.add(myMap);
	}
	
	private void addToWorkingSets(int left1, int left2, int right1, int right2, int fileNumber)
	{
		final ArrayList<Integer> workingSet = new ArrayList<Integer>();
		// The sheet offset maps sheet 1 columns after the eight sheet 0 maps; for example
		// (0,1,3,4,1) gives 8, 9, 11, 12, which are 1/5, 2/5, 1/6 and 2/6.
		workingSet.add(fileNumber*OBJECT_COUNT_PER_ROW + left1);
		workingSet.add(fileNumber*OBJECT_COUNT_PER_ROW + left2);
		workingSet.add(fileNumber*OBJECT_COUNT_PER_ROW + right1);
		workingSet.add(fileNumber*OBJECT_COUNT_PER_ROW + right2);

		mLineups.add(workingSet);
	}
	
	@Override
	protected void onGameFinished() 
	{
		// Resetting lets the same modifier instance run again after earlier finishes.
		mFinishedDelayModifier.reset();
		registerEntityModifier(mFinishedDelayModifier);			
		mMySharedResources.mGreatScene.activateByScene(this,2);
	}
	
	private void setPreference()
	{
		if(mActivity.mFullVersion)
		{
			SimplyUtilities.SetPreference(mActivity, R.string.FractionLineupSetIndexFull, mWorkingSetIndex);
			SimplyUtilities.SetPreference(mActivity, R.string.FractionLineupRowIndexFull, mRowIndex);
		}
		else
		{
			SimplyUtilities.SetPreference(mActivity, R.string.FractionLineupSetIndexLite, mWorkingSetIndex);
			SimplyUtilities.SetPreference(mActivity, R.string.FractionLineupRowIndexLite, mRowIndex);			
		}
	}

	private void createControlButtons()
	{// exercice number
		float buttonY = 30f;//button setting
		float spriteX = 350f;
		
		Text lineupText = new Text(spriteX, buttonY, mMySharedResources.mFont, LINEUP_TEXT, new TextOptions(HorizontalAlign.CENTER), mObjectMgr);
		attachChild(lineupText);
		
		// AndEngine Text takes its character capacity from the initial string, so the placeholder
		// leaves room for the "N of 40" label.
		mExcerciseNumber = new Text(lineupText.getWidth() + spriteX + 50f, buttonY, mMySharedResources.mFont, "##########", new TextOptions(HorizontalAlign.CENTER), mObjectMgr);
		attachChild(mExcerciseNumber);
		// Hidden until createGameSprites writes a real value.
		mExcerciseNumber.setVisible(false);
		
		//reset button
		ITextureRegion tr = mMySharedResources.mResetButtonResource.mTR;
		SimplyButtonSprite restartButton = new SimplyButtonSprite(200+mExcerciseNumber.getX(),buttonY, tr,mObjectMgr)
		{
	    	@Override
	        public void onClick()
	        {
	    		mActivity.playSound(mMySharedResources.mSFSelect);
				// Restarts from the first exercise and saves that position, so a restart does not
				// bring back old progress.
				mRowIndex =0;//reset 
				mWorkingSetIndex = 0;//reset
				setPreference();
				createGameSprites();
	        }
		};
		addTouchSprite(restartButton);
	}

	@Override
	protected void createGameSprites()
	{
		super.createGameSprites();
		// Example: set 1 and row 2 give 1*5+2+1 = 8, shown as "8 of 40".
		mExcerciseNumber.setText( "" + (mWorkingSetIndex*OBJECT_COUNT_PER_COLUMN+mRowIndex+1) + " of 40");
		mExcerciseNumber.setVisible(true);
	}

	/**
	 * Holds one fraction image centred on itself and sets the fraction label on its buddy sprite.
	 */
	private class GeoLineupSprite extends SimplyLineupSprite
	{//add text
		private Sprite mImage;
		/**
		 * The long placeholder reserves character capacity for any fraction label.
		 */
		private final Text mText = new Text(0f, 0f, mMySharedResources.mFont, "########################", new TextOptions(HorizontalAlign.CENTER), mObjectMgr);
		
		public GeoLineupSprite(float pX, float pY, ITextureRegion tr,boolean firstRow) 
		{
			super(pX, pY, tr, firstRow);
			mText.setColor(Color.BLACK);//anther sprite(mbuddy) text.
			mText.setZIndex(0);
			mImage = null;
		}

		@Override
		protected void setupForGame()
		{
			GeoLineupSprite buddy = (GeoLineupSprite)mBuddy;
			// mID chooses which of the current set's four fraction indices this sprite shows.
			int index = mLineups.get(mWorkingSetIndex).get(mID);
			FractionImagesMap imagesMap = mFractionImagesList.get(index);
			
			// The row index picks which of the fraction's five images appears in this exercise.
			mImage = imagesMap.mSprites.get(mRowIndex);
			
			//first child - image center it
			float x = (getWidth() - mImage.getWidth())/2f;
			float y = (getHeight() - mImage.getHeight())/2f;

			mImage.setPosition(x, y);
			
			//text which is now added to buddy parent. set it down.
			Text buddyText = buddy.mText;
			// Clears any state left on the label from earlier use before it is reused.
			buddyText.reset();
			buddyText.setText(imagesMap.mText);//refresh the text
			x = (buddy.getWidth()-buddyText.getWidth())/2f;
			y = (buddy.getHeight()-buddyText.getHeight())/2f;
			buddyText.setPosition(x,y);
			
			// do the attach last!!!
			attachChild(mImage);
			mBuddy.attachChild(buddyText);
			// Sorting applies the z-index order to the newly attached children.
			sortChildren();
			mBuddy.sortChildren();
		}

		@Override
		protected void resetSprite() 
		{
			super.resetSprite();
			//sprite
			if( mImage != null && mImage.hasParent() )
			{
				mImage.detachSelf();
			}
			// mText is attached to the buddy, not to this sprite, so detachSelf removes it from
			// wherever it was placed.
			if( mText != null && mText.hasParent() )
			{
				mText.detachSelf();
			}
		}
	}

	/**
	 * One fraction: its label plus one image per sheet row.
	 */
	private class FractionImagesMap
	{
		String mText;
		private ArrayList<Sprite> mSprites;
	}
}
