/*
 * A character-dressing screen in which five category tabs (head, body, hand, shoes, face) choose
 * which drawable array fills a content strip with thumbnails. Tapping a thumbnail sends a
 * DecorateBean carrying its category and position to the SpaceBotImageCreation view and appends
 * the view's new state to a history list. Toolbar buttons share the view's bitmap, undo, leave,
 * open the connection dialog or show skins, while the triangle slides the toolbar in and out.
 * onCreateView must run first because it binds views, builds the animators and fills mList and
 * mViewsList in matching order, so index k always means the same category in both. When the
 * fragment is destroyed, it notifies an optional listener and saves the current state to AppInfo.
 */
package pelbevel.mu.ui.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import pelbevel.mu.R;
import pelbevel.mu.bean.DecorateBean;
import pelbevel.mu.listener.OnDialogDissMissListener;
import pelbevel.mu.model.AppInfo;
import pelbevel.mu.model.ConnectedStateInfo;
import pelbevel.mu.utils.ScreenUtils;
import pelbevel.mu.utils.SoundPoolUtils;
import pelbevel.mu.view.DecorateImageView;
import pelbevel.mu.view.SpaceBotImageCreation;

public class ImageCreationFragment extends Fragment{
    /**
     * Created once per view creation and reused; its dismiss callback refreshes the connection
     * icon.
     */
    ConnectionFragment connectionFragment;

    @Bind(R.id.fragment_imagecreation_iv_body1)
    ImageView mIvBody1;
    @Bind(R.id.fragment_imagecreation_iv_hand1)
    ImageView mIvHand1;
    @Bind(R.id.fragment_imagecreation_iv_head1)
    ImageView mIvHead1;
    @Bind(R.id.fragment_imagecreation_iv_shoes1)
    ImageView mIvShoes1;
    @Bind(R.id.fragment_imagecreation_iv_face1)
    ImageView mIvFaces1;


    //工具栏是否已收起
    boolean isToolBarClosed;

    /**
     * Slides the toolbar right by 165 dp; start closes it and reverse brings it back.
     */
    ObjectAnimator objectAnimator;
    /**
     * Endless side-to-side wobble of the triangle, cancelled in onDestroyView.
     */
    ObjectAnimator objectAnimator1;
    /**
     * Collapses the content root horizontally from full width to zero; reverse reopens it.
     */
    ObjectAnimator objectAnimator2;
    Context mContext;
    //存放装饰素材
    List<int[]> mList;
    /**
     * Each entry is a snapshot from the bot view, seeded with its initial state and then appended
     * after every decoration pick.
     */
    List<int[]> mListHistory;

    View view;
    /**
     * Toolbar translationX read right after inflation, used as the open position of the slide.
     */
    float mStartX;
    @Bind(R.id.dialog_imagecreation_layout_run)
    RelativeLayout mLayoutRun;
    @Bind(R.id.dialog_imagecreation_layout_reback)
    RelativeLayout mLayoutReBack;
    @Bind(R.id.dialog_imagecreation_layout_quit)
    RelativeLayout mLayoutQuit;
    @Bind(R.id.dialog_imagecreation_layout_ble)
    RelativeLayout mLayoutBle;
    @Bind(R.id.dialog_imagecreation_iv_tri)
    ImageView mIvtri;
    @Bind(R.id.fragment_imagecreation_layout_main)
    RelativeLayout mLayoutMain;
    @Bind(R.id.dialog_imagecreation_layout_toolbar)
    LinearLayout mLayoutToolBar;
    @Bind(R.id.fragment_imagecreation_layout_content)
    LinearLayout mLayoutContent;
    @Bind(R.id.fragment_imagecreation_layout_content_father)
    LinearLayout mLayoutContentRoot;
    @Bind(R.id.fragment_imagecreation_layout_menu)
    LinearLayout mLayoutMenu;
    @Bind(R.id.fragment_imagecreation_layout_body)
    RelativeLayout mLayoutBody;
    @Bind(R.id.fragment_imagecreation_layout_hand)
    RelativeLayout mLayoutHand;
    @Bind(R.id.fragment_imagecreation_layout_head)
    RelativeLayout mLayoutHead;
    @Bind(R.id.fragment_imagecreation_layout_faces)
    RelativeLayout mLayoutFace;
    @Bind(R.id.fragment_imagecreation_layout_shoes)
    RelativeLayout mLayoutShoes;
    @Bind(R.id.fragment_imagecreation_iv_spacebot)
    SpaceBotImageCreation spaceBotImageCreation;

    @Bind(R.id.dialog_imagecreation_iv_ble1)
    ImageView mIvBle1;
    @Bind(R.id.dialog_imagecreation_iv_run)
    ImageView mIvShow;
    @Bind(R.id.dialog_imagecreation_iv_save)
    ImageView mIvSave;

    int index;

    /**
     * Played for toolbar buttons and thumbnail taps, while soundPoolUtils plays on category
     * switches; both come from SoundPoolUtils.getInstance with the same context.
     */
    SoundPoolUtils mSoundPoolUtils;
    SoundPoolUtils soundPoolUtils;


    /**
     * Each array is one category's choices, and an entry's position becomes the DecorateBean child
     * index, so reordering entries changes which image an index refers to.
     */
    int headsDrawable[]={R.mipmap.head1,
            R.mipmap.head_bajie,
            R.mipmap.head_chungirl,
            R.mipmap.head_shasen,
            R.mipmap.head_tangsen,
            R.mipmap.head_wukong,
            R.mipmap.head2,
            R.mipmap.head3,
            R.mipmap.head4,
            R.mipmap.head5,
            R.mipmap.head6

    };
    int bodyDrawable[]={
            R.mipmap.body1,
            R.mipmap.body_bajie,
            R.mipmap.body_chun,
            R.mipmap.body_chungirl,
            R.mipmap.body_shasen,
            R.mipmap.body_tangsen,
            R.mipmap.body_wukong,
            R.mipmap.body2,
            R.mipmap.body3,
            R.mipmap.body4
    };

    int lhandDrawable[]={
            R.mipmap.lhand1,
            R.mipmap.lhand_bajie,
            R.mipmap.lhand_chun,
            R.mipmap.lhand_shasen,
            R.mipmap.lhand_tangsen,
            R.mipmap.lhand_wukong,
            R.mipmap.lhand2,
            R.mipmap.lhand3,
            R.mipmap.lhand4,

    };

    int rhandDrawable[]={
            R.mipmap.rhand1,
            R.mipmap.rhand2,
            R.mipmap.rhand3,
            R.mipmap.rhand4,
    };
    int shoesDrawable[]={
            R.mipmap.shoes1,
            R.mipmap.shoes_bajie,
            R.mipmap.shoes_chun,
            R.mipmap.shoes_chungirl,
            R.mipmap.shoes_tangsen,
            R.mipmap.shoes_wukong,
            R.mipmap.shoes2,
            R.mipmap.shoes3,
            R.mipmap.shoes4,
            R.mipmap.shoes5
    };
    int eyesDrawable[]={R.mipmap.eyes,
            R.mipmap.eyes2,
            R.mipmap.eyes3,
            R.mipmap.eyes4,
            R.mipmap.eyes5,
            R.mipmap.eyes6,

    };
    /**
     * This is the array used for the face category (13 entries).
     */
    int eyesDrawable1[]={R.mipmap.eyes,
            R.mipmap.eyes_bajie_sl,
            R.mipmap.eyes_shasen_sl,
            R.mipmap.eyes_tangsen_sl,
            R.mipmap.eyes_wukong_sl,
            R.mipmap.eyes2_sl,
            R.mipmap.eyes3_sl,
            R.mipmap.eyes4_sl,
            R.mipmap.eyes5_sl,
            R.mipmap.eyes6_sl,
            R.mipmap.eyes7_sl,
            R.mipmap.eyes8_sl,
            R.mipmap.eyes9_sl,
    };

    /**
     * Tab indicator images in the same order as mList, so mViewsList.get(k) highlights the
     * category whose array is mList.get(k).
     */
    List<ImageView> mViewsList;
    /**
     * Starts true because the strip is shown expanded; onClick collapses it and initView reopens
     * it.
     */
    boolean isContentOpened=true;

    @OnClick(R.id.fragment_imagecreation_layout_body)
    void clickOnBody(){
        MobclickAgent.onEvent(mContext,"Click_Event_ImageCreation_Body");
        initView(1);
    }

    @OnClick(R.id.fragment_imagecreation_layout_hand)
    void clickOnHand(){
        MobclickAgent.onEvent(mContext,"Click_Event_ImageCreation_Hand");
        initView(2);
    }
    @OnClick(R.id.fragment_imagecreation_layout_head)
    void clickOnHead(){
        MobclickAgent.onEvent(mContext,"Click_Event_ImageCreation_Head");
        initView(0);
    }
    @OnClick(R.id.fragment_imagecreation_layout_faces)
    void clickOnFace(){
        MobclickAgent.onEvent(mContext,"Click_Event_ImageCreation_Face");
        initView(4);
    }
    @OnClick(R.id.fragment_imagecreation_layout_shoes)
    void clickOnShoes(){
        MobclickAgent.onEvent(mContext,"Click_Event_ImageCreation_Shoes");
        initView(3);
    }

    @OnClick(R.id.dialog_imagecreation_layout_run)
    void onPlay(){
        MobclickAgent.onEvent(mContext,"Click_Event_ImageCreation_Show");
        Bitmap bitmap=spaceBotImageCreation.getBitmap();
        ShareImageCreationFragment shareImageCreationFragment=new ShareImageCreationFragment();
        shareImageCreationFragment.show(getActivity().getSupportFragmentManager(),"ShareImageCreationFragment");
        shareImageCreationFragment.setBitmap(bitmap);
    }

    @OnClick(R.id.dialog_imagecreation_layout_reback)
    void onReBack(){
        mSoundPoolUtils.play();
        spaceBotImageCreation.reBackLastState();
    }
    @OnClick(R.id.dialog_imagecreation_layout_quit)
    void onQuit(){
        mSoundPoolUtils.play();
        getActivity().getSupportFragmentManager().popBackStack();
    }
    @OnClick(R.id.dialog_imagecreation_layout_ble)
    void onBle(){
        mSoundPoolUtils.play();
        if(!connectionFragment.isAdded()) {
            connectionFragment.show(getActivity().getSupportFragmentManager(), "connectionFragment");
        }
    }

    @OnClick(R.id.dialog_imagecreation_layout_skinshow)
    void showSkin(){
        mSoundPoolUtils.play();
        SkinShowFragment skinShowFragment=new SkinShowFragment();
        skinShowFragment.show(getActivity().getSupportFragmentManager(),"SkinShowFragment");
    }

    @OnClick(R.id.dialog_imagecreation_iv_tri)
    void onTriClick(){
        //点击触发事件的同时触发播放以及旋转效果
        mSoundPoolUtils.play();
        if(isToolBarClosed){
            mIvtri.animate().rotation(00);
            isToolBarClosed=false;
            objectAnimator.reverse();
        }else{
            mIvtri.animate().rotation(180);
            isToolBarClosed=true;
            objectAnimator.start();
        }
    }

    OnDialogDissMissListener onDialogDissMissListener;

    @OnClick(R.id.fragment_imagecreation_layout_main)
    void onClick(){
        if(isContentOpened) {
            for(ImageView imageView:mViewsList){
                imageView.setActivated(false);
            }
            objectAnimator2.start();
            isContentOpened=false;
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState){
        mContext=getContext();
        view= LayoutInflater.from(mContext).inflate(R.layout.fragment_imagecreation,null,false);
        ButterKnife.bind(this,view);
        // Read before any animation runs, so this is the layout's own translationX.
        mStartX=mLayoutToolBar.getTranslationX();
        // 165 is in dp and is multiplied by density to give pixels; at density 2 the toolbar moves
        // 330 px.
        objectAnimator=ObjectAnimator.ofFloat(mLayoutToolBar,"translationX",mStartX,mStartX+ScreenUtils.getScreenDensity(mContext)*165);

        connectionFragment=new ConnectionFragment();
        connectionFragment.setOnDialogDissMissListener(new OnDialogDissMissListener() {
            @Override
            public void dialogDissmiss() {
                initBleState();
            }
        });
        //初始化音效
        mSoundPoolUtils=SoundPoolUtils.getInstance(mContext);
        //设置平移动画
        float mIvTri=mIvtri.getTranslationX();
        // Oscillates 5 px either side of the triangle's start, 300 ms per pass, reversing forever.
        objectAnimator1=ObjectAnimator.ofFloat(mIvtri,"translationX",mIvTri-5,mIvTri+5);
        objectAnimator1.setDuration(300);
        //设置重复模式
        objectAnimator1.setRepeatMode(ObjectAnimator.REVERSE);
        //设置重复的次数
        objectAnimator1.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator1.start();

        //设置菜单动画
        objectAnimator2=ObjectAnimator.ofFloat(mLayoutContentRoot,"scaleX",1,0);
        objectAnimator2.setDuration(300);
        // A pivot at the top-left corner makes the scaleX collapse shrink toward the left edge.
        mLayoutContentRoot.setPivotX(0);
        mLayoutContentRoot.setPivotY(0);
        //初始化音效
        soundPoolUtils=SoundPoolUtils.getInstance(mContext);


        mListHistory=new ArrayList<>();
        // The first history entry is the state before any decoration is chosen.
        mListHistory.add(spaceBotImageCreation.getsPaceBotstate());
        // Must follow binding and animator setup: initSomething calls initView, which uses bound
        // views, soundPoolUtils and objectAnimator2.
        initSomething();
        //初始化蓝牙状态
        initBleState();
        return view;
    }

    private void initSomething() {
        // mList and mViewsList are filled in the same category order so that one index addresses
        // both.
        mList=new ArrayList<>();
        mList.add(headsDrawable);
        mList.add(bodyDrawable);
        mList.add(lhandDrawable);
        mList.add(shoesDrawable);
        mList.add(eyesDrawable1);

        mViewsList=new ArrayList<>();
        mViewsList.add(mIvHead1);
        mViewsList.add(mIvBody1);
        mViewsList.add(mIvHand1);
        mViewsList.add(mIvShoes1);
        mViewsList.add(mIvFaces1);

        // Opens with the head category selected.
        initView(0);
    }

    private void initBleState() {
        // The device model is checked first, so if both a device model and a USB device are set,
        // the Bluetooth-on icon wins; the USB icon appears only when there is no device model.
        if(ConnectedStateInfo.getInstance().getmConnectedDeviceModel()==null&&ConnectedStateInfo.getInstance().getmUsbDevice()==null){
            mIvBle1.setImageResource(R.mipmap.bluetooth_off);
        }else if(ConnectedStateInfo.getInstance().getmConnectedDeviceModel()!=null){
            mIvBle1.setImageResource(R.mipmap.bluetooth_on);
        }else if(ConnectedStateInfo.getInstance().getmUsbDevice()!=null){
            mIvBle1.setImageResource(R.drawable.drawableusb);
            // This call replaces the image set on the line before, so the mipmap icon is what
            // shows.
            mIvBle1.setImageResource(R.mipmap.usb);
        }
    }

    private void initView(int index){
        // Choosing a category while the strip is collapsed reverses the collapse animation first.
        if(!isContentOpened) {
            objectAnimator2.reverse();
            isContentOpened=true;
        }
        soundPoolUtils.play();
        // The strip is rebuilt from scratch on each category switch.
        mLayoutContent.removeAllViews();


        //选中对应的指示按钮
        for(int i=0;i<mViewsList.size();i++){
            mViewsList.get(i).setActivated(false);
        }
        mViewsList.get(index).setActivated(true);

        int[] items=mList.get(index);
        // Every entry adds a thumbnail followed by a spacer; for the face category (13 images),
        // the strip ends up with 26 children.
        for(int i=0;i<items.length;i++){
            final DecorateImageView decorateImageView=new DecorateImageView(mContext);
            decorateImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            //  设置图片
            Glide.with(mContext).load(items[i]).into(decorateImageView);
            DecorateBean decorateBean=new DecorateBean();
            decorateBean.setCategory(index);
            decorateBean.setChildIndex(i);
            decorateImageView.setDecorateBean(decorateBean);
            mLayoutContent.addView(decorateImageView);
            // Layout params are read after addView because the container assigns default params
            // there, and only then can the size be set to 100 dp square.
            ViewGroup.LayoutParams layoutParams=decorateImageView.getLayoutParams();
            layoutParams.height=(int)(100*ScreenUtils.getScreenDensity(mContext));
            layoutParams.width=(int)(100*ScreenUtils.getScreenDensity(mContext));
            decorateImageView.setLayoutParams(layoutParams);
            decorateImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //播放对应的音效
                    mSoundPoolUtils.play();
                    //设置装饰；
                    spaceBotImageCreation.process(decorateImageView.getDecorateBean());
                    //记录当前状态
                    mListHistory.add(spaceBotImageCreation.getsPaceBotstate());
                }
            });

            TextView textView=new TextView(mContext);
            // The spacer is a text view holding two spaces, and its size at this text size sets
            // the gap between thumbnails.
            textView.setTextSize(10*ScreenUtils.getScreenDensity(mContext));
            textView.setText("  ");
            mLayoutContent.addView(textView);
        }
    }

    /**
     * The listener is stored here and called from onDestroy.
     */
    public void setOnDialogDissMissListener(OnDialogDissMissListener onDialogDissMissListener) {
        this.onDialogDissMissListener = onDialogDissMissListener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The wobble repeats forever, so it is cancelled here to stop it from updating the
        // triangle once the view is gone.
        objectAnimator1.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is notified before the bot view's final state is stored in AppInfo.
        if(onDialogDissMissListener!=null){
            onDialogDissMissListener.dialogDissmiss();
        }
        AppInfo.getInstance().setImageCreationState(spaceBotImageCreation.getsPaceBotstate());
    }

    @OnClick(R.id.fragment_imagecreation_layout_menu)
    void onMenuClick(){}
}
