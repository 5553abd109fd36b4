/*
 * Makes a sprite act as a push button. Touch-down shrinks it and arms a click; cancel, outside, or
 * a move off its bounds restores it and disarms. Touch-up restores the scale and calls onClick
 * only if still armed. An optional centred label can be replaced later, but only with text no
 * longer than the first.
 */
package com.TordeVan.SimplyAELib;

import android.util.Log;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class SimplyButtonSprite extends Sprite{
	private static final String TAG = "SimplyButtonSprite";
	
	/**
	 * Armed on touch-down and cleared on cancel, moving off the button, or after a click.
	 */
	private boolean mValid = false;	
	private Text mLabel;
	private int mLabelLength;
	
	public SimplyButtonSprite(float pX, float pY,
			ITextureRegion pTextureRegion, Text label,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		
		addLabel(label);
	} 
	
	public SimplyButtonSprite(float pX, float pY,
			 ITextureRegion tr,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, tr, pVertexBufferObjectManager);
	} 
	
	public void addLabel(Text label){
		label.setX((this.getWidth()-label.getWidth())/2);
		label.setY((this.getHeight()-label.getHeight())/2);
		label.setZIndex(2);
		this.attachChild(label);		
		mLabel = label;
		// The first length is stored as the upper limit for setLabelText.
		mLabelLength = mLabel.getText().length();
		
		sortChildren();
	}
	
	public void setLabelText(String text){
		// Text that is too long, or a button with no label, is logged and ignored.
		if(mLabel!=null && text.length()<=mLabelLength){
			mLabel.setText(text);
			mLabel.setX((this.getWidth()-mLabel.getWidth())/2);
			mLabel.setY((this.getHeight()-mLabel.getHeight())/2);
		}
		else{
			Log.e(TAG, "text="+text+" length is longer than the original length, label not changed!!!");
		}
	}
	
	@Override		
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {

		if (pSceneTouchEvent.isActionDown()) {
			mValid = true;
			setScale(0.95f);
		} else if (pSceneTouchEvent.isActionCancel() || pSceneTouchEvent.isActionOutside()) {			
			setScale(1f);			
			mValid = false;
		} else if (pSceneTouchEvent.isActionMove()
				&& !contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
			setScale(1f);
			mValid = false;
		} else if (pSceneTouchEvent.isActionUp()) {			
			setScale(1f);
			
			if (mValid) {
				onClick();				
				mValid = false;
			}
		}

		// Every touch is reported as handled, even if it does nothing.
		return true;
	}
		
	protected abstract void onClick();
}
