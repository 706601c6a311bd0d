/*
 * Finds a child's position relative to an ancestor by subtracting the two views' window
 * coordinates.
 */
package cn.sylarel.xinangou.lib.base.utils;

import android.graphics.Rect;
import android.view.View;

public class ViewUtils {

    /**
     * The bounds of child in the coordinates of parent.
     */
    public static Rect getLocationInView(View parent, View child) {
        int[] parentLocation = new int[2];
        int[] childLocation = new int[2];
        parent.getLocationInWindow(parentLocation);
        child.getLocationInWindow(childLocation);
        // A child at window x 300 inside a parent at x 100 gets left 100; the far edges add the
        // child's width and height.
        int left = childLocation[0] - parentLocation[0];
        int top = childLocation[1] - parentLocation[1];
        return new Rect(left, top, left + child.getWidth(), top + child.getHeight());
    }
}
