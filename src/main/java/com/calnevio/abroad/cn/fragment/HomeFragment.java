/*
 * Drives the home screen: a banner slideshow, a country spinner, and one list that shows either
 * university rankings for the chosen country or popular majors, paged through a pull-to-refresh
 * layout. Each fetch method posts a request through NetworkManager, parses the reply with Gson
 * into a bean field, and sends an empty message whose code the handler turns into a UI update. The
 * handler reads those bean fields rather than the message, so they are the state shared between
 * network callbacks and the UI. The fields type, c_id and the two page counters decide which
 * endpoint refresh and load-more call and which page they ask for. initView creates the views and
 * adapters that the listeners and the handler later touch.
 */
package com.calnevio.abroad.cn.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.calnevio.abroad.cn.ImageSlideshow;
import com.calnevio.abroad.cn.R;
import com.calnevio.abroad.cn.adapter.BaseRecyclerAdapter;
import com.calnevio.abroad.cn.adapter.SmartViewHolder;
import com.calnevio.abroad.cn.bean.BannerBean;
import com.calnevio.abroad.cn.bean.CountryBean;
import com.calnevio.abroad.cn.bean.MajorBean;
import com.calnevio.abroad.cn.bean.MessageSystemCount;
import com.calnevio.abroad.cn.bean.UniversityBean;
import com.calnevio.abroad.cn.home.AcademyDetailsActivity;
import com.calnevio.abroad.cn.home.ProfessionalActivity;
import com.calnevio.abroad.cn.log.LoggerZL;
import com.calnevio.abroad.cn.mine.InstantActivity;
import com.calnevio.abroad.cn.net.DataBackInterFace;
import com.calnevio.abroad.cn.net.NetworkManager;
import com.calnevio.abroad.cn.search.SearchActivity;
import com.calnevio.abroad.cn.sharedPreferences.UserSharedPreferences;
import com.calnevio.abroad.cn.ui.CodeLoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主首页
 */
public class HomeFragment extends BaseFragment {
    private final static String TAG = "HomeFragment";
    private Spinner spinner1;
    private ArrayAdapter<String> adapter;
    /**
     * Country names for the spinner adapter, appended in handler case 200 in the same order as
     * countryBean's data list, so a spinner position indexes both.
     */
    private List<String> listCountry = new ArrayList<>();
    private RecyclerView recyclerView;
    RefreshLayout refreshLayout;
    private ImageSlideshow imageSlideshow;
    private TabLayout  tab_layout;
    private ImageView img_kefu,img_icon_country;
    private EditText edit_search;
    private TextView name;
    /**
     * Stays 0 until the country list arrives or a country is picked; it is sent as c_id on refresh
     * and load-more requests for rankings.
     */
    private int c_id = 0; //选中的国家id
    /**
     * Read by the refresh, load-more and ranking item-click listeners to choose which list and
     * endpoint they work on.
     */
    private int type = 0; //0.院校排名 1.热门专业
    /**
     * Page counters start at 1; load-more increments them before the request, and a failed
     * load-more reply (203 or 205) decrements them so the same page is asked for again.
     */
    private int university_page=1;
    private int Major_page=1;
    /**
     * Passed as the limit for spinner-triggered and default-country ranking requests, while tab
     * switches, refresh and load-more pass 10.
     */
    private int limit=0;

    /**
     * Both adapters share one RecyclerView; the one set on it matches type, and each keeps its own
     * rows while the other is shown.
     */
    private BaseRecyclerAdapter<UniversityBean.Data> mAdapter;
    private BaseRecyclerAdapter<MajorBean.Data> mMajorAdapter;

    //消息数量
    private TextView tv_num;
  /**
   * Parsed message-count reply, written in the network callback and read by handler case 210.
   */
  MessageSystemCount messageSystemCount;

    /**
     * Badge container for the unread count; hidden when logged out or when the count is not
     * positive.
     */
    private RelativeLayout rl_num;
    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home,container,false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the unread count is fetched again when the user comes back from
        // other screens; logged-out users get the badge hidden without a request.
        if (UserSharedPreferences.getInstance(getContext()).getLogin()) {
            get_message_count();
        }else{
            rl_num.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView(View rootView) {
        rl_num = rootView.findViewById(R.id.rl_num);
        tv_num = rootView.findViewById(R.id.tv_num);
       tab_layout = rootView.findViewById(R.id.tab_layout);
       // Tab positions 0 and 1 map to type 0 (rankings) and type 1 (majors) in the listener below.
       tab_layout.addTab(tab_layout.newTab().setText("院校排名"));
       tab_layout.addTab(tab_layout.newTab().setText("热门专业"));
       tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
           @Override
           public void onTabSelected(TabLayout.Tab tab) {
               // Switching tabs swaps the adapter, resets that list's page to 1 and reloads it;
               // the country controls show only for rankings because majors are requested without
               // c_id.
               if (tab.getPosition() == 0 ){
                   type = 0;
                   recyclerView.setAdapter(mAdapter);
                   university_page = 1;
                   getUniversity(c_id,university_page,10);
                   // autoRefresh shows the refresh header, and its refresh listener reloads page 1
                   // of the type just set.
                   refreshLayout.autoRefresh();
                   spinner1.setVisibility(View.VISIBLE);
                   img_icon_country.setVisibility(View.VISIBLE);
                   name.setVisibility(View.VISIBLE);
               }else{
                   type = 1;
                   recyclerView.setAdapter(mMajorAdapter);
                   Major_page = 1;
                   getMajor(Major_page,10);
                   refreshLayout.autoRefresh();
                   spinner1.setVisibility(View.GONE);
                   img_icon_country.setVisibility(View.GONE);
                   name.setVisibility(View.GONE);
               }
           }
           @Override
           public void onTabUnselected(TabLayout.Tab tab) {

           }
           @Override
           public void onTabReselected(TabLayout.Tab tab) {
           }
       });
       edit_search = rootView.findViewById(R.id.edit_search);
       // The search box acts as a button: tapping it opens the search screen instead of taking
       // input here.
       edit_search.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent intent = new Intent(mContext, SearchActivity.class);
               startActivity(intent);
           }
       });

       //联系客服
        img_kefu = rootView.findViewById(R.id.img_kefu);
        img_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The support chat needs a logged-in user; anyone else is sent to the code login
                // screen instead.
                if (UserSharedPreferences.getInstance(getContext()).getLogin()) {
                    Intent intent = new Intent(mContext, InstantActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), CodeLoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        spinner1 = rootView.findViewById(R.id.spinner1);
        name = rootView.findViewById(R.id.name); //国家名称
        img_icon_country = rootView.findViewById(R.id.img_icon_country); //国家图标
        // Starts the country fetch; the spinner itself is filled later, in handler case 200.
        getCountry();

        //排名recyclerView
        recyclerView = rootView.findViewById(R.id.recyclerView);
       if (recyclerView != null) {
           // With nested scrolling off, the list does not dispatch nested scroll events to an
           // enclosing scrolling parent.
           recyclerView.setNestedScrollingEnabled(false);
           mAdapter = new BaseRecyclerAdapter<UniversityBean.Data>(R.layout.layout_academy_item) {
               @Override
               protected void onBindViewHolder(SmartViewHolder holder, UniversityBean.Data model, int position) {
                   // Each ranking row shows the logo, name, English name, address and QS rank
                   // after its label.
                   holder.image(R.id.img_icon, model.getPic(),mContext);
                   holder.text(R.id.tv_name, model.getName());
                   holder.text(R.id.tv_en_name, model.getEn_name());
                   holder.text(R.id.tv_address, model.getAddress());
                   holder.text(R.id.tv_qs, "QS排名:"+model.getQs());
               }
           };

           mMajorAdapter = new BaseRecyclerAdapter<MajorBean.Data> (R.layout.layout_major_item) {
               @Override
               protected void onBindViewHolder(SmartViewHolder holder, MajorBean.Data model, int position) {
                   holder.image(R.id.img_major_icon, model.getPic(),mContext);
                   holder.text(R.id.tv_major_name, model.getName());
                   holder.text(R.id.tv_major_en_name, model.getEn_name());
               }
           };

       }
        //排名的点击事件
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (type == 0) {
                    Intent intent = new Intent(mContext, AcademyDetailsActivity.class);
                    intent.putExtra("u_id",mAdapter.getItem(i).getU_id());
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(mContext, ProfessionalActivity.class);
                    startActivity(intent);
                }
            }
        });

        //专业的点击事件
        mMajorAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(mContext, ProfessionalActivity.class);
                intent.putExtra("m_id",mMajorAdapter.getItem(i).getM_id());
                startActivity(intent);
            }
        });

        //刷新控件
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();                   //第一次进入触发自动刷新
            refreshLayout.setEnableLoadMoreWhenContentNotFull(false);      //内容不满一页时不加载更多
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {  //下拉刷新
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    // postDelayed with 0 queues the reload as a later message on the layout's UI
                    // thread instead of running it inside the refresh callback.
                    refreshlayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Pull-to-refresh restarts the current list at page 1, and its rows
                            // are replaced when the reply reaches handler case 202 or 204.
                            if (type == 0){
                                university_page = 1;
                                getUniversity( c_id,university_page,10);
                            }else{
                                Major_page = 1;
                                getMajor(Major_page,10);
                            }
                        }
                    }, 0);
                }
            });

            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    refreshlayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Load-more bumps the page before requesting: with pages 1 and 2
                            // shown, university_page becomes 3 and page 3 is appended in case 202.
                            if (type == 0){
                                university_page = university_page +1;
                                getUniversity(c_id,university_page,10);
                            }else{
                                Major_page = Major_page +1;
                                getMajor(Major_page,10);
                            }

                        }
                    }, 0);
                }
            });
        }

        //轮播控件
        imageSlideshow = rootView.findViewById(R.id.is_gallery);
        // Dots and delay are set before any image URLs exist; images are added and committed in
        // handler case 208.
        imageSlideshow.setDotSpace(12);
        imageSlideshow.setDotSize(12);
        imageSlideshow.setDelay(1000);

        // Banner images load independently of the country and list requests.
        getBanner();
    }

    @Override
    public void initListener() {
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinner1.setSelection(position);
                // The spinner position indexes countryBean's data directly because listCountry was
                // built from that list in the same order.
                if (countryBean != null &&
                        countryBean.getData() != null) {
                    Glide.with(mContext).load("https://www.campus.example/uploads/" + countryBean.getData().get(position).getPic()).into(img_icon_country);
                    name.setText(countryBean.getData().get(position).getName());
                }
                if (countryBean != null &&
                        countryBean.getData() != null) {
                    // Picking a country switches back to the rankings adapter, resets to page 1,
                    // stores the new c_id and requests that country's universities with the limit
                    // field.
                    recyclerView.setAdapter(mAdapter);
                    refreshLayout.autoRefresh();
                    university_page = 1;
                    c_id = countryBean.getData().get(position).getC_id();
                    getUniversity(c_id,university_page,limit);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With nothing selected the spinner is forced back to its first entry.
                spinner1.setSelection(0);
            }
        });

    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // A reply that arrives after the fragment has left its activity is dropped.
            if (!isAdded()) {
                return;
            }
            // Codes come in pairs per request: 200/201 countries, 202/203 rankings, 204/205
            // majors, 208/209 banner, and 210 for the message count; each branch reads the bean
            // field its request stored.
            switch (msg.what) {
                case 200://success
                    if (countryBean != null ) {
                        List<CountryBean.Data> data = countryBean.getData();
                        // An empty or missing country list leaves the spinner without an adapter
                        // and c_id unchanged.
                        if (data != null && data.size() > 0) {
                            for (int i = 0; i < data.size(); i++) {
                                listCountry.add(data.get(i).getName());
                            }
                            adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, listCountry);
                            //设置下拉条目样式
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            //Spinner加载adapter，完成数据显示
                            spinner1.setAdapter(adapter);
                            //索引号
                            // A single country is index 0.
                            int first = data.size() > 1 ? 1 : 0;
                            spinner1.setSelection(first);
                            // The default country is loaded the way a spinner pick would be: fetch
                            // its rankings, show its icon and name, and record its id in c_id;
                            // with three countries the second, index 1, is used.
                            getUniversity(countryBean.getData().get(first).getC_id(),university_page,limit);  //默认选中索引1的国家
                            Glide.with(mContext).load("https://www.campus.example/uploads/" + countryBean.getData().get(first).getPic()).into(img_icon_country);
                            name.setText(countryBean.getData().get(first).getName());
                            c_id = countryBean.getData().get(first).getC_id();
                        }

                    }
                    break;

                case 201://fail
                    break;

                case 202://院校排名
                    // A page above 1 means a load-more reply, so rows are appended; page 1 means a
                    // refresh, so rows replace the list.
                    if (university_page >1){
                        mAdapter.loadMore(universityBean.getData());
                        refreshLayout.finishLoadMore();
                    }else{
                        mAdapter.refresh(universityBean.getData());
                        // Fewer than 9 rows on the first page ends paging: 6 rows calls
                        // finishRefreshWithNoMoreData, while 10 rows calls finishRefresh and
                        // leaves load-more available.
                        if (universityBean.getData().size() <9){//第一页加载数据小于9条
                            refreshLayout.finishRefreshWithNoMoreData();//将不会再次触发加载更多事件
                        }else{
                            refreshLayout.finishRefresh();
                        }
                    }
                    break;
                case 203:
                    // A failed load-more steps the page back, so with university_page at 3 it
                    // returns to 2 and the next load-more asks for page 3 again; a failed refresh
                    // only stops the header.
                    if (university_page > 1) {
                        university_page--;
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    break;

                case 204: //热门专业
                    if (Major_page >1){
                        mMajorAdapter.loadMore(majorBean.getData());
                        refreshLayout.finishLoadMore();
                    }else{
                        if (majorBean != null ) {
                            List<MajorBean.Data> data = majorBean.getData();
                            mMajorAdapter.refresh(data);

                            if (data.size() < 9) {//第一页加载数据小于9条
                                refreshLayout.finishRefreshWithNoMoreData();//将不会再次触发加载更多事件
                            } else {
                                refreshLayout.finishRefresh();
                            }
                        }
                    }
                    break;
                case 205:
                    // Same rollback as for rankings: a failed page 2 of majors returns Major_page
                    // to 1 so the next load-more retries page 2.
                    if (Major_page > 1) {
                        Major_page--;
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    break;
                case 208:
                    if (bannerBean != null ) {
                        // Each banner pic is appended after the uploads prefix, and commit is
                        // called once after all URLs are added.
                        if (bannerBean.getData().size() > 0) {
                            for (int i = 0; i < bannerBean.getData().size(); i++) {
                                imageSlideshow.addImageUrl("https://www.campus.example/uploads/" + bannerBean.getData().get(i).getPic());
                                LoggerZL.i(TAG, "获取Banner url=https://www.campus.example/uploads/" + bannerBean.getData().get(i).getPic());
                            }
                            imageSlideshow.commit();
                        }
                    }
                    break;
                case 209:
                    break;
                case 210:
                    // A count of 3 shows the badge with the text 3; zero or less hides it.
                    if (messageSystemCount.getData() > 0){
                        rl_num.setVisibility(View.VISIBLE);
                        tv_num.setText(String.valueOf(messageSystemCount.getData()));
                    }else{
                        rl_num.setVisibility(View.GONE);
                    }
                    break;
            }
        }

    };

    /****************
     * 数据解析 *
     *************/
    CountryBean countryBean;
    /**
     * These static helpers only turn JSON into beans; each request method stores the result in its
     * field before messaging the handler.
     */
    public static CountryBean jsonToCountry(String json)
    {
        Gson gson = new Gson();
        return gson.fromJson(json, CountryBean.class);
    }

    public void getCountry() {
        // Countries are requested with no body; a non-empty reply with code 0 sends 200, and
        // anything else, including a failure, sends 201.
        NetworkManager.getinstance().postDataFromServe("https://www.campus.example/country", null, new DataBackInterFace() {
            @Override
            public String onSuccess(String json) {
                LoggerZL.i(TAG, "获取getCountry成功返回数据 json=" + json);
                countryBean = jsonToCountry(json);
                if (!TextUtils.isEmpty(json)){
                    if (countryBean.getCode()==0 ){
                        handler.sendEmptyMessage(200);
                    }else handler.sendEmptyMessage(201);
                }else handler.sendEmptyMessage(201);
                // Nothing is returned to NetworkManager; the result travels only through the bean
                // field and the handler message.
                return null;
            }
            @Override
            public void onFailure(String msg) {
                handler.sendEmptyMessage(201);
                LoggerZL.i(TAG, "获取getCountry回数据onFailure json="+msg);
            }
        });
    }

    public static MessageSystemCount jsonmessage_count(String json)
    {
        Gson gson = new Gson();
        return gson.fromJson(json, MessageSystemCount.class);
    }


    public void get_message_count() {
        // An empty reply sends no message here, and a non-zero code or a failure sends 211, which
        // matches no case in the handler, so the badge keeps its last state.
        NetworkManager.getinstance().postDataFromServe("https://www.campus.example/message/count", null, new DataBackInterFace() {
            @Override
            public String onSuccess(String json) {
                LoggerZL.i(TAG, "消息json=" + json);
                messageSystemCount = jsonmessage_count(json);
                if (!TextUtils.isEmpty(json)){
                    if (messageSystemCount.getCode()==0 ){
                        handler.sendEmptyMessage(210);
                    }else handler.sendEmptyMessage(211);
                }
                return null;
            }
            @Override
            public void onFailure(String msg) {
                handler.sendEmptyMessage(211);
            }
        });
    }

    /************
     * 获取院校排名 *
     ***********/
    UniversityBean universityBean;

    public static UniversityBean jsonToUniversity(String json)
    {
        Gson gson = new Gson();
        return gson.fromJson(json, UniversityBean.class);
    }

    /**
     * The c_id and limit parameters shadow the fields of the same names, so the values passed in
     * are what gets sent, not the fields.
     */
    public void getUniversity(int c_id,int page,int limit) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("c_id", String.valueOf(c_id));
        map.put("page", String.valueOf(page));
        map.put("limit", String.valueOf(limit));
        String json = NetworkManager.getinstance().mapToJson(map);

        // The body is built from the map by NetworkManager.mapToJson; code 0 sends 202 and
        // anything else 203, and the handler reads the reply against the current university_page.
        NetworkManager.getinstance().postDataFromServe("https://www.campus.example/university", json, new DataBackInterFace() {
            @Override
            public String onSuccess(String json) {
                LoggerZL.i(TAG, "获取院校排名json=" + json);
                universityBean = jsonToUniversity(json);
                if (!TextUtils.isEmpty(json)){
                    if (universityBean.getCode()==0 ){
                        handler.sendEmptyMessage(202);
                    }else handler.sendEmptyMessage(203);
                }else handler.sendEmptyMessage(203);
                return null;
            }
            @Override
            public void onFailure(String msg) {
                handler.sendEmptyMessage(203);
                LoggerZL.i(TAG, "获取院校排名onFailure json="+msg);
            }
        });
    }

    /*热门专业*/
    MajorBean majorBean;
    public static MajorBean jsonToMajor(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, MajorBean.class);
    }
    /**
     * Majors are paged like rankings but without a country, so only page and limit go into the
     * body; code 0 sends 204, anything else 205.
     */
    public void getMajor(int page,int limit) {
        Map<String, String> map = new HashMap<String, String>();
            map.put("page", String.valueOf(page));
            map.put("limit", String.valueOf(limit));
        String json = NetworkManager.getinstance().mapToJson(map);

        NetworkManager.getinstance().postDataFromServe("https://www.campus.example/major", json, new DataBackInterFace() {
            @Override
            public String onSuccess(String json) {
                LoggerZL.i(TAG, "获取热门专业json=" + json);

                majorBean = jsonToMajor(json);
                if (!TextUtils.isEmpty(json)){
                    if (majorBean.getCode() == 0 ){
                        handler.sendEmptyMessage(204);
                    }else handler.sendEmptyMessage(205);
                }else handler.sendEmptyMessage(205);
                return null;
            }
            @Override
            public void onFailure(String msg) {
                handler.sendEmptyMessage(205);
                LoggerZL.i(TAG, "获取热门专业onFailure json="+msg);
            }
        });
    }

    /*banner*/
    BannerBean bannerBean;
    public static BannerBean jsonToBanner(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, BannerBean.class);
    }
    /**
     * The banner request always asks for page 1 with limit 10; an empty reply sends no message, a
     * non-zero code or failure sends 209, which leaves the slideshow untouched.
     */
    public void getBanner() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", String.valueOf(1));
        map.put("limit", String.valueOf(10));
        String json = NetworkManager.getinstance().mapToJson(map);
        NetworkManager.getinstance().postDataFromServe("https://www.campus.example/banner", json, new DataBackInterFace() {
            @Override
            public String onSuccess(String json) {
                LoggerZL.i(TAG, "获取Banner" + "json=" + json);
                bannerBean = jsonToBanner(json);
                if (!TextUtils.isEmpty(json)) {
                    if (bannerBean.getCode() == 0) {
                        handler.sendEmptyMessage(208);
                    } else handler.sendEmptyMessage(209);
                }
                return null;
            }

            @Override
            public void onFailure(String msg) {
                handler.sendEmptyMessage(209);
                LoggerZL.i(TAG, "获取BanneronFailure json=" + msg);
            }
        });
    }
}
