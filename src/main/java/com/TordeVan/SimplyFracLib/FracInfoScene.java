/*
 * Info screen that takes its background and its two fonts from the activity's shared fraction
 * resources.
 */
package com.TordeVan.SimplyFracLib;

import com.TordeVan.SimplyAELib.SimplyInfoScene;

public class FracInfoScene extends SimplyInfoScene {

	private FracSharedResources mMySharedResources;

	public FracInfoScene() {
		super();

		mMySharedResources = ((FracMainActivity) mActivity).getSharedResources();
		mBackground = mMySharedResources.mBackground;

		setupResources(mMySharedResources.mTightFont, mMySharedResources.mSmallerFont);
	}

}
