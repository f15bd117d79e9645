package pelbevel.mu.listener;

/**
 * Reports a success flag together with the stage tag (0, 1 or 2) the acknowledged message was
 * sent with.
 */
public interface OnWifiDateTransferSuccessListenner {
    void dataTransferSuccess(boolean isSuccess,int stage);
}
