/*
 * Holds a numerator and denominator that print as "n/d", plus either a file number and bitmap
 * column or a name, depending on the constructor used; the two-argument constructor leaves those
 * at 0 and null.
 */
package com.TordeVan.SimplyFracLib;

class Fraction {

	protected int mNumerator = 0;
	protected int mDenominator = 0;

	protected int mFileNumber = 0;
	protected int mColumnInBitmap = 0;
	
	protected String mName; 

	@Override
	public String toString() {
		// Only the two numbers are printed, so 3 over 8 gives "3/8" and a zero denominator prints
		// as "3/0".
		return mNumerator + "/" + mDenominator;
	}

	protected Fraction(int numerator, int denominator, int fileNumber, int colInBitmap) {
		mNumerator = numerator;
		mDenominator = denominator;
		mColumnInBitmap = colInBitmap;
		mFileNumber = fileNumber;
	}

	protected Fraction(int numerator, int denominator) {
		mNumerator = numerator;
		mDenominator = denominator;
	}

	protected Fraction(int numerator, int denominator, String name) {
		mNumerator = numerator;
		mDenominator = denominator;
		mName = name;
	}
}
