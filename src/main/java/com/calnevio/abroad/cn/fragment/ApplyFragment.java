/*
 * Builds the study-abroad application form and sends it as a new order. When the view is created,
 * three independent POST requests load the domestic colleges, the majors and the countries. Each
 * network callback parses its reply with Gson into a shared bean field and posts a numbered
 * message to one Handler, which fills the search view or the spinners. The submit button checks
 * login and every field, then builds a map by indexing the loaded beans with the stored spinner
 * positions and posts it to the order endpoint. The reply returns through the same Handler, which
 * opens the result screen with the new order id, so submitting depends on the country and major
 * lists having loaded first.
 */
package com.calnevio.abroad.cn.fragment;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.calnevio.abroad.cn.R;
import com.calnevio.abroad.cn.apply.ApplyResultActivity;
import com.calnevio.abroad.cn.bean.CollegeSelectBean;
import com.calnevio.abroad.cn.bean.CountryBean;
import com.calnevio.abroad.cn.bean.MajorSelectBean;
import com.calnevio.abroad.cn.bean.OrderAddBean;
import com.calnevio.abroad.cn.log.LoggerZL;
import com.calnevio.abroad.cn.mine.InstantActivity;
import com.calnevio.abroad.cn.net.DataBackInterFace;
import com.calnevio.abroad.cn.net.NetworkManager;
import com.calnevio.abroad.cn.search.SearchAdapter;
import com.calnevio.abroad.cn.search.SearchView;
import com.calnevio.abroad.cn.sharedPreferences.UserSharedPreferences;
import com.calnevio.abroad.cn.ui.CodeLoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment registers itself as the SearchView listener so the chosen school reaches onSearch.
 * Handler message codes come in pairs per request: 200/201 colleges, 202/203 majors, 204/205
 * countries, 206/207 new order.
 */
public class ApplyFragment extends BaseFragment implements SearchView.SearchViewListener {

    private static int DEFAULT_HINT_SIZE = 4;
    private static final String TAG ="ApplyFragment";
    private static int hintSize = 4;

    /**
     * Each bean holds the last parsed reply of its request; it is written in the network callback
     * and read in handleMessage and at submit time.
     */
    CollegeSelectBean collegeSelectBean;//国内学校
    MajorSelectBean majorSelectBean;//意向专业
    CountryBean countryBean; //意向国家
    OrderAddBean orderAddBean;  //新建申请

    private Spinner spinner_guojia;//spinner控件
    private Spinner spinner_zhuangye;
    private EditText ed_read_prof;
    private EditText ed_jidian;
    private Button btn_result;

    private ImageView icon_kefu;//客服图片按钮

    private String college_name;//输入的学校名字
    private SearchView spiner_read;
    /**
     * c_id and college_name stay null until the SearchView reports a pick, and the college_name
     * check at submit blocks sending before that.
     */
    private String c_id; //传给后台的id

    private ArrayAdapter<String> adapterC;
    private ArrayAdapter<String> adaptermajor;
    private ArrayAdapter<String> autoCompleteAdapter;
    private ArrayAdapter<String> hintAdapter;
    private List<String> hintData;
    private SearchAdapter resultAdapter;


    /**
     * Display-name lists for the spinner adapters; each is filled in the same order as its bean's
     * data list, so a spinner position is also an index into that data.
     */
    private List<String> ListCollege = new ArrayList<>();
    private List<String> ListMajor = new ArrayList<>();
    private List<String> listCountry = new ArrayList<>();
    private int postion_College = 0;
    private int postion_major = 0;
    /**
     * These positions start at 0, so if a selection listener never fires, the first entry of that
     * list is the one submitted.
     */
    private int postion_c = 0;
    List<CollegeSelectBean.Data> listCollege;
    List<MajorSelectBean.Data> listmajor;


    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_apply_layout, container, false);
    }



    @Override
    public void initView(View rootView) {

        spinner_guojia = rootView.findViewById(R.id.spinner_guojia);
        spinner_zhuangye = rootView.findViewById(R.id.spinner_zhuangye);
        ed_read_prof = rootView.findViewById(R.id.ed_read_prof);
        ed_jidian = rootView.findViewById(R.id.ed_jidian);

        //获取学校列表
        getCollege_select();
        //意向专业
        getMajor_select();
        //意向国家
        getCountry();
        btn_result = rootView.findViewById(R.id.btn_result);
        //点击申请
        btn_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login is checked first; a logged-out user goes to the code login screen and
                // nothing is validated or sent.
                if (!UserSharedPreferences.getInstance(mContext).getLogin()) {
                    Intent intent = new Intent(getContext(), CodeLoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // getSelectedItem returns null while a spinner has no adapter or an empty one, and
                // TextUtils.isEmpty treats null as empty, so a list that failed to load leads to
                // the matching toast instead of a request.
                String guoiaStr = (String) spinner_guojia.getSelectedItem();
                String major_namezhuangye = (String) (spinner_zhuangye.getSelectedItem());

                String college_major = ed_read_prof.getText().toString();
                String college_jidian = ed_jidian.getText().toString();
                //先判断选择框，再判断在读学校和输入框
                if (TextUtils.isEmpty(guoiaStr)) {
                    //如果选择框还是为空，就显示吐司内容
                    Toast.makeText(getContext(), "请填写意向国家！", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(major_namezhuangye)) {
                    //如果选择框还是为空，就显示吐司内容
                    Toast.makeText(getContext(), "请填写意向专业！" , Toast.LENGTH_SHORT).show();
                    return;
                }else if(TextUtils.isEmpty(college_name)){
                    Toast.makeText(getContext(), "请填写在读学校！" , Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(college_major)) {
                    Toast.makeText(getContext(), "请填写专业全称！" , Toast.LENGTH_SHORT).show();
                    return;
                }else if(TextUtils.isEmpty(college_jidian)){
                    Toast.makeText(getContext(), "请填写绩点！" , Toast.LENGTH_SHORT).show();
                    return;
                }

                // Ids and names are read from the beans by the stored positions; choosing the
                // third country, for example, sets postion_c to 2 and sends the id and name of
                // countryBean.getData().get(2). This lines up because listCountry and ListMajor
                // were built from those same lists in the same order.
                Map<String, String> map = new HashMap<>();
                map.put("country_id", String.valueOf(countryBean.getData().get(postion_c).getC_id()) );
                map.put("country_name", String.valueOf(countryBean.getData().get(postion_c).getName()));
                map.put("m_id", String.valueOf(majorSelectBean.getData().get(postion_major).getM_id()));
                map.put("major_name", String.valueOf(majorSelectBean.getData().get(postion_major).getName()));
                map.put("c_id", c_id);//在读院校id
                map.put("college_name", college_name);//在读院校
                map.put("college_major", college_major);//专业
                map.put("score", college_jidian); //绩点
                // Add is asynchronous; its outcome arrives later as message 206 or 207.
                Add(map);
                LoggerZL.i(TAG,"c_id="+c_id +"----college_name="+college_name);
            }
        });

        //初始化客服图标
        icon_kefu = rootView.findViewById(R.id.icon_kefu);
        icon_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The customer-service icon opens the chat screen only for a logged-in user,
                // otherwise the login screen.
                if(UserSharedPreferences.getInstance(getContext()).getLogin()){
                    Intent intent_kefu = new Intent(mContext, InstantActivity.class);
                    startActivity(intent_kefu);
                }else{
                    Intent intent = new Intent(getContext(), CodeLoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        //初始化搜索框页面
        spiner_read = rootView.findViewById(R.id.spiner_read);
        // From here on, every school picked in the search view is passed to onSearch.
        spiner_read.setSearchViewListener(this); //搜索监听

    }


    @Override
    public void initListener() {

    }


    @Override
    public void onSearch(String c_id, String college_name) {
        //搜索回调，记录选中的学校
        this.c_id = c_id;
        this.college_name = college_name;
        LoggerZL.i(TAG,"college_name="+college_name);
    }
    /**
     * 新建申请解析
     */
    public static OrderAddBean jsonToAdd(String json) {
        Gson gson = new Gson();
        OrderAddBean bean = gson.fromJson(json, OrderAddBean.class);
        return bean;
    }

    //新建申请参数
    public void Add(Map<String, String> map){
        String url = "https://www.studyapp.example/order/add";
        String  json = NetworkManager.getinstance().mapToJson(map);
        LoggerZL.i(TAG,"json=" + json);
        NetworkManager.getinstance().postDataFromServe(url, json, new DataBackInterFace(){
            @Override
            public String onSuccess(String json) {
                LoggerZL.i(TAG,"新建申请json=" + json);
                // The reply is parsed before the emptiness check, but the bean is only read inside
                // it; an empty reply sends no message, so nothing changes on screen.
                orderAddBean = jsonToAdd(json);
                if (!TextUtils.isEmpty(json)){
                    // Code 0 means the order was created (message 206); any other code goes to
                    // 207, where only code 1000 produces a toast.
                    if(orderAddBean.getCode() == 0){//请求数据成功
                        handler.sendEmptyMessage(206);
                    }else{//获取数据失败
                        handler.sendEmptyMessage(207);
                    }
                }
                return null;
            }
            @Override
            public void onFailure(String json) {
                // Clearing the bean makes message 207 show nothing for a network failure, because
                // its toast needs a non-null bean with code 1000.
                orderAddBean = null;
                handler.sendEmptyMessage(207);
                LoggerZL.i(TAG,"新建申请onFailure json=" + json);
            }
        });
    }

//******************************** 国内院校查询
    //解析
    public static CollegeSelectBean jsonToCollege(String json) {
        Gson gson = new Gson();
        CollegeSelectBean bean = gson.fromJson(json, CollegeSelectBean.class);
        return bean;
    }

    /**
     * 获取国内院校
     */
    public void getCollege_select(){
        String url = "https://www.studyapp.example/college/select";
        // The request body is null. Unlike Add, an empty reply here is reported as 201, so the
        // user sees the server-error toast.
        NetworkManager.getinstance().postDataFromServe(url, null, new DataBackInterFace(){
            @Override
            public String onSuccess(String json) {
                LoggerZL.i(TAG,"获取国内院校成功返回数据 json=" + json);
                collegeSelectBean = jsonToCollege(json);
                if (!TextUtils.isEmpty(json)){
                    if(collegeSelectBean.getCode() == 0){//请求数据成功
                        handler.sendEmptyMessage(200);
                    }else{//获取数据失败
                        handler.sendEmptyMessage(201);
                    }
                }else{
                    handler.sendEmptyMessage(201);
                }
                return null;
            }

            @Override
            public void onFailure(String json) {
                handler.sendEmptyMessage(201);
                LoggerZL.i(TAG,"获取国内院校回数据onFailure json=" + json);
            }
        });
    }
//***************************************** 意向专业
//解析
    public static MajorSelectBean jsonToMajor(String json) {
        Gson gson = new Gson();
        MajorSelectBean bean = gson.fromJson(json, MajorSelectBean.class);
        return bean;
    }
    /**
     * 专业列表
     */
    public void getMajor_select(){
        String url = "https://www.studyapp.example/major/select";
        // Same flow as the college request: 202 on code 0, 203 on an empty reply, a non-zero code
        // or a failure.
        NetworkManager.getinstance().postDataFromServe(url, null, new DataBackInterFace(){
            @Override
            public String onSuccess(String json) {
                LoggerZL.i(TAG,"获取意向专业成功返回数据 json=" + json);
                majorSelectBean = jsonToMajor(json);
                if (!TextUtils.isEmpty(json)){
                    if(majorSelectBean.getCode() == 0){//请求数据成功
                        handler.sendEmptyMessage(202);
                    }else{//获取数据失败
                        handler.sendEmptyMessage(203);
                    }
                }else{
                    handler.sendEmptyMessage(203);
                }
                return null;
            }

            @Override
            public void onFailure(String json) {
                handler.sendEmptyMessage(203);
                LoggerZL.i(TAG,"获取意向专业回数据onFailure json=" + json);
            }
        });
    }

//********************************************意向国家
//解析
    public static CountryBean jsonToCountry(String json) {
        Gson gson = new Gson();
        CountryBean bean = gson.fromJson(json, CountryBean.class);
        return bean;
    }
    /**
     * 国家列表
     */
    public void getCountry(){
        String url = "https://www.studyapp.example/country";
        // Same flow again, with 204 on success and 205 otherwise.
        NetworkManager.getinstance().postDataFromServe(url, null, new DataBackInterFace(){
            @Override
            public String onSuccess(String json) {
                LoggerZL.i(TAG,"获取getCountry成功返回数据 json=" + json);
                countryBean = jsonToCountry(json);
                if (!TextUtils.isEmpty(json)){
                    if(countryBean.getCode() == 0){//请求数据成功
                        handler.sendEmptyMessage(204);
                    }else{//获取数据失败
                        handler.sendEmptyMessage(205);
                    }
                }else{
                    handler.sendEmptyMessage(205);
                }
                return null;
            }

            @Override
            public void onFailure(String json) {
                handler.sendEmptyMessage(205);
                LoggerZL.i(TAG,"获取getCountry回数据onFailure json=" + json);
            }
        });
    }
    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * fragment, so all view updates for the four requests run there instead of on the network
     * callback thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that arrives after the fragment has left its activity is dropped.
            if (!isAdded()) {
                return;
            }

            if (msg.what == 200) {
                //绑定适配器
                spiner_read.setCollegeSelectBean(collegeSelectBean);
                if (collegeSelectBean != null) {
                    List<CollegeSelectBean.Data> dalist = collegeSelectBean.getData();
                    if (dalist != null && dalist.size() > 0) {
                        //获取spinner 数据
                        listCollege = collegeSelectBean.getData();
                        for (int i = 0; i <listCollege.size() ; i++) {
                            ListCollege.add(listCollege.get(i).getName());
                        }
                    }
                }
            } else if (msg.what == 201) {
                Toast.makeText(mContext ,"服务器异常！", Toast.LENGTH_SHORT).show() ;
            }else if (msg.what == 202) {
                // Clearing first keeps the spinner entries one-to-one with majorSelectBean's data
                // when this message is handled more than once.
                ListMajor.clear();
                if (majorSelectBean != null) {
                    List<MajorSelectBean.Data> dalist = majorSelectBean.getData();
                    if (dalist != null && dalist.size() > 0) {
                        //获取spinner 数据
                        listmajor = majorSelectBean.getData();
                        for (int i = 0; i <listmajor.size() ; i++) {
                            ListMajor.add(listmajor.get(i).getName());
                        }
                    }
                }

                // The adapter is attached even when the list is empty; the spinner then has no
                // selected item, and submit shows the major toast.
                adaptermajor = new ArrayAdapter<String>
                        (getContext(), android.R.layout.simple_spinner_item, ListMajor);
                //设置下拉样式
                adaptermajor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                //给spinner_zhuangye 加载适配器
                spinner_zhuangye.setAdapter(adaptermajor);
                spinner_zhuangye.setSelection(0); //加下表选中第一个，不然就显示spinner的默认提示，而不是数据
                spinner_zhuangye.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Storing the position is what matters for submit; setSelection with the
                        // position that is already selected leaves the selection unchanged.
                        spinner_zhuangye.setSelection(position);
                         postion_major = position;
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            } else if (msg.what == 203) {
                Toast.makeText(mContext ,"服务器异常！", Toast.LENGTH_SHORT).show() ;
            }else if (msg.what == 204) {
                // Unlike the majors branch, the adapter is only attached when the country list is
                // non-empty, so an empty list leaves the spinner without an adapter and the
                // country check fails at submit.
                listCountry.clear();
                if (countryBean != null) {
                    List<CountryBean.Data> dalist = countryBean.getData();
                    if (dalist != null && dalist.size() > 0) {
                        //获取spinner 数据
                            for (int i = 0; i < dalist.size(); i++) {
                                listCountry.add(dalist.get(i).getName());
                            }
                        adapterC = new ArrayAdapter<String>
                                (getContext(), android.R.layout.simple_spinner_item, listCountry);
                        //设置下拉样式
                        adapterC.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        //给spinner_guojia 加载适配器
                        spinner_guojia.setAdapter(adapterC);
                        spinner_guojia.setSelection(0); //加下表选中第一个，不然就显示spinner的默认提示，而不是数据
                        spinner_guojia.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Stored for indexing countryBean data at submit time.
                                postion_c = position;
                                spinner_guojia.setSelection(position);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
                    }
                }
            } else if (msg.what == 205) {
                Toast.makeText(mContext ,"服务器异常！", Toast.LENGTH_SHORT).show() ;
            }else if (msg.what == 206) {
                // An o_id of 0 counts as no order created, and nothing happens.
                if(orderAddBean.getData().getO_id() !=0){
                    // Login is checked again when the reply arrives; if it is no longer set, the
                    // login screen opens instead of the result screen.
                    if(UserSharedPreferences.getInstance(mContext).getLogin()){
                        Intent intent = new Intent(getContext(), ApplyResultActivity.class);
                        // The result screen receives the new order id under the extra key "o_id".
                        intent.putExtra("o_id",orderAddBean.getData().getO_id());
                        LoggerZL.i(TAG,"orderAddBean.getData().getO_id()="+orderAddBean.getData().getO_id());
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(getContext(), CodeLoginActivity.class);
                        startActivity(intent);
                    }
                }
            } else if (msg.what == 207) {
                if (orderAddBean != null) {
                    // Only code 1000 shows the server's msg text; other codes and network failures
                    // pass without a message.
                    if(orderAddBean.getCode() == 1000) {
                        Toast.makeText(mContext, orderAddBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };

}
