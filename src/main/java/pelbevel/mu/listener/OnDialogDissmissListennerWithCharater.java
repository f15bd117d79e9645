/*
 * Dismiss callback that passes back a result of generic type T.
 */
package pelbevel.mu.listener;

public interface OnDialogDissmissListennerWithCharater<T> {
    void dissmiss(T result);
}
