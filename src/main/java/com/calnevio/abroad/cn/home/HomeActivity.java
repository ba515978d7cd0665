/*
 * Hosts the three main tabs in one container. All tab fragments are added once when the activity
 * is created. Each tab click shows its fragment, hides the others and marks only that tab as
 * selected. The first tab is chosen at start.
 */
package com.calnevio.abroad.cn.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.calnevio.abroad.cn.R;
import com.calnevio.abroad.cn.fragment.ApplyFragment;
import com.calnevio.abroad.cn.fragment.HomeFragment;
import com.calnevio.abroad.cn.fragment.MineFragMent;

/**
 * 首页
 */
public class HomeActivity extends FragmentActivity {
    /**
     * The three tab fragments stay attached; a tab shows its own and hides the others.
     */
    private final Fragment[] fragments = {new HomeFragment(), new ApplyFragment(), new MineFragMent()};
    /**
     * Indexed in step with fragments: tab i selects fragment i, so both arrays must keep the same
     * order and length.
     */
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        tabs = new TextView[]{findViewById(R.id.tv_tab_home), findViewById(R.id.tv_tab_apply), findViewById(R.id.tv_tab_mine)};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.add(R.id.main_container, fragment);
        }
        // Committed at once so the fragments are attached before select(0) shows or hides them.
        transaction.commitNow();
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
        }
        select(0);
    }

    /**
     * For example, select(1) hides fragments 0 and 2, shows fragment 1 and marks only the middle
     * tab as selected.
     */
    private void select(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
            tabs[i].setSelected(i == index);
        }
        transaction.commitNow();
    }
}
