/*
 * Shows one major's names and subject from the starting intent, then fills a pull-to-refresh list
 * with the universities the backend returns for that major id, one page at a time.
 * get_major_detail_university posts m_id, page and limit as JSON. Its callback stores the parsed
 * reply in universityBean and signals the handler with 202 when the reply code is 0, or 203
 * otherwise. The handler reads page to decide whether the rows replace the list or are appended,
 * then closes the matching refresh or load-more state. Pull-to-refresh resets page to 1 and
 * load-more raises it, each after a one-second delay.
 */
package com.calnevio.abroad.cn.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.calnevio.abroad.cn.R;
import com.calnevio.abroad.cn.adapter.BaseRecyclerAdapter;
import com.calnevio.abroad.cn.adapter.SmartViewHolder;
import com.calnevio.abroad.cn.bean.MajorDetailUniversityBean;
import com.calnevio.abroad.cn.log.LoggerZL;
import com.calnevio.abroad.cn.net.DataBackInterFace;
import com.calnevio.abroad.cn.net.NetworkManager;

import java.util.HashMap;
import java.util.Map;

public class ProfessionalAboutActivity extends AppCompatActivity {

    private final static String TAG = "ProfessionalAboutActivity";
    private TextView name;
    private String nameStr;
    private TextView en_name;
    private String en_nameStr;
    private TextView subject_name;
    private String subject_name_str;
    private int m_id;
    private ImageView img_back;
    /**
     * Written by the request callback just before it posts 202 or 203; the handler reads getData()
     * from it, so only the latest reply is held.
     */
    MajorDetailUniversityBean universityBean;
    private RecyclerView recyclerView;
    /**
     * Shared by the refresh and load-more runnables and the handler: it holds the page last
     * requested, and the handler uses it to tell an append from a replace.
     */
    private int page = 1;//当前页
    /**
     * Sent as the page size and compared with each reply's row count to detect the last page.
     */
    private int limit = 10;//条数
    private BaseRecyclerAdapter<MajorDetailUniversityBean.Data> mAdapter;
    RefreshLayout refreshLayout;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the activity, so
     * adapter and refresh-layout updates run there whichever thread the callback used.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 202) {
                // A page above 1 means the reply answers a load-more, e.g. page 3 appends its rows
                // after the first two pages.
                if (page > 1) {//loadMore
                    mAdapter.loadMore(universityBean.getData());
                    // A short load-more page marks the end of the data.
                    if (universityBean.getData().size() < limit) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                } else {//refresh
                    mAdapter.refresh(universityBean.getData());
                    // With limit 10, a first page of 9 or fewer rows ends paging. A full page
                    // leaves load-more enabled.
                    if (universityBean.getData().size() < limit) {//finishRefreshWithNoMoreData
                        refreshLayout.finishRefreshWithNoMoreData();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                }
            } else if (msg.what == 203) {
                // A failed load-more page is asked for again next time.
                if (page > 1) {
                    page = page - 1;
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishRefresh();
                }
                // Shown for both a failed refresh and a failed load-more, after the layout state
                // is closed.
                Toast.makeText(ProfessionalAboutActivity.this, "获取数据失败！", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();

        setContentView(R.layout.activity_profes_about);
        // A missing extra gives 0, which is still sent as the m_id.
        m_id = getIntent().getIntExtra("m_id", 0);
        nameStr = getIntent().getStringExtra("name");
        en_nameStr = getIntent().getStringExtra("en_name");
        subject_name_str = getIntent().getStringExtra("subject_name");
        name = findViewById(R.id.name);
        en_name = findViewById(R.id.en_name);
        subject_name = findViewById(R.id.subject_name);
        name.setText(nameStr);
        en_name.setText(en_nameStr);
        subject_name.setText(subject_name_str);
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        if (recyclerView != null) {
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            // Each row binds one Data item into the item layout: icon, both names, address and the
            // QS rank after its label.
            mAdapter = new BaseRecyclerAdapter<MajorDetailUniversityBean.Data>(R.layout.my_collect_layout_item) {
                @Override
                protected void onBindViewHolder(final SmartViewHolder holder, final MajorDetailUniversityBean.Data model, int position) {
                    holder.image(R.id.img_icon, model.getPic(), ProfessionalAboutActivity.this);
                    holder.text(R.id.tv_name, model.getName());
                    holder.text(R.id.tv_en_name, model.getEn_name());
                    holder.text(R.id.tv_address, model.getAddress());
                    holder.text(R.id.tv_qs, "QS排名:" + model.getQs());
                }
            };
            recyclerView.setAdapter(mAdapter);
        }

        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ProfessionalAboutActivity.this, AcademyDetailsActivity.class);
                // The position indexes the adapter's current rows, so the id matches the tapped
                // item after any refresh or append.
                intent.putExtra("u_id", mAdapter.getItem(position).getU_id());
                startActivity(intent);
            }
        });

        refreshLayout = findViewById(R.id.refreshLayout);

        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
            // Keeps load-more off while the rows don't fill the screen, so a short first page
            // can't trigger page 2.
            refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(final RefreshLayout refreshLayout) {
                    // The one-second delay runs before page changes, so page is set just before
                    // its request goes out.
                    refreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            page = 1;
                            get_major_detail_university(page);
                        }
                    }, 1000);
                }
            });
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(final RefreshLayout refreshLayout) {
                    refreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // E.g. page 2 becomes 3; if that request fails, the 203 branch lowers
                            // it back to 2.
                            page = page + 1;
                            get_major_detail_university(page);
                        }
                    }, 1000);
                }
            });
        }
        // This request for page 1 goes out directly at creation, besides the one the auto refresh
        // starts.
        get_major_detail_university(page);
    }

    /**
     * Gson fills the bean from the reply's fields by name.
     */
    public static MajorDetailUniversityBean jsonToUniversity(String json) {
        return new Gson().fromJson(json, MajorDetailUniversityBean.class);
    }

    /**
     * currPage goes into the body, but the handler reads the page field, so callers set page
     * before calling.
     */
    public void get_major_detail_university(int currPage) {
        Map map = new HashMap();
        map.put("m_id", String.valueOf(m_id));
        map.put("page", String.valueOf(currPage));
        map.put("limit", String.valueOf(limit));
        String s = NetworkManager.getinstance().mapToJson(map);
        NetworkManager.getinstance().postDataFromServe("https://www.backend.example/major/detail/university", s, new DataBackInterFace() {
            @Override
            public String onSuccess(String result) {
                LoggerZL.i(TAG, "获取专业列表json=" + result);
                // Parsed before the emptiness check; an empty reply leaves this field null and is
                // reported like a failure.
                universityBean = ProfessionalAboutActivity.jsonToUniversity(result);
                if (!TextUtils.isEmpty(result)) {
                    // Code 0 counts as success; any other code takes the same 203 path as a
                    // network failure.
                    if (universityBean.getCode() == 0) {
                        handler.sendEmptyMessage(202);
                    } else {
                        handler.sendEmptyMessage(203);
                    }
                } else {
                    handler.sendEmptyMessage(203);
                }
                return null;
            }

            @Override
            public void onFailure(String result) {
                handler.sendEmptyMessage(203);
                LoggerZL.i(TAG, "获取专业列表onFailure json=" + result);
            }
        });
    }
}
