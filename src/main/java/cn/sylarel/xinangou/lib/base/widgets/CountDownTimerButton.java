/*
 * A button for requesting an SMS verification code that counts down for sixty seconds once
 * started. startCountDown disables the button and starts a CountDownTimer that is created once in
 * init. Each tick rewrites the label with the seconds left. A natural finish re-enables the button
 * and posts an SmsEvent on the default EventBus. stopCountDown, cantCount and readyCount set the
 * enabled state, colour and background directly, and only stopCountDown cancels the timer.
 */
package cn.sylarel.xinangou.lib.base.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

import cn.sylarel.xinangou.lib.base.R;
import cn.sylarel.xinangou.lib.base.model.event.SmsEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 自定义获取短信验证码倒计时按钮
 */
public class CountDownTimerButton extends Button {

    /**
     * Total countdown length and tick period in milliseconds, which give about sixty ticks of one
     * second.
     */
    private static final long MILLIS_IN_FUTURE = 60000L;
    private static final long COUNT_DOWN_INTERVAL = 1000L;

    private Drawable mNormalBackground;
    private Drawable mDisableBackground;
    /**
     * Assigned in init from every constructor, so each public method can use it without a null
     * check.
     */
    CountDownTimer mCountDownTimer;

    public CountDownTimerButton(Context context) {
        this(context, null);
    }

    public CountDownTimerButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownTimerButton(Context context, AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
        if (isInEditMode()) {
            return;
        }
    }

    private void init(final Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable
                .CountDownTimerButton);
        mNormalBackground = attributes.getDrawable(R.styleable.CountDownTimerButton_normalBackground);
        mDisableBackground = attributes.getDrawable(R.styleable.CountDownTimerButton_disableBackground);
        attributes.recycle();

        // The normal background is applied at construction; getDrawable returns null when the
        // layout leaves the attribute unset, and that null is applied as the background.
        setBackgroundDrawable(mNormalBackground);

        mCountDownTimer = new CountDownTimer(MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL) {
            @SuppressLint({"StringFormatInvalid", "StringFormatMatches"})
            @Override
            public void onTick(long millisUntilFinished) {
                setTextColor(getResources().getColor(R.color.sms_gray));
                // Integer division turns milliseconds into whole seconds, so 59400 ms remaining
                // shows as 59.
                setText(getContext().getString(R.string.reget_sms_code_countdown,
                        millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                {
                    setTextColor(getResources().getColor(R.color.sms_red));
                    setText("重新发送");
                    setEnabled(true);
                    setBackgroundDrawable(mNormalBackground);
                    // Posted only when the timer runs out; stopCountDown resets the button without
                    // posting this event.
                    EventBus.getDefault().post(new SmsEvent());
                }
            }
        };
    }

    /**
     * 开始倒计时
     */
    public void startCountDown() {
        // The button is disabled and greyed before the timer starts, so clicks do not reach it
        // during the countdown.
        setEnabled(false);
        setBackgroundDrawable(mDisableBackground);

        mCountDownTimer.start();


    }

    /**
     * 取消倒计时
     */
    public void stopCountDown() {
        if (mCountDownTimer != null) {

            mCountDownTimer.cancel();
        }


        // Cancelling restores the initial "获取验证码" label rather than the "重新发送" label set on
        // finish.
        setTextColor(getResources().getColor(R.color.sms_red));

        setText("获取验证码");
        setEnabled(true);
        setBackgroundDrawable(mNormalBackground);
    }

    /**
     * Greys and disables the button without touching its text or the timer.
     */
    public void cantCount() {
        {
            setTextColor(getResources().getColor(R.color.sms_gray));
            setEnabled(false);
            setBackgroundDrawable(mDisableBackground);
        }
    }

    /**
     * Re-enables the button with the normal colour and background, leaving the text and the timer
     * as they are.
     */
    public void readyCount() {
        {
            setTextColor(getResources().getColor(R.color.sms_red));
            setEnabled(true);
            setBackgroundDrawable(mNormalBackground);

        }

    }
}
