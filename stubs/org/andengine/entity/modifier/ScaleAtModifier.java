// Stand-in for AndEngine (org.andengine), which no registry serves: written from this project's calls; draws nothing.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

// Scales about the given centre.
public class ScaleAtModifier extends ScaleModifier {
	private final float mScaleCenterX, mScaleCenterY;

	public ScaleAtModifier(final float pDuration, final float pFromScaleX, final float pToScaleX, final float pFromScaleY, final float pToScaleY, final float pScaleCenterX, final float pScaleCenterY) {
		super(pDuration, pFromScaleX, pToScaleX, pFromScaleY, pToScaleY);
		mScaleCenterX = pScaleCenterX;
		mScaleCenterY = pScaleCenterY;
	}

	@Override
	protected void onModifierStarted(final IEntity pItem) {
		pItem.setScaleCenter(mScaleCenterX, mScaleCenterY);
	}

	@Override
	public ScaleAtModifier deepCopy() {
		return new ScaleAtModifier(mDuration, mFromScaleX, mToScaleX, mFromScaleY, mToScaleY, mScaleCenterX, mScaleCenterY);
	}
}
