/*
 * Builds the main menu from one tiled image split into a 2-by-4 grid of eight game entries. It
 * adds a store-rating button, an info button and a hidden loading banner, plus a label and lock
 * overlays in the lite build. The constructor hands a FracSharedResources object to the activity
 * so game scenes can read its fonts, sounds and images, and this scene loads and unloads that
 * object with its own resources. Taps go through onMenuItemClick, which blocks entries 3 to 7 in
 * the lite build and otherwise lets the base class start the scene that createCurrentGameScene
 * picks by index.
 */
package com.TordeVan.SimplyFracLib;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.TordeVan.SimplyAELib.SimplyAEActivity;
import com.TordeVan.SimplyAELib.SimplyAEScene;
import com.TordeVan.SimplyAELib.SimplyMenuScene;
import com.TordeVan.SimplyAELib.SimplySpriteResource;
import com.TordeVan.SimplyAELib.SimplyTiledSpriteResource;
import com.TordeVan.SimplyLibrary.SLog;
import com.TordeVan.SimplyLibrary.SimplyUtilities;

import java.util.ArrayList;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.debug.Debug;

// Menu scene
public class FracMenuScene extends SimplyMenuScene
{
	// ================================================================================================
	// MEMBER VARIABLES
	// ================================================================================================

	// Tag id
	private static final String TAG = "FracMenuScene";

	/**
	 * Pixel gap between the corner buttons and the screen edges.
	 */
	private static final int EDGE = 2;

	// Menu level sprites
	private SimplyTiledSpriteResource[] mLevels;
	/**
	 * Each name is one tiled sheet that yields mRow*mColumn menu entries.
	 */
	private static final String[] mMenuFileNames = 
		new String[]{"f_menu"};

	// Menu lock sprite application version
	private SimplySpriteResource mLock;
	private SimplySpriteResource mRate;
	private SimplySpriteResource mInfo;

	// Menu file count
	private int mMenuFileCount;

	// Resources shared by the game scenes
	private FracSharedResources mSharedGameResources = new FracSharedResources();

	// ================================================================================================
	// CONSTRUCTOR
	// ================================================================================================

	public FracMenuScene() {
		// set shared resources
		mSharedGameResources.mGreatScene = new FracGreatScene();

		// set the game activities shared resources
		((FracMainActivity) mActivity).setSharedResources(mSharedGameResources); 
	}

	// ================================================================================================
	// OVERRIDDEN METHODS
	// ================================================================================================

	// loadResources is an overridden method. It is called automatically by the surrounding framework.
	public void loadResources()
	{
		mColumnMargin = 30;
		mRowMargin = 30;
		mSpriteMaxWidth = 200;
		mSpriteMaxHeight = 200;
		mSpriteStartX = 150;
		mSpriteStartY = 180;

		mBackground = new SimplySpriteResource(SimplyAEActivity.CAMERA_WIDTH, SimplyAEActivity.CAMERA_HEIGHT,"f_menu_bk");
		mRate = new SimplySpriteResource(90, 90, "n_menu_rate");
		mInfo = new SimplySpriteResource(90, 90, "f_menu_info");
		mLoading = new SimplySpriteResource(498, 144, "menu_loading");
		mLock = new SimplySpriteResource(212, 200, "f_menu_lock");

		// Game Options
		mRow = 2;
		mColumn = 4;

		// Create mRow*mColumn tiled images
		mMenuFileCount = mMenuFileNames.length;
		// Create texture regions.
		mLevels = new SimplyTiledSpriteResource[mMenuFileCount];
		mMenuTR = new ArrayList<ITextureRegion>();
		for (int i = 0; i < mMenuFileCount; i++) {
			// An 800x400 sheet cut into 4 columns and 2 rows gives eight regions, so with one file
			// mMenuTR holds entries 0..7, the same indices createCurrentGameScene maps.
			mLevels[i] = new SimplyTiledSpriteResource(800, 400, mMenuFileNames[i] + ".png", mColumn, mRow);
			for (int j = 0; j < (mColumn * mRow); j++) {
				mMenuTR.add(mLevels[i].mTR.getTextureRegion(j));
			}
		}

		// load shared as well
		mSharedGameResources.load();
		mSharedGameResources.mGreatScene.loadResources();
	}

	// unLoadResources is an overridden method. It is called automatically by the surrounding framework.
	public void unloadResources()
	{
		SimplySpriteResource.UnLoad();
		mBackground.unLoad();
		mRate.unLoad();
		mInfo.unLoad();
		mLoading.unLoad();
		mLock.unLoad();

		for (int i = 0; i < mMenuFileCount; i++) {
			mLevels[i].unLoad();
		}
		// The shared resources and the reward scene are released together with the menu.
		mSharedGameResources.unLoad();
		mSharedGameResources.mGreatScene.unloadResources();
	}

	public boolean isLoaded() {
		// Check the base class resources
		boolean isLoadedFlag = mBackground.isLoaded() && mRate.isLoaded() && mInfo.isLoaded() && mLoading.isLoaded();

		if (isLoadedFlag) {
			// Each check returns false at the first missing resource; only when all of them are
			// ready does the shared set decide the result.
			if (mLock.isLoaded()) {
				for (int i = 0; i < mMenuFileCount; i++) {
					if (!mLevels[i].isLoaded()) {
						return false;
					}
				}
				// Make sure the shared resources are loaded
				if(!mSharedGameResources.mGreatScene.isLoaded())
					return false;
				
				isLoadedFlag = mSharedGameResources.isLoaded();
			} else {
				return false;
			}
		}
		return isLoadedFlag;
	}

	// Creates the scene using the resources loaded in loadResources.
	protected void createSceneSprites() {
		// Set before anything below, since every Text and ButtonSprite built here takes it.
		mObjectMgr = mActivity.mObjectMgr;

		mSharedGameResources.mGreatScene.createSceneSprites();

		// add lite text if lite
		if (!mActivity.mFullVersion) {
			Text text = new Text(1050, 70, mSharedGameResources.mFont, "(Lite)", new TextOptions(
					HorizontalAlign.CENTER), mObjectMgr);
			attachChild(text);
		}

		float point0X = EDGE;
		// Both corner buttons are 90 pixels tall, so the info height also places the rate button
		// at the bottom-left.
		float point0Y = SimplyAEActivity.CAMERA_HEIGHT - mInfo.mTR.getHeight() - EDGE;
		Sprite sprite = new ButtonSprite(point0X, point0Y, mRate.mTR, mObjectMgr,
				new ButtonSprite.OnClickListener() {
			@Override
			public void onClick(final ButtonSprite pButtonSprite, final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				// The select sound plays even while touches are blocked; the store page opens only
				// when the scene is ready.
				mActivity.playSound(mSharedGameResources.mSFSelect);
				if (mReadyForTouch) {
					// open this app's store page
					Intent intent = new Intent(Intent.ACTION_VIEW);
					String str = SimplyUtilities.getThisAppLink(mActivity);
					intent.setData(Uri.parse(str));
					mActivity.startActivity(intent);
				}
			}
		});
		attachChild(sprite);
		registerTouchArea(sprite);

		// create help sprite
		ITextureRegion help = mInfo.mTR;
		point0X = SimplyAEActivity.CAMERA_WIDTH - help.getWidth() - EDGE;
		point0Y = SimplyAEActivity.CAMERA_HEIGHT - help.getHeight() - EDGE;
		sprite = new ButtonSprite(point0X, point0Y, help, mObjectMgr, new ButtonSprite.OnClickListener() {
			@Override
			public void onClick(final ButtonSprite pButtonSprite, final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				// -1 routes to the info scene. onMenuItemClick plays the select sound itself, so
				// the else branch plays it only when the tap is refused.
				if (mReadyForTouch) {
					onMenuItemClick(-1);
				} else {
					mActivity.playSound(mSharedGameResources.mSFSelect);
				}
			}
		});
		attachChild(sprite);
		registerTouchArea(sprite);

		// create loading sprite
		point0X = (SimplyAEActivity.CAMERA_WIDTH / 2 - mLoading.mTR.getWidth() / 2);
		point0Y = (SimplyAEActivity.CAMERA_HEIGHT / 2 - mLoading.mTR.getHeight() / 2);
		mLoadingSprite = new Sprite(point0X, point0Y, mLoading.mTR, mObjectMgr);
		// Drawn above the lock overlays, which use z-index 1.
		mLoadingSprite.setZIndex(2);
		attachChild(mLoadingSprite);
		mLoadingSprite.setVisible(false);

		CreateMenuBoxes();
	}

	// create the locking for the lite version
	protected void setupLiteVersionControls() {
		float point0X;
		float point0Y;
		for (int i = 0; i < mMenuTR.size(); i++) {
			// Locks cover entries 3 onward, the same ones onMenuItemClick refuses in the lite
			// build, which leaves the first three playable.
			if (i > 2) {
				point0X = mSpritePositions.get(i).x;
				point0Y = mSpritePositions.get(i).y;
				Sprite sprite = new Sprite(point0X, point0Y, mLock.mTR, mObjectMgr);
				sprite.setZIndex(1);
				attachChild(sprite);
			}
		}
	}

	// overridden menu item click
	protected void onMenuItemClick(int pItemID) {
		mActivity.playSound(mSharedGameResources.mSFSelect);

		// check if it is a lite version and not one of the first worlds
		if (!mActivity.mFullVersion && pItemID > 2) {
			// A Toast must be created on Android's UI thread, so it is posted there.
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(mActivity, mActivity.getString(R.string.F_lockMsg), Toast.LENGTH_LONG).show();
				}
			});

		} else {
			super.onMenuItemClick(pItemID);
		}
	}

	// Starts the appropriate game scene
	protected SimplyAEScene createCurrentGameScene(int pLevel) {
		// Stays null for an index outside -1..7 or when constructing the scene throws.
		SimplyAEScene resultScene = null;

		try {
			if (pLevel == -1) {
				resultScene = new FracInfoScene();
			} else {

				switch (pLevel) {
				case 0:
					resultScene = new FracShadeScene();
					break;
				case 1:
					resultScene = new FracBuildScene();
					break;
				case 2:
					resultScene = new FracLineupScene();
					break;
				case 3:
					resultScene = new FracSetsScene();
					break;
				case 4:
					resultScene = new FracFillScene();
					break;
				case 5:
					resultScene = new FracCompScene();
					break;
				case 6:
					resultScene = new FracMemoryScene();
					break;
				case 7:
					resultScene = new FracWordScene();
					break;
				default:
					SLog.e(TAG, "invalid level!!!");
					break;
				}
			}
		} catch (Exception ex) {
			SLog.e(TAG, "caught exception!!!");
			Debug.e(ex);
		}
		return resultScene;
	}
}
