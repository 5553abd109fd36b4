/*
 * Runs a quiz in which a set of objects is shown with some of them colored, and the player picks
 * the matching fraction from four buttons. loadResources sets up the object texture and the grid
 * layout, and createSceneSprites builds the fixed UI and shuffles the question and object orders.
 * createGameSprites then builds one question: it draws the objects and fraction buttons and turns
 * touch on. A correct tap turns touch off, shows the frame on that button and calls
 * createGameSprites again after one second. A wrong tap shakes the button.
 */
package com.TordeVan.SimplyFracLib;

import android.graphics.Point;
import android.util.Log;

import com.TordeVan.SimplyAELib.SimplyAEActivity;
import com.TordeVan.SimplyAELib.SimplyAEScene;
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

public class FracSetsScene extends SimplyAEScene {
	private static final String TAG = "FracSetsScene";
	/**
	 * Questions cover each fraction num/den with 3 <= den <= 8 and 2 <= num < den, so 21
	 * fractions, and no question needs more than 8 objects.
	 */
	private static final int MIN_NUMERATOR = 2;
	private static final int MIN_DENOMINATOR = 3;
	private static final int MAX_DENOMINATOR = 8;
	private static final int BUTTON_COUNT = 4;
	private static final String QUESTION_TEXT = "What is the fraction of the colored objects?";
	
	//resources
	private FracSharedResources mMySharedResources;
	/**
	 * Object images come in pairs: tile 2k is the plain version of object k and tile 2k+1 is its
	 * colored version.
	 */
	private SimplyTiledSpriteResource mObjectsResources;
	
	//game vars
	private ArrayList<Integer> mFractionIndeces;
	private ArrayList<Fraction> mFractions;
	private Fraction mFraction;
	/**
	 * This is a position in the shuffled mFractionIndeces, not an index into mFractions. It wraps
	 * to 0 after the last entry, so the same shuffled order repeats.
	 */
	private int mFractionIndex;
	
	/**
	 * Shuffled object numbers, one per tile pair. mObjectIndex walks this list and wraps on its
	 * own, apart from the fraction index.
	 */
	private ArrayList<Integer> mObjectIndeces;
	private int mObjectIndex;

	//modifiers
	private SequenceEntityModifier mShakeModifier;

	//sprites
	private Text mQuestion;
	private Sprite mButtonFrame;
	
	@Override
	public void loadResources() {
		try{
			mMySharedResources = ((FracMainActivity)mActivity).getSharedResources();		
			int columns = MAX_DENOMINATOR;
			int rows = BUTTON_COUNT;
			// An 8 by 4 grid gives 32 tiles, which is 16 plain/colored object pairs.
			mObjectsResources = new SimplyTiledSpriteResource(1000, 500, "f_objects.png", columns, rows);

			mBackground = mMySharedResources.mBackground;
			
			// Two rows of four columns give the at most 8 objects of a question their places.
			mRow = 2;
			mRowMargin = 30;
			mColumnMargin = 20;
			mColumn = 4;
			mSpriteMaxWidth = (int)mObjectsResources.mTR.getWidth();
			mSpriteMaxHeight = (int)mObjectsResources.mTR.getHeight();
			mSpriteStartX = calcSpriteStartX(mColumn, mColumnMargin, 1.0f) - mSpriteMaxWidth/2.0f;
			mSpriteStartY = 200f;
		}catch(Exception e){
			Log.e(TAG, "caught exception!!!");
			Debug.e(e);
		}
	}
	
	@Override
	public boolean isLoaded() {
		return (SimplySpriteResource.IsLoaded() && mObjectsResources.isLoaded());
	}

	@Override
	public void unloadResources() {
		try {
			SimplySpriteResource.UnLoad();
			mObjectsResources.unLoad();
		} catch (Exception e) {
			Debug.e(e);
		}
	}

	@Override
	protected void createSceneSprites() {
		try{
			//set the help text
			mHelpText = R.string.HelpSetsText;
			createHelpButton(mMySharedResources.mHelp.mTR);
			
			createQuitButton(mMySharedResources.mQuit.mTR);
			
			//build the question array
			mFractionIndeces = new ArrayList<Integer>();
			mObjectIndeces = new ArrayList<Integer>();
			mFractions = new ArrayList<Fraction>();
			
			mFractionIndex = 0;
			mObjectIndex = 0;
			int index = 0;
			
			for(int den=MIN_DENOMINATOR; den<=MAX_DENOMINATOR; den++){
				for(int num=MIN_NUMERATOR; num<den; num++){
					mFractions.add(new Fraction(num,den));
					mFractionIndeces.add(index++);
				}
			}
			// Half the tile count, because each object uses two tiles.
			for(int i=0; i<mObjectsResources.mTR.getTileCount()/2; i++){
				mObjectIndeces.add(i);
			}
			Collections.shuffle(mFractionIndeces);
			Collections.shuffle(mObjectIndeces);

			//initialize the shake modifier
			MoveByModifier leftModifier = new MoveByModifier(0.1f, 15f, 0f);
			MoveByModifier rightModifier = new MoveByModifier(0.1f, -15f, 0f);
			// Moves right 15 then left 15, twice, so the button ends where it started. The
			// repeated steps are deep copies because each modifier instance keeps its own elapsed
			// time.
			mShakeModifier = new SequenceEntityModifier(
					leftModifier, rightModifier,
					leftModifier.deepCopy(), rightModifier.deepCopy()
					);

			//create question text
			mQuestion = new Text(0, 0, mMySharedResources.mFont, QUESTION_TEXT, new TextOptions(HorizontalAlign.CENTER), mObjectMgr);
			float questionY = 50;
			float questionX = (SimplyAEActivity.CAMERA_WIDTH-mQuestion.getWidth()) / 2.0f ;
			mQuestion.setPosition(questionX, questionY);
			this.attachChild(mQuestion);

			//button cursor
			mButtonFrame = new Sprite(0,0, mMySharedResources.mButtonFrameResource.mTR, mObjectMgr);
			this.attachChild(mButtonFrame);
			// Z-index 3 puts the frame over the buttons at 1, but only once sortChildren runs in
			// onRight.
			mButtonFrame.setZIndex(3);
			//this is to make sure it is on top
			mButtonFrame.setVisible(false);	

		}catch(Exception e){
			Log.e(TAG, "caught exception!!!");
			Debug.e(e);			
		}		
	}

	@Override
	protected void createGameSprites() {
		try{
			// The near-zero timer rebuilds the question on the scene's update loop; the handler
			// unregisters itself so it fires once.
			this.registerUpdateHandler(new TimerHandler(0.001f, new ITimerCallback() {                 
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler){
					unregisterUpdateHandler(pTimerHandler);
					removeGameSprites();

					// Two-step lookup: the shuffled list gives the index into mFractions for the
					// current question.
					mFraction = mFractions.get(mFractionIndeces.get(mFractionIndex));
					buildObjects();
					buildFractionButtons();
					mReadyForTouch = true;
				}
			}));		

		}catch(Exception e){
			Log.e(TAG, "caught exception!!!");
			Debug.e(e);			
		}		
	}
	
	private void buildObjects(){
		// Converts the object number into the tile index of its plain image; the colored image is
		// the next tile.
		int objectIndex = (mObjectIndeces.get(mObjectIndex))*2;
		// The loop starts with the colored tile and switches to the plain one once i reaches the
		// numerator, so for 3/5 three colored and then two plain objects are drawn.
		ITextureRegion tr = mObjectsResources.mTR.getTextureRegion(objectIndex+1);
		for(int i=0; i<mFraction.mDenominator; i++){
			Point position = mSpritePositions.get(i);
			if(i>=mFraction.mNumerator)
				tr = mObjectsResources.mTR.getTextureRegion(objectIndex);
			Sprite object = new Sprite(position.x,  position.y, tr, mObjectMgr);
			addGameSprite(object,false);			
		}
	}
	
	/*
	 * builds the 4 buttons choices in the bottom row
	 */
	private void buildFractionButtons(){
		int margin = 80;
		float w = mMySharedResources.mButtonResource.mTR.getWidth();
		// Centers the row: the total width of four buttons plus three 80 px gaps is taken from the
		// camera width and halved.
		float x = (SimplyAEActivity.CAMERA_WIDTH - (BUTTON_COUNT-1)*margin - BUTTON_COUNT*w)/2.0f;
		float y = 580f;
		
		//build fractions list
		ArrayList<Fraction> fractions = new ArrayList<Fraction>();		
		fractions.add(mFraction);
		// The second choice is normally the complement, e.g. 3/8 gives 5/8. When the complement
		// equals the answer, as with 2/4, it uses num-1 over den (1/4) so no choice repeats.
		if(mFraction.mDenominator-mFraction.mNumerator != mFraction.mNumerator)		
			fractions.add(new Fraction(mFraction.mDenominator-mFraction.mNumerator, mFraction.mDenominator));
		else
			fractions.add(new Fraction(mFraction.mNumerator-1, mFraction.mDenominator));
		// For 3/8 the remaining choices are 5/7 and 3/9, so the button set is 3/8, 5/8, 5/7 and
		// 3/9 before shuffling.
		fractions.add(new Fraction(mFraction.mDenominator-mFraction.mNumerator, mFraction.mDenominator-1));
		fractions.add(new Fraction(mFraction.mNumerator, mFraction.mDenominator+1));
		// Shuffling puts the correct answer on a random button each time.
		Collections.shuffle(fractions);
		
		for(int i=0; i<BUTTON_COUNT; i++){
			FractionSprite object = new FractionSprite(x, y, mMySharedResources.mButtonResource.mTR, fractions.get(i), mObjectMgr);
			addGameSprite(object, true);
			x += margin+w;			
		}
	}

	/**
	 * A button that shows one fraction. A tap counts only when it is pressed and then released
	 * inside the button.
	 */
	class FractionSprite extends Sprite {
		private boolean mPickedup = false;
		protected int mNumerator;
		protected int mDenominator;
		
		public FractionSprite(float pX, float pY, ITextureRegion mtr, Fraction fraction, 
				VertexBufferObjectManager pVertexBufferObjectManager) {
			super(pX, pY, mtr, pVertexBufferObjectManager);	
			this.setZIndex(1);
			
			mNumerator = fraction.mNumerator;
			mDenominator = fraction.mDenominator;
			//add fraction
			Text fracValue = new Text(0, 0, mMySharedResources.mFont, mNumerator+"/"+mDenominator, new TextOptions(HorizontalAlign.CENTER), mObjectMgr);
			fracValue.setPosition((mtr.getWidth()-fracValue.getWidth()) / 2.0f, (mtr.getHeight() - fracValue.getHeight()) / 2.0f);
			this.attachChild(fracValue);
		}

		@Override
		public boolean onAreaTouched(TouchEvent pSceneTouchEvent, 
				float pTouchAreaLocalX, float pTouchAreaLocalY) {
			// Touches are ignored while mReadyForTouch is false, from a correct answer until the
			// next question is built; the event is consumed either way.
			if(mReadyForTouch){
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					if (!mPickedup)
						mPickedup = true;   
					break;
				case TouchEvent.ACTION_UP:
					if (mPickedup) {
						mActivity.playSound(mMySharedResources.mSFSelect);
						mPickedup = false;
						// Releasing outside the button cancels the tap.
						if (this.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())){
							// Answers are matched on the exact numerator and denominator, and any
							// other choice gets a fresh copy of the shake.
							if(mNumerator == mFraction.mNumerator && mDenominator == mFraction.mDenominator)
								onRight();
							else{
								//shake it
								registerEntityModifier(mShakeModifier.deepCopy());								
							}
						}
					}
					break;
				}
			}
			return true;
		}

		//right action
		private void onRight(){
			// Blocks the other buttons during the one-second pause so the question cannot advance
			// twice.
			mReadyForTouch = false;
			
			mActivity.playSound(mMySharedResources.mGreatSound);

			mButtonFrame.setPosition(this.getX()+mMySharedResources.mButtonFrameOffsetX, this.getY()+mMySharedResources.mButtonFrameOffsetY);
			mButtonFrame.setVisible(true);			
			// Re-sorting applies the frame's higher Z-index so it draws over the button.
			FracSetsScene.this.sortChildren();
			mButtonFrame.registerEntityModifier(mMySharedResources.mButtonFrameModifier.deepCopy());
			
			registerUpdateHandler(new TimerHandler(1, new ITimerCallback() {                 
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler){
					unregisterUpdateHandler(pTimerHandler);
					mButtonFrame.setVisible(false);
					
					//next question
					mFractionIndex++;
					// Both indexes wrap on their own, so the fraction and the object type change
					// together on each new question.
					mFractionIndex = mFractionIndex>=mFractions.size()?0:mFractionIndex;

					mObjectIndex++;
					mObjectIndex = mObjectIndex<mObjectIndeces.size()?mObjectIndex:0;

					createGameSprites();
				}
			}));		
		}
	}
}
