/*
 * Shows a progress screen with no title that closes when touched outside, when it leaves the
 * foreground, or after ten seconds, in which case it also shows the identifyerror toast. The
 * static instance field gives other code access to the current screen.
 */
package pelbevel.mu.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Window;

import butterknife.ButterKnife;

import pelbevel.mu.R;
import pelbevel.mu.utils.ToastUtil;

public class ProgressActivity extends UIBaseActivity{
    Context mContext;
    public static ProgressActivity instance;
    Handler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_progress);
        setFinishOnTouchOutside(true);
        ButterKnife.bind(this);
        mContext = this;
        instance=this;
        handler=new Handler();
        // Give up after 10 seconds without a result
        handler.postDelayed(runnable,10000);
    }
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            ToastUtil.showShort(mContext, R.string.identifyerror);
            finish();
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the timeout before finishing stops the runnable from showing a toast later for
        // a screen that is already gone.
        handler.removeCallbacks(runnable);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is cleared only if it still points here, so a newer screen created before this
        // one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
    }

}
