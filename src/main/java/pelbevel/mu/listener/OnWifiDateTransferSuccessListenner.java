package pelbevel.mu.listener;

/**
 * Reports a success flag together with an integer progress percent.
 */
public interface OnWifiDateTransferSuccessListenner {
    void dataTransferSuccess(boolean isSuccess,int progressPercent);
}
