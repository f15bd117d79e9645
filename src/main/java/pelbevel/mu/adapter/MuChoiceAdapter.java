package pelbevel.mu.adapter;

import android.content.Context;

import java.util.List;

import pelbevel.mu.model.DeviceModel;

/**
 * The user's bound devices to pick one for a firmware update: MuSearchAdapter under the name
 * ChoiceMuUpdateActivity uses.
 */
public class MuChoiceAdapter extends MuSearchAdapter {
    public MuChoiceAdapter(Context context, List<DeviceModel> list) {
        super(context, list);
    }
}
