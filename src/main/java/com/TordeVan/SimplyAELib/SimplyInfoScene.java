/*
 * Shows an info screen listing apps, each with an icon, a description and a store link.
 * loadResources makes sprite resources for the frame, the back button and one icon per mAppInfo
 * row. createSceneSprites then places the back button, a centred title at the top and a bottom
 * line near the bottom. buildAppList puts the frame under the title and fills a tall transparent
 * container with one row per app. That container is wrapped in a SimplyScrollEntity, which also
 * becomes the scene's touch listener. Fonts must be given through setupResources before
 * createSceneSprites runs, and tapping an icon opens its link with a view intent.
 */
package com.TordeVan.SimplyAELib;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.TordeVan.SimplyLibrary.SimplyUtilities;

import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;
import org.andengine.util.debug.Debug;

public class SimplyInfoScene extends SimplyAEScene {



	private static final String TAG = "SimplyInfoScene";
	
	private static final String LIB_GFX_PREFIX = "info/";
	private static final int ICON_SIZE = 114;
	private static final String TITLE = "At Bright Steps Studio, we create fun apps to help kids learn.\nHere are our math apps for elementary school aged children:";
	/**
	 * Static and not final, so setBottomLine changes it for every instance. It must be set before
	 * createSceneSprites reads it.
	 */
	private static String mBottomLine = "Click on the icon to go to the app store";
	/**
	 * Each row holds the image name under info/ and a description. Row order matches the fixed
	 * indices of mAppLinkInfo in buildAppList.
	 */
	private static final String[][] mAppInfo = 
		{{"icon_fb_full","Fraction Bingo, help kids exercise various fraction skills, identification, simplification, mixed and improper fraction conversion, addition, subtraction, multiplication and division."},
		 {"icon_fb_lite","Demo version of Fraction Bingo"},
		 {"icon_f_full", "Simply Fractions, introduce students to the basic concept of fractions visually."},
		 {"icon_f_lite", "Demo version of Simply Fractions"},
		 {"icon_f2_full", "Simply Fractions 2, learn about mixed and improper fractions, fractions on a number line, fractions in a set, equivalent fractions and compare fractions."},
		 {"icon_f2_lite", "Demo version of Simply Fractions 2"},
		 {"icon_f3_full", "Simply Fractions 3, visually learn addition, subtraction and multiplication of fractions, solve word problems, master 10th and 100th fractions and decimals."},
		 {"icon_f3_lite", "Demo version of Simply Fractions 3"},
		 {"icon_g_full", "Simply Geometry, teaches kids from kindergarten to 2nd grade the basics of geometry, name shapes, identify 2d and 3d shapes regardless of size, color and orientation, compose shapes and patterns."},
		 {"icon_g_lite", "Demo version of Simply Geometry"},
		 {"icon_n_full", "Simply Number Grid, build a solid understanding of the base 10 number chart, learn to count, skip count, reverse count, reverse skip count, sort a shuffled 100 board and fill a section of the 100 board."},
		 {"icon_n_lite", "Demo version of Simply Number Grid"}
		 };

	private SimplySpriteResource mFrameResource;
	private SimplySpriteResource mBackButtonResource;
	private Font mIconFont;
	private SimplySpriteResource[] mAppIcons;
	private Font mTitleFont;
	private String[] mAppLinkInfo;
	private Text mTitle;
	
	public void setupResources(Font aTitleFont, Font aIconFont) {
		mTitleFont = aTitleFont;
		mIconFont = aIconFont;
	}
	public void setBottomLine(String aLine) {
		mBottomLine = aLine;
	}
	@Override
	public void loadResources() {
		// A failure is logged and not rethrown, so the scene goes on with whatever resources were
		// created.
		try {
			mFrameResource = new SimplySpriteResource(1024, 465, LIB_GFX_PREFIX + "info_frame", true);
			mBackButtonResource = new SimplySpriteResource(78, 50, LIB_GFX_PREFIX + "info_button_back", true);
			int lSize = mAppInfo.length;
			mAppIcons = new SimplySpriteResource[lSize];
			for (int i=0; i<lSize; i++) {
				mAppIcons[i] = new SimplySpriteResource(ICON_SIZE, ICON_SIZE, LIB_GFX_PREFIX + mAppInfo[i][0], true);
			}
		} 
		catch (Exception e)
		{
			Log.e(TAG, "caught exception!!!");
			Debug.e(e);
		}
	}

	@Override
	public boolean isLoaded() {
		// Reports the static state kept by SimplySpriteResource, not state held by this scene.
		return (SimplySpriteResource.IsLoaded());
	}

	@Override
	public void unloadResources() {
		try {
			SimplySpriteResource.UnLoad();
		}
		catch (Exception e) {
			Debug.e(e);
		}
	}

	@Override
	protected void createSceneSprites() {
		try {
			createQuitButton(mBackButtonResource.mTR, 30, 30);
			
			// add title
			mTitle = new Text(0, 0, mTitleFont, TITLE, new TextOptions(HorizontalAlign.CENTER), mObjectMgr);
			mTitle.setColor(Color.BLACK);
			float lX = getCenterX() - mTitle.getWidth() / 2;
			float lY = getTop() + 30;
			mTitle.setPosition(lX,lY);
			attachChild(mTitle);
			
			
			// add bottom line
			Text lBottomText = new Text(0, 0, mIconFont, mBottomLine, new TextOptions(HorizontalAlign.CENTER), mObjectMgr);
			lBottomText.setColor(Color.BLACK);
			lX = getCenterX() - lBottomText.getWidth() / 2;
			lY = getBottom() - lBottomText.getHeight() - 50;
			lBottomText.setPosition(lX,lY);
			attachChild(lBottomText);

			buildAppList();
			// Re-sorts the children by z-index after all of them are attached.
			sortChildren();
		}
		catch (Exception e)
		{
			Log.e(TAG, "caught exception!!!");
			Debug.e(e);
		}
		Log.e(TAG, "createSceneSprites exit");

	}

	private void buildAppList() {
		// 50 pixels on left
		// 50 pixels on right
		mAppLinkInfo = new String[mAppInfo.length];

		// The indices are tied to the rows of mAppInfo; the array length comes from
		// mAppInfo.length, so a new row also needs a link here.
		mAppLinkInfo[0] = SimplyUtilities.getSimplyFBFullAppLink(mActivity);
		mAppLinkInfo[1] = SimplyUtilities.getSimplyFBLiteAppLink(mActivity);
		mAppLinkInfo[2] = SimplyUtilities.getSimplyFracFullAppLink(mActivity);
		mAppLinkInfo[3] = SimplyUtilities.getSimplyFracLiteAppLink(mActivity);
		mAppLinkInfo[4] = SimplyUtilities.getSimplyFractions2FullAppLink(mActivity);
		mAppLinkInfo[5] = SimplyUtilities.getSimplyFractions2LiteAppLink(mActivity);
		mAppLinkInfo[6] = SimplyUtilities.getSimplyFractions3FullAppLink(mActivity);
		mAppLinkInfo[7] = SimplyUtilities.getSimplyFractions3LiteAppLink(mActivity);
		mAppLinkInfo[8] = SimplyUtilities.getSimplyGeoFullAppLink(mActivity);
		mAppLinkInfo[9] = SimplyUtilities.getSimplyGeoLiteAppLink(mActivity);
		mAppLinkInfo[10] = SimplyUtilities.getSimplyNumbersFullAppLink(mActivity);
		mAppLinkInfo[11] = SimplyUtilities.getSimplyNumbersLiteAppLink(mActivity);
		
		ITextureRegion lTr = mFrameResource.mTR;
		
		float lX = getCenterX() - lTr.getWidth() / 2;
		float lY = getCenterY() - lTr.getHeight() / 2;
		// Replaces the centred y, so the frame sits 30 px below the title and only the x centring
		// is used.
		lY = mTitle.getY() + mTitle.getHeight() + 30;
		Sprite lAppsFrame = new Sprite(lX,lY, lTr, mObjectMgr);
		lAppsFrame.setPosition(lX,lY);
		attachChild(lAppsFrame);

		lX = 0;
		lY = 5;
		// Starts 2000 px tall and is resized to the real content height after the loop; alpha 0
		// leaves only its children visible.
		Rectangle lContainer = new Rectangle(lX, lY, lAppsFrame.getWidth(), 2000, mObjectMgr);
		lContainer.setAlpha(0.0f); // transparent
		
		// create list
		lX = 50;
		lY = 20;
		// The description column starts at 50 + icon width + 50, which is 214 with 114 px icons.
		float lTextStartingX = lX + mAppIcons[0].mTR.getWidth() + 50;
		float lLineX = lX;
		float lLineW = lContainer.getWidth() - lX;
		final Color lLineColor = new Color(192f/255f,192f/255f,192f/255f);
		for (int i=0; i<mAppInfo.length; i++) {
			lTr = mAppIcons[i].mTR;
			// Copies i into a final local so the click handler captures this row's index.
			final int k = i;
			SimplyButtonSprite lButton = new SimplyButtonSprite(lX, lY, lTr, mObjectMgr) {
				@Override
				public void onClick() {
			        Intent i = new Intent(Intent.ACTION_VIEW);
			        i.setData(Uri.parse(mAppLinkInfo[k]));
			        mActivity.startActivity(i);
				}
			};
			lContainer.attachChild(lButton);
			registerTouchArea(lButton);
			
			// Wraps text inside the frame; with a 1024 px frame, 1024 − 214 − 50 = 760 px.
			float lTextW = mFrameResource.mTR.getWidth() - lTextStartingX - 50;
			Text lText = new Text(lTextStartingX, lY-10, mIconFont, mAppInfo[i][1], new TextOptions(AutoWrap.WORDS, lTextW, HorizontalAlign.LEFT, 0), mObjectMgr);
			lText.setColor(Color.BLACK);
			lContainer.attachChild(lText);
			
			// Each row advances by the taller of icon and wrapped text, then 20 px before the
			// separator and 20 px after it.
			lY += Math.max(lButton.getHeight(),lText.getHeight());
			lY += 20;
			
			// line separator
			final Line lLine = new Line(lLineX, lY, lLineW, lY, mObjectMgr);
			lLine.setColor(lLineColor);
			lContainer.attachChild(lLine);
			
			lY += 20;
			
		}
		
		int lCW = (int) lAppsFrame.getWidth(); 
		// The viewport is the frame height minus 30; with the 15 px top offset, this leaves a 15
		// px margin top and bottom.
		int lCH = (int) lAppsFrame.getHeight() - 30;
		// The final lY is the total content height and becomes the scroll range.
		lContainer.setSize(lCW, lY);
		lX = lAppsFrame.getX();
		lY = lAppsFrame.getY() + 15; // include 15 pixel margin
		
		SimplyScrollEntity lEntity = new SimplyScrollEntity(lX, lY, lCW, lCH, lContainer, (int) lContainer.getHeight(), mObjectMgr);
		
		attachChild(lEntity);
		// Scene touches go to the scroll entity so drags scroll the list.
		this.setOnSceneTouchListener(lEntity);
	}


}
