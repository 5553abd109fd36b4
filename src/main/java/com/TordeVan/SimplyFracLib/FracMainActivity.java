/*
 * Hosts the fraction app: it gives the splash file name and the menu scene, and holds the shared
 * resources that scenes such as FracLineupScene read through getSharedResources once
 * setSharedResources has stored them.
 */
package com.TordeVan.SimplyFracLib;

import com.TordeVan.SimplyAELib.SimplyAEActivity;
import com.TordeVan.SimplyAELib.SimplyMenuScene;

public class FracMainActivity extends SimplyAEActivity 
{
	private final static String TAG = "FracMainActivity";
	private FracSharedResources mSharedResources;
	
	public FracSharedResources getSharedResources()
	{
		return mSharedResources;
	}
	public void setSharedResources(FracSharedResources resource)
	{
		mSharedResources = resource;
	}
	@Override
	protected String getSplashFileName() 
	{//overwrite
		return "f_splash";
	}
	@Override
	public SimplyMenuScene createMenuScene()
	{
		return new FracMenuScene();
	}
}
