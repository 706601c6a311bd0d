/*
 * Pages a ViewPager through a fixed list of prebuilt views, using each page's view as its own key
 * object.
 */
package cn.sylarel.xinangou.lib.base.views;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class GridViewPagerAdapter extends PagerAdapter {

    private List<View> mLists;

    public GridViewPagerAdapter(List<View> lists) {
        mLists = lists;
    }

    @Override
    public int getCount() {
        return mLists.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // 先从原父容器中移除，再添加到ViewPager
        if (mLists.get(position).getParent() != null) {
            ((ViewGroup) mLists.get(position).getParent()).removeView(mLists.get(position));
        }
        ((ViewPager) container).addView(mLists.get(position));
        // Returning the view as the key makes isViewFromObject a plain identity check, and
        // destroyItem only detaches it, so the same instance can be added again later.
        return mLists.get(position);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
