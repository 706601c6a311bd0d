/*
 * MVP contract for a web page screen: the view only needs to load a URL, while the presenter
 * handles JSON messages from the page for image preview and routing and fills URL placeholders.
 */
package cn.sylarel.xinangou.lib.base.presenter;

import android.app.Activity;
import android.content.Context;

import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;

public interface BaseWebContract {
    interface View extends IView {

        void loadUrl(String url);
    }

    interface Presenter extends IPresenter<View> {

        void previewImages(Context context, String msg);

        /**
         * msg is a JSON string from the page; the implementation reads its "url" key and opens it
         * with the given activity.
         */
        void route(String msg, Activity activity);

        /**
         * 格式化URL上的占位符
         *
         * @param url 格式化前URL
         * @return 格式化后URL
         */
        String formatUrl(String url);
    }
}
