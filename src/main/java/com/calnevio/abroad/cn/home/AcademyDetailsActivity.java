/*
 * Shows one university's detail page. onCreate reads the u_id extra, posts it to the detail
 * endpoint, and builds a two-tab area where TabPageAdapter places AcademyFragment or
 * AcademyPerFragment into main_client without a ViewPager. Network callbacks only post message
 * codes to handler. The handler then runs on the main thread to fill the header views, pass the
 * parsed AcademyDetailsBean to both fragments, and load the background and logo images. The
 * collect icon toggles Has_collect and calls Collect or noCollect, both of which need
 * academyDetailsBean to be loaded; their results come back as toasts through the same handler.
 */
package com.calnevio.abroad.cn.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.calnevio.abroad.cn.R;
import com.calnevio.abroad.cn.bean.AcademyDetailsBean;
import com.calnevio.abroad.cn.bean.BannerBean;
import com.calnevio.abroad.cn.log.LoggerZL;
import com.calnevio.abroad.cn.net.DataBackInterFace;
import com.calnevio.abroad.cn.net.NetworkManager;
import com.calnevio.abroad.cn.sharedPreferences.UserSharedPreferences;
import com.calnevio.abroad.cn.ui.CodeLoginActivity;

import java.util.HashMap;
import java.util.Map;

public class AcademyDetailsActivity extends AppCompatActivity {
    private static final String TAG = "AcademyDetailsActivity";
    /**
     * University id from the launching intent. It stays 0 when the extra is missing, and that 0 is
     * still sent to the detail endpoint.
     */
    private int u_id=0;
    private TabPageAdapter tabPageAdapter;
    private LinearLayout liear_school;
    private LinearLayout linear_p;
    private TextView tv_school_intr;
    private TextView tv_p_intr;
    private View view_1;
    private View view_2;
    private ImageView img_back;
    private ImageView icon_shou;
    private TextView tv_name;
    private TextView tv_en_name;
    private TextView tv_address;
    private TextView tv_web;
    private TextView tv_qs;
    AcademyDetailsBean academyDetailsBean;
    BannerBean bannerBean;
    private ImageView img_icon;
    private EditText edit_search;
    private RelativeLayout rl;
    private RelativeLayout main_client;
    AcademyFragment academyFragment;
    AcademyPerFragment academyPerFragment;


    /**
     * Collect state as the server's string. "1" counts as collected; anything else, including null
     * before the detail loads, counts as not collected.
     */
    String Has_collect;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the theme provides an action bar; otherwise getSupportActionBar() returns null.
        getSupportActionBar().hide();
        setContentView(R.layout.activity_academy_details);
        u_id = getIntent().getIntExtra("u_id",0);
        rl = findViewById(R.id.rl);
        img_icon = findViewById(R.id.img_icon);
        edit_search = findViewById(R.id.edit_search);
        main_client = findViewById(R.id.main_client);
        academyFragment = new AcademyFragment();
        academyPerFragment = new AcademyPerFragment();
        // The request starts before the header views below are looked up. Its result reaches the
        // UI only through handler messages, which the main looper runs after onCreate returns, so
        // those views are ready by then.
        getData(u_id);
        tabPageAdapter = new TabPageAdapter(getSupportFragmentManager());//初始化适配器
        //显示初始碎片
        Fragment fragment = (Fragment) tabPageAdapter.instantiateItem(main_client, 0);      //实例化我们的碎片
        tabPageAdapter.setPrimaryItem(main_client, 0, fragment);    //把我们的碎片添加进去
        tabPageAdapter.finishUpdate(main_client);                   //刷新布局




        // Opens the major search for the same university by passing u_id on.
        edit_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AcademyDetailsActivity.this,MajorSearchActivity.class);
                intent.putExtra("u_id",u_id);
                startActivity(intent);
            }
        });


        liear_school = findViewById(R.id.liear_school);
        linear_p = findViewById(R.id.linear_p);
        tv_school_intr = findViewById(R.id.tv_school_intr);
        tv_p_intr = findViewById(R.id.tv_p_intr);
        view_1 = findViewById(R.id.view_1);
        view_2 = findViewById(R.id.view_2);

        liear_school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tv_school_intr.setTextColor(getResources().getColor(R.color.login_code));
                view_1.setVisibility(View.VISIBLE);
                tv_p_intr.setTextColor(getResources().getColor(R.color.colorTextAssistant));
                view_2.setVisibility(View.GONE);

                // The search box belongs only to the second tab, so it is hidden whenever the
                // school tab is chosen.
                edit_search.setVisibility(View.GONE);

                Fragment fragment = (Fragment) tabPageAdapter.instantiateItem(main_client, 0);      //实例化我们的碎片
                tabPageAdapter.setPrimaryItem(main_client, 0, fragment);    //把我们的碎片添加进去
                tabPageAdapter.finishUpdate(main_client);
            }
        });
        linear_p.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tv_school_intr.setTextColor(getResources().getColor(R.color.colorTextAssistant));
                view_1.setVisibility(View.GONE);
                tv_p_intr.setTextColor(getResources().getColor(R.color.login_code));
                view_2.setVisibility(View.VISIBLE);

                edit_search.setVisibility(View.VISIBLE);

                // Both fragments stay attached after their first use. setPrimaryItem calls
                // setMenuVisibility(false) on the previous primary fragment, and AcademyFragment
                // reacts by setting its view to GONE, which is how the tabs swap inside the one
                // container.
                Fragment fragment = (Fragment) tabPageAdapter.instantiateItem(main_client, 1);      //实例化我们的碎片
                tabPageAdapter.setPrimaryItem(main_client, 1, fragment);    //把我们的碎片添加进去
                tabPageAdapter.finishUpdate(main_client);
            }
        });


        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        tv_name = findViewById(R.id.tv_name);
        tv_en_name = findViewById(R.id.tv_en_name);
        tv_address = findViewById(R.id.tv_address);
        tv_web = findViewById(R.id.tv_web);
        tv_qs = findViewById(R.id.tv_qs);

        icon_shou = findViewById(R.id.img_s);
        icon_shou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Logged-out users are sent to the code login screen instead of changing the
                // collect state.
                if (UserSharedPreferences.getInstance(AcademyDetailsActivity.this).getLogin()){
                    // Collect sends the detail's u_id, so nothing happens until the detail loaded.
                    if (academyDetailsBean == null || academyDetailsBean.getData() == null) {
                        return;
                    }

                    // The local state flips at once, before the server replies. For example, with
                    // "0" a tap calls Collect and sets "1", and the next tap sets "0" and calls
                    // noCollect.
                    if (!"1".equals(Has_collect)) {
                        Collect();
                        Has_collect = "1";
                    }else{
                        Has_collect = "0";
                        noCollect();
                    }


                }else{
                    Intent intent = new Intent(AcademyDetailsActivity.this, CodeLoginActivity.class);
                    startActivity(intent);
                }

            }
        });


    }



    /**
     * Parses the detail response with Gson. Gson returns null for a null or empty string.
     */
    public static AcademyDetailsBean jsonToAcademyDetailsBean(String json) {
        Gson gson = new Gson();

        AcademyDetailsBean academyDetailsBean = gson.fromJson(json, AcademyDetailsBean.class);

        return academyDetailsBean;
    }

    /**
     * Message codes passed from the network callbacks to handler; 200 and 201 mark the detail
     * request's success and failure.
     */
    private final static int ISFCODE = 200;
    private final static int ISNOT = 201;

    /**
     * 202 and 203 mark the collect request's success and failure.
     */
    private final static int ISC = 202;
    private final static int ISNOTC = 203;

    /**
     * 204 and 205 mark the cancel-collect request's success and failure.
     */
    private final static int ISNOC = 204;
    private final static int ISNOTNOC = 205;


    /**
     * 使用Handler处理相应信息
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // handler uses the no-argument constructor, so it is bound to the looper of the thread
            // that created the activity, the main thread. That is why views are touched only here
            // and never inside the network callbacks.
            if (msg.what == ISFCODE) {

                if (academyDetailsBean != null) {
                    // set writes straight into each fragment's views, so those views must already
                    // exist when the detail arrives.
                    academyFragment.set(academyDetailsBean);
                    academyPerFragment.set(academyDetailsBean);
                    tv_name.setText(academyDetailsBean.getData().getName());
                    tv_en_name.setText(academyDetailsBean.getData().getEn_name());
                    tv_address.setText(academyDetailsBean.getData().getAddress());
                    tv_web.setText(academyDetailsBean.getData().getWebsite());
                    tv_qs.setText(academyDetailsBean.getData().getQs());

                    if (academyDetailsBean!=null) {
                        if (academyDetailsBean.getData()!=null) {
                            // The server's collect state seeds the toggle used by the collect
                            // icon.
                            Has_collect = academyDetailsBean.getData().getHas_collect();
                        }
                    }

                    // Both images append the server's relative file names to the uploads base URL.
                    // The background goes through a CustomTarget because a RelativeLayout takes a
                    // Drawable background, not an ImageView target.
                    LoadImgToBackground(AcademyDetailsActivity.this, "https://www.studyabroad-api.example/uploads/" + academyDetailsBean.getData().getBg_pic(), rl);

                    Glide.with(AcademyDetailsActivity.this).load("https://www.studyabroad-api.example/uploads/" + academyDetailsBean.getData().getPic()).placeholder(R.mipmap.ic_launcher).into(img_icon);

                }


            }else if (msg.what == ISNOT) {

            }else  if (msg.what == ISC){

                Toast.makeText(AcademyDetailsActivity.this,"收藏成功！",Toast.LENGTH_SHORT).show();

            }else if (msg.what == ISNOTC){
                Toast.makeText(AcademyDetailsActivity.this,"收藏失败！",Toast.LENGTH_SHORT).show();

            }else if (msg.what == ISNOC){
                Toast.makeText(AcademyDetailsActivity.this,"取消收藏成功！",Toast.LENGTH_SHORT).show();
            }else if (msg.what == ISNOTNOC){
                Toast.makeText(AcademyDetailsActivity.this,"取消收藏失败！",Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * Posts {"u_id": id} as JSON. The detail counts as loaded only when the response parses with
     * code 0. Non-zero codes, empty bodies and transport failures send ISNOT, which the handler
     * passes over with no visible change.
     */
    public void getData(int u_id) {


        Map<String, String> map = new HashMap<>();
        map.put("u_id", String.valueOf(u_id));
        String js = NetworkManager.getinstance().mapToJson(map);

        NetworkManager.getinstance().postDataFromServe("https://www.studyabroad-api.example/university/detail", js, new DataBackInterFace() {

            @Override
            public String onSuccess(String json) {

                LoggerZL.i(TAG, "获取详情成功返回数据 json="+json);

                // The bean is stored on the field from the callback; handleMessage reads it later
                // on the main thread.
                academyDetailsBean = AcademyDetailsActivity.jsonToAcademyDetailsBean(json);

                if (!TextUtils.isEmpty(json)) {

                    if (academyDetailsBean.getCode() == 0) {
                        //成功
                        handler.sendEmptyMessage(ISFCODE);

                    } else {
                        //失败
                        handler.sendEmptyMessage(ISNOT);
                    }
                }else {
                    handler.sendEmptyMessage(ISNOT);
                }
                return null;
            }

            @Override
            public void onFailure(String json) {
                handler.sendEmptyMessage(ISNOT);
                LoggerZL.i(TAG, "获取详情回数据onFailure json="+json);
            }
        });
    }


    /**
     * Loads any Glide-loadable model and sets the result as the layout's background. onLoadCleared
     * leaves the last background in place.
     */
    public static void LoadImgToBackground(Activity mActivity, Object url, final RelativeLayout view) {
        Glide.with(mActivity)
                .load(url)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        view.setBackground(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
    }


    /**
     * Collect and cancel responses are parsed as BannerBean, and only its code is read here.
     */
    public static BannerBean jsonToBanner(String json) {
        Gson gson = new Gson();
        BannerBean bannerBean = gson.fromJson(json, BannerBean.class);
        return bannerBean;
    }

    /**
     * Sends the u_id taken from the loaded detail rather than the intent extra. This is why the
     * click handler returns early until the detail is present.
     */
    public void Collect(){

        Map<String, String> map = new HashMap<>();
        map.put("u_id", String.valueOf(academyDetailsBean.getData().getU_id()));
        String js = NetworkManager.getinstance().mapToJson(map);

        NetworkManager.getinstance().postDataFromServe("https://www.studyabroad-api.example/university/collect", js, new DataBackInterFace() {

            @Override
            public String onSuccess(String json) {

                LoggerZL.i(TAG, "获取收藏json="+json);

                bannerBean = AcademyDetailsActivity.jsonToBanner(json);

                // An empty response body sends no message at all, so no toast appears in that
                // case.
                if (!TextUtils.isEmpty(json)) {

                    if (bannerBean.getCode() == 0) {
                        //成功
                        handler.sendEmptyMessage(ISC);

                    } else {
                        //失败
                        handler.sendEmptyMessage(ISNOTC);
                    }
                }

                return null;
            }

            @Override
            public void onFailure(String json) {
                handler.sendEmptyMessage(ISNOTC);
                LoggerZL.i(TAG, "获取收藏Failure json="+json);
            }
        });
    }


    public void noCollect(){

        Map<String, String> map = new HashMap<>();
        map.put("u_id", String.valueOf(academyDetailsBean.getData().getU_id()));
        String js = NetworkManager.getinstance().mapToJson(map);

        // Same flow as Collect, sent to the cancel endpoint and reported through ISNOC and
        // ISNOTNOC.
        NetworkManager.getinstance().postDataFromServe("https://www.studyabroad-api.example/university/collect/cancel", js, new DataBackInterFace() {

            @Override
            public String onSuccess(String json) {

                LoggerZL.i(TAG, "获取取消收藏json="+json);

                bannerBean = AcademyDetailsActivity.jsonToBanner(json);

                if (!TextUtils.isEmpty(json)) {

                    if (bannerBean.getCode() == 0) {
                        //成功
                        handler.sendEmptyMessage(ISNOC);

                    } else {
                        //失败
                        handler.sendEmptyMessage(ISNOTNOC);
                    }
                }

                return null;
            }

            @Override
            public void onFailure(String json) {
                handler.sendEmptyMessage(ISNOTNOC);
                LoggerZL.i(TAG, "获取取消收藏Failure json="+json);
            }
        });
    }







    /**
     * Adapter over the two fragments created in onCreate. getItem hands back those same instances
     * rather than new ones, so data passed through set reaches the fragment being shown.
     */
    public class TabPageAdapter extends FragmentPagerAdapter {

        public TabPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            switch (i) {
                case 0:
                    return academyFragment;

                case 1:
                    return academyPerFragment;

                // Positions beyond 1 are never requested here: getCount is 2, and the click
                // handlers use only 0 and 1.
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }


        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }
    }
}
