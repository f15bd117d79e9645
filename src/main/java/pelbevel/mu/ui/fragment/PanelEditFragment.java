/*
 * Shows a panel of PannelEditView tiles for one of three characters and reports which tile was
 * tapped. The caller sets the character index, click index, delete flag and listener before
 * initView runs. initView collects the tiles from the nested rows, builds the fixed list of three
 * character descriptions, and calls notifyIndex to fill the tiles. A tap dismisses the dialog and
 * passes {click index, entry index} to the listener.
 */
package pelbevel.mu.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import pelbevel.mu.R;
import pelbevel.mu.bean.ViewCharacter;
import pelbevel.mu.listener.OnDialogDissmissListennerWithCharater;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.ViewCharaterInterface;
import pelbevel.mu.view.PannelEditView;

public class PanelEditFragment extends BaseDialogFragment {
    @Bind(R.id.dialog_paneledit_layout_total)
    LinearLayout mLayoutTotal;
    /**
     * Position in viewCharacterList; it must be 0 to 2, since that list holds three entries.
     */
    int Index;
    List<PannelEditView> mList;
    List<ViewCharacter> viewCharacterList;
    OnDialogDissmissListennerWithCharater<int[]> onDialogDissmissListennerWithCharater;
    /**
     * Echoed back unchanged as the first element of the click result.
     */
    int mClickIndex;
    /**
     * When true, entry 0 of each character is shown as well; when false, it is skipped.
     */
    boolean showDeleteFlag;

    @OnClick(R.id.dialog_paneledit_iv_close)
    void dissmiss(){
        dismiss();
    }
    // Explanation: 外界传进来一个Index用来显示显示界面
    public void setIndex(int index) {
        this.Index=index;
    }

    public void setOnDialogDissmissListennerWithCharater(OnDialogDissmissListennerWithCharater<int[]> onDialogDissmissListennerWithCharater) {
        this.onDialogDissmissListennerWithCharater=onDialogDissmissListennerWithCharater;
    }

    @Override
    void initView() {
        super.initView();
        mList=new ArrayList<PannelEditView>();
        // Tiles are gathered row by row, left to right, and that order is the order notifyIndex
        // fills. Every child of mLayoutTotal must be a LinearLayout and every grandchild a
        // PannelEditView, or the casts fail.
        for (int i = 0; i < mLayoutTotal.getChildCount(); i++) {
            LinearLayout linearLayout = (LinearLayout) mLayoutTotal.getChildAt(i);
            for (int j=0;j<linearLayout.getChildCount();j++){
                PannelEditView childAt = (PannelEditView) linearLayout.getChildAt(j);
                mList.add(childAt);

            }
        }
        LogUtils.d("mList.size()"+mList.size());
        // The list order fixes the index used by setIndex: 0 for the moonRover constants, 1 for
        // moonMech, 2 for moonBot.
        viewCharacterList=new ArrayList<ViewCharacter>();
        ViewCharacter viewCharacter = new ViewCharacter(ViewCharaterInterface.moonRoverSelfIndentify, ViewCharaterInterface.moonRoverString);
        viewCharacter.setHexString(ViewCharaterInterface.moonRoverInstruction);
        viewCharacterList.add(viewCharacter);
        ViewCharacter viewCharacter2 = new ViewCharacter(ViewCharaterInterface.moonMechSelfIndentify, ViewCharaterInterface.moonMechString);
        viewCharacter2.setHexString(ViewCharaterInterface.moonMechStringInstruction);
        viewCharacterList.add(viewCharacter2);
        ViewCharacter viewCharacter3 = new ViewCharacter(ViewCharaterInterface.moonBotIndentify, ViewCharaterInterface.getMoonBotString);
        viewCharacter3.setHexString(ViewCharaterInterface.moonBotStringInstruction);
        viewCharacterList.add(viewCharacter3);
        // Filled here because mList and viewCharacterList exist only after the steps above.
        notifyIndex(Index);

    }
    private void notifyIndex(int index) {
        for (PannelEditView pannelEditView : mList) {
            // All tiles start hidden, so tiles beyond the character's entry count stay invisible.
            pannelEditView.setVisibility(View.INVISIBLE);
        }
        ViewCharacter viewCharacter = viewCharacterList.get(index);
        // With the flag off, entry i goes to tile i-1, so 5 entries fill tiles 0 to 3 with entries
        // 1 to 4. With it on, entry i goes to tile i, filling tiles 0 to 4. mList must hold at
        // least as many tiles as get filled.
        int start=1;
        if(showDeleteFlag) start=0;
        LogUtils.d("showDeleteFlag"+showDeleteFlag);
        for (int i=start;i<viewCharacter.resId.length;i++){
            if(showDeleteFlag){
                mList.get(i).setVisibility(View.VISIBLE);
                mList.get(i).setImageAndTitle(viewCharacter.resId[i],viewCharacter.StringID[i]);
            }else{
                mList.get(i-1).setVisibility(View.VISIBLE);
                mList.get(i-1).setImageAndTitle(viewCharacter.resId[i],viewCharacter.StringID[i]);
            }
            // The listener reports the entry index, not the tile index, so with the flag off
            // tapping tile 0 reports position 1.
            final int position=i;
            mList.get(i-start).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before notifying, so the listener runs after the dialog has been
                    // asked to close.
                    dissmiss();
                    int[]clickResult=new int[]{mClickIndex,position};
                    if(onDialogDissmissListennerWithCharater!=null){
                        onDialogDissmissListennerWithCharater.dissmiss(clickResult);
                    }
                }
            });
        }
    }
    @Override
    protected int getContentId() {
        return R.layout.dialog_paneledit;
    }

    public void setClickIndex(int clickIndex) {
        this.mClickIndex=clickIndex;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setShowDeleteFlag(boolean showDeleteFlag) {
        this.showDeleteFlag=showDeleteFlag;
        LogUtils.d("showDeleteFlag"+this.showDeleteFlag);
    }
}
