// Stand-in for AndEngine's IResolutionPolicy (see README): measures the surface from the view's
// measure specs and reports the size through the callback.
package org.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
    void onMeasure(Callback pResolutionPolicyCallback, int pWidthMeasureSpec, int pHeightMeasureSpec);

    interface Callback {
        void onResolutionChanged(int pWidth, int pHeight);
    }
}
