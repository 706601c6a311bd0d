/*
 * Shows a title-less dialog with one message line that a touch outside it does not close.
 * setMessage keeps the text in a field, and onViewCreated copies it into the text view once the
 * layout is inflated, so the message may be set before show; after that setMessage writes to the
 * view directly.
 */
package cn.sylarel.xinangou.lib.base.views;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.sylarel.xinangou.lib.base.R;

public class CleanCacheDialog extends DialogFragment {

    private TextView mTvMessage;

    private String mMessage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because a DialogFragment's style must be set before its
        // dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CleanCacheDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        View layoutView = inflater.inflate(R.layout.dialog_clean_cache, container);
        initView(layoutView);
        return layoutView;
    }

    private void initView(View layoutView) {
        mTvMessage = layoutView.findViewById(R.id.tv_clean_cache_message);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvMessage.setText(mMessage);
    }

    public void show(FragmentManager manager) {
        // Every show through this overload uses the same fixed tag.
        show(manager, "cleanCache");
    }

    public void setMessage(String message) {
        mMessage = message;
        if (mTvMessage != null) {
            mTvMessage.setText(message);
        }
    }
}
