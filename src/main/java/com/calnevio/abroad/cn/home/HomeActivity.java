package com.calnevio.abroad.cn.home;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * 首页
 */
public class HomeActivity extends FragmentActivity {
    /**
     * No content view is set; only the base onCreate runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
