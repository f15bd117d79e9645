/*
 * Dialog that lets the user pick one of three robot models to control remotely. Each option click
 * records an index and a command, then opens a shared confirmation dialog. Confirming sends an
 * exit command, posts the chosen command 300 ms later, and dismisses this dialog. Every dismissal
 * reports the current index to the optional listener. While the first-entry flag is set, the close
 * button only shows a notice and does not close.
 */
package pelbevel.mu.ui.fragment;

import android.os.Handler;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import pelbevel.mu.R;
import pelbevel.mu.listener.OnDialogDissmissListennerWithCharater;
import pelbevel.mu.listener.OnDoneClickListenner;
import pelbevel.mu.utils.GenerCommandUtils;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.ToastUtil;
import pelbevel.mu.utils.WifiAdmin;

public class RemoteControlSelectFragment extends BaseDialogFragment {
    /**
     * Index reported on dismiss. It is 0, 1 or 2 according to the option clicked, is reset to 0 in
     * initDate, and can be set through setIndex.
     */
    int index;

    @Bind(R.id.dialog_remotecontrol_slect_iv_close)
    ImageView mIvClose;

    RemoteControlSelectSureDialog remoteControlSelectSureDialog;

    OnDialogDissmissListennerWithCharater<Integer> onDialogDissmissListennerWithCharater;
    /**
     * Holds the command for the option clicked last. The delayed send reads it at run time.
     */
    GenerCommandUtils.CommadClass commadClass;

    Handler handler=new Handler();

    private boolean mFirstEnter;

    @Override
    protected int getContentId() {
        return R.layout.dialog_remotecontrolselect;
    }

    @OnClick(R.id.dialog_remotecontrol_slect_iv_close)
    void dissmiss() {
        // On first entry the user must pick a model, so closing is refused.
        if (mFirstEnter) {
            ToastUtil.showShort(mContext, R.string.remotecontrolalert1);
        } else {
            LogUtils.d("Dismiss 0");
            dismiss();
        }
    }

    @OnClick(R.id.layout_moonrover)
    void moonroverClicked() {
        // Guards against showing the same dialog instance twice when a second option is tapped
        // while the confirmation is open.
        if (remoteControlSelectSureDialog.isAdded()) return;
        index = 0;
        commadClass = new GenerCommandUtils.CommadClass("70", "10", "01", new String[]{"03", "03", "00"});
        remoteControlSelectSureDialog.setTitle(mContext.getString(R.string.robotselect1)+"MoonRover"+mContext.getString(R.string.robotselect2));
        remoteControlSelectSureDialog.show(getActivity().getSupportFragmentManager(), "remoteControlSelectSureDialog");

    }

    @OnClick(R.id.layout_moonmesh)
    void moonmeshClicked() {
        if (remoteControlSelectSureDialog.isAdded()) return;
        index = 1;
        commadClass = new GenerCommandUtils.CommadClass("70", "10", "01", new String[]{"03", "02", "00"});
        remoteControlSelectSureDialog.setTitle(mContext.getString(R.string.robotselect1)+"MoonMech"+mContext.getString(R.string.robotselect2));
        remoteControlSelectSureDialog.show(getActivity().getSupportFragmentManager(), "remoteControlSelectSureDialog");
    }

    @OnClick(R.id.layout_moonbot)
    void moonbotclicked() {
        if (remoteControlSelectSureDialog.isAdded()) return;
        index = 2;
        commadClass = new GenerCommandUtils.CommadClass("70", "10", "01", new String[]{"03", "01", "00"});
        remoteControlSelectSureDialog.setTitle(mContext.getString(R.string.robotselect1)+"MoonBot"+mContext.getString(R.string.robotselect2));
        remoteControlSelectSureDialog.show(getActivity().getSupportFragmentManager(), "remoteControlSelectSureDialog");
    }

    @Override
    void initDate() {
        super.initDate();
        index=0;
        // The confirmation dialog is created here. initDate must therefore run before any option
        // click, because every option handler calls methods on it.
        remoteControlSelectSureDialog=new RemoteControlSelectSureDialog();
        remoteControlSelectSureDialog.setOnDoneClickListenner(new OnDoneClickListenner() {
            @Override
            public void click() {
                //send the exit command first
                WifiAdmin.getInstance(getContext()).sendMessage(GenerCommandUtils.generateCommand(GenerCommandUtils.exitCommad));
                //send command after 300 milliseconds
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // commadClass is read when this runs, not when it was posted. For example,
                        // picking the second option gives "03", "02", "00" as the command's last
                        // values.
                        WifiAdmin.getInstance(getContext()).sendMessage(GenerCommandUtils.generateCommand(commadClass));
                    }
                },300);
                LogUtils.d("Dismiss 1");
                // dismiss passes the current index to the listener.
                dismiss();
            }
        });
    }

    public void setOnDialogDissmissListennerWithCharater (OnDialogDissmissListennerWithCharater<Integer> onDialogDissmissListennerWithCharater) {
        this.onDialogDissmissListennerWithCharater = onDialogDissmissListennerWithCharater;
    }

    /**
     * default index=0;
     * @param index
     */
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void dismiss() {
        // The dialog is closed first, and only then is the listener told which index was chosen.
        super.dismiss();
        if (onDialogDissmissListennerWithCharater!=null){
            onDialogDissmissListennerWithCharater.dissmiss(index);
        }
    }

    public void setIsFirstEnter(boolean b) {
        mFirstEnter = b;
    }
}
