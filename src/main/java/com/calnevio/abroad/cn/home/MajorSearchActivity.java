/*
 * Searches one university's majors and keeps a history of search terms. The history is a JSON list
 * of strings in shared preferences. It is read once on create, drawn as clickable chips, and
 * rewritten on each search. A search posts the term together with the university id from the
 * launching intent. The network callback parses the reply into a shared MajorSearchBean field and
 * signals the handler, which sets a new adapter on the expandable list. Tapping a chip only copies
 * its text into the search box.
 */
package com.calnevio.abroad.cn.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calnevio.abroad.cn.R;
import com.calnevio.abroad.cn.WarpLinearLayout;
import com.calnevio.abroad.cn.bean.MajorSearchBean;
import com.calnevio.abroad.cn.log.LoggerZL;
import com.calnevio.abroad.cn.net.DataBackInterFace;
import com.calnevio.abroad.cn.net.NetworkManager;
import com.calnevio.abroad.cn.sharedPreferences.UserSharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 搜索
 */
public class MajorSearchActivity extends AppCompatActivity {

    private static final String TAG = "MajorSearchActivity";
    private ImageView img_back;
    private EditText edit_search;
    /**
     * Holds the history chips; its views are rebuilt from the list after each search.
     */
    private WarpLinearLayout warpLinearLayout;
    /**
     * Search history, oldest term first. It may be null after loading, so every use checks for
     * null before touching it.
     */
    private List<String> list;
    private TextView tv_search;
    private Gson gson;
    private TextView tv_delete;
    private ExpandableListView listView;

    private IndicatorExpandableListAdapter adapter;
    MajorSearchBean majorSearchBean;

    /**
     * University id taken from the intent extra u_id. It is 0 when the extra is absent and is sent
     * as text with each search.
     */
    private int uid = 0;
    /**
     * Bound to the looper of the thread that creates the activity. Message 202 marks a reply with
     * code 0, and 203 marks a failed request or any other code.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 202) {
                // An empty result replaces the previous results too.
                if (majorSearchBean != null && majorSearchBean.getData() != null) {
                    adapter = new IndicatorExpandableListAdapter(majorSearchBean.getData());
                    listView.setAdapter(adapter);
                }
            } else if (msg.what == 203) {

            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_major_search);
        String searchMajor = UserSharedPreferences.getInstance(this).getSearchMajor();
        Intent intent = getIntent();
        uid = intent.getIntExtra("u_id",0);
        LoggerZL.i(TAG,"uid="+uid);
        gson = new Gson();
        // Parses the stored history into a list of strings. The result may be null, which the code
        // below and the click handlers check before use.
        list = gson.fromJson(searchMajor, new TypeToken<List<String>>() {
        }.getType());
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edit_search = findViewById(R.id.edit_search);
        warpLinearLayout = findViewById(R.id.warpLinearLayout);
        tv_search = findViewById(R.id.tv_search);
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty term is neither searched nor recorded.
                String content = edit_search.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    // The request is sent before the history is updated; the reply arrives later
                    // through the handler.
                    getMajorUniversity(String.valueOf(uid),content);

                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    // Removes every earlier copy of the term, so each term is held once and the
                    // latest search moves to the end. For example, with history [a, b], searching
                    // a gives [b, a].
                    if (list.size() > 0) {
                        Iterator<String> iterator = list.iterator();
                        while (iterator.hasNext()) {
                            String value = iterator.next();
                            if (content.equals(value)) {
                                // 使用迭代器的 remove 方法移除元素
                                iterator.remove();
                            }
                        }
                    }
                    list.add(content);
                    TextView textView = new TextView(MajorSearchActivity.this);
                    textView.setText(content);
                    textView.setBackgroundResource(R.drawable.shape_text_border);
                    textView.setTextColor(getResources().getColor(R.color.color_reservoir_area));
                    textView.setPadding(10, 10, 10, 10);
                    warpLinearLayout.addView(textView, 0);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            edit_search.setText(((TextView) v).getText().toString());
                        }
                    });

                    // The whole list is serialized and saved after each search, replacing the
                    // stored value.
                    String contentSave = gson.toJson(list);
                    UserSharedPreferences.getInstance(MajorSearchActivity.this).saveSearchMajor(contentSave);
                    LoggerZL.i(TAG, "contentSave=" + contentSave);
                    // Redraws all chips from the list in its order, so the newest term comes last.
                    // Each chip copies its text into the search box without starting a search.
                    if (list != null && list.size() > 0) {
                        warpLinearLayout.removeAllViews();
                        for (int i = 0; i < list.size(); i++) {
                            TextView textView1 = new TextView(MajorSearchActivity.this);
                            textView1.setText(list.get(i));
                            textView1.setBackgroundResource(R.drawable.shape_text_border);
                            textView1.setTextColor(getResources().getColor(R.color.color_reservoir_area));
                            textView1.setPadding(10, 10, 10, 10);
                            warpLinearLayout.addView(textView1);
                            textView1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    edit_search.setText(((TextView) v).getText().toString());
                                }
                            });
                        }
                    }


                }
            }
        });
        // Draws the stored history at start, oldest first, in the same chip form used after a
        // search.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                TextView textView = new TextView(MajorSearchActivity.this);
                textView.setText(list.get(i));
                textView.setBackgroundResource(R.drawable.shape_text_border);
                textView.setTextColor(getResources().getColor(R.color.color_reservoir_area));
                textView.setPadding(10, 10, 10, 10);
                warpLinearLayout.addView(textView);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        edit_search.setText(((TextView) v).getText().toString());
                    }
                });
            }
        }

        tv_delete = findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores "", which parses to a null list on the next launch, so no chips are drawn
                // then. The in-memory list is emptied too, so the next search does not bring the
                // cleared terms back.
                UserSharedPreferences.getInstance(MajorSearchActivity.this).saveSearchMajor("");
                if (list != null) {
                    list.clear();
                }
                if (warpLinearLayout.getClipChildren()) {
                    warpLinearLayout.removeAllViews();
                }
            }
        });

        listView = findViewById(R.id.expand_listView);
        listView.setGroupIndicator(null);

        // Returning false keeps the list's default expand and collapse on group taps.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                Log.d(TAG, "onGroupClick: groupPosition:" + groupPosition + ", id:" + id);
                parent.isGroupExpanded(groupPosition);
                return false;
            }
        });
        // Child taps are consumed and trigger nothing.
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                return true;
            }
        });

    }

    /**
     * Parses a reply into a MajorSearchBean with a new Gson instance on each call.
     */
    public static MajorSearchBean jsonMajorSearchBean(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, MajorSearchBean.class);
    }

    /**
     * Posts a JSON body with search and u_id to the same address AcademyPerFragment posts to, here
     * narrowed by the search term. Code 0 in the reply sends 202 and any other code sends 203. An
     * empty reply sends no message, so the list keeps its old results. A transport failure sends
     * 203, which leaves the list unchanged.
     */
    public void getMajorUniversity(String u_id,String search) {
        Map<String, String> paramsAll = new HashMap<>();
        paramsAll.put("search", String.valueOf(search));
        paramsAll.put("u_id", String.valueOf(u_id));
        String json = NetworkManager.getinstance().mapToJson(paramsAll);
        LoggerZL.i(TAG, "请求的json=" + json);
        NetworkManager.getinstance().postDataFromServe("https://www.school-service.example/university/detail/major", json, new DataBackInterFace() {
            @Override
            public String onSuccess(String responseBean) {
                LoggerZL.i(TAG, "获取院校排名json=" + responseBean);
                // The bean field is overwritten on every non-failing reply, including replies
                // whose code is not 0.
                majorSearchBean = jsonMajorSearchBean(responseBean);
                if (!TextUtils.isEmpty(responseBean)) {
                    if (majorSearchBean.getCode() == 0) {
                        handler.sendEmptyMessage(202);
                    } else {
                        handler.sendEmptyMessage(203);
                    }
                }

                return null;
            }

            @Override
            public void onFailure(String responseBean) {
                handler.sendEmptyMessage(203);
                LoggerZL.i(TAG, "获取院校排名onFailure json=" + responseBean);
            }
        });
    }

}
