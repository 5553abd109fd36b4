/*
 * Button that shows its mask overlay while disabled and hides it while enabled; enableButton and
 * disableButton also register or unregister it as a touch area in the given scene, and the
 * mEnabled flag makes repeated calls no-ops.
 */
package com.TordeVan.SimplyAELib;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class SimplyMaskButtonSprite extends SimplyButtonSprite{
	private boolean mEnabled;
	private Sprite mMask;
	
	public SimplyMaskButtonSprite(float x, float y, 
			ITextureRegion backTR,
			ITextureRegion maskTr, VertexBufferObjectManager mObjectMgr) {
		super(x, y, backTR,  mObjectMgr);

		mMask = new Sprite(0, 0, maskTr, mObjectMgr);
		mMask.setZIndex(3);	
		this.attachChild(mMask);
		
		// Starts disabled with the mask showing and no touch area registered, so enableButton must
		// be called before it reacts.
		mEnabled = false;
	}
	
	public void enableButton(Scene s)
	{
		if (!mEnabled)
		{
			mMask.setVisible(false);
			
			s.registerTouchArea(this);
			mEnabled = true;
		}
	}
	
	public void disableButton(Scene s)
	{
		if (mEnabled)
		{
			mMask.setVisible(true);
			s.unregisterTouchArea(this);
			mEnabled = false;
		}
	}
}
