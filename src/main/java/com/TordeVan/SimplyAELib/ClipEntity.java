/*
 * Limits drawing of this entity's children to a rectangle by using the GL scissor test. The
 * position setters keep clipX/clipY equal to the entity's own position, so the clip box moves with
 * the entity. Width and height only size the clip box. Each frame, onManagedDraw turns that box
 * from camera units into surface pixels. localToGlobal is a separate helper that adds up position
 * offsets along a parent chain.
 */
package com.TordeVan.SimplyAELib;

import android.graphics.PointF;
import android.opengl.GLES20;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.opengl.util.GLState;

public class ClipEntity extends Entity {
    private static final String TAG = ClipEntity.class.getSimpleName();

    protected int clipX;
    protected int clipY;
    protected int mWidth;
    protected int mHeight;
    private SimplyAEActivity mActivity;
    private boolean mClippingEnabled = true;

    public ClipEntity(int entityX, int entityY, int clipW, int clipH) {
        super(entityX, entityY);
        clipX = entityX;
        clipY = entityY;
        mWidth = clipW;
        mHeight = clipH;
        mActivity = SimplyAEActivity.getSharedInstance();
    }

    public void setX(int pX) {
        clipX = pX;
        super.setPosition(pX, getY());
    }

    public void setY(int pY) {
        clipY = pY;
        super.setPosition(getX(), pY);
    }

    /**
     * Truncating to int keeps clipX/clipY in step with the float position. Children are clipped at
     * the entity's local position, which is read as camera coordinates.
     */
    @Override
    public void setPosition(float pX, float pY) {
        clipX = (int) pX;
        clipY = (int) pY;
        super.setPosition(pX, pY);
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int pWidth) {
        mWidth = pWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int pHeight) {
        mHeight = pHeight;
    }

    public void setClippingEnabled(boolean pEnable) {
        mClippingEnabled = pEnable;
    }

    @Override
    protected void onManagedDraw(final GLState pGL, final Camera pCamera) {
        // The scissor test is switched on only around the children's draw and switched off right
        // after, so other entities are not clipped.
        if (mClippingEnabled) {

            pGL.pushModelViewGLMatrix();
            pGL.enableScissorTest();


            int surfaceWidth = pCamera.getSurfaceWidth();
            int surfaceHeight = pCamera.getSurfaceHeight();
            float camWidth = pCamera.getWidth();
            float camHeight = pCamera.getHeight();
            // Example: a 1200x720 camera on a 1920x1152 surface gives a ratio of 1.6 on both axes.
            float xRatio = surfaceWidth / camWidth;
            float yRatio = surfaceHeight / camHeight;

            // With that 1.6 ratio, clipY=100 and mHeight=200 give glY=(720-300)*1.6=672.
            float glX = clipX * xRatio;
            // GL scissor origin is bottom-left, so flip the y coordinate
            float glY = (camHeight - (mHeight + clipY)) * yRatio;

            GLES20.glScissor(Math.round(glX), Math.round(glY), Math.round(xRatio * mWidth),
                    Math.round(yRatio * mHeight));
            super.onManagedDraw(pGL, pCamera);

            pGL.disableScissorTest();
            pGL.popModelViewGLMatrix();
        } else {
            super.onManagedDraw(pGL, pCamera);
        }
    }
    public PointF localToGlobal(IEntity pe) {
        PointF pf = new PointF();
        float difX = pe.getX();
        float difY = pe.getY();
        IEntity e1 = pe.getParent();
        // Stops before the root ancestor, so the topmost entity's offset is never added. Scale and
        // rotation are ignored.
        while (e1 != null && e1.getParent() != null) {

            difX += e1.getX();
            difY += e1.getY();
            e1 = e1.getParent();
        }
        pf.x = difX;
        pf.y = difY;
        return pf;
    }
}
