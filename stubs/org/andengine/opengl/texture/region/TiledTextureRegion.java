// Stand-in for AndEngine (org.andengine), which no registry serves: written from this project's calls; draws nothing.
package org.andengine.opengl.texture.region;

// An image cut in columns x rows tiles; its size is that of one tile.
public class TiledTextureRegion implements ITextureRegion {
	private final ITextureRegion[] mTiles;

	public TiledTextureRegion(final float pWidth, final float pHeight, final int pColumns, final int pRows) {
		mTiles = new ITextureRegion[pColumns * pRows];
		for (int i = 0; i < mTiles.length; i++)
			mTiles[i] = new TextureRegion(pWidth / pColumns, pHeight / pRows);
	}

	public ITextureRegion getTextureRegion(final int pTileIndex) { return mTiles[pTileIndex]; }
	public int getTileCount() { return mTiles.length; }
	@Override public float getWidth() { return mTiles[0].getWidth(); }
	@Override public float getHeight() { return mTiles[0].getHeight(); }
}
