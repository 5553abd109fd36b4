/*
 * Runs a fraction quiz in which the player taps a beaker to fill it to a shown fraction, then
 * submits the level. createSceneSprites builds a list of 44 fractions (denominators 2 to 9,
 * numerators 1 up to the denominator) and a shuffled order over them. createGameSprites draws the
 * tick scale for the current fraction. A tap on the beaker animates the fill and shows the submit
 * button. onSubmit compares the tapped level with the numerator. A right answer moves on to the
 * next fraction. A wrong answer empties the beaker so the player can try again.
 */
package com.TordeVan.SimplyFracLib;

import android.util.Log;

import com.TordeVan.SimplyAELib.SimplyAEActivity;
import com.TordeVan.SimplyAELib.SimplyAEScene;
import com.TordeVan.SimplyAELib.SimplyButtonSprite;
import com.TordeVan.SimplyAELib.SimplySpriteResource;

import java.util.ArrayList;
import java.util.Collections;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.ScaleAtModifier;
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

public class FracFillScene extends SimplyAEScene {
	private static final int MAX_DENOMINATOR = 9;
	private static final int MIN_DENOMINATOR = 2;

	private static final String TAG = "FracFillScene";
	private FracSharedResources mMySharedResources;

	private static final String QUESTION_TEXT = "Fill the beaker to:        ";
	private static final String ANSWER_TEXT = "#################";
	private SimplyButtonSprite mSubmit;
	private Sprite mRight;
	private Sprite mWrong;

	private ArrayList<Text> mScales;
	private ArrayList<Line> mLines;
	private Text mQuestion;
	private Text mAnswer;
	private ArrayList<Fraction> mFractions;
	private Sprite mContent;
	protected SimplySpriteResource mContentResource;
	protected SimplySpriteResource mBeaker;

	/**
	 * Shuffled positions into mFractions. mFractionIndex walks this list, so each fraction is
	 * asked once before the order repeats.
	 */
	private ArrayList<Integer> mFractionIndeces;
	private int mFractionIndex;
	private Fraction mFraction;
	/**
	 * Fill level in ticks of the current denominator, set by the last tap and compared with the
	 * numerator on submit.
	 */
	private int mTouchedScale;
	private int mGr8Index;
	private int mWrongIndex;
	private static final float SCALE_X = 1;
	private FillSprite mBeakerSprite;

	/**
	 * Beaker sprite that registers a fill only when a press goes down on it and is released inside
	 * it.
	 */
	class FillSprite extends Sprite {

		private boolean mDownTouched = false;

		public FillSprite(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
			super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		}

		@Override
		public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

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
						// The release must land inside the beaker. Dragging off before lifting
						// cancels the fill.
						if (contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
							// Height of the release point above the content's bottom edge, as a
							// fraction of the content height. For example, a release 3/4 of the
							// way up with denominator 4 gives round(4 × 0.75) = 3 ticks.
							float yPercent = ((mContent.getHeight() + mContent.getY()) - pSceneTouchEvent.getY()) / mContent.getHeight();

							// A release above the content's top would give more than 1, so it is
							// clamped to a full beaker.
							if (yPercent > 1)
								yPercent = 1;

							mTouchedScale = Math.round(mFraction.mDenominator * yPercent);
							// Scales the content vertically from empty to the tapped level,
							// anchored at its bottom edge, so it fills upward from zero on every
							// tap.
							ScaleAtModifier mod = new ScaleAtModifier(0.5f, SCALE_X, SCALE_X, 0.0f, (float) mTouchedScale / mFraction.mDenominator, 0,
									mContent.getHeight());
							mContent.registerEntityModifier(mod);
							// The 0.6 s delay outlasts the 0.5 s fill animation, so submit appears
							// only once the beaker has settled.
							registerUpdateHandler(new TimerHandler(0.6f, new ITimerCallback() {

								@Override
								public void onTimePassed(final TimerHandler pTimerHandler) {
									unregisterUpdateHandler(pTimerHandler);

									// The hasParent check stops repeated taps from adding the
									// button twice.
									if (!mSubmit.hasParent())
										addGameSprite(mSubmit, true);

								}
							}));
						}
					}
					break;
				}
			}

			return true;
		}
	}

	public FracFillScene() {
		super();
	}

	@Override
	public void loadResources() {
		try {

			mMySharedResources = ((FracMainActivity) mActivity).getSharedResources();
			mBackground = mMySharedResources.mBackground;

			mBeaker = new SimplySpriteResource(230, 451, "f_beaker", true);
			mContentResource = new SimplySpriteResource(187, 394, "f_content", true);

			mRow = 1;
			mColumn = 3;

			mColumnMargin = 50;
			mRowMargin = 20;

			mSpriteStartX = 200;
			mSpriteStartY = 200;
			mSpriteMaxWidth = 170;
			mSpriteMaxHeight = 150;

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

	@Override
	protected void createSceneSprites() {
		try {
			mHelpText = R.string.HelpBeakerFillText;
			createHelpButton(mMySharedResources.mHelp.mTR);
			createQuitButton(mMySharedResources.mQuit.mTR);

			mFractionIndeces = new ArrayList<Integer>();
			mLines = new ArrayList<Line>();
			mScales = new ArrayList<Text>();
			mFractions = new ArrayList<Fraction>();

			// For i = 2 this adds 1/2 and 2/2, and so on up to i = 9, giving 44 entries. Equal
			// values such as 1/2 and 2/4 stay separate, each tied to its own scale.
			for (int i = MIN_DENOMINATOR; i <= MAX_DENOMINATOR; i++) {

				for (int j = 1; j <= i; j++) {
					mFractions.add(new Fraction(j, i));
				}

			}

			for (int i = 0; i < mFractions.size(); i++) {
				mFractionIndeces.add(i);
			}

			mGr8Index = 0;
			mWrongIndex = 0;

			Collections.shuffle(mFractionIndeces);

			mSubmit = new SimplyButtonSprite(800, 500, mMySharedResources.mSubmit.mTR, mObjectMgr) {
				@Override
				public void onClick() {
					onSubmit();
				}

			};

			mRight = new Sprite(720, 300, mMySharedResources.mRightResource.mTR, mObjectMgr);
			attachChild(mRight);
			mRight.setVisible(false);

			mWrong = new Sprite(720, 300, mMySharedResources.mWrongResource.mTR, mObjectMgr);
			attachChild(mWrong);
			mWrong.setVisible(false);

			// The placeholder length sets how many characters this AndEngine Text can later hold,
			// so it reserves room for the answer messages.
			mAnswer = new Text(720 + mRight.getWidth() + 25, 300, mMySharedResources.mFont, ANSWER_TEXT, new TextOptions(HorizontalAlign.CENTER), mObjectMgr);

			attachChild(mAnswer);
			mAnswer.setVisible(false);

			// beaker
			mBeakerSprite = new FillSprite(400, 200, mBeaker.mTR, mObjectMgr);
			addGameSprite(mBeakerSprite, true);

			// The difference in height between the beaker and content textures is used to line up
			// their bottom parts.
			float yOffset = mBeaker.mTR.getHeight() - mContentResource.mTR.getHeight();

			mContent = new Sprite(400 + 21.4f, 200 + yOffset - 4.009f, mContentResource.mTR, mObjectMgr);
			addGameSprite(mContent, false);

			// The beaker starts empty. Each new round and each wrong answer resets it to a Y scale
			// of 0.
			mContent.setScale(1, 0);
			mFractionIndex = 0;
			// The "#/#" suffix reserves three characters for a single-digit fraction, enough
			// because denominators stop at 9. It also gives the width used to centre the text.
			mQuestion = new Text(0, 0, mMySharedResources.mFont, QUESTION_TEXT + "#/#", new TextOptions(HorizontalAlign.CENTER), mObjectMgr);

			float qx = (SimplyAEActivity.CAMERA_WIDTH - mQuestion.getWidth()) / 2;
			mQuestion.setPosition(qx, 50);

			ITextureRegion calloutTR = mMySharedResources.mCalloutResource.mTR;
			// Placed near the right end of the question text and centred vertically on it.
			Sprite callout = new Sprite(mQuestion.getWidth() + qx - 110, 50 + (mQuestion.getHeight() - calloutTR.getHeight()) / 2, calloutTR, mObjectMgr);
			attachChild(callout);

		} catch (Exception e) {

			Log.e(TAG, "caught exception!!!");
			Debug.e(e);

		}

	}

	private void onSubmit() {

		mActivity.playSound(mMySharedResources.mSFSelect);
		// Removing submit at once blocks a second submit until the player taps the beaker again.
		removeTouchSprite(mSubmit);

		// The answer must match in ticks of this fraction's own denominator, so for 2/4 the player
		// must choose tick 2 of 4.
		if (mTouchedScale == mFraction.mNumerator) {

			mReadyForTouch = false;
			mActivity.playSound(mMySharedResources.mGreatSound);
			mAnswer.setText(FracSharedResources.mGr8_text[mGr8Index] + "!");
			mGr8Index++;
			// The praise text cycles and wraps to the first entry after the last.
			mGr8Index = mGr8Index < FracSharedResources.mGr8_text.length ? mGr8Index : 0;

			mAnswer.setVisible(true);
			mRight.setVisible(true);

			registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback() {

				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					unregisterUpdateHandler(pTimerHandler);
					mRight.setVisible(false);
					mAnswer.setVisible(false);
					mContent.setScale(1, 0);
					// After all 44 fractions, play wraps to the start of the same shuffled order.
					mFractionIndex++;
					mFractionIndex = mFractionIndex < mFractions.size() ? mFractionIndex : 0;
					createGameSprites();
				}
			}));

		} else {
			mReadyForTouch = false;
			mAnswer.setText(FracSharedResources.mWrong_text[mWrongIndex]);
			mWrongIndex++;
			mWrongIndex = mWrongIndex < FracSharedResources.mWrong_text.length ? mWrongIndex : 0;
			mAnswer.setVisible(true);
			mWrong.setVisible(true);

			registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback() {

				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					unregisterUpdateHandler(pTimerHandler);
					// Touch is re-enabled only after the 1.5 s feedback, and the fraction stays
					// the same for another try.
					mReadyForTouch = true;
					mWrong.setVisible(false);
					mAnswer.setVisible(false);
					mContent.setScale(1, 0);
				}
			}));
		}
	}

	@Override
	protected void removeGameSprites() {

		// The engine lock keeps the update thread from working on these lines and labels while
		// they are detached and disposed.
		Engine.EngineLock engineLock = mActivity.getEngine().getEngineLock();
		engineLock.lock();

		for (int i = 0; i < mLines.size(); i++) {
			Line line = mLines.get(i);
			line.detachSelf();
			line.dispose();
		}

		mLines.clear();

		for (int i = 0; i < mScales.size(); i++) {
			Text t = mScales.get(i);
			t.detachSelf();
			t.dispose();
		}

		mScales.clear();

		engineLock.unlock();

		System.gc();
	}

	@Override
	protected void createGameSprites() {
		try {

			// Clears the previous fraction's ticks before drawing new ones, so the lists hold only
			// the current scale.
			removeGameSprites();

			mRight.setVisible(false);
			mWrong.setVisible(false);

			mReadyForTouch = true;

			mFraction = mFractions.get(mFractionIndeces.get(mFractionIndex));
			mQuestion.setText(QUESTION_TEXT + mFraction.mNumerator + "/" + mFraction.mDenominator);

			if (!mQuestion.hasParent())
				attachChild(mQuestion);

			float x = mContent.getX();
			float ldx = 100;
			float y = mContent.getY();
			// The spacing for one tick is the unscaled content height divided by the denominator.
			float dy = mContent.getHeight() / mFraction.mDenominator;

			// Draws one tick per unit, from the top down. For denominator 4 the labels read 4, 3,
			// 2, 1, and the bottom (zero) gets no line.
			for (int i = 0; i < mFraction.mDenominator; i++) {

				Line line = new Line(x + 5, y, x + ldx, y, mObjectMgr);
				line.setLineWidth(5);
				line.setColor(Color.BLACK);
				line.setZIndex(0);
				attachChild(line);
				mLines.add(line);

				Text scale = new Text(0, 0, mMySharedResources.mSmallestFont, "" + (mFraction.mDenominator - i), new TextOptions(HorizontalAlign.CENTER), mObjectMgr);
				scale.setPosition(x - 35, y - scale.getHeight() / 2);
				attachChild(scale);
				mScales.add(scale);
				y += dy;

			}

		} catch (Exception e) {
			Log.e(TAG, "caught exception!!!");
			Debug.e(e);

		}
	}

}
