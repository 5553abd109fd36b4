// Stand-in for AndEngine (org.andengine), which no registry serves: written from this project's calls; draws nothing.
package org.andengine.entity.text;

import java.util.ArrayList;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

// Text sized by its font: the widest line by the number of lines (words wrapped at the
// auto-wrap width). Like AndEngine, it holds no more characters than its first text had.
public class Text extends RectangularShape {
	private final Font mFont;
	private final TextOptions mTextOptions;
	private final int mCharactersMaximum;
	private CharSequence mText;
	private final ArrayList<String> mLines = new ArrayList<String>();

	public Text(final float pX, final float pY, final Font pFont, final CharSequence pText, final TextOptions pTextOptions, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, 0, 0);
		mFont = pFont;
		mTextOptions = pTextOptions;
		mCharactersMaximum = pText.length();
		setText(pText);
		resetCenters();
	}

	public CharSequence getText() {
		return mText;
	}

	public void setText(final CharSequence pText) {
		if (pText.length() > mCharactersMaximum)
			throw new IllegalArgumentException("Text '" + pText + "' is longer than the " + mCharactersMaximum + " characters this Text holds");
		mText = pText;
		mLines.clear();
		for (String line : pText.toString().split("\n", -1)) {
			if (mTextOptions.mAutoWrap == AutoWrap.WORDS)
				wrapWords(line);
			else
				mLines.add(line);
		}
		float width = 0;
		for (String line : mLines)
			width = Math.max(width, mFont.measureText(line));
		if (mTextOptions.mAutoWrap == AutoWrap.WORDS)
			width = mTextOptions.mAutoWrapWidth;
		setSize(width, mLines.size() * mFont.getLineHeight() + (mLines.size() - 1) * mTextOptions.mLeading);
	}

	private void wrapWords(final String pLine) {
		String current = "";
		for (String word : pLine.split(" ")) {
			final String longer = current.isEmpty() ? word : current + " " + word;
			if (!current.isEmpty() && mFont.measureText(longer) > mTextOptions.mAutoWrapWidth) {
				mLines.add(current);
				current = word;
			} else {
				current = longer;
			}
		}
		mLines.add(current);
	}
}
