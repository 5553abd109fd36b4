/*
 * Shows a single background image at the scene origin, drawn with dithering enabled. The image
 * lives in a static resource, so LoadResources must run before any SimplySplashScene is
 * constructed. unLoadResources frees that shared resource for every instance.
 */
package com.TordeVan.SimplyAELib;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.util.GLState;

public class SimplySplashScene extends Scene {
	   private final static String TAG = "SimplySplashScene";

	   private static SimplySpriteResource mBackground;
	   
	   public static void LoadResources (String imageFileName, int w, int h) {
		   mBackground = new SimplySpriteResource(w, h, imageFileName);
	   }
	   
	   public void unLoadResources () {
		   mBackground.unLoad();
	   }
	   
	   private Sprite mBackgroundSprite;
	   	   
	   public SimplySplashScene () {
		   // preDraw turns dithering on after the base setup, each time the sprite draws.
		   mBackgroundSprite = new Sprite(0,0 , mBackground.mTR,
					SimplySpriteResource.mActivity.getVertexBufferObjectManager()) {

				@Override
				protected void preDraw(GLState pGLState, Camera pCamera) {
					super.preDraw(pGLState, pCamera);
					pGLState.enableDither();
				}
			};

		    // Attach to scene		
			attachChild(mBackgroundSprite);
	   }
}
