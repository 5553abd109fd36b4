package com.TordeVan.SimplyAELib;

// Starts a game scene as SimplyMenuScene does for an open tile (createCurrentGameScene, then
// loadResources and the loading wait), for the games that the lite app's lock keeps closed.
public class LockedGameStarter {
	public static void start(SimplyMenuScene menu, int tile) {
		// Stored first, because startCurrentScene starts the scene held in mCurrentGameScene.
		menu.mCurrentGameScene = menu.createCurrentGameScene(tile);
		menu.startCurrentScene();
	}
}
