/*
 * Shows the end-of-mission dialog, sized in onStart to a 7:4 box, with buttons to try again,
 * continue or leave the screen. onCreateDialog inflates and binds the layout, and onStart sizes
 * the window and attaches the click listeners. setModel, setText, setTextLevel and setIsRight post
 * their view updates with 100 to 200 ms Handler delays instead of applying them at once. Clicks
 * call back into the CodingMissionModel given to setModel, and isRight chooses both the continue
 * action and the title.
 */
package pelbevel.mu.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import pelbevel.mu.R;
import pelbevel.mu.bean.TaskTreeBean;
import pelbevel.mu.bean.TaskTreeBeanInstance;
import pelbevel.mu.model.CodingMissionModel;
import pelbevel.mu.utils.ScreenUtils;

public class MissionCompletedDialog extends DialogFragment implements View.OnClickListener {
    @Bind(R.id.dialog_mission_complete_tv_exit)
    TextView mTvNext;
    @Bind(R.id.dialog_mission_complete_tv_tryagain)
    TextView mTvTryAgain;
    @Bind(R.id.dialog_mission_complete_tv_continue)
    TextView mTvContinue;
    @Bind(R.id.dialog_mission_complete_tv_level)
    TextView mTvLevel;
    @Bind(R.id.dialog_mission_complete_tv_title)
    TextView mTvTitle;
    Bitmap bitmap;
    private View view;
    private Context mContext;
    private Handler mHandler;
    /**
     * Set by setIsRight; when true, continue advances the mission once, and then the flag is
     * cleared.
     */
    private boolean isRight;
    private AlertDialog mAlertDialog;
    private CodingMissionModel model;
    /**
     * Title font loaded from the asset 3.ttf on the first onStart and reused on later ones.
     */
    private Typeface typeface1;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        mContext = getContext();
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_mission_completed, null, false);
        ButterKnife.bind(this, view);
        builder.setView(view);
        mAlertDialog = builder.create();
        mAlertDialog.getWindow().setWindowAnimations(R.style.AnimBottom);
        mHandler = new Handler();
        return mAlertDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // at most 720dp or 90% of the screen width, with a 7:4 aspect ratio
            int width = (int) (720 * ScreenUtils.getScreenDensity(mContext));
            // Example: density 2 on a 1080 px wide screen gives min(1440, 972) = 972 px wide and
            // 972 / 7 * 4 = 555 px high.
            width = (int) Math.min(width, ScreenUtils.getScreenWidth(mContext) * 0.9d);
            int height = (int) (width / 7d * 4);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setLayout(width, height);
        }

        // Listeners are attached here, after onCreateDialog has bound the fields.
        mTvNext.setOnClickListener(this);
        mTvTryAgain.setOnClickListener(this);
        mTvContinue.setOnClickListener(this);
        if (typeface1 == null) {
            typeface1 = Typeface.createFromAsset(mContext.getAssets(), "3.ttf");
        }
        mTvTitle.setTypeface(typeface1);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_mission_complete_tv_tryagain:
                model.tryagainClick();
                dismiss();
                break;
            case R.id.dialog_mission_complete_tv_continue:
                // Clearing the flag keeps a second tap from advancing the mission twice; when the
                // flag is false, continue only closes the dialog.
                if (isRight) {
                    model.nectbuttonclick();
                    isRight = false;
                }
                dismiss();
                break;
            case R.id.dialog_mission_complete_tv_exit:
                dismiss();
                ((AppCompatActivity) mContext).finish();
                break;
        }
    }

    /**
     * Stores the model and, 100 ms later, shows the sub-task's name as the title and the level
     * string plus the one-based sub-task number as the level. For example, sub-position 2 shows
     * the level text followed by 3. isAdded skips the update if the fragment is no longer
     * attached, and the name is skipped when TaskTreeBeanInstance holds no model.
     */
    public void setModel(CodingMissionModel model) {
        this.model = model;
        int position = model.getPosition();
        int subposition = model.getSubPosition();
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one.
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {

                    if (TaskTreeBeanInstance.getInstance().getModel() != null) {
                        TaskTreeBean.DataBean.TaskListBean.SubTaskBean sub = TaskTreeBeanInstance.getInstance().getModel().getData().getTaskList().get(position).getSubTask().get(subposition);
                        setText(sub.getName());
                    }
                    setTextLevel(mContext.getString(R.string.level) + (subposition + 1));
                }
            }
        }, 100);


    }

    /**
     * Posts the title change 100 ms later, so a title set through setModel appears about 200 ms
     * after that call.
     */
    public void setText(String s) {
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
                                 @Override
                                 public void run() {
                                     mTvTitle.setText(s);
                                 }
                             }
                , 100);
    }

    public void setTextLevel(String s) {
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
                                 @Override
                                 public void run() {
                                     mTvLevel.setText(s);
                                 }
                             }
                , 100);
    }


    /**
     * When the answer was right, switches the continue button and the title to the next-level and
     * completed texts after 200 ms. Both this method and setText write mTvTitle, so the title
     * shown is whichever runnable runs last.
     */
    public void setIsRight(boolean isRight) {
        this.isRight = isRight;
        new Handler().postDelayed(new Runnable() {
                                      @Override
                                      public void run() {
                                          if (isRight) {
                                              mTvContinue.setText(R.string.nextlevel);
                                              mTvTitle.setText(R.string.completelevel);
                                          }
                                      }
                                  }
                , 200);

    }
}
