/*
 * Login screen that uses a phone number and password. After checking that neither field is empty,
 * it posts the phone and the md5 of the password; the network callback stores the parsed reply in
 * the status field and sends 202 or 203 to a handler. On 202 the handler takes the token from
 * status, passes it to NetworkManager, saves it with a logged-in flag in UserSharedPreferences and
 * closes the screen. On 203 it shows the server's message if a status was parsed, or a generic
 * text if not. The other links switch to registration or code login, open the reset screen on top,
 * or show the agreement texts.
 */
package com.calnevio.abroad.cn.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

public class PasswordLoginActivity extends Activity {
    private static final String TAG = "PasswordLoginActivity";
    EditText ed_tel;
    EditText ed_password;
    TextView tv_code_login;
    TextView tv_forget_password;
    Button btn_login;
    TextView btn_reg;
    /**
     * Written by the login callback and read later by the handler, so the handler acts on whatever
     * reply the most recent callback stored.
     */
    Status status;
    private TextView tv_user;
    private TextView tv_privacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_login);
        ed_tel = findViewById(R.id.ed_tel);
        ed_password = findViewById(R.id.ed_password);
        tv_code_login = findViewById(R.id.tv_code_login);
        tv_forget_password = findViewById(R.id.tv_forget_password);
        btn_login = findViewById(R.id.btn_login);
        btn_reg = findViewById(R.id.btn_reg);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = ed_tel.getText().toString().trim();
                String password = ed_password.getText().toString().trim();
                if (TextUtils.isEmpty(phone)){
                    Toast.makeText(PasswordLoginActivity.this, "请输入手机号！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(password)){
                    Toast.makeText(PasswordLoginActivity.this, "请输入密码！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The password is hashed here, so login receives the md5 form rather than the
                // typed text; unlike the reset screen, the phone format is not checked.
                login(phone,Utils.md5(password));
            }
        });
        btn_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PasswordLoginActivity.this,RegActivity.class);
                startActivity(i);
                // Registration and code login replace this screen through finish, while the
                // forgot-password link below keeps it on the back stack to return to.
                finish();
            }
        });
        tv_code_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PasswordLoginActivity.this,CodeLoginActivity.class);
                startActivity(i);
                finish();
            }
        });
        tv_forget_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PasswordLoginActivity.this, ForgetPasswordActivity.class);
                startActivity(i);
            }
        });
        // 用户协议
        tv_user = findViewById(R.id.tv_user);
        tv_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(PasswordLoginActivity.this, UserAgreementActivity.class);
                i.putExtra("type",2);
                startActivity(i);
            }
        });
        // 用户隐私
        tv_privacy = findViewById(R.id.tv_privacy);
        tv_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(PasswordLoginActivity.this, UserAgreementActivity.class);
                i.putExtra("type",1);
                startActivity(i);
            }
        });
    }
    /**
     * 密码登录，结果通过 handler 消息返回
     * 202  登录成功
     * 203  登录失败
     * @param phone 手机号
     * @param password 已做 md5 的密码
     */

    public void login( String phone, String password){
        Map<String,String> map =new HashMap<>();
        map.put("phone",phone);
        map.put("pwd",password);
        String data = NetworkManager.getinstance().mapToJson(map);
        // Posts JSON with phone and pwd; message 202 is sent only when the body is non-empty and
        // the status code is 0, and 203 otherwise.
        NetworkManager.getinstance().postDataFromServe("https://www.portal.example/login", data, new DataBackInterFace() {
            @Override
            public String onSuccess(String json) {
                LoggerZL.i(TAG, "登录成功返回数据");
                status = Utils.jsonToStatus(json);
                if (TextUtils.isEmpty(json)){
                    handler.sendEmptyMessage(203);
                }else {
                    if (status.getCode()==0){
                        handler.sendEmptyMessage(202);
                    }else {
                        handler.sendEmptyMessage(203);
                    }
                }

                return null;
            }

            @Override
            public void onFailure(String json) {
                // On failure, status keeps its previous value, which is null on a first attempt;
                // the handler then falls back to the generic text.
                handler.sendEmptyMessage(203);
                LoggerZL.i(TAG, " 登录成功返回数据json=" + json);
            }
        });

    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==202){
                // The token comes from the status the callback stored and is written both to
                // NetworkManager and to preferences, next to the logged-in flag.
                NetworkManager.getinstance().setToken(status.getData().getToken());
                UserSharedPreferences.getInstance(PasswordLoginActivity.this).setIsLogin(true);
                UserSharedPreferences.getInstance(PasswordLoginActivity.this).setToken(status.getData().getToken());
                finish();
                Toast.makeText(PasswordLoginActivity.this, "登录成功！", Toast.LENGTH_SHORT).show();
            }else if (msg.what==203){
                // A reply with a non-zero code still leaves a parsed status, so the server's own
                // message is shown instead of the generic one.
                if (status!=null){
                    Toast.makeText(PasswordLoginActivity.this, status.getMsg(), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(PasswordLoginActivity.this, "登录失败！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
}
