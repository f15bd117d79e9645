/*
 * Dialog that runs a ten-question quiz, scores the answers and shows one of three result types.
 * initDate turns each question's string array and the hard-coded score table into
 * TestMakerViewBean pages for MakerTestPagerView. start swaps the intro for the pager, and donext
 * checks that an option is picked, totals the score and advances. On the last question it calls
 * showTestResult, which saves the score in shared preferences. initView reads that saved score
 * back, so a reopened dialog jumps straight to the result. Once isShowResult is set, the next
 * button snapshots the result layout into a bitmap for ShowMakerTestResultDialogFragment.
 */
package pelbevel.mu.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.ArrayRes;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import pelbevel.mu.R;
import pelbevel.mu.bean.TestMakerScore;
import pelbevel.mu.bean.TestMakerViewBean;
import pelbevel.mu.utils.GetLanguageUtils;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.ScreenUtils;
import pelbevel.mu.utils.SharedPreferenceUtil;
import pelbevel.mu.utils.ToastUtil;
import pelbevel.mu.view.MakerTestPagerView;

public class MakerTestDialogFragment extends BaseDialogFragment {
    @Bind(R.id.dialogfragment_makertest_tv_content)
    TextView mTvContent;
    @Bind(R.id.dialogfragment_makertest_tv_start)
    TextView mTvStart;
    @Bind(R.id.dialogfragment_makertest_tv_no)
    TextView mTvNo;
    @Bind(R.id.dialogfragment_makertest_scrollview)
    ScrollView scrollView;
    @Bind(R.id.dialogfragment_makertest_makertestpageview)
    MakerTestPagerView makerTestPagerView;
    @Bind(R.id.dialog_fragment_layout_title)
    RelativeLayout mLayoutTitle;
    @Bind(R.id.dialogfragment_makertest_tv_next)
    TextView mTvNext;
    @Bind(R.id.dialogfragment_makertest_layout_button)
    LinearLayout mLayoutButton;
    @Bind(R.id.dialogfragment_makertest_layout_showresult)
    LinearLayout mLauoutResult;
    @Bind(R.id.dialogfragment_makertest_tv_result)
    TextView mTvResult;
    @Bind(R.id.dialogfragment_makertest_tv_result_content)
    TextView mTvResultContent;
    @Bind(R.id.dialogfragment_makertest_iv)
    ImageView mIvMaker;
    @Bind(R.id.dialog_fragment_layout_main)
    RelativeLayout mLayoutMain;
    /**
     * Set only by showTestResult; switches donext from quiz navigation to opening the result
     * dialog.
     */
    boolean isShowResult;

    @Override
    protected int getContentId() {

        // Gives the screen width in dp; for example 1080 px at density 3.0 is 360 dp, which picks
        // the big layout.
        float width = ScreenUtils.getScreenWidth(mContext) / ScreenUtils.getScreenDensity(mContext);

        LogUtils.d("111" + ScreenUtils.getScreenWidth(mContext) / ScreenUtils.getScreenDensity(mContext));
        // Only screens wider than 620 dp get the regular layout; every narrower screen gets the
        // big one.
        if (width > 620) {
            return R.layout.dialogfragment_makertest;
        } else {
            return R.layout.dialogfragment_makertest_big;
        }


    }

    @Override
    void initWidget() {
        super.initWidget();

    }

    @Override
    void initView() {
        super.initView();
        // The pager and next button stay hidden until start is clicked or a saved result is shown.
        makerTestPagerView.setVisibility(View.GONE);
        mTvNext.setVisibility(View.GONE);

        // The value under "Maker Test" is whatever showTestResult last wrote via score.toString(),
        // so TestMakerScore's String constructor must accept that form.
        String savedScore = SharedPreferenceUtil.getInstance(mContext).getString("Maker Test", "");
        LogUtils.d("存储的分数是" + savedScore);
        // With a saved score, the intro, buttons and title are hidden and the result shows at
        // once. The share label set after showTestResult replaces the showresult label it set.
        if (!TextUtils.isEmpty(savedScore)) {
            TestMakerScore score = new TestMakerScore(savedScore);
            showTestResult(score);
            mTvNext.setVisibility(View.VISIBLE);
            mLayoutButton.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            mLayoutTitle.setVisibility(View.GONE);
            //设置分享按钮
            mTvNext.setText(R.string.share);

        }

    }

    @Override
    void initLogic() {
        //文字设置不同的颜色
        String s = getString(R.string.makertest);// 需要更改颜色的字符串
        // The spans cover substrings found by indexOf, so the markers below must exist in the
        // localized makertest string.
        SpannableString spannableString = new SpannableString(s);

        if (!GetLanguageUtils.isZh(mContext)) {
            // For the English text, the first span runs from "after" to five characters past the
            // start of "time": the four letters of the word plus one more.
            int afterStart = s.indexOf("after");
            int timeend = s.indexOf("time");
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fd7e4c")), afterStart, timeend + 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            int start = s.indexOf("only");
            // The second span starts at "only" and covers ten characters, the word plus the six
            // after it.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fd7e4c")), start, start + 10, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            mTvContent.setText(spannableString);
        } else {
            // For Chinese text, the first span ends two characters after its end marker, which is
            // the marker's own length, and the second span covers six characters from its start
            // marker.
            int afterStart = s.indexOf("在熟悉");
            int timeend = s.indexOf("间后");
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fd7e4c")), afterStart, timeend + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            int start = s.indexOf("仅可");
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fd7e4c")), start, start + 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            mTvContent.setText(spannableString);
        }


    }

    @Override
    @SuppressLint("ResourceType")
    void initDate() {
        super.initDate();
        // mList is rebuilt here and then filled by getMakerTestScoreBean, so that method must not
        // run before this point.
        mList = new ArrayList<>();
        // Index j of mResId matches the case j below, so each question gets the score row written
        // for it.
        for (int j = 0; j < mResId.length; j++) {
            MakerTestViewIndex testBean = new MakerTestViewIndex();
            List<TestMakerScore> makerScores = new ArrayList<TestMakerScore>();
            testBean.setResId(mResId[j]);
            // Each case lists one TestMakerScore per answer option, in option order; questions 0,
            // 6 and 8 give every option all-zero scores.
            switch (j) {
                case 0:
                    makerScores.add(new TestMakerScore(0, 0, 0));
                    makerScores.add(new TestMakerScore(0, 0, 0));
                    makerScores.add(new TestMakerScore(0, 0, 0));
                    makerScores.add(new TestMakerScore(0, 0, 0));
                    break;
                case 1:
                    makerScores.add(new TestMakerScore(10, 30, 50));
                    makerScores.add(new TestMakerScore(10, 40, 40));
                    makerScores.add(new TestMakerScore(10, 20, 30));
                    makerScores.add(new TestMakerScore(10, 20, 10));
                    break;
                case 2:
                    makerScores.add(new TestMakerScore(10, 40, 10));
                    makerScores.add(new TestMakerScore(10, 10, 50));
                    makerScores.add(new TestMakerScore(10, 40, 100));
                    makerScores.add(new TestMakerScore(30, 50, 20));
                    break;
                case 3:
                    makerScores.add(new TestMakerScore(10, 50, 10));
                    makerScores.add(new TestMakerScore(10, 20, 40));
                    makerScores.add(new TestMakerScore(40, 20, 20));
                    makerScores.add(new TestMakerScore(100, 30, 10));
                    break;
                case 4:
                    makerScores.add(new TestMakerScore(30, 40, 40));
                    makerScores.add(new TestMakerScore(30, 50, 30));
                    makerScores.add(new TestMakerScore(20, 20, 10));
                    makerScores.add(new TestMakerScore(30, 10, 10));
                    break;
                case 5:
                    makerScores.add(new TestMakerScore(20, 40, 100));
                    makerScores.add(new TestMakerScore(30, 40, 40));
                    makerScores.add(new TestMakerScore(20, 40, 10));
                    makerScores.add(new TestMakerScore(30, 50, 10));
                    break;
                case 6:
                    makerScores.add(new TestMakerScore(0, 0, 0));
                    makerScores.add(new TestMakerScore(0, 0, 0));
                    makerScores.add(new TestMakerScore(0, 0, 0));
                    makerScores.add(new TestMakerScore(0, 0, 0));
                    break;
                case 7:
                    makerScores.add(new TestMakerScore(30, 100, 10));
                    makerScores.add(new TestMakerScore(30, 50, 50));
                    makerScores.add(new TestMakerScore(100, 20, 100));
                    makerScores.add(new TestMakerScore(20, 50, 50));
                    break;
                case 8:
                    makerScores.add(new TestMakerScore(0, 0, 0));
                    makerScores.add(new TestMakerScore(0, 0, 0));
                    makerScores.add(new TestMakerScore(0, 0, 0));
                    makerScores.add(new TestMakerScore(0, 0, 0));
                    break;
                case 9:
                    makerScores.add(new TestMakerScore(20, 100, 40));
                    makerScores.add(new TestMakerScore(20, 50, 50));
                    makerScores.add(new TestMakerScore(10, 50, 100));
                    makerScores.add(new TestMakerScore(10, 10, 10));
                    break;
                default:
                    break;
            }
            testBean.setMakerScoreList(makerScores);
            // Turns the resource and its scores into a page and appends it to mList.
            getMakerTestScoreBean(testBean);
        }
        // The pager gets all ten pages at once after the loop.
        makerTestPagerView.setList(mList);
    }


    /**
     * Quiz question arrays in display order; the length, 10, is also what donext uses to detect
     * the last question.
     */
    int[] mResId = new int[]{R.array.makertestq1, R.array.makertestq2, R.array.makertestq3, R.array.makertestq4, R.array.makertestq5,
            R.array.makertestq6, R.array.makertestq7, R.array.makertestq8, R.array.makertestq9, R.array.makertestq10};
    List<TestMakerViewBean> mList;

    /**
     * Each string array holds the question title at index 0 and option texts after it. Option i
     * pairs with score i - 1, so an array may have at most four options, one per score row.
     */
    private void getMakerTestScoreBean(MakerTestViewIndex testBean) {
        int id = testBean.getResId();
        List<TestMakerScore> makerScores = testBean.getMakerScoreList();
        String[] content = mContext.getResources().getStringArray(id);
        TestMakerViewBean viewBean = new TestMakerViewBean();
        viewBean.setTitle(content[0]);
        List<TestMakerViewBean.TestMakerViewEachBean> eachBeanList = new ArrayList<>();
        for (int i = 1; i < content.length; i++) {
            TestMakerViewBean.TestMakerViewEachBean eachBean = new TestMakerViewBean.TestMakerViewEachBean();
            eachBean.setContent(content[i]);
            eachBean.setTestMakerScore(makerScores.get(i - 1));
            eachBeanList.add(eachBean);
        }
        viewBean.setMakerViewEachBeanList(eachBeanList);
        mList.add(viewBean);
    }

    /**
     * Temporary pairing of a question's array resource with its option scores, used only while
     * initDate builds the pages.
     */
    public class MakerTestViewIndex {
        @ArrayRes
        int resId;
        List<TestMakerScore> makerScoreList;

        public int getResId() {
            return resId;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }

        public List<TestMakerScore> getMakerScoreList() {
            return makerScoreList;
        }

        public void setMakerScoreList(List<TestMakerScore> makerScoreList) {
            this.makerScoreList = makerScoreList;
        }
    }

    @OnClick(R.id.dialogfragment_makertest_tv_no)
    void close() {
        soundPlay();
        dismiss();
    }

    @OnClick(R.id.dialogfragment_makertest_tv_start)
    void start() {
        // Hides the intro and buttons and shows the pager and the next button for the first
        // question.
        soundPlay();
        mTvNext.setVisibility(View.VISIBLE);
        mLayoutButton.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        mLayoutTitle.setVisibility(View.GONE);
        makerTestPagerView.setVisibility(View.VISIBLE);
    }

    ShowMakerTestResultDialogFragment showMakerTestResultDialogFragment;

    @OnClick(R.id.dialogfragment_makertest_tv_next)
    void donext() {
        soundPlay();
        // isShowResult is true once a result is showing, either after the last question or when a
        // saved result is restored.
        if (isShowResult) {
            showMakerTestResultDialogFragment = new ShowMakerTestResultDialogFragment();
            showMakerTestResultDialogFragment.show(getActivity().getSupportFragmentManager(), "ShowMakerTestResultDialogFragment");
            // Turning the drawing cache off and on again throws away any earlier snapshot, so
            // getDrawingCache returns the layout as it looks now.
            mLayoutMain.setDrawingCacheEnabled(false);
            mLayoutMain.setDrawingCacheEnabled(true);
            // createBitmap makes a copy of the cache bitmap before it is handed to the result
            // dialog.
            Bitmap bitmap = Bitmap.createBitmap(mLayoutMain.getDrawingCache());
            // The result dialog is shown before it gets the bitmap, so it must not need the bitmap
            // straight away when it is created.
            showMakerTestResultDialogFragment.setBitmap(bitmap);
        } else {
            // Position 9 is the last page; answering it finishes the quiz, while lower positions
            // just advance.
            if (makerTestPagerView.getPosition() == mResId.length - 1) {
                if (!makerTestPagerView.isAChoseActived()) {
                    ToastUtil.showShort(mContext, R.string.optiontocontinue);
                    return;
                }
                // getScore is called before reading getmTotalScore, so the last answer is counted
                // in the total.
                makerTestPagerView.getScore();
                MobclickAgent.onEvent(mContext, "Click_Event_MakerTest_ShowResult");
                LogUtils.d("获得最终的分数是" + makerTestPagerView.getmTotalScore().toString());
                TestMakerScore score = makerTestPagerView.getmTotalScore();
                showTestResult(score);
            } else if (makerTestPagerView.getPosition() < mResId.length - 1) {

                if (!makerTestPagerView.isAChoseActived()) {
                    ToastUtil.showShort(mContext, R.string.optiontocontinue);
                    return;
                }
                // The current answer is scored before the page moves on, so every page adds to the
                // total exactly once as long as it is answered.
                makerTestPagerView.getScore();
                int i = makerTestPagerView.getPosition();
                makerTestPagerView.setPosition(i + 1);
            }
        }


    }

    /**
     * Shows the result type, text and image for the highest score component, sets the next label
     * to showresult and hides the pager. It then saves the score so initView can restore the
     * result later.
     */
    private void showTestResult(TestMakerScore score) {
        mLauoutResult.setVisibility(View.VISIBLE);
        String[] resType = mContext.getResources().getStringArray(R.array.makertestresulttype);
        String[] resContent = mContext.getResources().getStringArray(R.array.makertestresult);
        // getMax returns 0, 1 or 2, which indexes the result-type array, the result-text array and
        // mResId1 alike, so all three must list results in the same order.
        mTvResult.setText(resType[getMax(score)]);
        mTvResultContent.setText(resContent[getMax(score)]);
        LogUtils.d("~~~~~~~~~~~~~~~~~~~~~~~");
        mIvMaker.setImageResource(mResId1[getMax(score)]);
        mTvNext.setText(R.string.showresult);
        makerTestPagerView.setVisibility(View.GONE);
        isShowResult = true;
        // Overwrites any earlier saved score with this one.
        SharedPreferenceUtil.getInstance(mContext).putString("Maker Test", score.toString());
    }

    /**
     * Returns the index of the largest of A, B and C. For (20, 100, 40) the maximum is 100, which
     * equals B, so the result is 1.
     */
    private int getMax(TestMakerScore score) {
        int a = Math.max(score.getA(), score.getB());
        int b = Math.max(a, score.getC());
        // Ties go to the earlier component: A before B before C, so (10, 10, 10) returns 0 and
        // (10, 30, 30) returns 1.
        if (b == score.getA())
            return 0;
        else if (score.getB() == b) {
            return 1;
        }
        return 2;
    }

    /**
     * Result images indexed by getMax, in the same order as the result-type and result-text
     * arrays.
     */
    int[] mResId1 = new int[]{R.mipmap.yishu, R.mipmap.qianli, R.mipmap.bugou};


}
