/*
 * Drives each locked game of the fraction app from the launched menu, with start getting past the
 * lock through LockedGameStarter. Each test reads the question from the scene's own texts or
 * sprites and answers wrong, then right, by tapping. It idles the looper through the shake, frame
 * and right or wrong feedback and into the next round.
 */
package com.TordeVan.SimplyFracLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.TordeVan.SimplyAELib.LockedGameStarter;
import com.TordeVan.SimplyLibrary.SimplyUtilities;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The games behind the lite lock, started behind it as the menu starts an open tile.
@RunWith(RobolectricTestRunner.class)
public class FracLockedGamesTest {
	private final FracAppRule app = new FracAppRule();

	/**
	 * Waits up to 5 s for the game scene to become current, then idles 0.1 s so it has run before
	 * the test reads it.
	 */
	private <T extends Scene> T start(int tile, Class<T> type) {
		FracMenuScene menu = app.launchToMenu();
		LockedGameStarter.start(menu, tile);
		app.waitFor(() -> type.isInstance(app.scene()), 5);
		app.idle(0.1);
		return type.cast(app.scene());
	}

	private boolean shown(Sprite sprite) {
		return sprite.isVisible();
	}

	/**
	 * The first sprite drawn with the shared button-frame texture; throws if the scene has none.
	 */
	private Sprite frame() {
		return app.sprites(app.shared().mButtonFrameResource.mTR).get(0);
	}

	/**
	 * Returns the first visible Text child containing '/', which holds a beaker's fraction, or
	 * null when there is none.
	 */
	private static String childText(Entity entity) {
		for (Text text : FracAppRule.children(entity, Text.class))
			if (text.isVisible() && text.getText().toString().contains("/"))
				return text.getText().toString();
		return null;
	}

	// ---- Sets ----

	@Test
	public void setsTheColouredFractionIsRightAnotherShakes() {
		start(3, FracSetsScene.class);
		List<Sprite> objects = new ArrayList<Sprite>();
		// Objects are exact Sprite instances 125 px wide. Those sharing the first object's texture
		// are counted as coloured.
		for (Sprite sprite : FracAppRule.children(app.scene(), Sprite.class))
			if (sprite.getClass() == Sprite.class && sprite.getWidth() == 125)
				objects.add(sprite);
		int coloured = 0;
		for (Sprite object : objects)
			if (object.getTextureRegion() == objects.get(0).getTextureRegion())
				coloured++;
		String answer = coloured + "/" + objects.size();

		List<FracSetsScene.FractionSprite> buttons = FracAppRule.children(app.scene(), FracSetsScene.FractionSprite.class);
		assertEquals(4, buttons.size());
		FracSetsScene.FractionSprite right = null, wrong = null;
		for (FracSetsScene.FractionSprite button : buttons) {
			// A button is right when its numerator/denominator equals the counted answer; wrong
			// keeps the last of the others.
			if (answer.equals(button.mNumerator + "/" + button.mDenominator))
				right = button;
			else
				wrong = button;
		}
		float wrongX = wrong.getX();
		// A wrong tap moves the button off its place, it is back 0.5 s later, and no frame shows.
		app.tap(wrongX + 75, 630);
		assertNotEquals(wrongX, wrong.getX(), 0.5);
		app.idle(0.5);
		assertEquals(wrongX, wrong.getX(), 0.01);
		assertFalse(shown(frame()));

		// The right tap shows the frame for about a second. The button then leaves, while four
		// buttons still stand.
		app.tap(right.getX() + 75, 630);
		assertTrue(shown(frame()));
		app.idle(1.1);
		assertFalse(shown(frame()));
		assertFalse(right.hasParent());
		assertEquals(4, FracAppRule.children(app.scene(), FracSetsScene.FractionSprite.class).size());
	}

	// ---- Fill ----

	// taps the beaker at the mark numerator/denominator: its content is 394 px high, bottom at y 647
	private void fillTo(int numerator, int denominator) {
		// For 1/2 the tap lands at y 646.99 - 197 = 449.99, just above the mark.
		app.tap(500, 646.99f - 394f * numerator / denominator);
		app.idle(0.7);
	}

	@Test
	public void fillTheNumeratorsMarkIsRightAnotherIsWrong() {
		start(4, FracFillScene.class);
		String question = app.text("Fill the beaker to:");
		// The fraction is the last word of the question, so '3/5' gives 3 and 5.
		String[] parts = question.substring(question.lastIndexOf(' ') + 1).split("/");
		int numerator = Integer.parseInt(parts[0]), denominator = Integer.parseInt(parts[1]);
		Sprite right = app.sprites(app.shared().mRightResource.mTR).get(0);
		Sprite wrong = app.sprites(app.shared().mWrongResource.mTR).get(0);

		// Fills to the mark below the asked one, or to 2 when the numerator is 1, so it is never
		// the asked mark.
		fillTo(numerator == 1 ? 2 : numerator - 1, denominator);
		app.tap(900, 550);
		assertTrue(shown(wrong));
		// a tap on the beaker while "try again" shows brings no Submit back
		fillTo(numerator, denominator);
		app.idle(0.9);
		assertFalse(shown(wrong));
		assertTrue(app.sprites(app.shared().mSubmit.mTR).isEmpty());

		// The asked mark and Submit show right; after 1.6 s that hides and a different question
		// stands.
		fillTo(numerator, denominator);
		app.tap(900, 550);
		assertTrue(shown(right));
		app.idle(1.6);
		assertFalse(shown(right));
		assertNotEquals(question, app.text("Fill the beaker to:"));
	}

	// ---- Compare ----

	private List<FracCompScene.BeakerSprite> beakers() {
		return FracAppRule.children(app.scene(), FracCompScene.BeakerSprite.class);
	}

	// taps the beaker at its mark numerator/denominator: content 394 px high, bottom 447 px below its top
	private void fill(FracCompScene.BeakerSprite beaker, int numerator, int denominator) {
		// For a beaker at y 100 and 3/4, the tap lands at 100 + 446.99 - 295.5 = 251.49.
		app.tap(beaker.getX() + 100, beaker.getY() + 446.99f - 394f * numerator / denominator);
		app.idle(0.65);
	}

	private static int[] fraction(FracCompScene.BeakerSprite beaker) {
		String[] parts = childText(beaker).split("/");
		return new int[] { Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) };
	}

	@Test
	public void compareFillBothThenPickTheOperator() {
		start(5, FracCompScene.class);
		List<FracCompScene.BeakerSprite> beakers = beakers();
		int[] first = fraction(beakers.get(0)), second = fraction(beakers.get(1));
		// hint ends as the last Line child of the scene.
		Line hint = null;
		for (Line line : FracAppRule.children(app.scene(), Line.class))
			hint = line;

		// a wrong fill drains; the second wrong one shows the hint line
		int wrongMark = first[0] == 1 ? 2 : first[0] - 1;
		fill(beakers.get(0), wrongMark, first[1]);
		app.idle(0.6);
		// By now the wrong fill has drained back to empty.
		assertEquals(0, beakers.get(0).mContent.getScaleY(), 0.001);
		fill(beakers.get(0), wrongMark, first[1]);
		app.idle(0.55);
		assertTrue(hint.isVisible());
		app.idle(0.6);
		assertFalse(hint.isVisible());
		assertNotNull(app.text("Fill the two beakers first"));

		fill(beakers.get(0), first[0], first[1]);
		fill(beakers.get(1), second[0], second[1]);
		// A right fill stays at its fraction's height, so 3/4 leaves scaleY at 0.75.
		assertEquals((float) first[0] / first[1], beakers.get(0).mContent.getScaleY(), 0.001);
		assertNotNull(app.text("Now compare the two fractions"));

		// operators: <, = and > at y 200, 350 and 500
		int order = Integer.compare(first[0] * second[1], second[0] * first[1]);
		// Taps 50 px into each operator, so order -1, 0 and 1 give y 250, 400 and 550. The wrong y
		// is 250 for order 1 and the next operator down otherwise, never the right one.
		float rightY = 250 + 150 * (order + 1);
		float wrongY = 250 + 150 * (order == 1 ? 0 : order + 2);
		List<FracCompScene.OperatorSprite> operators = FracAppRule.children(app.scene(), FracCompScene.OperatorSprite.class);
		app.tap(600, wrongY);
		boolean shaking = false;
		for (FracCompScene.OperatorSprite operator : operators)
			shaking |= operator.getX() != 525;
		assertTrue(shaking);
		app.idle(0.5);
		assertFalse(shown(frame()));

		// The right operator shows the frame. After 1.1 s the old beakers have left, two new ones
		// stand, and the scene asks for filling again.
		app.tap(600, rightY);
		assertTrue(shown(frame()));
		app.idle(1.1);
		assertNotNull(app.text("Fill the two beakers first"));
		assertFalse(beakers.get(0).hasParent());
		assertEquals(2, beakers().size());
	}

	// ---- Memory ----

	private List<FracMemoryScene.MemorySprite> cards() {
		return FracAppRule.children(app.scene(), FracMemoryScene.MemorySprite.class);
	}

	/**
	 * Taps the centre of a 200 px card.
	 */
	private void uncover(FracMemoryScene.MemorySprite card) {
		app.tap(card.getX() + 100, card.getY() + 100);
		app.idle(0.05);
	}

	@Test
	public void memoryPairsGoAndOthersCoverAgain() {
		start(6, FracMemoryScene.class);
		List<FracMemoryScene.MemorySprite> cards = cards();
		// 8 cards make 4 pairs, each pair a fraction and its name.
		assertEquals(8, cards.size());
		FracMemoryScene.MemorySprite first = cards.get(0);
		FracMemoryScene.MemorySprite other = null;
		for (FracMemoryScene.MemorySprite card : cards)
			if (card != first && card != first.mBuddy)
				other = card;

		// a fraction and the name of another pair cover again
		uncover(first);
		uncover(other);
		assertTrue(first.isVisible() && other.isVisible());
		app.idle(1.5);
		assertFalse(first.isVisible() || other.isVisible());

		// each fraction with its name goes, then a new board is dealt
		List<FracMemoryScene.MemorySprite> left = new ArrayList<FracMemoryScene.MemorySprite>(cards);
		// Each pass takes a card and its buddy off the list, so every pair is uncovered once and
		// must leave the scene.
		while (!left.isEmpty()) {
			FracMemoryScene.MemorySprite card = left.remove(0);
			left.remove(card.mBuddy);
			uncover(card);
			uncover(card.mBuddy);
			app.idle(1.5);
			assertFalse(card.hasParent() || card.mBuddy.hasParent());
		}
		// After the last pair a new board of 8 cards is dealt, and first is no longer among them.
		app.idle(1.1);
		List<FracMemoryScene.MemorySprite> dealt = cards();
		assertEquals(8, dealt.size());
		assertFalse(dealt.contains(first));
	}

	// ---- Word problems ----

	private String exercise() {
		for (Text text : FracAppRule.children(app.scene(), Text.class))
			if (text.getText().toString().endsWith(" of 20"))
				return text.getText().toString();
		return null;
	}

	/**
	 * Joins the second and third Text children with '/', giving the choice's numerator and
	 * denominator.
	 */
	private static String shownFraction(FracWordScene.ChoiceSprite choice) {
		List<Text> texts = FracAppRule.children(choice, Text.class);
		return texts.get(1).getText() + "/" + texts.get(2).getText();
	}

	// a wrong choice shakes; the right one (problem 1: 3/8 of the pizza, problem 20: 4/10 left) flies to the answer place
	private void answer(String right) {
		FracWordScene.ChoiceSprite rightChoice = null, wrongChoice = null;
		for (FracWordScene.ChoiceSprite choice : FracAppRule.children(app.scene(), FracWordScene.ChoiceSprite.class)) {
			if (shownFraction(choice).equals(right))
				rightChoice = choice;
			else
				wrongChoice = choice;
		}
		float x = wrongChoice.getX();
		// Taps 125 px across and 60 px down into the choice; the wrong one shakes and is back in
		// place within 0.8 s.
		app.tap(x + 125, wrongChoice.getY() + 60);
		app.idle(0.3);
		assertNotEquals(x, wrongChoice.getX(), 0.5);
		app.idle(0.5);
		assertEquals(x, wrongChoice.getX(), 0.01);

		app.tap(rightChoice.getX() + 125, rightChoice.getY() + 60);
		app.idle(0.6);
		// The right choice lands at (300, 430), the answer place.
		assertEquals(300, rightChoice.getX(), 0);
		assertEquals(430, rightChoice.getY(), 0);
	}

	private int savedIndex() {
		// The zero-based index of the next problem: 1 once problem 1 is solved, while 19 starts at
		// problem 20.
		return SimplyUtilities.GetPreference(app.activity, R.string.F_WordIndex);
	}

	@Test
	public void wordRightChoiceIsGradedAndProgressIsSaved() {
		start(7, FracWordScene.class);
		assertEquals("1 of 20", exercise());
		answer("3/8");
		assertTrue(shown(app.sprites(app.shared().mRightResource.mTR).get(0)));
		assertEquals(1, savedIndex());
		app.idle(1.5);
		assertEquals("2 of 20", exercise());
		assertFalse(shown(app.sprites(app.shared().mRightResource.mTR).get(0)));

		// read again when the scene starts anew
		leaveAndStartWordAgain();
		assertEquals("2 of 20", exercise());

		// reset starts again at problem 1, and is kept on leaving
		app.tap(350 + 14 + 50 + 200 + 40, 60);
		assertEquals("1 of 20", exercise());
		leaveAndStartWordAgain();
		assertEquals("1 of 20", exercise());
	}

	// home, then Word problems started again from the menu
	private void leaveAndStartWordAgain() {
		app.tap(50, 50);
		app.idle(0.1);
		LockedGameStarter.start((FracMenuScene) app.scene(), 7);
		app.waitFor(() -> app.scene() instanceof FracWordScene, 5);
		app.idle(0.1);
	}

	@Test
	public void wordLastProblemShowsGreatScene() {
		// Index 19 starts the scene at problem 20.
		SimplyUtilities.SetPreference(RuntimeEnvironment.getApplication(), R.string.F_WordIndex, 19);
		start(7, FracWordScene.class);
		assertEquals("20 of 20", exercise());
		answer("4/10");
		// Solving the last problem stores 0, so the next start is problem 1 again.
		assertEquals(0, savedIndex());
		app.idle(1.5);
		// FracGreatScene shows as a child scene and is gone 4 s later, with problem 1 on the
		// board.
		assertTrue(app.scene().getChildScene() instanceof FracGreatScene);
		app.idle(4);
		assertNull(app.scene().getChildScene());
		assertEquals("1 of 20", exercise());
	}
}
