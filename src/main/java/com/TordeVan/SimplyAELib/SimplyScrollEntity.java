package com.TordeVan.SimplyAELib;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

// A clipping window onto a taller container (such as the info scene's app list). A finger
// that goes down inside the window scrolls the container up and down, no further than its ends.
public class SimplyScrollEntity extends ClipEntity implements IOnSceneTouchListener {
	private final IEntity mContainer;
	private final float mTopY;
	private final float mBottomY;
	private boolean mScrolling = false;
	private float mLastY;

	public SimplyScrollEntity(float x, float y, int width, int height, IEntity container, int containerHeight,
			VertexBufferObjectManager vbom) {
		super((int) x, (int) y, width, height);
		mContainer = container;
		mTopY = container.getY();
		mBottomY = mTopY - Math.max(0, containerHeight - height);
		attachChild(container);
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		float x = pSceneTouchEvent.getX();
		float y = pSceneTouchEvent.getY();
		switch (pSceneTouchEvent.getAction()) {
		case TouchEvent.ACTION_DOWN:
			mScrolling = x >= clipX && x <= clipX + mWidth && y >= clipY && y <= clipY + mHeight;
			break;
		case TouchEvent.ACTION_MOVE:
			if (mScrolling) {
				float newY = Math.max(mBottomY, Math.min(mTopY, mContainer.getY() + y - mLastY));
				mContainer.setPosition(mContainer.getX(), newY);
			}
			break;
		default:
			mScrolling = false;
			break;
		}
		mLastY = y;
		return mScrolling;
	}
}
