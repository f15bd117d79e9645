/*
 * Shows a recording dialog over a blurred snapshot of the hosting activity. When a recording on
 * the AudioRecorderButton finishes, it opens a second dialog for naming and starts MP3 conversion
 * of the file. It then fills mRecoderBean with duration, path and user name, and swaps the record
 * button for a play icon. The play icon toggles playback through MediaManager, and both done
 * actions name the bean before dismissing. show adds the blurred mask window whenever it is
 * missing and the dismiss listener removes it, so each show gets a fresh mask.
 */
package pelbevel.mu.view;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import java.io.File;

import pelbevel.mu.R;
import pelbevel.mu.model.PersonalInfoModel;
import pelbevel.mu.model.RecoderBean;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.MediaManager;
import pelbevel.mu.utils.RenderScriptGaussianBlurUtils;
import pelbevel.mu.utils.ScreenUtils;
import pelbevel.mu.utils.StringUtils;
import pelbevel.mu.utils.ToastUtil;

public class RecorderDialog extends Dialog implements View.OnClickListener {
    @Bind(R.id.dialog_recorder_bt_press)
    AudioRecorderButton mBtPress;
    @Bind(R.id.dialog_recorder_iv_play)
    ImageView mIvPlay;
    @Bind(R.id.dialog_recorder_tv_cancel)
     TextView mTvCancel;
    @Bind(R.id.dialog_recorder_tv_done)
     TextView mTvDone;
     Context mContext;
     AlertDialog mAlertNameDialog;
     EditText mEtName;

    /**
     * Null until onFinish builds it; the conversion callback writes mp3Path into it, and the play
     * and done handlers skip their bean work while it is null.
     */
    public  RecoderBean mRecoderBean;
    /**
     * True from the start of playback until completion or a pause; decides whether a tap on the
     * play icon starts or pauses.
     */
    private boolean isRecoderPlaying;

    private int size;
    private View mViewMask;
    private WindowManager windowManager;

    /**
     * The context must be an AppCompatActivity because of the cast below; its decor view is
     * captured here, before this dialog is shown.
     */
    public RecorderDialog(Context context) {
        super(context);
        this.mContext = context;
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        View v = ((AppCompatActivity) mContext).getWindow().getDecorView().getRootView();
        v.setDrawingCacheEnabled(true);
        // If the snapshot can't be made, the exception is swallowed and bitmap stays null, which
        // makes initViewMask leave the mask image empty.
        try {
            bitmap = Bitmap.createBitmap(v.getDrawingCache());
        } catch (Exception e) {
            bitmap = null;
        }
        v.setDrawingCacheEnabled(false);
        // One callback serves every conversion: on success it stores the MP3 path in whatever
        // mRecoderBean holds when it runs, and on failure it only shows a toast.
        callback = new IConvertCallback() {
            @Override
            public void onSuccess(File file) {
                mRecoderBean.mp3Path = file.getPath();
            }

            @Override
            public void onFailure(Exception error) {
                // Oops! Something went wrong
                Toast.makeText(mContext, "ERROR: " + error.getMessage(), Toast.LENGTH_LONG).show();
            }
        };
    }

    Bitmap bitmap;
    IConvertCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window rejects feature requests once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_recoder, null, false);
        setContentView(view);

        // Binding needs the inflated view, so it follows setContentView and must precede
        // initListener, which uses the bound fields.
        ButterKnife.bind(this, view);
        setCanceledOnTouchOutside(false);
        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog is 88% of the screen width; on a 1080 px screen that is (int)(0.88 * 1080) =
        // 950 px.
        lp.width = (int) (0.88 * screenWidth);
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Stays hidden until a recording finishes; onFinish then shows it and hides the record
        // button.
        mIvPlay.setVisibility(View.GONE);
        initView();
        initListener();
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Pairs with show(): nulling the field makes the next show() inflate and add a new
                // mask.
                windowManager.removeView(mViewMask);
                mViewMask = null;
            }
        });

        // The permission result is only logged; nothing here blocks recording on it.
        LogUtils.d("mRecoderPermission" + checkRecordAudioPermission());
    }

    @Override
    public void show() {
        // The mask is added to the WindowManager before super.show(), which on the first show also
        // runs onCreate.
        if (mViewMask == null) {
            initViewMask();
        }
        super.show();
    }

    public boolean checkRecordAudioPermission() {
        PackageManager pm = mContext.getPackageManager();
        return pm.checkPermission(Manifest.permission.RECORD_AUDIO, mContext.getPackageName())
                == PackageManager.PERMISSION_GRANTED;
    }

    private void initView() {

    }

    /**
     * Inflates a full-screen translucent overlay and attaches it directly to the WindowManager,
     * outside the dialog's own window; the blurred snapshot fills its image only when one was
     * captured.
     */
    private void initViewMask() {
        mViewMask = LayoutInflater.from(mContext).inflate(R.layout.layout_mask, null,
                false);
        ImageView image = (ImageView) mViewMask.findViewById(R.id.layout_mask_iv);
        if (bitmap != null) {
            image.setImageBitmap(new RenderScriptGaussianBlurUtils(mContext).gaussianBlur(23, bitmap));
        }
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.format = PixelFormat.TRANSLUCENT;
        lp.gravity = Gravity.CENTER;
        windowManager.addView(mViewMask, lp);
    }

    private void initListener() {
        mBtPress.setOnClickListener(this);
        mIvPlay.setOnClickListener(this);
        // The name dialog opens before conversion starts. If anything in the try block throws, the
        // error is shown, the name dialog closes, no bean is created and the play button stays
        // hidden.
        mBtPress.setAudioFinishRecorderListener(new AudioRecorderButton.AudioFinishRecorderListener() {
            @Override
            public void onFinish(float seconds, String filePath) {
                showNameDialog();
                try {
                    LogUtils.d("生成的录音文件路径" + filePath + "录音时间" + seconds);
                    AndroidAudioConverter.with(mContext)
                            .setFile(new File(filePath))
                            .setFormat(AudioFormat.MP3)
                            .setCallback(callback)
                            .convert();
                    // The bean keeps the original recording path; the MP3 path reaches it
                    // separately through callback.
                    mRecoderBean = new RecoderBean();
                    mRecoderBean.setTime(seconds);
                    mRecoderBean.setPath(filePath);
                    mRecoderBean.setUserName(PersonalInfoModel.getInstance().username);
                    // With the record button gone, one dialog holds at most one recording.
                    mBtPress.setVisibility(View.GONE);
                    mIvPlay.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    LogUtils.d("录音处理失败" + e);
                    Toast.makeText(mContext, "ERROR: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    if (mAlertNameDialog != null) {
                        mAlertNameDialog.dismiss();
                    }
                }
            }
        });


        mTvCancel.setOnClickListener(this);
        mTvDone.setOnClickListener(this);
    }

    /**
     * 完成输入名称的弹窗
     */
    private void showNameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_name, null, false);
        TextView cancel = (TextView) inflate.findViewById(R.id.dialog_name_tv_cancel);
        TextView done = (TextView) inflate.findViewById(R.id.dialog_name_tv_done);
        mEtName = (EditText) inflate.findViewById(R.id.dialog_name_et_input);
        // Prefills the name with "REC " plus the formatted current time without its first five
        // characters; the user can edit it.
        mEtName.setText("REC " + StringUtils.toDateTimeHour(System.currentTimeMillis()).substring(5));

        cancel.setOnClickListener(this);
        done.setOnClickListener(this);
        builder.setView(inflate);
        // builder.show() creates and shows the dialog; the reference is kept so onClick and the
        // failure path in onFinish can dismiss it.
        mAlertNameDialog = builder.show();
        mAlertNameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_recorder_iv_play:
                // Tapping toggles: when idle and a bean exists, playback starts and the icon
                // changes until the completion listener restores it; while playing, a tap pauses
                // and restores the icon at once.
                if (!isRecoderPlaying) {
                    if (mRecoderBean != null) {
                        isRecoderPlaying = true;
                        mIvPlay.setImageResource(R.mipmap.re);
                        MediaManager.playSound(mRecoderBean.path, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                isRecoderPlaying = false;
                                mIvPlay.setImageResource(R.mipmap.shitin);
                            }
                        });
                    }
                } else {
                    MediaManager.pause();
                    mIvPlay.setImageResource(R.mipmap.shitin);
                    isRecoderPlaying = false;
                }
                break;
            case R.id.dialog_recorder_tv_cancel:
                this.dismiss();
                break;
            case R.id.dialog_recorder_tv_done:
                // The plain done button uses the full formatted time, not the shortened form from
                // the naming dialog, and dismisses even when no recording exists.
                String name = "REC " + StringUtils.toDateTimeHour(System.currentTimeMillis());
                if (mRecoderBean != null) {
                    mRecoderBean.setName(name);
                }
                this.dismiss();
                break;
            case R.id.dialog_name_tv_done:
                // Empty text is checked first, then quotes; either failure shows a toast and
                // returns with both dialogs still open.
                if (TextUtils.isEmpty(mEtName.getText().toString())) {
                    ToastUtil.showShort(mContext, R.string.emptyalert);
                    return;
                }
                if (mEtName.getText().toString().contains("'") || mEtName.getText().toString().contains("\"")) {
                    ToastUtil.showShort(mContext, R.string.illegalRecordername);
                    return;
                }
                String nameFinal = mEtName.getText().toString().trim();

                if (mRecoderBean != null) {
                    mRecoderBean.setName(nameFinal);
                } else {
                    ToastUtil.showShort(mContext, R.string.emptyalert);
                }
                mAlertNameDialog.dismiss();
                this.dismiss();

                break;
            case R.id.dialog_name_tv_cancel:
                // Closes only the naming dialog; the recorder dialog stays open and the bean gets
                // no name.
                mAlertNameDialog.dismiss();
                break;
        }

    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
