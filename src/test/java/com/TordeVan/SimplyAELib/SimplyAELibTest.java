/*
 * Runs the library's scenes and widgets inside a launched app under Robolectric. Each test builds
 * a small scene, shows it, taps and drags in camera coordinates, and idles the main looper so
 * timed effects play out. Bingo, Memory and Puzzle fill in only the sprites and callbacks their
 * base scenes leave open, so the tests exercise the bases' rules for calling, matching and
 * sliding.
 */
package com.TordeVan.SimplyAELib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.TordeVan.SimplyFracLib.FracAppRule;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

// The library's scene bases and entities, through minimal subclasses as another game would write them.
@RunWith(RobolectricTestRunner.class)
public class SimplyAELibTest {
	private final FracAppRule app = new FracAppRule();
	private SimplyAEActivity activity;

	@Before
	public void launch() {
		// Every test gets a freshly launched activity, whose managers the helpers below build
		// sprites, sounds and fonts with.
		activity = app.launch();
	}

	/**
	 * Gives the scene a background before it becomes current and starts, then idles 50 ms of
	 * looper time before the test touches it.
	 */
	private void show(SimplyAEScene scene) {
		scene.mBackground = new SimplySpriteResource(1200, 720, "f_scene_bk");
		activity.setCurrentScene(scene);
		scene.startScene();
		app.idle(0.05);
	}

	private Sound sound() throws Exception {
		return SoundFactory.createSoundFromAsset(activity.mSoundMgr, activity, "f_gr8.ogg");
	}

	private Font font() {
		BitmapTextureAtlas texture = new BitmapTextureAtlas(activity.mTextureMgr, 256, 256, TextureOptions.BILINEAR);
		return FontFactory.createFromAsset(activity.mFontMgr, texture, activity.getAssets(), "KOMTXTTight.ttf", 40, true, 0);
	}

	private void tapCenter(Sprite sprite) {
		// Uses scene coordinates, so the tap lands on the sprite's centre even when the sprite
		// sits inside a parent.
		float[] center = sprite.getSceneCenterCoordinates();
		app.tap(center[0], center[1]);
	}

	// ---- Bingo: a 3 x 3 board of 150 px squares from (300, 100) ----

	static class Bingo extends SimplyBingoScene {
		/**
		 * Counts calls to onBad, one per wrong tap.
		 */
		int bad;
		/**
		 * Stays -1 until the scene calls a first card, and called() needs it set.
		 */
		int calledChild = -1;

		Bingo() {
			mRow = 3;
			mColumn = 3;
			mSpriteMaxWidth = mSpriteMaxHeight = 150;
			mColumnMargin = mRowMargin = 0;
			mSpriteStartX = 300;
			mSpriteStartY = 100;
		}

		@Override public boolean isLoaded() { return true; }
		@Override public void loadResources() { }
		@Override public void unloadResources() { }

		@Override
		protected void createSceneSprites() {
			// One 150 px square texture serves as the piece back and both banners, and one sound
			// fills all four sound slots.
			mBingoPieceBack = new SimplySpriteResource(150, 150, "f_square");
			mBingoSound = mSelectedSound = mMatchedSound = mMismatchedSound = new SimplyAESound("f_gr8.ogg");
			mGreat = new Sprite(0, 0, mBingoPieceBack.mTR, mObjectMgr);
			mGreatVertical = new Sprite(0, 0, mBingoPieceBack.mTR, mObjectMgr);
			attachChild(mGreat);
			attachChild(mGreatVertical);
			mGreat.setVisible(false);
			mGreatVertical.setVisible(false);
			initBingo();
		}

		@Override
		protected void createCallingAndBingoPieces() {
			// Nine plain entities, indices 0 to 8, stand in for the pieces and cards that the
			// squares carry.
			for (int i = 0; i < 9; i++) {
				mBingoChildList.add(new Entity());
				mBingoChildIndeces.add(i);
			}
		}

		@Override
		protected void setCallingCard(int index) {
			calledChild = index;
		}

		@Override
		protected BingoSprite instantiateBingoSprite(int index, float pX, float pY) {
			// A right tap finishes the piece and checks the board. A wrong one is counted and sets
			// mReadyForTouch back to true, which the test's later taps rely on.
			return new BingoSprite(index, pX, pY) {
				@Override
				protected void onGood() {
					finishPiece();
					checkGameFinished();
				}

				@Override
				protected void onBad() {
					bad++;
					mReadyForTouch = true;
				}
			};
		}

		/**
		 * Searches the squares for the one whose child is the called entity and returns null when
		 * no square holds it.
		 */
		BingoSprite called() {
			for (BingoSprite square : mBingoSprites)
				if (square.getChild() == mBingoChildList.get(calledChild))
					return square;
			return null;
		}
	}

	@Test
	public void bingoRightPiecesCallTheNextCardUntilALineIsDone() {
		Bingo bingo = new Bingo();
		show(bingo);
		// A tap on any square but the called one must count one bad tap and leave the same card
		// called.
		SimplyBingoScene.BingoSprite called = bingo.called();
		for (SimplyBingoScene.BingoSprite square : bingo.mBingoSprites) {
			if (square != called) {
				tapCenter(square);
				break;
			}
		}
		assertEquals(1, bingo.bad);
		assertSame(called, bingo.called());

		// A 3 x 3 board holds at most 6 squares with no full row, column or diagonal, so the
		// seventh finished piece must complete a line; hence the bound of 7 taps.
		int taps = 0;
		while (!bingo.mGreat.isVisible() && !bingo.mGreatVertical.isVisible()) {
			SimplyBingoScene.BingoSprite next = bingo.called();
			tapCenter(next);
			taps++;
			assertTrue(next.mFinished);
			assertTrue(taps <= 7);
			// Waiting 1.6 s lets the scene call the next card before the next tap.
			app.idle(1.6);
		}
		// While a line shows, the board takes no touch. 4 s later the banners are hidden, every
		// piece is unfinished again and touch is back, as in a new round.
		assertFalse(bingo.mReadyForTouch);
		app.idle(4);
		assertFalse(bingo.mGreat.isVisible() || bingo.mGreatVertical.isVisible());
		for (SimplyBingoScene.BingoSprite square : bingo.mBingoSprites)
			assertFalse(square.mFinished);
		assertTrue(bingo.mReadyForTouch);
	}

	@Test
	public void bingoLines() {
		Bingo bingo = new Bingo();
		show(bingo);
		// Square index is row * 3 + column, so 3, 4, 5 is the middle row (HORIZONTAL, parameter 1)
		// and 1, 4, 7 the middle column. 0, 4, 8 and 2, 4, 6 are the two diagonals, with
		// parameters 0 and 1.
		int[][] lines = { { 3, 4, 5 }, { 1, 4, 7 }, { 0, 4, 8 }, { 2, 4, 6 } };
		Object[][] expected = { { SimplyBingoScene.BINGO_TYPE.HORIZONTAL, 1 }, { SimplyBingoScene.BINGO_TYPE.VERTICAL, 1 },
				{ SimplyBingoScene.BINGO_TYPE.DIAGONAL, 0 }, { SimplyBingoScene.BINGO_TYPE.DIAGONAL, 1 } };
		for (int i = 0; i < lines.length; i++) {
			for (SimplyBingoScene.BingoSprite square : bingo.mBingoSprites)
				square.mFinished = false;
			for (int piece : lines[i])
				bingo.mBingoSprites.get(piece).mFinished = true;
			// Cleared before each check so that a type left from the previous line cannot pass the
			// assertion.
			bingo.mBingoType = null;
			bingo.checkGameFinished();
			assertEquals(expected[i][0], bingo.mBingoType);
			assertEquals(expected[i][1], bingo.mBingoParameter);
		}
		// two pieces of a line are no bingo: the next card is called
		for (SimplyBingoScene.BingoSprite square : bingo.mBingoSprites)
			square.mFinished = false;
		bingo.mBingoSprites.get(0).mFinished = true;
		bingo.mBingoSprites.get(1).mFinished = true;
		bingo.mBingoType = null;
		int before = bingo.calledChild;
		bingo.checkGameFinished();
		assertEquals(null, bingo.mBingoType);
		assertNotEquals(before, bingo.calledChild);

		// a scene without the horizontal banner shows no diagonal line
		bingo.mGreat = null;
		// Squares 0, 4 and 8 are now finished and 1 is not, which leaves only the 0, 4, 8
		// diagonal.
		bingo.mBingoSprites.get(8).mFinished = true;
		bingo.mBingoSprites.get(4).mFinished = true;
		bingo.mBingoSprites.get(1).mFinished = false;
		bingo.checkGameFinished();
		assertEquals(SimplyBingoScene.BINGO_TYPE.DIAGONAL, bingo.mBingoType);
		app.idle(1.6);
		assertFalse(bingo.mGreatVertical.isVisible());
	}

	// ---- Memory: 2 x 2 cards of 200 px ----

	class Memory extends SimplyMemoryScene {
		/**
		 * Set by onGameFinished; stays false until both pairs are taken.
		 */
		boolean finished;

		Memory() {
			mRow = mColumn = 2;
			mSpriteMaxWidth = mSpriteMaxHeight = 200;
			mColumnMargin = mRowMargin = 50;
			mSpriteStartX = 400;
			mSpriteStartY = 200;
		}

		@Override public boolean isLoaded() { return true; }
		@Override public void loadResources() { }
		@Override public void unloadResources() { }

		@Override
		protected void createSceneSprites() {
			createMemorySprites();
		}

		@Override
		protected void setupGameResources() {
			// Back and cover textures come from two 200 px resources, and one sound serves for
			// both a selected and a matched card.
			mSpriteBackTR = new SimplySpriteResource(200, 200, "f_memory_bk").mTR;
			mSpriteCoverTR = new SimplySpriteResource(200, 200, "f_memory_cover").mTR;
			try {
				mSelectedSound = mMatchedSound = sound();
			} catch (Exception e) {
				// setupGameResources declares no checked exception, so a failed sound load fails
				// the test as an AssertionError.
				throw new AssertionError(e);
			}
		}

		@Override
		protected SimplyMemorySprite instantiateMemorySprite(float x, float y) {
			return new SimplyMemorySprite(x, y) {
				@Override
				protected void setupForGame() {
				}
			};
		}

		@Override
		protected void onGameFinished() {
			finished = true;
		}
	}

	@Test
	public void memoryPairsVanishOthersCoverAgain() {
		Memory memory = new Memory();
		show(memory);
		// Only the scene's direct children are searched; 4 cards make 2 pairs.
		java.util.List<SimplyMemoryScene.SimplyMemorySprite> cards = FracAppRule.children(memory, SimplyMemoryScene.SimplyMemorySprite.class);
		assertEquals(4, cards.size());
		SimplyMemoryScene.SimplyMemorySprite first = cards.get(0), other = null;
		// other ends as a card of the other pair, being neither first nor its buddy.
		for (SimplyMemoryScene.SimplyMemorySprite card : cards)
			if (card != first && card != first.mBuddy)
				other = card;

		tapCenter(first);
		tapCenter(other);
		// 0.3 s in, first's cover has shrunk to height 0 and shows the card. After another second
		// both mismatched cards are covered again at scale 1.
		app.idle(0.3);
		assertEquals(0, first.mCover.getScaleY(), 0.001);
		app.idle(1);
		assertEquals(1, first.mCover.getScaleY(), 0.001);
		assertEquals(1, other.mCover.getScaleY(), 0.001);

		tapCenter(first);
		// A matching pair leaves the scene, but the game finishes only when the second pair goes
		// too.
		tapCenter(first.mBuddy);
		app.idle(1.2);
		assertFalse(first.hasParent() || first.mBuddy.hasParent());
		assertFalse(memory.finished);
		tapCenter(other);
		tapCenter(other.mBuddy);
		app.idle(1.2);
		assertTrue(memory.finished);

		// a game restarted while a card waits for its pair forgets that card
		memory.newGame();
		app.idle(0.05);
		tapCenter(first);
		memory.newGame();
		app.idle(0.05);
		// other is chosen again against first's buddy after the restart. Its pair must still match
		// and leave, with no link to the card tapped before newGame.
		for (SimplyMemoryScene.SimplyMemorySprite card : cards)
			if (card != first && card != first.mBuddy)
				other = card;
		tapCenter(other);
		tapCenter(other.mBuddy);
		app.idle(1.2);
		assertFalse(other.hasParent() || other.mBuddy.hasParent());
	}

	// ---- Slide puzzle: 2 x 2 cells of 150 px from (300, 200) ----

	class Puzzle extends SimplySlidePuzzleScene {
		/**
		 * Counts calls to checkGameFinished, which is overridden here to count instead of judging
		 * the board.
		 */
		int checks;

		Puzzle() {
			mRow = mColumn = mGameRow = mGameColumn = 2;
			mSpriteMaxWidth = mSpriteMaxHeight = 150;
			mColumnMargin = mRowMargin = 0;
			mSpriteStartX = 300;
			mSpriteStartY = 200;
		}

		@Override public boolean isLoaded() { return true; }
		@Override public void loadResources() { }
		@Override public void unloadResources() { }

		@Override
		protected void createSceneSprites() {
			mWorkingSprites = new java.util.ArrayList<SimplySlideSprite>();
			SimplySpriteResource piece = new SimplySpriteResource(150, 150, "f_square");
			for (int i = 0; i < 4; i++) {
				// Each sprite i starts at cell i, placed by calcXAtIndex and calcYAtIndex, and is
				// put into play at position i.
				SimplySlideSprite sprite = new SimplySlideSprite(i, calcXAtIndex(i), calcYAtIndex(i), piece.mTR);
				attachChild(sprite);
				sprite.useInGame(i);
				mWorkingSprites.add(sprite);
			}
		}

		@Override
		protected void checkGameFinished() {
			checks++;
		}
	}

	@Test
	public void slidePieceSwapsWithTheCellItIsDraggedOver() {
		Puzzle puzzle = new Puzzle();
		show(puzzle);
		SimplySlidePuzzleScene.SimplySlideSprite dragged = puzzle.mWorkingSprites.get(0);
		SimplySlidePuzzleScene.SimplySlideSprite other = puzzle.mWorkingSprites.get(1);
		// Cells are 150 px from (300, 200), so (375, 275) is cell 0's centre and (525, 275) is
		// cell 1's. Dragging across swaps the pieces' indices and their x positions of 300 and
		// 450.
		app.drag(375, 275, 525, 275);
		assertEquals(1, dragged.getPositionIndex());
		assertEquals(0, other.getPositionIndex());
		assertEquals(450, dragged.getX(), 0);
		assertEquals(300, other.getX(), 0);
		assertSame(dragged, puzzle.mWorkingSprites.get(1));
		assertEquals(1, puzzle.checks);

		// a hidden piece used in a new game moves again
		dragged.hide();
		// After the swap dragged sits at index 1, so it is put back into play there before it is
		// dragged to cell 0.
		dragged.useInGame(1);
		app.drag(525, 275, 375, 275);
		assertEquals(0, dragged.getPositionIndex());
		assertEquals(2, puzzle.checks);
	}

	// ---- buttons and the fraction entity ----

	class Plain extends SimplyAEScene {
		@Override public boolean isLoaded() { return true; }
		@Override public void loadResources() { }
		@Override public void unloadResources() { }
		@Override protected void createSceneSprites() { }
	}

	@Test
	public void removingGameSpritesReleasesTheEngineLockWhenASpriteFails() {
		Plain scene = new Plain();
		show(scene);
		// a sprite that was disposed already: the engine refuses to dispose it again
		scene.addGameSprite(new Sprite(0, 0, scene.mBackground.mTR, activity.mObjectMgr) {
			@Override
			public void dispose() {
				throw new IllegalStateException("already disposed");
			}
		}, true);
		// Restarting the scene with that sprite registered must leave the engine lock free, even
		// though dispose throws.
		scene.startScene();
		assertFalse(activity.getEngine().getEngineLock().isLocked());
	}

	@Test
	public void soundsAreBuiltWithTheActivityOfTheirTime() {
		new SimplyAESound("f_gr8.ogg");
		// After a relaunch, a newly built sound must leave SimplyAESound's static mActivity
		// pointing at the new activity and not the first one.
		SimplyAEActivity recreated = app.launch();
		new SimplyAESound("f_gr8.ogg");
		assertSame(recreated, ReflectionHelpers.getStaticField(SimplyAESound.class, "mActivity"));
	}

	@Test
	public void textAndMaskButtons() {
		Plain scene = new Plain();
		show(scene);
		SimplySpriteResource hilite = new SimplySpriteResource(150, 100, "f_button_bk");
		int[] clicks = new int[2];
		SimplyTextButtonSprite text = new SimplyTextButtonSprite("Play", 100, 100, font(), hilite.mTR, activity.mObjectMgr) {
			@Override
			protected void onClick() {
				clicks[0]++;
			}
		};
		scene.attachChild(text);
		scene.registerTouchArea(text);
		app.tap(101, 101);
		assertEquals(1, clicks[0]);
		// hilite shows child 0, the hilite sprite, and sets blue to 0; dehilite hides it and
		// restores blue to 1.
		text.hilite();
		assertTrue(text.getChildByIndex(0).isVisible());
		assertEquals(0, text.getColor().getBlue(), 0);
		text.dehilite();
		assertFalse(text.getChildByIndex(0).isVisible());
		assertEquals(1, text.getColor().getBlue(), 0);

		SimplySpriteResource mask = new SimplySpriteResource(90, 90, "f_button_help");
		SimplyMaskButtonSprite button = new SimplyMaskButtonSprite(500, 300, hilite.mTR, mask.mTR, activity.mObjectMgr) {
			@Override
			protected void onClick() {
				clicks[1]++;
			}
		};
		scene.attachChild(button);
		IEntity maskSprite = button.getChildByIndex(0);
		// (575, 350) is 75 and 50 px into the button at (500, 300), the centre of its 150 x 100
		// hilite. Before enableButton this tap is not counted.
		app.tap(575, 350);
		assertEquals(0, clicks[1]);
		button.enableButton(scene);
		assertFalse(maskSprite.isVisible());
		app.tap(575, 350);
		assertEquals(1, clicks[1]);
		button.disableButton(scene);
		assertTrue(maskSprite.isVisible());
		app.tap(575, 350);
		assertEquals(1, clicks[1]);
	}

	@Test
	public void fractionEntityShowsWholeTopAndBottomWithTheLine() {
		SimplyFractionEntity entity = new SimplyFractionEntity(100, 100, font(), new TextOptions(HorizontalAlign.CENTER), Color.BLACK, activity.mObjectMgr);
		// Whole number 1 with 2/13; children 0 to 3 are the whole number, top, bottom and line.
		SimplyFraction fraction = new SimplyFraction(2, 13);
		fraction.setWholeNumber(1);
		entity.setFraction(fraction, true, false);
		org.andengine.entity.text.Text whole = (org.andengine.entity.text.Text) entity.getChildByIndex(0);
		org.andengine.entity.text.Text top = (org.andengine.entity.text.Text) entity.getChildByIndex(1);
		org.andengine.entity.text.Text bottom = (org.andengine.entity.text.Text) entity.getChildByIndex(2);
		org.andengine.entity.primitive.Line line = (org.andengine.entity.primitive.Line) entity.getChildByIndex(3);
		assertEquals("1", whole.getText().toString());
		assertEquals("2", top.getText().toString());
		assertEquals("13", bottom.getText().toString());
		assertTrue(whole.isVisible() && top.isVisible() && bottom.isVisible() && line.isVisible());
		// the line lies right of the whole number, between top and bottom, which stand centred on it
		assertTrue(line.getX1() > whole.getX() + whole.getWidth());
		assertTrue(line.getY1() >= top.getY() + top.getHeight() && line.getY1() <= bottom.getY());
		assertEquals((line.getX1() + line.getX2()) / 2, top.getX() + top.getWidth() / 2, 0.01);
		assertEquals((line.getX1() + line.getX2()) / 2, bottom.getX() + bottom.getWidth() / 2, 0.01);
		assertEquals(line.getX2() - whole.getX(), entity.getWidth(), 0.01);

		// a zero numerator shows the whole number alone
		entity.setFraction(new SimplyFraction(0, 3), true, false);
		assertEquals("0", whole.getText().toString());
		assertTrue(whole.isVisible());
		assertFalse(top.isVisible() || bottom.isVisible() || line.isVisible());
	}
}
