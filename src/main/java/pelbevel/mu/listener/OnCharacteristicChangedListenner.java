/*
 * Callback that receives a characteristic change as a string message.
 */
package pelbevel.mu.listener;

public interface OnCharacteristicChangedListenner {
    void onCharacteristicChanged(String msg);
}
