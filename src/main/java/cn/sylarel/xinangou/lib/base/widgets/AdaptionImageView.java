/*
 * Makes an image view's height follow its measured width and a width-to-height ratio, read from
 * the ratio attribute by the two-argument constructor or set through setRatio.
 */
package cn.sylarel.xinangou.lib.base.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.sylarel.xinangou.lib.base.R;

public class AdaptionImageView extends ImageView {
    private float mRatio = 0.0f;

    public AdaptionImageView(Context context) {
        super(context);
    }

    public AdaptionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AdaptionImageView);
        mRatio = array.getFloat(R.styleable.AdaptionImageView_ratio, 0.0f);
        array.recycle();
    }

    public AdaptionImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRatio(float ratio) {
        mRatio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //获取ImageView的宽度
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        if (mRatio != 0.0f) {
            // The ratio is width over height: width 300 with ratio 1.5 gives an exact height of
            // 200, with any fraction dropped by the int cast. A ratio of 0 leaves the parent's
            // height spec as it was.
            float height = width / mRatio;
            //重新设置ImageView的高度
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) height, View.MeasureSpec.EXACTLY);
            Log.e("AdaptionImageView", "w : " + width + " h :" + height + " r : " + mRatio);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
