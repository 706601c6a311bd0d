package cn.sylarel.xinangou.lib.base;

/**
 * <pre>
 * 说明:
 *  View接口
 * </pre>
 */
public interface IView {

    /**
     * 显示加载进度条
     */
    void showProgressDialog();

    /**
     * 显示带文本的加载进度条
     * @param message 加载进度条上显示的文本
     */
    void showProgressDialog(String message);

    /**
     * 显示带文本加载进度条
     * @param message 加载进度条上显示的文本
     * @param cancelable 是否是能够让用户手动取消
     */
    void showProgressDialog(String message, boolean cancelable);

    /**
     * 带标题和文本的加载进度条
     * @param title 进度条标题
     * @param message 加载进度文本
     * @param cancelable 是否能够让用户手动取消
     */
    void showProgressDialog(String title, String message, boolean cancelable);

    /**
     * 取消加载进度条
     */
    void dismissProgressDialog();
}
