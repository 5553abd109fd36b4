// Stand-in for AndEngine (org.andengine), which no registry serves: written from this project's calls; draws nothing.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.EaseLinear;
import org.andengine.util.modifier.ease.IEaseFunction;

// A modifier over a duration: onModifierStarted once, then onSetValue(eased percentage) each update
// (the last one at exactly 1), then onModifierFinished once.
public abstract class EntityModifier implements IEntityModifier {
	protected final float mDuration;
	protected final IEaseFunction mEaseFunction;
	private float mSecondsElapsed;
	private boolean mStarted;
	private boolean mFinished;

	protected EntityModifier(final float pDuration) {
		this(pDuration, EaseLinear.INSTANCE);
	}

	protected EntityModifier(final float pDuration, final IEaseFunction pEaseFunction) {
		mDuration = pDuration;
		mEaseFunction = pEaseFunction;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if (mFinished)
			return 0;
		if (!mStarted) {
			mStarted = true;
			onModifierStarted(pItem);
		}
		final float used = Math.min(mDuration - mSecondsElapsed, pSecondsElapsed);
		mSecondsElapsed += used;
		final boolean done = mSecondsElapsed >= mDuration;
		// Ends at exactly 1 whatever the ease function gives for the full duration; AndEngine asks
		// the ease function for that last value as well.
		onSetValue(pItem, done ? 1 : mEaseFunction.getPercentage(mSecondsElapsed, mDuration));
		if (done) {
			mFinished = true;
			onModifierFinished(pItem);
		}
		return used;
	}

	protected void onModifierStarted(final IEntity pItem) {
	}

	protected void onSetValue(final IEntity pItem, final float pPercentage) {
	}

	protected void onModifierFinished(final IEntity pItem) {
	}

	@Override public boolean isFinished() { return mFinished; }
	@Override public float getDuration() { return mDuration; }

	protected static IEntityModifier[] deepCopies(final IEntityModifier[] pModifiers) {
		final IEntityModifier[] copies = new IEntityModifier[pModifiers.length];
		for (int i = 0; i < copies.length; i++)
			copies[i] = pModifiers[i].deepCopy();
		return copies;
	}

	@Override
	public void reset() {
		mSecondsElapsed = 0;
		mStarted = false;
		mFinished = false;
	}
}
