/*
 * A LinearLayout list item that shows a project image, a name and a formatted update time. Only
 * the one-argument constructor inflates the layout and binds the views. The other constructors
 * leave the three view fields null, so setDataBean needs an instance built the first way. The
 * image is a local drawable picked by device language and by the Integer tag stored under
 * R.id.tag_first, which must be set before setDataBean is called.
 */
package pelbevel.mu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import pelbevel.mu.R;
import pelbevel.mu.bean.ContentListBean;
import pelbevel.mu.utils.GetLanguageUtils;
import pelbevel.mu.utils.ScreenUtils;
import pelbevel.mu.utils.StringUtils;

public class SuggestItemProject extends LinearLayout {
    Context mContext;
    /**
     * The two arrays differ in length (3 vs 2), so a tag index that is valid for Chinese may be
     * out of range for English.
     */
    int[] drawableIdCN={R.mipmap.showskin_cn,R.mipmap.wechat, R.mipmap.video};
    int[] drawableIdEn={R.mipmap.showskin_en,R.mipmap.mf_en};
    @Bind(R.id.item_suggestproject_iv)
    ImageView mIvProject;
    @Bind(R.id.item_suggestproject_tv_name)
    TextView mTvName;
    @Bind(R.id.item_suggestproject_tv_des)
    TextView mTvDes;

    public SuggestItemProject(Context context) {
        super(context);
        this.mContext=context;
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_suggestproject, null, false);
        ButterKnife.bind(this, view);
        addView(view);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public SuggestItemProject(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext=context;
    }

    public SuggestItemProject(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext=context;
    }

    public void setDataBean(ContentListBean.DataBean bean) {

        // Width is half the screen minus 60dp, and height keeps a 64:36 ratio. For example, on a
        // 1080px screen at density 3: 540 − 180 = 360 wide, 202 high.
        int width = (int) (ScreenUtils.getScreenWidth(mContext)/2-60* ScreenUtils.getScreenDensity(mContext));
        int height = (int) (width * 36.0 / 64.0);
        if (GetLanguageUtils.getInstance().isChinese(mContext)) {
            // The tag is unboxed from an Integer, so it must be set to a non-null Integer before
            // this call.
            Picasso.with(mContext).load(drawableIdCN[(Integer) getTag(R.id.tag_first)]).resize( width,height).centerCrop() .into(mIvProject);
        } else {
            Picasso.with(mContext).load(drawableIdEn[(Integer) getTag(R.id.tag_first)]).resize( width,height).centerCrop().into(mIvProject);
        }
        mTvName.setText(bean.getName());
        // Shows the bean's update time, formatted by StringUtils.toDateTime, under the name.
        mTvDes.setText(StringUtils.toDateTime(bean.getUpdateTime()));
    }
}
