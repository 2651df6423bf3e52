/*
 * Callback that draws for an integer value at a canvas position.
 */
package app.drawing;

import android.graphics.Canvas;

public interface CanvasPainter
{
  public void draw(Canvas canvas, float x, float y, int value);
}
