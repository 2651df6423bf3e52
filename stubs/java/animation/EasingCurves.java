// Stand-in for the chart library's easing options (MPAndroidChart is served by no registry here).
package animation;

/**
 * The easing curves a chart animation can take.
 */
public class EasingCurves {

    public enum Curve {
        EaseInOutQuart
    }
}
