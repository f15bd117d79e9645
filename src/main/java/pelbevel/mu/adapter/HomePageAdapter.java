/*
 * Pages through a caller-supplied list of ready-made views. instantiateItem adds the view at a
 * position to the container and returns that same view as the page key. isViewFromObject then
 * matches a page by identity with its key, and destroyItem removes it again.
 */
package pelbevel.mu.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class HomePageAdapter extends PagerAdapter {

    private List<View> mViewsList;

    Context mContext;
    public HomePageAdapter(List<View> list, Context context){
        mViewsList = list;
        mContext = context;
    }

    /**
     * Swaps the list and notifies the pager; pages that already exist keep their views, since
     * getItemPosition is not overridden.
     */
    public void setmViewsList(List<View> list){
        mViewsList = list;
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return mViewsList.size();
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page's own view (its key object), whatever the list holds at this position now.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViewsList.get(position));

        return mViewsList.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
