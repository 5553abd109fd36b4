/*
 * Draws a fraction or mixed number as child entities: a whole-number text, numerator and
 * denominator texts, and a horizontal bar. The constructor creates all four children hidden.
 * setFraction stores a SimplyFraction and can then call showEntity, which picks the visible
 * children and their strings; the string overload of showEntity sets the strings directly. Both
 * overloads finish in adjustPositions, which lays the children out from their current visibility
 * and widths. getWidth and getHeight then measure that layout times the scale. showEntity(boolean)
 * reads mFraction, so it needs a prior setFraction.
 */
package com.TordeVan.SimplyAELib;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class SimplyFractionEntity extends Entity {


	/**
	 * Bar thickness as a share of the glyph height; for example, a 40 px high "-" gives a 2 px
	 * bar.
	 */
	private static final float LINE_HEIGHT_PERCENT = 0.05f;
	private static final float X_MARGIN_PERCENT = 0.5f;  // pad a half a character on each side
	/**
	 * Vertical gap between texts and bar as a share of text height.
	 */
	private static final float Y_MARGIN_PERCENT = 0.02f; 
	/**
	 * Sets how many characters each Text can hold, because a Text's capacity comes from the string
	 * it is created with.
	 */
	private static final String TEXT_RESERV = "#########";
	
	private Text mWholeText;
	private Text mTopText;
	private Text mBottomText;
	private Line mLine;

	
	/**
	 * Width of one "-" glyph, used as the unit for horizontal padding.
	 */
	private float mSingleCharW;
	private SimplyFraction mFraction;
	
	public SimplyFractionEntity(
			float pX, 
			float pY, 
			final Font aFont, 
			final TextOptions aOptions, 
			final Color aColor, 
			final VertexBufferObjectManager aObjectMgr) {

		// create text representations
		mWholeText = new Text(0, 0, aFont, TEXT_RESERV, aOptions, aObjectMgr);
		mTopText = new Text(0, 0, aFont, TEXT_RESERV, aOptions, aObjectMgr);
		mBottomText = new Text(0, 0, aFont, TEXT_RESERV, aOptions, aObjectMgr);
		
		// set colors
		mWholeText.setColor(aColor);
		mTopText.setColor(aColor);
		mBottomText.setColor(aColor);
		
		// build fraction entity to hold our texts
		Text lDashText = new Text(0, 0, aFont, "-", aOptions, aObjectMgr);
		// This dash text is never attached; it only measures the font.
		mSingleCharW = lDashText.getWidth();
		mLine = new Line(0, 0, 0, 0, aObjectMgr);

		// set the line width after creation
		mLine.setLineWidth(LINE_HEIGHT_PERCENT * lDashText.getHeight());
		mLine.setColor(aColor);

		// attach children to fraction entity
		this.attachChild(mWholeText);
		this.attachChild(mTopText);
		this.attachChild(mBottomText);
		this.attachChild(mLine);
		
		mWholeText.setVisible(false);
		mTopText.setVisible(false);
		mBottomText.setVisible(false);
		mLine.setVisible(false);
		setPosition(pX, pY);
	}


	

	public float getWidth() {
		float lScaleX = getScaleX();
		float lW = 0;
		if (mLine.isVisible()) {
			if (mWholeText.isVisible()) {
				// The whole text is never moved horizontally, so its x stays 0 and the width runs
				// from there to the bar's right end.
				lW = (mLine.getX2() - mWholeText.getX());
			}
			else {
				lW = (mLine.getX2() - mLine.getX1());
			}
		}
		else if (mWholeText.isVisible()) {
			lW = (mWholeText.getWidth());
		}
		return(lW * lScaleX);
	}
	public float getHeight() {
		float lScaleY = getScaleY();
	
		float lH = 0;
		if (mLine.isVisible()) {
			// Runs from the top text (y 0) to the bottom of the denominator; the centred whole
			// text is not counted.
			lH = (mBottomText.getY() + mBottomText.getHeight() - mTopText.getY());
		}
		else if (mWholeText.isVisible()) {
			lH = (mWholeText.getHeight());
		}
		return(lH * lScaleY);
	}

	public SimplyFraction getFraction() {
		return mFraction;
	}

	public void setFraction(SimplyFraction aFraction, boolean aShow, boolean aShowTop0) {
		// The held fraction is created once and then refilled by copyFrom on each call.
		if (mFraction == null) {
			mFraction = new SimplyFraction(0,1);
		}
		mFraction.copyFrom(aFraction);
		if (aShow) {
			showEntity(aShowTop0);
		}
	}
	public void showEntity(boolean aShowTop0) {
		// Hides the whole part when it is 0 or less and a fraction part will show. Otherwise it is
		// shown, so 0 with numerator 0 and aShowTop0 false still displays "0".
		if (mFraction.getWholeNumber() <= 0 && (mFraction.getNumerator() != 0 || aShowTop0)) {
			if (mWholeText.isVisible()) {mWholeText.setVisible(false);}
		}
		else {
			mWholeText.setText(""+mFraction.getWholeNumber());
			if (!mWholeText.isVisible()) {mWholeText.setVisible(true);}
		}
		mTopText.setText(""+mFraction.getNumerator());
		mBottomText.setText(""+mFraction.getDenominator());
		// A zero numerator hides the whole fraction part unless aShowTop0 asks for it.
		if (!aShowTop0 && mFraction.getNumerator() == 0) {
			if (mTopText.isVisible()) {mTopText.setVisible(false);}
			if (mBottomText.isVisible()) {mBottomText.setVisible(false);}
			if (mLine.isVisible()) {mLine.setVisible(false);}
		}
		else {
			if (!mTopText.isVisible()) {mTopText.setVisible(true);}
			if (!mBottomText.isVisible()) {mBottomText.setVisible(true);}
			if (!mLine.isVisible()) {mLine.setVisible(true);}
		}
		
		adjustPositions();
	}
	public void showEntity(String aWholeString, String aTopString, String aBottomString) {
		// An empty whole string hides the whole part, but the fraction part is always shown here.
		if (aWholeString.length() > 0) {
			mWholeText.setText(aWholeString);
			if (!mWholeText.isVisible()) {mWholeText.setVisible(true);}
		}
		else {
			if (mWholeText.isVisible()) {mWholeText.setVisible(false);}
		}
		mTopText.setText(aTopString);
		mBottomText.setText(aBottomString);
		if (!mTopText.isVisible()) {mTopText.setVisible(true);}
		if (!mBottomText.isVisible()) {mBottomText.setVisible(true);}
		if (!mLine.isVisible()) {mLine.setVisible(true);}
		adjustPositions();

	}

	
	public void adjustPositions() {
		// adjust positions
		
		// first, the line
		float lX = 0;
		// The bar starts after the whole text plus half a dash width.
		if (mWholeText.isVisible())
		{
			float lWholeW = mWholeText.getWidth();
			lX = lWholeW + mSingleCharW * X_MARGIN_PERCENT;
		}
		float max_width = Math.max(mTopText.getWidth(), mBottomText.getWidth());
		// The top text stays at y 0, so the bar sits just below it.
		float lY = mTopText.getHeight() * (1 + Y_MARGIN_PERCENT); // place the line just below the top text
		// The bar is the wider text plus one dash, which gives half a dash of padding per side.
		// For example, widths 20 and 30 with a 10 px dash give a 40 px bar, top x = lX+10 and
		// bottom x = lX+5.
		float lLineW = max_width + mSingleCharW;
		mLine.setPosition(lX, lY, lX + lLineW, lY);
		mTopText.setX(lX + (lLineW - mTopText.getWidth())/2);
		mBottomText.setX(lX + (lLineW - mBottomText.getWidth())/2);
		// The denominator goes just below the bar, offset by 2% of its own height.
		lY += mBottomText.getHeight() * Y_MARGIN_PERCENT;
		mBottomText.setY(lY);
		
		// Centres the whole number vertically on the bar.
		mWholeText.setY(mLine.getY1() - mWholeText.getHeight()/2);
	}
}
