/*
 * Tests the ChooseImageLayout picture grid, which hosts a RecyclerView as its first child. The
 * grid shows the pictures plus a trailing add tile while the count is below the maximum. Tile
 * clicks reach an OnImageClickListener, whose calls are logged as strings into mEvents. Drag moves
 * go through the adapter as an ItemTouchHelperAdapter. A leading video or product picture changes
 * the main-picture tag, the duration label and the add-tile icon. tile() idles the main looper
 * before looking up a view holder, so each check sees the latest adapter change laid out.
 */
package cn.sylarel.xinangou.lib.base.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import cn.sylarel.xinangou.lib.base.R;
import cn.sylarel.xinangou.lib.base.model.Picture;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChooseImageLayoutTest {
    /**
     * Each listener call is logged as one string, so both the order and the arguments can be
     * asserted with a single list compare.
     */
    private final List<String> mEvents = new ArrayList<>();
    private ChooseImageLayout mLayout;
    private RecyclerView mGrid;

    @Before
    public void setUp() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The maximum is 4 pictures, with dragging and the main-picture tag both enabled.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cil_maxCount, "4")
                .addAttribute(R.attr.cil_enable_move, "true")
                .addAttribute(R.attr.cil_enable_main_pic, "true")
                .build();
        mLayout = new ChooseImageLayout(activity, attrs);
        mLayout.setOnImageClickListener(new ChooseImageLayout.OnImageClickListener() {
            @Override
            public void onPhotoAddClick() {
                mEvents.add("add");
            }

            @Override
            public void onPhotoDeleteClick(int position, Picture picture) {
                // The count is read at call time, so "of 2" shows the listener runs before the
                // picture is removed.
                mEvents.add("delete " + position + " " + picture.getP() + " of " + mLayout.getPicturesCount());
            }

            @Override
            public void onPhotoPreviewClick(int position, List<Picture> pictures) {
                mEvents.add("preview " + position + " of " + pictures.size());
            }
        });
        activity.setContentView(mLayout);
        // The grid is the layout's first child.
        mGrid = (RecyclerView) mLayout.getChildAt(0);
    }

    private static Picture picture(String path, boolean video, boolean product) {
        Picture picture = new Picture();
        picture.setP(path);
        picture.setVideo(video);
        picture.setProduct(product);
        return picture;
    }

    private View tile(int position, int id) {
        // Lays out pending adapter changes; without this, the view holder for a new position may
        // not exist yet.
        shadowOf(Looper.getMainLooper()).idle();
        return mGrid.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private List<String> paths() {
        List<String> paths = new ArrayList<>();
        for (Picture picture : mLayout.getPictures()) {
            paths.add(picture.getP());
        }
        return paths;
    }

    @Test
    public void addTileFollowsPicturesUpToTheMaximum() {
        // An empty layout shows just the add tile, and clicking it reports "add".
        assertEquals(1, mGrid.getAdapter().getItemCount());
        tile(0, R.id.iv_image).performClick();
        mLayout.replacePictures(Arrays.asList(picture("a", false, false), picture("b", false, false)));
        // Two pictures plus the add tile make 3 items; the add tile hides its delete button.
        assertEquals(3, mGrid.getAdapter().getItemCount());
        assertEquals(View.GONE, tile(2, R.id.iv_delete).getVisibility());
        tile(2, R.id.iv_image).performClick();
        assertEquals(Arrays.asList("add", "add"), mEvents);

        mLayout.addPictures(Arrays.asList(picture("c", false, false), picture("d", false, false)));
        // Four pictures reach the maximum of 4, so the add tile goes away and position 3 is a real
        // picture with a visible delete button.
        assertEquals(4, mGrid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, tile(3, R.id.iv_delete).getVisibility());
    }

    @Test
    public void deleteTellsListenerThenRemovesAndPreviewHandsTheList() {
        mLayout.replacePictures(Arrays.asList(picture("a", false, false), picture("b", false, false)));
        tile(1, R.id.iv_image).performClick();
        tile(0, R.id.iv_delete).performClick();
        assertEquals(Arrays.asList("preview 1 of 2", "delete 0 a of 2"), mEvents);
        assertEquals(Arrays.asList("b"), paths());
    }

    @Test
    public void dragReordersButNeverPastTheAddTileOrOverALeadingVideo() {
        mLayout.replacePictures(Arrays.asList(picture("a", false, false), picture("b", false, false), picture("c", false, false)));
        ChooseImageLayout.ItemTouchHelperAdapter adapter = (ChooseImageLayout.ItemTouchHelperAdapter) mGrid.getAdapter();
        // Moving 0 to 2 gives b, c, a. Moves to or from position 3, the add tile, are ignored.
        adapter.onItemMove(0, 2);
        assertEquals(Arrays.asList("b", "c", "a"), paths());
        adapter.onItemMove(1, 3);
        adapter.onItemMove(3, 0);
        assertEquals(Arrays.asList("b", "c", "a"), paths());

        mLayout.replacePictures(Arrays.asList(picture("v", true, false), picture("b", false, false)));
        // Nothing can be moved onto position 0 while it holds a video.
        adapter.onItemMove(1, 0);
        assertEquals(Arrays.asList("v", "b"), paths());
        tile(0, R.id.iv_image).performLongClick();
        // A long press on the video tile shows a toast instead of starting a drag.
        assertEquals("视频不能拖动哦!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mainPictureTagAndAddIconFollowTheFirstItem() {
        mLayout.replacePictures(Arrays.asList(picture("a", false, false), picture("b", false, false)));
        // The main tag marks the first plain picture.
        assertEquals(View.VISIBLE, tile(0, R.id.tv_main_pic).getVisibility());
        assertEquals(View.GONE, tile(1, R.id.tv_main_pic).getVisibility());
        // The add tile uses ic_photo_choose3 here and ic_photo_choose2 when the first item is a
        // video.
        assertEquals(R.drawable.ic_photo_choose3,
                shadowOf(((ImageView) tile(2, R.id.iv_image)).getDrawable()).getCreatedFromResId());

        mLayout.replacePictures(Arrays.asList(picture("v", true, false), picture("b", false, false)));
        assertEquals(View.GONE, tile(0, R.id.tv_main_pic).getVisibility());
        assertEquals(View.VISIBLE, tile(1, R.id.tv_main_pic).getVisibility());
        assertEquals(View.VISIBLE, tile(0, R.id.tv_duration).getVisibility());
        assertEquals(R.drawable.ic_photo_choose2,
                shadowOf(((ImageView) tile(2, R.id.iv_image)).getDrawable()).getCreatedFromResId());

        mLayout.replacePictures(Arrays.asList(picture("p", false, true), picture("b", false, false)));
        // With a leading product picture, no tile shows the main tag, and the product tile shows
        // the duration label.
        assertEquals(View.GONE, tile(0, R.id.tv_main_pic).getVisibility());
        assertEquals(View.GONE, tile(1, R.id.tv_main_pic).getVisibility());
        assertTrue(tile(0, R.id.tv_duration).getVisibility() == View.VISIBLE);

        mLayout.setMaxCount(1);
        mLayout.replacePictures(Arrays.asList(picture("p", false, true)));
        // With the maximum at 1, deleting the only picture leaves just the add tile at position 0,
        // which hides the duration label.
        tile(0, R.id.iv_delete).performClick();
        assertEquals(View.GONE, tile(0, R.id.tv_duration).getVisibility());
    }

    @Test
    public void localPicturesReachGlideAsTheyAreAndServerPicturesAsThumbnails() throws Exception {
        mLayout.replacePictures(Arrays.asList(picture("/sdcard/DCIM/a.png", false, false), picture("https://img.test/b.png", false, false)));
        // Reads the model field of Glide's SingleRequest stored in the view tag, to see exactly
        // what was requested for loading.
        Field model = Class.forName("com.bumptech.glide.request.SingleRequest").getDeclaredField("model");
        model.setAccessible(true);
        assertEquals("/sdcard/DCIM/a.png", model.get(tile(0, R.id.iv_image).getTag()));
        // A local path is loaded as it is, while an http URL gets an x-oss-process resize query
        // with a width appended.
        assertTrue(((String) model.get(tile(1, R.id.iv_image).getTag())).startsWith("https://img.test/b.png?x-oss-process=image/resize,w_"));
    }

    @Test
    public void longPressOnATileReportsItsViewHolder() {
        mLayout.replacePictures(Arrays.asList(picture("a", false, false), picture("b", false, false)));
        View second = (View) tile(1, R.id.iv_image).getParent();
        final List<RecyclerView.ViewHolder> pressed = new ArrayList<>();
        mGrid.addOnItemTouchListener(new OnRecyclerItemClickListener(mGrid) {
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder viewHolder) {
                pressed.add(viewHolder);
            }
        });
        long t = SystemClock.uptimeMillis();
        // A synthetic ACTION_DOWN 5 pixels inside the second tile with no ACTION_UP; idling 2
        // seconds passes the long-press timeout, so the listener reports the view holder at
        // position 1.
        mGrid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, second.getLeft() + 5, second.getTop() + 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, pressed.size());
        assertEquals(1, pressed.get(0).getAdapterPosition());
    }
}
