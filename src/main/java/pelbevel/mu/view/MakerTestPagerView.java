/*
 * Shows one multiple-choice question from a list and adds the chosen answer's score to a running
 * total. Only the attribute constructor inflates layout_makertestpager and finds the group whose
 * first child holds the title and whose other children are the options. setList and setPosition
 * each redraw the question through initView, which needs both the list and that group to be set.
 * Tapping an option highlights it alone; getScore then adds that option's score to mTotalScore,
 * which accumulates over every question scored by this view.
 */
package pelbevel.mu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.List;

import pelbevel.mu.R;
import pelbevel.mu.bean.TestMakerScore;
import pelbevel.mu.bean.TestMakerViewBean;
import pelbevel.mu.utils.LogUtils;

public class MakerTestPagerView extends RelativeLayout {
    Context context;
    int position = 0;
    ViewGroup myGrop;
    boolean isAChoseActived;
    /**
     * Child index of the tapped option, starting at 1, so it is one more than the option's index
     * in the list.
     */
    int finalChoice;
    List<TestMakerViewBean> list;
    TestMakerScore mTotalScore=new TestMakerScore(0, 0, 0);

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
        initView(position);
    }


    public boolean isAChoseActived() {
        return isAChoseActived;
    }

    public void setList(List<TestMakerViewBean> list) {
        this.list = list;
        initView(position);
    }

    public MakerTestPagerView(Context context) {
        super(context);
    }

    public MakerTestPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        //接下来就是把那个布局文件加载进来。
        View view = LayoutInflater.from(context).inflate(R.layout.layout_makertestpager, null, false);

        ButterKnife.bind(this, view);
        addView(view);
        //get the layoutParams
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(lp);

        // The group is the first child of the inflated root, which is itself this view's first
        // child.
        myGrop = (ViewGroup) ((ViewGroup) getChildAt(0)).getChildAt(0);
        LogUtils.d("childLength" + myGrop.getChildCount());

    }

    public TestMakerScore getmTotalScore(){
        return mTotalScore;
    }

    void initView(int position) {
        isAChoseActived = false;
        // Redrawing clears any highlight and the chosen flag, but finalChoice keeps its old value.
        clearActivedState();
        String title = list.get(position).getTitle();
        List<TestMakerViewBean.TestMakerViewEachBean> listItem = list.get(position).getMakerViewEachBeanList();
        ((TextView) myGrop.getChildAt(0)).setText(title);//题目
        // Child i shows option i - 1: with three options, children 1 to 3 show options 0 to 2. The
        // list must hold at least as many options as there are option children.
        for (int i = 1; i < myGrop.getChildCount(); i++) {
            ((TextView) myGrop.getChildAt(i)).setText(listItem.get(i - 1).getContent());//选项内容
            final int choice = i;
            myGrop.getChildAt(i).setOnClickListener(v -> {
                setActived(choice);
            });
        }

    }

    private void setActived(int choice) {
        // Every child is cleared first, so only the newly tapped option stays activated.
        clearActivedState();
        this.finalChoice = choice;
        myGrop.getChildAt(choice).setActivated(true);
        isAChoseActived = true;
    }

    private void clearActivedState() {
        for (int i = 0; i < myGrop.getChildCount(); i++) {
            myGrop.getChildAt(i).setActivated(false);
        }
    }

    /**
     * Option choice - 1 of the current question is scored: choice 2 reads option 1. With no tap,
     * finalChoice is 0 and get(-1) throws, so callers check isAChoseActived first; each call adds
     * to the total again.
     */
    public void getScore() {
        TestMakerViewBean.TestMakerViewEachBean testMakerViewEachBean = list.get(position).getMakerViewEachBeanList()
                .get(finalChoice - 1);

        TestMakerScore testMakerScore = testMakerViewEachBean.getTestMakerScore();
        testMakerScore.show();
        mTotalScore.addTestMakerScore(testMakerScore);
        mTotalScore.show();
    }

}
