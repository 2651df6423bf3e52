package app.drawing;

/**
 * Receives two int dimensions whenever a size changes.
 */
public abstract interface SizeListener
{
  public abstract void onSizeChanged(int paramInt1, int paramInt2);
}
