/*
 * Loads one major's detail by the m_id from its intent and fills the name, English name, subject,
 * intro and job views from the reply. getMajorDetail posts m_id as JSON, and its callback stores
 * the parsed bean and posts 200 to the handler when the reply code is 0. On 200 the handler copies
 * the fields into both the views and the string fields. The about button reads those strings when
 * tapped and passes them with m_id to ProfessionalAboutActivity if the stored login flag is set;
 * otherwise it opens CodeLoginActivity.
 */
package com.calnevio.abroad.cn.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.calnevio.abroad.cn.R;
import com.calnevio.abroad.cn.bean.MajorDetailBean;
import com.calnevio.abroad.cn.log.LoggerZL;
import com.calnevio.abroad.cn.net.DataBackInterFace;
import com.calnevio.abroad.cn.net.NetworkManager;
import com.calnevio.abroad.cn.sharedPreferences.UserSharedPreferences;
import com.calnevio.abroad.cn.ui.CodeLoginActivity;

import java.util.HashMap;
import java.util.Map;

public class ProfessionalActivity extends AppCompatActivity {
    private final static String TAG = "ProfessionalActivity";
    /**
     * Written by the request callback and read by the handler on message 200.
     */
    MajorDetailBean majorDetailBean;
    private TextView name;
    /**
     * This and the other two string fields get their values only on message 200; until a reply
     * arrives they are null, and so are the extras the about screen receives.
     */
    private String nameStr;
    private TextView en_name;
    private String en_nameStr;
    private TextView subject_name;
    private String subject_name_str;
    private ImageView img_back;
    private int m_id;
    private Button btn_about;
    private TextView intro;
    private TextView job;
    /**
     * Only message 200 changes anything here; a 201 sent by the callback arrives without effect.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                // A reply without a bean or data leaves the views as the layout set them.
                if (majorDetailBean == null || majorDetailBean.getData() == null) {
                    return;
                }
                nameStr = majorDetailBean.getData().getName();
                name.setText(majorDetailBean.getData().getName());
                en_nameStr = majorDetailBean.getData().getEn_name();
                en_name.setText(majorDetailBean.getData().getEn_name());
                subject_name_str = majorDetailBean.getData().getSubject_name();
                subject_name.setText(majorDetailBean.getData().getSubject_name());
                intro.setText(majorDetailBean.getData().getIntro());
                job.setText(majorDetailBean.getData().getJob());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_profes_details_layout);
        // A missing extra gives 0, which is sent to the backend and forwarded to the about screen.
        m_id = getIntent().getIntExtra("m_id", 0);
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        name = findViewById(R.id.name);
        en_name = findViewById(R.id.en_name);
        subject_name = findViewById(R.id.subject_name);
        intro = findViewById(R.id.intro);
        job = findViewById(R.id.job);
        // The request starts before the button is bound; the click reads the string fields at tap
        // time, so this order doesn't change what is passed.
        getMajorDetail();
        btn_about = findViewById(R.id.btn_about);
        btn_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked on each tap, so logging in through CodeLoginActivity takes
                // effect on the next tap after returning.
                boolean login = UserSharedPreferences.getInstance(ProfessionalActivity.this).getLogin();
                if (login) {
                    Intent intent = new Intent(ProfessionalActivity.this, ProfessionalAboutActivity.class);
                    intent.putExtra("m_id", m_id);
                    intent.putExtra("name", nameStr);
                    intent.putExtra("en_name", en_nameStr);
                    intent.putExtra("subject_name", subject_name_str);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ProfessionalActivity.this, CodeLoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    public static MajorDetailBean jsonToMajor(String json) {
        return new Gson().fromJson(json, MajorDetailBean.class);
    }

    public void getMajorDetail() {
        Map map = new HashMap();
        map.put("m_id", String.valueOf(m_id));
        String s = NetworkManager.getinstance().mapToJson(map);
        NetworkManager.getinstance().postDataFromServe("https://www.backend.example/major/detail", s, new DataBackInterFace() {
            @Override
            public String onSuccess(String result) {
                LoggerZL.i(TAG, "获取热门专业详情json=" + result);
                majorDetailBean = ProfessionalActivity.jsonToMajor(result);
                // An empty reply posts no message at all, so the views keep their layout text.
                if (!TextUtils.isEmpty(result)) {
                    if (majorDetailBean.getCode() == 0) {
                        handler.sendEmptyMessage(200);
                    } else {
                        handler.sendEmptyMessage(201);
                    }
                }
                return null;
            }

            @Override
            public void onFailure(String result) {
                handler.sendEmptyMessage(201);
                LoggerZL.i(TAG, "获取热门专业详情onFailure json=" + result);
            }
        });
    }
}
