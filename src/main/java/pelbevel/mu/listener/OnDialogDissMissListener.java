/*
 * No-argument callback invoked when a dialog is dismissed.
 */
package pelbevel.mu.listener;

public interface OnDialogDissMissListener {
    void dialogDissmiss();
}
