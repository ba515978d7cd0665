/*
 * Network callbacks store the parsed reply in a field and post a numeric message, and handler
 * reacts on the main thread. questionBean is shared by the load reply, the list adapter and the
 * submit button. The button reads each item's answer from the same objects handed to the adapter,
 * at the moment of the click. Submission is blocked until the list has loaded and every required
 * item has an answer.
 */
package com.calnevio.abroad.cn.apply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.calnevio.abroad.cn.R;
import com.calnevio.abroad.cn.bean.Status;
import com.calnevio.abroad.cn.bean.orderQuestionBean;
import com.calnevio.abroad.cn.log.LoggerZL;
import com.calnevio.abroad.cn.mine.MyApplyProActivity;
import com.calnevio.abroad.cn.net.DataBackInterFace;
import com.calnevio.abroad.cn.net.NetworkManager;
import com.calnevio.abroad.cn.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the order's question list, checks that required answers are filled, submits them, and on
 * success moves on to MyApplyProActivity with the same order id.
 */
public class OrderResultActivity extends AppCompatActivity {
    private static final String TAG = "OrderResultActivity";
    private ImageView img_back;
    private Button btn_sure;
    private ListView listview;
    /**
     * Parsed question reply; it is null until a load succeeds, and the submit button returns early
     * while it or its data is null.
     */
    orderQuestionBean questionBean;
    private InstorageListViewAdapter questionAdapter;
    private int o_id;
    /**
     * Parsed submit reply, read by case 205 for the server's message.
     */
    Status status;
    /**
     * Message codes: 202 list loaded, 204 submit accepted, 205 submit rejected or failed. A 203
     * from a failed load has no case and falls to default, so nothing is shown.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 202:{
                    if(questionBean != null && questionBean.getData()!=null&& questionBean.getData().size() > 0){
                        // A new adapter is built on each successful load, with the application
                        // context; it holds the same item list that the submit button later reads.
                        questionAdapter = new InstorageListViewAdapter(
                                getApplicationContext(),
                                questionBean.getData());
                        listview.setAdapter(questionAdapter);
                        questionAdapter.notifyDataSetChanged();
                    }
                    break;
                }
                case 205:{//提交失败
                        // status is set only when the server replies, so after a transport failure
                        // with no earlier reply nothing is shown.
                        if(status != null && status.getMsg()!=null){
                            Toast.makeText(OrderResultActivity.this, status.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    break;}
                case 204:{//提交成功跳转申请处理
                    // Forwards the same o_id and closes this screen; finish only schedules the
                    // close, so the toast after it still appears.
                    Intent intent = new Intent(OrderResultActivity.this, MyApplyProActivity.class);
                    intent.putExtra("o_id",o_id);
                    startActivity(intent);
                    finish();
                    Toast.makeText(OrderResultActivity.this, "提交成功！", Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_order_result_layout);
        // 0 when the extra is missing.
        o_id=getIntent().getIntExtra("o_id",0);

        LoggerZL.i(TAG,"o_id="+o_id);
        img_back = findViewById(R.id.img_back);
        btn_sure = findViewById(R.id.btn_sure);

        listview = findViewById(R.id.listview);

        // The load starts before the listeners are set; a click that comes before the reply stops
        // at the null guard.
        get_order_question();
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 问题列表尚未加载成功时不提交
                if (questionBean == null || questionBean.getData() == null){
                    return;
                }
                // Questions and answers are collected into parallel lists by index, so
                // questions.get(i) pairs with answers.get(i).
                AnSwerBean anSwerBean=new AnSwerBean();
                anSwerBean.setO_id(String.valueOf(o_id));
                List<String> questions=new ArrayList<>();
                List<String> answers=new ArrayList<>();
                for (int i=0;i<questionBean.getData().size();i++){
                    questions.add(questionBean.getData().get(i).getContent());
                    answers.add(questionBean.getData().get(i).getAnswer());
                }
                //是否有未填写的必填项指示
                boolean is_empt_answer=false;
                //验证是否有未填写的必填项
                for (int i=0;i<questionBean.getData().size();i++){
                    // Only items with is_required equal to 1 are checked, and the first empty one
                    // ends the scan. An optional item with no answer is still sent in its slot,
                    // which keeps the two lists aligned.
                    if (questionBean.getData().get(i).getIs_required()==1){
                        if (TextUtils.isEmpty(questionBean.getData().get(i).getAnswer())){
                            is_empt_answer=true;
                            break;
                        }
                    }
                }
                if (is_empt_answer){
                    Toast.makeText(OrderResultActivity.this, "红色*号是必填项！", Toast.LENGTH_SHORT).show();
                    return;
                }
                anSwerBean.setQuestions(questions);
                anSwerBean.setAnswers(answers);
                // The body is serialised with fastjson, while replies are parsed with Gson.
                String anSwerBeanJson = JSON.toJSONString(anSwerBean);
                answer(anSwerBeanJson);
            }
        });
    }

    /***********************网络请求。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。*/
    public static orderQuestionBean jsonToQuestion(String string){
        Gson gson = new Gson();
        orderQuestionBean bean = gson.fromJson(string, orderQuestionBean.class);
        return bean;
    }
    public void get_order_question() {
        Map<String,String>map=new HashMap<>();

        // Posts with a null body, so o_id is not part of this request.
        NetworkManager.getinstance().postDataFromServe("https://www.api-host.example/order/question",null, new DataBackInterFace() {
            @Override
            public String onSuccess(String json) {
                questionBean = jsonToQuestion(json);
                if (!TextUtils.isEmpty(json)){
                    // Code 0 posts 202 and any other code posts 203; an empty reply is parsed
                    // before this check and posts nothing.
                    if (questionBean.getCode()==0){
                        handler.sendEmptyMessage(202);
                    }else {
                        handler.sendEmptyMessage(203);
                    }
                }
                return null;
            }

            @Override
            public void onFailure(String json) {
                handler.sendEmptyMessage(203);
                LoggerZL.i(TAG,"获取问题列表onFailure json="+json);
            }
        });
    }
    /***********************答案提交。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。*/
    public void answer(String OrderIdListJson){
        // Code 0 posts 204; a non-zero code or a transport failure posts 205.
        NetworkManager.getinstance().postDataFromServe("https://www.api-host.example/order/answer",OrderIdListJson, new DataBackInterFace() {
            @Override
            public String onSuccess(String json) {
                LoggerZL.i(TAG,"answer json="+json);
                // Parsed by Utils.jsonToStatus into the status field that case 205 reads.
                status = Utils.jsonToStatus(json);
                if (!TextUtils.isEmpty(json)){
                    if (status.getCode()==0){
                        handler.sendEmptyMessage(204);
                    }else {
                        handler.sendEmptyMessage(205);
                    }
                }
                return null;
            }

            @Override
            public void onFailure(String json) {
                LoggerZL.i(TAG,"answer onFailure json="+json);
                handler.sendEmptyMessage(205);
            }
        });
    }
}
