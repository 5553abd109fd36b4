/*
 * Holds a mutable fraction with a whole part, numerator and denominator, for arithmetic,
 * formatting and simplifying. Arithmetic changes this object in place. minus, both times methods
 * and divide fold the whole part into the numerator and leave an improper, unreduced result; add
 * keeps the whole parts separate. toSimplestForm writes the reduced values to separate fields and
 * leaves the working numerator and denominator as they are. compareTo cross-multiplies the
 * improper numerators.
 */
package com.TordeVan.SimplyAELib;

import java.util.ArrayList;

public class SimplyFraction implements Comparable<SimplyFraction>{
	@SuppressWarnings("unused")
	private static final String TAG = "SimplyFraction";
	
	/**
	 * Vertical strings put the numerator above a horizontal bar and the denominator below it, each
	 * on its own line.
	 */
	private static final String FRACTION_LINE = "\n\u2015\n";
	
	private static final int MIN_TIMES_FACTOR = 2;
	
	// e.g. h=2; t=3 b=4 ==> 2 3/4
	private int mWholeNumber;
	private int mNumerator;
	private int mDenominator;
	
	/**
	 * Filled only by toSimplestForm; they are 0 until it is called.
	 */
	private int mSimplestNumerator;
	private int mSimplestDenominator;
	
	// used for times practice, generate fractions from this
	private int mMaxTimesFactor; 
	/**
	 * Built only by the three-argument constructor, as [2, max], and empty if max is below 2; it
	 * stays null otherwise.
	 */
	private ArrayList<Integer> mTimesFactorList;
	
	public SimplyFraction(int top, int bottom){		
		this.mNumerator = top;
		this.mDenominator = bottom;
		this.mWholeNumber = 0;
	}
	
	/**
	 * this one is used for fractions with times factors in [2, maxTimesFactor]
	 * @param top
	 * @param bottom
	 * @param maxTimesFactor
	 */
	public SimplyFraction(int top, int bottom, int maxTimesFactor){		
		this.mNumerator = top;
		this.mDenominator = bottom;
		this.mWholeNumber = 0;
		mMaxTimesFactor = maxTimesFactor;
		
		// create times factor list [2, mMaxTimesFactor]
		mTimesFactorList = new ArrayList<Integer>();
		for(int i=MIN_TIMES_FACTOR; i<=mMaxTimesFactor; i++){			
			mTimesFactorList.add(i);
		}
	}
	
	/**
	 * The text argument is ignored.
	 */
	public SimplyFraction(int top, int bottom, String text){		
		this.mNumerator = top;
		this.mDenominator = bottom;
		this.mWholeNumber = 0;
	}
	
	public int getWholeNumber(){
		return mWholeNumber;
	}
	
	public int getNumerator(){
		return mNumerator;
	}
	
	public int getDenominator(){
		return mDenominator;
	}
	
	public int getSimplestNumerator(){
		return mSimplestNumerator;
	}
	public int getSimplestDenominator(){
		return mSimplestDenominator;
	}
	
	public int getMaxTimesFactor(){
		return mMaxTimesFactor;
	}
	
	public void setWholeNumber(int whole){		
		this.mWholeNumber = whole;		
	}
	
	public void setNumerator(int top){		
		this.mNumerator = top;		
	}
	
	public void setDenominator(int bottom){		
		this.mDenominator = bottom;		
	}
	
	public String toFractionString(){
		return ""+mNumerator+"/"+mDenominator;
	}
	
	public String toStringVerticalWithTimesFactor(int timesFactor){
		// For example, 3/4 with factor 2 gives 6, the bar, then 8.
		return ""+(mNumerator*timesFactor)+FRACTION_LINE+(mDenominator*timesFactor);
	}
	
	public String toDecimalString(){
		// Float division, so a zero denominator gives Infinity or NaN rather than an exception.
		return ""+((float)mNumerator/mDenominator);
	}
	
	public String toStringVertical(){		
		return this.toStringVerticalWithTimesFactor(1);
	}
	
	/**
	 * Only positive parts are printed: whole 2 with 3/4 gives "2 and 3/4", and 0 with 0/5 gives
	 * "0".
	 */
	@Override
	public String toString(){
		String fractionPart = toFractionString();
		
		String ret = "";
		
		if(mWholeNumber>0) ret+=mWholeNumber;
				
		if(mNumerator>0){
			if(mWholeNumber>0) ret+=" and ";
			ret+=fractionPart;
		}
		
		if(ret.length()==0) ret = "0";
		
		return ret;
	}
	
	public ArrayList<Integer> getTimesFactorList(){
		return mTimesFactorList;
	}
	
	public boolean isSimplestForm(){
		// Tries every divisor from 2 up to the larger of the two values; 4/6 fails at 2. A
		// numerator of 1 counts as simplest without any check.
		if(mNumerator!=1){
			int min = Math.max(mNumerator, mDenominator);
			for(int i=2; i<=min; i++){
				if(mNumerator%i==0 && mDenominator%i==0) return false;
			}
		}
				
		return true;
	}

	public void toMixedForm(){
		// For example, 7/3 adds 2 to the whole part and leaves 1/3.
		if(mNumerator>=mDenominator){
			mWholeNumber += mNumerator/mDenominator;
			mNumerator = mNumerator%mDenominator;
		}
	}
	
	public void toImproperForm(){
		if(mWholeNumber>=1){
			mNumerator += mDenominator*mWholeNumber;
			mWholeNumber = 0;
		}
	}
	
	/**
	 * Divides out the first common factor it finds and scans again until none is left: 12/18
	 * becomes 6/9, then 2/3.
	 */
	public void toSimplestForm(){
		mSimplestNumerator = mNumerator;
		mSimplestDenominator = mDenominator;
		
		if(mNumerator!=1){
			boolean loopAgain = false;
			for(boolean firstLoop=true; firstLoop || loopAgain; firstLoop=false){
				loopAgain = false;
				int min = Math.max(mSimplestNumerator, mSimplestDenominator);
				for(int i=2; i<=min; i++){
					if(mSimplestNumerator%i==0 && mSimplestDenominator%i==0) {
						mSimplestNumerator = mSimplestNumerator/i;
						mSimplestDenominator = mSimplestDenominator/i;
						loopAgain = true;
						break;
					}
				}
			}
		}				
	}
		
	/**
	 * Whole parts are summed on their own; unlike denominators are multiplied together without
	 * reducing, so 1/2 + 1/3 gives 5/6.
	 */
	public void add(SimplyFraction fraction){
		mWholeNumber += fraction.mWholeNumber;
				
		if(mDenominator==fraction.mDenominator){
			mNumerator = mNumerator + fraction.mNumerator;
		}
		else{
			mNumerator = mNumerator*fraction.mDenominator + mDenominator*fraction.mNumerator;
			mDenominator = mDenominator*fraction.mDenominator;
		}
	}
	
	/**
	 * Both values are made improper first; 1 1/2 - 3/4 gives t=3, h=3, then 3*4 - 3*2 = 6 over 8.
	 */
	public void minus(SimplyFraction fraction){
		
		int t = mWholeNumber*mDenominator + mNumerator;
		int h = fraction.mWholeNumber*fraction.mDenominator + fraction.mNumerator;
		int b;
				
		if(mDenominator==fraction.mDenominator){
			b = mDenominator;
			t = t-h;
		}
		else{
			t = t*fraction.mDenominator - h*mDenominator;
			b = mDenominator*fraction.mDenominator;
		}
					
		this.mWholeNumber = 0;
		this.mNumerator = t;
		this.mDenominator = b;		
	}
	
	/**
	 * Improper numerators multiply; 1 1/2 times 2/3 gives 6/6, whole 0.
	 */
	public void times(SimplyFraction fraction){
		int t = this.mNumerator + this.mDenominator*this.mWholeNumber;
		int h = fraction.mNumerator + fraction.mDenominator*fraction.mWholeNumber;
		t = t*h;
		int b = this.mDenominator*fraction.mDenominator;
		
		this.mNumerator = t;
		this.mDenominator = b;
		
		mWholeNumber = 0;
	}
	
	/**
	 * multiply by an integer factor, the result is in improper form
	 * @param factor
	 */
	public void times(int factor){
		
		// The denominator is unchanged; 1 1/2 times 3 gives 9/2.
		int t = this.mNumerator + this.mDenominator*this.mWholeNumber;
		t = t*factor;
		
		this.mNumerator = t;
		
		mWholeNumber = 0;
	}
	
	/**
	 * byFraction is made improper only for the calculation, then its saved fields are put back.
	 * For example, 1/2 divided by 3/4 gives 4/6.
	 */
	public void divide(SimplyFraction byFraction){
		
		//just inverse the byFraction and times
		int t = byFraction.mNumerator;
		int b = byFraction.mDenominator;
		int h = byFraction.mWholeNumber;
		
		this.toImproperForm();
		byFraction.toImproperForm();
		
		this.mNumerator *= byFraction.mDenominator;
		this.mDenominator *= byFraction.mNumerator;
		
		this.mWholeNumber = 0;
		
		byFraction.mNumerator = t;
		byFraction.mDenominator = b;
		byFraction.mWholeNumber = h;
	}
	
	public void copyFrom(SimplyFraction fraction){
		mWholeNumber = fraction.mWholeNumber;
		mNumerator = fraction.mNumerator;
		mDenominator = fraction.mDenominator;
	}	
	
	@Override
	public int compareTo(SimplyFraction another) {
		// The sign is right only when both denominators are positive. For example, 1/2 against 2/3
		// gives 3*1 - 2*2 = -1, so the result is -1.
		int h = this.mWholeNumber*this.mDenominator + this.mNumerator;
		int h1 = another.mWholeNumber*another.mDenominator + another.mNumerator;
		int diff = another.mDenominator*h - this.mDenominator*h1; 
		
		return diff == 0?0:(diff>0?1:-1);
	}
	
	/**
	 * Only the whole part, numerator and denominator are swapped; the simplest-form fields and
	 * times factors stay with each object.
	 */
	public void swapWith(SimplyFraction fraction){
		int h = this.mWholeNumber;
		int t = this.mNumerator;
		int b = this.mDenominator;
		
		this.copyFrom(fraction);
		
		fraction.mWholeNumber = h;
		fraction.mNumerator = t;
		fraction.mDenominator = b;
	}
}
