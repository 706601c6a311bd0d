/*
 * Exercises the library's custom widgets inside a bare AppCompatActivity under Robolectric: the
 * toolbar, the count-down button, the icon flow layout, the ratio image view, the highlight
 * overlay, the cache dialog and the grid pager adapter. Each test builds its widget from an
 * attribute set made with Robolectric.buildAttributeSet and attaches it when layout or drawing
 * matters. Tests then drive the main looper with idle or idleFor so that posted work and timers
 * run. Tests in native graphics mode draw real pixels into a bitmap through render and assert
 * exact colours. The count-down test registers this instance on the default EventBus and counts
 * SmsEvent posts in mSmsEvents.
 */
package cn.sylarel.xinangou.lib.base.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.sylarel.xinangou.lib.base.R;
import cn.sylarel.xinangou.lib.base.http.GsonUtils;
import cn.sylarel.xinangou.lib.base.model.BadgesIcon;
import cn.sylarel.xinangou.lib.base.model.event.SmsEvent;
import cn.sylarel.xinangou.lib.base.views.CleanCacheDialog;
import cn.sylarel.xinangou.lib.base.views.GridViewPagerAdapter;

import com.google.gson.reflect.TypeToken;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private AppCompatActivity mActivity;
    /**
     * Counts SmsEvent posts while this instance is registered. The count-down test expects exactly
     * one for a completed count-down and none for a stopped one.
     */
    private int mSmsEvents;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Runs every task already due on the main looper without moving the clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Subscribe
    public void onSms(SmsEvent event) {
        mSmsEvents++;
    }

    @Test
    public void toolBarCentersTitleAndReportsXmlMenuClicksById() {
        // menu1 is given as text and menu2 as a drawable. The expected ids 0 and 1 follow that
        // order, and titleTextAppearance sets the title size checked below.
        MaterialToolBar toolBar = new MaterialToolBar(mActivity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.menu1, "保存")
                .addAttribute(R.attr.menu2, "@drawable/ic_video")
                .addAttribute(R.attr.titleText, "我的店铺")
                .addAttribute(R.attr.titleTextAppearance, "@style/TextAppearance.AppCompat.Large")
                .build());
        mActivity.setContentView(toolBar);
        final List<Integer> clicks = new ArrayList<>();
        toolBar.setOnMenuItemClickListener(new MaterialToolBar.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int id) {
                clicks.add(id);
            }
        });

        // The title is found by its text among the toolbar's children rather than by id, so the
        // check does not depend on where the toolbar places its title view.
        TextView title = null;
        for (int i = 0; i < toolBar.getChildCount(); i++) {
            View child = toolBar.getChildAt(i);
            if (child instanceof TextView && "我的店铺".contentEquals(((TextView) child).getText())) {
                title = (TextView) child;
            }
        }
        assertNotNull(title);
        assertEquals(Gravity.CENTER, ((Toolbar.LayoutParams) title.getLayoutParams()).gravity);
        // The test expects the Large appearance to come to 22sp. That value is converted to pixels
        // with the test display metrics and compared within half a pixel.
        float large = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, mActivity.getResources().getDisplayMetrics());
        assertEquals(large, title.getTextSize(), 0.5f);
        assertEquals("保存", toolBar.getMenu(0).getTitle().toString());
        assertNotNull(toolBar.getMenu(1).getIcon());
        assertEquals(2, toolBar.getMenu().size());

        // Ids are fired in the order 1 and then 0. The recorded list therefore shows that the
        // listener receives each item's own id, not a running click count.
        toolBar.getMenu().performIdentifierAction(1, 0);
        toolBar.getMenu().performIdentifierAction(0, 0);
        assertEquals(Arrays.asList(1, 0), clicks);

        // Given only the standard title attribute, the toolbar is expected to leave Toolbar's own
        // title null and show the text in its first child TextView instead.
        MaterialToolBar plain = new MaterialToolBar(mActivity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.title, "订单").build());
        assertNull(plain.getTitle());
        assertEquals("订单", ((TextView) plain.getChildAt(0)).getText().toString());
    }

    private static Bitmap render(View view) {
        // The bitmap takes the view's laid-out size, so the view must already be laid out. A zero
        // width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listScreenToolBarDrawsItsDividerLevelAlongTheBottom() {
        // The whole base_activity screen is inflated and idled so that it is laid out before the
        // pixels along the toolbar's bottom edge are read.
        mActivity.setContentView(R.layout.base_activity);
        idle();
        View toolBar = mActivity.findViewById(R.id.tool_bar);
        Bitmap screen = render(mActivity.findViewById(android.R.id.content));
        int bottom = toolBar.getBottom();
        // Samples the left edge, the middle and the right edge. In each column the bottom two rows
        // of the toolbar must be light gray and the row above must be white, so the divider is two
        // pixels thick and spans the full width.
        for (int x : new int[]{0, toolBar.getWidth() / 2, toolBar.getWidth() - 1}) {
            assertEquals(Color.LTGRAY, screen.getPixel(x, bottom - 1));
            assertEquals(Color.LTGRAY, screen.getPixel(x, bottom - 2));
            assertEquals(Color.WHITE, screen.getPixel(x, bottom - 3));
        }
    }

    @Test
    public void countDownButtonCountsThenReenablesAndPostsSmsEvent() {
        // normalBackground is expected while the button is enabled and disableBackground while it
        // counts. The two resources differ, so getCreatedFromResId tells the states apart.
        CountDownTimerButton button = new CountDownTimerButton(mActivity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.normalBackground, "@drawable/icon_produce")
                .addAttribute(R.attr.disableBackground, "@drawable/ic_video").build());
        EventBus.getDefault().register(this);
        try {
            button.startCountDown();
            idle();
            assertFalse(button.isEnabled());
            assertEquals(R.drawable.ic_video, shadowOf(button.getBackground()).getCreatedFromResId());
            assertEquals("60秒后重新获取", button.getText().toString());
            // After 30 of the 60 seconds the text still ends with the countdown suffix. A further
            // 31 seconds, 61 in all, pass the end: the button then shows the resend text, is
            // enabled again with its normal background, and has posted one SmsEvent.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            assertTrue(button.getText().toString().endsWith("秒后重新获取"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
            assertEquals("重新发送", button.getText().toString());
            assertTrue(button.isEnabled());
            assertEquals(R.drawable.icon_produce, shadowOf(button.getBackground()).getCreatedFromResId());
            assertEquals(1, mSmsEvents);

            // A second count-down stopped early must restore the initial prompt and re-enable the
            // button. It must post no further SmsEvent, even after a full 61 seconds have passed.
            button.startCountDown();
            idle();
            button.stopCountDown();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            assertEquals("获取验证码", button.getText().toString());
            assertTrue(button.isEnabled());
            assertEquals(1, mSmsEvents);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void flowIconLayoutShowsOneImagePerIcon() {
        // fil_itemsize is 20px. The JSON icons are 40 by 20, unsized, and 5 by 5, so the three
        // cases of own size, missing size and small size are all covered.
        FlowIconLayout layout = new FlowIconLayout(mActivity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fil_itemsize, "20px").build());
        List<BadgesIcon> icons = GsonUtils.getGson().fromJson(
                "[{\"url\":\"a.png\",\"width\":40,\"height\":20},{\"url\":\"b.png\"},{\"url\":\"c.png\",\"width\":5,\"height\":5}]",
                new TypeToken<List<BadgesIcon>>() {
                }.getType());
        // The layout starts hidden and is expected to show only once it has icons.
        assertEquals(View.GONE, layout.getVisibility());
        layout.setImages(icons);
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals(3, layout.getChildCount());
        // The first icon keeps its own 40px width, while the 5 by 5 icon is expected at 20, the
        // fil_itemsize value, rather than its own size.
        assertEquals(40, layout.getChildAt(0).getLayoutParams().width);
        assertEquals(20, layout.getChildAt(2).getLayoutParams().height);
        // Shrinking the list to one icon and then growing it to two checks that extra children are
        // removed and missing ones are added when the list changes.
        layout.setImages(icons.subList(0, 1));
        assertEquals(1, layout.getChildCount());
        layout.setImages(icons.subList(0, 2));
        assertEquals(2, layout.getChildCount());
        // With only the 5 by 5 icon, the first child must now read 20 wide, not the 40 left from
        // the earlier first icon.
        layout.setImages(icons.subList(2, 3));
        assertEquals(20, layout.getChildAt(0).getLayoutParams().width);
        // An empty list hides the layout again, as it was before any images were set.
        layout.setImages(new ArrayList<BadgesIcon>());
        assertEquals(View.GONE, layout.getVisibility());
    }

    @Test
    public void adaptionImageViewKeepsItsRatio() {
        AdaptionImageView image = new AdaptionImageView(mActivity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ratio, "1.5").build());
        // With the width fixed at 300 and the height at most 1000, ratio 1.5 gives a height of 300
        // / 1.5 = 200. The ratio is therefore width over height.
        image.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        assertEquals(300, image.getMeasuredWidth());
        assertEquals(200, image.getMeasuredHeight());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void highLightViewCoversContentAndATapHidesIt() {
        View target = new View(mActivity);
        // The target fills only the top-left 100 by 50 of the content frame, leaving mask area
        // around it.
        mActivity.setContentView(target, new FrameLayout.LayoutParams(100, 50));
        final List<String> dismissed = new ArrayList<>();
        HighLightView highLight = new HighLightView.Builder(mActivity)
                .setTarget(target)
                .setHighLightStyle(HighLightView.STYLE_OVAL)
                .setMaskColor(0xFF336699)
                .setGuideBitmap(new HighLightView.GuideInfo())
                .setOnDismissListener(new HighLightView.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        dismissed.add("dismissed");
                    }
                }).build();
        ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
        // show is expected to add the overlay as the last child of the content frame, so it is
        // drawn above the target.
        highLight.show();
        idle();
        assertEquals(highLight, content.getChildAt(content.getChildCount() - 1));
        Bitmap firstFrame = render(highLight);
        // At (50, 25), the centre of the 100 by 50 target, the oval cutout must leave the pixel
        // fully transparent. At (200, 200), outside the target, the opaque mask colour must be
        // drawn exactly.
        assertEquals(0, Color.alpha(firstFrame.getPixel(50, 25)));
        assertEquals(0xFF336699, firstFrame.getPixel(200, 200));

        long t = SystemClock.uptimeMillis();
        // A down and an up at (10, 10), 50 ms apart, form a tap. It must remove the overlay from
        // the content frame and call the dismiss listener exactly once.
        highLight.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        highLight.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(-1, content.indexOfChild(highLight));
        assertEquals(Arrays.asList("dismissed"), dismissed);
    }

    @Test
    public void cleanCacheDialogShowsMessageSetBeforeOrAfterItOpens() {
        CleanCacheDialog dialog = new CleanCacheDialog();
        // setMessage is called before show and again after the dialog is open. The second call
        // must update the text view already on screen, not only a value read when the dialog is
        // created.
        dialog.setMessage("正在清理 12MB");
        dialog.show(mActivity.getSupportFragmentManager());
        idle();
        TextView message = dialog.getDialog().findViewById(R.id.tv_clean_cache_message);
        assertEquals("正在清理 12MB", message.getText().toString());
        dialog.setMessage("清理完成");
        assertEquals("清理完成", message.getText().toString());
    }

    @Test
    public void gridPagerAdapterPagesItsViews() {
        List<View> pages = Arrays.asList(new View(mActivity), new View(mActivity), new View(mActivity));
        // The first page starts inside another FrameLayout. A view that already has a parent
        // cannot be added elsewhere, so the adapter must detach it before the pager can show it.
        FrameLayout oldParent = new FrameLayout(mActivity);
        oldParent.addView(pages.get(0));
        ViewPager pager = new ViewPager(mActivity);
        pager.setAdapter(new GridViewPagerAdapter(pages));
        mActivity.setContentView(pager);
        idle();
        // ViewPager keeps one page on each side by default. At item 0, pages 0 and 1 are attached;
        // jumping to item 2 without animation attaches page 2 and detaches page 0.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(pager, pages.get(0).getParent());
        assertEquals(pager, pages.get(1).getParent());
        pager.setCurrentItem(2, false);
        idle();
        assertEquals(pager, pages.get(2).getParent());
        assertEquals(null, pages.get(0).getParent());
    }
}
