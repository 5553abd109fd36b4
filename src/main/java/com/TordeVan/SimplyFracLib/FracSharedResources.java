/*
 * Holds the assets shared by the fraction scenes: sprite images, sounds, four fonts, a
 * button-frame fade and a tiled circle image for each level. load must run first. It fills the
 * lists that isLoaded checks and unLoad releases, and it routes the fonts through myLoadFont so
 * they are loaded and tracked. loadLevel builds the image for one level from mCircleSize, and
 * unLoadLovel releases that image together with every tracked font. Exceptions in load are logged,
 * and any resources after the failure stay null.
 */
package com.TordeVan.SimplyFracLib;

import com.TordeVan.SimplyAELib.SimplyAEActivity;
import com.TordeVan.SimplyAELib.SimplyAESound;
import com.TordeVan.SimplyAELib.SimplySpriteResource;
import com.TordeVan.SimplyAELib.SimplyTiledSpriteResource;

import java.util.ArrayList;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.color.Color;
import org.andengine.util.debug.Debug;

public class FracSharedResources {
    private static final String TAG = "FracSharedResources";

    // Text constants
    protected static final String mGr8_text[] = {"Correct", "Good Job", "Nice", "Super", "Right",
        "You Got it", "Great", "Keep It Up", "Terrific","Beautiful","Excellent", "Wonderful", "Fabulous", "Impressive", "Marvelous", "Yes", "Bravo"};

    /**
     * FracShadeScene rotates through these on wrong answers. The index wraps at the array length,
     * so phrases can be added as long as each still fits the scene's answer placeholder.
     */
    protected static final String mWrong_text[] = {"Try again", "Sorry", "Think again", "Keep trying"};

    // other constants

    protected static final int CIRCLE_DIAMETER = 300;
    /**
     * Width and height for each level, indexed by the level passed to loadLevel, so valid levels
     * are 0 to 6. For example, level 3 loads a 750x142 image named f_circle5.png.
     */
    private static final int[][] mCircleSize = {  {600,150}, {673,150}, {600,150}, {750,142}, {300,129},{300,116}, {300,106} };

    // Game Resources
	protected SimplyAEActivity mActivity;

	// Sprite Resources
    protected SimplySpriteResource mBackground;
    protected SimplyTiledSpriteResource mSmiley;

    protected SimplySpriteResource mCircle;

    protected SimplySpriteResource mButtonResource;
    protected SimplySpriteResource mButtonFrameResource;

    protected ParallelEntityModifier mButtonFrameModifier;

    /**
     * Offsets that center the larger button frame over the button background. They are negative
     * when the frame is the bigger of the two.
     */
    protected float mButtonFrameOffsetX;
    protected float mButtonFrameOffsetY;


    protected SimplySpriteResource mSubmit;
    protected SimplySpriteResource mHelp;
    protected SimplySpriteResource mQuit;
    protected SimplySpriteResource mRightResource;
    protected SimplySpriteResource mWrongResource;
    protected SimplySpriteResource mCalloutResource;
    protected SimplySpriteResource mResetButtonResource;

    protected SimplySpriteResource mLandingImage;


    // Scenes that we let everyone access
    protected FracGreatScene mGreatScene;

    // Various indeces shared so only one pool is needed for the game
    protected ArrayList<Integer> mRewardIndeces;
    protected ArrayList<BitmapTextureAtlas> mLevelAtlasList;
    protected ArrayList<TiledTextureRegion> mLevelTRList;

    // Current sprite that the user might have loaded from a previous activity
    protected SimplyTiledSpriteResource mCurrentLevel;



    // SoundManager
    protected SoundManager mSoundMgr;
    protected MusicManager mMusicMgr;
    protected TextureManager mTextureMgr;


    protected SimplyAESound mGreatSound;
    protected SimplyAESound mSFSelect = null;

    protected SimplyAESound mGameFinishSound;

    // Frac Fonts
    protected Font mFont;           // Main Font used during the Puzzle
    protected Font mSmallerFont;    // For fractions only in puzzles.
    protected Font mSmallestFont;   // Use it for tiny or condense text
    protected Font mTightFont;      // Use this for Tutorials

    /**
     * Every font loaded through myLoadFont. The list is created on first use.
     */
    private ArrayList<Font> mMyFonts;

    /**
     * Filled by load and walked by isLoaded and unLoad. Both lists are null until load runs, so
     * calling isLoaded or unLoad first throws.
     */
    private ArrayList<SimplySpriteResource> mSingleImageSpriteResourceList;
    private ArrayList<SimplyAESound> mSoundResourceList = null;



	// Constructor
	public FracSharedResources() {
	}   // constructor



    // Instance Methods
    public void load() {
        // The activity is fetched here rather than in the constructor, so the shared activity must
        // exist by the time load is called.
        mActivity = SimplyAEActivity.getSharedInstance();

        try {

            mSoundResourceList = new ArrayList<SimplyAESound>();
            mSingleImageSpriteResourceList = new ArrayList<SimplySpriteResource>();

            //////////////////////////////////////////////////
            // The NEW WAY to load RESOURCES
            ////////////////////////////////////////////////

            // BACKGROUND ( PROPER SCALING PROPERTY )
            mBackground = new SimplySpriteResource(1200, 720, "f_scene_bk", false);
            // Each image goes into the list, so isLoaded waits on it and unLoad releases it.
            mSingleImageSpriteResourceList.add(mBackground);

            // OTHER SPRITES

            mCircle  = new SimplySpriteResource(300, 300, "f_circle1", false);
            mSingleImageSpriteResourceList.add(mCircle);

            mButtonResource = new SimplySpriteResource(150, 100, "f_button_bk", false);
            mSingleImageSpriteResourceList.add(mButtonResource);

            mButtonFrameResource = new SimplySpriteResource(193, 142, "f_button_frame", false);
            mSingleImageSpriteResourceList.add(mButtonFrameResource);


            mSubmit = new SimplySpriteResource(202, 100, "f_submit", false);
            mSingleImageSpriteResourceList.add(mSubmit);

            mHelp = new SimplySpriteResource(90, 90, "f_button_help", false);
            mSingleImageSpriteResourceList.add(mHelp);

            mQuit = new SimplySpriteResource(90, 90, "f_button_home", false);
            mSingleImageSpriteResourceList.add(mQuit);

            mRightResource = new SimplySpriteResource(80, 80, "f_check", false);
            mSingleImageSpriteResourceList.add(mRightResource);

            mWrongResource = new SimplySpriteResource(80, 80, "f_wrong", false);
            mSingleImageSpriteResourceList.add(mWrongResource);

            mCalloutResource = new SimplySpriteResource(124, 102, "f_beaker_callout", false);
            mSingleImageSpriteResourceList.add(mCalloutResource);

            mResetButtonResource = new SimplySpriteResource(80, 80, "f_button_reset", false);
            mSingleImageSpriteResourceList.add(mResetButtonResource);


            mSoundMgr = mActivity.getSoundManager();
            mMusicMgr = mActivity.getMusicManager();
            mTextureMgr = mActivity.getTextureManager();

            // SOUNDS
            mGreatSound =  new SimplyAESound("f_gr8.ogg");
            // Sounds are tracked the same way, and unLoad calls finished on each one.
            mSoundResourceList.add(mGreatSound);

            mGameFinishSound = new SimplyAESound("f_game_finish.ogg");
            mSoundResourceList.add(mGameFinishSound);

            mSFSelect = new SimplyAESound("simply_select.ogg");
            mSoundResourceList.add(mSFSelect);

            // Each font gets its own 1024x1024 bilinear atlas. The four fonts differ in typeface
            // file and in size: 50, 30, 20 and 40.
            final ITexture fontTexture = new  BitmapTextureAtlas(mActivity.mTextureMgr, 1024, 1024, TextureOptions.BILINEAR);
            mFont = FontFactory.createFromAsset(mActivity.mFontMgr, fontTexture, mActivity.getAssets(), "KOMTXTTight.ttf", 50, true, Color.BLACK.getABGRPackedInt());
            myLoadFont(mFont);

            final ITexture smallerFontTexture = new  BitmapTextureAtlas(mActivity.mTextureMgr, 1024, 1024, TextureOptions.BILINEAR);
            mSmallerFont = FontFactory.createFromAsset(mActivity.mFontMgr, smallerFontTexture, mActivity.getAssets(), "KOMTXTTight.ttf", 30, true, Color.BLACK.getABGRPackedInt());
            myLoadFont(mSmallerFont);

            final ITexture smallestFontTexture = new  BitmapTextureAtlas(mActivity.mTextureMgr, 1024, 1024, TextureOptions.BILINEAR);
            mSmallestFont = FontFactory.createFromAsset(mActivity.mFontMgr, smallestFontTexture, mActivity.getAssets(), "Sansation_Bold.ttf", 20, true, Color.BLACK.getABGRPackedInt());
            myLoadFont(mSmallestFont);

            final ITexture tightFontTexture = new  BitmapTextureAtlas(mActivity.mTextureMgr, 1024, 1024, TextureOptions.BILINEAR);
            mTightFont = FontFactory.createFromAsset(mActivity.mFontMgr, tightFontTexture, mActivity.getAssets(), "KOMTXTTight.ttf", 40, true, Color.BLACK.getABGRPackedInt());
            myLoadFont(mTightFont);

            // ANIMATIONS
            mButtonFrameOffsetX = (mButtonResource.mTR.getWidth() - mButtonFrameResource.mTR.getWidth())/2;
            mButtonFrameOffsetY = (mButtonResource.mTR.getHeight() - mButtonFrameResource.mTR.getHeight())/2;


            // Wraps a single one-second fade, from full opacity to 0.8, in a parallel modifier.
            mButtonFrameModifier = new ParallelEntityModifier(
                new AlphaModifier(1.0f, 1.0f, 0.8f)
                );



        }
        catch (Exception ex) {
            // Anything created before the failure stays usable, and later fields remain null.
            Debug.e(ex);
        }


    }


    /**
     * Returns true only when every listed image and sound reports loaded. An empty list counts as
     * loaded, and fonts are not part of this check.
     */
    public boolean isLoaded() {

        for (int i = 0; i < mSingleImageSpriteResourceList.size(); i++) {
            if (!mSingleImageSpriteResourceList.get(i).isLoaded()) {
                return false;
            }
        }

        for (int i = 0; i < mSoundResourceList.size(); i++) {
            if (!mSoundResourceList.get(i).isLoaded()) {
                return false;
            }

        }

        return true;


    }



    /**
     * Releases the images and ends the sounds, but leaves the fonts and the current level, which
     * unLoadLovel releases.
     */
    public void unLoad() {

        for (int i = 0; i < mSingleImageSpriteResourceList.size(); i++) {
            mSingleImageSpriteResourceList.get(i).unLoad();
        }

        for (int i = 0; i < mSoundResourceList.size(); i++) {
            mSoundResourceList.get(i).finished();
        }

    }




    public void loadLevel(int level) {


        mCurrentLevel = new SimplyTiledSpriteResource(mCircleSize[level][0], mCircleSize[level][1], "f_circle" + (level + 2) + ".png", 2, 1);


    }


    public boolean isLevelLoaded() {

        // loadLevel must run first, because mCurrentLevel is null until then.
        return mCurrentLevel.isLoaded();

    }


    public void unLoadLovel() {

        // After the level image, every font tracked by myLoadFont is unloaded too, including the
        // fonts created in load.
        mCurrentLevel.unLoad();

        for (int i = 0; i < mMyFonts.size(); i++) {
            mMyFonts.get(i).unload();
        }

    }

    private void myLoadFont(Font font) {
        // The list is created on first use, so fonts can be tracked even though load does not
        // create it.
        if (mMyFonts == null) {
            mMyFonts = new ArrayList<Font>();
        }

        font.load();
        mMyFonts.add(font);
    }


}
