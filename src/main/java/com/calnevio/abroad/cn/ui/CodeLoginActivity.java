/*
 * Logs a user in with a phone number and an SMS code. The get-code button posts the phone number
 * to the code endpoint and starts a 60-second countdown that disables the button, and the login
 * button posts phone and code to the login endpoint. The network callbacks shown only log and send
 * a numbered message to handler, which shows toasts and, on success, stores the token in
 * NetworkManager and the preferences and closes the screen. The login reply reaches the handler
 * through the status field. Links open password login, password reset, registration and the two
 * agreement pages.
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

/**
 * 验证码登录界面
 */

public class CodeLoginActivity extends Activity {
    private Button btn_get_code;
    private Button btn_login;
    private TextView btn_reg, tv_user, tv_privacy, tv_password_login, tv_forget_password;
    private EditText ed_tel, phoneCode;
    private static final String TAG="CodeLoginActivity";

    CountDownTimer timer;
    /**
     * Created on the main thread without a looper argument, so it runs messages on that thread;
     * 200 and 201 mean the code request succeeded or failed, and 202 and 203 mean login succeeded
     * or failed.
     */
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==200){
                Toast.makeText(CodeLoginActivity.this,"验证码获取成功！",Toast.LENGTH_SHORT).show();
            }else if(msg.what==201){
                Toast.makeText(CodeLoginActivity.this,"验证码获取失败！",Toast.LENGTH_SHORT).show();
            }else if(msg.what==202){
                // status here is the field set by codeLogin's callback before it sends 202;
                // getCode keeps its reply in a local, so that reply never reaches this branch.
                NetworkManager.getinstance().setToken(status.getData().getToken());
                UserSharedPreferences.getInstance(CodeLoginActivity.this).setIsLogin(true);
                UserSharedPreferences.getInstance(CodeLoginActivity.this).setToken(status.getData().getToken());
                finish();
                Toast.makeText(CodeLoginActivity.this,"登录成功！",Toast.LENGTH_SHORT).show();
            }else if(msg.what==203){
                Toast.makeText(CodeLoginActivity.this,"登录失败！",Toast.LENGTH_SHORT).show();
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_login);
        ed_tel=findViewById(R.id.ed_tel);
        phoneCode=findViewById(R.id.phoneCode);
        btn_login=findViewById(R.id.btn_login);
        btn_get_code=findViewById(R.id.btn_get_code);
        btn_reg=findViewById(R.id.btn_reg);
        tv_password_login=findViewById(R.id.tv_password_login);
        tv_forget_password=findViewById(R.id.tv_forget_password);
        btn_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Tel=ed_tel.getText().toString().trim();
                if (TextUtils.isEmpty(Tel)){
                    Toast.makeText(CodeLoginActivity.this,"请输入手机号！",Toast.LENGTH_SHORT).show();
                }else {
                    // timer is assigned later in onCreate, but clicks only arrive after onCreate
                    // returns, so it is set by then; the countdown starts as soon as the request
                    // is sent, whatever the outcome.
                    getCode("https://app-server.example/mess/code",Tel);
                    timer.start();
                }

            }
        });
        // Counts down 60 seconds in 1-second steps; for example 45300 ms left shows '45秒' by
        // integer division, and at the end the button is enabled again as '重新获取'.
        timer=new CountDownTimer(60000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_get_code.setEnabled(false);
                btn_get_code.setText( millisUntilFinished / 1000+"秒");
            }

            @Override
            public void onFinish() {
                btn_get_code.setEnabled(true);
                btn_get_code.setText("重新获取");
            }
        };

        // 验证码登录
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String telNum = ed_tel.getText().toString().trim();
                String code = phoneCode.getText().toString().trim();
                // The phone is checked before the code, so with both empty only the phone prompt
                // appears.
                if(TextUtils.isEmpty(telNum)){
                    Toast.makeText(CodeLoginActivity.this, "请输入手机号！", Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(code)){
                    Toast.makeText(CodeLoginActivity.this, "请输入验证码！", Toast.LENGTH_SHORT).show();
                }else {
                    codeLogin("https://app-server.example/login/code",telNum,code);
                }
            }
        });

        tv_password_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                intent = new Intent(CodeLoginActivity.this, PasswordLoginActivity.class);
                startActivity(intent);
                // Switching to password login or registration finishes this screen, while the
                // reset and agreement screens come back here on back.
                finish();
            }
        });

        tv_forget_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(CodeLoginActivity.this, ForgetPasswordActivity.class);
                startActivity(intent);
            }
        });

        btn_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(CodeLoginActivity.this,RegActivity.class);
                startActivity(intent);
                finish();
            }
        });
        tv_user = findViewById(R.id.tv_user);
        tv_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CodeLoginActivity.this,UserAgreementActivity.class);
                // This link passes type 2 and the privacy link below passes 1 to the same
                // activity.
                intent.putExtra("type",2);
                startActivity(intent);
            }
        });

        tv_privacy = findViewById(R.id.tv_privacy);
        tv_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CodeLoginActivity.this,UserAgreementActivity.class);
                intent.putExtra("type",1);
                startActivity(intent);

            }
        });


    }

    //点击获取验证码，发送手机号进行请求
    public void getCode(String url,String phoneNum){
        // The phone number is sent as a one-key JSON object built from this map.
        Map<String,String>map=new HashMap<>();
        map.put("phone",phoneNum);
        // 通过map集合构建一个json对象
        String json = NetworkManager.getinstance().mapToJson(map);

        NetworkManager.getinstance(). postDataFromServe(url, json, new DataBackInterFace() {
            @Override
            public String onSuccess(String json) {
                LoggerZL.i(TAG, "获取验证吗成功返回数据 json=" + json);
                Status status = Utils.jsonToStatus(json);
                // An empty reply or any non-zero code counts as failure and sends 201.
                if(!TextUtils.isEmpty(json)){
                    if (status.getCode()==0){
                        handler.sendEmptyMessage(200);
                    }else {
                        handler.sendEmptyMessage(201);
                    }
                }else {
                    handler.sendEmptyMessage(201);
                }
                return null;
            }

            @Override
            public void onFailure(String json) {
                handler.sendEmptyMessage(201);
                LoggerZL.i(TAG, "获取验证吗成功返回数据onFailure json=" + json);
            }
        });
    }

    /**
     * Shared between the login callback, which sets it, and the handler, which reads its token on
     * message 202.
     */
    Status status;
    //验证码和手机号登录
    public void codeLogin(String url,final String telNum,String code){
        LoggerZL.i(TAG, "登录时的参数 telNum=" + telNum);
        Map<String, String> map = new HashMap<>();
        map.put("phone", telNum);
        map.put("code", code);
        String json = NetworkManager.getinstance().mapToJson(map);
        NetworkManager.getinstance().postDataFromServe(url, json, new DataBackInterFace() {
            @Override
            public String onSuccess(String json) {
                LoggerZL.i(TAG, "验证码登录成功返回数据");
                status = Utils.jsonToStatus(json);
                if (!TextUtils.isEmpty(json)) {
                    // Only code 0 is success; 202 is sent after status is assigned, so the handler
                    // reads this reply.
                    if (status.getCode() == 0) {
                        handler.sendEmptyMessage(202);
                        LoggerZL.i(TAG, "status.getMsg()=" + status.getMsg());
                    } else{
                        handler.sendEmptyMessage(203);
                    }
                }else {
                    handler.sendEmptyMessage(203);
                }
                return null;
            }

            @Override
            public void onFailure(String json) {
                // Any request failure is reported as a failed login.
                handler.sendEmptyMessage(203);
                LoggerZL.i(TAG, "验证登录成功返回数据onFailure json=" + json);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so its callbacks stop touching the button after the screen is
        // gone.
        timer.cancel();
    }
}
