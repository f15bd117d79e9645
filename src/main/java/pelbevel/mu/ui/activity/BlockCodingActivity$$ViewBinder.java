/*
 * Binds thirty-four views of the block-coding screen onto fields of a BlockCodingActivity, then
 * releases them. bind finds each view by its resource id under source, checks it against the
 * field's declared type and assigns it. unbind sets the same fields back to null. bind must run
 * after the activity's layout is in place, because every lookup is required. The fields hold views
 * only between a bind and the matching unbind.
 */
package pelbevel.mu.ui.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;
import pelbevel.mu.view.MissionIndexLayout;

/**
 * Generic over T, so one binder serves BlockCodingActivity and any subclass of it. It writes the
 * fields directly on the target, so those fields must be visible from this package and cannot be
 * private.
 */
public class BlockCodingActivity$$ViewBinder<T extends BlockCodingActivity> implements ButterKnife.ViewBinder<T>
{
    /**
     * Each statement pairs two calls. findRequiredView throws, naming the quoted field, when the
     * id is not found under source. castView throws when the found view is not of the cast type.
     * So a layout that no longer matches fails here at bind time, not later as a null or a class
     * cast error inside the activity.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        // The lookups do not depend on each other, so their order carries no meaning. If any line
        // throws, the method stops: the fields above it are already set and the ones below stay as
        // they were.
        target.mIvRun = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.activity_blockcoding_iv_run, "field \'mIvRun\'"), R.id.activity_blockcoding_iv_run, "field \'mIvRun\'"));
        // Each statement names the id twice, once for the lookup and once for the cast's error
        // text. Renaming an id means changing both places, and the description string as well if
        // the field is renamed.
        target.mWebView = ((WebView)finder.castView((View)finder.findRequiredView(source, R.id.activity_blockcoding_webview, "field \'mWebView\'"), R.id.activity_blockcoding_webview, "field \'mWebView\'"));
        target.mPb = ((ProgressBar)finder.castView((View)finder.findRequiredView(source, R.id.activity_blockcoding_progressbar, "field \'mPb\'"), R.id.activity_blockcoding_progressbar, "field \'mPb\'"));
        target.mIvNet = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.activity_blockcoding_iv_nonet, "field \'mIvNet\'"), R.id.activity_blockcoding_iv_nonet, "field \'mIvNet\'"));
        target.mTvNonet = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.activity_blockcoding_tv_nonet, "field \'mTvNonet\'"), R.id.activity_blockcoding_tv_nonet, "field \'mTvNonet\'"));
        target.mIvBackActivity = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.activity_blockcoding_iv_activity_back, "field \'mIvBackActivity\'"), R.id.activity_blockcoding_iv_activity_back, "field \'mIvBackActivity\'"));
        // MissionIndexLayout is a view class of this project. The element with this id in the
        // layout must be that class or a subclass, or the cast fails.
        target.missionIndexLayout = ((MissionIndexLayout)finder.castView((View)finder.findRequiredView(source, R.id.activity_blockcoding_indexlayout, "field \'missionIndexLayout\'"), R.id.activity_blockcoding_indexlayout, "field \'missionIndexLayout\'"));
        target.mIvGameBack = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.activity_blockcoding_iv_gameback, "field \'mIvGameBack\'"), R.id.activity_blockcoding_iv_gameback, "field \'mIvGameBack\'"));
        target.mIvConnectMode = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.activity_blockcoding_iv_connectmode, "field \'mIvConnectMode\'"), R.id.activity_blockcoding_iv_connectmode, "field \'mIvConnectMode\'"));
        target.mIvSave = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.activity_blockcoding_iv_save, "field \'mIvSave\'"), R.id.activity_blockcoding_iv_save, "field \'mIvSave\'"));
        target.mLayoutMessage = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.activity_blockcoding_layout_message, "field \'mLayoutMessage\'"), R.id.activity_blockcoding_layout_message, "field \'mLayoutMessage\'"));
        target.mTvMessageInfo = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.activity_blockcoding_layout_message_tv, "field \'mTvMessageInfo\'"), R.id.activity_blockcoding_layout_message_tv, "field \'mTvMessageInfo\'"));
        target.mIvMessageInfo = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.activity_blockcoding_layout_message_iv, "field \'mIvMessageInfo\'"), R.id.activity_blockcoding_layout_message_iv, "field \'mIvMessageInfo\'"));
        target.mIvLoad = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.activity_blockcoding_iv_load, "field \'mIvLoad\'"), R.id.activity_blockcoding_iv_load, "field \'mIvLoad\'"));
        target.mLayouttoolBar = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.activity_blockcoding_layout_toolbar, "field \'mLayouttoolBar\'"), R.id.activity_blockcoding_layout_toolbar, "field \'mLayouttoolBar\'"));
        target.mIvBg = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.activity_blockcoding_iv_bg, "field \'mIvBg\'"), R.id.activity_blockcoding_iv_bg, "field \'mIvBg\'"));
        target.mLayoutBg = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.activity_blockcoding_layout_bg, "field \'mLayoutBg\'"), R.id.activity_blockcoding_layout_bg, "field \'mLayoutBg\'"));
        // The cast follows the field's declared type, not its name. So the view with id
        // activity_blockcoding_layout_js must be an ImageView, and the same holds for mLayoutShare
        // and for mIvHelp, whose id is activity_blockcoding_layout_help.
        target.mLayoutJs = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.activity_blockcoding_layout_js, "field \'mLayoutJs\'"), R.id.activity_blockcoding_layout_js, "field \'mLayoutJs\'"));
        target.mLayoutTips = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.activity_blockcoding_layout_tips, "field \'mLayoutTips\'"), R.id.activity_blockcoding_layout_tips, "field \'mLayoutTips\'"));
        target.mLayoutShare = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.activity_blockcoding_layout_share, "field \'mLayoutShare\'"), R.id.activity_blockcoding_layout_share, "field \'mLayoutShare\'"));
        target.mLayoutComment = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.activity_blockcoding_layout_commit, "field \'mLayoutComment\'"), R.id.activity_blockcoding_layout_commit, "field \'mLayoutComment\'"));
        target.mLayoutMessage2 = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.activity_blockcoding_layout_message2, "field \'mLayoutMessage2\'"), R.id.activity_blockcoding_layout_message2, "field \'mLayoutMessage2\'"));
        target.mLayoutDrawer = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.activity_blockcoding_layout_drawer, "field \'mLayoutDrawer\'"), R.id.activity_blockcoding_layout_drawer, "field \'mLayoutDrawer\'"));
        // The DrawerLayout is looked up under source like every other child. source must therefore
        // be the activity or a view whose hierarchy contains the drawer itself, not a view inside
        // it.
        target.mDrawerLayoutMain = ((DrawerLayout)finder.castView((View)finder.findRequiredView(source, R.id.activity_blockcoding_layout_main, "field \'mDrawerLayoutMain\'"), R.id.activity_blockcoding_layout_main, "field \'mDrawerLayoutMain\'"));
        target.mLayoutPrompt = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.activity_blockcoding_layout_prompt, "field \'mLayoutPrompt\'"), R.id.activity_blockcoding_layout_prompt, "field \'mLayoutPrompt\'"));
        // These three ids, here and on the next two lines, use the activity_allrobot prefix rather
        // than activity_blockcoding. The block-coding layout must still contain views with these
        // ids, or bind throws at this line.
        target.mIvDoorLeft = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.activity_allrobot_iv_leftdoor, "field \'mIvDoorLeft\'"), R.id.activity_allrobot_iv_leftdoor, "field \'mIvDoorLeft\'"));
        target.mIvRightDoor01 = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.activity_allrobot_iv_rightdoor_01, "field \'mIvRightDoor01\'"), R.id.activity_allrobot_iv_rightdoor_01, "field \'mIvRightDoor01\'"));
        target.mIvRightDoor02 = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.activity_allrobot_iv_rightdoor_02, "field \'mIvRightDoor02\'"), R.id.activity_allrobot_iv_rightdoor_02, "field \'mIvRightDoor02\'"));
        target.mIvTri = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.activity_blockcoding_iv_tri, "field \'mIvTri\'"), R.id.activity_blockcoding_iv_tri, "field \'mIvTri\'"));
        target.mIvMission = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.activity_blockcoding_iv_mission, "field \'mIvMission\'"), R.id.activity_blockcoding_iv_mission, "field \'mIvMission\'"));
        target.mIvComment = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.activity_blockcoding_iv_comment, "field \'mIvComment\'"), R.id.activity_blockcoding_iv_comment, "field \'mIvComment\'"));
        target.mIvHelp = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.activity_blockcoding_layout_help, "field \'mIvHelp\'"), R.id.activity_blockcoding_layout_help, "field \'mIvHelp\'"));
        target.mLayoutMask = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.activity_blockcoding_layout_mask, "field \'mLayoutMask\'"), R.id.activity_blockcoding_layout_mask, "field \'mLayoutMask\'"));
        target.mLayoutBle = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.activity_blockcoding_layout_ble, "field \'mLayoutBle\'"), R.id.activity_blockcoding_layout_ble, "field \'mLayoutBle\'"));
    }

    /**
     * Clears every field that bind set, in the same order, so the target no longer holds these
     * views. After this call, any code in the activity that reads these fields gets null.
     */
    @Override
    public void unbind(T target)
    {
        target.mIvRun = null;
        target.mWebView = null;
        target.mPb = null;
        target.mIvNet = null;
        target.mTvNonet = null;
        target.mIvBackActivity = null;
        target.missionIndexLayout = null;
        target.mIvGameBack = null;
        target.mIvConnectMode = null;
        target.mIvSave = null;
        target.mLayoutMessage = null;
        target.mTvMessageInfo = null;
        target.mIvMessageInfo = null;
        target.mIvLoad = null;
        target.mLayouttoolBar = null;
        target.mIvBg = null;
        target.mLayoutBg = null;
        target.mLayoutJs = null;
        target.mLayoutTips = null;
        target.mLayoutShare = null;
        target.mLayoutComment = null;
        target.mLayoutMessage2 = null;
        target.mLayoutDrawer = null;
        target.mDrawerLayoutMain = null;
        target.mLayoutPrompt = null;
        target.mIvDoorLeft = null;
        target.mIvRightDoor01 = null;
        target.mIvRightDoor02 = null;
        target.mIvTri = null;
        target.mIvMission = null;
        target.mIvComment = null;
        target.mIvHelp = null;
        target.mLayoutMask = null;
        target.mLayoutBle = null;
    }
}
