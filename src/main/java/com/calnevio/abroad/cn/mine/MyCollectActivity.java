/*
 * Shows the user's saved universities in a list, lets them open one, and in a manage mode lets
 * them select items and cancel them as a batch. get_university_collect_list fetches the list. Its
 * network callback stores the parsed reply in universityBean and posts a code to handler, which
 * fills the adapter on the main thread. Every row, select-all and delete listener reads and edits
 * that same universityBean data list, so none of them acts on data until the first fetch has
 * returned. Deleting removes checked items from the local list first, then posts their ids to the
 * server.
 */
package com.calnevio.abroad.cn.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.calnevio.abroad.cn.R;
import com.calnevio.abroad.cn.adapter.BaseRecyclerAdapter;
import com.calnevio.abroad.cn.adapter.SmartViewHolder;
import com.calnevio.abroad.cn.bean.DeleteBean;
import com.calnevio.abroad.cn.bean.Status;
import com.calnevio.abroad.cn.bean.UniversityBean;
import com.calnevio.abroad.cn.home.AcademyDetailsActivity;
import com.calnevio.abroad.cn.log.LoggerZL;
import com.calnevio.abroad.cn.net.DataBackInterFace;
import com.calnevio.abroad.cn.net.NetworkManager;
import com.calnevio.abroad.cn.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 收藏
 */
public class MyCollectActivity extends AppCompatActivity {

    private static final String TAG = "MyCollectActivity";
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<UniversityBean.Data> mAdapter;
    private ImageView img_back;
    private TextView tv_manager,tv_delete,tv_yixuan;
    private CheckBox check_all;
    private RelativeLayout rl_bottom;
    /**
     * Request paging values; nothing in this class changes them, so each fetch asks for page 1
     * with up to 10 items.
     */
    private int page = 1;
    private int limit = 10;
    /**
     * True while manage mode is on, meaning checkboxes are shown, the bottom bar is visible and
     * tv_manager reads 完成; the tv_manager listener flips it.
     */
    private boolean click = false;
    /**
     * Latest parsed collect list, replaced on each fetch and null until the first reply; the row,
     * select-all and delete handlers all read and change its data list.
     */
    UniversityBean universityBean;
    Status status;
    /**
     * Reused for each batch delete; only its id list is replaced before it is serialized.
     */
    private DeleteBean deleteBean = new DeleteBean();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_collect);
        rl_bottom = findViewById(R.id.rl_bottom);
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
            // Each row binds one UniversityBean.Data; the checkbox is wired only in manage mode,
            // which each item signals through isCheckShow.
            mAdapter = new BaseRecyclerAdapter<UniversityBean.Data>(R.layout.my_collect_check_item) {
                @Override
                protected void onBindViewHolder(SmartViewHolder holder, UniversityBean.Data model, int position) {
                    holder.image(R.id.img_icon, model.getPic(),MyCollectActivity.this);
                    holder.text(R.id.tv_name, model.getName());
                    holder.text(R.id.tv_en_name, model.getEn_name());
                    holder.text(R.id.tv_address, model.getAddress());
                    holder.text(R.id.tv_qs, "QS排名:" + model.getQs());
                    if(model.isCheckShow()){
                        holder.setCheckBox(R.id.check_box, new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                if(b){
                                    // position is used as the index into universityBean's data
                                    // list, so the tapped box sets the check flag on that item.
                                    universityBean.getData().get(position).setCheck(true);
                                }else {
                                    universityBean.getData().get(position).setCheck(false);
                                }
                                // Recounts every checked item instead of adding or subtracting
                                // one, so the label stays right after select-all or a deletion;
                                // for example, 3 of 5 items checked shows 已选：3.
                                if(universityBean.getData()!=null && universityBean.getData().size()>0) {
                                    int i = 0;
                                    for(int j=0;j<universityBean.getData().size();j++){
                                        if(universityBean.getData().get(j).isCheck()){
                                            i++;
                                        }
                                    }
                                    tv_yixuan.setText("已选："+i);
                                }
                            }
                        });
                    }else {
                        holder.gone(R.id.check_box);
                    }

                    // Passes the item's stored check flag to the checkbox on every bind, so a
                    // reused row reflects its current item rather than the one it showed before.
                    holder.setCheckBoxIsCheck(R.id.check_box, model.isCheck());

                }
            };
            recyclerView.setAdapter(mAdapter);
        }
        // Opens the details screen for the tapped university and passes its u_id; position indexes
        // universityBean's data list here as well.
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyCollectActivity.this, AcademyDetailsActivity.class);
                intent.putExtra("u_id",universityBean.getData().get(position).getU_id());
                startActivity(intent);
            }
        });

        //刷新和更多
        refreshLayout = findViewById(R.id.refreshLayout);
        if (refreshLayout != null) {
            //触发自动刷新
            refreshLayout.autoRefresh();
            //内容不满一页时不能开启上拉加载功能
            refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
            // Both pull handlers only post an empty task after one second; the refresh started by
            // autoRefresh is finished by handler's 202 branch once the fetch started below
            // returns.
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(final RefreshLayout refresh) {
                    refresh.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 1000);
                }
            });
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(final RefreshLayout refresh) {
                    refresh.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 1000);
                }
            });
        }



        // Loads the list once at start-up; the result arrives asynchronously through handler.
        get_university_collect_list();

        //管理
        tv_manager = findViewById(R.id.tv_manager);
        // Toggles manage mode. Entering it clears select-all and the count and shows a checkbox on
        // each item; leaving it hides the bottom bar and the checkboxes but keeps each item's
        // check flag.
        tv_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!click){
                    rl_bottom.setVisibility(View.VISIBLE);
                    // If select-all was checked, this fires its listener, which clears every
                    // item's check flag before the loop below runs.
                    check_all.setChecked(false);
                    tv_manager.setText("完成");
                    tv_yixuan.setText("已选：0");
                    if(universityBean!=null && universityBean.getData()!=null && universityBean.getData().size()>0){
                        for(int i=0;i<universityBean.getData().size();i++){
                            universityBean.getData().get(i).setCheckShow(true);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    mAdapter.notifyListDataSetChanged();
                    click = true;
                }else {
                    click = false;
                    rl_bottom.setVisibility(View.GONE);
                    tv_manager.setText("管理");
                    if(universityBean!=null && universityBean.getData()!=null && universityBean.getData().size()>0){
                        for(int i=0;i<universityBean.getData().size();i++){
                            universityBean.getData().get(i).setCheckShow(false);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    mAdapter.notifyListDataSetChanged();
                }
            }
        });

        //已选
        tv_yixuan = findViewById(R.id.tv_yixuan);

        //全选
        check_all = findViewById(R.id.check_all);
        // Select-all sets or clears the check flag on every item and shows its checkbox; with no
        // data loaded, only the notify calls run. The count comes straight from the list size, so
        // 7 items shows 已选：7.
        check_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(universityBean!=null && universityBean.getData()!=null && universityBean.getData().size()>0) {
                    if (b) {
                        tv_yixuan.setText("已选：" + universityBean.getData().size());
                        if (universityBean.getData() != null && universityBean.getData().size() > 0) {
                            for (int i = 0; i < universityBean.getData().size(); i++) {
                                universityBean.getData().get(i).setCheckShow(true);
                                universityBean.getData().get(i).setCheck(true);
                            }
                        }
                    } else {
                        tv_yixuan.setText("已选：0");
                        if (universityBean.getData() != null && universityBean.getData().size() > 0) {
                            for (int i = 0; i < universityBean.getData().size(); i++) {
                                universityBean.getData().get(i).setCheckShow(true);
                                universityBean.getData().get(i).setCheck(false);
                            }
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                mAdapter.notifyListDataSetChanged();
            }
        });

        //删除
        tv_delete = findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //删除按钮，获取u_id
                List<String> u_id = new ArrayList<>();
                if(universityBean!=null && universityBean.getData() !=null && universityBean.getData().size()>0){
                    // Removing through the iterator rather than through the list avoids a
                    // ConcurrentModificationException while the loop walks that same list; checked
                    // items leave the local list before the server answers.
                    for (Iterator<UniversityBean.Data> iterator = universityBean.getData().iterator(); iterator.hasNext(); ) {
                        UniversityBean.Data s = iterator.next();
                        if(s.isCheck()){
                            u_id.add(String.valueOf(s.getU_id()));
                            iterator.remove();
                        }

                    }
                }

                //再次更新已选数量
                if(universityBean!=null && universityBean.getData() != null && universityBean.getData().size()>0){
                    // Every checked item was just removed, so this count comes out as 0 whenever
                    // items remain.
                    int i = 0;
                    for(int j = 0;j<universityBean.getData().size();j++){
                        if(universityBean.getData().get(j).isCheck()){
                            i++;
                        }
                    }
                    tv_yixuan.setText("已选："+i);
                }else {
                    tv_yixuan.setText("已选：0");
                }
                //上传u_id删除数据
                deleteBean.setU_ids(u_id);
                String json = JSON.toJSONString(deleteBean);
                // The request runs asynchronously; the lines below refresh the adapter at once
                // with the shortened list, without waiting for the reply.
                get_university_collect_cancel_batch(json);
                mAdapter.refresh(universityBean.getData());
                mAdapter.notifyDataSetChanged();
                mAdapter.notifyListDataSetChanged();
            }
        });
    }

    RefreshLayout refreshLayout;
    /**
     * Created when the activity is constructed, which happens on the main thread, so handleMessage
     * runs there and may touch views; the network callbacks only post codes: 202 list loaded, 203
     * load failed, 204 cancel succeeded, 205 cancel failed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Fewer than 9 items ends the refresh with no more data to load (8 items, for
            // example); 9 or 10 items end it normally, so loading more stays enabled.
            if(msg.what == 202){
                mAdapter.refresh(universityBean.getData());
                if(universityBean.getData().size()<9){
                    refreshLayout.finishRefreshWithNoMoreData();
                }else {
                    refreshLayout.finishRefresh();
                }
            }else if(msg.what == 203){
                Toast.makeText(MyCollectActivity.this, "获取数据失败！", Toast.LENGTH_SHORT).show();
            }else if(msg.what == 204){
                Toast.makeText(MyCollectActivity.this, "取消收藏成功！", Toast.LENGTH_SHORT).show();
            }else if(msg.what == 205){//失败时重新获取，恢复本地已移除的院校
                Toast.makeText(MyCollectActivity.this, "取消收藏失败！", Toast.LENGTH_SHORT).show();
                get_university_collect_list();
            }
        }
    };

    /**
     * Parses a collect list reply with Gson; the result's code and data drive handler's 202 and
     * 203 branches.
     */
    public static UniversityBean jsonToUniversity(String json) {
        Gson gson = new Gson();
        UniversityBean universityBean = gson.fromJson(json, UniversityBean.class);
        return universityBean;
    }

    /**
     * 收藏列表
     */
    public void get_university_collect_list() {
        // The body is a JSON object of page and limit, built by NetworkManager.mapToJson.
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("limit", String.valueOf(limit));
        String json = NetworkManager.getinstance().mapToJson(map);


        NetworkManager.getinstance().postDataFromServe("https://www.study-app.example/university/collect/list", json, new DataBackInterFace() {
            @Override
            public String onSuccess(String json) {
                LoggerZL.i(TAG, "获取收藏列表json=" + json);
                // The reply is stored before the empty check; an empty reply sends no message, so
                // the refresh state and the list stay as they were.
                universityBean = jsonToUniversity(json);
                if (!TextUtils.isEmpty(json)) {
                    // Code 0 means success; any other code is treated as a load failure.
                    if (universityBean.getCode() == 0) {//成功
                        handler.sendEmptyMessage(202);
                    } else {//失败
                        handler.sendEmptyMessage(203);
                    }
                }
                return null;
            }

            @Override
            public void onFailure(String json) {
                handler.sendEmptyMessage(203);
                LoggerZL.i(TAG, "获取收藏列表onFailure json=" + json);
            }
        });

    }
    /**
     * 批量取消收藏
     */
    public void get_university_collect_cancel_batch(String json) {


        // json is the serialized DeleteBean from the delete button; the reply is read as a Status,
        // and code 0 there sends 204.
        NetworkManager.getinstance().postDataFromServe("https://www.study-app.example/university/collect/cancel/batch", json, new DataBackInterFace() {
            @Override
            public String onSuccess(String json) {
                LoggerZL.i(TAG, "获取收藏列表json=" + json);
                status = Utils.jsonToStatus(json);
                if (!TextUtils.isEmpty(json)) {
                    if (status.getCode() == 0) {//成功
                        handler.sendEmptyMessage(204);
                    } else {//失败
                        handler.sendEmptyMessage(205);
                    }
                }
                return null;
            }

            @Override
            public void onFailure(String json) {
                handler.sendEmptyMessage(205);
                LoggerZL.i(TAG, "获取收藏列表onFailure json=" + json);
            }
        });

    }
}
