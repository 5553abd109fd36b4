package com.TordeVan.SimplyAELib;

import com.TordeVan.SimplyLibrary.SLog;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.audio.sound.SoundManager;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.debug.Debug;

/**
 * Sound class for creating a sound resource from an asset file.
 */
public class SimplyAESound {
	private static final String TAG = "SimplyAESound";

	/**
	 * Shared by every instance and replaced only when the shared activity instance changes.
	 */
	private static SoundManager mSoundMgr;
	private static BaseGameActivity mActivity = null;
	private String mFileName;

    protected Sound mSound;

    /**
	 * Specify the sound file to be loaded
	 * @param sound asset file name of the sound
	 */
    public SimplyAESound(String sound) {
		mFileName = sound;
    	try {
	    	if( mActivity != SimplyAEActivity.getSharedInstance() ){
	    		mActivity = SimplyAEActivity.getSharedInstance();
	    		mSoundMgr = mActivity.getSoundManager();
	    	}
			// On failure the error is logged and mSound stays null.
			mSound = SoundFactory.createSoundFromAsset(mSoundMgr, mActivity, mFileName);
		} catch (Exception e) {
			Debug.e(e);
		}
	}

    /**
	 * Stop and release the sound
	 */
    public void finished() {
    	// Safe to call when loading failed.
    	if( mSound == null )
    		return;
    	mSound.stop();
    	mSound.release();
    }

    /**
	 * Return true if sound file is loaded
	 */
    public boolean isLoaded() {
    	boolean loaded = false;
    	// A null mSound throws here and is reported as not loaded.
    	try {
       	 if( mSound.isLoaded() )
       		 loaded = true;
    	}catch(Exception e) {
    		SLog.d(TAG, "caught exception in isLoaded");
    		Debug.e(e);
    	}
    	return loaded;
    }
}
