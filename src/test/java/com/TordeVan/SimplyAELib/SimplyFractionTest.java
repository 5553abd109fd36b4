/*
 * Checks SimplyFraction's arithmetic, its simplest, mixed and improper forms, its text and its
 * ordering on small numbers.
 */
package com.TordeVan.SimplyAELib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SimplyFractionTest {
	/**
	 * Builds whole and top/bottom as one mixed number, so mixed(1, 1, 2) is one and a half.
	 */
	private static SimplyFraction mixed(int whole, int top, int bottom) {
		SimplyFraction fraction = new SimplyFraction(top, bottom);
		fraction.setWholeNumber(whole);
		return fraction;
	}

	@Test
	public void arithmetic() {
		SimplyFraction sum = new SimplyFraction(1, 4);
		// Sums keep a common denominator without reducing: 1/4 + 2/4 = 3/4, then 9/12 + 4/12 =
		// 13/12.
		sum.add(new SimplyFraction(2, 4));
		assertEquals("3/4", sum.toString());
		sum.add(new SimplyFraction(1, 3));
		assertEquals("13/12", sum.toString());

		SimplyFraction difference = mixed(1, 1, 2);
		// 1 1/2 is taken as 3/2, and 9/6 - 4/6 = 5/6.
		difference.minus(new SimplyFraction(2, 3));
		assertEquals("5/6", difference.toString());

		SimplyFraction product = mixed(1, 1, 2);
		// 3/2 * 2/3 stays 6/6 unreduced; times(3) then gives 18/6.
		product.times(new SimplyFraction(2, 3));
		assertEquals("6/6", product.toString());
		product.times(3);
		assertEquals("18/6", product.toString());

		SimplyFraction quotient = new SimplyFraction(3, 4);
		SimplyFraction by = mixed(1, 1, 2);
		// 3/4 divided by 3/2 is 3/4 * 2/3 = 6/12, and the divisor keeps its mixed form.
		quotient.divide(by);
		assertEquals("6/12", quotient.toString());
		assertEquals("1 and 1/2", by.toString());
	}

	@Test
	public void forms() {
		SimplyFraction fraction = new SimplyFraction(12, 18);
		assertFalse(fraction.isSimplestForm());
		fraction.toSimplestForm();
		assertEquals(2, fraction.getSimplestNumerator());
		assertEquals(3, fraction.getSimplestDenominator());
		assertTrue(new SimplyFraction(5, 7).isSimplestForm());

		SimplyFraction improper = new SimplyFraction(7, 3);
		improper.toMixedForm();
		assertEquals("2 and 1/3", improper.toString());
		improper.toImproperForm();
		assertEquals("7/3", improper.toString());

		SimplyFraction whole = new SimplyFraction(6, 3);
		whole.toMixedForm();
		assertEquals("2", whole.toString());
		assertEquals("0", new SimplyFraction(0, 5).toString());
		assertEquals("2\n\u2015\n3", new SimplyFraction(2, 3).toStringVertical());
	}

	@Test
	public void compareToTakesWholeNumbersAndDenominators() {
		assertEquals(0, new SimplyFraction(2, 4).compareTo(new SimplyFraction(1, 2)));
		// 2/3 against 3/5 crosses to 10 against 9, and 7/4 against 9/5 crosses to 35 against 36.
		assertEquals(1, new SimplyFraction(2, 3).compareTo(new SimplyFraction(3, 5)));
		assertEquals(-1, new SimplyFraction(7, 4).compareTo(mixed(1, 4, 5)));
	}
}
