/*
 * Holds the data for one image tile. The constructor sets every field once, and only the index can
 * change later, through setIndex. equals compares grid position, scale, ratio and bounds, but not
 * the bitmap, visibility or index.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * Holds one tile's grid position, image, scale, ratio, bounds, visibility and list index.
 */
public class TileInfo
{
	private int tileX;
	private int tileY;
	private Bitmap bitmap;
	private RectF bounds;
	private boolean visible;
	private int index;
	private float scale;
	private float ratio;
	
	public TileInfo(int col, int row, Bitmap tileImage, float scaleFactor, float zoomRatio,
	        RectF boundary, boolean isVisible, int pos)
	{
		tileX = col;
		tileY = row;
		bitmap = tileImage;
		scale = scaleFactor;
		ratio = zoomRatio;
		bounds = boundary;
		visible = isVisible;
		index = pos;
	}

	public int getIndex()
	{
		return index;
	}

	public float getRatio() 
	{
		return ratio;
	}
	
	public int getTileY()
	{
		return tileY;
	}
	
	public RectF getBounds()
	{
		return bounds;
	}
 
	public Bitmap getBitmap()
	{
		return bitmap;
	}
	
	/**
	 * Floats and the four bound edges are compared with ==, so any difference, however small,
	 * makes two tiles unequal.
	 */
	@Override
	public boolean equals(Object obj)
	{
		// A null argument fails the instanceof test, so the method returns false.
		if (obj instanceof TileInfo == false)
			return false;
		
		TileInfo mapObj = (TileInfo) obj;
		
		if(mapObj.getTileY() == tileY
				&&
			mapObj.getTileX() == tileX
				&&
			mapObj.getScale() == scale
				&&
			mapObj.getRatio() == ratio
				&&
			mapObj.getBounds().left == this.bounds.left
				&&
			mapObj.getBounds().right == this.bounds.right
				&&
			mapObj.getBounds().top == this.bounds.top
				&&
			mapObj.getBounds().bottom == this.bounds.bottom)
			return true;
		
		return false;
	}
	
	public int getTileX()
	{
		return tileX;
	}
	
	public float getScale() 
	{
		return scale;
	}
	
	public boolean isVisible()
	{
		return visible;
	}
	
	/**
	 * A changed index has no effect on equals, so a tile still equals its copy at an earlier
	 * position.
	 */
	public void setIndex(int i)
	{
		index = i;
	}
}
