/*
 * No-argument callback invoked when a dialog is shown.
 */
package pelbevel.mu.listener;

public interface OnDialogShowListener {
    void dialogshow();
}
