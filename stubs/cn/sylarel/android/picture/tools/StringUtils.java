/*
 * Stand-in for the maker's picture library (not served): sets one compound drawable of a text view.
 */
package cn.sylarel.android.picture.tools;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

public class StringUtils {

    /**
     * index 0 left, 1 top, 2 right, 3 bottom.
     */
    public static void modifyTextViewDrawable(TextView textView, Drawable drawable, int index) {
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Drawable[] drawables = new Drawable[4];
        drawables[index] = drawable;
        textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
