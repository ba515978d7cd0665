/*
 * Binds a list of order questions to rows showing the numbered question, a required marker and an
 * editable answer. Each edit is written back into the matching item's answer, so the caller's list
 * holds the user's input. Every getView call inflates a fresh row and attaches a new watcher bound
 * to that row's position.
 */
package com.calnevio.abroad.cn.apply;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.calnevio.abroad.cn.R;
import com.calnevio.abroad.cn.bean.orderQuestionBean;
import com.calnevio.abroad.cn.log.LoggerZL;

import java.util.List;

/**
 * 订单问题列表的适配器，输入的答案写回对应的数据项
 */

public class InstorageListViewAdapter extends BaseAdapter {
    /**
     * The caller's list reference is kept, so answers written here are visible to whoever holds
     * the same list.
     */
    private List<orderQuestionBean.DataBean> questionList;
    private static final String TAG = "question";

    private Context mContext;

    public InstorageListViewAdapter(Context context, List<orderQuestionBean.DataBean> questionList) {
        this.questionList = questionList;
        this.mContext = context;

    }

    @Override
    public int getCount() {
        // A null list shows no rows instead of failing.
        return questionList != null ? questionList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return questionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is ignored, so each call inflates a new row. The ViewHolder is stored as a
        // tag but never read back.
        View view = LayoutInflater.from(mContext).inflate(R.layout.order_question_item, parent, false);
        InstorageListViewAdapter.ViewHolder viewHolder = new InstorageListViewAdapter.ViewHolder();
        viewHolder.tv_question = view.findViewById(R.id.tv_question);
        viewHolder.tv_read = view.findViewById(R.id.tv_read);
        viewHolder.ed_answer = view.findViewById(R.id.ed_answer);
        //setTag保存了一个View的额外数据
        view.setTag(viewHolder);

       orderQuestionBean.DataBean p = questionList.get(position);
        if (p != null) {
            // Numbering is 1-based: position 0 with content "Q" shows "1.Q".
            viewHolder.tv_question.setText(position+1+"."+p.getContent());
            // A value of 1 shows the required marker. Any other value hides it.
            if(p.getIs_required()==1) {
                viewHolder.tv_read.setVisibility(View.VISIBLE);
            }else {
                viewHolder.tv_read.setVisibility(View.GONE);
            }
            // The saved answer is filled in before the watcher is attached, so this initial text
            // is not written back.
            if(p.getAnswer()!=null) {
                viewHolder.ed_answer.setText(p.getAnswer());
            }

        }

        viewHolder.ed_answer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                LoggerZL.i(TAG,"position"+position+"内容："+s.toString());
                // Every change stores the field's full text into the item at this row's position.
                questionList.get(position).setAnswer(s.toString());
            }
        });

        return view;
    }

    class ViewHolder {
        TextView tv_question;
        TextView tv_read;
        EditText ed_answer;

    }

}
