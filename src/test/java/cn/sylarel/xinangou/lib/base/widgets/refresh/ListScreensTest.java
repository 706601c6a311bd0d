/*
 * Checks the shared list-screen behaviour of BaseListActivity and BaseListFragment by writing a
 * small subclass of each, as a client module would, and running both through exercise. exercise
 * covers refresh, load-more by dragging, and the empty, error and retry states. Every requestData
 * call is recorded in the static REQUESTS list, true for a refresh and false for a load-more. The
 * assertions read that list together with which LoadingLayout child is visible. Further tests
 * cover the progress dialogs, presenter attach and detach, and load-more on a
 * PullToRefreshAbsListView backed by a ListView.
 */
package cn.sylarel.xinangou.lib.base.widgets.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.sylarel.xinangou.lib.base.BaseListFragment;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.IListView;
import cn.sylarel.xinangou.lib.base.IView;
import cn.sylarel.xinangou.lib.base.R;
import cn.sylarel.xinangou.lib.base.adapter.BaseViewHolder;
import cn.sylarel.xinangou.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.xinangou.lib.base.widgets.BaseListActivity;
import cn.sylarel.xinangou.lib.base.widgets.LoadingLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * List screens as another module writes them: a BaseListActivity and a BaseListFragment.
 */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
    /**
     * Shared by both screens. It is static, so nothing resets it between tests except the clear at
     * the start of exercise.
     */
    static final List<Boolean> REQUESTS = new ArrayList<>();

    static QuickRecyclerAdapter<String> textAdapter(android.content.Context context) {
        // Each row uses the platform simple_list_item_1 layout and shows its string in text1.
        return new QuickRecyclerAdapter<String>(context, new int[]{android.R.layout.simple_list_item_1}) {
            @Override
            protected void convert(BaseViewHolder holder, String item, int position) {
                holder.<TextView>getView(android.R.id.text1).setText(item);
            }
        };
    }

    /**
     * Exposes the protected mView so a test can see whether the presenter is currently attached to
     * a view.
     */
    public static class OrdersPresenter extends BasePresenter<IView> {
        IView view() {
            return mView;
        }
    }

    /**
     * Returns its presenter so the lifecycle test can reach it, and records each data request
     * instead of loading anything.
     */
    public static class OrdersActivity extends BaseListActivity<String, OrdersPresenter> {
        OrdersPresenter presenter() {
            return mPresenter;
        }

        @Override
        protected OrdersPresenter createPresenter() {
            return new OrdersPresenter();
        }

        @Override
        protected QuickRecyclerAdapter<String> createAdapter() {
            return textAdapter(this);
        }

        @Override
        protected void requestData(boolean isRefresh) {
            REQUESTS.add(isRefresh);
        }
    }

    /**
     * Uses the raw BasePresenter type and only supplies an adapter and a recorder for requests.
     */
    public static class OrdersFragment extends BaseListFragment<String, BasePresenter> {
        @Override
        protected QuickRecyclerAdapter<String> createAdapter() {
            return textAdapter(getActivity());
        }

        @Override
        protected void requestData(boolean pullToRefresh) {
            REQUESTS.add(pullToRefresh);
        }
    }

    /**
     * Returns the index of the first visible child among LoadingLayout's first three, which
     * exercise treats as loading (0), empty (1) and error (2). It returns -1 when the layout
     * itself is not visible or none of the three is.
     */
    private static int state(LoadingLayout layout) {
        if (layout.getVisibility() != View.VISIBLE) {
            return -1;
        }
        for (int i = 0; i < 3; i++) {
            if (layout.getChildAt(i).getVisibility() == View.VISIBLE) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A slow drag from y to y2 through y1 on the laid-out screen that ends with the list idle, as
     * a finger would; the screen then draws frames a second apart, which run the pull indicator's
     * animation.
     */
    private static void drag(View view, int y, int y1, int y2) {
        // Idles first so the list is laid out at its final size before the touch events arrive.
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        // The moves come a second apart, keeping the finger speed low, as the slow drag described
        // above needs.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 50, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, 50, y2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 50, y2, 0));
        View root = view.getRootView();
        Canvas screen = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 3; frame++) {
            // Writes the current clock time into the root's attach info before each draw. Each
            // frame is then drawn at a later time, which lets the indicator's animation progress
            // from frame to frame.
            ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            root.draw(screen);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private static void drag(View view) {
        // The default drag goes from y 300 up to 150 and then to 140. This is an upward swipe,
        // which scrolls toward the end of the list.
        drag(view, 300, 150, 140);
    }

    private static void exercise(IListView screen, PullToRefreshRecyclerView refresh, LoadingLayout loading) {
        final int loadingState = 0;
        final int emptyState = 1;
        final int errorState = 2;
        REQUESTS.clear();
        // The refresh listener is called directly, as a finished pull would call it. With no rows
        // yet, the loading state is expected.
        refresh.mListener.onRefresh();
        assertEquals(loadingState, state(loading));
        screen.replaceData(Arrays.asList("a", "b"));
        screen.onRefreshComplete();
        assertEquals(-1, state(loading));
        assertEquals(2, refresh.getRefreshView().getAdapter().getItemCount());
        // A second refresh with two rows present must leave LoadingLayout hidden, and both
        // refreshes are recorded as true.
        refresh.mListener.onRefresh();
        assertEquals(-1, state(loading));
        assertEquals(Arrays.asList(true, true), REQUESTS);

        // With more items flagged, the first drag to the end asks for one load-more, recorded as
        // false. A second drag before the new page arrives adds nothing, so only one load-more
        // runs at a time.
        screen.setHasMoreItems(true);
        screen.onRefreshComplete();
        shadowOf(Looper.getMainLooper()).idle();
        drag(refresh.getRefreshView());
        assertEquals(Arrays.asList(true, true, false), REQUESTS);
        drag(refresh.getRefreshView());
        assertEquals(3, REQUESTS.size());
        // Adding a row and completing gives three rows. Once hasMoreItems is false, a drag asks
        // for nothing.
        screen.addData(Collections.singletonList("c"));
        screen.onRefreshComplete();
        assertEquals(3, refresh.getRefreshView().getAdapter().getItemCount());
        screen.setHasMoreItems(false);
        drag(refresh.getRefreshView());
        assertEquals(3, REQUESTS.size());

        // An empty replacement shows the empty state. A downward drag on LoadingLayout's parent,
        // from y 10 to 300, then counts as a pull to refresh: it records true and returns the
        // layout to loading.
        screen.replaceData(Collections.emptyList());
        screen.onRefreshComplete();
        assertEquals(emptyState, state(loading));
        drag((View) loading.getParent(), 10, 30, 300);
        assertEquals(Arrays.asList(true, true, false, true), REQUESTS);
        assertEquals(loadingState, state(loading));
        // showErrorView switches to the error state and ends refreshing. Clicking the second child
        // of the error view retries with a refresh request and shows loading again.
        screen.showErrorView();
        assertEquals(errorState, state(loading));
        assertFalse(refresh.isRefreshing());
        ((ViewGroup) loading.getChildAt(2)).getChildAt(1).performClick();
        assertEquals(loadingState, state(loading));
        assertEquals(Boolean.TRUE, REQUESTS.get(REQUESTS.size() - 1));
        screen.replaceData(Collections.singletonList("d"));
        // With one row in the list, showErrorView is expected to leave LoadingLayout hidden so the
        // existing data stays visible.
        screen.showErrorView();
        assertEquals(-1, state(loading));
    }

    @Test
    public void listActivityRefreshesLoadsMoreAndShowsStates() {
        ActivityController<OrdersActivity> controller = Robolectric.buildActivity(OrdersActivity.class).setup();
        OrdersActivity activity = controller.get();
        assertTrue(activity.findViewById(R.id.tool_bar) != null);
        // The activity's own layout supplies the list with id rv_list and the loading layout that
        // exercise drives.
        exercise(activity, (PullToRefreshRecyclerView) activity.findViewById(R.id.rv_list),
                (LoadingLayout) activity.findViewById(R.id.layout_loading));

        activity.showProgressDialog("请稍候");
        // The three-argument form takes a title, a message and a cancelable flag. The latest
        // dialog must show that title in the platform alertTitle view and must not be cancelable.
        activity.showProgressDialog("上传", "上传图片中...", false);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        TextView title = dialog.findViewById(activity.getResources().getIdentifier("alertTitle", "id", "android"));
        assertTrue(title.isShown());
        assertEquals("上传", title.getText().toString());
        activity.dismissProgressDialog();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void listFragmentRefreshesLoadsMoreAndShowsStates() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        OrdersFragment fragment = new OrdersFragment();
        // commitNow creates the fragment's view before it is read. The fragment's list is found by
        // the tag recycler rather than by an id.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        exercise(fragment, (PullToRefreshRecyclerView) root.findViewWithTag("recycler"),
                (LoadingLayout) root.findViewById(R.id.layout_loading));

        fragment.showProgressDialog("清理中");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        fragment.dismissProgressDialog();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void presenterIsAttachedOnCreateAndDetachedOnDestroy() {
        ActivityController<OrdersActivity> controller = Robolectric.buildActivity(OrdersActivity.class).setup();
        OrdersPresenter presenter = controller.get().presenter();
        // Right after setup the presenter's view is the activity itself, and destroy must clear it
        // to null.
        assertTrue(presenter.view() == controller.get());
        controller.destroy();
        assertNull(presenter.view());
    }

    @Test
    public void absListViewAsksForMoreAtTheEndWhileMoreRemain() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // An anonymous subclass supplies a plain ListView as the refresh view.
        final PullToRefreshAbsListView<ListView> refresh = new PullToRefreshAbsListView<ListView>(host) {
            @Override
            protected ListView createRefreshView(android.content.Context context, android.util.AttributeSet attrs) {
                return new ListView(context);
            }
        };
        final List<String> calls = new ArrayList<>();
        refresh.setOnRefreshListener(new PullRefreshLayoutBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore() {
                calls.add("more");
            }
        });
        host.setContentView(refresh);
        refresh.getRefreshView().setAdapter(new ArrayAdapter<>(host, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        shadowOf(Looper.getMainLooper()).idle();

        // Two idle scroll events in a row give only one onLoadMore, because a load in progress
        // blocks the next. setRefreshing(false) ends that load; with hasMoreItems false, no
        // further call is made.
        refresh.onScrollStateChanged(refresh.getRefreshView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        refresh.onScrollStateChanged(refresh.getRefreshView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(Collections.singletonList("more"), calls);
        refresh.setRefreshing(false);
        refresh.setHasMoreItems(false);
        refresh.onScrollStateChanged(refresh.getRefreshView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, calls.size());

        refresh.setHasMoreItems(true);
        // This listener ends the load inside onLoadMore, as an answer that arrives at once would.
        // Each idle event can then load again, so both calls are recorded.
        refresh.setOnRefreshListener(new PullRefreshLayoutBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                calls.add("cached");
                refresh.setRefreshing(false);
            }
        });
        refresh.onScrollStateChanged(refresh.getRefreshView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        refresh.onScrollStateChanged(refresh.getRefreshView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(Arrays.asList("more", "cached", "cached"), calls);
    }
}
