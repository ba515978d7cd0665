/*
 * A BaseFragment that supplies no layout, views or listeners.
 */
package com.calnevio.abroad.cn.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class TravelFragment extends BaseFragment {
    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns null, so the fragment has no layout of its own.
        return null;
    }

    @Override
    public void initView(View rootView) {

    }

    @Override
    public void initListener() {

    }
}
