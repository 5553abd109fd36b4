/*
 * Turns a line of centred text into a button. A highlight sprite sits centred behind the text,
 * hidden until hilite is called, and a press inside the text's bounds calls the subclass's
 * onClick.
 */
package com.TordeVan.SimplyAELib;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;

abstract public class SimplyTextButtonSprite extends Text {
	
	private Sprite mHilite;

	public SimplyTextButtonSprite(String text, float pX, float pY, Font font, ITextureRegion hiliteTr, VertexBufferObjectManager mObjectMgr) {

		super(pX, pY, font, text, new TextOptions(HorizontalAlign.CENTER), mObjectMgr);
		mHilite = new Sprite(0, 5, hiliteTr, mObjectMgr);
		
		// Centres the highlight on the text, replacing the initial offset given when the sprite
		// was created.
		mHilite.setPosition((getWidth() - mHilite.getWidth())/2, (getHeight() - mHilite.getHeight())/2);
		mHilite.setZIndex(0);
		attachChild(mHilite);
		mHilite.setVisible(false);
		
		// Only ever widens the highlight. Text 200 wide over a highlight 100 wide gives scale 2,
		// while narrower text leaves the highlight at its own width.
		float scale = getWidth() / mHilite.getWidth(); 
		if (scale > 1) {
			mHilite.setScaleX(scale);
		}
	}
	
	/**
	 * Without a colour argument, dehilite restores white text and hilite turns it yellow.
	 */
	public void dehilite () {
		dehilite(Color.WHITE);
	}
	public void hilite () {
		hilite(Color.YELLOW);
	}

	
	public void dehilite (Color color) {
			mHilite.setVisible(false);
			setColor(color);
	}

	public void hilite (Color color) {
			mHilite.setVisible(true);
			setColor(color);
	}

	
	/**
	 * Fires only on press, not on release, and returns true so the touch is consumed even when it
	 * falls outside the bounds.
	 */
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown()) {
			if (contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
		      	  onClick(); 
	     	}
		}
		return true;
	}
	
	abstract protected void onClick();
}
