/*
 * Lets the user collect pictures and videos in a grid whose trailing add tile shows while fewer
 * tiles than the maximum are in use. ImageGridAdapter keeps the pictures in mData and yields null
 * for the add tile. Taps on tiles, delete icons and the optional empty view go to an
 * OnImageClickListener, and a delete also removes the picture. With moving enabled, an
 * ItemTouchHelper starts long-press drags, and the adapter's ItemTouchHelperAdapter methods
 * reorder mData, keep a leading video in place and hide delete icons during the drag. An adapter
 * observer switches between the empty view and the grid, and it is unregistered while the view is
 * detached.
 */
package cn.sylarel.xinangou.lib.base.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sylarel.android.picture.tools.StringUtils;
import cn.sylarel.android.utils.ScreenUtils;
import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.xinangou.lib.base.R;
import cn.sylarel.xinangou.lib.base.adapter.BaseViewHolder;
import cn.sylarel.xinangou.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.xinangou.lib.base.model.Picture;
import cn.sylarel.xinangou.lib.base.utils.ImageHelper;

import java.util.List;

public class ChooseImageLayout extends FrameLayout {

    private static final int DEFAULT_PICTURE_COUNT = 4;
    private static final int DEFAULT_PICTURE_ADD = R.drawable.ic_photo_choose2;
    private static final int VIDEO_ADD = R.drawable.ic_photo_choose3;
    private static final int DEFAULT_DELETE_ICON = R.drawable.produce_delete;
    private Drawable mAddPictureDrawable;
    private Drawable mDeleteIcon;
    /**
     * Read once in the constructor to pick the column count; a later setMaxCount changes only how
     * many tiles getItemCount allows.
     */
    private int mMaxCount = DEFAULT_PICTURE_COUNT;
    /**
     * Layout resource id for the empty view. A value of 0 means no empty view is inflated, and the
     * grid then stays visible even with no pictures.
     */
    private int mEmptyLayout;
    private RecyclerView mRecyclerView;
    private ImageGridAdapter mAdapter;

    private View mEmptyView;
    private OnImageClickListener mOnImageClickListener;
    private RecyclerView.AdapterDataObserver mObserver;
    /**
     * True only between onDetachedFromWindow and the next onAttachedToWindow. This stops the first
     * attach from registering the observer a second time, which an Android Observable rejects with
     * an exception.
     */
    private boolean mObserverDetached = false;
    private boolean mEnableItemMove = false;
    /**
     * Turns on the main-picture label checked in isNeedShowMainPicTag.
     */
    private boolean mEnableItemShowMainPic = false;
    /**
     * Created only when moving is enabled, and the long-click handler that calls startDrag is set
     * only in that case.
     */
    private ItemTouchHelper mItemTouchHelper;

    public ChooseImageLayout(Context context) {
        this(context, null);
    }

    public ChooseImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChooseImageLayout(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ChooseImageLayout,
                defStyleAttr, 0);
        // Defaults are 4 tiles, no dragging and no main-picture label; missing drawables fall back
        // to the library icons.
        mMaxCount = ta.getInt(R.styleable.ChooseImageLayout_cil_maxCount, DEFAULT_PICTURE_COUNT);
        mEnableItemMove = ta.getBoolean(R.styleable.ChooseImageLayout_cil_enable_move, false);
        mEnableItemShowMainPic = ta.getBoolean(R.styleable.ChooseImageLayout_cil_enable_main_pic, false);
        mAddPictureDrawable = ta.getDrawable(R.styleable.ChooseImageLayout_cil_addRes);
        if (mAddPictureDrawable == null) {
            mAddPictureDrawable = ResourcesCompat.getDrawable(getResources(), DEFAULT_PICTURE_ADD, null);
        }
        mDeleteIcon = ta.getDrawable(R.styleable.ChooseImageLayout_cil_deleteRes);
        if (mDeleteIcon == null) {
            mDeleteIcon = ResourcesCompat.getDrawable(getResources(), DEFAULT_DELETE_ICON, null);
        }
        mEmptyLayout = ta.getResourceId(R.styleable.ChooseImageLayout_cil_emptyLayout, 0);
        ta.recycle();

        if (mEmptyLayout != 0) {
            // Inflated with no parent, so root layout attributes are ignored and FrameLayout
            // default params apply. It is added before the RecyclerView and so sits beneath it.
            mEmptyView = LayoutInflater.from(context).inflate(mEmptyLayout, null);
            addView(mEmptyView);
        }

        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        mRecyclerView.setNestedScrollingEnabled(false);
        FrameLayout.LayoutParams params = generateDefaultLayoutParams();
        addView(mRecyclerView, params);
        // The column count equals the maximum for 5 or fewer, otherwise 4: a maximum of 3 gives 3
        // columns, and a maximum of 9 gives 4 columns over three rows.
        int spanCount = 4;
        if (mMaxCount <= 5) {
            spanCount = mMaxCount;
        }
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, spanCount, GridLayoutManager
                .VERTICAL, false));
        mAdapter = new ImageGridAdapter(context);
        mRecyclerView.setAdapter(mAdapter);
        // Only the whole-data-changed callback is overridden, so item-level notifications such as
        // notifyItemMoved or notifyItemRangeChanged never switch between the empty view and the
        // grid.
        mObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // With no empty view nothing changes when the adapter is empty, so the grid stays
                // visible with the add tile alone.
                if (mAdapter.isEmpty()) {
                    if (mEmptyView != null) {
                        mEmptyView.setVisibility(VISIBLE);
                        mRecyclerView.setVisibility(GONE);
                    }
                } else {
                    if (mEmptyView != null) {
                        mEmptyView.setVisibility(GONE);
                    }
                    mRecyclerView.setVisibility(VISIBLE);
                }
            }
        };
        mAdapter.registerAdapterDataObserver(mObserver);
        // The layout starts in the empty state before any data is added, and a tap on the empty
        // view acts like a tap on the add tile.
        if (mEmptyView != null) {
            mEmptyView.setVisibility(VISIBLE);
            mRecyclerView.setVisibility(GONE);

            mEmptyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnImageClickListener != null) {
                        mOnImageClickListener.onPhotoAddClick();
                    }
                }
            });
        }
        if (mEnableItemMove) {
            SimpleItemTouchHelperCallback simpleItemTouchHelperCallback = new SimpleItemTouchHelperCallback(mAdapter);
            mItemTouchHelper = new ItemTouchHelper(simpleItemTouchHelperCallback);
            mItemTouchHelper.attachToRecyclerView(mRecyclerView);

            mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {
                @Override
                public void onItemLongClick(RecyclerView.ViewHolder vh) {
                }
            });
            // Change animations are off, so the rebinding that hides and restores delete icons
            // during a drag happens in place, without a cross-fade.
            SimpleItemAnimator itemAnimator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
            if (itemAnimator != null) {
                itemAnimator.setSupportsChangeAnimations(false);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor registers the observer; after a detach it is registered again here and
        // catches up on the changes it missed.
        if (mObserverDetached) {
            mObserverDetached = false;
            mAdapter.registerAdapterDataObserver(mObserver);
            mObserver.onChanged();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The observer is unregistered before the flag is set, and while detached, data changes do
        // not touch visibility.
        mAdapter.unregisterAdapterDataObserver(mObserver);
        mObserverDetached = true;
        super.onDetachedFromWindow();
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        mOnImageClickListener = onImageClickListener;
    }

    /**
     * Returns the adapter's own mData list and not a copy, so edits made through it reach the
     * adapter without any notification.
     */
    public List<Picture> getPictures() {
        return mAdapter.getData();
    }

    public int getPicturesCount() {
        List<Picture> pictures = getPictures();
        // Counts only real pictures, never the add tile, unlike the adapter's getItemCount.
        return pictures == null ? 0 : pictures.size();
    }

    public int getMaxCount() {
        return mMaxCount;
    }

    public void setMaxCount(int maxCount) {
        mMaxCount = maxCount;
    }

    public void addPictures(List<Picture> pictures) {
        mAdapter.addAll(pictures);
    }

    public void replacePictures(List<Picture> pictures) {
        mAdapter.replaceAll(pictures);
    }

    /**
     * Binds picture tiles and the trailing add tile for the enclosing layout and reorders mData
     * during drags.
     */
    private class ImageGridAdapter extends QuickRecyclerAdapter<Picture> implements ItemTouchHelperAdapter {

        /**
         * Cleared for the length of a drag, so picture tiles rebind without their delete icons.
         */
        private boolean isShowDelete = true;
        /**
         * Corner radius used only for plain picture thumbnails; video and product tiles load
         * without it.
         */
        private int mRadius = (int) ScreenUtils.dpToPx(5);

        public ImageGridAdapter(Context context) {
            super(context, new int[]{R.layout.item_grid_image});
        }

        @Override
        protected void convert(final BaseViewHolder baseViewHolder, final Picture picture,
                               final int position) {
            ImageView imageView = baseViewHolder.getView(R.id.iv_image);
            ImageView ivDel = baseViewHolder.getView(R.id.iv_delete);
            TextView mainPicTv = baseViewHolder.getView(R.id.tv_main_pic);
            ivDel.setImageDrawable(mDeleteIcon);
            // A null item is the add tile from getItem. Its icon is chosen on each bind and
            // replaces any cil_addRes drawable: the picture icon once mData holds a video,
            // otherwise the video icon.
            if (picture == null) {
                // 表示添加按钮
                if (hasVideo()) {
                    //如果有视频,那就显示图片的img
                    mAddPictureDrawable = ResourcesCompat.getDrawable(getResources(), DEFAULT_PICTURE_ADD, null);
                } else {
                    //没有视频,显示可添加视频的图标
                    mAddPictureDrawable = ResourcesCompat.getDrawable(getResources(), VIDEO_ADD, null);
                }
                imageView.setImageDrawable(mAddPictureDrawable);
                ivDel.setVisibility(GONE);
                mainPicTv.setVisibility(GONE);
                baseViewHolder.getView(R.id.tv_duration).setVisibility(GONE);
            } else {
                if (isShowDelete) {
                    ivDel.setVisibility(VISIBLE);
                } else {
                    ivDel.setVisibility(GONE);
                }
                // Videos and products load picture.getP() as it is; other pictures load a
                // thumbnail URL sized by getThumbResizeWidth, with rounded corners.
                if (picture.isVideo()) {
                    ImageHelper.loadImage(mContext, picture.getP(), imageView);
                } else {
                    if (picture.isProduct()) {
                        ImageHelper.loadImage(mContext, picture.getP(), imageView);
                    } else {
                        String url = ImageHelper.makeThumbImageUrl(picture.getP(), ImageHelper.getThumbResizeWidth
                                (mContext));
                        ImageHelper.loadImage(mContext, url, mRadius).into(imageView);
                    }
                }
                TextView tvDuration = baseViewHolder.getView(R.id.tv_duration);
                // Reset first because holders are reused. A video shows its duration as elapsed
                // time, so 75 gives 01:15, with a video icon. A product shows the product icon,
                // which replaces the video icon when both apply.
                tvDuration.setVisibility(View.GONE);
                tvDuration.setText(null);
                if (picture.isVideo()) {
                    tvDuration.setVisibility(View.VISIBLE);
                    tvDuration.setText(DateUtils.formatElapsedTime(picture.getDuration()));
                    Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_video);
                    StringUtils.modifyTextViewDrawable(tvDuration, drawable, 0);
                }
                if (picture.isProduct()) {
                    tvDuration.setVisibility(View.VISIBLE);
                    Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable
                            .icon_produce);
                    StringUtils.modifyTextViewDrawable(tvDuration, drawable, 0);
                }

                if (isNeedShowMainPicTag(picture, position)) {
                    mainPicTv.setVisibility(View.VISIBLE);
                } else {
                    mainPicTv.setVisibility(View.GONE);
                }

            }
            // The listeners below use the position captured in this bind. A long press on tile 0
            // is refused when it holds a video, and the add tile, a null item, never starts a
            // drag.
            if (mEnableItemMove) {
                imageView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (mAdapter.getItem(position) != null) {
                            if (position == 0 && mAdapter.getItem(0).isVideo()) {
                                ToastUtils.showShortToast(getContext().getApplicationContext(), "视频不能拖动哦!");
                            } else {
                                mItemTouchHelper.startDrag(baseViewHolder);
                            }
                        }
                        return true;
                    }
                });
            }
            // A tap on the add tile goes to onPhotoAddClick, and a tap on a picture passes its
            // position and the adapter's live data list for preview.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (picture == null) {
                        // 是添加图片
                        if (mOnImageClickListener != null) {
                            mOnImageClickListener.onPhotoAddClick();
                        }
                    } else {
                        if (mOnImageClickListener != null) {
                            mOnImageClickListener.onPhotoPreviewClick(position, mData);
                        }
                    }
                }
            });
            // The listener is called before remove(picture), so at that moment the picture is
            // still in the data.
            ivDel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnImageClickListener != null) {
                        mOnImageClickListener.onPhotoDeleteClick(position, picture);
                    }
                    remove(picture);
                }
            });
        }

        public List<Picture> getData() {
            return mData;
        }

        @Override
        public int getItemCount() {
            // Example with max 4: 2 pictures give 3 tiles (2 plus the add tile), 4 or more give 4
            // with no add tile, and none gives the add tile alone.
            int count = super.getItemCount();
            return Math.min(count + 1, mMaxCount);
        }

        @Override
        public Picture getItem(int position) {
            // Positions at or past mData.size() are the add tile and yield null, which convert and
            // the drag code depend on.
            if (position >= mData.size()) {
                return null;
            } else {
                return super.getItem(position);
            }
        }

        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            // Moves from or onto the add tile, and moves onto slot 0 while a video holds it, are
            // ignored. With [video, a, b], b may move to 1, giving [video, b, a], but not to 0.
            // Otherwise the item is taken out and reinserted, which shifts the items in between.
            if (fromPosition >= mData.size()) {
                //最后一个为添加按钮，不交换
            } else if (toPosition >= mData.size()) {
                //最后一个为添加按钮，不交换
            } else if (toPosition == 0 && getItem(0) != null && getItem(0).isVideo()) {
                //第一个是视频时不能交换到第一个位置
            } else {
                //交换
                Picture prev = mData.get(fromPosition);
                mData.remove(fromPosition);
                mData.add(toPosition, prev);
                notifyItemMoved(fromPosition, toPosition);
            }
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // At drag start the tile grows by 10%, delete icons are hidden and a leading video is
            // dimmed to half opacity, with the RecyclerView's first child taken as item 0's tile;
            // clearView undoes all three.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                viewHolder.itemView.setScaleX(1.1f);
                viewHolder.itemView.setScaleY(1.1f);
                hintDelete();
                //在移动的时候让视频透明度设置为0.5
                if (mAdapter.getItem(0) != null && mAdapter.getItem(0).isVideo()) {
                    View childAt = mRecyclerView.getChildAt(0);
                    RecyclerView.ViewHolder viewHolder1 = mRecyclerView.getChildViewHolder(childAt);
                    if (viewHolder1 != null) {
                        viewHolder1.itemView.setAlpha(0.5f);
                    }
                }
            }
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            viewHolder.itemView.setScaleX(1.0f);
            viewHolder.itemView.setScaleY(1.0f);
            showDelete();
            //在取消移动的时候让视频透明度为  1
            if (mAdapter.getItem(0) != null && mAdapter.getItem(0).isVideo()) {
                // Uses the same first-child lookup as onSelectedChanged.
                View childAt = mRecyclerView.getChildAt(0);
                RecyclerView.ViewHolder viewHolder1 = mRecyclerView.getChildViewHolder(childAt);
                if (viewHolder1 != null) {
                    viewHolder1.itemView.setAlpha(1f);
                }
            }
        }

        private void showDelete() {
            isShowDelete = true;
            // Only picture positions are rebound; the add tile past mData.size() is not notified,
            // since it never shows a delete icon.
            notifyItemRangeChanged(0, mData.size());
        }

        private void hintDelete() {
            isShowDelete = false;
            notifyItemRangeChanged(0, mData.size());
        }

        private boolean hasVideo() {
            // Null-safe scan that stops at the first video; a null or empty list counts as having
            // no video.
            if (null == mData || mData.size() == 0) {
                return false;
            }
            for (Picture pic : mData) {
                if (pic != null && pic.isVideo()) {
                    return true;
                }
            }
            return false;
        }

        private boolean isNeedShowMainPicTag(Picture picture, int position) {
            // At most one tile gets the label: position 1 when item 0 is a video, or else position
            // 0 when it is a plain picture, neither video nor product. With [video, a] the label
            // goes to a; with [product, a] no tile gets it.
            if (!mEnableItemShowMainPic) {
                return false;
            } else {
                if (position == 1 && getItem(0) != null && getItem(0).isVideo()) {
                    // 第一个是视频，则第二个显示主图
                    return true;
                } else {
                    if (position == 0 && !picture.isVideo() && !picture.isProduct()) {
                        // 第一个是图片(是视频则不显示)，显示主图
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
    }

    /**
     * Implemented by ImageGridAdapter to reorder items and to style the dragged tile.
     */
    public interface ItemTouchHelperAdapter {
        void onItemMove(int fromPosition, int toPosition);

        void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState);

        void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);
    }


    /**
     * Receives taps from the tiles and the empty view; a delete is reported before the adapter
     * removes the picture.
     */
    public interface OnImageClickListener {
        void onPhotoAddClick();

        void onPhotoDeleteClick(int position, Picture picture);

        void onPhotoPreviewClick(int position, List<Picture> pictures);
    }
}
