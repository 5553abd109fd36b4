/*
 * Runs a fraction-comparison round on top of SimplyAEScene. The player touches each of two beakers
 * at the height that matches its fraction, then picks <, = or > between them. createSceneSprites
 * builds the fixed sprites and the shuffled fraction groups once, and each call to
 * createGameSprites draws the next pair. BeakerSprite fills and checks its beaker, and the second
 * correct beaker reveals the operator buttons. OperatorSprite checks the choice, and a correct
 * choice starts the next round after one second. The shared flag mReadyForTouch blocks every touch
 * while an animation or timer is pending.
 */
package com.TordeVan.SimplyFracLib;

import android.util.Log;

import com.TordeVan.SimplyAELib.SimplyAEActivity;
import com.TordeVan.SimplyAELib.SimplyAEScene;
import com.TordeVan.SimplyAELib.SimplySpriteResource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.MoveByModifier;
import org.andengine.entity.modifier.ScaleAtModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;
import org.andengine.util.debug.Debug;

public class FracCompScene extends SimplyAEScene {
	private static final String TAG = "FracCompScene";

	/**
	 * The length of this string sets how many characters mTitle can hold later, because an
	 * AndEngine Text is sized from its initial string; both hints are shorter.
	 */
	private static final String HINT_TEXT = "##############################################################";
	private static final String HINT_TEXT1 = "Fill the two beakers first";
	private static final String HINT_TEXT2 = "Now compare the two fractions";

	//Horizontal scale of the beaker content, kept unchanged while filling
	private static final float SCALE_X = 1.0f;

	/**
	 * These bounds limit every generated fraction: denominators run from 2 to 8 and numerators
	 * start at 1.
	 */
	private static final int MIN_DENOMINATOR = 2;
	private static final int MAX_DENOMINATOR = 8;
	private static final int MIN_NUMERATOR = 1;

	/**
	 * Every fraction in one inner list can be compared with any other fraction in the same list by
	 * a single rule (same numerator, same denominator or equivalent).
	 */
	private ArrayList<ArrayList<Fraction>> mAllComparables;
	/**
	 * Holds the order in which groups are played, as shuffled indexes into mAllComparables;
	 * mCurrentSubListIndex walks through it and wraps back to 0.
	 */
	private ArrayList<Integer> mFractionIndeces;
	private int mCurrentSubListIndex;

	protected SimplySpriteResource mBeaker;
	protected SimplySpriteResource mContentResource;
	protected SimplySpriteResource mLinedResource;
	private FracSharedResources mMySharedResources;
	
	private Text	mTitle;
	private Line mHintLine;
	private SequenceEntityModifier mShakeModifier;
	private Sprite mButtonFrame;

	private Fraction mFraction1;
	private Fraction mFraction2;


	private OperatorSprite mLessThan;
	private OperatorSprite mEqualTo;
	private OperatorSprite mGreaterThan;
	/**
	 * Counts the beakers filled correctly in the current round; the operator buttons appear when
	 * it reaches 2.
	 */
	private int mBeakerFinished;

	private enum OPERATOR {
		LT,     // <
		EQ,     // ==
		GT,     // >
	}

	@Override
	public void loadResources() {
		try {
			mMySharedResources = ((FracMainActivity)mActivity).getSharedResources();
			mBackground = mMySharedResources.mBackground;
			
			mBeaker			= new SimplySpriteResource(230, 451, "f_beaker", true);
			mContentResource= new SimplySpriteResource(187, 394, "f_content", true);
			mLinedResource  = new SimplySpriteResource(860, 450, "f_comp_lined", true);
		} catch (Exception e) {
			Log.e(TAG, "caught exception!!!");
			Debug.e(e);
		}
	}

	@Override
	public boolean isLoaded() {
		return SimplySpriteResource.IsLoaded();
	}

	@Override
	public void unloadResources() {
		try {
			SimplySpriteResource.UnLoad();
		} catch (Exception e) {
			Debug.e(e);
		}
	}
	
	/**
	 * Builds 17 groups, each holding at least two fractions, because createGameSprites takes two
	 * distinct entries from one group.
	 */
	protected void createFractionLists() {
		mAllComparables = new ArrayList<ArrayList<Fraction>>();

		//With same numerator, bigger denominator is smaller
		//Numerators from 1 to MAX-2 (all fraction < 1)
		for (int i = MIN_NUMERATOR; i < MAX_DENOMINATOR - 1; i++) {
			// For i from 1 to 6 this builds i/(i+1) up to i/8; for example, i=1 gives 1/2 to 1/8
			// and i=6 gives only 6/7 and 6/8.
			ArrayList<Fraction> aList = new ArrayList<Fraction>();
			for (int j = i + 1; j <= MAX_DENOMINATOR; j++) {
				aList.add(new Fraction(i, j));
			}
			mAllComparables.add(aList);
		}
		
		//With same denominator, bigger numerator is greater
		for (int i = MIN_DENOMINATOR; i <= MAX_DENOMINATOR; i++) {
			// For i from 2 to 8 this builds 1/i up to i/i; for example, i=2 gives 1/2 and 2/2.
			ArrayList<Fraction> aList = new ArrayList<Fraction>();
			for (int j = 1; j <= i; j++) {
				aList.add(new Fraction(j, i));
			}
			mAllComparables.add(aList);
		}
		
		//Equivalent fractions of each base, while the denominator stays within MAX_DENOMINATOR
		ArrayList<Fraction> theBases = new ArrayList<Fraction>();
		// The loop below adds j to the base numerator and scales the denominator by the same
		// ratio: 1/2 gives 1/2, 2/4, 3/6, 4/8 and stops because 5/10 exceeds 8; 1/3 gives 1/3 and
		// 2/6; 1/4 gives 1/4 and 2/8; 2/2 gives 2/2 up to 8/8.
		theBases.add(new Fraction(1, 2));
		theBases.add(new Fraction(1, 3));
		theBases.add(new Fraction(1, 4));
		theBases.add(new Fraction(2, 2));
		for (int i = 0; i < theBases.size(); i++) {
			ArrayList<Fraction> aList = new ArrayList<Fraction>();
			int j = 0;
			// The integer division is exact for these bases, because each base denominator is a
			// whole multiple of its numerator.
			for(Fraction f = theBases.get(i); 
					f.mDenominator * (f.mNumerator + j) / f.mNumerator <= MAX_DENOMINATOR; j++) {
				int numerator = f.mNumerator + j;
				int denominator = f.mDenominator * numerator / f.mNumerator;
				aList.add(new Fraction(numerator, denominator));
			}
			mAllComparables.add(aList);
		}
		
		mFractionIndeces = new ArrayList<Integer>();
		for (int i = 0; i < mAllComparables.size(); i++) {
			mFractionIndeces.add(i);
		}
		// The group order is shuffled once per list build, so later rounds cycle through this same
		// order.
		Collections.shuffle(mFractionIndeces);
		
		mCurrentSubListIndex = 0;
	}


	@Override
	protected void createSceneSprites() {
		try {
			//Quit button
			createQuitButton(mMySharedResources.mQuit.mTR);
			// The lists must exist before createGameSprites reads them.
			createFractionLists();
			// The title is created with the placeholder text so the text can be replaced later,
			// and it is centred from the placeholder's width.
			mTitle = new Text(0, 0, mMySharedResources.mFont, HINT_TEXT, 
					new TextOptions(HorizontalAlign.CENTER), mObjectMgr);
			float x = (SimplyAEActivity.CAMERA_WIDTH - mTitle.getWidth()) / 2;
			float y = 50.0f;
			mTitle.setPosition(x, y);
			this.attachChild(mTitle);
			
			//Horizontal shake used on a wrong answer
			MoveByModifier m1 = new MoveByModifier(0.1f, 15, 0);
			MoveByModifier m2 = new MoveByModifier(0.1f, -15, 0);
			// Makes four 0.1 s moves of +15, -15, +15 and -15 pixels, so the button ends where it
			// started. The second pair are separate copies so each step is its own modifier
			// object.
			mShakeModifier =
				new SequenceEntityModifier(m1, m2, m1.deepCopy(), m2.deepCopy());
			
			//Lined number line
			ITextureRegion tr = mLinedResource.mTR;
			x = (SimplyAEActivity.CAMERA_WIDTH - tr.getWidth()) / 2;
			y = 200.0f;
			Sprite lined = new Sprite(x, y, tr, mObjectMgr);
			// Layers use z-index 0 for the lined sprite, 1 for the buttons, 2 for a pressed button
			// and 3 for the frame and hint line. Each change takes effect only after sortChildren.
			lined.setZIndex(0);
			this.attachChild(lined);
			
			tr = mMySharedResources.mButtonResource.mTR;
			x = (SimplyAEActivity.CAMERA_WIDTH - tr.getWidth()) / 2;
			//Put the < sprite
			mLessThan = new OperatorSprite(OPERATOR.LT, x, y, tr, mObjectMgr);
			this.attachChild(mLessThan);
			y += 150.0f;
			//Put the = sprite
			mEqualTo = new OperatorSprite(OPERATOR.EQ, x, y, tr, mObjectMgr);
			this.attachChild(mEqualTo);
			y += 150.0f;
			//Put the > sprite
			mGreaterThan = new OperatorSprite(OPERATOR.GT, x, y, tr, mObjectMgr);
			this.attachChild(mGreaterThan);
			
			//Frame highlighting the chosen button
			tr = mMySharedResources.mButtonFrameResource.mTR;
			mButtonFrame = new Sprite(0, 0, tr,	mObjectMgr);
			this.attachChild(mButtonFrame);
			mButtonFrame.setZIndex(3);
			mButtonFrame.setVisible(false);
			
			//Hint line, will only set position
			mHintLine = new Line(0,0,0,0, mObjectMgr);
			mHintLine.setLineWidth(10.0f);
			mHintLine.setColor(new Color(1, 128/255f, 178/255f));  //pink
			mHintLine.setZIndex(3);
			this.attachChild(mHintLine);
			mHintLine.setVisible(false);
		} catch (Exception e) {
			Log.e(TAG, "caught exception!!!");
			Debug.e(e);
		}
	}
	
	@Override
	protected void createGameSprites() {
		try {
			removeGameSprites();
			
			//Hide the comparison buttons
			if (mLessThan.isVisible()) {
				mLessThan.setVisible(false);
				mGreaterThan.setVisible(false);
				mEqualTo.setVisible(false);
				unregisterTouchArea(mLessThan);
				unregisterTouchArea(mGreaterThan);
				unregisterTouchArea(mEqualTo);
			}
			
			mBeakerFinished = 0;
			mTitle.setText(HINT_TEXT1);
			float x = (SimplyAEActivity.CAMERA_WIDTH - mTitle.getWidth()) / 2;
			mTitle.setX(x);

			// Shuffling reorders the stored group in place, so the first two entries form a random
			// distinct pair; every group has at least two entries, so get(1) exists.
			List<Fraction> subList = mAllComparables.get(mFractionIndeces.get(mCurrentSubListIndex));
			Collections.shuffle(subList);
			mFraction1 = subList.get(0);
			mFraction2 = subList.get(1);
			
			//Put the two beakers
			x = mLessThan.getX() - mBeaker.mTR.getWidth() - 100;
			float y = mLessThan.getY();
			BeakerSprite aBeaker1 = new BeakerSprite(x, y, mFraction1);
			this.addGameSprite(aBeaker1, true);

			x = mLessThan.getX() + mLessThan.getWidth() + 100;
			BeakerSprite aBeaker2 = new BeakerSprite(x, y, mFraction2);
			this.addGameSprite(aBeaker2, true);

			mReadyForTouch = true;
			// Moves to the next group and wraps to 0 after the last one, the 17th.
			mCurrentSubListIndex = ++mCurrentSubListIndex >= mAllComparables.size() ? 0 : mCurrentSubListIndex; 
		} catch (Exception e) {
			Log.e(TAG, "caught exception!!!");
			Debug.e(e);
		}
	}
	
	//Internal class used only by the game scene
	class BeakerSprite extends Sprite {
		/**
		 * Set on a touch down and cleared on the matching touch up, so a fill happens only after a
		 * full press whose release lands on the beaker.
		 */
		private boolean mDownTouched = false;
		private int mNumerator;
		private int mDenominator;
		/**
		 * Holds how many of the mDenominator parts the last touch selected; it is compared with
		 * mNumerator once the fill animation ends.
		 */
		private int mTouchedScale;
		private int mWrongTimes;
		private int mHintTimes;
		private boolean mHintVisible;
		Sprite  mContent;
	
		public BeakerSprite(float pX, float pY, Fraction fraction) {
			super(pX, pY, mBeaker.mTR, mObjectMgr);
			
			mNumerator = fraction.mNumerator;
			mDenominator = fraction.mDenominator;
			mWrongTimes = 0;
			
			//Use beaker heightas measure, set up mContent's scale center
			float y = mBeaker.mTR.getHeight() - mContentResource.mTR.getHeight();
			//The content sits inside the beaker, with a fixed offset from its edges
			mContent = new Sprite(21.4f, y - 4.009f, 
					mContentResource.mTR, mObjectMgr);
			// The content scales around its bottom edge, so it grows upward from empty, which is
			// scale 0.
			mContent.setScaleCenterY(mContentResource.mTR.getHeight());
			mContent.setScaleY(0.0f);
			this.attachChild(mContent);

			Text text =	new Text(0, 0, mMySharedResources.mFont, mNumerator + "/" + mDenominator, 
					new TextOptions(HorizontalAlign.CENTER), mObjectMgr);
			text.setPosition(100, -80);
			this.attachChild(text);

			//Put the lines which ususally indicates distances
			float x = mContent.getX();
			// Draws mDenominator tick lines from the content's top edge downward, labelled from
			// mDenominator down to 1; for a denominator of 4, the labels read 4, 3, 2, 1 from the
			// top and the bottom edge has no tick.
			float deltaY = mContent.getHeight() / mDenominator;
			y = mContent.getY();
			for (int i = 0; i < mDenominator; i++) {
				Line aLine = new Line(x + 5, y, x + 100, y, mObjectMgr);
				aLine.setLineWidth(5);
				aLine.setColor(Color.BLACK);
				aLine.setZIndex(0);
				this.attachChild(aLine);
				
				Text itemText =	new Text(0, 0, mMySharedResources.mSmallestFont, 
						"" + (mDenominator - i), 
						new TextOptions(HorizontalAlign.CENTER), mObjectMgr);
				itemText.setPosition(x - 25 - itemText.getWidth() / 2, y - 10);
				this.attachChild(itemText);
					
				y += deltaY;
			}
		}

		@Override
		public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
				float pTouchAreaLocalX, float pTouchAreaLocalY) {
			// While mReadyForTouch is false, touches on either beaker and on the buttons are
			// ignored.
			if (mReadyForTouch) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					if (!mDownTouched) {
						mDownTouched = true;
					}
					
					break;
				case TouchEvent.ACTION_UP:
					if (mDownTouched) {
						mDownTouched = false;
						if (contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
							mReadyForTouch = false;
							//Calculate which part of beaker this touch is located
							float contentBottom = mContent.getHeight() + mContent.getY();
							float percent = (contentBottom - pTouchAreaLocalY) / mContent.getHeight();
							if (percent > 1) {
								percent = 1;
							}
							mTouchedScale = Math.round(percent * mDenominator);
	    					// Animates the vertical scale from 0 to the chosen share over 0.5 s,
	    					// anchored at the content's bottom edge.
	    					ScaleAtModifier mod = new ScaleAtModifier(0.5f, SCALE_X, SCALE_X, 
	    							0.0f, (float)mTouchedScale/mDenominator, 0.0f, mContent.getHeight());
	    					mContent.registerEntityModifier(mod);
	    					
							//After given time, need to do second steps
			    			registerUpdateHandler(new TimerHandler(0.6f, new ITimerCallback(){
	
								@Override
								public void onTimePassed(TimerHandler pTimerHandler) {
									// The 0.6 s timer fires just after the 0.5 s fill has
									// finished; removing the handler stops it from firing again.
									unregisterUpdateHandler(pTimerHandler);
									mReadyForTouch = true;
									
									// A correct fill stays in place, and the beaker drops its
									// touch area so it cannot be changed or counted twice. That is
									// why the count reaches 2 only when both beakers are done.
									if (mTouchedScale == mNumerator) {
										unregisterTouchArea(BeakerSprite.this);
										if (++mBeakerFinished >= 2) {
				    						mLessThan.setVisible(true);
				    						mGreaterThan.setVisible(true);
				    						mEqualTo.setVisible(true);
				    						registerTouchArea(mLessThan);
				    						registerTouchArea(mGreaterThan);
				    						registerTouchArea(mEqualTo);
				    						mTitle.setText(HINT_TEXT2);
				    						mTitle.setX((SimplyAEActivity.CAMERA_WIDTH - mTitle.getWidth()) / 2);
										}
									} else {
				    					// A wrong fill drains back to empty. The count is kept per
				    					// beaker, and it shows the hint from the second miss
				    					// onward.
				    					ScaleAtModifier mod = new ScaleAtModifier(0.5f, SCALE_X, SCALE_X, 
				    							(float)mTouchedScale/mDenominator, 0.0f, 0.0f, mContent.getHeight());
				    					mContent.registerEntityModifier(mod);
				    					
				    					//Wrong times accumulate, at two times, need show hint
				    					if (++mWrongTimes > 1) {
				    						showHint(0.5f);
				    					}
									}
								}
			    			}));
			    				
						}
					}
					
					break;
				default:
					break;
				}
			}
			
			// Every touch on the beaker is reported as handled, even while input is blocked.
			return true;
		}

		//Show hint delay seconds later
		private void showHint(float delay) {
			mHintTimes = 0;
			mHintVisible = true;

			//After delay seconds, show the hint line
			FracCompScene.this.registerUpdateHandler(new TimerHandler(delay, new ITimerCallback(){
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					FracCompScene.this.unregisterUpdateHandler(pTimerHandler);
					//Get the absolute position
					//We only need show the horizongtal hint line at this height
					float x = BeakerSprite.this.getX() + mContent.getX();
					float y = BeakerSprite.this.getY() + mContent.getY() + mContent.getHeight() * 
							(1 - (float)mNumerator / mDenominator);
					mHintLine.setPosition(x, y, x+mContent.getWidth(), y);
					mHintLine.setVisible(true);
					FracCompScene.this.sortChildren();

					//Show half second then hide it.
					FracCompScene.this.registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback(){
						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							FracCompScene.this.unregisterUpdateHandler(pTimerHandler);
							mHintLine.setVisible(false);
						}
					}));
				}
			}));
		}
	}
	
	
	/**
	 * A comparison button. It registers its own touch area when it is built, and createGameSprites
	 * unregisters it until both beakers are filled.
	 */
	class OperatorSprite extends Sprite {
		private OPERATOR mOp;
		private boolean mPickedup = false;
		
		public OperatorSprite(OPERATOR op, float pX, float pY, ITextureRegion mtr, VertexBufferObjectManager mgr) {
			super(pX, pY, mtr, mgr);
			
			//Should be above the lined sprites
			this.setZIndex(1);
			
			mOp = op;
			String s = (op == OPERATOR.LT) ? "<" : (op == OPERATOR.EQ ? "=" : ">");

			Text text =	new Text(0, 0, mMySharedResources.mFont, s,
					new TextOptions(HorizontalAlign.CENTER), mObjectMgr);
			text.setPosition((mtr.getWidth() - text.getWidth()) / 2,
					(mtr.getHeight() - text.getHeight()) / 2);
			this.attachChild(text);
			
			FracCompScene.this.registerTouchArea(this);
		}
		
		
		@Override
		public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
				float pTouchAreaLocalX, float pTouchAreaLocalY) {
			if (mReadyForTouch) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					if (!mPickedup) {
						mActivity.playSound(mMySharedResources.mSFSelect);
						mPickedup = true;
						//Bring this button to front
						this.setZIndex(2);
						FracCompScene.this.sortChildren();
					}					
					break;
				case TouchEvent.ACTION_UP:
					if (mPickedup) {
						mPickedup = false;
						if (contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
							boolean bHit = false;
							//Ratio of the two fractions, compared with 1
							float result = (float)mFraction1.mNumerator * mFraction2.mDenominator / mFraction1.mDenominator / mFraction2.mNumerator;
							switch(mOp) {
								case LT: bHit = result < 1; break;
								case EQ: bHit = result == 1; break;
								case GT: bHit = result > 1; break;
								default: 
									Log.e(TAG, "Invalid operator!!!");
									return true; 
							}
							// A wrong choice shakes a fresh copy of the shared modifier and leaves
							// input enabled, so the player can try again.
							if (bHit) {
								OperatorSprite.this.onGoodHit(getX(), getY());
							} else {
			                	//We want a simple "shake" transition here.
								OperatorSprite.this.registerEntityModifier(mShakeModifier.deepCopy());
							}
						}
					}
					
					break;

				default:
					break;
				}
			}
			
			return true;
		}
		
		
		void onGoodHit(float x, float y) {
			// Input stays blocked until createGameSprites, run from the 1 s timer below, sets
			// mReadyForTouch back to true.
			mReadyForTouch = false;
			
			mActivity.playSound(mMySharedResources.mGreatSound);
			
			// The frame is placed using the offsets from the shared resources and sorted so its
			// z-index of 3 draws it above the button.
			mButtonFrame.setPosition(getX()+mMySharedResources.mButtonFrameOffsetX, 
					getY()+mMySharedResources.mButtonFrameOffsetY);
			mButtonFrame.setVisible(true);
			FracCompScene.this.sortChildren();

			//Animate the frame around the button
			mButtonFrame.registerEntityModifier(mMySharedResources.mButtonFrameModifier.deepCopy());
			
			this.registerUpdateHandler(new TimerHandler(1f, new ITimerCallback(){
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					unregisterUpdateHandler(pTimerHandler);
					mButtonFrame.setVisible(false);

					//Create next pair of figures
					createGameSprites();
				}
				
			}));
		}
	}

}
