/*
 * Callback that receives an integer index when a change is reported.
 */
package app.drawing;

public interface IndexListener
{
  public void onIndexChanged(int index);
}
