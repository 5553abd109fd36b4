/*
 * Runs a fraction-shading exercise. The player sees a fraction such as 3/5, taps squares to toggle
 * their shading, and presses submit to check the count. loadResources sets the grid layout.
 * createSceneSprites builds the fraction pool, its shuffled order, the buttons, the feedback
 * sprites and a square for each layout position, and createGameSprites then sets up one round.
 * Squares report taps through onAreaTouched, which updates the shared mSelected count and brings
 * back the submit button; onSubmit compares that count with the numerator. The mReadyForTouch flag
 * blocks both taps and submit while feedback is on screen.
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

public class FracShadeScene extends SimplyAEScene {
    private static final String TAG = "FracShadeScene";

    /**
     * The trailing spaces are part of the measured width that is used to center the question and
     * to place the speech balloon.
     */
    private static final String QUESTION_TEXT = "Shade the squares to:          ";
    /**
     * The length of this placeholder sets how many characters the AndEngine Text can hold later,
     * so the longest praise or retry phrase, plus the "!" added to praise, must fit within it.
     */
    private static final String ANSWER_TEXT =  "#############################";
    /**
     * Every numerator from 1 up to the denominator is used, for denominators 2 through 8. A top of
     * 8 keeps both numbers to single digits, so they fit the "#/#" placeholder, and the grid must
     * hold at least 8 squares.
     */
    private static final int MIN_DENOMINATOR = 2;
    private static final int MAX_DENOMINATOR = 8;


    private FracSharedResources mMySharedResources;

    protected SimplySpriteResource mSquare;
    protected SimplySpriteResource mSquareShaded;

    private SimplyButtonSprite mSubmit;
    private Sprite mRight;
    private Sprite mWrong;

    private ArrayList<Fraction> mFractions;
    private ArrayList<Integer> mFractionIndeces; // to help us get a pseudo-random order

    private int mFractionIndex = 0; // Shuffle through the indeces which will direct us to the correct fraction

    private Text mAnswer;
    private Text mQuestion;

    /**
     * Positions in the shared praise and retry phrase arrays. Each one wraps to 0 after its last
     * entry, so the phrases rotate across rounds.
     */
    private int mGr8Index = 0;
    private int mWrongIndex = 0;


    private Fraction mFraction;
    /**
     * Count of the currently shaded squares. It is reset to 0 each round and moves up or down by
     * one on each toggle.
     */
    private int mSelected;

    private ArrayList<ShadeSprite> mShadeSprites;


    @Override
    public void loadResources() {
        try {
            mMySharedResources = ((FracMainActivity) mActivity).getSharedResources();

            // Reuse common resources
            mBackground = mMySharedResources.mBackground;

            // Load specific resources
            mSquare = new SimplySpriteResource(150, 150, "f_square", true);
            mSquareShaded = new SimplySpriteResource(150, 150, "f_square_shaded", true);


            // ROW ARRANGEMENT
            mRow = 2;
            mRowMargin = 1;

            mColumnMargin = 1;
            mColumn = 4;

            mSpriteMaxWidth = (int) mSquare.mTR.getWidth();
            mSpriteMaxHeight = (int) mSquare.mTR.getHeight();

            // The start X is shifted left by half a square width from the value the base class
            // computes.
            mSpriteStartX = calcSpriteStartX(mColumn, mColumnMargin, 1) - mSpriteMaxWidth/2f;

            mSpriteStartY = 200;
        }
        catch (Exception ex) {
            Log.e(TAG, "caught exception!!!");
            Debug.e(ex);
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
        }
        catch (Exception ex) {
            Debug.e(ex);
        }

    }


    @Override
    protected void createSceneSprites() {
        try {
            // Setup instance variables
            mHelpText = R.string.HelpShadeText;

            createHelpButton(mMySharedResources.mHelp.mTR);
            createQuitButton(mMySharedResources.mQuit.mTR);



            // Builds 35 fractions in denominator order: 1/2, 2/2, 1/3 and so on up to 8/8. Whole
            // fractions such as 4/4 are included, and for those every square must be shaded.
            mFractions = new ArrayList<Fraction>();
            for (int j = MIN_DENOMINATOR; j <= MAX_DENOMINATOR; j++) {
                for (int i = 1; i <= j; i++) {
                    mFractions.add(new Fraction(i,j));
                }
            }


            mFractionIndeces = new ArrayList<Integer>();
            for (int i = 0; i < mFractions.size(); i++) {
                mFractionIndeces.add(i);
            }

            // Indices 0 to 34 are shuffled once here. Rounds walk this list, so the pool is
            // visited in one random order, with no repeats until the list wraps.
            Collections.shuffle(mFractionIndeces); // Shuffle them up so the index feature will give pseudo-randomness

            mGr8Index = 0;
            mWrongIndex = 0;


            // Create a submit button from a regular sprite
            final float offsetY = 550, offsetX = 400;

            // Pressing submit runs onSubmit. This code attaches the button through addTouchSprite
            // only when a square is toggled and the button has no parent.
            mSubmit = new SimplyButtonSprite(offsetX, offsetY, mMySharedResources.mSubmit.mTR, mObjectMgr) {
                @Override
                public void onClick() {
                    onSubmit();
                }
            };


            // Let's set up the right feedback double check and wrong X
            float next = offsetX + mSubmit.getWidth() + 50f;


            // The check mark and the X share one position next to submit, and only one of them is
            // shown at a time.
            mRight = new Sprite(next, offsetY, mMySharedResources.mRightResource.mTR, mObjectMgr);

            attachChild(mRight);
            mRight.setVisible(false);


            mWrong = new Sprite(next, offsetY, mMySharedResources.mWrongResource.mTR, mObjectMgr);
            attachChild(mWrong);
            mWrong.setVisible(false);


            // Setup answer Text display

            next = offsetX + mSubmit.getWidth() + 50f + mRight.getWidth() + 25f;

            mAnswer = new Text(next, offsetY, mMySharedResources.mFont, ANSWER_TEXT, new TextOptions(HorizontalAlign.CENTER), mObjectMgr);
            attachChild(mAnswer);
            mAnswer.setVisible(false);


            // Setup the question text, centered horizontally
            final float QUESTION_POS_Y = 50f;
            // The question is built at the origin first, so that its width, including the "#/#"
            // placeholder, can be used to center it. It is attached later, in createGameSprites.
            mQuestion = new Text(0, 0, mMySharedResources.mFont, QUESTION_TEXT + "#/#", new TextOptions(HorizontalAlign.CENTER), mObjectMgr);
            float left = (SimplyAEActivity.CAMERA_WIDTH - mQuestion.getWidth()) /2;
            mQuestion.setPosition(left, QUESTION_POS_Y);


            // Add the speech balloon
            ITextureRegion calloutTR = mMySharedResources.mCalloutResource.mTR;
            // The callout overlaps the right end of the question by 110 pixels and is centered
            // vertically on the text line.
            Sprite balloon = new Sprite(left + mQuestion.getWidth() - 110, QUESTION_POS_Y + (mQuestion.getHeight() - calloutTR.getHeight()) /2, calloutTR, mObjectMgr);
            attachChild(balloon);

            // The squares must exist before createGameSprites runs, because it resets and reuses
            // them.
            createAllSquares();
        }
        catch (Exception ex) {
            Log.e(TAG, "caught exception!!!");
            Debug.e(ex);

        }
    }

    private void onSubmit() {

        // Presses are ignored while feedback is showing. The flag stays false until the next round
        // starts or the retry timer clears it.
        if (mReadyForTouch) {
            mReadyForTouch = false;

            mActivity.playSound(mMySharedResources.mSFSelect);

            // Submit leaves the scene after each press and returns only when a square is toggled
            // again.
            removeTouchSprite(mSubmit);



            // Only the count is checked, so for 2/4 any two shaded squares are accepted.
            if (mSelected == mFraction.mNumerator) {
                // Display feedback that is entertaining and useful to engage the young learner
                mActivity.playSound(mMySharedResources.mGreatSound);
                mAnswer.setText(FracSharedResources.mGr8_text[mGr8Index] + "!");

                // Increment, then wrap. With 17 phrases, index 16 advances to 17, fails the bound
                // and resets to 0.
                mGr8Index = ++mGr8Index < FracSharedResources.mGr8_text.length ? mGr8Index : 0;

                mAnswer.setVisible(true);
                mRight.setVisible(true);

                // After 1.5 seconds the handler removes itself, hides the feedback and starts the
                // next round. mReadyForTouch is restored by createGameSprites, not here.
                registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback() {

                    @Override
                    public void onTimePassed(TimerHandler pTimerHandler) {
                        unregisterUpdateHandler(pTimerHandler);
                        mRight.setVisible(false);
                        mAnswer.setVisible(false);

                        // After the last of the 35 shuffled entries, the index returns to 0 and
                        // the same order repeats.
                        mFractionIndex = ++mFractionIndex < mFractions.size() ? mFractionIndex : 0;
                        createGameSprites();
                    }

                }));



            } else {
                // A wrong answer keeps the current shading and mSelected, so the player can adjust
                // the squares and submit again.
                mAnswer.setText(FracSharedResources.mWrong_text[mWrongIndex]);

                mWrongIndex = ++mWrongIndex < FracSharedResources.mWrong_text.length ? mWrongIndex : 0;

                mAnswer.setVisible(true);
                mWrong.setVisible(true);

                // Touch is re-enabled after 1.5 seconds, and the fraction stays the same.
                registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback() {

                    @Override
                    public void onTimePassed(TimerHandler pTimerHandler) {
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

        // Every square is hidden, unregistered and unshaded first, so nothing carries over from
        // the previous round.
        try {
            // Clear previous setup
            for (int j = 0; j < mShadeSprites.size(); j++) {
                ShadeSprite square = mShadeSprites.get(j);
                square.resetSprite();
            }


            mRight.setVisible(false);
            mWrong.setVisible(false);

            mReadyForTouch = true;


            // Maps the round's position in the shuffled list to a fraction. For example, if the
            // current entry holds 11, the fraction is 3/5.
            mFraction = mFractions.get(mFractionIndeces.get(mFractionIndex));
            mQuestion.setText(QUESTION_TEXT + mFraction.mNumerator + "/" + mFraction.mDenominator);
            // The question is attached only on the first round. Later rounds just change its text.
            if (!mQuestion.hasParent()) {
                attachChild(mQuestion);
            }


            mSelected = 0;


            // Only the first denominator squares are shown. The rest stay hidden from the reset
            // above.
            buildVisibleSquares(mFraction.mNumerator, mFraction.mDenominator);

        }
        catch (Exception ex) {
            Log.e(TAG, "caught exception!!!");
            Debug.e(ex);

        }
    }


    // Shows one square per part of the denominator
    private void buildVisibleSquares(int numerator, int denominator) {

        // mShadeSprites must hold at least denominator squares, up to 8. With fewer layout
        // positions, get throws, and createGameSprites catches and logs the exception.
        for (int i = 0; i < denominator; i++) {
            ShadeSprite square = mShadeSprites.get(i);
            square.useInGame();
        }

    }


    /**
     * Creates one square per layout position from the base class. Each square starts hidden and
     * untouchable through resetSprite.
     */
    private void createAllSquares() {
        mShadeSprites = new ArrayList<ShadeSprite>();
        for (int i = 0; i < mSpritePositions.size(); i++) {
            Point pos = mSpritePositions.get(i);
            ShadeSprite square = new ShadeSprite(pos.x, pos.y, mSquare.mTR, mObjectMgr);
            mShadeSprites.add(square);
            attachChild(square);
        }

    }



    /**
     * A reusable grid square that toggles a shaded overlay when a tap completes. mPickedup ties an
     * ACTION_DOWN to its ACTION_UP, so each tap counts once.
     */
    class ShadeSprite extends Sprite {

        private boolean mPickedup = false;
        private boolean mShaded = false;
        private Sprite mShadedSquare;



        public ShadeSprite(float pX, float pY,  ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
            super(pX, pY, pTextureRegion, pVertexBufferObjectManager);

            setZIndex(1);

            // build the shaded square to display to the user
            mShadedSquare = new Sprite(0,0, mSquareShaded.mTR, mObjectMgr);
            attachChild(mShadedSquare);


            resetSprite();  // Will set the sprite to it's default condition for reuse.
        }


        protected void hide() {
            // If you don't want us to pay attention to you
            FracShadeScene.this.unregisterTouchArea(this);
            setVisible(false);
        }


        protected void useInGame() {
            // If you want us to pay attention to you
            FracShadeScene.this.registerTouchArea(this);
            setVisible(true);
        }


        /**
         * Returns the square to a hidden, unshaded, untouchable state. It is called on
         * construction and at the start of every round.
         */
        private void resetSprite() {
            // Hide the square and clear its shading
            FracShadeScene.this.unregisterTouchArea(this);
            setVisible(false);

            mShaded = false;
            mShadedSquare.setVisible(mShaded);
            mPickedup = false;
        }



        @Override
        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {


            // At this time a touch event has been detected so lets process it
            if (FracShadeScene.this.mReadyForTouch) {
                switch (pSceneTouchEvent.getAction()) {

                    case TouchEvent.ACTION_DOWN:
                        // On press, the square's Z index is raised and the scene is re-sorted, so
                        // the touched square draws above its neighbours.
                        if(!mPickedup) {
                            FracShadeScene.this.mActivity.playSound(FracShadeScene.this.mMySharedResources.mSFSelect);

                            mPickedup = true;

                            setZIndex(2);
                            FracShadeScene.this.sortChildren();
                        }

                        break;

                    case TouchEvent.ACTION_UP:
                        if (mPickedup) {
                            mPickedup = false;

                            // The square toggles only if the finger is released inside it.
                            // Releasing outside cancels the tap.
                            if (this.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
                                if (!mSubmit.hasParent()) {
                                    addTouchSprite(mSubmit);
                                }

                                mShaded = !mShaded;
                                mShadedSquare.setVisible(mShaded);

                                // Keeps mSelected equal to the number of shaded squares.
                                if (mShaded) {
                                    FracShadeScene.this.mSelected++;

                                } else {
                                    FracShadeScene.this.mSelected--;

                                }
                            }
                        }
                        break;

                    case TouchEvent.ACTION_CANCEL:
                    default:
                        // do nothing

                        break;
                }

            }
            // The event is always consumed, even while touch is disabled.
            return true;
        }

    }

}
