/*
 * A panel tile that inflates an icon, a title and a background layout into itself, switches that
 * layout's background between activated and idle, and carries the command it stands for. The image
 * setters also build a ViewCharaterBean recording the icon, title and hex command. A command is
 * either a fixed hex string or comes from an attached generator; setCommadClass sets isSwitch or
 * isTwoCommadView from the generator's type, and the two command getters use those flags to choose
 * the source.
 */
package pelbevel.mu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import pelbevel.mu.R;
import pelbevel.mu.bean.ViewCharaterBean;
import pelbevel.mu.utils.GenerCommandUtils;
import pelbevel.mu.utils.LogUtils;

public class PannelEditView extends RelativeLayout {
    @Bind(R.id.iv_1)
    ImageView mIv1;
    @Bind(R.id.tv1)
    TextView mTv1;
    @Bind(R.id.bt_1)
    RelativeLayout mLayout;
    /**
     * Read from the styled attributes (default true) in the XML constructors; the plain
     * constructor leaves it false, so instances built in code hide the title.
     */
    boolean isTextViewVisible;
    ViewCharaterBean viewCharacter;
    String mCommandHex;
    public boolean isSwitch;
    public boolean isTwoCommadView;
    Context mContext;
    BitmapDrawable bitmapDrawable;
    GenerCommandUtils.CommadClass commadClass;
    public boolean isEmpty;//是否为空命令;

    public PannelEditView(Context context) {
        super(context);
        this.mContext = context;
        addView();

    }

    public PannelEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PannelEditView);
        isTextViewVisible = typedArray.getBoolean(0, true);
        typedArray.recycle();
        addView();
    }

    public PannelEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PannelEditView);
        isTextViewVisible = typedArray.getBoolean(0, true);
        typedArray.recycle();
        addView();
    }

    public void addView() {
        // Inflated without a parent, bound to this view's fields, then added as the child; binding
        // must come before the visibility check because mTv1 is null until then.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_panelview, null, false);
        ButterKnife.bind(PannelEditView.this, view);
        addView(view);
        setGravity(Gravity.CENTER);
        if (!isTextViewVisible) mTv1.setVisibility(GONE);
    }


    public void setImageAndTitle(int resID, int stringID) {
        mIv1.setImageResource(resID);
        mTv1.setText(stringID);
        // A fresh bean replaces any earlier one, so a hex command stored before this call is not
        // carried over.
        viewCharacter = new ViewCharaterBean();
        viewCharacter.setResID(resID);
        viewCharacter.setStringID(stringID);

    }


    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        mLayout.setActivated(activated);
        if (activated) {
            //设置激活效果
           mLayout.setBackgroundResource(R.mipmap.control_button_m_selected);
        } else {
            //非激活状体

            mLayout.setBackgroundResource(R.drawable.button_remotecontrol_m);
        }
    }


    public void setImageResource(int resId) {
        mIv1.setImageResource(resId);
        viewCharacter = new ViewCharaterBean();
        viewCharacter.setResID(resId);
        // With no title given, the image id also fills the bean's string id.
        viewCharacter.setStringID(resId);


    }


    /**
     * viewCharacter must already exist, created by setImageAndTitle, setImageResource or
     * setViewCharacter, since the command is copied into it.
     */
    public void setmCommandHex(String mCommandHex) {
        this.mCommandHex = mCommandHex;
        viewCharacter.setHexCommand(mCommandHex);
    }

    /**
     * An attached generator takes precedence over the stored hex string; with none, the value
     * given to setmCommandHex is returned.
     */
    public String getmCommandHex() {
        if (commadClass != null) {
            return commadClass.generateCommand();
        }
        return mCommandHex;
    }

    /**
     * When either flag is set, commadClass is cast to TwoCommadClass for its second command;
     * otherwise the same stored hex string as the first command is returned.
     */
    public String getmSecondCommandHex() {
        if (isTwoCommadView || isSwitch) {
            GenerCommandUtils.TwoCommadClass twoCommadClass = (GenerCommandUtils.TwoCommadClass) commadClass;
            return twoCommadClass.generateCommand2();
        }
        return mCommandHex;
    }

    public void setImageDrawable(BitmapDrawable imageDrawable) {
        mIv1.setImageDrawable(imageDrawable);
        bitmapDrawable = imageDrawable;
        LogUtils.d("setImageDrawable");
    }

    public BitmapDrawable getBitmapDrawable() {
        LogUtils.d("getBitmapDrawable");
        return bitmapDrawable;
    }


    /**
     * Backgrounds go to the inner layout once it is bound; one set earlier by the base
     * constructor goes to this view.
     */
    @Override
    public void setBackground(Drawable background) {
        if (mLayout == null) {
            super.setBackground(background);
            return;
        }
        mLayout.setBackground(background);
    }

    public ViewCharaterBean getViewCharacter() {
        return viewCharacter;
    }

    public void setViewCharacter(ViewCharaterBean viewCharacter) {
        this.viewCharacter = viewCharacter;
    }

    /**
     * Both flags are cleared first, so a null or plain generator leaves them false; the switch
     * type is checked first, so a generator matching both types sets only isSwitch.
     */
    public void setCommadClass(GenerCommandUtils.CommadClass commadClass) {
        this.commadClass = commadClass;
        isSwitch = false;
        isTwoCommadView = false;
        if (commadClass != null) {
            if (commadClass instanceof GenerCommandUtils.SwithchCommadClass) {
                isSwitch = true;
            } else if (commadClass instanceof GenerCommandUtils.TwoCommadClass) {
                isTwoCommadView = true;
            }
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }


    public void setIsEmptyCommand(boolean isEmptyCommand) {
        isEmpty = isEmptyCommand;
    }
}
