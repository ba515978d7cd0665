package com.calnevio.abroad.cn.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnevio.abroad.cn.AppTest;
import com.calnevio.abroad.cn.R;
import com.calnevio.abroad.cn.bean.UniversityBean;
import com.calnevio.abroad.cn.adapter.BaseRecyclerAdapter;
import com.calnevio.abroad.cn.home.HomeActivity;

import org.junit.Test;

public class HomeFragmentTest extends AppTest {

    @Test
    public void listsTheCountriesAndTheSelectedCountrysUniversities() {
        HomeActivity activity = start(HomeActivity.class);
        Spinner spinner = activity.findViewById(R.id.spinner1);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> spinner.getCount() == 3);
        settle();
        assertEquals("澳大利亚", spinner.getItemAtPosition(0));
        assertEquals("英国", spinner.getSelectedItem());
        assertEquals("英国", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        @SuppressWarnings("unchecked")
        BaseRecyclerAdapter<UniversityBean.Data> adapter = (BaseRecyclerAdapter<UniversityBean.Data>) list.getAdapter();
        assertEquals(10, adapter.getCount());
        for (int i = 0; i < adapter.getCount(); i++) {
            assertEquals("英国", adapter.getItem(i).getAddress().split(" ")[0]);
        }
        assertEquals("牛津大学", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }
}
