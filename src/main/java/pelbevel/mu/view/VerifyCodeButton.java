package pelbevel.mu.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The "send SMS code" button. setActivated(true) starts a 60 second countdown shown as "59s",
 * "58s", ...; at the end the button shows its own text again and deactivates itself, so callers
 * can read isActivated() as "a code was sent and the wait is running". Leaving the window ends the
 * countdown.
 */
public class VerifyCodeButton extends Button {
    private static final long COUNTDOWN_MILLIS = 60 * 1000;

    private CountDownTimer timer;
    private CharSequence idleText;

    public VerifyCodeButton(Context context) {
        super(context);
    }

    public VerifyCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerifyCodeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setActivated(boolean activated) {
        boolean wasActivated = isActivated();
        super.setActivated(activated);
        if (activated && !wasActivated) {
            startCountdown();
        } else if (!activated && wasActivated) {
            stopCountdown();
        }
    }

    private void startCountdown() {
        idleText = getText();
        timer = new CountDownTimer(COUNTDOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                setActivated(false);
            }
        };
        timer.start();
    }

    private void stopCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        setText(idleText);
    }

    @Override
    protected void onDetachedFromWindow() {
        setActivated(false);
        super.onDetachedFromWindow();
    }
}
