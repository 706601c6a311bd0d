/*
 * A Toolbar that shows its title in its own centered single-line text view and can take up to four
 * menu items from layout attributes. It closes the host Activity on navigation clicks and draws a
 * two-pixel divider along its bottom edge. The constructor reads the title and its text
 * appearance, builds the title view, and only then reads the menu and divider attributes and sets
 * the title, so setTitle has a view to write into. Menu clicks pass through one Toolbar listener,
 * which hands only the item id to the listener set on this class.
 */
package cn.sylarel.xinangou.lib.base.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.TintTypedArray;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import cn.sylarel.xinangou.lib.base.R;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class MaterialToolBar extends Toolbar {

    private Map<String, MenuItemEntity> mMenuMap;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private AppCompatTextView mTitleTextView;
    /**
     * Style resource id from the Toolbar titleTextAppearance attribute. A value of 0 means none
     * was set, and initTitle then falls back to 18sp dark grey text.
     */
    private int mTitleTextAppearance;
    private boolean showDivider = true;
    private Paint mDividerPaint;
    /**
     * Only set in the constructor, before mDividerPaint copies it, so the divider color is fixed
     * once the view is built.
     */
    private int mDividerColor;

    public MaterialToolBar(Context context) {
        this(context, null);
    }

    public MaterialToolBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialToolBar(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMenuMap = new HashMap<>();
        // Reads the Toolbar attributes a second time to get the title and its appearance for the
        // custom title view. This array is recycled before the next one is obtained.
        TintTypedArray a = TintTypedArray.obtainStyledAttributes(getContext(),
                attrs, android.support.v7.appcompat.R.styleable.Toolbar, defStyleAttr, 0);
        // Toolbar titleTextAppearance
        mTitleTextAppearance = a.getResourceId(android.support.v7.appcompat.R.styleable.Toolbar_titleTextAppearance, 0);
        // Toolbar title, which Toolbar's constructor hands to setTitle before the title view exists
        CharSequence toolbarTitle = a.getText(android.support.v7.appcompat.R.styleable.Toolbar_title);
        a.recycle();
        initTitle();
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.MaterialToolBar,
                defStyleAttr, 0);
        // menu1 to menu4 become item ids 0 to 3. For example, menu2="Save" adds a text item with
        // id 1, while a drawable reference adds an icon-only item.
        initMenu(t, R.styleable.MaterialToolBar_menu1, 0);
        initMenu(t, R.styleable.MaterialToolBar_menu2, 1);
        initMenu(t, R.styleable.MaterialToolBar_menu3, 2);
        initMenu(t, R.styleable.MaterialToolBar_menu4, 3);
        showDivider = t.getBoolean(R.styleable.MaterialToolBar_showDivider, true);
        mDividerColor = t.getColor(R.styleable.MaterialToolBar_dividerColor, Color.LTGRAY);
        // Runs after initTitle() because setTitle writes into the title view; titleText wins over
        // the Toolbar title.
        setTitle(t.hasValue(R.styleable.MaterialToolBar_titleText) ? t.getString(R.styleable.MaterialToolBar_titleText) : toolbarTitle);
        t.recycle();
        // Only a context that is itself an Activity is finished. A wrapped context fails the
        // instanceof check, and the click then does nothing.
        setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDividerPaint.setStyle(Paint.Style.FILL);
        mDividerPaint.setColor(mDividerColor);
        // The argument is a Toolbar.OnMenuItemClickListener, so overload resolution picks
        // Toolbar's own setter, not the one below that stores mOnMenuItemClickListener. Returning
        // false reports the click as not handled.
        setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (mOnMenuItemClickListener != null) {
                    mOnMenuItemClickListener.onMenuItemClick(item.getItemId());
                }
                return false;
            }
        });
    }

    /**
     * Builds the title view and adds it as a centered child. It is called once, from the
     * constructor.
     */
    private void initTitle() {
        mTitleTextView = new AppCompatTextView(getContext());
        mTitleTextView.setSingleLine();
        if (mTitleTextAppearance != 0) {
            mTitleTextView.setTextAppearance(getContext(), mTitleTextAppearance);
        } else {
            mTitleTextView.setTextSize(18);
            mTitleTextView.setTextColor(0xff222222);
        }
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(mTitleTextView, params);
    }

    private void initMenu(TypedArray t, int index, final int itemId) {
        // For a drawable reference, the attribute's string value is the resource file path, such
        // as res/drawable/ic_add.xml. That path is how icons are told apart from plain text.
        String menu = t.getString(index);
        if (!TextUtils.isEmpty(menu)) {
            if (menu.contains("res/drawable")) {
                addMenu(t.getResourceId(index, 0), itemId);
            } else {
                addMenu(new MenuItemEntity(itemId, "", menu));
            }
        }
    }

    public void removeMenus() {
        getMenu().clear();
    }

    public void removeMenu(int itemId) {
        getMenu().removeItem(itemId);
    }

    /**
     * Uses id 0, the same id menu1 gets, so the id-only listener cannot tell these items apart.
     */
    public void addMenu(String text) {
        addMenu(text, 0);
    }

    public void addMenu(String text, int id) {
        getMenu().add(Menu.NONE, id, Menu.NONE, text).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    /**
     * The icon is a drawable resource name looked up in the app package, and getIdentifier returns
     * 0 when it is missing. The text item is added only if no icon item was added. For example, a
     * missing "ic_share" with text "Share" gives a text item, and if both are empty nothing is
     * added.
     */
    public void addMenu(MenuItemEntity menu) {
        if (menu != null) {
            boolean isSet = false;
            if (!TextUtils.isEmpty(menu.getIcon())) {
                int drawableId = getResources().getIdentifier(menu.getIcon(), "drawable", getContext().getPackageName());
                if (drawableId > 0) {
                    try {
                        getMenu().add(Menu.NONE, menu.getId(), Menu.NONE, "").setIcon(drawableId).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                        isSet = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (!isSet && !TextUtils.isEmpty(menu.getText())) {
                try {
                    getMenu().add(Menu.NONE, menu.getId(), Menu.NONE, menu.getText()).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                } catch (Exception ignored) {
                }
            }
        }
    }

    public void addMenu(@DrawableRes int res, int id) {
        getMenu().add(Menu.NONE, id, Menu.NONE, "").setIcon(res).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    /**
     * Added as a Toolbar child, not a menu item, so it has no item id and never reaches the menu
     * click listener.
     */
    public void addMenu(View view) {
        addView(view);
    }

    public MenuItem getMenu(int id) {
        return getMenu().findItem(id);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.mOnMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * Toolbar turns the resource into text and calls setTitle(CharSequence), which is overridden
     * below, so resource titles also land in the centered view.
     */
    @Override
    public void setTitle(@StringRes int resId) {
        super.setTitle(resId);
    }

    /**
     * Does not call super, so Toolbar's built-in title handling never receives this text.
     */
    public void setTitle(CharSequence title) {
        // Null only while Toolbar's constructor runs; the constructor here sets the title after.
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showDivider) {
            // Fills the bottom two pixels inside the view's bounds. For example, a height of 112
            // draws from y 110 to 112.
            canvas.drawRect(0, getHeight() - 2, getWidth(), getHeight(), mDividerPaint);
        }
    }

    /**
     * Gson-mapped menu item for addMenu(MenuItemEntity). The icon is a drawable resource name, and
     * the text is used when no icon item could be added.
     */
    public static class MenuItemEntity {
        public MenuItemEntity() {
        }

        public MenuItemEntity(int id, String icon, String text) {
            this.id = id;
            this.icon = icon;
            this.text = text;
        }

        @SerializedName("id")
        private int id;
        @SerializedName("icon")
        private String icon;
        @SerializedName("text")
        private String text;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int id);
    }
}
