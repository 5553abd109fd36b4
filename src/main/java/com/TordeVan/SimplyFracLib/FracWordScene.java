/*
 * Runs a multiple-choice fraction word-problem exercise: each round shows one sentence from
 * mProblems with a question mark appended, and four fraction cards filled from the matching row of
 * mChoices. createSceneSprites builds the cards, question text, counter and index lists that
 * createGameSprites then fills for each round. setupChoices deals the four pairs to the cards in
 * shuffled order and marks the pair at slot 0 right. A right tap moves the card toward the grading
 * point, grades it, and advances and stores the problem index in a preference. A wrong tap shakes
 * the card, and taps are accepted again once the shake ends.
 */
package com.TordeVan.SimplyFracLib;

import android.graphics.Point;
import android.util.Log;

import com.TordeVan.SimplyAELib.SimplyAEScene;
import com.TordeVan.SimplyAELib.SimplyButtonSprite;
import com.TordeVan.SimplyAELib.SimplyFraction;
import com.TordeVan.SimplyAELib.SimplyGradingResources;
import com.TordeVan.SimplyAELib.SimplySpriteResource;
import com.TordeVan.SimplyLibrary.SimplyUtilities;

import java.util.ArrayList;
import java.util.Collections;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.MoveByModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;
import org.andengine.util.debug.Debug;

public class FracWordScene extends SimplyAEScene {
	
	private static final String TAG = "FracWordScene";
	
	private static final String TITLE_TEXT = "Word Problems:";
	
	/**
	 * Seconds to wait after the last problem is answered before switching to the great scene.
	 */
	private static final float DELAY = 1.45f;
	
	/**
	 * Each fraction uses three texts: whole number, numerator and denominator, in that order in
	 * mTextFractions.
	 */
	private static final int NUMBER_OF_TEXT = 3;

	/**
	 * Length of the fraction bar in pixels; BAR_DELTA_X is half of it, so the bar spans 20 px on
	 * either side of its center x.
	 */
	private static final int BAR_WIDTH = 40;
	private static final int BAR_DELTA_X = BAR_WIDTH / 2;

	/**
	 * Local coordinates inside a card for the whole-number text; the numerator and denominator sit
	 * 40 px to its right, 25 px above and 25 px below.
	 */
	private static final int CHOICE_FIRST_FRACTION_X = 100;
	private static final int CHOICE_FIRST_FRACTION_Y = 30;
	
	/**
	 * Target point of the move made by a correctly chosen card.
	 */
	private static final float GRADING_X = 300f;
	private static final float GRADING_Y = 430f;
	
	/**
	 * Width at which the question text wraps on word boundaries.
	 */
	private static final int QUESTION_WIDTH = 1000; 
	
	/**
	 * Indexed in step with mChoices; createGameSprites adds the trailing question mark.
	 */
	private static final String[] mProblems = new String[] {
		"A pizza was cut into 8 slices, Jack ate 3 slices, what fraction of the pizza did Jack eat",
		"A pizza was cut into 10 slices, Jack ate 6 slices, what fraction of the pizza was left",
		"Helen made 8 cupcakes, she put sprinkles on 5 of them, what fraction of the cupcakes had sprinkles",
		"Amanda made 4 vanilla cupcakes and 6 chocolate ones, what fraction of the cupcakes are chocolate",
		"Mark and Tom shared a pie equally, what fraction did each person get",
		"Mark, Tom and Chris shared a pie equally, what fraction did each person get", 
		"Mark, Tom, Chris and Robin shared a pie equally, what fraction did each person get",
		"7 children want to share a pie equally, what fraction can each person get",
		"Mark has 5 balloons, 2 are yellow, 3 are green, what fraction of the balloons are yellow",
		"Mark has 5 balloons, 2 are yellow, 3 are green, what fraction of the balloons are not yellow",
		"Mark has 10 balloons, 1 is blue, 2 are yellow, 3 are green, 4 are red, what fraction of the balloons are red",
		"Mark has 10 balloons, 1 is blue, 2 are yellow, 3 are green, 4 are red, what fraction of the balloons are not red",
		"Of all the fruits Mom bought, there were 2 lbs bananas and 3 lbs apples, what fraction of the fruits were apples",
		"Of all the fruits Mom bought, there were 2 lbs bananas, 3 lbs apples, 3 lbs pears, what fraction of the fruits were apples",
		"Of all the fruits Mom bought, there were 2 lbs bananas (yellow), 3 lbs apples (green), 3 lbs pears (green), what fraction of the fruits were green",
		"Kelly ate 1 slice of pie, there were 3 slices remaining, what fraction of the pie did Kelly eat",
		"Jessica ate 1 slice of pie, Kevin ate 2 slices, there were 3 slices remaining, what fraction of the pie did Jessica eat",
		"Matt ate 3 slices of pie, Julie ate 1 slice. If there were 3 slices remaining, what fraction of the pie was eaten",
		"Tom ate 2 slices of pie. Kevin ate 1 slice, if there were initially 6 slices, what fraction of the pie was eaten",
		"Ashley ate 1 slice of pie. Janet ate 5 slices. If Ashley ate 1/10 of the pie, what fraction of the pie was remaining",
	};
	/**
	 * One row per problem, each holding four {numerator, denominator} pairs; setupChoices treats
	 * the pair at slot 0 as the right answer and deals the four pairs to the cards in shuffled
	 * order.
	 */
	private static final int[][][] mChoices = new int[][][] {
		new int[][] {
			new int[] {3, 8},
			new int[] {5, 8},
			new int[] {8, 3},
			new int[] {8, 5}
		},
		new int[][] {
			new int[] {4, 10},
			new int[] {6, 10},
			new int[] {10, 6},
			new int[] {10, 4}
		},
		new int[][] {
			new int[] {5, 8},
			new int[] {3, 8},
			new int[] {8, 3},
			new int[] {8, 5}
		},
		new int[][] {
			new int[] {6, 10},
			new int[] {4, 10},
			new int[] {4, 6},
			new int[] {6, 4}
		},
		new int[][] {
			new int[] {1, 2},
			new int[] {2, 1},
			new int[] {1, 1},
			new int[] {2, 2}
		},
		new int[][] {
			new int[] {1, 3},
			new int[] {3, 1},
			new int[] {1, 2},
			new int[] {2, 1}
		},
		new int[][] {
			new int[] {1, 4},
			new int[] {4, 1},
			new int[] {1, 3},
			new int[] {3, 1}
		},
		new int[][] {
			new int[] {1, 7},
			new int[] {7, 1},
			new int[] {1, 1},
			new int[] {7, 7}
		},
		new int[][] {
			new int[] {2, 5},
			new int[] {3, 5},
			new int[] {3, 10},
			new int[] {2, 10}
		},
		new int[][] {
			new int[] {3, 5},
			new int[] {2, 5},
			new int[] {3, 10},
			new int[] {2, 10}
		},
		new int[][] {
			new int[] {4, 10},
			new int[] {3, 10},
			new int[] {2, 10},
			new int[] {1, 10}
		},
		new int[][] {
			new int[] {6, 10},
			new int[] {7, 10},
			new int[] {8, 10},
			new int[] {9, 10}
		},
		new int[][] {
			new int[] {3, 5},
			new int[] {2, 5},
			new int[] {5, 3},
			new int[] {5, 2}
		},
		new int[][] {
			new int[] {3, 8},
			new int[] {2, 8},
			new int[] {3, 5},
			new int[] {2, 5}
		},
		new int[][] {
			new int[] {6, 8},
			new int[] {2, 8},
			new int[] {3, 6},
			new int[] {2, 6}
		},
		new int[][] {
			new int[] {1, 4},
			new int[] {4, 1},
			new int[] {1, 3},
			new int[] {3, 4}
		},
		new int[][] {
			new int[] {1, 6},
			new int[] {1, 4},
			new int[] {2, 6},
			new int[] {2, 4}
		},
		new int[][] {
			new int[] {4, 7},
			new int[] {3, 7},
			new int[] {4, 6},
			new int[] {3, 6}
		},
		new int[][] {
			new int[] {3, 6},
			new int[] {2, 6},
			new int[] {2, 9},
			new int[] {3, 9}
		},
		new int[][] {
			new int[] {4, 10},
			new int[] {5, 10},
			new int[] {1, 10},
			new int[] {6, 10}
		},
	};

	private SimplySpriteResource mChoiceBackResource;
	private SimplySpriteResource mFrameResource;

	private ArrayList<ChoiceSprite> mChoiceSprites;
	/**
	 * Permutation of 0..3 that is reshuffled every round; slot i of the problem's choices goes to
	 * the card at mChoicesIndeces.get(i).
	 */
	private ArrayList<Integer> mChoicesIndeces;

	/**
	 * Holds 0..19 in shuffled order; only its size is read, as the count at which
	 * mProblemIndexNext wraps to 0.
	 */
	private ArrayList<Integer> mProblemIndeces;
	/**
	 * Problem shown by createGameSprites; it is read from and written back to the F_WordIndex
	 * preference, so progress carries over between visits.
	 */
	private int mProblemIndexNext;

	private Text mQuestionText;

	private FracSharedResources mMySharedResources;
	
	private SimplyGradingResources mGradingResource;
	
	private Text mExcerciseNumber;
	
	@Override
	public void loadResources() {
		// Any failure is logged and the method returns normally, leaving the later fields unset.
		try { 
			mMySharedResources = ((FracMainActivity) mActivity).getSharedResources();
			
			mBackground = mMySharedResources.mBackground;
			
			mChoiceBackResource = new SimplySpriteResource(250, 120, 
					"f3_word_choice", true);

			mFrameResource = new SimplySpriteResource(1080, 220,
					"f3_result", true);
			
			// A 2 x 2 grid gives four choice positions, one per pair in each mChoices row;
			// mChoicesIndeces is sized from these values.
			mRow = 2;
			mColumn = 2;
			
			mRowMargin = 50;
			mColumnMargin = 100;

			// Grid cells are sized from the choice texture, and ChoiceSprite uses the same values
			// to turn a cell center into a top-left corner.
			mSpriteMaxWidth = (int)mChoiceBackResource.mTR.getWidth();
			mSpriteMaxHeight = (int)mChoiceBackResource.mTR.getHeight();

			mSpriteStartX = calcSpriteStartX(mColumn, mColumnMargin, 1);
			mSpriteStartY = 430;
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
			mHelpText = R.string.HelpWordText;
			createHelpButton(mMySharedResources.mHelp.mTR);
			
			createQuitButton(mMySharedResources.mQuit.mTR);

			buildSessionSprites();

			float left = 350;
			float top = 20;
			Text text = new Text(left, top, mMySharedResources.mFont, TITLE_TEXT,
					new TextOptions(HorizontalAlign.CENTER), mObjectMgr);
			attachChild(text);
			
			// The ten-character placeholder sizes the counter text, enough for strings such as "20
			// of 20"; the counter stays hidden until the first round fills it.
			mExcerciseNumber = new Text(text.getWidth() + left + 50, top, mMySharedResources.mFont, "##########",
					new TextOptions(HorizontalAlign.CENTER), mObjectMgr);
			attachChild(mExcerciseNumber);
			mExcerciseNumber.setVisible(false);

			ITextureRegion tr = mMySharedResources.mResetButtonResource.mTR;

			// Restarts from the first problem and also clears the stored index, so the next read
			// of F_WordIndex gives 0 unless it is changed again.
			SimplyButtonSprite resetButton = new SimplyButtonSprite(mExcerciseNumber.getX() + 200, top, tr, mObjectMgr) {
				
				@Override
				public void onClick() {
					mActivity.playSound(mMySharedResources.mSFSelect);
					mProblemIndexNext = 0;
					SimplyUtilities.SetPreference(mActivity, R.string.F_WordIndex, mProblemIndexNext);
					createGameSprites();
				}
			};
			addTouchSprite(resetButton);
			
			tr = mFrameResource.mTR;
			// Centers the frame horizontally on the background; for example, a 1280-wide
			// background and a 1080-wide frame give left 100.
			left = (mBackgroundSprite.getWidth() - tr.getWidth()) / 2;
			top = 110;
			Sprite frame = new Sprite(left, top, tr, mObjectMgr);
			attachChild(frame); 
			
			// Placeholder long enough to reserve room for any question text
			String maxQuestionText = "";
			for (int i = 0; i < 500; i++)
				maxQuestionText += "#";
			
			left = 100;
			// The question text starts 20 px below the frame's top edge, at y 130.
			top += 20;
			mQuestionText = new Text(left, top, mMySharedResources.mTightFont, maxQuestionText,
					new TextOptions(AutoWrap.WORDS,  QUESTION_WIDTH, HorizontalAlign.LEFT, 0),
					mObjectMgr);
			mQuestionText.setColor(Color.BLACK);
			attachChild(mQuestionText);
			
			mGradingResource = new SimplyGradingResources(mMySharedResources.mRightResource,
					mMySharedResources.mWrongResource, mMySharedResources.mTightFont, mObjectMgr); 
			mGradingResource.createGradingSprites(700f, 450f, this);
			
			// One entry per grid cell, 0..3, reshuffled on every round by setupChoices.
			mChoicesIndeces = new ArrayList<Integer>();
			for (int i = 0; i < mRow * mColumn; i++) { 
				mChoicesIndeces.add(Integer.valueOf(i));
			}

			mProblemIndeces = new ArrayList<Integer>();
			for (int i = 0; i < mProblems.length; i++) { 
				mProblemIndeces.add(Integer.valueOf(i));
			}
			Collections.shuffle(mProblemIndeces);
			
			// createGameSprites uses the stored index as is to index mProblems, so it must lie
			// within 0..19.
			mProblemIndexNext = SimplyUtilities.GetPreference(mActivity, R.string.F_WordIndex);

			sortChildren();
		} catch (Exception e) {
			Log.e(TAG, "caught exception!!!");
			Debug.e(e);
		}
	}

	/**
	 * Creates one card per entry of mSpritePositions, so a card's index in mChoiceSprites matches
	 * its position's order, and registers each card for touch.
	 */
	private void buildSessionSprites() {
		mChoiceSprites = new ArrayList<ChoiceSprite>();
		for (int i = 0; i < mSpritePositions.size(); i++) {
			Point spritePosition = mSpritePositions.get(i);
			ChoiceSprite newSprite = new ChoiceSprite(i, spritePosition.x, spritePosition.y); 
			addTouchSprite(newSprite);
			mChoiceSprites.add(newSprite);
		}
	}

	@Override
	protected void createGameSprites() {
		try {
			System.gc();

			// For example, index 0 shows the first sentence plus "?" and the counter "1 of 20".
			String text = mProblems[mProblemIndexNext];
			text += "?";
			mQuestionText.setText(text);
			
			mExcerciseNumber.setText(String.valueOf(mProblemIndexNext + 1) + " of " + mProblems.length);
			mExcerciseNumber.setVisible(true);
			
			// Called last, so the new answers replace the previous round's text, which resetSprite
			// hides first.
			setupChoices();

			System.gc();

		} catch (Exception e) {
			Log.e(TAG, "caught exception!!!");
			Debug.e(e);
		}
	}
	
	/**
	 * For example, if the shuffle gives [2,0,3,1] on problem 0, the right pair 3/8 lands on card
	 * 2, 5/8 on card 0, 8/3 on card 3 and 8/5 on card 1.
	 */
	private void setupChoices() {
		Collections.shuffle(mChoicesIndeces);

		for (int i = 0; i < mChoicesIndeces.size(); i++) {
			int choiceIndex = mChoicesIndeces.get(i);

			ChoiceSprite choiceSprite = mChoiceSprites.get(choiceIndex);
			
			choiceSprite.resetSprite();
			
			// Setting the whole part to 0 means that, with the table's nonzero numerators,
			// drawFraction takes the plain numerator-over-denominator layout centered on the card.
			choiceSprite.mAnswer.setWholeNumber(0);
			choiceSprite.mAnswer.setNumerator(mChoices[mProblemIndexNext][i][0]);
			choiceSprite.mAnswer.setDenominator(mChoices[mProblemIndexNext][i][1]);
			
			// The first choice of each problem is the correct answer
			if (i == 0)
				choiceSprite.mIsRight = true;
			else 
				choiceSprite.mIsRight = false;
			
			choiceSprite.drawText();
		}
	}

	/**
	 * A touchable card showing one fraction. It keeps its grid position so resetSprite can return
	 * it there, and it owns the modifiers for its wrong-answer shake, its right-answer move and
	 * the end-of-session delay.
	 */
	class ChoiceSprite extends ButtonSprite {

		private SimplyFraction mAnswer;

		private float mOriginalX;
		private float mOriginalY;
		private float mCenterX;

		private Text[] mTextFractions;
		private Line[] mFractionLines;

		private Point[] mTextPositions;
		
		private boolean mIsRight;
		
		private SequenceEntityModifier mShakeModifier;
		private SequenceEntityModifier m2ndHalfMoveModifier;
		
		private DelayModifier mFinishedDelayModifier;

		public ChoiceSprite(int contextIndex, float pX, float pY) {
			// pX and pY are the cell center; half the texture size is subtracted to get the
			// top-left corner, so a 250x120 texture centered at (400,500) starts at (275,440).
			super(pX - mSpriteMaxWidth / 2, pY - mSpriteMaxHeight / 2, mChoiceBackResource.mTR, mObjectMgr);

			mOriginalX = pX - mSpriteMaxWidth / 2;
			mOriginalY = pY - mSpriteMaxHeight / 2;

			// Horizontal center in local coordinates, used to center the numerator, the
			// denominator and the bar when there is no whole number.
			mCenterX = getWidth() / 2;

			// Placeholder value until setupChoices writes the round's pair.
			mAnswer = new SimplyFraction(1, 1);

			createFractionDisplay();

			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(ButtonSprite pButtonSprite,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					onTouched();
				}
			});
			
			// Shake: after 0.2 s, two right-left swings of 15 px, ending back at the starting x;
			// the deep copies give the repeated steps their own instances.
			MoveByModifier moveRight = new MoveByModifier(0.1f, 15, 0);
			MoveByModifier moveLeft = new MoveByModifier(0.1f, -15, 0);
 			DelayModifier delay = new DelayModifier(0.2f);
			mShakeModifier = new SequenceEntityModifier(delay, moveRight, moveLeft, 
					moveRight.deepCopy(), moveLeft.deepCopy()) {
				@Override
				protected void onModifierFinished(IEntity pItem) {
					super.onModifierFinished(pItem);
					// onTouched keeps touches on this card blocked until the shake ends.
					mReadyForTouch = true;
				}
			}; 

			// Moves the card from its grid position toward the grading point.
			m2ndHalfMoveModifier = new SequenceEntityModifier(
					createSplineModifier(mOriginalX, mOriginalY, GRADING_X, GRADING_Y, 0.5f)) {
				
				@Override
				protected void onModifierFinished(final IEntity pItem) {
					super.onModifierFinished(pItem);
					
					mGradingResource.gradeRight();

					// For example, after the 20th problem (index 19) the index reaches 20, equal
					// to the list size, so it wraps to 0 and the end delay starts; the wrapped
					// value is the one stored.
					mProblemIndexNext++;
					if (mProblemIndexNext >= mProblemIndeces.size()) {
						mProblemIndexNext = 0;
						mFinishedDelayModifier.reset();
						registerEntityModifier(mFinishedDelayModifier);
					}
					SimplyUtilities.SetPreference(mActivity, R.string.F_WordIndex, mProblemIndexNext);
				}
			};

			mFinishedDelayModifier = new DelayModifier(DELAY) {
				@Override
				protected void onModifierFinished(IEntity pItem) {
					super.onModifierFinished(pItem);
					
					// Drops this card from touch handling before switching to the great scene.
					removeTouchSprite(ChoiceSprite.this);			
					mMySharedResources.mGreatScene.activateByScene(FracWordScene.this, 0);
				}
			};
		}

		private void createFractionDisplay() { 
			mTextPositions = new Point[NUMBER_OF_TEXT];
			// Only slot 0 is used, since each card shows a single fraction.
			setupFractionPositions(0,  CHOICE_FIRST_FRACTION_X, CHOICE_FIRST_FRACTION_Y); 

			mTextFractions = new Text[NUMBER_OF_TEXT];
			for (int j = 0; j < mTextFractions.length; j++) {
				// The "#####" placeholder sizes each text for up to five characters.
				mTextFractions[j] = new Text(mTextPositions[j].x, mTextPositions[j].y, mMySharedResources.mFont, "#####",
						new TextOptions(HorizontalAlign.CENTER), mObjectMgr);
				mTextFractions[j].setColor(Color.BLACK);
				attachChild(mTextFractions[j]); 
			}

			mFractionLines = new Line[1];
			for (int i = 0; i < mFractionLines.length; i++) {
				// The initial bar runs from x 120 to 160 at y 62, which is 32 px below the
				// whole-number text; drawFraction later moves it horizontally but keeps its y.
				int x1 = mTextPositions[i*NUMBER_OF_TEXT].x + BAR_DELTA_X;
				int y = mTextPositions[i*NUMBER_OF_TEXT].y + 32;
				int x2 = x1 + BAR_WIDTH;
				mFractionLines[i] = new Line(x1, y, x2, y, mObjectMgr);
				mFractionLines[i].setLineWidth(5);
				mFractionLines[i].setColor(Color.BLACK);
				attachChild(mFractionLines[i]);
			}
		}

		/**
		 * For the given slot, puts the whole number at (x,y), the numerator at (x+40, y-25) and
		 * the denominator at (x+40, y+25); so (100,30) gives (140,5) and (140,55).
		 */
		private void setupFractionPositions(int index, int x, int y) { 
			mTextPositions[index] = new Point();
			mTextPositions[index + 1] = new Point();
			mTextPositions[index + 2] = new Point();
			mTextPositions[index].x = x;
			mTextPositions[index].y = y;
			mTextPositions[index + 1].x = x + BAR_WIDTH;
			mTextPositions[index + 1].y = y - 25;
			mTextPositions[index + 2].x = mTextPositions[index + 1].x;
			mTextPositions[index + 2].y = y + 25;
		}
		
		private void drawText() {
			drawFraction(0, mAnswer);
		}

		/**
		 * Texts are only shown here, never hidden, so resetSprite must run first to clear the last
		 * round's digits. The whole part shows when it is positive, or when the numerator is 0, in
		 * which case it is centered alone. A positive numerator shows the numerator, denominator
		 * and bar, beside the whole part at x 140, or centered on mCenterX when there is no whole
		 * part. Only x changes; each text keeps its y.
		 */
		private void drawFraction(int index, SimplyFraction fraction) {   
			int textIndex = index * NUMBER_OF_TEXT;
			int wholeNumber = fraction.getWholeNumber();
			int numerator = fraction.getNumerator();

			Text tempText = mTextFractions[textIndex];
			if (wholeNumber > 0 || numerator == 0) {
				tempText.setText(wholeNumber + "");
				tempText.setVisible(true);
				if (numerator == 0)
					tempText.setPosition(mCenterX - tempText.getWidth() / 2, tempText.getY());
				else
					tempText.setPosition(mTextPositions[textIndex].x - tempText.getWidth() / 2, tempText.getY());
			}

			Line tempLine = mFractionLines[index];
			if (numerator > 0) {
				tempText = mTextFractions[textIndex + 1];
				tempText.setText(numerator + "");
				tempText.setVisible(true);
				if (wholeNumber > 0) 
					tempText.setPosition(mTextPositions[textIndex + 1].x - tempText.getWidth() / 2, tempText.getY());
				else
					tempText.setPosition(mCenterX - tempText.getWidth() / 2, tempText.getY());
				
				int denominator = fraction.getDenominator();
				tempText = mTextFractions[textIndex + 2];
				tempText.setText(denominator + "");
				tempText.setVisible(true);
				if (wholeNumber > 0) {
					float posX = mTextPositions[textIndex + 1].x;
					tempText.setPosition(posX - tempText.getWidth() / 2, tempText.getY());
					// The bar spans posX ± 20, centered under the numerator.
					tempLine.setPosition(posX - BAR_DELTA_X, tempLine.getY1(), posX + BAR_DELTA_X, tempLine.getY2());
				} else {
					tempText.setPosition(mCenterX - tempText.getWidth() / 2, tempText.getY());
					tempLine.setPosition(mCenterX - BAR_DELTA_X, tempLine.getY1(), mCenterX + BAR_DELTA_X, tempLine.getY2());
				}
				tempLine.setVisible(true);
			}
		}
		
		private void resetSprite() {
			// Clears the button state and stops any running shake or move, so the card can be
			// reused for the next problem.
			reset();
			
			clearEntityModifiers();
			
			setPosition(mOriginalX ,mOriginalY);
			for (int i = 0; i < mTextFractions.length; i++) {
				Text tempText = mTextFractions[i];
				if (tempText.isVisible())
					tempText.setVisible(false);
			}
			for (int i = 0; i < mFractionLines.length; i++) {
				Line tempLine = mFractionLines[i];
				if (tempLine.isVisible())
					tempLine.setVisible(false);
			}
			
			// Re-registers the card only when it is detached, so a card that stayed on the scene
			// is not added twice.
			if (!hasParent())
				addTouchSprite(this);
		}

		private void onTouched() {
			// Ignores taps while an earlier shake or move is still running.
			if (!mReadyForTouch) 
				return;
			mReadyForTouch = false;
			if (mIsRight) {
				mActivity.playSound(mMySharedResources.mGameFinishSound);
				
				m2ndHalfMoveModifier.reset();
				registerEntityModifier(m2ndHalfMoveModifier);
				
				// Once the right card is chosen, the other cards leave touch handling so they
				// cannot be tapped during the move; resetSprite re-adds any that are detached.
				for (int i = 0; i < mChoiceSprites.size(); i++) {
					ChoiceSprite choiceSprite = mChoiceSprites.get(i);
					if (!choiceSprite.mIsRight)
						removeTouchSprite(choiceSprite);
				}
			} else {
				mActivity.playSound(mMySharedResources.mSFSelect);  
				
				// reset lets the same modifier be replayed on every wrong tap.
				mShakeModifier.reset();
				registerEntityModifier(mShakeModifier);
			}
		}
	}
}
