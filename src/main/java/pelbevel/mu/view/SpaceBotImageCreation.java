/*
 * A RelativeLayout that inflates six stacked ImageViews and draws a figure from a five-slot state
 * array. Slot 0 is the head, 1 the body, 2 both hands, 3 the shoes and 4 the eyes; each slot holds
 * an index into the matching drawable array. process(DecorateBean) changes one slot, or resets all
 * of them, pushes a copy of the result onto a history stack and redraws only the affected images.
 * reBackLastState pops that stack to undo one step. getBitmap renders the current figure as an
 * image.
 */
package pelbevel.mu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.Arrays;
import java.util.Stack;

import pelbevel.mu.R;
import pelbevel.mu.bean.DecorateBean;
import pelbevel.mu.model.AppInfo;
import pelbevel.mu.utils.LogUtils;

public class SpaceBotImageCreation extends RelativeLayout {
    @Bind(R.id.fragment_imagecreation_iv_body)
    ImageView mIvBody;
    @Bind(R.id.fragment_imagecreation_iv_eye)
    ImageView mIvEye;
    @Bind(R.id.fragment_imagecreation_iv_head)
    ImageView mIvHead;
    @Bind(R.id.fragment_imagecreation_iv_shoes)
    ImageView mIvShoes;
    @Bind(R.id.fragment_imagecreation_iv_lhand)
    ImageView mIvLHand;
    @Bind(R.id.fragment_imagecreation_iv_rhand)
    ImageView mIvRHand;

    /**
     * Index 0 of each array is the look shown after a reset. The arrays have different lengths, so
     * every stored index must be within the array for its own slot; nothing here checks the range.
     */
    int[] headsDrawable={R.mipmap.head1,R.mipmap.head_bajie,R.mipmap.head_chungirl,R.mipmap.head_shasen,R.mipmap.head_tangsen,R.mipmap.head_wukong,R.mipmap.head2,R.mipmap.head3,R.mipmap.head4,R.mipmap.head5,R.mipmap.head6};
    int[] bodyDrawable={R.mipmap.body1,R.mipmap.body_bajie,R.mipmap.body_chun,R.mipmap.body_chungirl,R.mipmap.body_shasen,R.mipmap.body_tangsen,R.mipmap.body_wukong,R.mipmap.body2,R.mipmap.body3,R.mipmap.body4};
    int[] lhandDrawable={R.mipmap.lhand1,R.mipmap.lhand_bajie,R.mipmap.lhand_chun,R.mipmap.lhand_shasen,R.mipmap.lhand_tangsen,R.mipmap.lhand_wukong,R.mipmap.lhand2,R.mipmap.lhand3,R.mipmap.lhand4};
    int[] rhandDrawable={R.mipmap.rhand1,R.mipmap.rhand_bajie,R.mipmap.rhand_chun,R.mipmap.rhand_shasen,R.mipmap.rhand_tangsen,R.mipmap.rhand_wukong,R.mipmap.rhand2,R.mipmap.rhand3,R.mipmap.rhand4};
    int[] shoesDrawable={R.mipmap.shoes1,R.mipmap.shoes_bajie,R.mipmap.shoes_chun,R.mipmap.shoes_chungirl,R.mipmap.shoes_tangsen,R.mipmap.shoes_wukong,R.mipmap.shoes2,R.mipmap.shoes3,R.mipmap.shoes4,R.mipmap.shoes5};
    int[] eyesDrawable={R.mipmap.eyes,R.mipmap.eyes_bajie,R.mipmap.eyes_shasen,R.mipmap.eyes_tangsen,R.mipmap.eyes_wukong,R.mipmap.eyes2,R.mipmap.eyes3,R.mipmap.eyes4,R.mipmap.eyes5,R.mipmap.eyes6,R.mipmap.eyes7,R.mipmap.eyes8,R.mipmap.eyes9};
    int[] eyesDrawable1={R.mipmap.eyes,R.mipmap.eyes2_sl,R.mipmap.eyes3_sl,R.mipmap.eyes4_sl,R.mipmap.eyes5_sl,R.mipmap.eyes6_sl};
    /**
     * Working state that process edits in place; mNowSpaceBotState always holds the snapshot last
     * pushed onto or restored from the history stack.
     */
    int[]sPaceBotstate={0,0,0,0,0};
    int[] mNowSpaceBotState=new int[5];
    /**
     * The bottom entry is the starting state. reBackLastState only pops while more than one entry
     * remains, so that entry is never removed.
     */
    Stack<int[]> mListHistory;
    Context mContext;
    View view;

    public SpaceBotImageCreation(Context context) {
        super(context);
        mContext = context;
        view = LayoutInflater.from(mContext).inflate(R.layout.view_spacebotcreation, null, false);
        addView(view);
        ButterKnife.bind(this, view);
        System.arraycopy(sPaceBotstate,0,mNowSpaceBotState,0,sPaceBotstate.length);
        mListHistory=new Stack<>();
        // Pushes the starting all-zero snapshot so the first undo has a state to go back to.
        mListHistory.push(mNowSpaceBotState);
    }

    public SpaceBotImageCreation(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        view = LayoutInflater.from(mContext).inflate(R.layout.view_spacebotcreation, null, false);
        addView(view);
        ButterKnife.bind(this, view);
        System.arraycopy(sPaceBotstate,0,mNowSpaceBotState,0,sPaceBotstate.length);
        mListHistory=new Stack<>();

        // Restores a saved state: draws it, copies it into the working array so later edits build
        // on it, and pushes it as the base entry of the history.
        if(AppInfo.getInstance().getImageCreationState()!=null){
            process(AppInfo.getInstance().getImageCreationState());
            System.arraycopy(AppInfo.getInstance().getImageCreationState(),0,sPaceBotstate,0,sPaceBotstate.length);
            mNowSpaceBotState=AppInfo.getInstance().getImageCreationState();
            mListHistory.push(mNowSpaceBotState);
        }else {
            mListHistory.push(mNowSpaceBotState);
        }
    }

    public void process(DecorateBean bean) {
        int index=bean.getChildIndex();
        int categoryIndex=bean.getCategory();
        // Category -1 zeroes every slot. Otherwise only one slot changes; for example, category 3
        // with index 2 turns {0,0,0,0,0} into {0,0,0,2,0}.
        if(categoryIndex==-1) Arrays.fill(sPaceBotstate,0); else sPaceBotstate[categoryIndex]=index;
        // A fresh array for each snapshot keeps earlier stack entries from changing when
        // sPaceBotstate is edited again.
        mNowSpaceBotState=new int[sPaceBotstate.length];
        System.arraycopy(sPaceBotstate,0,mNowSpaceBotState,0,sPaceBotstate.length);
        mListHistory.push(mNowSpaceBotState);
        switch (bean.getCategory()){
            case -1:
                mIvHead.setImageResource(headsDrawable[0]);
                mIvBody.setImageResource(bodyDrawable[0]);
                mIvLHand.setImageResource(lhandDrawable[0]);
                mIvRHand.setImageResource(rhandDrawable[0]);
                mIvShoes.setImageResource(shoesDrawable[0]);
                mIvEye.setImageResource(eyesDrawable[0]);
                break;
            case 0:
                mIvHead.setImageResource(headsDrawable[index]);
                break;
            case 1:
                mIvBody.setImageResource(bodyDrawable[index]);
                break;
            case 2:
                // Both hands read the same slot, so one index must be valid in both hand arrays.
                mIvLHand.setImageResource(lhandDrawable[index]);
                mIvRHand.setImageResource(rhandDrawable[index]);
                break;
            case 3:
                mIvShoes.setImageResource(shoesDrawable[index]);
                break;
            case 4:
                mIvEye.setImageResource(eyesDrawable[index]);
                break;
        }
    }

    /**
     * Redraws all six images from a full state, which needs at least five slots; slot 2 drives
     * both hands.
     */
    public void process(int[] stateArray){
        mIvHead.setImageResource(headsDrawable[stateArray[0]]);
        mIvBody.setImageResource(bodyDrawable[stateArray[1]]);
        mIvLHand.setImageResource(lhandDrawable[stateArray[2]]);
        mIvRHand.setImageResource(rhandDrawable[stateArray[2]]);
        mIvShoes.setImageResource(shoesDrawable[stateArray[3]]);
        mIvEye.setImageResource(eyesDrawable[stateArray[4]]);
    }

    /**
     * Returns the same array that sits on top of the history stack, so a caller who changes it
     * also changes the undo history.
     */
    public int[] getsPaceBotstate() {
        return mNowSpaceBotState;
    }

    public void reBackLastState() {
        // Pops the current snapshot, then peeks at the previous one without removing it, so that
        // one becomes the new top. For example, history [A, B] becomes [A] and A is drawn.
        if(mListHistory.size()>1){
            int[] arr=mListHistory.pop();
            LogUtils.d("栈内弹出的集合是"+ Arrays.toString(arr));
            arr=mListHistory.peek();
            mNowSpaceBotState=arr;
            System.arraycopy(arr,0,sPaceBotstate,0,sPaceBotstate.length);
            LogUtils.d("返回的状态是"+ Arrays.toString(arr));
            process(arr);
        }
    }

    public Bitmap getBitmap(){
        // Turning the cache off and on again drops any stale cache, so getDrawingCache renders the
        // images as they are now.
        this.setDrawingCacheEnabled(false);
        this.setDrawingCacheEnabled(true);
        return Bitmap.createBitmap(this.getDrawingCache());
    }
}
