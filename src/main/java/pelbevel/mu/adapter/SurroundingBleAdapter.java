/*
 * Shows BLE scan results in MuSearchAdapter's rows, keeping its own reference to the same device
 * list so it can show each address and turn a tapped model back into a position. Lists must be
 * replaced through setmList so that this class and the parent keep holding the same list.
 */
package pelbevel.mu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

import pelbevel.mu.model.DeviceModel;

/**
 * Robots found by a BLE scan: MuSearchAdapter's rows with the address in place of the bound
 * status, reporting taps by position in the list.
 */
public class SurroundingBleAdapter extends MuSearchAdapter {
    private List<DeviceModel> mList;

    public SurroundingBleAdapter(Context context, List<DeviceModel> list) {
        super(context, list);
        mList = list;
    }

    public List<DeviceModel> getmList() {
        return mList;
    }

    @Override
    public void setmList(List<DeviceModel> list) {
        mList = list;
        super.setmList(list);
    }

    public void setOnItemClickListenner(final pelbevel.mu.listener.OnItemClickListener listener) {
        setmOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(DeviceModel model) {
                // indexOf compares with equals, so a model that appears twice reports its first
                // position and a model no longer in mList reports -1.
                listener.onItemClick(mList.indexOf(model));
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).mTvBound.setText(mList.get(position).address);
        }
    }
}
