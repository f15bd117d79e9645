/*
 * Shows a firmware update dialog. Pressing update hides the choice layout, shows the progress
 * layout and raises a progress value by a random step once a second. When the value reaches 1000
 * it shows a success text and dismisses. The ticking subscription is kept in mDisposable so that
 * onDestroyView can stop it.
 */
package pelbevel.mu.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import pelbevel.mu.R;
import pelbevel.mu.utils.LogUtils;

public class FirmWareUpdateFragment extends BaseDialogFragment {

    @Bind(R.id.dialog_firmware_layout_chosen_update)
    RelativeLayout mLayoutUpdate;
    @Bind(R.id.dialog_firmware_layout_chosen_update_progress)
    LinearLayout   mLayoutProgressLayout;
    @Bind(R.id.dialog_firmwa_progressbar)
    ProgressBar    progressBar;
    /**
     * Running progress value, starting at 0; update resets only the bar, not this field.
     */
    int            progress;
    @Bind(R.id.tv_fir_update)
    TextView       mTvUpdate;
    /**
     * Set by update and disposed in onDestroyView so that no tick touches views that are already
     * destroyed.
     */
    private Disposable mDisposable;

    @Override
    public void onDestroyView() {
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        super.onDestroyView();
    }

    @Override
    protected int getContentId() {
        return R.layout.dialog_wififirewareupdate;
    }

    @OnClick(R.id.tv_cancel)
    void dissmiss() {
        dismiss();
    }

    @OnClick(R.id.tv_update)
    void update() {
        progressBar.setProgress(0);
        mLayoutUpdate.setVisibility(View.GONE);
        mLayoutProgressLayout.setVisibility(View.VISIBLE);
        // The first tick arrives after one second and later ticks follow every second. Once
        // progress reaches 1000 the filter drops every tick, so the consumer stops changing views
        // while the interval runs on until it is disposed.
        mDisposable = Observable.interval(1, 1, TimeUnit.SECONDS).filter(new Predicate<Long>() {
            @Override
            public boolean test(Long aLong) throws Exception {
                return progress < 1000;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            // observeOn puts this consumer on the main thread, so it may change the views
            // directly.
            @Override
            public void accept(Long aLong) throws Exception {
                LogUtils.d("~~~~~~~~~~~~" + progress);
                // The compound assignment truncates the double sum to int, so each tick adds 0 to
                // 99. From 950 with a random value of 0.6, the sum 1010.0 becomes 1010, which
                // reaches 1000 and ends the update.
                progress += 100 * Math.random();
                if (progress >= 1000) {
                    mTvUpdate.setText(R.string.updatesuceess);
                    dissmiss();
                }
                progressBar.setProgress(progress);
            }
        });
    }
}
