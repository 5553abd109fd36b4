package com.TordeVan.SimplyAELib;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.TordeVan.SimplyLibrary.SLog;

import java.util.Date;

import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.WakeLockOptions;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.engine.options.resolutionpolicy.IResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.debug.Debug;

// Main class that extends BaseGameActivity from AndEngine API, defining
// the abstract methods and their behavior for this abstract class.
// Creates the main menu scene (by extending SimplyMenuScene), and the
// splash screen scene.
public abstract class SimplyAEActivity extends BaseGameActivity {
    // instance of this activity
    protected static SimplyAEActivity SharedInstance;

    // log tag
    private static final String TAG = "SimplyAEActivity";

    // some app settings which can be overridden by the app
    public static int CAMERA_WIDTH = 1200;
    public static int CAMERA_HEIGHT = 720;
    public static int HD_CAMERA_WIDTH = 1920;
    public static int HD_CAMERA_HEIGHT = 1200;

    // All resources are either loaded into these managers or the resources will
    // extend the SimplySpritResource specifying these as resource manager when
    // they are created.
    public MusicManager mMusicMgr;
    public SoundManager mSoundMgr;
    public FontManager mFontMgr;
    public VertexBufferObjectManager mObjectMgr;
    public TextureManager mTextureMgr;

    // TimerModifer to check if resources are loaded and ready.
    private DelayModifier mTimerModifier;

    // time for splash scene in ms
    protected int splashTimeInMili = 2000;

    // time allowed for loading resources. If not finish loading within
    // this period, the app will quit with error message.
    protected int allowedLoadTimeInMili = 10000;

    // reference to the splash scene and main menu scene as well as the current scene
    private SimplySplashScene mSplashScene;
    private SimplyMenuScene mMenuScene = null;
    protected Scene mScene;

    // flags indicating if is full version or menu scene is already created
    public boolean mFullVersion = false;
    protected boolean mSoundOption = true;
    private boolean mMenuSceneCreated = false;

    // resolution policy used to determine camera
    protected IResolutionPolicy mResolutionPolicy;

    //camera both app and engine uses
    private Camera mCamera;

    public static SimplyAEActivity getSharedInstance() {
        return SharedInstance;
    }

    // wake lock option
    protected WakeLockOptions getWakeLockOption() {
        return WakeLockOptions.SCREEN_DIM;
    }

    // resolution policy
    protected void obtainScreenResolutionPolicy() {
        // Fill Resolution by Default.
        mResolutionPolicy = new FillResolutionPolicy();
    }

    // These exists to support resolution policy other than fill screen
    public float getTop() {
        return 0;
    }

    public float getLeft() {
        return 0;
    }

    public float getRight() {
        return CAMERA_WIDTH;
    }

    public float getBottom() {
        return CAMERA_HEIGHT;
    }

    public float getUserWidth() {
        return CAMERA_WIDTH;
    }

    public float getUserHeight() {
        return CAMERA_HEIGHT;
    }

    @Override
    public EngineOptions onCreateEngineOptions() {
        // Set in the earliest engine callback. ClipEntity reads it in its constructor, so entities
        // built before this get null.
        SharedInstance = this;
        // Obtain the resolution policy, desired FPS, sound settings etc
        obtainScreenResolutionPolicy();

        // The camera size is read from the static fields at this moment, so subclasses must change
        // them before this runs.
        mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
        EngineOptions eo = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED,
                mResolutionPolicy, mCamera);
        eo.setWakeLockOptions(getWakeLockOption());
        eo.getAudioOptions().setNeedsSound(true);
        eo.getAudioOptions().setNeedsMusic(true);
        return eo;
    }

    // Create Resources.
    @Override
    public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) {
        // Set base path of the resources
        SoundFactory.setAssetBasePath("mfx/");
        MusicFactory.setAssetBasePath("mfx/");
        FontFactory.setAssetBasePath("font/");
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

        // obtain reference to resource manager so it can be attached
        // to SimplySpriteResource which the simply object uses.
        mMusicMgr = mEngine.getMusicManager();
        mSoundMgr = mEngine.getSoundManager();
        mObjectMgr = getVertexBufferObjectManager();
        mFontMgr = getFontManager();
        mTextureMgr = getTextureManager();
        // These static fields must be set before Initialize() and before any SimplySpriteResource
        // is created.
        SimplySpriteResource.mActivity = this;
        SimplySpriteResource.mTextureMgr = mTextureMgr;
        SimplySpriteResource.mTextureOption = TextureOptions.BILINEAR_PREMULTIPLYALPHA;
        SimplySpriteResource.mSoundMgr = mSoundMgr;
        SimplySpriteResource.Initialize();

        // load the splash scene
        SimplySplashScene.LoadResources(getSplashFileName(), CAMERA_WIDTH, CAMERA_HEIGHT);
        pOnCreateResourcesCallback.onCreateResourcesFinished();
    }

    // Create initial scene: splash scene
    @Override
    public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) {
        mSplashScene = new SimplySplashScene();
        // Also records mScene, which onBackPressed uses to decide between quitting and returning
        // to the menu.
        setCurrentScene(mSplashScene);
        pOnCreateSceneCallback.onCreateSceneFinished(mSplashScene);
    }

    // Populate the first scene: splash scene
    @Override
    public void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) {
        Date date = new Date();
        final long beginTime = date.getTime();
        // Fires every 0.1 s. Each reset() re-arms it, so it polls until the menu scene starts or
        // the load is abandoned.
        mTimerModifier = new DelayModifier(0.1f) {
            @Override
            protected void onModifierFinished(IEntity pItem) {
                super.onModifierFinished(pItem);
                try {
                    // first check if the MenuScene has been created,
                    // if not, create the menu scene (but not load the resources)
                    if (!mMenuSceneCreated) {
                        mMenuSceneCreated = true;

                        // if package name contains "lite", then it's the lite/trial version
                        if (!getPackageName().toLowerCase().contains("lite"))
                            mFullVersion = true;

                        // create menu scene (defined in the actual application)
                        mMenuScene = createMenuScene();

                        // now load menuScene's resources (defined by MenuScene)
                        mMenuScene.loadResources();
                    }

                    // confirm total load time has passed the splash time
                    Date date = new Date();
                    long endTime = date.getTime();
                    // The splash stays up at least splashTimeInMili even when loading is already
                    // done. The load timeout is checked only after that, and only while the menu
                    // is still unloaded.
                    if (endTime - beginTime < splashTimeInMili) {
                        mTimerModifier.reset();
                    }
                    // when the time is up, if resources are all loaded, start the menu scene
                    else if (mMenuScene.isLoaded()) {
                        // get rid of the splash scene
                        mSplashScene.detachSelf();
                        mSplashScene.unLoadResources();
                        // make the menu current scene
                        setCurrentScene(mMenuScene);
                        // start the menu scene
                        mMenuScene.startScene();
                    }
                    // check if the overall loading time is acceptable, if not, quit with error report
                    else if (endTime - beginTime > allowedLoadTimeInMili) {
                        quitWithLoadError();
                    } else
                        mTimerModifier.reset();
                } catch (Exception e) {
                    SLog.e(TAG, "caught exception!!!");
                    Debug.e(e);
                    quitWithLoadError();
                }
            }
        };
        mSplashScene.registerEntityModifier(mTimerModifier);
        pOnPopulateSceneCallback.onPopulateSceneFinished();
    }

    // shows the load error, then quits once the toast has had its time on the screen
    private void quitWithLoadError() {
        showToast("Resource failed to load,", Gravity.CENTER_VERTICAL);
        // 3500 ms gives the long toast time to show. mScene is still the splash scene then, so
        // onBackPressed exits the process.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                onBackPressed();
            }
        }, 3500);
    }

    /**
     * Errors are logged, not rethrown. mScene is assigned first, so it can point at the new scene
     * even if setScene fails.
     */
    public void setCurrentScene(Scene scene) {
        try {
            mScene = scene;
            mEngine.setScene(mScene);
            mScene.setIgnoreUpdate(false);
        } catch (Exception e) {
            SLog.e(TAG, "caught exception!!!");
            Debug.e(e);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // if it is splash scene, quit immediately
            if (mScene instanceof SimplySplashScene) {
                System.exit(0);
                finish();
            }
            // if it is main menu scene, check if there is a child
            // scene first, if so, let the child scene to handle the
            // event, otherwise, quit
            else if (mScene instanceof SimplyMenuScene) {
                // A child scene that is still updating handles back itself. One that ignores
                // updates is treated as gone, and the app quits.
                if (mMenuScene.hasChildScene()) {
                    Scene st = mMenuScene.getChildScene();
                    if (!st.isIgnoreUpdate())
                        st.back();
                    else {
                        mMenuScene.setVisible(false);
                        mMenuScene.unloadResources();
                        System.exit(0);
                        finish();
                    }
                } else {
                    mMenuScene.setVisible(false);
                    mMenuScene.unloadResources();
                    System.exit(0);
                    finish();
                }
            }
            // otherwise detach the current scene and go back to main menu scene
            else {
                // Update engine logic/resets need to be run on update thread.
                runOnUpdateThread(new Runnable() {
                    @Override
                    public void run() {
                        mScene.setIgnoreUpdate(true);
                        mScene.detachSelf();
                        // mMenuScene is null only when back is pressed on a non-menu scene before
                        // the menu was created. In that case there is nothing to return to, so the
                        // app quits.
                        if (mMenuScene != null) {
                            mMenuScene.finishCurrentScene();
                            setCurrentScene(mMenuScene);
                            mMenuScene.onMenuShow();
                        } else {
                            System.exit(0);
                            finish();
                        }
                    }
                });
            }
        } catch (Exception e) {
            SLog.e(TAG, "caught exception!!!");
            Debug.e(e);
        }
    }

    public void playSound(SimplyAESound sas) {
        try {
            // mSoundOption silences all three overloads. Playback errors are only logged.
            if (mSoundOption)
                sas.mSound.play();
        } catch (Exception e) {
            SLog.e(TAG, "caught exception!!!");
            Debug.e(e);
        }
    }

    public void playSound(SimplySPSound sss) {
        try {
            if (mSoundOption)
                sss.play();
        } catch (Exception e) {
            SLog.e(TAG, "caught exception!!!");
            Debug.e(e);
        }
    }

    public void playSound(Sound sound) {
        try {
            if (mSoundOption)
                sound.play();
        } catch (Exception e) {
            SLog.e(TAG, "caught exception!!!");
            Debug.e(e);
        }
    }

    // since almost all activities runs at update thread, it
    // needs to be at the UI thread for display a toast box.
    public void showToast(final String text, final int option) {
        try {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(SimplyAEActivity.this, text, Toast.LENGTH_LONG);
                    toast.setGravity(option, 0, 0);
                    toast.show();
                }
            });
        } catch (Exception e) {
            SLog.e(TAG, "caught exception!!!");
            Debug.e(e);
        }
    }

    @Override
    protected void onPause() {
        // The menu scene does not exist during the splash, so music is only muted once it has been
        // created.
        if (mMenuScene != null)
            mMenuScene.muteMusic();

        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mMenuScene != null)
            mMenuScene.restoreMusic();
        super.onResume();
    }

    // returns the file name of the splash screen picture
    protected abstract String getSplashFileName();

    // each app override this to provide the app specific
    // menu scene to be used.
    protected abstract SimplyMenuScene createMenuScene();
}
