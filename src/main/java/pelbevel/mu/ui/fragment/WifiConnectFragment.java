/*
 * Runs a Wi-Fi connection dialog whose two color-select views share one connection-state view, and
 * reacts to that view's state changes. initView wires the selectors and listener, then checks the
 * current network: a name starting with the expected prefix is put straight into state 2 with the
 * selectors hidden, and any other network is disconnected. State 0 shows the selectors, 1 arms the
 * dialog to close, 2 closes it if armed and, when a robot index was set, sends an exit command and
 * 300 ms later a robot-specific one; other states hide the selectors.
 */
package pelbevel.mu.ui.fragment;

import android.os.Handler;
import android.view.View;

import butterknife.Bind;

import pelbevel.mu.R;
import pelbevel.mu.ui.activity.AllRobotActivity;
import pelbevel.mu.utils.GenerCommandUtils;
import pelbevel.mu.utils.WifiAdmin;
import pelbevel.mu.view.ColorSelectView;
import pelbevel.mu.view.WifiConnectStateView;

/**
 * Function:WiFi信息界面
 */
public class WifiConnectFragment extends BaseDialogFragment {

    @Bind(R.id.dialog_wifi_connection_connectview)
    WifiConnectStateView wifiConnectStateView;
    @Bind(R.id.dialog_wificonnect_colorselect_left)
    ColorSelectView selectViewLeft;
    @Bind(R.id.dialog_wificonnect_colorselect_right)
    ColorSelectView selectViewRight;

    boolean canbeDismiss;
    /**
     * Stays -1 until setRobotIndex is called, and -1 means state 2 sends no commands.
     */
    int robotIndex=-1;

    @Override
    void initView() {
        super.initView();
        selectViewLeft.setWifiConnectStateView(wifiConnectStateView);
        selectViewRight.setWifiConnectStateView(wifiConnectStateView);
        wifiConnectStateView.setOnStateChangedListenner(new WifiConnectStateView.onStateChangedListenner() {
            @Override
            public void onStateChanged(int state) {
                // On every state change the host activity, when it is an AllRobotActivity, is
                // asked to rebuild its view.
                if (getActivity() != null && getActivity() instanceof AllRobotActivity) {
                    ((AllRobotActivity) getActivity()).initView();
                }
                selectViewRight.cleanState();
                selectViewLeft.cleanState();
                if (state == 0) {
                    selectViewRight.setVisibility(View.VISIBLE);
                    selectViewLeft.setVisibility(View.VISIBLE);
                } else if (state == 1) {
                    canbeDismiss = true;
                } else if (state == 2) {
                    // Closes only if state 1 was seen first, and clears the flag so a later state
                    // 2 does not dismiss again.
                    if (canbeDismiss) {
                        dismiss();
                        canbeDismiss = false;
                    }
                    if(robotIndex!=-1){
                        WifiAdmin.getInstance(getContext()).sendMessage(GenerCommandUtils.generateCommand(GenerCommandUtils.exitCommad));
                        // Indexes 0 and 1 get their own argument lists; any other value uses the
                        // third.
                        final GenerCommandUtils.CommadClass commadClass = robotIndex == 0 ? new GenerCommandUtils.CommadClass("70", "10", "01", new String[]{"03", "03", "00"}) :
                                (robotIndex == 1 ? new GenerCommandUtils.CommadClass("70", "10", "01", new String[]{"03", "02", "00"}) :
                                        new GenerCommandUtils.CommadClass("70", "10", "01", new String[]{"03", "01", "00"}));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                WifiAdmin.getInstance(getContext()).sendMessage(GenerCommandUtils.generateCommand(commadClass));
                            }
                        }, 300);
                    }
                } else {
                    selectViewRight.setVisibility(View.GONE);
                    selectViewLeft.setVisibility(View.GONE);
                }
            }
        });
        if (WifiAdmin.getInstance(getActivity()).getCurrentWifi() != null) {
            // Quotes are stripped because the reported SSID can be wrapped in double quotes.
            if (WifiAdmin.getInstance(getActivity()).getCurrentWifi().getSSID().replaceAll("\"", "").startsWith("PELBEVEL-MU")) {
                selectViewRight.setVisibility(View.GONE);
                selectViewLeft.setVisibility(View.GONE);
                wifiConnectStateView.setViewState(2);
            } else {
                WifiAdmin.getInstance(getActivity()).disConnectWiFi();
            }
        }
    }

    @Override
    protected int getContentId() {
        return R.layout.dialog_wificonnect;
    }

    @Override
    public void dismiss() {
        // Refreshes the host activity before closing, as the state listener also does.
        if (getActivity() instanceof AllRobotActivity) {
            ((AllRobotActivity) getActivity()).initView();
        }
        super.dismiss();
    }

    public void setRobotIndex(int robotIndex) {
        this.robotIndex = robotIndex;
    }
}
