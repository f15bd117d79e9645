/*
 * A share dialog base that hides the first child of its content row and picks its behaviour from
 * the language. For Chinese it registers three platforms and makes children 1 to 3 clickable: each
 * tap plays a sound, logs an analytics event, calls showInCN with the index and closes the dialog.
 * Otherwise it calls showInUs for the subclass to handle. The close icon closes through the
 * parent's dismiss, which plays the click sound.
 */
package pelbevel.mu.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

import java.util.ArrayList;

import pelbevel.mu.R;
import pelbevel.mu.listener.SocialShareListener;
import pelbevel.mu.utils.GetLanguageUtils;
import pelbevel.mu.utils.SoundPoolUtils;

public abstract class BaseDialogShareFragment extends BaseDialogFragment {

    @Bind(R.id.dialog_share_layout_content)
    LinearLayout mContentLayout;
    @Bind(R.id.dialog_share_iv1)
    ImageView mIv1;
    @Bind(R.id.dialog_share_iv2)
    ImageView mIv2;
    @Bind(R.id.dialog_share_iv3)
    ImageView mIv3;
    @Bind(R.id.dialog_share_tv1)
    TextView mTv1;
    @Bind(R.id.dialog_share_tv2)
    TextView mTv2;
    @Bind(R.id.dialog_share_tv3)
    TextView mTv3;

    SoundPoolUtils soundPoolUtils;
    /**
     * Only created in the Chinese branch; it stays null otherwise.
     */
    SocialShareListener socialShareListener;
    //支持平台
    public ArrayList<SnsPlatform> platforms =  new ArrayList<>();

    @Override
    void initLogic() {
        super.initLogic();

        // Cached here because the overridden soundPlay uses this instance.
        soundPoolUtils = SoundPoolUtils.getInstance(mContext);
        mContentLayout.getChildAt(0).setVisibility(View.GONE);
        if(GetLanguageUtils.isZh(mContext)){

            socialShareListener = new SocialShareListener(mContext); //分享监听
            platforms.add(SHARE_MEDIA.QQ.toSnsPlatform());
            platforms.add(SHARE_MEDIA.WEIXIN.toSnsPlatform());
            platforms.add(SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform());

            for (int i = 0,leng = platforms.size(); i < leng; i++) {  // 平台
                int finalI = i;
                // Children are offset by one because child 0 is hidden, so the layout needs at
                // least four children.
                mContentLayout.getChildAt(i + 1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        soundPlay();
                        // Indexes follow the order the platforms were added: 0 QQ, 1 WEIXIN, 2
                        // WEIXIN_CIRCLE.
                        if (finalI == 0){
                            MobclickAgent.onEvent(mContext, "Click_Event_MakerTest_Show_QQ");
                        } else if (finalI == 1){
                            MobclickAgent.onEvent(mContext, "Click_Event_MakerTest_Show_WEIXIN");
                        } else {
                            MobclickAgent.onEvent(mContext, "Click_Event_MakerTest_Show_WEIXIN_PENGYOUQUAN");
                        }
                        showInCN(finalI);
                        // Calls the dialog directly instead of the overridden dismiss, so the
                        // sound from the tap is not played a second time.
                        mAlertDialog.dismiss();
                    }
                });
            }
        } else {
            showInUs();
        }

    }

    @Override
    protected int getContentId() {
        return R.layout.dialog_share;
    }

    @OnClick(R.id.dialog_share_iv_close)
    void dissmiss() {
        dismiss();
    }

    @Override
    void initView() {
        super.initView();
    }

    protected abstract void showInCN(int pos);

    protected abstract void showInUs();

    @Override
    void soundPlay() {
        soundPoolUtils.play();
    }


}
