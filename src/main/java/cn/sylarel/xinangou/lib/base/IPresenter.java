package cn.sylarel.xinangou.lib.base;

/**
 * <pre>
 * 说明:
 *  View和Model的接口，实际业务处理逻辑
 * </pre>
 */
public interface IPresenter<T extends IView> {

    /**
     * 绑定View，一般在初始化中调用该方法
     * @param view 目标view
     */
    void attachView(T view);

    /**
     * 解绑View
     */
    void detachView();
}
