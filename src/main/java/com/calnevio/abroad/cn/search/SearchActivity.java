/*
 * Searches universities by a typed term and keeps a search history. The history is a JSON array of
 * strings in UserSharedPreferences. It is loaded once in onCreate into list, changed in memory,
 * saved back whole after each change, and redrawn by showHistory as tappable chips. A search posts
 * the term with page 1 and limit 20; the network callback stores the parsed result and posts 202
 * so the main thread replaces the adapter's rows. Tapping a result opens AcademyDetailsActivity
 * with that university's u_id.
 */
package com.calnevio.abroad.cn.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calnevio.abroad.cn.R;
import com.calnevio.abroad.cn.WarpLinearLayout;
import com.calnevio.abroad.cn.adapter.BaseRecyclerAdapter;
import com.calnevio.abroad.cn.adapter.SmartViewHolder;
import com.calnevio.abroad.cn.bean.UniversityBean;
import com.calnevio.abroad.cn.home.AcademyDetailsActivity;
import com.calnevio.abroad.cn.log.LoggerZL;
import com.calnevio.abroad.cn.net.DataBackInterFace;
import com.calnevio.abroad.cn.net.NetworkManager;
import com.calnevio.abroad.cn.sharedPreferences.UserSharedPreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索院校: a term lists the matching universities of every country; each term is kept in the
 * "Search" history, shown as chips that fill the search box when tapped.
 */
public class SearchActivity extends AppCompatActivity {

    private static final String TAG = "SearchActivity";
    private EditText edit_search;
    private WarpLinearLayout warpLinearLayout;
    private List<String> list;
    private final Gson gson = new Gson();
    private BaseRecyclerAdapter<UniversityBean.Data> mAdapter;
    UniversityBean universityBean;

    /**
     * Only 202 is handled. A failed parse, a non-zero code or a network error posts nothing, so
     * the previous results stay on screen.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 202) {
                mAdapter.refresh(universityBean.getData());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_search);
        // When nothing is saved, or the delete button has saved an empty string, Gson returns
        // null. That null is replaced with an empty list so the later add and remove calls work.
        list = gson.fromJson(UserSharedPreferences.getInstance(this).getSearch(), new TypeToken<List<String>>() {
        }.getType());
        if (list == null) {
            list = new ArrayList<>();
        }
        ImageView img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edit_search = findViewById(R.id.edit_search);
        warpLinearLayout = findViewById(R.id.warpLinearLayout);
        showHistory();
        TextView tv_search = findViewById(R.id.tv_search);
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank terms are neither searched nor added to the history.
                String content = edit_search.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                search(content);
                // each term appears once, the newest last
                list.remove(content);
                list.add(content);
                // The whole list is rewritten each time. For example, history [a, b] becomes [b,
                // a] after a search for a.
                UserSharedPreferences.getInstance(SearchActivity.this).saveSearch(gson.toJson(list));
                showHistory();
            }
        });
        TextView tv_delete = findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.clear();
                // Saves an empty string rather than an empty JSON array; onCreate turns it back
                // into an empty list.
                UserSharedPreferences.getInstance(SearchActivity.this).saveSearch("");
                showHistory();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        mAdapter = new BaseRecyclerAdapter<UniversityBean.Data>(R.layout.layout_academy_item) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, UniversityBean.Data model, int position) {
                holder.image(R.id.img_icon, model.getPic(), SearchActivity.this);
                holder.text(R.id.tv_name, model.getName());
                holder.text(R.id.tv_en_name, model.getEn_name());
                holder.text(R.id.tv_address, model.getAddress());
                holder.text(R.id.tv_qs, "QS排名:" + model.getQs());
            }
        };
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchActivity.this, AcademyDetailsActivity.class);
                // getItem reads the adapter's current rows, so the id comes from the results of
                // the latest refresh.
                intent.putExtra("u_id", mAdapter.getItem(position).getU_id());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    private void showHistory() {
        // Removes the old chips first; showHistory runs after every change and would otherwise add
        // the whole history again each time.
        warpLinearLayout.removeAllViews();
        for (String term : list) {
            TextView textView = new TextView(this);
            textView.setText(term);
            textView.setBackgroundResource(R.drawable.shape_text_border);
            textView.setTextColor(getResources().getColor(R.color.color_reservoir_area));
            // setPadding takes pixels, not dp, so the chips' padding looks smaller on denser
            // screens.
            textView.setPadding(10, 10, 10, 10);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a chip only fills the search box. The user still taps search, which
                    // then moves that term to the end of the history.
                    edit_search.setText(((TextView) v).getText().toString());
                }
            });
            warpLinearLayout.addView(textView);
        }
    }

    public void search(String content) {
        Map<String, String> map = new HashMap<>();
        map.put("search", content);
        // Only the first page of up to 20 results is requested; this screen asks for no further
        // pages.
        map.put("page", "1");
        map.put("limit", "20");
        NetworkManager.getinstance().postDataFromServe("https://www.campus.example/university", NetworkManager.getinstance().mapToJson(map), new DataBackInterFace() {
            @Override
            public String onSuccess(String json) {
                LoggerZL.i(TAG, "搜索院校json=" + json);
                // Parsed on the network thread and left in universityBean for the handler to read.
                universityBean = new Gson().fromJson(json, UniversityBean.class);
                if (universityBean != null && universityBean.getCode() == 0) {
                    handler.sendEmptyMessage(202);
                }
                return null;
            }

            @Override
            public void onFailure(String json) {
                LoggerZL.i(TAG, "搜索院校onFailure json=" + json);
            }
        });
    }
}
