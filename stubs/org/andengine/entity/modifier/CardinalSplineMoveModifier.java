// Stand-in for AndEngine (org.andengine), which no registry serves: written from this project's calls; draws nothing.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

// Moves the entity along a cardinal spline through its control points, ending on the last one.
public class CardinalSplineMoveModifier extends EntityModifier {
	public static class CardinalSplineMoveModifierConfig {
		private final float[] mX, mY;
		private final float mTension;

		public CardinalSplineMoveModifierConfig(final int pControlPointCount, final float pTension) {
			mX = new float[pControlPointCount];
			mY = new float[pControlPointCount];
			mTension = pTension;
		}

		public void setControlPoint(final int pIndex, final float pX, final float pY) {
			mX[pIndex] = pX;
			mY[pIndex] = pY;
		}
	}

	private final CardinalSplineMoveModifierConfig mConfig;

	public CardinalSplineMoveModifier(final float pDuration, final CardinalSplineMoveModifierConfig pConfig, final IEaseFunction pEaseFunction) {
		super(pDuration, pEaseFunction);
		mConfig = pConfig;
	}

	@Override
	protected void onSetValue(final IEntity pItem, final float pPercentage) {
		final int last = mConfig.mX.length - 1;
		final int i = Math.min((int) (pPercentage * last), last - 1);
		final float u = pPercentage * last - i;
		pItem.setPosition(interpolate(mConfig.mX, i, u), interpolate(mConfig.mY, i, u));
	}

	// Hermite curve from p[i] to p[i + 1] with cardinal tangents
	private float interpolate(final float[] p, final int i, final float u) {
		final int last = p.length - 1;
		final float s = (1 - mConfig.mTension) / 2;
		final float m1 = s * (p[i + 1] - p[Math.max(i - 1, 0)]);
		final float m2 = s * (p[Math.min(i + 2, last)] - p[i]);
		final float u2 = u * u, u3 = u2 * u;
		return (2 * u3 - 3 * u2 + 1) * p[i] + (u3 - 2 * u2 + u) * m1 + (-2 * u3 + 3 * u2) * p[i + 1] + (u3 - u2) * m2;
	}

	@Override
	public CardinalSplineMoveModifier deepCopy() {
		return new CardinalSplineMoveModifier(mDuration, mConfig, mEaseFunction);
	}
}
