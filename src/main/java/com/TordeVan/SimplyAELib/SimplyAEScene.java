package com.TordeVan.SimplyAELib;

import android.graphics.Point;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.util.ArrayList;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.modifier.CardinalSplineMoveModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;
import org.andengine.util.modifier.ease.EaseSineIn;

/**
 * Superclass for all SimplyAE scenes. Games extend this class and
 * implement the abstract methods, overriding the others as needed.
 */
public abstract class SimplyAEScene extends Scene {
	private static final String TAG = "SimplyAEScene";

	protected SimplyAEActivity mActivity;

	protected VertexBufferObjectManager mObjectMgr;
	protected SoundManager mSoundMgr;
	protected MusicManager mMusicMgr;
	protected TextureManager mTextureMgr;

	// sprite resources for the background, back button and help button
	protected SimplySpriteResource mBackground;
	protected SimplySpriteResource mBackButtonResource;
	protected SimplySpriteResource mHelpButtonResource;

	protected Sprite mBackgroundSprite;
	protected SimplyButtonSprite mHelpSprite;
	protected SimplyButtonSprite mQuitSprite;

	// set to true after all resources (music/sound/graphic) is loaded
	protected boolean mAllResourceLoaded = true;

	/**
	 * Set to true after the scene's sprite positions have been calculated the
	 * first time the scene is started
	 */
	protected boolean mSceneSetupFinished = false;

	protected int mColumnMargin = 20;
	protected int mRowMargin = 10;
	protected float mSpriteMaxWidth = 200;
	protected float mSpriteMaxHeight = 200;
	protected int mRow;
	protected int mColumn;
	protected float mScale = 1.0f;
	protected float mSpriteStartX;
	protected float mSpriteStartY;
	protected boolean mAutoCalcSpritePositions = true;

	// holds the x,y coordinates for sprites
	protected ArrayList<Point> mSpritePositions;
	protected ArrayList<Integer> mPositionIndex = new ArrayList<Integer>();
	protected boolean mReadyForTouch = true;

	protected ArrayList<Sprite> mGameSprites;

	public SimplyAEScene() {
		// The shared activity instance must exist before any scene is constructed, because every
		// manager below is read from it once, here.
		mActivity = SimplyAEActivity.getSharedInstance();
		mObjectMgr = mActivity.mObjectMgr;
		mSoundMgr = mActivity.getSoundManager();
		mMusicMgr = mActivity.getMusicManager();
		mTextureMgr = mActivity.getTextureManager();
		mGameSprites = new ArrayList<Sprite>();
	}

	/**
	 * String resource id of the help text shown by onHelp().
	 */
	protected int mHelpText;
	protected float getTop(){
		return mActivity.getTop();
	}
	protected float getLeft(){
		return mActivity.getLeft();
	}
	protected float getRight(){
		return mActivity.getRight();
	}
	protected float getBottom(){
		return mActivity.getBottom();
	}
	protected float getCenterX(){
		// Offset by getLeft() so the centre stays inside the user area rather than the full
		// screen.
		return mActivity.getLeft() + (mActivity.getUserWidth() / 2.0f);
	}
	protected float getCenterY(){
		return mActivity.getTop() + (mActivity.getUserHeight() / 2.0f);
	}
	protected float getUserWidth(){
		return mActivity.getUserWidth();
	}
	protected float getUserHeight(){
		return mActivity.getUserHeight();
	}

	/**
	 * Return true after all resources (music/sound/graphic) are loaded.
	 */
	public abstract boolean isLoaded();

	/**
	 * Set mReadyForTouch flag to @param allowTouch.
	 */
	public void setReadyToTouch(boolean allowTouch) {
		mReadyForTouch = allowTouch;
	}

	protected void playHint() {
	}

	/**
	 * Load the scene's resources.
	 */
	public abstract void loadResources();

	/**
	 * Clean out resources that were loaded in loadResources().
	 */
	public abstract void unloadResources();

	/**
	 * Restart game. Creates the game sprites again on the update thread.
	 */
	public void newGame() {
		// Posted to the update thread so the sprites are created between engine updates, not while
		// the scene is being drawn or updated.
		mActivity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				createGameSprites();
			}
		});
	}

	/**
	 * Create the scene's fixed sprites. Called by startScene() after the
	 * background has been created.
	 */
	protected abstract void createSceneSprites();

	// override to create the game sprites
	protected void createGameSprites() {
	}

	protected void createBackground() {
		mBackgroundSprite = new Sprite(0, 0, mBackground.mTR, mObjectMgr) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				// Dithering is switched on only while the background draws, after the base preDraw
				// has set up its state.
				pGLState.enableDither();
			}
		};
		this.attachChild(mBackgroundSprite);
	}

	/**
	 * Set up the scene. The first time the sprite positions are calculated;
	 * on later calls the previous sprites and handlers are cleared first.
	 */
	protected void startScene() {
		// Positions are calculated only on the first start. Later starts keep them and only
		// rebuild the sprites.
		if (!mSceneSetupFinished) {
			if (mAutoCalcSpritePositions)
				setupSpritePositions();
			mSceneSetupFinished = true;
		} else {
			clearUpdateHandlers();
			removeGameSprites();
			detachChildren();
		}
		// The background is attached first so it is the first child and draws beneath the scene
		// and game sprites.
		createBackground();
		createSceneSprites();
		createGameSprites();
		this.setTouchAreaBindingOnActionDownEnabled(true);
	}

	/**
	 * Subclasses can override this to implement a customized sprite cell layout.
	 */
	protected void setupSpritePositions() {
		mSpritePositions = new ArrayList<Point>();

		int i, j;
		int index = 0;
		float tempX = mSpriteStartX;
		float tempY = mSpriteStartY;
		float spriteWidth = mSpriteMaxWidth;
		float spriteHeight = mSpriteMaxHeight;
		// Example: mScale 0.5 with the 200 default gives 100-pixel cells. With start 0 and column
		// margin 20, the x values are 0, 120, 240.
		if (mScale != 1.0f) {
			spriteWidth = mSpriteMaxWidth * mScale;
			spriteHeight = mSpriteMaxHeight * mScale;
		}

		for (i = 0; i < mRow; i++) {
			for (j = 0; j < mColumn; j++) {
				// x and y cords
				mSpritePositions.add(new Point((int) tempX, (int) tempY));
				mPositionIndex.add(index++);
				tempX = (tempX + mColumnMargin + spriteWidth);
			}
			tempX = mSpriteStartX;
			tempY = (tempY + mRowMargin + spriteHeight);
		}
	}

	protected float calcSpriteStartX(int columns, int xMargin, float xScale) {
		// Returns the centre x of the first column. Example: width 800, 3 columns, margin 20,
		// scale 1 gives (800 - 40 - 600) / 2 + 100 = 180.
		float temp = mActivity.getUserWidth() - ((columns - 1) * xMargin)
				- columns * mSpriteMaxWidth * xScale;
		return temp / 2 + (0.5f * mSpriteMaxWidth * xScale);
	}

	protected float calcPostionInBounds(float MAXBounds, float spriteSize, int count, int inBetweenSpace) {
		// Unlike calcSpriteStartX this returns the leading edge, not the centre. Example: 800,
		// 200, 3, 20 gives 80.
		float temp = MAXBounds - ((count - 1) * inBetweenSpace) - count * spriteSize;
		return temp / 2;
	}

	protected float calcSpriteStartY(int rows, int yMargin, float yScale) {
		// Same as calcSpriteStartX on the vertical axis, returning the centre y of the first row.
		float temp = mActivity.getUserHeight() - ((rows - 1) * yMargin) - rows
				* mSpriteMaxHeight * yScale;
		return temp / 2 + (0.5f * mSpriteMaxHeight * yScale);
	}

	protected float calcXAtIndex(int index) {
		// Row-major index. With mColumn 3, index 4 is column 1, row 1. mColumn must be non-zero.
		// Spacing uses mSpriteMaxWidth without mScale.
		int xcord = index % mColumn;
		return mSpriteStartX + (xcord == 0 ? 0 : ((mSpriteMaxWidth + mColumnMargin) * xcord));
	}

	protected float calcYAtIndex(int index) {
		int ycord = index / mColumn;
		return mSpriteStartY + (ycord == 0 ? 0 : ((mSpriteMaxHeight + mRowMargin) * ycord));
	}

	/**
	 * Add sprite to ArrayList and attach to scene. This is done for cleanup
	 * during removeGameSprites()
	 */
	protected void addGameSprite(Sprite tempSprite, boolean registerForTouch) {
		mGameSprites.add(tempSprite);
		this.attachChild(tempSprite);
		if (registerForTouch)
			registerTouchArea(tempSprite);
	}

	/**
	 * Dispose of the game sprites, remove all modifiers, update handlers and
	 * touch areas, and remove the sprites from the scene.
	 */
	protected void removeGameSprites() {
		// Holding the engine lock keeps the update thread from touching these sprites while they
		// are torn down. The finally block releases it even when a step throws.
		Engine.EngineLock engineLock = mActivity.getEngine().getEngineLock();
		engineLock.lock();
		try {
			for (int i = 0; i < mGameSprites.size(); i++) {
				Sprite tempSprite = mGameSprites.get(i);
				tempSprite.detachSelf();
				tempSprite.dispose();
				tempSprite.setVisible(false);
				tempSprite.clearEntityModifiers();
				tempSprite.clearUpdateHandlers();
				unregisterTouchArea(tempSprite);
				tempSprite.reset();
			}
			mGameSprites.clear();
			System.gc();
		} catch (Exception e) {
			Log.e(TAG, "caught exception!!!");
			Debug.e(e);
		} finally {
			engineLock.unlock();
		}
	}

	/**
	 * Dispose of sprite, remove all modifiers, update handlers and from the
	 * touch area, and remove sprite from scene.
	 */
	protected void removeSprite(final Sprite sprite){
		if( sprite != null ){
			// The teardown runs later on the update thread, so the sprite may still be visible and
			// touchable until then.
			mActivity.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					sprite.detachSelf();
					sprite.dispose();
					sprite.setVisible(false);
					sprite.clearEntityModifiers();
					sprite.clearUpdateHandlers();
					SimplyAEScene.this.unregisterTouchArea(sprite);
					sprite.reset();
				}
			});
		}
	}

	protected void detachSprite(final Sprite sprite){
		if( sprite != null ){
			mActivity.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					sprite.detachSelf();
				}
			});
		}
	}

	protected void enableSprite(Sprite sprite){
		sprite.setAlpha(1.0f);
		registerTouchArea(sprite);
	}

	protected void disableSprite(Sprite sprite){
		// A dimmed sprite is also removed from touch handling, so taps on it are ignored until
		// enableSprite.
		sprite.setAlpha(0.3f);
		unregisterTouchArea(sprite);
	}

	protected void addTouchSprite(Sprite sprite){
		// The parent check keeps the sprite from being attached and registered a second time.
		if( !sprite.hasParent() ){
			attachChild(sprite);
			registerTouchArea(sprite);
		}
	}

	protected void removeTouchSprite(final Sprite sprite) {
		// hasParent is checked now, but the detach happens later on the update thread.
		if( sprite.hasParent() ){
			mActivity.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					Engine.EngineLock lock = mActivity.getEngine().getEngineLock();
					lock.lock();
					detachChild(sprite);
					unregisterTouchArea(sprite);
					lock.unlock();
				}
			});
		}
	}

	protected void pressSprite(Sprite sprite){
		// Shrinks to 90% over 0.1 s. pressReleaseSprite runs the reverse.
		ScaleModifier press = new ScaleModifier( 0.1f, 1.0f, 0.9f );
		sprite.registerEntityModifier(press);
	}

	protected void pressReleaseSprite(Sprite sprite){
		ScaleModifier press = new ScaleModifier( 0.1f, 0.9f, 1.0f );
		sprite.registerEntityModifier(press);
	}

	protected CardinalSplineMoveModifier createSplineModifier(float startX, float startY, float endX, float endY, float time) {
		// Control points sit at thirds of the straight line. Example: (0,0) to (300,0) gives
		// (0,0), (100,0), (200,0), (300,0). Tension 0, and EaseSineIn starts slowly.
		float middleX = (endX - startX) / 3;
		float middleY = (endY - startY) / 3;
		float[] xPoints = new float[4];
		float[] yPoints = new float[4];
		xPoints[0] = startX;
		yPoints[0] = startY;
		xPoints[1] = startX + middleX;
		yPoints[1] = startY + middleY;
		xPoints[2] = startX + (2 * middleX);
		yPoints[2] = startY + (2 * middleY);
		xPoints[3] = endX;
		yPoints[3] = endY;
		final int spritePathLength = xPoints.length;
		final CardinalSplineMoveModifier.CardinalSplineMoveModifierConfig cardinalSplineMoveModifierConfig = new CardinalSplineMoveModifier.CardinalSplineMoveModifierConfig(
				spritePathLength, 0);
		for (int i = 0; i < spritePathLength; i++) {
			cardinalSplineMoveModifierConfig.setControlPoint(i, xPoints[i], yPoints[i]);
		}
		return new CardinalSplineMoveModifier(time,
				cardinalSplineMoveModifierConfig, EaseSineIn.getInstance());
	}

	protected void createHelpButton(ITextureRegion tr) {
		// Right edge inset 10 pixels, measured by the texture width, top inset 10.
		float X = getRight() - tr.getWidth() - 10;
		float Y = getTop() + 10;
		mHelpSprite = new SimplyButtonSprite(X, Y, tr, mObjectMgr) {
			@Override
			public void onClick() {
				onHelp();
			}
		};
		this.registerTouchArea(mHelpSprite);
		this.attachChild(mHelpSprite);
	}

	protected void onHelp() {
		// A Toast must be created on the UI thread. mHelpText must be a valid string resource id
		// or getString throws.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(mActivity, mActivity.getString(mHelpText), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
	}

	protected void createQuitButton(ITextureRegion tr, float xOffset, float yOffset) {
		float X = getLeft() + xOffset;
		float Y = getTop() + yOffset;
		mQuitSprite = new SimplyButtonSprite(X, Y, tr, mObjectMgr) {
			@Override
			public void onClick() {
				onQuit();
			}
		};
		this.registerTouchArea(mQuitSprite);
		this.attachChild(mQuitSprite);
	}

	protected void createQuitButton(ITextureRegion tr) {
		// Default placement is 10 pixels in from the top-left of the user area.
		createQuitButton( tr, 10f, 10f );
	}

	protected void onQuit() {
		mActivity.onBackPressed();
	}

	public void onChildSceneReturned(){
	}
}
