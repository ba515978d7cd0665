/*
 * Shows the stored nickname and offers logout. The nickname is read from UserSharedPreferences in
 * onStart rather than onCreate, so it refreshes when the user returns from NickNameActivity.
 * Logging out clears the saved login flag and token, clears the token NetworkManager puts on
 * requests, and closes the screen.
 */
package com.calnevio.abroad.cn.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calnevio.abroad.cn.R;
import com.calnevio.abroad.cn.net.NetworkManager;
import com.calnevio.abroad.cn.sharedPreferences.UserSharedPreferences;

/**
 * 设置: the nickname, which NickNameActivity edits, and logging out.
 */
public class SettingActivity extends AppCompatActivity {

    private TextView tv_nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_setting);
        tv_nickname = findViewById(R.id.tv_nickname);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.rl_nickname).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, NickNameActivity.class));
            }
        });
        findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both copies of the token are cleared: the one saved in preferences and the
                // in-memory one that NetworkManager sends as the token header on requests in this
                // process.
                UserSharedPreferences.getInstance(SettingActivity.this).setIsLogin(false);
                UserSharedPreferences.getInstance(SettingActivity.this).setToken("");
                NetworkManager.getinstance().setToken("");
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Leaves the label unchanged when no user info is stored.
        if (UserSharedPreferences.getInstance(this).getUserInfoBean() != null) {
            tv_nickname.setText(UserSharedPreferences.getInstance(this).getUserInfoBean().getData().getNickname());
        }
    }
}
