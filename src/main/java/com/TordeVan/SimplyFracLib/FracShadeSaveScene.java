/*
 * Runs a quiz in which the player shades squares to show a given fraction and then presses submit.
 * createSceneSprites builds the fraction list in shuffled order, plus the submit button, the
 * right/wrong marks, the feedback text and the question text. createGameSprites then lays out one
 * square per denominator unit. Tapping a square toggles its shading and updates the shaded count,
 * and submit compares that count with the numerator. A right answer moves to the next fraction
 * after 1.5 seconds. A wrong one shows a message and then lets the player keep editing the same
 * squares.
 */
package com.TordeVan.SimplyFracLib;

import android.graphics.Point;
import android.util.Log;

import com.TordeVan.SimplyAELib.SimplyAEActivity;
import com.TordeVan.SimplyAELib.SimplyAEScene;
import com.TordeVan.SimplyAELib.SimplyButtonSprite;
import com.TordeVan.SimplyAELib.SimplySpriteResource;

import java.util.ArrayList;
import java.util.Collections;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.debug.Debug;

public class FracShadeSaveScene extends SimplyAEScene {
	private static final String TAG = "FracShadeSaveScene";
	/**
	 * Fractions run from 1/2 to 8/8 with numerators up to and including the denominator, so 35
	 * questions, some of which are whole like 4/4.
	 */
	private static final int MAX_DENOMINATOR = 8;
	private static final int MIN_DENOMINATOR = 2;
	
	/**
	 * The question text is built once and then changed with setText. The callout is placed
	 * relative to the right end of this padded text.
	 */
	private static final String QUESTION_TEXT = "Shade the squares to:          ";
	/**
	 * Placeholder whose length sets how many characters later setText calls on the feedback text
	 * can hold.
	 */
	private static final String ANSWER_TEXT = "#############################";
	
	//resources
	private FracSharedResources mMySharedResources;
	protected SimplySpriteResource mSquare;
	protected SimplySpriteResource mSquareShaded;
	
	//game vars
	private ArrayList<Integer> mFractionIndeces;
	private ArrayList<Fraction> mFractions;
	private Fraction mFraction;
	private int mFractionIndex;
	/**
	 * Number of squares shaded right now, from 0 up to the denominator.
	 */
	private int mSelected;
	
	//great text 
	private int mGr8Index;
	private int mWrongIndex;

	//sprites
	private Text mQuestion;
	private Text mAnswer;
	private SimplyButtonSprite mSubmit;	
	private Sprite mRight;
	private Sprite mWrong;
	
	@Override
	public void loadResources() {
		try{
			mMySharedResources = ((FracMainActivity)mActivity).getSharedResources();
			mBackground = mMySharedResources.mBackground;
			
			//create the sprites
			mSquare = new SimplySpriteResource(150, 150, "f_square", true);
			mSquareShaded = new SimplySpriteResource(150, 150, "f_square_shaded", true);
			
			mRow = 2;
			// Margins of 1 px leave the squares almost touching.
			mRowMargin = 1;
			mColumnMargin = 1;
			mColumn = 4;
			mSpriteMaxWidth = (int)mSquare.mTR.getWidth();
			mSpriteMaxHeight = (int)mSquare.mTR.getHeight();
			mSpriteStartX = calcSpriteStartX(mColumn, mColumnMargin, 1.0f) - mSpriteMaxWidth/2.0f;
			mSpriteStartY = 200f;

		}catch(Exception e){
			Log.e(TAG, "caught exception!!!");
			Debug.e(e);
		}
	}
	
	@Override
	public boolean isLoaded() {
		return (SimplySpriteResource.IsLoaded());
	}

	@Override
	public void unloadResources() {
		try {
			SimplySpriteResource.UnLoad();
		} catch (Exception e) {
			Debug.e(e);
		}
	}

	@Override
	protected void createSceneSprites() {
		try{
			//set the help text
			mHelpText = R.string.HelpShadeText;
			createHelpButton(mMySharedResources.mHelp.mTR);

			this.createQuitButton(mMySharedResources.mQuit.mTR);
			
			mFractions = new ArrayList<Fraction>();
			for(int den=MIN_DENOMINATOR; den<=MAX_DENOMINATOR; den++)
				for(int num=1; num<=den; num++)
						mFractions.add(new Fraction(num, den));
			// Questions are asked in this shuffled order, not in the order they were built.
			mFractionIndeces = new ArrayList<Integer>();
			for(int i=0; i<mFractions.size(); i++)
				mFractionIndeces.add(i);
			Collections.shuffle(mFractionIndeces);
			mGr8Index = 0;
			mWrongIndex = 0;
			
			//create submit button
			float x = 400;
			float y = 550;
			// The button is created here but not attached; a square toggle adds it, so submit
			// shows only after the player has shaded something.
			mSubmit = new SimplyButtonSprite(x, y, this.mMySharedResources.mSubmit.mTR, mObjectMgr){
				@Override
				public void onClick() {
					onSubmit();
				}
			};
			//create right
			x += mSubmit.getWidth()+50;
			mRight = new Sprite(x, y, this.mMySharedResources.mRightResource.mTR, mObjectMgr);
			this.attachChild(mRight);
			mRight.setVisible(false);

			//create wrong
			mWrong = new Sprite(x, y, this.mMySharedResources.mWrongResource.mTR, mObjectMgr);
			this.attachChild(mWrong);
			mWrong.setVisible(false);			

			//create great text
			mAnswer = new Text(x+mRight.getWidth()+25, y, mMySharedResources.mFont, ANSWER_TEXT, new TextOptions(HorizontalAlign.CENTER), mObjectMgr);
			this.attachChild(mAnswer);
			mAnswer.setVisible(false);

			//create question text
			y = 50;
			mQuestion = new Text(0, 0, mMySharedResources.mFont, QUESTION_TEXT+"#/#", new TextOptions(HorizontalAlign.CENTER), mObjectMgr);
			x = (SimplyAEActivity.CAMERA_WIDTH-mQuestion.getWidth()) / 2.0f ;			
			mQuestion.setPosition(x, y);
			//add a callout
			ITextureRegion tr = mMySharedResources.mCalloutResource.mTR;
			// The callout sits 110 px left of the question text's right edge and is centered on
			// the text vertically.
			Sprite callout = new Sprite(x+mQuestion.getWidth()-110, y+(mQuestion.getHeight()-tr.getHeight())/2, tr, mObjectMgr);
			this.attachChild(callout);
		}catch(Exception e){
			Log.e(TAG, "caught exception!!!");
			Debug.e(e);			
		}		
	}

	private void onSubmit(){
		// The flag drops at once so a second tap cannot submit the same answer twice.
		if(mReadyForTouch){
			mReadyForTouch = false;			
			mActivity.playSound(this.mMySharedResources.mSFSelect);
			// After each submit, the player must change a square before submitting again.
			removeTouchSprite(mSubmit);
			
			// Only the count is checked, since the square count already equals the denominator:
			// for 3/5, any three of the five squares count as correct.
			if(mSelected == mFraction.mNumerator){
				mActivity.playSound(mMySharedResources.mGreatSound);
				mAnswer.setText(FracSharedResources.mGr8_text[mGr8Index]+"!");
				// Pre-increments, then wraps to 0 at the end of the array.
				mGr8Index = ++mGr8Index<FracSharedResources.mGr8_text.length?mGr8Index:0;
				mAnswer.setVisible(true);
				mRight.setVisible(true);
				this.registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback() {                 
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler){
						unregisterUpdateHandler(pTimerHandler);
						mRight.setVisible(false);
						mAnswer.setVisible(false);
						
						//next fractions
						mFractionIndex++;
						// Wraps to the start of the shuffled order after the last fraction.
						mFractionIndex = mFractionIndex<mFractions.size()?mFractionIndex:0;
						//this will start game sprites
						createGameSprites();
					}
				}));		
			}else{
				// On a wrong answer the same question and shading stay, and touch is turned back
				// on after 1.5 seconds.
				mAnswer.setText(FracSharedResources.mWrong_text[mWrongIndex]);
				mWrongIndex = ++mWrongIndex<FracSharedResources.mWrong_text.length?mWrongIndex:0;
				mAnswer.setVisible(true);
				mWrong.setVisible(true);
				this.registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback() {                 
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler){
						unregisterUpdateHandler(pTimerHandler);
						mReadyForTouch = true;
						mWrong.setVisible(false);
						mAnswer.setVisible(false);
					}
				}));		
			}
		}
	}

	@Override
	protected void createGameSprites() {
		try{
			// This runs for the first question and again after each correct answer, clearing the
			// old squares first.
			removeGameSprites();
			mRight.setVisible(false);
			mWrong.setVisible(false);
			//unblock touch events
			mReadyForTouch = true;
			//get a question
			mFraction = mFractions.get(mFractionIndeces.get(mFractionIndex));
			mQuestion.setText(QUESTION_TEXT+mFraction.mNumerator+"/"+mFraction.mDenominator);
			// The question text is reused, so it is attached only the first time.
			if(!mQuestion.hasParent())
				attachChild(mQuestion);
			//start with selected at 0
			mSelected = 0;
			buildSquares(mFraction.mNumerator, mFraction.mDenominator);
		}catch(Exception e){
			Log.e(TAG, "caught exception!!!");
			Debug.e(e);			
		}		
	}
	
	private void buildSquares(int num, int den){
		// One square per denominator unit, up to 8, each placed at the next layout position.
		for(int i=0; i<den; i++){
			Point position = mSpritePositions.get(i);
			ShadeSprite square = new ShadeSprite(position.x, position.y, this.mSquare.mTR, mObjectMgr);
			addGameSprite(square, true);
		}
	}

	class ShadeSprite extends Sprite {
		private boolean mPickedup = false;
		private boolean mShaded = false;		
		private Sprite mShadedSquare;
		
		public ShadeSprite(float pX, float pY, ITextureRegion mtr, 
				VertexBufferObjectManager pVertexBufferObjectManager) {
			super(pX, pY, mtr, pVertexBufferObjectManager);
			this.setZIndex(1);

			// The shaded image is an overlay child, so it moves with the square and only needs to
			// be shown or hidden.
			mShadedSquare = new Sprite(0,0, mSquareShaded.mTR, mObjectMgr);
			this.attachChild(mShadedSquare);
			mShaded = false;
			mShadedSquare.setVisible(mShaded);
		}

		@Override
		public boolean onAreaTouched(TouchEvent pSceneTouchEvent, 
				float pTouchAreaLocalX, float pTouchAreaLocalY) {
			if(mReadyForTouch){
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					if (!mPickedup){
						mActivity.playSound(mMySharedResources.mSFSelect);
						mPickedup = true;   
						// Raises the pressed square above the others.
						this.setZIndex(2);
						FracShadeSaveScene.this.sortChildren();
					}
					break;
				case TouchEvent.ACTION_UP:
					if (mPickedup) {
						mPickedup = false;
						if (this.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())){
							// Brings back the submit button if an earlier submit removed it.
							if(!mSubmit.hasParent())
								addTouchSprite(mSubmit);
							// Each release inside the square flips its shading, so the count goes
							// up or down by one to stay in step with the visible shading.
							mShaded = !mShaded;
							mShadedSquare.setVisible(mShaded);
							if(mShaded)
								mSelected++;
							else
								mSelected--;
						}
					}
					break;
				}
			}
			return true;
		}
	}
}
