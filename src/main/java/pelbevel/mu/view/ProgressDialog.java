/*
 * A frameless progress dialog that shows a ProgressView above a full-screen mask window. The
 * one-argument constructor snapshots the hosting activity's screen; on creation that snapshot goes
 * through RenderScriptGaussianBlurUtils into the mask image, and the mask is added straight to the
 * WindowManager and removed when the dialog is dismissed. Text, progress and animation calls are
 * passed through to the bound ProgressView.
 */
package pelbevel.mu.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import pelbevel.mu.R;
import pelbevel.mu.utils.RenderScriptGaussianBlurUtils;

/**
 * 进度条
 */
public class ProgressDialog extends Dialog {
    @Bind(R.id.dialog_progress_iv)
    ProgressView mPeogressView;
    Context mContext;
    WindowManager windowManager;
    View mViewMask;
    Bitmap bitmap;

    public ProgressDialog(Context context) {
        super(context);
        this.mContext = context;
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        try {

            // Only an AppCompatActivity context yields a snapshot; any other context, or an
            // exception while capturing, leaves bitmap null.
            if (mContext instanceof AppCompatActivity) {
                View view = ((AppCompatActivity) mContext).getWindow().getDecorView().getRootView();
                view.setDrawingCacheEnabled(true);
                Bitmap bitmap1 = view.getDrawingCache();
                bitmap = Bitmap.createBitmap(bitmap1);
                view.setDrawingCacheEnabled(false);
            }

        } catch (Exception e) {
            return;
        }
    }

    /**
     * No snapshot is taken here, so the blur step in initViewMask receives a null bitmap inside
     * its try block.
     */
    public ProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature is requested before setContentView, the order Dialog requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_progrss, null, false);
        setContentView(view);
        // mPeogressView is bound only here, so startAnimation, setText and setprogress need the
        // dialog to have been created by show first.
        ButterKnife.bind(ProgressDialog.this, view);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        initViewMask();
        // This listener is what removes the mask window; a later setOnDismissListener call
        // replaces it and the mask would stay. The catch covers a mask that is no longer attached.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    windowManager.removeView(mViewMask);
                } catch (Exception e) {
                    return;
                }
            }
        });

    }


    private void initViewMask() {
        mViewMask = LayoutInflater.from(mContext).inflate(R.layout.layout_mask, null, false);
        try {
            ImageView imageView = (ImageView) mViewMask.findViewById(R.id.layout_mask_iv);
            // A failed blur is swallowed, so the mask window is still added, just without the
            // blurred image.
            imageView.setImageBitmap(new RenderScriptGaussianBlurUtils(mContext).gaussianBlur(23, bitmap));
        } catch (Exception e) {
        }

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.format = PixelFormat.TRANSPARENT;
        layoutParams.gravity = Gravity.CENTER;
        windowManager.addView(mViewMask, layoutParams);

    }

    public void startAnimation() {
        mPeogressView.startAnimation();
    }

    public void setText(String t) {
        mPeogressView.setText(t);
    }

    public void setprogress(int p) {
        mPeogressView.setProgress(p);
    }


}
