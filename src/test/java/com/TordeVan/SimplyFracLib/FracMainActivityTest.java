/*
 * Robolectric tests that drive the lite app's main activity through FracAppRule, using
 * scene-coordinate taps, drags and timed idles, then check the scenes, toasts and intents that
 * result. The launch shows a splash and then the menu. A failed texture load keeps the splash up
 * and shows a toast. Locked tiles only show a message, while the rate and info buttons launch view
 * intents. Each open game returns to the same menu instance through its home button or the Android
 * back key.
 */
package com.TordeVan.SimplyFracLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.TordeVan.SimplyAELib.SimplyButtonSprite;
import com.TordeVan.SimplyAELib.SimplyScrollEntity;
import com.TordeVan.SimplyAELib.SimplySplashScene;
import com.TordeVan.SimplyLibrary.SimplyUtilities;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FracMainActivityTest {
	/**
	 * JUnit makes a new test-class instance for every test method, so each test gets its own
	 * FracAppRule and starts the activity from scratch.
	 */
	private final FracAppRule app = new FracAppRule();

	@Test
	public void launchShowsSplashThenMenu() {
		app.launch();
		assertTrue(app.scene() instanceof SimplySplashScene);
		// The splash is still up after this idle, so it lasts longer than that span before the
		// menu replaces it.
		app.idle(1);
		assertTrue(app.scene() instanceof SimplySplashScene);
		FracMenuScene menu = app.launchToMenu();

		// The count covers every SimplyButtonSprite in the menu, so adding or removing any button
		// breaks this check.
		assertEquals(8, FracAppRule.children(menu, SimplyButtonSprite.class).size());
		boolean lite = false;
		for (Text text : FracAppRule.children(menu, Text.class))
			lite |= "(Lite)".contentEquals(text.getText());
		assertTrue(lite);
		// a lock on each of the tiles 3-7, over the tile
		List<Sprite> locks = new ArrayList<Sprite>();
		// Locks are told apart only by their 212 px width, so any other menu sprite of that width
		// would be counted too.
		for (Sprite sprite : FracAppRule.children(menu, Sprite.class))
			if (sprite.getWidth() == 212)
				locks.add(sprite);
		assertEquals(5, locks.size());
		// The locks must be found in tile order: tile 3 maps to locks.get(0), and the zero delta
		// demands an exact x.
		for (int i = 3; i < 8; i++)
			assertEquals(FracAppRule.tileX(i), locks.get(i - 3).getX(), 0);
	}

	@Test
	public void menuThatFailsToLoadShowsTheLoadError() {
		app.launch();
		// the menu's pictures are missing: its first texture fails to load
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("missing/");
		// Changing the base path after launch but before this idle makes the menu's texture load
		// fail. The expected toast text ends with a comma exactly as written.
		app.idle(0.3);
		assertEquals("Resource failed to load,", ShadowToast.getTextOfLatestToast());
		assertTrue(app.scene() instanceof SimplySplashScene);
	}

	@Test
	public void lockedTileShowsLockMessageAndStartsNoGame() {
		FracMenuScene menu = app.launchToMenu();
		// Tiles 3 to 7 are asserted locked only for this lite state, so the test checks it first.
		assertFalse(app.activity.mFullVersion);
		for (int tile = 3; tile < 8; tile++) {
			// Clearing the toasts for each tile makes sure the asserted message comes from this
			// tile's tap and not the previous one.
			ShadowToast.reset();
			app.tapTile(tile);
			app.idle(1);
			assertEquals(app.activity.getString(R.string.F_lockMsg), ShadowToast.getTextOfLatestToast());
			assertSame(menu, app.scene());
		}
	}

	@Test
	public void rateOpensThisAppsStoreLink() {
		app.launchToMenu();
		// Scene position of the menu's rate button.
		app.tap(45, 670);
		Intent intent = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(SimplyUtilities.getThisAppLink(app.activity), intent.getDataString());
		// Checking both the helper's result and a literal catches a change on either side.
		assertEquals("http://www.amazon.com/gp/mas/dl/android?p=com.TordeVan.SimplyFracLite", intent.getDataString());
	}

	@Test
	public void infoListScrollsOpensLinksAndGoesBack() {
		FracMenuScene menu = app.launchToMenu();
		app.tap(1150, 670);
		// Polls until the info scene is current, giving up after a limit of 5.
		app.waitFor(() -> app.scene() instanceof FracInfoScene, 5);
		SimplyScrollEntity window = FracAppRule.children(app.scene(), SimplyScrollEntity.class).get(0);
		// The list is the window's first child. Scrolling moves the list's y while the window
		// stays put, so positions are read from the list.
		IEntity list = window.getChildByIndex(0);
		float top = list.getY();
		float windowY = window.getY();

		// the finger scrolls the list up, no further than its end, and back down to its top
		app.drag(600, windowY + 400, 600, windowY + 100);
		// A 300 px upward drag inside the window moves the list by exactly 300.
		assertEquals(top - 300, list.getY(), 0.01);
		app.drag(600, windowY + 400, 600, windowY - 5000);
		float bottom = list.getY();
		// The finger travels over 5000 px, but the list stops at its end, somewhere between 300
		// and 2000 px above its start.
		assertTrue(bottom > top - 2000 && bottom < top - 300);
		// Each of these five downward drags covers 390 px. The check that follows requires the
		// list to stop at its top and not go past it.
		app.drag(600, windowY + 10, 600, windowY + 400);
		app.drag(600, windowY + 10, 600, windowY + 400);
		app.drag(600, windowY + 10, 600, windowY + 400);
		app.drag(600, windowY + 10, 600, windowY + 400);
		app.drag(600, windowY + 10, 600, windowY + 400);
		assertEquals(top, list.getY(), 0.01);

		// a finger outside the window does not scroll
		app.drag(20, windowY + 400, 20, windowY + 100);
		assertEquals(top, list.getY(), 0.01);

		// the first icon opens Fraction Bingo's store link
		app.tap(window.getX() + 100, windowY + top + 60);
		Intent intent = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(SimplyUtilities.getSimplyFBFullAppLink(app.activity), intent.getDataString());

		// its back button returns to the menu
		app.tap(60, 50);
		app.idle(0.1);
		assertSame(menu, app.scene());
	}

	@Test
	public void gameHelpHomeAndBack() {
		FracMenuScene menu = app.launchToMenu();
		app.tapTile(0);
		app.waitFor(() -> app.scene() instanceof FracShadeScene, 5);

		// Help button of the game scene; its toast holds the shade game's help text.
		app.tap(1140, 50);
		app.idle(0.1);
		assertEquals(app.activity.getString(R.string.HelpShadeText), ShadowToast.getTextOfLatestToast());

		// home button
		app.tap(50, 50);
		app.idle(0.1);
		assertSame(menu, app.scene());

		// Android back
		app.tapTile(1);
		app.waitFor(() -> app.scene() instanceof FracBuildScene, 5);
		// The Android back key must lead to the same menu instance as the home button does.
		app.activity.onBackPressed();
		app.idle(0.1);
		assertSame(menu, app.scene());

		// another tile starts from the menu
		app.tapTile(2);
		app.waitFor(() -> app.scene() instanceof FracLineupScene, 5);
	}
}
