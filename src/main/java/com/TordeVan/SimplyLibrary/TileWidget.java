/*
 * Shows one tile that is either covered, showing a shared cover drawable, or uncovered, showing
 * its own text or image, and flips between the two with a two-half 3D rotation. The first half
 * turns the tile edge-on; FlipListener then posts SwapViews, which swaps the visible face
 * according to mCovered and runs the second half back to flat. Styling lives in static fields
 * shared by every tile, so the static setters affect all tiles and must run before tiles are
 * built, because the constructor applies the cover drawable.
 */
package com.TordeVan.SimplyLibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TileWidget extends FrameLayout {
	private static final String TAG = "TileWidget";
	private static final int NON_IMAGE_ID = -1;

	private TextView mBackground = null;
	private TextView mContent = null;
	private Animation mAnim = null;

	private int mImgID = NON_IMAGE_ID;
	private String mText = null;

	// common, set once when class is first used.
	private static int mCoveredImgResource = NON_IMAGE_ID;
	/**
	 * For both face backgrounds, -1 makes showUncovered hide the background view instead of
	 * setting a drawable.
	 */
	private static int mTextBackgroundResource = NON_IMAGE_ID;
	private static int mImgBackgroundResource = NON_IMAGE_ID;
	private static int mFlipDuration = 300;
	private static int mTextSize = 0;
	/**
	 * The color fields hold color resource ids that getColor resolves when a face is shown; they
	 * are not ARGB values.
	 */
	private static int mTextColor = R.color.white;
	private static int mTextShadowColor = R.color.black;
	private static int mTextShadowSize = 2;
	
	/**
	 * New tiles start covered; the flip methods change this before their animation starts.
	 */
	private boolean mCovered = true;
	private boolean mIsImg = false;
	private Context mContext = null;

	public TileWidget(Context context ) {
		super(context);
		
		LayoutInflater layout = LayoutInflater.from( context );
		 
		layout.inflate( R.layout.tile_widget, this );

		mContext = context;
		
		LoadViews();

	}

	/**
	 * Both views come from the tile_widget layout inflated into this frame, and the cover drawable
	 * is whatever the static setter held when this tile was created.
	 */
	private void LoadViews() {
		mBackground = (TextView) findViewById( R.id.background );
        mBackground.setBackgroundResource( mCoveredImgResource );
		
		mContent = (TextView) findViewById( R.id.charOrImage );		
	}
	
	static public void setCoveredImageResource( int drawableID ) {
		mCoveredImgResource = drawableID;
	}
	
	static public void setTextBackgroundResource( int drawableID ) {
		mTextBackgroundResource = drawableID;
	}

	static public void setImageBackgroundResource( int drawableID ) {
		mImgBackgroundResource = drawableID;
	}	
	
	static public void setTextSize( int size ) {
		mTextSize = size;
	}

	static public void setTextColor( int color ) {
		mTextColor = color;
	}

	static public void setTextShadowColor( int color ) {
		mTextShadowColor = color;
	}

	static public void setTextShadowSize( int size ) {
		mTextShadowSize = size;
	}	

	public void setText( String txt) {
		mText = txt;			
	}
	
	public String getText() { 
		return mText; 
	}
	
	public void setImageID( int id ) { 
		mImgID = id; 
	}
	
	public int getImageID() { 
		return mImgID; 
	}
		
	public void setImageOrNot( boolean torf ) { 
		mIsImg = torf;	
	}
	
	public boolean getImageOrNot() { 
		return mIsImg; 
	}

	/**
	 * Shows the face at once without a flip, then plays the paired animation resource on the
	 * uncovered tile.
	 */
	public void pairedAnimation() {		

		clearAnimation();
		showUncovered();

		mAnim = AnimationUtils.loadAnimation(mContext, R.anim.paired );			
		playAnimation();		
	}

	private void playAnimation() {
		// we need to clearAnimation to get rid of any active animation,
		// otherwise you can see the animation restart at the end 
		// causing it to repeat.
		clearAnimation();
		mAnim.reset();  // start animation from scratch.
		startAnimation(mAnim);
	}

	public void uncoverFlip() {
		mCovered = false; // must set eagerly as it takes time for the animation to complete (ms)
		// 0 to 90 turns the tile edge-on; SwapViews then reveals the face and finishes with 270 to
		// 360.
		applyRotation(0, 90, false);
	}

	public void coverFlip() {
		mCovered = true; // must set eagerly as it takes time for the animation to complete (ms)
		// Turns the other way, 360 to 270; SwapViews then shows the cover and finishes with 90 to
		// 0.
		applyRotation(360, 270, false);
	}

	/**
	 * Text tiles draw styled text over a transparent content view, and image tiles blank the text
	 * and use mImgID as the content background. In both cases the background view gets the
	 * matching face drawable, or is hidden when that drawable is -1.
	 */
	private void showUncovered() {
		mContent.setVisibility( View.VISIBLE );

		if ( mIsImg == false ) {
			mContent.setText( mText );

			mContent.setTextSize( mTextSize );
			int translatedColor = getResources().getColor( mTextColor );
			mContent.setTextColor(translatedColor);
			translatedColor = getResources().getColor( mTextShadowColor );    				 
			mContent.setShadowLayer(mTextShadowSize, 0, 0, translatedColor);    				

			mContent.setBackgroundResource( android.R.color.transparent );		

			if ( mTextBackgroundResource != NON_IMAGE_ID ) {
				mBackground.setBackgroundResource( mTextBackgroundResource );
			} else {
				mBackground.setVisibility( View.INVISIBLE );
			}
		} else {
			mContent.setText( " " );
			mContent.setBackgroundResource( mImgID );

			if ( mImgBackgroundResource != NON_IMAGE_ID ) {
				mBackground.setBackgroundResource( mImgBackgroundResource );
			} else {
				mBackground.setVisibility( View.INVISIBLE );
			}			
		}
	}

	/**
	 * The pivot is the tile's centre at call time; before layout the size is 0, so the pivot sits
	 * at the top-left corner.
	 */
	private void applyRotation(int start, int end, boolean forward) {

		// Find the center of the container
		final float centerX = getWidth() / 2.0f;
		final float centerY = getHeight() / 2.0f;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Rotate3dAnimation rotation =
			new Rotate3dAnimation(start, end, centerX, centerY, 0.0f, true);
		rotation.setDuration(mFlipDuration);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new FlipListener());

		clearAnimation();			
		rotation.reset();
		startAnimation(rotation);    			
	}

	private final class SwapViews implements Runnable {
		public SwapViews() {
		}

		public void run() {
			final float centerX = getWidth() / 2.0f;
			final float centerY = getHeight() / 2.0f;

			Rotate3dAnimation rotation;

			// mCovered already holds the target state set by coverFlip or uncoverFlip, so it picks
			// which face to reveal here.
			if (mCovered) {
				mBackground.setVisibility( View.VISIBLE );
				// get the bg resourceid and set that on the bg view
				mBackground.setBackgroundResource( mCoveredImgResource );								
				mContent.setVisibility( View.INVISIBLE );

				rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 0.0f, false);
			} else {

				showUncovered();				
				rotation = new Rotate3dAnimation(270, 360, centerX, centerY, 0.0f, false);
			}

			rotation.setDuration(mFlipDuration);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			rotation.setAnimationListener(new FlipFinishListener());

			clearAnimation(); // Need to clear prior to loading new so as to remove old overlays on top.
			rotation.reset();
			startAnimation(rotation);
		}
	}

	private final class FlipListener implements Animation.AnimationListener {
		public void onAnimationStart(Animation animation) {
		}

		/**
		 * Posting runs the swap and the second half after this callback returns, not as a new
		 * animation started from inside the end callback of the current one.
		 */
		public void onAnimationEnd(Animation animation) {
			animation.reset();
			post(new SwapViews());
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	private final class FlipFinishListener implements Animation.AnimationListener {
		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

}
