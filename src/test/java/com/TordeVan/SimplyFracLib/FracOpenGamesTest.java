package com.TordeVan.SimplyFracLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.TordeVan.SimplyAELib.SimplyButtonSprite;
import com.TordeVan.SimplyLibrary.SimplyUtilities;

import java.util.Arrays;
import java.util.List;

import org.andengine.entity.primitive.Line;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

// The games on the lite app's open tiles, played with taps and drags from the menu.
@RunWith(RobolectricTestRunner.class)
public class FracOpenGamesTest {
	private final FracAppRule app = new FracAppRule();

	private static boolean praise(String text) {
		// A praise text is an entry of mGr8_text plus one trailing character, which is cut off
		// before the lookup.
		return text != null && Arrays.asList(FracSharedResources.mGr8_text).contains(text.substring(0, text.length() - 1));
	}

	private static boolean tryAgain(String text) {
		// A try-again text must equal an entry exactly.
		return Arrays.asList(FracSharedResources.mWrong_text).contains(text);
	}

	/**
	 * Praise is searched for before try-again; null when neither is showing.
	 */
	private String answer() {
		for (String prefix : FracSharedResources.mGr8_text)
			if (app.text(prefix) != null)
				return app.text(prefix);
		for (String prefix : FracSharedResources.mWrong_text)
			if (app.text(prefix) != null)
				return app.text(prefix);
		return null;
	}

	private boolean markShown(boolean right) {
		FracSharedResources shared = app.shared();
		// The mark is the first sprite drawn from the right or the wrong texture region.
		return app.sprites((right ? shared.mRightResource : shared.mWrongResource).mTR).get(0).isVisible();
	}

	// ---- Shade ----

	// squares: 2 rows of 4, 150 px with 1 px between, from (298, 200)
	private void tapSquare(int i) {
		// The centre of square i; e.g. square 5 is column 1, row 1: (298 + 151 + 75, 200 + 151 +
		// 75) = (524, 426).
		app.tap(298 + 151 * (i % 4) + 75, 200 + 151 * (i / 4) + 75);
	}

	private int[] shadeFraction() {
		String question = app.text("Shade the squares to:");
		// The question ends in "n/d" after its last space; e.g. "... 3/8" gives {3, 8}.
		String[] parts = question.substring(question.lastIndexOf(' ') + 1).split("/");
		return new int[] { Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) };
	}

	@Test
	public void shadeTheNumeratorsCountIsRightAnotherIsWrong() {
		app.launchToMenu();
		app.startTile(0, FracShadeScene.class);
		int[] fraction = shadeFraction();
		// One square is shown per part of the denominator.
		assertEquals(fraction[1], visibleSquares());

		// another count: the wrong mark and a "try again", then the child tries again
		int wrongCount = fraction[0] == 1 ? 2 : fraction[0] - 1;
		for (int i = 0; i < wrongCount; i++)
			tapSquare(i);
		// The check button.
		app.tap(501, 600);
		assertTrue(markShown(false));
		assertFalse(markShown(true));
		assertTrue(tryAgain(answer()));
		// After 1.6 s the mark and the answer text are both gone.
		app.idle(1.6);
		assertFalse(markShown(false));
		assertNull(answer());

		// a tap on a shaded square takes its shade back
		for (int i = 0; i < wrongCount; i++)
			tapSquare(i);
		for (int i = 0; i < fraction[0]; i++)
			tapSquare(i);
		app.tap(501, 600);
		assertTrue(markShown(true));
		assertTrue(praise(answer()));
		app.idle(1.6);
		assertFalse(markShown(true));
		// A right answer brings a new question.
		assertNotEquals(fraction[0] + "/" + fraction[1], shadeFraction()[0] + "/" + shadeFraction()[1]);
	}

	private int visibleSquares() {
		int count = 0;
		for (Sprite sprite : FracAppRule.children(app.scene(), FracShadeScene.ShadeSprite.class))
			if (sprite.isVisible())
				count++;
		return count;
	}

	// ---- Build ----

	// the denominator shown by the wedges in the circle, from their size
	private int buildDenominator() {
		// Wedge width and height for denominators 2 to 8; index d stands for denominator d + 2,
		// e.g. 150 x 150 is quarters.
		int[][] sizes = { { 300, 150 }, { 224, 150 }, { 150, 150 }, { 150, 141 }, { 150, 129 }, { 150, 116 }, { 150, 106 } };
		for (Sprite sprite : FracAppRule.children(app.scene(), Sprite.class))
			for (int d = 0; d < sizes.length; d++)
				if (sprite.getClass() == Sprite.class && sprite.getWidth() == sizes[d][0] && sprite.getHeight() == sizes[d][1])
					return d + 2;
		return -1;
	}

	// the denominator buttons: 7 in a row, 150 px with 20 px between, from (15, 550)
	private void tapDenominator(int denominator) {
		// The centre of the button; e.g. denominator 4 gives x = 15 + 340 + 75 = 430.
		app.tap(15 + 170 * (denominator - 2) + 75, 600);
	}

	private List<FracBuildScene.WedgeSprite> wedges() {
		return FracAppRule.children(app.scene(), FracBuildScene.WedgeSprite.class);
	}

	// drags a wedge that is (or is not) in the circle to the point
	private void dragWedge(boolean inCircle, float toX, float toY) {
		for (FracBuildScene.WedgeSprite wedge : wedges()) {
			// A wedge at x 150 counts as one in the circle.
			if ((wedge.getX() == 150) == inCircle) {
				float[] from = wedge.convertLocalToSceneCoordinates(wedge.getWidth() * 0.6f, wedge.getHeight() * 0.8f);
				app.drag(from[0], from[1], toX, toY);
				// Gives the dropped wedge time to settle before the next drag.
				app.idle(0.4);
				return;
			}
		}
	}

	private void dragWedgeIn() {
		dragWedge(false, 300, 350);
	}

	private int wedgesInCircle() {
		int count = 0;
		for (FracBuildScene.WedgeSprite wedge : wedges())
			if (wedge.getX() == 150)
				count++;
		return count;
	}

	private int buildNumerator() {
		String hint = app.text("Build ");
		// "Build 3/..." gives the text between index 6 and the slash: 3.
		return Integer.parseInt(hint.substring(6, hint.indexOf('/')));
	}

	@Test
	public void buildPickTheDenominatorThenDragTheNumeratorsWedges() {
		app.launchToMenu();
		app.startTile(1, FracBuildScene.class);
		int denominator = buildDenominator();

		// a wrong denominator shakes its button and builds nothing
		int other = denominator == 2 ? 3 : 2;
		SimplyButtonSprite otherButton = null;
		for (SimplyButtonSprite button : FracAppRule.children(app.scene(), SimplyButtonSprite.class))
			if (button.getY() == 550 && button.getX() == 15 + 170 * (other - 2))
				otherButton = button;
		tapDenominator(other);
		app.idle(0.05);
		// After 0.05 s the button is off its place (shaking), and 0.5 s later it is back.
		assertNotEquals(15 + 170 * (other - 2), otherButton.getX(), 0.5);
		app.idle(0.5);
		assertEquals(15 + 170 * (other - 2), otherButton.getX(), 0.01);
		assertNull(app.text("Build "));

		// the right one flies to the landing, then the wedges appear
		tapDenominator(denominator);
		app.idle(0.5);
		// No denominator buttons remain once the right one has been picked.
		assertTrue(app.sprites(app.shared().mButtonResource.mTR).isEmpty());
		app.idle(2);
		// One wedge per part.
		assertEquals(denominator, wedges().size());
		int numerator = buildNumerator();

		// another count is wrong
		int count = numerator == 1 ? 2 : numerator - 1;
		for (int i = 0; i < count; i++)
			dragWedgeIn();
		assertEquals(count, wedgesInCircle());
		app.tap(150, 610);
		assertTrue(markShown(false));
		assertTrue(tryAgain(answer()));
		app.idle(1.6);

		// a wedge dragged out of the circle goes back; the numerator's count is right
		for (int i = 0; i < count; i++)
			dragWedge(true, 900, 100);
		assertEquals(0, wedgesInCircle());
		for (int i = 0; i < numerator; i++)
			dragWedgeIn();
		app.tap(150, 610);
		assertTrue(markShown(true));
		assertTrue(praise(answer()));
		app.idle(1.6);
		// The next round has started with a denominator the lite app allows.
		assertTrue(buildDenominator() <= 4);
		assertNull(app.text("Build "));
	}

	@Test
	public void buildLiteKeepsToDenominatorsUpToFour() {
		app.launchToMenu();
		app.startTile(1, FracBuildScene.class);
		for (int round = 0; round < 6; round++) {
			int denominator = buildDenominator();
			assertTrue("denominator " + denominator, denominator >= 2 && denominator <= 4);
			tapDenominator(denominator);
			app.idle(2.5);
			for (int i = 0; i < buildNumerator(); i++)
				dragWedgeIn();
			app.tap(150, 610);
			app.idle(1.6);
		}
	}

	// ---- Lineup ----

	// pictures at (75 + 300 c, 150), 150 x 150; buttons at (75 + 300 c, 550), 150 x 100
	private int longLines() {
		// Only lines whose ends differ count, so zero-length lines are not counted as matches.
		int count = 0;
		for (Line line : FracAppRule.children(app.scene(), Line.class))
			if (line.getX1() != line.getX2() || line.getY1() != line.getY2())
				count++;
		return count;
	}

	// matches every picture with its fraction by trying the buttons, as a child might
	private void finishRow() {
		boolean[] used = new boolean[4];
		for (int picture = 0; picture < 4; picture++) {
			for (int button = 0; button < 4; button++) {
				if (used[button])
					continue;
				int before = longLines();
				// From a picture's centre (150 + 300 p, 225) to a button's centre (150 + 300 b,
				// 600).
				app.drag(150 + 300 * picture, 225, 150 + 300 * button, 600);
				// A right match leaves a new line; a wrong one leaves the count unchanged.
				if (longLines() > before) {
					used[button] = true;
					break;
				}
				assertEquals(before, longLines());
			}
		}
	}

	private int lineupRowPreference() {
		return SimplyUtilities.GetPreference(app.activity, R.string.FractionLineupRowIndexLite);
	}

	@Test
	public void lineupRowsAreKeptAndSaved() {
		app.launchToMenu();
		app.startTile(2, FracLineupScene.class);
		assertNotNull(app.text("1 of 40"));

		// a drop elsewhere takes the line back
		app.drag(150, 225, 600, 420);
		assertEquals(0, longLines());

		// the button to the picture (backwards) draws the line too
		app.drag(150, 600, 150, 225);
		finishRow();
		assertEquals(4, longLines());
		// A finished row shows the great scene, which is gone after 4 s, with the next row.
		assertTrue(app.scene().getChildScene() instanceof FracGreatScene);
		app.idle(4);
		assertNull(app.scene().getChildScene());
		assertNotNull(app.text("2 of 40"));
		assertEquals(0, longLines());
		// The saved index is 0-based: "2 of 40" is stored as 1.
		assertEquals(1, lineupRowPreference());

		// read again when the scene starts anew
		app.tap(50, 50);
		app.idle(0.1);
		app.startTile(2, FracLineupScene.class);
		assertNotNull(app.text("2 of 40"));

		// reset starts again at 1
		app.tap(350 + app.text("Lineup").length() + 250 + 40, 70);
		assertNotNull(app.text("1 of 40"));
		assertEquals(0, lineupRowPreference());
	}

	@Test
	public void lineupLiteEndsAfterFiveRows() {
		// Index 4 is the fifth row, the last one the lite app plays.
		SimplyUtilities.SetPreference(RuntimeEnvironment.getApplication(), R.string.FractionLineupRowIndexLite, 4);
		app.launchToMenu();
		app.startTile(2, FracLineupScene.class);
		assertNotNull(app.text("5 of 40"));
		finishRow();
		app.idle(4);
		// After the last lite row, the finish message shows and the saved index goes back to 0.
		assertEquals(app.activity.getString(R.string.F_LineupFinishMsg), ShadowToast.getTextOfLatestToast());
		assertNotNull(app.text("1 of 40"));
		assertEquals(0, lineupRowPreference());
	}
}
