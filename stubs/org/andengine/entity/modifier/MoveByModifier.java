// Stand-in for AndEngine (org.andengine), which no registry serves: written from this project's calls; draws nothing.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

// Moves the entity by (dx, dy) over its duration, a step at a time.
public class MoveByModifier extends EntityModifier {
	private final float mX, mY;
	private float mDone;

	public MoveByModifier(final float pDuration, final float pX, final float pY) {
		super(pDuration);
		mX = pX;
		mY = pY;
	}

	@Override
	protected void onModifierStarted(final IEntity pItem) {
		mDone = 0;
	}

	@Override
	protected void onSetValue(final IEntity pItem, final float pPercentage) {
		final float step = pPercentage - mDone;
		mDone = pPercentage;
		pItem.setPosition(pItem.getX() + mX * step, pItem.getY() + mY * step);
	}

	@Override
	public MoveByModifier deepCopy() {
		return new MoveByModifier(mDuration, mX, mY);
	}
}
