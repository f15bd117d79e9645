/*
 * Confirmation dialog whose message is the title the caller sets before showing it. Cancel only
 * dismisses it, and doneclick does nothing here.
 */
package pelbevel.mu.ui.fragment;

public class RemoteControlSelectSureDialog extends GernalDialogExitBaseFragment {

    String title;

    public void setTitle(String title){

        this.title=title;

    }

    @Override
    public int getStringID() {
        return 0;
    }

    @Override
    public String getString() {
        return this.title;
    }

    @Override
    public void cancelClick() {
        this.dismiss();
    }

    @Override
    public void doneclick() {
    }
}
