/*
 * A horizontal row of badge images that is hidden until it receives a non-empty list. setImages
 * brings the number of child views in line with the list, adding or removing views at the end. It
 * then loads each icon's URL into the ImageView at the same index. ImageViews are cached in a list
 * that only grows, so a view removed from the row is reused when the list grows again. When a
 * fixed item size and the icon's own dimensions are both known, each image is sized to that
 * height, keeps its aspect ratio, and is loaded with Glide at exactly that size.
 */
package cn.sylarel.xinangou.lib.base.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sylarel.android.utils.CollectionUtils;
import cn.sylarel.android.utils.ScreenUtils;
import cn.sylarel.xinangou.lib.base.R;
import cn.sylarel.xinangou.lib.base.model.BadgesIcon;
import cn.sylarel.xinangou.lib.base.utils.ImageHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class FlowIconLayout extends LinearLayout {
    /**
     * Index i holds the view for badge i; entries are never removed, so the cache can be longer
     * than the current child count.
     */
    private List<ImageView> mImageViews;
    /**
     * The list from the last non-empty call, used only for its size when deciding how many
     * children to add or remove.
     */
    private List<BadgesIcon> mBadgesIcons;
    /**
     * Target height in pixels; 0 means no fixed size, and images then go through ImageHelper
     * instead.
     */
    private int mItemSize = 0;
    /**
     * Gap to the right of each icon except the last; defaults to 5dp when the attribute is absent.
     */
    private int mItemMargin = 0;

    public FlowIconLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Stays hidden until setImages receives at least one icon.
        setVisibility(GONE);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.FlowIconLayout, defStyleAttr, 0);
        mItemSize = typedArray.getDimensionPixelSize(R.styleable.FlowIconLayout_fil_itemsize, 0);
        mItemMargin = typedArray.getDimensionPixelSize(R.styleable.FlowIconLayout_fil_itemmargin,
                (int) ScreenUtils.dpToPx(5.0F));
        typedArray.recycle();
        mImageViews = new ArrayList<>();
    }

    public FlowIconLayout(Context context) {
        this(context, null);
    }

    public FlowIconLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setImages(List<BadgesIcon> badgesIcons) {
        // A null or empty list only hides the row; children and mBadgesIcons are kept for the next
        // call.
        if (CollectionUtils.isNullOrEmpty(badgesIcons)) {
            setVisibility(GONE);
        } else {
            int newSize = badgesIcons.size();
            setVisibility(VISIBLE);
            // First non-empty call: one child is added per icon.
            if (mBadgesIcons == null) {
                for (int i = 0; i < newSize; i++) {
                    ImageView iv = generateImageView(i);
                    if (iv == null) {
                        return;
                    }
                    LayoutParams params = generateDefaultLayoutParams();
                    // The last icon gets no right margin, so the row ends flush with its content.
                    if (i == newSize - 1) {
                        params.rightMargin = 0;
                    } else {
                        params.rightMargin = mItemMargin;
                    }
                    this.addView(iv, params);
                }
            } else {
                int oldSize = mBadgesIcons.size();
                // Shrinking drops trailing children, for example old size 5 and new size 3 gives
                // removeViews(3, 2).
                if (oldSize > newSize) {
                    this.removeViews(newSize, oldSize - newSize);
                } else if (oldSize < newSize) {
                    // Growing appends children for the new positions only; views already in the
                    // row keep the params they had.
                    for (int i = oldSize; i < newSize; i++) {
                        ImageView iv = generateImageView(i);
                        if (iv == null) {
                            return;
                        }
                        LayoutParams params = generateDefaultLayoutParams();
                        if (i == newSize - 1) {
                            params.rightMargin = 0;
                        } else {
                            params.rightMargin = mItemMargin;
                        }
                        this.addView(iv, params);
                    }
                }
            }
            // Stored after the children match the new size, so the next call compares against this
            // count.
            mBadgesIcons = badgesIcons;

            for (int i = 0; i < badgesIcons.size(); i++) {
                BadgesIcon badgesIcon = badgesIcons.get(i);
                // Safe because every child position up to the list size was filled through
                // generateImageView.
                ImageView imageView = mImageViews.get(i);
                // Without both dimensions the aspect ratio is unknown, so the image is loaded
                // through ImageHelper with zero arguments.
                if (badgesIcon.getWidth() == 0 || badgesIcon.getHeight() == 0) {
                    ImageHelper.loadImage(getContext(), badgesIcon.getUrl(), imageView, 0, 0);
                } else {
                    if (mItemSize != 0) {
                        int height;
                        int width;
                        // Square icons become mItemSize by mItemSize; otherwise the height is
                        // fixed and the width is scaled, so mItemSize 40 with a 60 by 30 icon
                        // gives ratio 2.0 and width 80.
                        if (badgesIcon.getWidth() == badgesIcon.getHeight()) {
                            width = mItemSize;
                            height = mItemSize;
                        } else {
                            height = mItemSize;
                            float ratio = (float) badgesIcon.getWidth() / badgesIcon.getHeight();
                            width = (int) (height * ratio);
                        }
                        LayoutParams params = (LayoutParams) imageView.getLayoutParams();
                        if (i == badgesIcons.size() - 1) {
                            params.rightMargin = 0;
                        } else {
                            params.rightMargin = mItemMargin;
                        }
                        // Layout params are reapplied only when the size changed, so repeated
                        // calls with the same icons do not request a new layout.
                        if (params.height != height || params.width != width) {
                            params.width = width;
                            params.height = height;
                            imageView.setLayoutParams(params);
                        }

                        // Resource 0 as placeholder and error image, and the decode is forced to
                        // the computed width and height.
                        RequestOptions options = new RequestOptions()
                                .placeholder(0)
                                .error(0)
                                .override(width, height);
                        Glide.with(getContext())
                                .load(badgesIcon.getUrl())
                                .apply(options)
                                .into(imageView);
                    } else {
                        ImageHelper.loadImage(getContext(), badgesIcon.getUrl(), imageView, 0, 0);
                    }
                }
            }
        }
    }

    /**
     * Returns the cached view for the position or creates one with FIT_XY scaling and appends it.
     * Positions are requested in ascending order from the cache size, so a new view always lands
     * at the given index.
     */
    private ImageView generateImageView(int position) {
        ImageView imageView;
        if (position < mImageViews.size()) {
            imageView = mImageViews.get(position);
        } else {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            mImageViews.add(imageView);
        }
        return imageView;
    }
}
