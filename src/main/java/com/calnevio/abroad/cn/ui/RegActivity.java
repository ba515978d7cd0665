/*
 * Runs a phone-number registration screen. One button requests an SMS code and starts a 60-second
 * countdown that locks that button. Another button checks the form and posts the phone, code,
 * MD5-hashed password and optional invite code. Network callbacks never touch views; they post
 * numbered messages to a Handler, which shows toasts and, after a successful registration, stores
 * the returned token. The registration result passes from callback to handler through the shared
 * status field, and other taps open the code-login screen or the agreement screen with a type
 * number.
 */
package com.calnevio.abroad.cn.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calnevio.abroad.cn.R;
import com.calnevio.abroad.cn.bean.Status;
import com.calnevio.abroad.cn.log.LoggerZL;
import com.calnevio.abroad.cn.net.DataBackInterFace;
import com.calnevio.abroad.cn.net.NetworkManager;
import com.calnevio.abroad.cn.sharedPreferences.UserSharedPreferences;
import com.calnevio.abroad.cn.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class RegActivity extends Activity {
    private static final String TAG = "RegActivity";

    /**
     * ed_word feeds the invite_code parameter and, unlike the other inputs, may be left empty.
     */
    EditText ed_tel,phoneCode,ed_password,ed_word;
    Button btn_get_code,btn_reg;
    TextView btn_login;
    private ImageView img_back;
    private CheckBox checkbox_agree;
    private TextView tv_user,tv_privacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);

        ed_tel=findViewById(R.id.ed_tel);
        phoneCode=findViewById(R.id.phoneCode);
        btn_get_code=findViewById(R.id.btn_get_code);
        ed_password=findViewById(R.id.ed_password);
        ed_word=findViewById(R.id.ed_word);
        btn_reg=findViewById(R.id.btn_reg);
        btn_login=findViewById(R.id.btn_login);
        img_back=findViewById(R.id.img_back);
        checkbox_agree=findViewById(R.id.checkbox_agree);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String tel = ed_tel.getText().toString().trim();
                // The text is trimmed first, so a number made only of spaces counts as empty and
                // no request is sent.
                if (TextUtils.isEmpty(tel)) {
                    Toast.makeText(RegActivity.this, "请输入手机号！", Toast.LENGTH_SHORT).show();
                    return;
                }

                getCode("https://www.service.example/mess/code",tel);

                // The countdown starts as soon as the request is sent, whatever the server
                // answers, so the button stays locked for the full minute even after a 201
                // failure.
                timer.start();
            }
        });
        // The timer is created after the listener above but still inside onCreate, so it is set
        // before any tap can reach timer.start().
        timer = new CountDownTimer(60000, 1000) {
            // 60s的计时 每秒回调一次onTick
            @Override
            public void onTick(long millisUntilFinished) {

                // Disabling on every tick keeps the button locked for the whole run, and only
                // onFinish enables it again.
                btn_get_code.setEnabled(false);

                // Integer division drops the fraction, so a tick at 59,999 ms left shows 59.
                btn_get_code.setText(millisUntilFinished / 1000 + "秒");
            }
            // 计时结束回调onFinish
            @Override
            public void onFinish() {

                btn_get_code.setEnabled(true);

                btn_get_code.setText("重新获取");
            }
        };

        btn_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tel = ed_tel.getText().toString().trim();
                String code = phoneCode.getText().toString().trim();
                String password = ed_password.getText().toString().trim();
                String word = ed_word.getText().toString().trim();
                // The agreement box is checked first, so an unchecked box is reported even when
                // every field is also empty; the invite field is never checked.
                if (!checkbox_agree.isChecked()) {
                    Toast.makeText(RegActivity.this, "请先勾选隐私协议！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(tel)) {
                    Toast.makeText(RegActivity.this, "请输入手机号！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(RegActivity.this, "请输入验证码！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(RegActivity.this, "请输入密码！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the MD5 digest of the password is sent, and the word field goes out as the
                // invite code.
                Reg("https://www.service.example/register",tel,code, Utils.md5(password),word);
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(RegActivity.this, CodeLoginActivity.class);
                startActivity(intent);
                // Finishing after starting the login screen removes this screen from the back
                // stack.
                finish();
            }
        });
        tv_user=findViewById(R.id.tv_user);
        tv_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(RegActivity.this, UserAgreementActivity.class);
                // The agreement screen sends this number as its s_id: 2 for this link and 1 for
                // the privacy link below.
                intent.putExtra("type",2);
                startActivity(intent);
            }
        });
        tv_privacy=findViewById(R.id.tv_privacy);
        tv_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(RegActivity.this, UserAgreementActivity.class);
                intent.putExtra("type",1);
                startActivity(intent);
            }
        });
    }

    /**
     * The handler is created during field initialization, so handleMessage runs on the thread that
     * built the activity. Codes 200 and 201 mean the code request succeeded or failed, and 202 and
     * 203 mean the registration succeeded or failed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {

                Toast.makeText(RegActivity.this, "验证码获取成功！", Toast.LENGTH_SHORT).show();
            } else if (msg.what == 201) {
                Toast.makeText(RegActivity.this, "验证码获取失败！", Toast.LENGTH_SHORT).show();
            }else if (msg.what == 202) {

                // This reads the status field that Reg's onSuccess set just before posting 202.
                // The token goes to the network singleton for later requests and to preferences,
                // together with the logged-in flag.
                NetworkManager.getinstance().setToken(status.getData().getToken());
                UserSharedPreferences.getInstance(RegActivity.this).setIsLogin(true);
                UserSharedPreferences.getInstance(RegActivity.this).setToken(status.getData().getToken());
                finish();
                Toast.makeText(RegActivity.this, "注册成功！", Toast.LENGTH_SHORT).show();
            } else if (msg.what == 203) {
                // status is still unset when the request failed before any response
                if (status != null) {
                    Toast.makeText(RegActivity.this, status.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    CountDownTimer timer;
    /**
     * Only Reg's success callback writes this field; getCode parses into a local of the same name,
     * so code requests never change what the 203 branch shows.
     */
    Status status;

    /**
     * Posts the phone as JSON and returns at once, with the result arriving later through the
     * callback. A body whose code is 0 leads to message 200, while a nonzero code, an empty body
     * or a transport failure leads to 201.
     */
    public void getCode(String url, String phone) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("code", phone);

        String json = NetworkManager.getinstance().mapToJson(params);
        NetworkManager.getinstance().postDataFromServe(url, json, new DataBackInterFace() {
            @Override
            public String onSuccess(String json) {
                LoggerZL.i(TAG, "获取验证吗成功返回数据 json=" + json);

                Status status = Utils.jsonToStatus(json);


                if (!TextUtils.isEmpty(json)) {

                    if (status.getCode() == 0) {

                        handler.sendEmptyMessage(200);
                    } else {
                        handler.sendEmptyMessage(201);
                    }
                } else {
                    handler.sendEmptyMessage(201);
                }
                return null;
            }

            @Override
            public void onFailure(String str) {
                handler.sendEmptyMessage(201);
                LoggerZL.i(TAG, "获取验证吗成功返回数据onFailure json=" + str);
            }
        });
    }
    /**
     * Builds the request the same way as getCode but maps outcomes to 202 and 203. It keeps the
     * parsed Status in the field so the handler can read the token or the error message.
     */
    public void Reg(String url, String phone,String code, String pwd,String invite) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("pwd", pwd);
        params.put("invite_code", invite);

        String json = NetworkManager.getinstance().mapToJson(params);
        NetworkManager.getinstance().postDataFromServe(url, json, new DataBackInterFace() {
            @Override
            public String onSuccess(String json) {
                // the response carries the session token, so its body is not logged
                LoggerZL.i(TAG, "注册成功返回数据");

                status = Utils.jsonToStatus(json);


                if (!TextUtils.isEmpty(json)) {

                    if (status.getCode() == 0) {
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
            public void onFailure(String str) {
                handler.sendEmptyMessage(203);
                LoggerZL.i(TAG, "注册失败onFailure json=" + str);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onTick and onFinish from touching the button after the screen
        // is gone.
        timer.cancel();
    }
}
