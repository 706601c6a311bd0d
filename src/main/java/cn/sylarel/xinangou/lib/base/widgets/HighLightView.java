/*
 * A full-screen overlay placed on top of an Activity's content view that darkens everything except
 * a cut-out around one target view. Guide bitmaps are drawn at offsets from that target. The
 * Builder creates one instance and writes its settings straight into its fields. show fills the
 * off-screen mask with the mask colour and adds the overlay as the last child of the content view.
 * onDraw cuts the hole into the mask bitmap, draws that bitmap and then the guide images. Any tap
 * that ends dismisses it through hide, and detaching recycles all the bitmaps it holds.
 */
package cn.sylarel.xinangou.lib.base.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.IntDef;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.sylarel.android.utils.ScreenUtils;
import cn.sylarel.xinangou.lib.base.utils.ViewUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 高亮显示某一特定的view
 */

public class HighLightView extends View {
    /* 裁剪模式 */
    @HighLightStyle
    private int mHighLightStyle = STYLE_RECT;
    /* 从上到下依次铺设为空bitmap、半透明遮罩层、裁剪掉目标view剩下的透明地带 */
    private Bitmap mForegroundBitmap;
    /**
     * Draws into mForegroundBitmap, so each hole cut by onDraw stays in the mask for later frames.
     */
    private Canvas mCanvas;
    /**
     * Alpha 0 combined with DST_IN multiplies the destination by the source alpha, so every shape
     * drawn with this paint clears the mask to transparent inside it.
     */
    private Paint mPaint;
    /* 弹出提示框相对于目标view的位置 */
    private List<GuideInfo> mGuideInfos;
    /* 遮罩层颜色 */
    private int mMaskColor = 0xCC000000;
    /* 目标view所在的布局 */
    private View mRootView;
    /* 目标view边框与裁剪的边框之间的空隙 */
    private int mPadding = 0;
    /**
     * Screen size in pixels, which sets the size of the mask bitmap.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    private View mTarget;
    private Activity mActivity;

    /**
     * True by default with no Builder setter, so any finished tap dismisses the overlay.
     */
    private boolean mCancelOutside = true;
    private OnDismissListener mOnDismissListener;

    /**
     * Reached only through the Builder; the context must be an Activity or the cast throws
     * ClassCastException.
     */
    private HighLightView(Context context) {
        super(context);
        mGuideInfos = new ArrayList<>();
        mActivity = (Activity) context;
        setFocusable(true);
        setFocusableInTouchMode(true);
        getScreenSize();
        init();
    }

    private void getScreenSize() {
        mScreenWidth = ScreenUtils.getScreenWidth(getContext());
        mScreenHeight = ScreenUtils.getScreenHeight(getContext());
    }

    private void init() {
        mRootView = mActivity.findViewById(android.R.id.content);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPaint.setARGB(0, 255, 0, 0);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // The mask covers the whole screen at 4 bits per channel and is allocated here, before any
        // Builder setter runs.
        mForegroundBitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_4444);
        mCanvas = new Canvas(mForegroundBitmap);
    }

    public void show() {
        // Painted here, once the builder has set the mask colour.
        mCanvas.drawColor(mMaskColor);
        // When the content view is not found, show paints the mask but never attaches the overlay.
        if (mRootView != null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            ((ViewGroup) mRootView).addView(this, ((ViewGroup) mRootView).getChildCount(), params);
        }
    }

    public void hide() {
        // Removing the view detaches it, which runs onDetachedFromWindow and recycles the bitmaps
        // before the dismiss listener is called.
        this.setVisibility(GONE);
        if (mRootView != null) {
            ((ViewGroup) mRootView).removeView(this);
        }
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no target or no guides nothing is drawn, but the attached overlay still consumes
        // every touch.
        if (mTarget == null) {
            return;
        }
        if (mGuideInfos.isEmpty()) {
            return;
        }

        int targetViewWidth = mTarget.getWidth();
        int targetViewHeight = mTarget.getHeight();
        // The target's bounds relative to mRootView, the coordinate space of this full-size
        // overlay.
        Rect targetRect = ViewUtils.getLocationInView(mRootView, mTarget);
        switch (mHighLightStyle) {
            case STYLE_RECT:
                // The cut-out is the target's bounds grown by mPadding on every side.
                Rect rect = new Rect(targetRect.left - mPadding, targetRect.top - mPadding,
                        targetRect.right + mPadding, targetRect.bottom + mPadding);
                mCanvas.drawRect(rect, mPaint);
                break;
            case STYLE_RECTANGLE:
                // An oval inset by three paddings left and right and grown by one padding top and
                // bottom; a target from 100 to 300 by 50 to 90 with padding 10 gives an oval from
                // 130 to 270 by 40 to 100.
                RectF rectangleF = new RectF(targetRect.left + 3 * mPadding, targetRect.top - mPadding, targetRect
                        .right
                        - 3 * mPadding, targetRect.bottom + mPadding);
                mCanvas.drawOval(rectangleF, mPaint);
                break;
            case STYLE_OVAL:
                // A circle centred on the target with a radius of half the width plus padding;
                // height is ignored, so width 80 with padding 8 gives radius 48.
                int radius = (targetRect.right - targetRect.left) / 2 + mPadding;
                mCanvas.drawCircle(targetRect.left + targetViewWidth / 2,
                        targetRect.top + targetViewHeight / 2,
                        radius, mPaint);
                break;
            default:
                break;
        }
        // Drawn once the target's hole is cut, so the first frame shows the target.
        canvas.drawBitmap(mForegroundBitmap, 0, 0, null);
        // Guides are drawn in the order they were added, and a guide with no bitmap is skipped.
        for (GuideInfo guideInfo : mGuideInfos) {
            if (guideInfo.mBitmap == null) {
                continue;
            }
            switch (guideInfo.mPosition) {
                // The top positions put the bitmap's bottom edge mBottom pixels above the target's
                // top; left alignment adds mLeft to the target's left edge.
                case POSITION_TOP_LEFT:
                    canvas.drawBitmap(guideInfo.mBitmap, targetRect.left + guideInfo.mLeft, targetRect.top -
                            guideInfo.mBottom - guideInfo.mBitmap.getHeight(), null);
                    break;
                case POSITION_TOP_RIGHT:
                    // Right alignment puts the bitmap's right edge mRight pixels inside the
                    // target's right edge.
                    canvas.drawBitmap(guideInfo.mBitmap, targetRect.right - guideInfo.mRight -
                            guideInfo.mBitmap.getWidth(), targetRect.top - guideInfo.mBottom - guideInfo.mBitmap
                            .getHeight(), null);
                    break;
                case POSITION_TOP_CENTER:
                    // Centre alignment centres the bitmap on the target, then shifts it by mLeft.
                    int left = targetRect.centerX() - guideInfo.mBitmap.getWidth() / 2
                            + guideInfo.mLeft;
                    canvas.drawBitmap(guideInfo.mBitmap, left, targetRect.top - guideInfo.mBottom -
                            guideInfo.mBitmap.getHeight(), null);
                    break;
                case POSITION_BOTTOM_LEFT:
                    // The bottom positions put the bitmap's top edge mTop pixels below the
                    // target's bottom, with the same horizontal rules as the top positions.
                    canvas.drawBitmap(guideInfo.mBitmap, targetRect.left + guideInfo.mLeft,
                            targetRect.bottom + guideInfo.mTop, null);
                    break;
                case POSITION_BOTTOM_RIGHT:
                    canvas.drawBitmap(guideInfo.mBitmap, targetRect.right - guideInfo.mRight -
                            guideInfo.mBitmap.getWidth(), targetRect.bottom + guideInfo.mTop, null);
                    break;
                case POSITION_BOTTOM_CENTER:
                    left = targetRect.centerX() - guideInfo.mBitmap.getWidth() / 2 + guideInfo.mLeft;
                    canvas.drawBitmap(guideInfo.mBitmap, left, targetRect.bottom + guideInfo.mTop,
                            null);
                    break;
                // Unknown position values draw nothing.
                default:
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Guide bitmaps passed to the Builder are recycled here, so callers must not use them
        // after the overlay is dismissed.
        for (GuideInfo guideInfo : mGuideInfos) {
            if (guideInfo.mBitmap != null) {
                guideInfo.mBitmap.recycle();
            }
        }
        if (mForegroundBitmap != null) {
            mForegroundBitmap.recycle();
        }
        // Cleared so any later onDraw returns early instead of touching recycled bitmaps.
        mGuideInfos.clear();
        super.onDetachedFromWindow();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP can dismiss the overlay, but every event returns true, so views
        // underneath never receive touches while it is shown.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (mCancelOutside) {
                    hide();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Each position constant reads only some offsets: mLeft for left and centre, mRight for right,
     * mBottom for the top positions and mTop for the bottom positions.
     */
    public static class GuideInfo {
        private Bitmap mBitmap;
        private int mLeft;
        private int mTop;
        private int mRight;
        private int mBottom;
        private int mPosition;

        public GuideInfo(Bitmap bitmap, int left, int top, int right, int bottom, int position) {
            mBitmap = bitmap;
            mLeft = left;
            mTop = top;
            mRight = right;
            mBottom = bottom;
            mPosition = position;
        }

        /**
         * Leaves the bitmap null, so onDraw skips this guide.
         */
        public GuideInfo() {
        }
    }

    /**
     * Every setter writes straight into the one overlay created in the constructor, and build
     * returns that same instance, so setter calls made after build still affect it.
     */
    public static class Builder {
        private HighLightView mHighLightView;

        public Builder(Activity activity) {
            mHighLightView = new HighLightView(activity);
        }

        public Builder setMaskColor(int maskColor) {
            mHighLightView.mMaskColor = maskColor;
            return this;
        }

        public Builder setHighLightStyle(@HighLightStyle int style) {
            mHighLightView.mHighLightStyle = style;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener onDismissListener) {
            mHighLightView.mOnDismissListener = onDismissListener;
            return this;
        }

        public Builder setTarget(View view) {
            mHighLightView.mTarget = view;
            return this;
        }

        /**
         * Each call appends another guide rather than replacing earlier ones.
         */
        public Builder setGuideBitmap(GuideInfo guideInfo) {
            mHighLightView.mGuideInfos.add(guideInfo);
            return this;
        }

        public Builder setPadding(int padding) {
            mHighLightView.mPadding = padding;
            return this;
        }

        public HighLightView build() {
            return mHighLightView;
        }
    }

    /**
     * Cut-out shapes switched on in onDraw.
     */
    public static final int STYLE_RECT = 0;
    public static final int STYLE_RECTANGLE = 1;
    public static final int STYLE_OVAL = 2;
    /**
     * Guide placements switched on in onDraw.
     */
    public static final int POSITION_TOP_LEFT = 0;
    public static final int POSITION_TOP_RIGHT = 1;
    public static final int POSITION_TOP_CENTER = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_BOTTOM_CENTER = 5;

    /**
     * A source-only annotation that lets lint restrict style arguments to the three style
     * constants.
     */
    @IntDef({STYLE_RECT, STYLE_RECTANGLE, STYLE_OVAL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface HighLightStyle {
    }


    /**
     * Called from hide after the overlay has been removed from the content view.
     */
    public interface OnDismissListener {
        public void onDismiss();
    }

}
