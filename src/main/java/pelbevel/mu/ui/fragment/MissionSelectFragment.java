/*
 * Shows a mission-level picker as a non-cancelable dialog with a transparent window.
 * onCreateDialog inflates the layout, binds its views and wires the done and cancel buttons, then
 * fills indexLayout with one SelectLayout per sub-task, separated by connector images. The caller
 * must supply the list through setData and the model through setModel before the dialog is
 * created, because building the items reads both. It must also supply the background image through
 * setBg, because the close paths read it. The selected index lives in the model: it is read to
 * mark the starting item and written when an item is tapped.
 */
package pelbevel.mu.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import pelbevel.mu.R;
import pelbevel.mu.bean.TaskTreeBean;
import pelbevel.mu.model.CodingMissionModel;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.view.IndexLayout;
import pelbevel.mu.view.SelectLayout;

/**
 * 关卡选择对话框
 */

public class MissionSelectFragment extends DialogFragment {
    @Bind(R.id.dialog_missionselect_tv_done)
    public TextView mTvSure;
    @Bind(R.id.dialog_missionselect_tv_cancel)
    public TextView mTvCancel;
    @Bind(R.id.dialog_missionselect_indexlayout)
    public IndexLayout indexLayout;
    /**
     * Sub-tasks shown in list order, one SelectLayout each, supplied by setData.
     */
    private List<TaskTreeBean.DataBean.TaskListBean.SubTaskBean> mList;
    Context mContext;
    /**
     * Every SelectLayout added, kept so a tap can clear all of them before marking one.
     */
    List<SelectLayout> mSelectedLayoutList;
    private ImageView ivBg;
    AlertDialog mAlertDialog;
    private CodingMissionModel model;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        mContext=getActivity();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_missionselect, null, false);
        builder.setView(view);
        // Binding must come before initListenner and initIndexLayout, which use the bound
        // TextViews and indexLayout.
        ButterKnife.bind(this, view);
        mAlertDialog=builder.create();
        Window window = mAlertDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        initListenner();
        mSelectedLayoutList = new ArrayList<>();
        // Any exception while building the items, such as an unset list or model, is printed. The
        // dialog still opens with whatever items were added before the failure.
        try {
            initIndexLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mAlertDialog;
    }

    private void initListenner() {
        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ivBg.setVisibility(View.GONE);
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dismiss();
               ivBg.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void dismiss() {
        ivBg.setVisibility(View.GONE);
        super.dismiss();
    }

    public void show() {

    }
    public void setBg(ImageView iv_bg) {
        this.ivBg=iv_bg;
    }

    public void setData(List<TaskTreeBean.DataBean.TaskListBean.SubTaskBean> list) {
        this.mList=list;
    }
     /**
      * Builds the row as item, connector, item and so on. For a list of 3 the children are item0,
      * connector, item1, connector, item2, so there are size-1 connectors and none after the last
      * item.
      */
     private void initIndexLayout() throws Exception{
         int size = mList.size();
           for (int i = 0; i < size; i++) {
               LogUtils.d("i"+i);
               final SelectLayout selectLayout = new SelectLayout(mContext);
               selectLayout.setBean(mList.get(i));
               indexLayout.addView(selectLayout);
               mSelectedLayoutList.add(selectLayout);
               // Marks the item whose index equals the model's current sub position; if no index
               // matches, nothing starts selected.
               if (i == model.getSubPosition()) {
                   selectLayout.setSelected(true);
               }
               final int position=i;
               selectLayout.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                      // Clears every item before marking the tapped one, so the earlier choice is
                      // reset first.
                      for (SelectLayout sl:mSelectedLayoutList){
                          sl.clean();
                      }
                       selectLayout.setSelected(true);
                       dismiss();
                       try {
                           // The tapped index is saved to the model after dismissing; a failure
                           // there is printed and the dialog stays closed.
                           model.setSubPosition(position);
                       } catch (Exception e) {
                           e.printStackTrace();
                       }
                   }
               });
               if (i < size-1) {
                   View view = LayoutInflater.from(mContext).inflate(R.layout.iv_distance, null, false);
                   ImageView viewById = (ImageView) view.findViewById(R.id.iv_distance);
                   // The connector after the fifth item (i == 4) uses the distance2 image instead
                   // of the layout's default.
                   if(i==4) viewById.setImageResource(R.mipmap.distance2);
                   indexLayout.addView(view);
               }
           }
       }

    public void setModel(CodingMissionModel model) {
        this.model=model;
    }
}
