package app.drawing;

/**
 * Receives the new int value whenever an index changes.
 */
public abstract interface IndexListener
{
  public abstract void onIndexChanged(int paramInt);
}
