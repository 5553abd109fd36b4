/*
 * Registers one named sound from the mfx folder in a SimpleSoundPool under an ID taken from a
 * static counter, then plays it by that ID. The counter starts at 0 when the first instance finds
 * no shared activity, so sounds get IDs 0, 1, 2 in creation order.
 */
package com.TordeVan.SimplyAELib;

import com.TordeVan.SimplyLibrary.SimpleSoundPool;

import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.debug.Debug;

public class SimplySPSound {

	private static final String TAG = "SimplySPSound";
	private static BaseGameActivity mActivity = null;
	private SimpleSoundPool mSSP;
	private int mID;
	private static int mIndexCounter;
	
	public SimplySPSound(SimpleSoundPool ssp, String soundName)
	{
		try{
			if (mActivity == null)
			{
				mActivity = SimplyAEActivity.getSharedInstance();
				mIndexCounter = 0;
			}
			// Each instance takes the next counter value as its pool key.
			mID = mIndexCounter++;
			mSSP = ssp;
			mSSP.addSound(mID, "mfx/" + soundName);
		}catch (Exception e) {
			Debug.e(e);
		}
	}
	
	public void play()
	{
		mSSP.playSound(mID);
	}
}
