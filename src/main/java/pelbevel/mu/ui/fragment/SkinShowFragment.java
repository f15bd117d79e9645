/*
 * Shows the skin images in a dialog. initView adds one ImageView per entry in resId to
 * mLayoutContaner, loads each image through Glide and sizes each view to a 210 dp square with 5 dp
 * padding. onStart then sizes the dialog window to the measured size of mLayoutShowSkin, capping
 * the width at twice the height.
 */
package pelbevel.mu.ui.fragment;

import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.bumptech.glide.Glide;

import pelbevel.mu.R;
import pelbevel.mu.utils.ScreenUtils;

public class SkinShowFragment extends BaseDialogFragment {

    @Bind(R.id.dialog_showskin_layout)
    LinearLayout mLayoutContaner;
    /**
     * Twelve drawable ids; initView creates one image view for each.
     */
    int[] resId = new int[]{R.mipmap.skin1, R.mipmap.skin2, R.mipmap.skin3, R.mipmap.skin4,
            R.mipmap.skin5, R.mipmap.skin6, R.mipmap.skin7, R.mipmap.skin8,
            R.mipmap.skin9, R.mipmap.skin10, R.mipmap.skin11, R.mipmap.skin12};

    @Bind(R.id.layout_showskin)
    LinearLayout mLayoutShowSkin;

    @Override
    void initView() {
        super.initView();
        for (int i = 0; i < resId.length; i++) {
            ImageView imageView = new ImageView(getActivity());
            Glide.with(getActivity()).load(resId[i]).into(imageView);
            mLayoutContaner.addView(imageView);
            // getLayoutParams is non-null only because addView has already assigned default
            // params; moving it above addView would give a NullPointerException.
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // Converts dp to pixels: at a density of 3.0, 210 dp gives 630 px and the 5 dp padding
            // gives 15 px.
            layoutParams.width = (int) (210* ScreenUtils.getScreenDensity(getActivity()));
            layoutParams.height = (int) (210* ScreenUtils.getScreenDensity(getActivity()));
            int pa = (int) (5 * ScreenUtils.getScreenDensity(getActivity()));
            imageView.setPadding(pa,pa,pa,pa);

            imageView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The 50 ms delay lets a layout pass run first; before mLayoutShowSkin is measured, its
        // measured width and height are 0.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int width = mLayoutShowSkin.getMeasuredWidth();
                        int height = mLayoutShowSkin.getMeasuredHeight();
                        // Limit the dialog width to twice its height
                        width = width > height * 2 ? height * 2 : width;
                        // Example: a measured 1500 by 600 gives a width of 1200, while 1000 by 600
                        // keeps 1000.
                        getDialog().getWindow().setLayout(width, height);
                    }
                });
            }
        }, 50);
    }

    @Override
    protected int getContentId() {
        return R.layout.dialog_showskin;
    }
}
