/*
 * Callback that receives the integer status of a characteristic write.
 */
package pelbevel.mu.listener;

public interface OnCharacteristicWiteListenner {
    void onCharacteristicWite(int status);
}
