/*
 * Shows a read-only summary of one order, fetched by its "o_id". It adds up to two referrers and a
 * list of experience entries to the personal details and document images. onCreate binds the
 * views, starts the request and attaches an addEngAdapter to the list. The network callback stores
 * the parsed bean and sends code 200 or 203 to the handler. The 200 branch fills every view from
 * that shared bean and hands the experience list to the adapter.
 */
package com.calnevio.abroad.cn.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.calnevio.abroad.cn.R;
import com.calnevio.abroad.cn.bean.SupplementAoFinshBean;
import com.calnevio.abroad.cn.log.LoggerZL;
import com.calnevio.abroad.cn.net.DataBackInterFace;
import com.calnevio.abroad.cn.net.NetworkManager;
import com.calnevio.abroad.cn.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SupplementEngFinishActivity extends AppCompatActivity {

    private static final String TAG = "SupplementEngFinishActivity";
    private ImageView img_chengji_cn, img_chengji_en, img_read_cn, img_read_en, img_huzhao, img_lang, img_back;
    private TextView ed_name, ed_sex, ed_birth, ed_address, ed_email;
    /**
     * Written by the network callback and read by the handler; it holds the latest parsed
     * response.
     */
    SupplementAoFinshBean supplementAoFinshBean;
    /**
     * Stays 0 when the intent has no "o_id" extra, and 0 is still sent.
     */
    private int o_id = 0;
    /**
     * Two fixed blocks of referrer fields. The unsuffixed set shows the first referrer, the "1"
     * set shows the second.
     */
    private EditText ed_referrer_name, ed_referrer_professional, ed_referrer_subject, ed_referrer_email, ed_referrer_address,
            ed_referrer_name1, ed_referrer_professional1, ed_referrer_subject1, ed_referrer_email1, ed_referrer_address1;
    /**
     * Adapter for the experience list; the handler replaces its contents once the order arrives.
     */
    private addEngAdapter addAdapter;
    private MyListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eng_finish);
        o_id = getIntent().getIntExtra("o_id", 0);
        img_chengji_cn = findViewById(R.id.img_chengji_cn);
        img_chengji_en = findViewById(R.id.img_chengji_en);
        img_read_cn = findViewById(R.id.img_read_cn);
        img_read_en = findViewById(R.id.img_read_en);
        img_huzhao = findViewById(R.id.img_huzhao);
        img_lang = findViewById(R.id.img_lang);

        ed_name = findViewById(R.id.ed_name);
        ed_sex = findViewById(R.id.ed_sex);
        ed_birth = findViewById(R.id.ed_birth);
        ed_address = findViewById(R.id.ed_address);
        ed_email = findViewById(R.id.ed_email);

        // Called before the referrer fields, listView and addAdapter are assigned below. This is
        // fine because the handler only handles message 200 on the main thread after onCreate has
        // finished.
        getorder_info(o_id);
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ed_referrer_name = findViewById(R.id.ed_referrer_name);
        ed_referrer_professional = findViewById(R.id.ed_referrer_professional);
        ed_referrer_subject = findViewById(R.id.ed_referrer_subject);
        ed_referrer_email = findViewById(R.id.ed_referrer_email);
        ed_referrer_address = findViewById(R.id.ed_referrer_address);
        ed_referrer_name1 = findViewById(R.id.ed_referrer_name1);
        ed_referrer_professional1 = findViewById(R.id.ed_referrer_professional1);
        ed_referrer_subject1 = findViewById(R.id.ed_referrer_subject1);
        ed_referrer_email1 = findViewById(R.id.ed_referrer_email1);
        ed_referrer_address1 = findViewById(R.id.ed_referrer_address1);
        listView = findViewById(R.id.listView);
        addAdapter = new addEngAdapter(this);
        listView.setAdapter(addAdapter);
    }

    /**
     * Maps the response onto SupplementAoFinshBean with Gson; an empty string yields null.
     */
    public static SupplementAoFinshBean jsonToSupplementAoFinsh(String jsonData) {
        return new Gson().fromJson(jsonData, SupplementAoFinshBean.class);
    }

    /**
     * Posts {"o_id": "<id>"} to the order-info endpoint. The outcome is mapped to handler codes:
     * 200 renders the order, 203 shows the error toast.
     */
    public void getorder_info(int o_id) {
        Map<String, String> params = new HashMap<>();
        params.put("o_id", String.valueOf(o_id));
        String mJson = NetworkManager.getinstance().mapToJson(params);
        NetworkManager.getinstance().postDataFromServe("https://www.studyservice.example/order/info", mJson,
                new DataBackInterFace() {
                    @Override
                    public String onSuccess(String data) {
                        LoggerZL.i(TAG,"获取订单json="+data);
                        // Parsed before the empty check. An empty body leaves the bean null and
                        // sends no message, so nothing is shown and no toast appears.
                        supplementAoFinshBean = jsonToSupplementAoFinsh(data);
                        if (!TextUtils.isEmpty(data)) {
                            // Only response code 0 counts as success.
                            if (supplementAoFinshBean.getCode() == 0) {
                                handler.sendEmptyMessage(200);
                            } else {
                                handler.sendEmptyMessage(203);
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onFailure(String result) {
                        // Network failures share the 203 toast with non-zero response codes.
                        handler.sendEmptyMessage(203);
                        LoggerZL.i(TAG,"获取订单onFailure json="+result);
                    }
                });
    }

    /**
     * Built during construction on the main thread, so handleMessage runs there and can touch the
     * views safely.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    // Guards against a missing bean and against a destroyed activity, which
                    // Glide.with refuses.
                    if (supplementAoFinshBean == null || isDestroyed()) {
                        return;
                    }
                    // Image URLs are the uploads base joined with the relative file path from the
                    // response.
                    Glide.with(SupplementEngFinishActivity.this).load("https://www.studyservice.example/uploads/" + supplementAoFinshBean.getData().getInfo().getReport_cn_pic())
                            .into(img_chengji_cn);

                    Glide.with(SupplementEngFinishActivity.this).load("https://www.studyservice.example/uploads/" + supplementAoFinshBean.getData().getInfo().getReport_en_pic())
                            .into(img_chengji_en);

                    Glide.with(SupplementEngFinishActivity.this).load("https://www.studyservice.example/uploads/" + supplementAoFinshBean.getData().getInfo().getStudy_cn_pic())
                            .into(img_read_cn);

                    Glide.with(SupplementEngFinishActivity.this).load("https://www.studyservice.example/uploads/" + supplementAoFinshBean.getData().getInfo().getStudy_en_pic())
                            .into(img_read_en);

                    Glide.with(SupplementEngFinishActivity.this).load("https://www.studyservice.example/uploads/" + supplementAoFinshBean.getData().getInfo().getPassport_pic())
                            .into(img_huzhao);
                    Glide.with(SupplementEngFinishActivity.this).load("https://www.studyservice.example/uploads/" + supplementAoFinshBean.getData().getInfo().getLang_pic())
                            .into(img_lang);

                    ed_name.setText(supplementAoFinshBean.getData().getInfo().getName());
                    //性别
                    if (supplementAoFinshBean.getData().getInfo().getSex() == 1) {
                        ed_sex.setText("男");
                    } else {
                        ed_sex.setText("女");
                    }
                    //出生日期
                    ed_birth.setText(Utils.getDate(supplementAoFinshBean.getData().getInfo().getBirthday()));
                    //地址
                    ed_address.setText(supplementAoFinshBean.getData().getInfo().getAddress());
                    //邮箱
                    ed_email.setText(supplementAoFinshBean.getData().getInfo().getEmail());
                    //推荐人
                    int referrers = supplementAoFinshBean.getData().getReferrer() == null ? 0 : supplementAoFinshBean.getData().getReferrer().size();
                    if (referrers > 0) {
                        ed_referrer_name.setText(supplementAoFinshBean.getData().getReferrer().get(0).getName());
                        ed_referrer_professional.setText(supplementAoFinshBean.getData().getReferrer().get(0).getProfessional());
                        ed_referrer_subject.setText(supplementAoFinshBean.getData().getReferrer().get(0).getSubject());
                        ed_referrer_email.setText(supplementAoFinshBean.getData().getReferrer().get(0).getEmail());
                        ed_referrer_address.setText(supplementAoFinshBean.getData().getReferrer().get(0).getAddress());
                    }
                    if (referrers > 1) {
                        ed_referrer_name1.setText(supplementAoFinshBean.getData().getReferrer().get(1).getName());
                        ed_referrer_professional1.setText(supplementAoFinshBean.getData().getReferrer().get(1).getProfessional());
                        ed_referrer_subject1.setText(supplementAoFinshBean.getData().getReferrer().get(1).getSubject());
                        ed_referrer_email1.setText(supplementAoFinshBean.getData().getReferrer().get(1).getEmail());
                        ed_referrer_address1.setText(supplementAoFinshBean.getData().getReferrer().get(1).getAddress());
                    }

                    List<SupplementAoFinshBean.DataExperience> dataExperiences = supplementAoFinshBean.getData().getExperience();
                    // Replaces whatever the adapter held with this order's experience entries and
                    // refreshes the list.
                    addAdapter.add(dataExperiences);
                    break;
                case 203:
                    // The toast text says that fetching the data failed.
                    Toast.makeText(SupplementEngFinishActivity.this, "获取数据失败！", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

}
