/*
 * Screen for resetting a forgotten password by phone: the user asks for a verification code, then
 * submits the phone number, the code and a new password typed twice. The get-code button posts the
 * phone number and starts a 60-second countdown that disables the button. The confirm button
 * checks every field locally before it posts. Both requests report back only by sending a numeric
 * message to the shared handler: 200 or 201 for the code, 202 or 203 for the reset. The handler
 * then shows the matching toast, and destroying the screen cancels the countdown.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calnevio.abroad.cn.R;
import com.calnevio.abroad.cn.bean.Status;
import com.calnevio.abroad.cn.log.LoggerZL;
import com.calnevio.abroad.cn.net.DataBackInterFace;
import com.calnevio.abroad.cn.net.NetworkManager;
import com.calnevio.abroad.cn.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class ForgetPasswordActivity extends Activity {
    private static final String TAG = "ForgetPasswordActivity";
    /**
     * Started by the get-code click handler and cancelled in onDestroy; it is assigned later in
     * onCreate, but still before any click can reach it.
     */
    CountDownTimer timer;
    private EditText ed_tel;
    private EditText phoneCode;
    private EditText ed_password;
    private EditText ed_s_password;
    private Button btn_confirm;
    private Button btn_get_code;
    private ImageView img_back;
    private TextView tv_user;
    private TextView tv_privacy;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        ed_tel = findViewById(R.id.ed_tel);
        phoneCode = findViewById(R.id.phoneCode);
        ed_password = findViewById(R.id.ed_password);
        ed_s_password = findViewById(R.id.ed_s_password);
        btn_confirm = findViewById(R.id.btn_confirm);
        btn_get_code = findViewById(R.id.btn_get_code);
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = ed_tel.getText().toString().trim();
                // Only emptiness is checked here; the format check with Utils.isMobileNo runs only
                // when confirming.
                if (TextUtils.isEmpty(phone)){
                    Toast.makeText(ForgetPasswordActivity.this, "请输入手机号！", Toast.LENGTH_SHORT).show();
                    return;
                }
                getCode("https://www.portal.example/mess/code",phone);
                // The countdown starts as soon as getCode returns, whatever the outcome of the
                // request, so the button stays locked for the full minute either way.
                timer.start();
            }

        });
        // Runs 60 000 ms in total with a tick every 1 000 ms; onTick keeps the button disabled and
        // shows whole seconds left by integer division, e.g. 45 800 ms left displays 45秒.
        timer = new CountDownTimer(60*1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_get_code.setEnabled(false);
                btn_get_code.setText(millisUntilFinished/1000+"秒");
            }

            @Override
            public void onFinish() {
                // Once the minute is up, the button is enabled again and relabelled so another
                // code can be requested.
                btn_get_code.setEnabled(true);
                btn_get_code.setText("重新获取");
            }
        };
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = ed_tel.getText().toString().trim();
                String code = phoneCode.getText().toString().trim();
                String password = ed_password.getText().toString().trim();
                String s_password = ed_s_password.getText().toString().trim();
                // Checks run in order and stop at the first failure, so only one toast appears;
                // e.g. an empty code together with mismatched passwords reports only the missing
                // code.
                if (TextUtils.isEmpty(phone)){
                    Toast.makeText(ForgetPasswordActivity.this, "请输入手机号！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!Utils.isMobileNo(phone)){
                    Toast.makeText(ForgetPasswordActivity.this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(code)){
                    Toast.makeText(ForgetPasswordActivity.this, "请输验证码！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(password)){
                    Toast.makeText(ForgetPasswordActivity.this, "请输入密码！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(s_password)){
                    Toast.makeText(ForgetPasswordActivity.this, "请再次输入密码！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The comparison uses trimmed text, so two entries that differ only in leading or
                // trailing spaces count as equal.
                if (!password.equals(s_password)){
                    Toast.makeText(ForgetPasswordActivity.this, "两次输入的密码不一致！", Toast.LENGTH_SHORT).show();
                    return;
                }
                modifyPassWrod("https://www.portal.example/forget",phone,code,password);
            }
        });
// 用户协议
        tv_user = findViewById(R.id.tv_user);
        tv_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ForgetPasswordActivity.this, UserAgreementActivity.class);
                // The "type" extra tells UserAgreementActivity which text to show: 2 for the user
                // agreement link here, 1 for the privacy link below.
                i.putExtra("type",2);
                startActivity(i);
            }
        });
        // 用户隐私
        tv_privacy = findViewById(R.id.tv_privacy);
        tv_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ForgetPasswordActivity.this, UserAgreementActivity.class);
                i.putExtra("type",1);
                startActivity(i);
            }
        });
    }
    /**
     * Posts the phone, the code and Utils.md5 of the new password as JSON. The outcome reaches the
     * UI only as message 202 when the server code is 0, or 203 for an empty body, a non-zero code
     * or a failed request.
     */
    public void modifyPassWrod(String url, String phone, String code, String password){
        Map<String,String> map =new HashMap<>();
        map.put("phone",phone);
        map.put("code",code);
        map.put("pwd",Utils.md5(password));
        String data = NetworkManager.getinstance().mapToJson(map);
        NetworkManager.getinstance().postDataFromServe(url, data, new DataBackInterFace() {
            @Override
            public String onSuccess(String json) {
                LoggerZL.i(TAG, "修改密码成功返回数据 json=" + json);
                Status status = Utils.jsonToStatus(json);
                // An empty body counts as failure, so the parsed status is consulted only when
                // there is a body.
                if (TextUtils.isEmpty(json)){
                    handler.sendEmptyMessage(203);
                }else {
                    if (status.getCode()==0){
                        handler.sendEmptyMessage(202);
                    }else {
                        handler.sendEmptyMessage(203);
                    }
                }
                // Every branch returns null; the result travels only through the handler.
                return null;
            }

            @Override
            public void onFailure(String json) {
                handler.sendEmptyMessage(203);
                LoggerZL.i(TAG, "修改密码吗成功返回数据onFailure json="+json);
            }
        });

    }
    /**
     * Follows the same request and reply pattern as modifyPassWrod but sends messages 200 and 201;
     * the phone number fills both the phone and code fields of the body.
     */
    public void getCode(String url,String phone){
        Map<String,String> map =new HashMap<>();
        map.put("phone",phone);
        map.put("code",phone);
        String data = NetworkManager.getinstance().mapToJson(map);

        NetworkManager.getinstance().postDataFromServe(url, data, new DataBackInterFace() {
            @Override
            public String onSuccess(String json) {
                LoggerZL.i(TAG, "获取验证吗成功返回数据 json=" + json);
                Status status = Utils.jsonToStatus(json);
                if (TextUtils.isEmpty(json)){
                    handler.sendEmptyMessage(201);
                }else {
                    if (status.getCode()==0){
                        handler.sendEmptyMessage(200);
                    }else {
                        handler.sendEmptyMessage(201);
                    }
                }

                return null;
            }

            @Override
            public void onFailure(String json) {
                handler.sendEmptyMessage(201);
                LoggerZL.i(TAG, "获取验证吗成功返回数据onFailure json="+json);
            }
        });
    }
    /**
     * Bound to the thread that constructs the activity, so messages sent from the network
     * callbacks are handled, and their toasts shown, on that thread. Any other "what" value is
     * ignored.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==200){
                Toast.makeText(ForgetPasswordActivity.this, "验证码获取成功！", Toast.LENGTH_SHORT).show();
            }else if (msg.what==201){
                Toast.makeText(ForgetPasswordActivity.this, "验证码获取失败！", Toast.LENGTH_SHORT).show();
            }else if (msg.what==202){
                Toast.makeText(ForgetPasswordActivity.this, "修改密码成功！", Toast.LENGTH_SHORT).show();
            }else if (msg.what==203){
                Toast.makeText(ForgetPasswordActivity.this, "修改密码失败！", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so the countdown no longer updates the button once the screen is
        // gone.
        timer.cancel();
    }
}
