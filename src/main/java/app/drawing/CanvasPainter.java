package app.drawing;

import android.graphics.Canvas;

/**
 * Draws onto a canvas at a float position, given an int value.
 */
public abstract interface CanvasPainter
{
  public abstract void draw(Canvas paramCanvas, float paramFloat1, float paramFloat2, int paramInt);
}
