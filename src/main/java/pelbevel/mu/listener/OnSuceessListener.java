/*
 * Success callback that carries a single string.
 */
package pelbevel.mu.listener;

public interface OnSuceessListener  {
    void onSuccess(String str);
}
