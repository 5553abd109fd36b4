/*
 * A fraction-building game scene. The player first taps the button whose denominator matches a
 * shown split circle, then drags that many wedges into the circle and submits. loadResources
 * builds textures and a one-row button layout. createSceneSprites builds the fixed sprites, the
 * list of all fractions in a shuffled order, and the seven denominator buttons. createGameSprites
 * picks the current fraction and draws the outline wedges with showSelectSprites. A correct button
 * press runs startBuild, which after a timer calls buildWedges; WedgeSprite drops keep
 * mFinishedCount, and onSubmit compares it with the numerator and on success starts the next round
 * through createGameSprites. Rounds are gated by the shared mReadyForTouch flag.
 */
package com.TordeVan.SimplyFracLib;

import android.util.Log;

import com.TordeVan.SimplyAELib.SimplyAEActivity;
import com.TordeVan.SimplyAELib.SimplyAEScene;
import com.TordeVan.SimplyAELib.SimplyButtonSprite;
import com.TordeVan.SimplyAELib.SimplySpriteResource;
import com.TordeVan.SimplyAELib.SimplyTiledSpriteResource;

import java.util.ArrayList;
import java.util.Collections;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.MoveByModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.debug.Debug;

public class FracBuildScene extends SimplyAEScene
{
	private final static String TAG = "FracBuildScene";
	
	private final static float   DELAY  = 0.3F;
	private final static String QUESTION_TEXT = "Each Section is =              of the circle.";
	private final static String ANSWER_TEXT = "####################";  // placeholder for text width
	/**
	 * Shown along the bottom only when the activity is not the full version.
	 */
	private final static String LITE_TEXT = "The Lite Version has < (1/2) of the available fractions.";

	
	/**
	 * Top-left of the 300-wide circle; the outline wedges and every WedgeSprite's final position
	 * are derived from it, so moving it moves both.
	 */
	private final static float   CIRCLE_X    = 150;
	private final static float   CIRCLE_Y    = 200;
	/**
	 * Shared by the right and wrong marks; the answer text sits 25 px to the right of them.
	 */
	private final static float   ANSWER_X    = 320;
	private final static float   ANSWER_Y    = 560;

	/**
	 * The question hint sits here during selection; the build hint moves to HINT_BUILD_X/Y once
	 * the wedges appear.
	 */
	private final static float   HINT_FRACTION_X     = 535;
	private final static float   HINT_FRACTION_Y     = 300;
	private final static float   HINT_BUILD_X     = 50;
	private final static float   HINT_BUILD_Y     = 100;
	
	private final static float   SUBMIT_X    = 50;
	private final static float   SUBMIT_Y    = 560;
	
	/**
	 * Denominators run 2 to 8, and numerators run from 1 up to the denominator, so n/n (the whole
	 * circle) is included.
	 */
	private final static int     MIN_DENOMINATOR    = 2;
	private final static int     MAX_DENOMINATOR    = 8;
	private final static int     MIN_NUMERATOR    = 1;
	
	// wedge texture sizes for denominators 2 - 8
	final static private int[][] mCircleSize = { { 600, 150 }, { 448, 150 }, { 300, 150 }, { 300, 141 }, { 300, 129 }, { 300, 116 }, { 300, 106 } };
	
	
	
	// to access common resources
	private FracSharedResources mMySharedResources;
	
	
	/**
	 * Seven tiles; tile i labels denominator i + 2, used on the buttons and on the wedges.
	 */
	private SimplyTiledSpriteResource mFractionSymbol;
	
	// map index (denominator - 2): resource
	private ArrayList<SimplyTiledSpriteResource> mFractionSpriteResources;
	
	/**
	 * Target the correct denominator button flies to in startBuild.
	 */
	protected SimplySpriteResource mLanding;
	protected SimplySpriteResource mButtonResource;
	private Text        mAnswer;
	
	// all fractions in play
	private ArrayList<Fraction> mFractions;
	
	/**
	 * A shuffled permutation of indices into mFractions; mFractionIndex walks it, so no fraction
	 * repeats until all have been shown.
	 */
	private ArrayList<Integer> mFractionIndeces;
	private Sprite 		mRight;
	private Sprite 		mWrong;
	private SimplyButtonSprite mSubmit;
	/**
	 * mFractionIndex, mWrongIndex and mGr8Index each wrap to 0 at the end of their list.
	 */
	private int 		mFractionIndex;
	private int			mWrongIndex;
	private int 		mGr8Index;
	private Fraction    mFraction;
	
	private Text 		mHintText;
	private Text 		mLiteVersionText;
	private Sprite      mLandingSprite = null;
	private Sprite      mCircleSprite = null;
	
	private ArrayList<SimplyButtonSprite> mFractionSprites;
	/**
	 * Number of wedges currently resting inside the circle; onSubmit compares it with the
	 * numerator.
	 */
	private int 		mFinishedCount;
	/**
	 * Denominator of the current fraction, i.e. how many wedges are drawn.
	 */
	private int 		mSpriteCount;
	/**
	 * Template only; each use gets a deepCopy, because a modifier keeps its own progress.
	 */
	private SequenceEntityModifier   mShakeModifier;
	
	
	@Override
	public void loadResources()
	{
		try {
			
			// The activity must be a FracMainActivity; any failure here is only logged, leaving
			// later fields null.
			mMySharedResources = ((FracMainActivity)mActivity).getSharedResources();
			
			mBackground = mMySharedResources.mBackground;

			// page of 7 fraction symbols
			mFractionSymbol = new SimplyTiledSpriteResource(210, 60, "f_symbols.png", 7, 1);
			
			mLanding = new SimplySpriteResource(147, 100, "f_build_landing", true);
			mButtonResource = new SimplySpriteResource(150, 100, "f_button_bk", true);
			
			mFractionSpriteResources = new ArrayList<SimplyTiledSpriteResource>();
			for (int i = 0; i < mCircleSize.length; i++)
			{
				// Each wedge resource has two tiles: tile 0 is the outline used by
				// showSelectSprites, and tile 1 is the draggable wedge used by buildWedges.
				mFractionSpriteResources.add( new SimplyTiledSpriteResource(mCircleSize[i][0], mCircleSize[i][1], "f_circle" + (i + 2) + ".png", 2, 1) );
			}
			
			// One row of seven slots sized like the button background; calcSpriteStartX uses these
			// values to center the row.
			mRow = 1;				// for calc positions
			mRowMargin = 10;
			mColumnMargin = 20;
			mColumn = 7;
			
			mSpriteMaxWidth = (int) mButtonResource.mTR.getWidth();
			mSpriteMaxHeight = (int)mButtonResource.mTR.getHeight();
			mSpriteStartX = calcSpriteStartX( mColumn, mColumnMargin, 1.0f);
			mSpriteStartY = 600.0f;
		} catch (Exception e) {
        	Log.e (TAG, "caught exception!!!");
			Debug.e(e);
		}
	}
	
	@Override
	public boolean isLoaded()
	{
		// Ready only when all seven wedge resources, the symbol page and the shared sprite
		// resources report loaded.
		for ( int i = 0; i < mCircleSize.length; i++ )
		{
			if ( !mFractionSpriteResources.get(i).isLoaded() )
 			{
				return false;
			}
		}
			
		return ( mFractionSymbol.isLoaded() &&
				 SimplySpriteResource.IsLoaded() );
	}

	
	@Override
	public void unloadResources()
	{
		try {
			SimplySpriteResource.UnLoad();
			mFractionSymbol.unLoad();
			for ( int i = 0; i < mCircleSize.length; i++ )
			{
				mFractionSpriteResources.get(i).unLoad();
			}
		} catch (Exception e) {
			Debug.e(e);
		}
		
	}
	
	@Override
	protected void createSceneSprites()
	{
		try {
			int i, j;
			float x;
			float y;
			// Help Button
			createHelpButton( mMySharedResources.mHelp.mTR ) ;

			// Quit Button
			createQuitButton( mMySharedResources.mQuit.mTR ) ;

			x = 550;
			y = 300;
			// The initial string sets how many characters this Text can hold, so both later hint
			// texts must fit within its length.
			mHintText = new Text( x, y, mMySharedResources.mFont,
					  "#############    ########################################",
					  new TextOptions(HorizontalAlign.CENTER),  mObjectMgr);
			attachChild( mHintText );
			mHintText.setVisible(false);
			
			if ( !mActivity.mFullVersion )
			{
				// add lite version text
				mLiteVersionText = new Text(0, 0, mMySharedResources.mSmallestFont, LITE_TEXT,
						  new TextOptions(HorizontalAlign.CENTER),  mObjectMgr);
				// Centered horizontally by subtracting the text width from the background width
				// and halving.
				mLiteVersionText.setPosition( ((mBackgroundSprite.getWidth() - mLiteVersionText.getWidth()) / 2.0f), 690);
				mLiteVersionText.setAlpha( 0.7f );
				attachChild( mLiteVersionText );
			}
			
			
			
			// Landing spot at (790, 290), offset from the hint position.
			x += 240;
			y -= 10;
			mLandingSprite = new Sprite( x, y, mLanding.mTR, mObjectMgr);
			attachChild( mLandingSprite);
			mLandingSprite.setVisible(false);
			

			// Not made touchable here; startBuild adds it to the touch list only once the build
			// step begins.
			mSubmit = new SimplyButtonSprite(SUBMIT_X, SUBMIT_Y, mMySharedResources.mSubmit.mTR, mObjectMgr){
				public void onClick() {
					onSubmit();
					}
			};

			x = ANSWER_X;
			y = ANSWER_Y;
			
			mRight = new Sprite( x, y, mMySharedResources.mRightResource.mTR, mObjectMgr);
			attachChild( mRight);
			mRight.setVisible(false);
			
			mWrong = new Sprite( x, y, mMySharedResources.mWrongResource.mTR, mObjectMgr);
			attachChild( mWrong);
			mWrong.setVisible(false);
			
			// answer, hidden always
			mAnswer = new Text( x + mRight.getWidth() + 25, y, mMySharedResources.mFont, ANSWER_TEXT,
					  new TextOptions(HorizontalAlign.CENTER),  mObjectMgr);
			attachChild( mAnswer );
			mAnswer.setVisible(false);
	
			// create the fractions
			mFractions = new ArrayList<Fraction>();
			mFractionIndeces = new ArrayList<Integer>();
			int index = 0;
			
			int maxDenominator = MAX_DENOMINATOR;
			
			if ( !mActivity.mFullVersion )
			{
				// For the lite version: 8 / 2 = 4 > 2, so denominators 2 to 4 give 2 + 3 + 4 = 9
				// fractions, against 35 (2 + … + 8) in the full version.
				maxDenominator = (MAX_DENOMINATOR / 2) > MIN_DENOMINATOR
						? (MAX_DENOMINATOR / 2) : MIN_DENOMINATOR + 1;
			}
			
			for (i = MIN_DENOMINATOR; i <= maxDenominator; i++)
			{
				for ( j = MIN_NUMERATOR; j <= i; j++)
				{
					
					mFractions.add( new Fraction(j, i) );
					mFractionIndeces.add( index++);
				}
			}
	    	// Shuffled once; after the last fraction the same order repeats from index 0.
	    	Collections.shuffle( mFractionIndeces );
	    	
            
			mGr8Index  = 0;
	    	mWrongIndex = 0;
	    	mFractionIndex = 0;

			// Slot positions are centers, so half the button size is subtracted to get each
			// top-left corner.
			float xOffset = mSpriteMaxWidth / 2.0f;  // to make pressing in the center of the sprite possible
			float yOffset = mSpriteMaxHeight / 2.0f;

			mCircleSprite = new Sprite(CIRCLE_X, CIRCLE_Y, mMySharedResources.mCircle.mTR, mObjectMgr);
			attachChild(mCircleSprite);
			MoveByModifier moveX = new MoveByModifier(0.1f, 15, 0);
			MoveByModifier moveBackX = new MoveByModifier(0.1f, -15, 0);
			// Shakes 15 px right and back twice, 0.4 s in total.
			mShakeModifier = new SequenceEntityModifier( moveX, moveBackX, moveX.deepCopy(), moveBackX.deepCopy());
			
			mFractionSprites = new ArrayList<SimplyButtonSprite>();
			SimplyButtonSprite button;
			ITextureRegion tr = mButtonResource.mTR;
			
			// middle of the button sprite
			float labelX = (tr.getWidth() - mFractionSymbol.mTR.getWidth() ) / 2;
			float labelY = (tr.getHeight() - mFractionSymbol.mTR.getHeight() ) / 2;
			
			// Button i stands for denominator i + 2 and carries symbol tile i, so there can be at
			// most seven slots.
			for (i = 0; i < mSpritePositions.size(); i++)  // do for each resource - every sprite in scene
			{
				x = mSpritePositions.get(i).x - xOffset;
				y = mSpritePositions.get(i).y - yOffset;

				final int buttonIndex = i;
				
				button = new SimplyButtonSprite( x, y, tr, mObjectMgr
				) {
					
					public void onClick() 
					{
						if ( mReadyForTouch )
						{
							mActivity.playSound(mMySharedResources.mSFSelect);
							
							// registerEntityModifier resolves to this button itself, so a wrong
							// choice shakes only the pressed button.
							if ( buttonIndex + MIN_DENOMINATOR != mFraction.mDenominator)
								registerEntityModifier( mShakeModifier.deepCopy() );
							else
							{
								// Touches stay off until onSubmit's timer turns them back on.
								mReadyForTouch = false;  // suspend any more touches
								startBuild( this );	
							}
						}
					}
				};
				
				
				mFractionSprites.add(button);
				
				// create a fraction label for each button

				ITextureRegion labelTR = mFractionSymbol.mTR.getTextureRegion(i);
				
				Sprite resLabel = new Sprite( labelX, labelY, labelTR, mObjectMgr);
				button.attachChild( resLabel );
			}

		} catch (Exception e) {
        	Log.e (TAG, "caught exception!!!");
			Debug.e(e);
		}
	}

	
	@Override
	protected void createGameSprites()
	{
		try {
			// Scene entities are changed on the update thread so the tree isn't modified while it
			// is being updated or drawn.
			mActivity.runOnUpdateThread(new Runnable() { 
		        @Override
		        public void run() { 
					// Reads the next fraction through the shuffled index list; the denominator
					// picks the wedge resource, e.g. 3/5 uses index 3.
					mFraction = mFractions.get( mFractionIndeces.get(mFractionIndex) );
					showSelectSprites( mFraction.mDenominator - MIN_DENOMINATOR );
					
					// modify question text
					mHintText.setText(QUESTION_TEXT );
					mHintText.setPosition( HINT_FRACTION_X, HINT_FRACTION_Y);
					mHintText.setVisible(true);
					mLandingSprite.setVisible(true);
					
					// Buttons are re-added every round because startBuild removes them from the
					// touch list.
					for (int i = 0; i < mSpritePositions.size(); i++)  // do for each resource
					{
						Sprite sp = mFractionSprites.get(i);
						addTouchSprite(sp);
					}
		        } 
			} ); 
			
		} catch (Exception e) {
        	Log.e (TAG, "caught exception!!!");
			Debug.e(e);
		}
	}
	
	
	
	/**
	 * Draws the current circle split into equal outline wedges; removeGameSprites first clears the
	 * previous round's wedges.
	 */
	protected void showSelectSprites( final int spriteCountIndex )
	{
    	try {
    		mHelpText = R.string.HelpBuildText1;
    		removeGameSprites();
			float x = CIRCLE_X;
			float y = CIRCLE_Y;
			float radius = 150;
			mSpriteCount = spriteCountIndex + MIN_DENOMINATOR;
			// E.g. a denominator of 6 gives six wedges at 0°, 60°, …, 300°.
			double angle = 360.0 / mSpriteCount;
			
			ITextureRegion tr = mFractionSpriteResources.get(spriteCountIndex).mTR;
			
			float height = tr.getHeight();
			
			// Lowers the wedge so its base point (radius, height) lands on the circle center: y +
			// height = CIRCLE_Y + 150.
			y += ( radius - height);
			
			ITextureRegion wedgeTR = mFractionSpriteResources.get(spriteCountIndex).mTR.getTextureRegion(0);

			for ( int i = 0; i < mSpriteCount; i++ )
			{
				Sprite resFraction = new Sprite(x, y, wedgeTR, mObjectMgr);
				
				double degrees = i * angle;
				// rotate around the base of the circle object
				resFraction.setRotationCenter( radius, height );
				resFraction.setRotation( (float)degrees);
				
				// add sprite to list
				addGameSprite(resFraction, false);
			}
		} catch (Exception e) {
        	Log.e (TAG, "caught exception!!!");
			Debug.e(e);
		}
	}
	

	/**
	 * The correct button flies to the landing spot over DELAY seconds; 2.3 s later it returns to
	 * its slot and the build step begins.
	 */
	protected void startBuild( final Sprite button)
	{
		mActivity.playSound( mMySharedResources.mGreatSound );
		// Removes any modifier still running on the button before the flight is registered.
		button.clearEntityModifiers();	
		float startx = button.getX();
		float starty = button.getY();
		button.registerEntityModifier( createSplineModifier(startx, starty, mLandingSprite.getX(), mLandingSprite.getY(), DELAY ) );
		
		registerUpdateHandler( new TimerHandler( 2.3f, new ITimerCallback()
		{
			public void onTimePassed( final TimerHandler pTimerHandler )
			{
				// A one-shot timer: it unregisters itself so it cannot fire again.
				unregisterUpdateHandler(pTimerHandler);
								
		        button.clearEntityModifiers();
		        button.setPosition( startx, starty );
				// modify text
		        mHintText.setText( "Build " + mFraction.mNumerator + "/" + mFraction.mDenominator + " of the circle." );
				mHintText.setPosition( HINT_BUILD_X, HINT_BUILD_Y );  // set up for build wedges
				mLandingSprite.setVisible(false);
		        
		        // From here only the submit button and the wedges take input; the denominator
		        // buttons leave the touch list.
		        addTouchSprite( mSubmit );
		        // remove the buttons from the touch list
		        for (int i = 0; i < mSpritePositions.size(); i++)  // do for each resource
				{
		        	Sprite sprite = mFractionSprites.get( i );
					removeTouchSprite( sprite );
				}
		        // do the build step
		        buildWedges(  mFraction.mDenominator - MIN_DENOMINATOR );
		        
			} 
		}));
	}
	
	/**
	 * A draggable wedge that remembers two spots: its home in the tray and its final spot in the
	 * circle. A drop with the finger over the circle settles it at the final spot and counts it
	 * once; any other drop sends it home and uncounts it.
	 */
	class WedgeSprite extends Sprite
	{
		private float 	 mOriginalX;
		private float 	 mOriginalY;
		private boolean  mPickedup = false;
		private boolean  mInsideCircle = false;
		private double   mAngle;
		private float	 mFinalX;
		private float	 mFinalY;
		private TimerHandler mSettleTimer;
		
		public WedgeSprite(float pX, float pY,
				ITextureRegion pTextureRegion,
				VertexBufferObjectManager pVertexBufferObjectManager) {
			
			super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
			
			mOriginalX = pX;
			mOriginalY = pY;
			
			mPickedup = false;
			// Z-index 1 for resting wedges and 2 for the held one, so the dragged wedge draws on
			// top after sortChildren.
			setZIndex( 1 );  // bottom sprite for non picked up sprites
		}
		
		protected void setFinalPosition( float x, float y )
		{
			mFinalX = x;
			mFinalY = y;
		}
		
		protected void setOriginalPosition( float x, float y)
		{
			mOriginalX = x;
			mOriginalY = y;
			this.setX(x);
			this.setY(y);
		}
		
		protected void setFinalRotationCenter( float x, float y)
		{
			this.mRotationCenterX = x;
			this.mRotationCenterY = y;
		}
		
		@Override
		public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
                final float pTouchAreaLocalY) {
			
			switch(pSceneTouchEvent.getAction())
			{
				// A fresh grab must pass checkInside; returning false reports the touch as not
				// handled.
				case TouchEvent.ACTION_DOWN:
					
					// determine if we are within the wedge
					if ( !mPickedup )
					{
						if (checkInside( pTouchAreaLocalX, pTouchAreaLocalY ))
						{
							mActivity.playSound( mMySharedResources.mSFSelect );
							// pick up the sprite
							mPickedup = true;
							// for display order
							setZIndex( 2 );  // top most sprite for picked up sprite
							FracBuildScene.this.sortChildren();  // sort the children by zIndex
						}
						else
						{
							return false;
						}
					}
					else
					{
						// grabbed again while it settles from its drop: stop the settle
						FracBuildScene.this.unregisterUpdateHandler( mSettleTimer );
						clearEntityModifiers();
					}
					break;
					
				case TouchEvent.ACTION_MOVE:

					// Keeps the rotation center, the wedge tip, under the finger while it is held.
					float x = pSceneTouchEvent.getX() - getRotationCenterX();
					float y = pSceneTouchEvent.getY() - getRotationCenterY();   // center
					
					if ( mPickedup )
					{	
						// set position
						setPosition(x, y);
					}
					
					break;
					
				case TouchEvent.ACTION_UP:
					// Current spot, used as the start of the settle animation.
					float startX = getX();
					float startY = getY();
					
					// for display order
					setZIndex( 1 );  // bottom sprite for non picked up sprites
					FracBuildScene.this.sortChildren();  // sort the children by zIndex
					
					// Uses the finger position, not the wedge bounds. mInsideCircle stops double
					// counting, so dropping the same wedge inside twice still adds only one.
					if ( mCircleSprite.contains( pSceneTouchEvent.getX(), pSceneTouchEvent.getY()) )
					{
						if ( !mInsideCircle )
						{
							mInsideCircle = true;
							mFinishedCount++;
						}
						// Every wedge shares one final position; its pre-set rotation decides
						// which slice of the circle it fills.
						spriteMoveBtwnTwoPoints( startX, startY, mFinalX, mFinalY);
					}
					else
					{
						if (mInsideCircle)
						{
							mInsideCircle = false;
							mFinishedCount--;
						}
						spriteMoveBtwnTwoPoints( startX, startY, mOriginalX, mOriginalY);
					}

					break;
			}
			
			return true;
		}

		/**
		 * For wedges of 180° and 120° (denominators 2 and 3) any point in the sprite counts.
		 * Smaller wedges compare tan(angle) with the slope from the touch point to the texture's
		 * bottom-right corner. E.g. at 45° with a 300×106 texture, a touch at (200, 50) gives
		 * 56/100 = 0.56 ≤ 1, which counts as inside.
		 */
		private boolean checkInside( final float x, final float y )
		{
			// 180 degrees always inside
			if ( mAngle == 180.0)
			{
				return true;
			}
			// 120 degrees always inside
			else if (mAngle == 120.0)
			{
				return true;
			}
			else
			{
				// smaller wedges: compare against the wedge edge slope
				return ( Math.tan( Math.toRadians(mAngle)) >= (getHeight() - y) / (getWidth() - x));					
			}
		}
		
		
		// moves the sprite from the starting point (x,y) to final position
		void spriteMoveBtwnTwoPoints( final float x, final float y, final float finalX, final float finalY)
		{
			// Animates for 0.3 s, then a timer snaps to the exact spot and clears mPickedup. Until
			// that fires, a new ACTION_DOWN takes the re-grab branch, which cancels mSettleTimer.
			clearEntityModifiers();				
			float delay = 0.3f;
			registerEntityModifier( createSplineModifier(x, y, finalX, finalY, delay ) );
			
			// settle at the final position after the delay
			mSettleTimer = new TimerHandler( delay, new ITimerCallback()
			{
				public void onTimePassed( final TimerHandler pTimerHandler )
				{
					FracBuildScene.this.unregisterUpdateHandler(pTimerHandler);
					setPosition( finalX, finalY);
					mPickedup = false;
				}
			});
			FracBuildScene.this.registerUpdateHandler( mSettleTimer );
		}
	};
	
	
	
	

	/**
	 * Lays the draggable wedges out in a tray of columns right of the circle, each pre-rotated to
	 * its own slice, and resets mFinishedCount.
	 */
	protected void buildWedges( final int spriteCountIndex )
	{
		mHelpText = R.string.HelpBuildText2;
		
		int ROW_MARGIN = ( mSpriteCount == 6 ) ? 70 : 50;
		final int COLUMN_MARGIN = 40;
		
		// E.g. 8 slices: 3 rows, 8 / 3 = 2 columns plus 1 for the remainder, giving 3 columns
		// starting at x 650. 4 slices: 2 rows by 2 columns starting at x 700.
		int ROWS = (mSpriteCount > 4) ? 3 : 2;
		int COLUMNS = mSpriteCount / ROWS;
		int REMAIN = mSpriteCount % ROWS;
		if ( REMAIN != 0 )
			COLUMNS++;
		
		float x;
		float y;
		
		int rowTotal;

		int rotationIndex = 0;

		float[] objCenterPosBefore = new float[2];
		float[] objCenterPosAfter = new float[2];
		
		float centerCircleX;
		float radius = 150;
		// rotate around the base of the circle object
		float height = mFractionSpriteResources.get(spriteCountIndex).mTR.getHeight();
		float width = mFractionSpriteResources.get(spriteCountIndex).mTR.getWidth();
		
		// base of circle
		float y2 = CIRCLE_Y + ( radius - height);
		
		x = (COLUMNS > 2) ? 650 : 700;
		
		// end position calculations
		centerCircleX = CIRCLE_X;
		double degrees = 360.0 / mSpriteCount;

        for ( int j = 0; j < COLUMNS; j++ )
        {
			// the columns and rows
			rowTotal = (j + 1) * ROWS <= mSpriteCount ? ROWS : mSpriteCount % ROWS;
			
			// Centers the column vertically: camera height minus the gaps and wedge heights,
			// halved.
			y = (SimplyAEActivity.CAMERA_HEIGHT - ( (rowTotal - 1) * ROW_MARGIN ) - (rowTotal * height)) / 2;
			
            for ( int i = 0; i < rowTotal; i++)
            {
				ITextureRegion wedgeTR = mFractionSpriteResources.get(spriteCountIndex).mTR.getTextureRegion(1);
				WedgeSprite resFraction = new WedgeSprite(x, y, wedgeTR, mObjectMgr);
				
				addGameSprite(resFraction, true);

				// Slice angle for checkInside.
				resFraction.mAngle = degrees;
				resFraction.setFinalPosition( centerCircleX, y2);
				
				// create wedge label for rotation about its center
				ITextureRegion labelTR = mFractionSymbol.mTR.getTextureRegion( spriteCountIndex );
				float labelX, labelY;
				double angleDegToRad = Math.toRadians(degrees/2);
				
				// Two or three slices put the label at the texture center. Smaller slices put it
				// two thirds of the radius out along the bisector. E.g. 4 slices (height 150): 150
				// × (1 − cos45° × 2/3) ≈ 79.3 for both x and y.
				if ( mSpriteCount <=3 )
				{
					labelX = width / 2;
					labelY = height / 2;
				}
				else
				{
					labelX = (float)( radius * (1.0 - Math.cos( angleDegToRad) * 2.0 / 3.0) );  // measure in x
					labelY = (float)( height - radius * Math.sin(angleDegToRad) * 2.0 / 3.0 );  // measure in y
				}
				
				Sprite resLabel = new Sprite( labelX - labelTR.getWidth() / 2 , labelY - labelTR.getHeight() / 2, labelTR, mObjectMgr);
				resFraction.attachChild( resLabel );
				
				// center of object pre-rotation
				resFraction.getSceneCenterCoordinates(objCenterPosBefore);
				resFraction.setRotationCenter( radius, height );
				// Each wedge turns by another slice angle; the label is turned back by the same
				// amount so it stays upright.
				resFraction.setRotation( (float)-(degrees * rotationIndex)  );

				// center of rotated object to determine position offset
				resFraction.getSceneCenterCoordinates(objCenterPosAfter);
				// 'correct' the rotation on the label
				resLabel.setRotation( (float)(degrees * rotationIndex) );
				rotationIndex++;
				// adjust to actual position, offset by one
				float xPlaceCorrect = objCenterPosAfter[0] - objCenterPosBefore[0] + 1;
				float yPlaceCorrect = objCenterPosAfter[1] - objCenterPosBefore[1] + 1;
			
				resFraction.setOriginalPosition( x - xPlaceCorrect, y - yPlaceCorrect);
				// Next wedge one row down; after the column, x moves right by 40 + 150.
				y += ROW_MARGIN + height;
            }
			x += COLUMN_MARGIN + radius;
        }
		// Orders the new wedges by z-index.
		sortChildren();

		// All new wedges start outside the circle.
		mFinishedCount = 0;
	}

	
	
	// end build
	private void onSubmit()
	{
		
		mActivity.playSound(mMySharedResources.mSFSelect);
		
		// check the fraction
		if ( mFinishedCount == mFraction.mNumerator )
		{
			removeTouchSprite( mSubmit );
			mReadyForTouch = false;
			mActivity.playSound( mMySharedResources.mGameFinishSound );
			// display gr8
			mAnswer.setText( FracSharedResources.mGr8_text[mGr8Index] + "!");			
			// Cycles through the praise strings, wrapping to 0 after the last.
			mGr8Index = (++mGr8Index < FracSharedResources.mGr8_text.length) ? mGr8Index: 0;
			mAnswer.setVisible( true );
			mRight.setVisible( true );
			registerUpdateHandler( new TimerHandler( 1.5f, new ITimerCallback()
				{
					public void onTimePassed( final TimerHandler pTimerHandler )
					{
						unregisterUpdateHandler(pTimerHandler);
						mRight.setVisible( false );
						mAnswer.setVisible( false );
						// After 1.5 s the next shuffled fraction is taken, wrapping to the first,
						// and createGameSprites rebuilds the round.
						mFractionIndex = (++mFractionIndex < mFractions.size()) ? mFractionIndex: 0;						
						createGameSprites();
						
						mReadyForTouch = true;
					}
				}));
		}
		else  // incorrect answer
		{
			// display wrong
			mAnswer.setText( FracSharedResources.mWrong_text[mWrongIndex]);	
			mWrongIndex = (++mWrongIndex < FracSharedResources.mWrong_text.length) ? mWrongIndex: 0;			
			mAnswer.setVisible( true );
			mWrong.setVisible( true );
			registerUpdateHandler( new TimerHandler( 1.5f, new ITimerCallback()
			{
				public void onTimePassed( final TimerHandler pTimerHandler )
				{
					unregisterUpdateHandler(pTimerHandler);
					mReadyForTouch = true;
					mWrong.setVisible( false );
					mAnswer.setVisible( false );
				}
			}));
		}
	}
}
