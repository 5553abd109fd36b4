/*
 * Shows answer feedback on a scene: a right or wrong sprite beside a short phrase, visible for 1.5
 * seconds. createGradingSprites must run before gradeRight or gradeWrong, since it creates the
 * sprites, the text, the delay modifiers and the shuffled phrase orders. Each grade call takes the
 * next phrase from a shuffled index list and wraps around, so a phrase repeats only after a full
 * pass, in the same order. When the delay ends, touch is re-enabled and everything is hidden; a
 * right answer also starts the scene's next game.
 */
package com.TordeVan.SimplyAELib;

import java.util.ArrayList;
import java.util.Collections;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;

public class SimplyGradingResources {


	private static final String TAG = "SimplyGradingResources";	
	/**
	 * Reserves 34 characters of text capacity, more than any phrase plus "!".
	 */
	private static final String GRADE_TEXT = "##################################";
	private static final String[] mGr8_text = {"Awesome","Beautiful","Bravo","Brilliant","Correct","dynamo","Excellent","Exceptional","Fabulous","Good Job","Great","Hooray","Impressive","Keep It Up","Marvelous","Magnificent","Nice","Outstanding","Remarkable","Right","Super","Superb","Spectacular","Terrific","Top Notch","Well Done","Wonderful","You Got it","Yes"};
	private static final String[] mWrong_text = {"Try again","Sorry","Think again","Keep trying","Oops"};
	
	private SimplySpriteResource mRightResource;
	private SimplySpriteResource mWrongResource;
	private VertexBufferObjectManager mObjectMgr;

	private Text mGradeText;
	private Font mFont;

	private Sprite mRight;
	private DelayModifier mRightDelayModifier;
	
	private Sprite mWrong;
	private DelayModifier mWrongDelayModifier;

	/**
	 * A shuffled permutation of phrase indices; mGr8Index walks it from 0.
	 */
	private ArrayList<Integer> mGreatIndeces;
	private int mGr8Index;
	
	private ArrayList<Integer> mWrongIndeces;
	private int mWrongIndex;
	
	
	public SimplyGradingResources(SimplySpriteResource aRightResource, SimplySpriteResource aWrongResource, Font aFont, VertexBufferObjectManager aObjectMgr) {
		
		mRightResource = aRightResource;
		mWrongResource = aWrongResource;
		mFont = aFont;
		mObjectMgr = aObjectMgr;
	}
	public void createGradingSprites(final float aX, final float aY, final SimplyAEScene aScene) {

		// right
		mRight = new Sprite(aX, aY, mRightResource.mTR, mObjectMgr);
		mRight.setZIndex(2);
		aScene.attachChild(mRight);
		mRight.setVisible(false);
		
		// wrong
		mWrong = new Sprite(aX, aY, mWrongResource.mTR, mObjectMgr);
		mWrong.setZIndex(2);
		aScene.attachChild(mWrong);
		mWrong.setVisible(false);
		
		// text
		float lCenterX = aX + mRight.getWidth() + 5;
		
		mGradeText = new Text(lCenterX, aY, mFont, GRADE_TEXT, new TextOptions(HorizontalAlign.CENTER), mObjectMgr);
		mGradeText.setColor(Color.BLACK);
		mGradeText.setZIndex(2);
		aScene.attachChild(mGradeText);
		mGradeText.setVisible(false);

		// Reused for every right answer: when it ends, it re-enables touch, hides all feedback and
		// calls newGame.
		mRightDelayModifier = new DelayModifier(1.5f)
		{

			@Override
			protected void onModifierFinished(IEntity pItem) {
				super.onModifierFinished(pItem);
				aScene.setReadyToTouch(true);
				mRight.setVisible(false);
				mWrong.setVisible(false);
				mGradeText.setVisible(false);
				aScene.newGame();
			}
		};
		// Same as the right-answer modifier but without newGame, so the current game stays on
		// screen.
		mWrongDelayModifier = new DelayModifier(1.5f)
		{

			@Override
			protected void onModifierFinished(IEntity pItem) {
				super.onModifierFinished(pItem);
				aScene.setReadyToTouch(true);
				mWrong.setVisible(false);
				mRight.setVisible(false);
				mGradeText.setVisible(false);
			}
		};

		// create and shuffle judgments
		mGreatIndeces = new ArrayList<Integer>();
		for (int i=0; i<mGr8_text.length; i++)
		{
			mGreatIndeces.add(Integer.valueOf(i));
		}
		// Shuffled only here, once, so every pass uses the same order.
		Collections.shuffle(mGreatIndeces);
		
		mWrongIndeces = new ArrayList<Integer>();
		for (int i=0; i<mWrong_text.length; i++)
		{
			mWrongIndeces.add(Integer.valueOf(i));
		}
		Collections.shuffle(mWrongIndeces);


	}
	public void gradeRight() {
		mGradeText.setText(mGr8_text[mGreatIndeces.get(mGr8Index)] + "!");
		// Wraps to the start; with 29 phrases, index 28 becomes 29, which is ≥ 29, so it resets to
		// 0.
		mGr8Index = (++mGr8Index >= mGr8_text.length) ? 0 : mGr8Index;
		mGradeText.setVisible(true);
		mRight.setVisible(true);
		mWrong.setVisible(false);

		// Resetting restarts the shared modifier's 1.5 s count before it is registered again.
		mRightDelayModifier.reset();		
		mRight.registerEntityModifier(mRightDelayModifier);

	}
	public void gradeWrong() {
		mGradeText.setText(mWrong_text[mWrongIndeces.get(mWrongIndex)]);
		mWrongIndex = (++mWrongIndex >= mWrong_text.length) ? 0 : mWrongIndex;

		mGradeText.setVisible(true);
		mWrong.setVisible(true);
		mRight.setVisible(false);

		mWrongDelayModifier.reset();
		mWrong.registerEntityModifier(mWrongDelayModifier);
	}
}
