// Stand-in for AndEngine (org.andengine), which no registry serves: written from this project's calls; draws nothing.
package org.andengine.util.modifier.ease;

public class EaseLinear implements IEaseFunction {
	public static final EaseLinear INSTANCE = new EaseLinear();

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		return pSecondsElapsed / pDuration;
	}
}
