/*
 * Runs a bingo-style matching game on a grid of button sprites placed at mSpritePositions.
 * initBingo must run once, after the sounds and mBingoPieceBack are set; it builds one BingoSprite
 * per position and the two delay modifiers, and the subclass fills the child list and child
 * indices. createGameSprites shuffles the index lists, puts a child on each sprite and shows the
 * first calling card. A tap compares the sprite's grid index with the called piece and hands off
 * to onGood or onBad. checkGameFinished looks for a complete row, column or diagonal of finished
 * pieces; if it finds one, a delayed banner and sound follow, then a new round; if not, it moves
 * to the next calling card.
 */
package com.TordeVan.SimplyAELib;

import android.graphics.Point;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.debug.Debug;

public abstract class SimplyBingoScene extends SimplyAEScene {
	private static final String TAG = "SimplyBingoScene";

	// define entity for the Great/Bingo
	protected Sprite mGreatVertical;
	protected Sprite mGreat;
	
	// bingo: across, down, diagonal
	protected static enum BINGO_TYPE {
		HORIZONTAL, VERTICAL, DIAGONAL
	};

	/**
	 * Durations are in seconds: the finish delay shows the banner, and the new-game delay then
	 * deals the next round.
	 */
	protected DelayModifier mNewGameDelayModifier;
	protected DelayModifier mBingoFinishDelayModifier;
	
	protected static final float NEW_GAME_DELAY = 4f;
	protected static final float BINGO_FINISH_DELAY = 1.5f;
	
	// define sound
	protected SimplyAESound mBingoSound;
	protected SimplyAESound mSelectedSound;
	protected SimplyAESound mMatchedSound;
	protected SimplyAESound mMismatchedSound;
	
	protected int mFinishedPieceZIndex = 0;
	
	// back is the default piece
	protected SimplySpriteResource mBingoPieceBack;
	protected BINGO_TYPE mBingoType;
	/**
	 * Set together by checkGameFinished and read when mBingoFinishDelayModifier ends; the
	 * parameter is the row or column index, or 0 and 1 for the two diagonal directions.
	 */
	protected int mBingoParameter;
	
	// used to decide which pieces should be at this position when game start for every new game
	protected ArrayList<Integer> mBingoPieceIndeces;
	
	// used in every game, indeces for bingo children
	protected ArrayList<Integer> mBingoChildIndeces;

	protected abstract class BingoSprite extends SimplyButtonSprite {
		

		protected int mIndex;
		private IEntity mChildSprite;
		/**
		 * Makes useInGame attach and register the sprite only on its first game, so later rounds
		 * don't attach it to the scene twice.
		 */
		private boolean mIsUsed = false;
		
		/**
		 * Set by finishPiece, read by checkGameFinished and cleared by resetSprite.
		 */
		protected boolean mFinished = false;

		public BingoSprite(int index, float pX, float pY) {
			super(pX, pY,
					SimplyBingoScene.this.mBingoPieceBack.mTR,
					SimplyBingoScene.this.mObjectMgr);

			mIndex = index;

			setZIndex(1);
			mFinished = false;
		}

		public IEntity getChild() {
			return mChildSprite;
		}

		/**
		 * The previous child is only detached in resetSprite, so a reset must come before the next
		 * addChild.
		 */
		protected void addChild(IEntity iEntity) {
			mChildSprite = iEntity;
			attachChild(mChildSprite);
		}

		protected void useInGame(){
			if(!mIsUsed){
				mIsUsed = true;
				SimplyBingoScene.this.attachChild(this);
				SimplyBingoScene.this.registerTouchArea(this);
			}
		}
		
		/**
		 * The touch area is registered again only when finishPiece removed it, which avoids
		 * registering it twice.
		 */
		protected void resetSprite(){
			if(mFinished){
				mFinished = false;
				SimplyBingoScene.this.registerTouchArea(this);				
			}
			
			if(mChildSprite!=null)
				mChildSprite.detachSelf();
		}
		
		/**
		 * Unregistering stops further taps on a completed piece, and setting mReadyForTouch lets
		 * the next tap through.
		 */
		protected void finishPiece(){
			mFinished = true;
			SimplyBingoScene.this.unregisterTouchArea(this);							
			sortChildren();			
			SimplyBingoScene.this.mReadyForTouch = true;						
		}
		
		@Override
		protected void onClick() {
			// The sound plays on every click, even while an earlier tap is still being handled.
			mActivity.playSound(mSelectedSound);

			// disallow any further touch
			if (mReadyForTouch) {
				// Cleared before matching, so later taps are ignored until something sets it back
				// to true; finishPiece, resetGame and createGameSprites do.
				mReadyForTouch = false;

				// Both lists are read at mCalledPieceIndex; the default isMatch uses only the grid
				// index.
				int calledBingoIndex = mBingoPieceIndeces
						.get(mCalledPieceIndex);
				int calledChildIndex = mBingoChildIndeces
						.get(mCalledPieceIndex);

				if (isMatch(mIndex, calledBingoIndex, calledChildIndex)) {
					// show matched effect
					
					onGood();
					
					
				} else {
					// some effect to remind that this is the wrong card
					
					onBad();			
					
				}
			}
		}
		
		protected abstract void onGood();
		
		protected abstract void onBad();
	}

	protected ArrayList<BingoSprite> mBingoSprites;
	protected ArrayList<IEntity> mBingoChildList;

	// indicate which to call which BingoSprite to match
	private int mCalledPieceIndex;

	/**
	 * If a sound or the back texture is missing, this logs and returns, leaving the lists null.
	 */
	protected void initBingo() {
		if (mBingoSound == null || mMatchedSound == null
				|| mSelectedSound == null || mMismatchedSound == null) {
			Log.e(TAG, "sound not set up");
			return;
		}

		if (mBingoPieceBack == null) {
			Log.e(TAG, "static mBingoBackTR not set up");
			return;
		}

		mBingoSprites = new ArrayList<BingoSprite>();

		mBingoPieceIndeces = new ArrayList<Integer>();

		mBingoChildIndeces = new ArrayList<Integer>();

		mBingoChildList = new ArrayList<IEntity>();

		// create a bingo sprite for each position
		for (int i = 0; i < mSpritePositions.size(); i++) {
			Point position = mSpritePositions.get(i);

			BingoSprite square = instantiateBingoSprite(i, position.x,
					position.y);

			mBingoSprites.add(square);

			// Piece indices start as 0..n-1 and are shuffled at the start of each game.
			mBingoPieceIndeces.add(i);
		}

		// The subclass must fill mBingoChildList and mBingoChildIndeces here, with at least one
		// child index per sprite, because createGameSprites reads them by sprite position.
		createCallingAndBingoPieces();

		// Registered by bingoFinished; when it ends, it clears the board and deals a new round.
		mNewGameDelayModifier = new DelayModifier(NEW_GAME_DELAY) {
			@Override
			protected void onModifierFinished(IEntity pItem) {
				super.onModifierFinished(pItem);
				// create a new game in this new game delay
				resetGame();
				createGameSprites();
			}
		};

		// Which line to draw is decided by mBingoType, which checkGameFinished sets before it
		// starts this delay.
		mBingoFinishDelayModifier = new DelayModifier(BINGO_FINISH_DELAY) {
			@Override
			protected void onModifierFinished(IEntity pItem) {
				super.onModifierFinished(pItem);
				switch (mBingoType) {
				case HORIZONTAL:
					onBingoHLine(mBingoParameter);
					break;

				case VERTICAL:
					onBingoVLine(mBingoParameter);
					break;

				case DIAGONAL:
					onBingoDiagonalLine(mBingoParameter);
					break;

				default:
					Log.e(TAG, "invalid mBingoType = !!!" + mBingoType);
					break;
				}
			}
		};
	}

	/**
	 * A subclass can override this to match on the child index instead.
	 */
	protected boolean isMatch(int index, int calledBingoIndex,
			int calledChildIndex) {
		return calledBingoIndex == index;
	}

	/**
	 * init is called only once in parent scene, resetGame is to create different
	 * game
	 */
	protected void resetGame(){
		// resetSprite detaches each child and makes finished pieces touchable again.
		for (int i = 0; i < mBingoSprites.size(); i++) {
			BingoSprite square = mBingoSprites.get(i);
			square.resetSprite();
		}

		if (mGreat!=null && mGreat.isVisible())
			mGreat.setVisible(false);
		
		if (mGreatVertical!=null && mGreatVertical.isVisible())
			mGreatVertical.setVisible(false);
		
		mReadyForTouch = true;		
	}

	protected abstract void createCallingAndBingoPieces();

	protected abstract void setCallingCard(int index);

	protected abstract BingoSprite instantiateBingoSprite(int index,
			float pX, float pY);

	/**
	 * Both shuffles finish before the runnable is posted, so the update thread sees the new order;
	 * the calling card is set right away, but children are attached later on that thread.
	 */
	@Override
	protected void createGameSprites() {
		try {
			// shuffle the pieces
			Collections.shuffle(mBingoPieceIndeces);		
			Collections.shuffle(mBingoChildIndeces);
			
			mActivity.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i < mBingoSprites.size(); i++) {
						BingoSprite square = mBingoSprites.get(i);	
						square.useInGame();
						square.addChild(mBingoChildList.get(mBingoChildIndeces
								.get(i)));
					}
				}
			});			
			
			// mCalledPieceIndex is the position in mBingoPieceIndeces of the current call; it
			// starts at 0 each game.
			mCalledPieceIndex = 0;			
			mReadyForTouch = true;
			// The card shows the child on the called grid position. For example, with piece
			// indices [2,0,1] and child indices [1,2,0], call 0 picks grid position 2, whose child
			// index is 0, the same child that sprite 2 holds.
			setCallingCard(mBingoChildIndeces.get(mBingoPieceIndeces
					.get(mCalledPieceIndex)));

			sortChildren();
			System.gc();
		} catch (Exception e) {
			Log.e(TAG, "caught exception!!!");
			Debug.e(e);
		}
	}

	/**
	 * Row i starts at sprite i*mColumn; the banner is centred across mColumn cells. For example,
	 * with 3 columns, a cell width of 100 and a banner 240 wide, x is that sprite's x plus 30.
	 */
	protected void onBingoHLine(int i) {
		if (mGreat == null)
			return;

		BingoSprite square = mBingoSprites.get(i * mColumn);

		float x = square.getX() + (mSpriteMaxWidth * mColumn - mGreat.getWidth())
				/ 2;
		float y = square.getY() + (mSpriteMaxHeight - mGreat.getHeight()) / 2;		
		
		mGreat.setPosition(x, y);
		mGreat.setVisible(true);
		mGreat.setRotation(0f);
		
		bingoFinished();
	}

	/**
	 * Sprite i is the top of column i; the banner is centred down mRow cells of mSpriteMaxHeight.
	 */
	protected void onBingoVLine(int i) {
		if (mGreatVertical == null)
			return;
		
		BingoSprite square = mBingoSprites.get(i);

		float x = square.getX() + (mSpriteMaxWidth - mGreatVertical.getWidth()) / 2;
		float y = square.getY() + (mSpriteMaxHeight * mRow - mGreatVertical.getHeight()) / 2;		
		
		mGreatVertical.setPosition(x, y);
		mGreatVertical.setVisible(true);

		bingoFinished();
	}

	/**
	 * Anchors on the first sprite of the middle row (index 3 on a 3x3 grid), centres the banner on
	 * that row and turns it +45 for direction 0 or -45 otherwise.
	 */
	protected void onBingoDiagonalLine(int i) {
		if (mGreat == null)
			return;

		BingoSprite square = mBingoSprites
				.get(mColumn * (mRow / 2));

		float x = square.getX() + (mSpriteMaxWidth * mColumn - mGreat.getWidth())
				/ 2;
		float y = square.getY() + (mSpriteMaxHeight - mGreat.getHeight()) / 2;

		if (i == 0) {
			mGreat.setRotation(45f);
		} else {
			mGreat.setRotation(-45f);
		}
		
		mGreat.setPosition(x, y);
		mGreat.setVisible(true);	
		
		bingoFinished();
	}

	/**
	 * shows the bingo line after a short delay
	 */
	protected void bingoFinishDelay(){
		// Reset first so that the modifier, used again, runs its full duration.
		mBingoFinishDelayModifier.reset();
		registerEntityModifier(mBingoFinishDelayModifier);
	}
	
	/**
	 * plays the bingo sound and starts a new game after a delay
	 */
	protected void bingoFinished() {	
		mActivity.playSound(mBingoSound);			
		
		sortChildren();
		
		// Taps stay blocked until resetGame runs for the next round.
		mReadyForTouch = false;		
		mNewGameDelayModifier.reset();
		registerEntityModifier(mNewGameDelayModifier);		
	}

	/**
	 * Checks rows, then columns, then both diagonals; the first complete line is recorded and the
	 * method returns.
	 */
	protected void checkGameFinished() {
		boolean bingo = true;
		int pieceIndex = 0;
		BingoSprite square = null;

		// check horizontal lines
		for (int i = 0; i < mRow; i++) {
			bingo = true;
			for (int j = 0; j < mColumn; j++) {
				// The grid is stored row by row: index = row*mColumn + column.
				pieceIndex = i * mColumn + j;
				square = mBingoSprites.get(pieceIndex);

				if (!square.mFinished) {
					bingo = false;
					break;
				}
			}
			if (bingo) {
				mBingoType = BINGO_TYPE.HORIZONTAL;
				mBingoParameter = i;
				bingoFinishDelay();
				return;
			}
		}

		// check vertical lines
		for (int i = 0; i < mColumn; i++) {
			bingo = true;
			for (int j = 0; j < mRow; j++) {
				pieceIndex = j * mColumn + i;
				square = mBingoSprites.get(pieceIndex);

				if (!square.mFinished) {
					bingo = false;
					break;
				}
			}
			if (bingo) {
				mBingoType = BINGO_TYPE.VERTICAL;
				mBingoParameter = i;
				bingoFinishDelay();
				return;

			}
		}

		// check diagonal: left to right
		bingo = true;
		// Visits i*mRow+i; on a 3x3 grid that is 0, 4, 8.
		for (int i = 0; i < mColumn; i++) {
			pieceIndex = i * mRow + i;
			square = mBingoSprites.get(pieceIndex);

			if (!square.mFinished) {
				bingo = false;
				break;
			}
		}
		if (bingo) {
			mBingoType = BINGO_TYPE.DIAGONAL;
			mBingoParameter = 0;
			bingoFinishDelay();
			return;
		}

		// right to left
		bingo = true;
		for (int i = 0; i < mColumn; i++) {
			// On a 3x3 grid this visits 2, 4, 6.
			pieceIndex = i * mRow + (mColumn - i - 1);
			square = mBingoSprites.get(pieceIndex);

			if (!square.mFinished) {
				bingo = false;
				break;
			}
		}
		if (bingo) {
			mBingoType = BINGO_TYPE.DIAGONAL;
			mBingoParameter = 1;
			bingoFinishDelay();
			return;
		}

		// if no bingo yet, move on to the next calling card, wrapping around
		// to the first one after the last
		mCalledPieceIndex = (++mCalledPieceIndex < mBingoSprites.size()) ? mCalledPieceIndex
				: 0;
		setCallingCard(mBingoChildIndeces.get(mBingoPieceIndeces
				.get(mCalledPieceIndex)));
	}
}
