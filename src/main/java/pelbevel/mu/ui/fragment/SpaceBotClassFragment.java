/*
 * Fills a grid of text views with class titles from a string array. Tapping a title opens
 * VideoPlayerFragent in the hosting AllRobotActivity at that title's index, then closes this
 * dialog.
 */
package pelbevel.mu.ui.fragment;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import java.util.ArrayList;
import java.util.List;

import pelbevel.mu.R;
import pelbevel.mu.ui.activity.AllRobotActivity;

public class SpaceBotClassFragment extends BaseDialogFragment {
    @Bind(R.id.dialogfragment_spacebotclass_layout)
    LinearLayout mLayoutClass;
    String[] mClassTitle;
    List<TextView> mTvList = new ArrayList<>();
    @Override
    void initDate() {
        super.initDate();
        mClassTitle = mContext.getResources().getStringArray(R.array.classtitle);
        int childCount = mLayoutClass.getChildCount();
        // Each row holds two titles, at child positions 0 and 2
        for (int i = 0; i < childCount; i++) {
            LinearLayout linearLayout = (LinearLayout) mLayoutClass.getChildAt(i);
            mTvList.add((TextView) linearLayout.getChildAt(0));
            mTvList.add((TextView) linearLayout.getChildAt(2));
        }
        // Title i goes to the i-th text view, so the array needs at least two entries per row or
        // indexing throws ArrayIndexOutOfBoundsException; for example, 3 rows need 6 titles.
        for (int i = 0; i < mTvList.size(); i++) {
            mTvList.get(i).setText(mClassTitle[i]);
            // A lambda can capture only an effectively final copy of the loop index.
            final int finalI = i;
            mTvList.get(i).setOnClickListener(v -> pressedClickEvent(finalI));
        }
    }

    private void pressedClickEvent(int finalI) {
        VideoPlayerFragent videoPlayerFragent = new VideoPlayerFragent();
        ((AllRobotActivity)mContext).showFragment(videoPlayerFragent,"GuideFragment");
        // The position passed on equals the tapped title's index in the string array.
        videoPlayerFragent.setPostion(finalI);
        dismiss();
    }

    @Override
    protected int getContentId() {
        return R.layout.dialogfragment_spacebotclass;
    }
}
