/*
 * Shows a celebration overlay as a child of another scene, then returns to that scene after three
 * seconds. createSceneSprites builds three centred badges (star, medal, scroll) and their reusable
 * animations. activateByScene sets the parent, plays the finish sound, picks a badge and attaches
 * this scene. createGameSprites then starts that badge's animation together with a 3 s delay. When
 * the delay ends, the badge is removed and the parent is told the child scene has returned.
 */
package com.TordeVan.SimplyFracLib;

import android.util.Log;

import com.TordeVan.SimplyAELib.SimplyAEActivity;
import com.TordeVan.SimplyAELib.SimplyAEScene;
import com.TordeVan.SimplyAELib.SimplySpriteResource;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleAtModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.debug.Debug;

public class FracGreatScene extends SimplyAEScene {

	private static final String TAG = "FracGreatScene";
	private DelayModifier mGreatSceneDelayModifier;
	private int mBadgeIndex;
	private Sprite[] mGr8Sprites;
	private FracSharedResources mMySharedResources;
	private SimplySpriteResource mGreatStarResource;
	private SimplySpriteResource mRaysResource;
	private SimplySpriteResource mGreatMedalResource;
	private SimplySpriteResource mGreatScrollResource;
	/**
	 * Badge textures indexed by badgeIndex: 0 star, 1 medal, 2 scroll.
	 */
	private ITextureRegion[] mGr8_trs;
	private Sprite mRays;
	private SequenceEntityModifier mRayModifier;
	private SequenceEntityModifier mScrollModifier;
	private SequenceEntityModifier mMedalModifier;

	public FracGreatScene() {
		super();
	}

	@Override
	public void loadResources() {
		try {

			mMySharedResources = ((FracMainActivity) mActivity).getSharedResources();

			mGreatStarResource = new SimplySpriteResource(1200, 800, "f_gr8_finished", false);
			mRaysResource = new SimplySpriteResource(450, 450, "n_rays", false);
			mGreatMedalResource = new SimplySpriteResource(400, 400, "n_gr8_medal", false);
			mGreatScrollResource = new SimplySpriteResource(400, 400, "n_gr8_scroll", false);

			mGr8_trs = new ITextureRegion[3];
			mGr8_trs[0] = mGreatStarResource.mTR;
			mGr8_trs[1] = mGreatMedalResource.mTR;
			mGr8_trs[2] = mGreatScrollResource.mTR;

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

			setBackgroundEnabled(false);

			ITextureRegion raysTR = mRaysResource.mTR;
			float x = (SimplyAEActivity.CAMERA_WIDTH - raysTR.getWidth()) / 2;
			float y = ((SimplyAEActivity.CAMERA_HEIGHT - raysTR.getHeight()) / 2);
			mRays = new Sprite(x, y, raysTR, mObjectMgr);
			attachChild(mRays);

			mGr8Sprites = new Sprite[mGr8_trs.length];

			for (int i = 0; i < mGr8_trs.length; i++) {
				ITextureRegion tr = mGr8_trs[i];
				x = (SimplyAEActivity.CAMERA_WIDTH - tr.getWidth()) / 2;
				y = ((SimplyAEActivity.CAMERA_HEIGHT - tr.getHeight()) / 2);

				mGr8Sprites[i] = new Sprite(x, y, tr, mObjectMgr);
			}

			RotationModifier right = new RotationModifier(2f, 0f, 180);
			RotationModifier left = new RotationModifier(2f, 180, 0f);

			// Rays turn 180° over 2 s, then turn back over 2 s.
			mRayModifier = new SequenceEntityModifier(right, left);

			ITextureRegion tr = mGreatScrollResource.mTR;

			// After 0.3 s, the scroll grows vertically from 0.1 to full size over 1 s, about its
			// vertical centre, so it appears to unroll.
			mScrollModifier = new SequenceEntityModifier(new DelayModifier(0.3f), new ScaleAtModifier(1f, 1.0f, 1.0f, 0.1f, 1.0f, 0, tr.getHeight() / 2));

			tr = mGreatMedalResource.mTR;

			RotationModifier medalRight = new RotationModifier(0.4f, 0.0f, 15);
			RotationModifier medalLeft = new RotationModifier(0.4f, 15.0f, -15);
			RotationModifier medalCenter = new RotationModifier(0.4f, -15.0f, 0);
			// The medal grows from 0.3 to full size around its centre in 0.2 s, pauses 0.1 s, then
			// swings to 15°, to −15° and back to 0°, 0.4 s per swing.
			mMedalModifier = new SequenceEntityModifier(new ScaleAtModifier(0.2f, 0.3f, 1.0f, 0.3f, 1.0f, tr.getWidth() / 2, tr.getHeight() / 2), new DelayModifier(0.1f),
					medalRight, medalLeft, medalCenter);

			// Ends the overlay after 3 s. It runs on the badge, so it lasts only while the badge
			// stays in the scene.
			mGreatSceneDelayModifier = new DelayModifier(3f) {
				@Override
				protected void onModifierFinished(IEntity pItem) {
					super.onModifierFinished(pItem);
					removeTouchSprite(mGr8Sprites[mBadgeIndex]);
					backToParent();
				}
			};

		} catch (Exception e) {
			Log.e(TAG, "caught exception!!!");
			Debug.e(e);

		}

	}

	private void backToParent() {
		((SimplyAEScene) mParentScene).onChildSceneReturned();
		back();
	}

	protected void activateByScene(SimplyAEScene scene) {
		activateByScene(scene, 0);
	}

	// badgeIndex allows the caller to specify the type of badge
	protected void activateByScene(SimplyAEScene scene, int badgeIndex) {

		mParentScene = scene;
		mActivity.playSound(mMySharedResources.mGameFinishSound);

		// An index at or above the badge count is logged and falls back to the star.
		if (badgeIndex >= mGr8Sprites.length) {
			Log.e(TAG, "invalid badgeIndex = " + badgeIndex);
			badgeIndex = 0;
		}

		mBadgeIndex = badgeIndex;

		scene.setChildScene(this, false, true, true);
		clearUpdateHandlers();
		createGameSprites();

	}

	@Override
	protected void createGameSprites() {
		try {

			Sprite badge = mGr8Sprites[mBadgeIndex];
			addTouchSprite(badge);

			switch (mBadgeIndex) {
			case 0:
				mRays.setScale(1);
				// The modifiers are reused on every activation, so each is reset and old ones are
				// cleared first. This makes a repeat visit replay from the start and never stacks
				// two copies.
				mRayModifier.reset();
				mRays.clearEntityModifiers();
				mRays.registerEntityModifier(mRayModifier);
				break;
			case 1:
				mMedalModifier.reset();
				badge.setScaleY(0);
				badge.clearEntityModifiers();
				badge.registerEntityModifier(mMedalModifier);
				break;
			case 2:
				// The scroll badge hides the rays by scaling them to 0. The star case restores
				// them to scale 1.
				mRays.setScale(0);
				mScrollModifier.reset();
				badge.setScaleY(0);
				badge.clearEntityModifiers();
				badge.registerEntityModifier(mScrollModifier);
				break;
			}

			mGreatSceneDelayModifier.reset();
			badge.registerEntityModifier(mGreatSceneDelayModifier);

		} catch (Exception e) {
			Log.e(TAG, "caught exception!!!");
			Debug.e(e);
		}

	}

}
