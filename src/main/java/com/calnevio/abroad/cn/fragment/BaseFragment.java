/*
 * Base for fragments that build their view in a fixed order: onCreateView saves the inflater and
 * the activity, asks the subclass for the root view, then calls initView and initListener on it.
 */
package com.calnevio.abroad.cn.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * fragment基类
 */
public abstract class BaseFragment extends Fragment {

    public Context mContext;
    public View rootView;
    protected LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Set before initView runs, so subclasses can use the activity there.
        mContext = getActivity();
        rootView = initContentView(inflater,container,savedInstanceState);
        initView(rootView);
        initListener();

        return rootView;
    }

    protected abstract View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);


    /**
     * 初始化控件
     */
    public abstract void initView(View rootView);


    public abstract void initListener();
}
