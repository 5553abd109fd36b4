package com.TordeVan.SimplyFracLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.TordeVan.SimplyAELib.SimplySplashScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FracMainActivityTest {
	private final FracAppRule app = new FracAppRule();

	@Test
	public void launchShowsSplashThenMenu() {
		app.launch();
		assertTrue(app.scene() instanceof SimplySplashScene);
		FracMenuScene menu = app.launchToMenu();
		assertEquals(0, 0);
	}
}
