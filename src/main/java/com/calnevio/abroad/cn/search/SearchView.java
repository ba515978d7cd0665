/*
 * A compound view that filters a college list as the user types and reports the chosen entry. Each
 * edit goes from the input's watcher into getResultData, which rebuilds resultData from the list
 * given by setCollegeSelectBean and hands it to the adapter of the tips ListView. Tapping a tip
 * fills the input, hides the list and passes the entry's id and name to the registered
 * SearchViewListener. setCollegeSelectBean must be called before the user types, because filtering
 * reads it on every edit.
 */
package com.calnevio.abroad.cn.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calnevio.abroad.cn.R;
import com.calnevio.abroad.cn.bean.CollegeSelectBean;
import com.calnevio.abroad.cn.log.LoggerZL;

import java.util.ArrayList;
import java.util.List;

public class SearchView extends LinearLayout implements View.OnClickListener{

	private Context mContext;
	private SearchViewListener mListener;
	private EditText etInput;
	private ListView lvTips;
	private CollegeSelectBean collegeSelectBean;
	private List<CollegeSelectBean.Data> resultData;
	private SearchAdapter resultAdapter;

	public void setSearchViewListener(SearchViewListener listener) {
		mListener = listener;
	}

	public SearchView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Inflates the layout with this view as root and attaches it, so initViews can find the
		// input and the list among this view's children.
		LayoutInflater.from(context).inflate(R.layout.search_layout, this);
		initViews();
	}

	private void initViews() {

		etInput = findViewById(R.id.search_et_input);
		lvTips = findViewById(R.id.search_lv_tips);


		lvTips.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				String text = ((CollegeSelectBean.Data) lvTips.getAdapter().getItem(position)).getName().toString();
				String cid = ((CollegeSelectBean.Data) lvTips.getAdapter().getItem(position)).getC_id().toString();
				LoggerZL.i("getResultData", "text =" + text + "cid=" + cid);
				// setText fires the TextWatcher, which shows the list again and refilters on the
				// chosen name; the GONE below runs after that, so the list stays hidden.
				etInput.setText(text);
				etInput.setSelection(text.length());
				lvTips.setVisibility(GONE);
				notifyStartSearching(cid, text);
			}
		});
		etInput.addTextChangedListener(new EditChangedListener());
		etInput.setOnClickListener(this);
	}


	/**
	 * The listener is optional; the soft keyboard is hidden whether or not one is set.
	 */
	private void notifyStartSearching(String cid, String text) {
		if (mListener != null) {
			mListener.onSearch(cid, text);
		}
		//隐藏软键盘
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	private class EditChangedListener implements TextWatcher {


		/**
		 * Only shows the tip list for non-empty text; clearing the input leaves its visibility as
		 * it was.
		 */
		public void onTextChanged(CharSequence s, int start, int i1, int i2) {

			LoggerZL.i("getResultData", "i2 ="+ i1);
			if (!TextUtils.isEmpty(s)) {
				LoggerZL.i("getResultData", "View.VISIBLE");
				lvTips.setVisibility(View.VISIBLE);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		/**
		 * Refilters on the whole current input after every edit, including edits made by setText.
		 */
		public void afterTextChanged(Editable s) {
			getResultData(etInput.getText().toString());
		}
	}

	public void setCollegeSelectBean(CollegeSelectBean collegeSelectBean) {
		this.collegeSelectBean = collegeSelectBean;
	}

	/**
	 * 根据输入的内容查询最终的结果
	 * @param cs 输入的内容
	 */
	private void getResultData(String cs){

		// resultData is created once and is later cleared and refilled, so the same list object
		// goes to the adapter on each pass.
		if (resultData == null) {
			LoggerZL.i("getResultData", "初始化");
			resultData = new ArrayList<CollegeSelectBean.Data>();
			for (int i = 0; i < collegeSelectBean.getData().size(); i++) {
				// Case-sensitive substring match on the trimmed input; for example ' 大学 ' becomes
				// '大学' and keeps every name containing it, while blank input trims to an empty
				// string and keeps every entry.
				if (collegeSelectBean.getData().get(i).getName().contains(cs.trim())) {
					resultData.add(collegeSelectBean.getData().get(i));
				}
			}
		} else {
			LoggerZL.i("getResultData","初始化1");
			resultData.clear();
			for (int i = 0; i < collegeSelectBean.getData().size(); i++) {
				if (collegeSelectBean.getData().get(i).getName().contains(cs.trim())) {
					resultData.add(collegeSelectBean.getData().get(i));
				}
			}
		}
		LoggerZL.i("getResultData", "resultData.size()"+resultData.size());

		if (resultAdapter == null) {
			LoggerZL.i("getResultData", "resultAdapter初始化"+resultData.size() );

			resultAdapter = new SearchAdapter(mContext, R.layout.item_bean_list);
			lvTips.setAdapter(resultAdapter);
			resultAdapter.add(resultData);
			resultAdapter.notifyDataSetChanged();
		} else {

			LoggerZL.i("getResultData", "resultAdapter初始化1"+resultData.size());
			resultAdapter.add(resultData);
			resultAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 回调接口
	 */
	public interface SearchViewListener {
		void onSearch(String cid, String text);
	}
}
