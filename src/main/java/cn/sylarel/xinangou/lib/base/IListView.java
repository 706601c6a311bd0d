package cn.sylarel.xinangou.lib.base;

import java.util.List;

/**
 * <pre>
 * 说明:
 *  列表View,包含ListView,RecyclerView,AdapterView等列表的接口
 * </pre>
 */
public interface IListView extends IView {

    /**
     * 列表显示的加载view
     */
    void showLoadingView();

    /**
     * 列表显示的错误view
     */
    void showErrorView();

    /**
     * 列表显示的为空view
     */
    void showEmptyView();

    /**
     * 下拉刷新完成
     */
    void onRefreshComplete();

    /**
     * 设置是否还有更多数据
     * @param hasMoreItems true表示还有更多数据
     */
    void setHasMoreItems(boolean hasMoreItems);

    /**
     * 替换当前列表数据
     * @param data
     */
    void replaceData(List data);

    /**
     * 在列表尾部添加更多数据
     * @param data
     */
    void addData(List data);
}
