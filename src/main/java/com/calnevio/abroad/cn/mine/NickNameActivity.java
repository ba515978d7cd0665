/*
 * Lets the user edit their nickname, prefilled from the user info cached by UserSharedPreferences.
 * Saving trims the text, rejects an empty value with a toast, and posts the name to the user-info
 * edit endpoint. The callback reports to the handler with 202 or 203. On 202 the cached bean's
 * nickname is set to the saved value and the screen closes; on 203 a failure toast appears and the
 * user can try again.
 */
package com.calnevio.abroad.cn.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calnevio.abroad.cn.R;
import com.calnevio.abroad.cn.bean.UserInfoBean;
import com.calnevio.abroad.cn.log.LoggerZL;
import com.calnevio.abroad.cn.net.DataBackInterFace;
import com.calnevio.abroad.cn.net.NetworkManager;
import com.calnevio.abroad.cn.sharedPreferences.UserSharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class NickNameActivity extends AppCompatActivity {
    private static final String TAG="NickNameActivity";
    private EditText ed_name;
    private ImageView img_back;
    private Button btn_save;
    private String  nickName;
    UserInfoBean userInfoBean;
    /**
     * 202 means the server accepted the edit; the new name is written into the bean returned by
     * UserSharedPreferences rather than fetched again, then the activity closes.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==202){
                UserSharedPreferences.getInstance(NickNameActivity.this).getUserInfoBean().getData().setNickname(nickName);
                finish();
            }else if (msg.what==203){
                Toast.makeText(NickNameActivity.this,"保存失败！",Toast.LENGTH_SHORT).show();
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.nick_name_activity);
        ed_name=findViewById(R.id.ed_name);
        ed_name.setText(UserSharedPreferences.getInstance(this).getUserInfoBean().getData().getNickname());
        btn_save=findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept in a field because the handler needs it once the asynchronous response
                // arrives; "  Ann " is saved as "Ann".
                nickName=ed_name.getText().toString().trim();
                if (!TextUtils.isEmpty(nickName)){
                    editUserInfo(nickName);
                }else {
                    Toast.makeText(NickNameActivity.this,"昵称不能为空！",Toast.LENGTH_SHORT).show();
                }

            }
        });
        img_back=findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    public static UserInfoBean jsonToUserInfo(String json) {

        Gson gson = new Gson();
        UserInfoBean userInfoBean = gson.fromJson(json, UserInfoBean.class);
        return userInfoBean;
    }
    /*修改昵称*/
    public void editUserInfo(String nickname){
        Map<String, String> params = new HashMap<String, String>();
        params.put("nickname",String.valueOf(nickname));
        String data =NetworkManager.getinstance().mapToJson(params);
        NetworkManager.getinstance().postDataFromServe("https://www.studyapp.example/user/info/edit", data, new DataBackInterFace() {
            @Override
            public String onSuccess(final String response) {
                LoggerZL.i("NickNameActivity", "获取个人信息json="+response);

                // Malformed JSON counts as a failed save (203) instead of escaping the callback.
                try {
                    userInfoBean = jsonToUserInfo(response);
                } catch (JsonSyntaxException e) {
                    handler.sendEmptyMessage(203);
                    return null;
                }
                // An empty response sends no code, so neither the toast nor finish happens and the
                // screen stays open.
                if (!TextUtils.isEmpty(response)){
                    if (userInfoBean.getCode()==0){
                        handler.sendEmptyMessage(202);
                    }else {

                        handler.sendEmptyMessage(203);
                    }

                }
                return null;
            }

            @Override
            public void onFailure(String errorMessage) {
                // A network failure shows the same toast as a rejected edit.
                handler.sendEmptyMessage(203);
                LoggerZL.i("NickNameActivity", "获取个人信息jonFailureson= json="+errorMessage);
            }
        });
    }
}
