/*
 * Shows a dialog with a wheel for picking one of two gender labels, which are English or Chinese
 * depending on the locale. onCreate builds the labels and turns the preset text into a wheel
 * index, falling back to the first label. From then on it keeps strGender equal to the wheel's
 * current text. The sure button passes strGender to the listener, while cancel and taps outside
 * the inner panel only dismiss. setGender takes effect only if called before onCreate runs, since
 * the preset is read there.
 */
package pelbevel.mu.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import pelbevel.mu.R;
import pelbevel.mu.view.wheelview.widget.adapter.AbstractWheelTextAdapter;
import pelbevel.mu.view.wheelview.widget.view.OnWheelChangedListener;
import pelbevel.mu.view.wheelview.widget.view.OnWheelScrollListener;
import pelbevel.mu.view.wheelview.widget.view.WheelView;

public class GenderSelectDialog extends Dialog implements View.OnClickListener {
	private Context context;

	private WheelView wvGender;

	private String[] mGenderOptions = { "English", "Chinese" };
	private boolean fromResultActivity;

	private GenderTextAdapter genderAdapter;

	private View lyGender;
	private View lyGenderChild;

	private ArrayList<String> arrGenders = new ArrayList<>();
	private TextView btnSure;
	private TextView btnCancel;
	private TextView mTvShowTitle;

	/**
	 * Largest and smallest text sizes handed to the adapter; setTextviewSize writes out the same
	 * values, 24 and 14.
	 */
	private int maxsize = 24;
	private int minsize = 14;
	private String strGender;
	private OnGenderCListener onGenderCListener;

	public GenderSelectDialog(Context context) {
		super(context, R.style.ShareDialog);
		this.context = context;
	}

	public GenderSelectDialog(Context context,  String[] strArrayData,boolean fromResultActivity) {
		super(context, R.style.ShareDialog);
		this.context = context;
		mGenderOptions =strArrayData;
		// This preset text matches none of the wheel labels, so unless setGender replaces it,
		// getGenderItem falls back to the first label.
		strGender = "其他";
		this.fromResultActivity = fromResultActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_myinfo_gender);

		wvGender = (WheelView) findViewById(R.id.wv_gender_view);

		lyGender = findViewById(R.id.ly_myinfo_gender);
		lyGenderChild = findViewById(R.id.ly_myinfo_gender_child);
		btnSure = (TextView) findViewById(R.id.btn_gender_sure);
		btnCancel = (TextView) findViewById(R.id.btn_gender_cancel);
		mTvShowTitle = (TextView) findViewById(R.id.tv_share_title);
		mTvShowTitle.setText(context.getText(R.string.select_gender));

		lyGender.setOnClickListener(this);
		lyGenderChild.setOnClickListener(this);
		btnSure.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		// Preselects male unless setGender gave a choice; getGenderItem may replace it if the
		// text is not among the items.
		if (strGender == null) strGender = context.getString(R.string.male);

		//初始话性别分类
		initGenders();

		// getGenderItem runs twice here. When the text is absent, the first call already
		// overwrites strGender with the first label, so the second call finds it at index 0; for
		// example, the three-argument constructor's preset ends up as "male" on an English locale.
		genderAdapter = new GenderTextAdapter(context, arrGenders, getGenderItem(strGender), maxsize, minsize);
		wvGender.setVisibleItems(5);
		wvGender.setViewAdapter(genderAdapter);
		wvGender.setCurrentItem(getGenderItem(strGender));

		wvGender.addChangingListener(new OnWheelChangedListener() {

			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String currentText = (String) genderAdapter.getItemText(wheel.getCurrentItem());
				// Keeps strGender equal to the wheel on every change, so the sure button reports
				// what is shown.
				strGender = currentText;
				setTextviewSize(currentText, genderAdapter);
  }
		});
		wvGender.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			}

			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String) genderAdapter.getItemText(wheel.getCurrentItem());
				setTextviewSize(currentText, genderAdapter);
			}
		});
	}

	/**
	 * Matches views by their text, so every view showing the current label gets the large size and
	 * all others the small one.
	 */
	public void setTextviewSize(String currentText, GenderTextAdapter adapter) {
		ArrayList<View> arrayList = adapter.getTestViews();
		int size = arrayList.size();
		String currentText2;
		for (int i = 0; i < size; i++) {
			TextView textView = (TextView) arrayList.get(i);
			currentText2 = textView.getText().toString();
			if (currentText.equals(currentText2)) {
				textView.setTextSize(24);
			} else {
				textView.setTextSize(14);
			}
		}
	}

	public void setGenderListener(OnGenderCListener onGenderCListener) {
		this.onGenderCListener = onGenderCListener;
	}
	// 接口回调传递选中的性别
	public interface OnGenderCListener {
		public void onClick(String gender);
	}

	@Override
	public void onClick(View v) {
		// The sure button notifies and then falls through to dismiss, and cancel and the outer
		// layout only dismiss. A click on the inner panel returns early, so touching it does not
		// close the dialog.
		if (v == btnSure) {
			if (onGenderCListener != null) {
				onGenderCListener.onClick(strGender);
			}
		} else if (v == btnCancel) {
		} else if (v == lyGenderChild) {
			return;
		} else {
		}
		dismiss();
	}

	/**
	 * Returns the index of gender in arrGenders; when absent it also overwrites strGender with a
	 * fallback.
	 */
	public int getGenderItem(String gender) {
		// arrGenders must not be empty, since the fallback reads its first entry; in onCreate,
		// initGenders adds two labels before this runs.
		int size = arrGenders.size();
		for (int i = 0; i < size; i++) {
			if (gender.equals(arrGenders.get(i))) {
				return i;
			}
		}
		// 未找到时：默认为列表中的第一项
		if(fromResultActivity){
			strGender = arrGenders.get(0);
			// The first item.
			return 0;
		}
		strGender = arrGenders.get(0);
		return 0;
	}

	public void initGenders() {
		Locale locale = context.getResources().getConfiguration().locale;
		// Exact match with zh_CN, so every other locale, including other Chinese ones, gets the
		// English labels; items are appended and never cleared.
		if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
			arrGenders.add("男");
			arrGenders.add("女");
		} else {
			arrGenders.add("male");
			arrGenders.add("female");
		}
	}
	public void setGender(String strGender) {
		// Null or empty input is ignored, leaving the earlier preset.
		if(strGender != null && strGender.length() > 0) {
			this.strGender = strGender;
		}
	}

	private class GenderTextAdapter extends AbstractWheelTextAdapter {

		ArrayList<String> list;

		/**
		 * 加载布局文件
		 * @param context 上下文
		 * @param list  元素集合
		 * @param currentItem 初始显示的元素
		 * @param maxsize 元素的 字体最大值
		 * @param minsize 元素的 字体最小值
		 */
		protected GenderTextAdapter(Context context, ArrayList<String> list,
                                 int currentItem, int maxsize, int minsize) {
			super(context, R.layout.item_birth_year, 0,
					currentItem, maxsize, minsize);
			this.list = list;
			setItemTextResource(R.id.tempValue);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView,parent);
		}

		@Override
		public int getItemsCount() {
			return list.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			// Appending an empty string makes the text a String, which both wheel listeners cast
			// it to.
			return list.get(index) + "" ;
		}
	}

}
