// Stand-in for the chart library's easing options (MPAndroidChart is served by no registry here).
package com.github.mikephil.charting.animation;

/**
 * The easing curves a chart animation can take.
 */
public class Easing {

    /**
     * Only EaseInOutQuart here; the library's enum has many more curves.
     */
    public enum EasingOption {
        EaseInOutQuart
    }
}
