/*
 * Supplies the Bluetooth-disconnect string to its base dialog and leaves both button callbacks
 * empty.
 */
package pelbevel.mu.ui.fragment;

import pelbevel.mu.R;

public class BleDisConnectDialogFragment extends GernalDialogExitBaseFragment {


	@Override
	public void cancelClick() {

	}

	@Override
	public void doneclick() {

	}

	@Override
	public int getStringID() {
		return R.string.disconnectbluetoothconnection;
	}

}
