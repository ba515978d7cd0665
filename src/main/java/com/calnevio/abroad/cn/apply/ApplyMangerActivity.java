/*
 * Shows the shared list of chosen universities held by UserSharedPreferences as addList, opens a
 * school's detail screen on row tap, and offers a manage mode for removing entries in bulk. The
 * tv_manager button toggles that mode by setting every item's showCheck flag and showing the
 * bottom bar, so rows reveal a checkbox. Row boxes, the select-all box and the delete button all
 * change the check flags of the items in that one list, then recount the checked items into
 * tv_yixuan and notify the adapter. Because the binder, the listeners and the counter all read
 * addList through the singleton, a change made anywhere shows after the next notify or refresh.
 */
package com.calnevio.abroad.cn.apply;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calnevio.abroad.cn.R;
import com.calnevio.abroad.cn.adapter.BaseRecyclerAdapter;
import com.calnevio.abroad.cn.adapter.SmartViewHolder;
import com.calnevio.abroad.cn.bean.OrderUniversitySelectBean;
import com.calnevio.abroad.cn.home.AcademyDetailsActivity;
import com.calnevio.abroad.cn.sharedPreferences.UserSharedPreferences;

import java.util.Iterator;

/**
 * 申请计划界面
 */
public class ApplyMangerActivity extends AppCompatActivity {

    private int page = 1;
    private int limit = 10;
    private ImageView img_back;
    private RelativeLayout rl_bottom;
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<OrderUniversitySelectBean.Data> mAdapter;
    private TextView tv_manager;
    /**
     * True while manage mode is on; only the tv_manager click flips it.
     */
    private boolean click = false;
    private static final String TAG = "ApplyMangerActivity";
    /**
     * Label showing the checked count as "已选：n".
     */
    private TextView tv_yixuan;
    private CheckBox check_all;
    private TextView tv_delete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.apply_manager_layout);
        // The layout supplies its own back button, since the action bar is hidden above.
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_bottom = findViewById(R.id.rl_bottom);
        recyclerView = findViewById(R.id.recyclerView);
        if (null != recyclerView) {
            //禁止嵌套滑动
            recyclerView.setNestedScrollingEnabled(false);
            // Each row binds from one item of the list; the checkbox part depends on the item's
            // showCheck and check flags.
            mAdapter = new BaseRecyclerAdapter<OrderUniversitySelectBean.Data>(R.layout.apply_manager_item) {
                @Override
                protected void onBindViewHolder(SmartViewHolder holder, OrderUniversitySelectBean.Data model, int position) {
                    holder.image(R.id.img_icon, model.getPic(), ApplyMangerActivity.this);
                    holder.text(R.id.tv_name, model.getName());
                    holder.text(R.id.tv_en_name, model.getEn_name());
                    holder.text(R.id.tv_address, model.getAddress());
                    holder.text(R.id.tv_qs, "QS排名:" + model.getQs());
                    // showCheck is true for every item while manage mode is on, set by tv_manager
                    // or check_all.
                    if (model.isShowCheck()) {
                        // The listener indexes addList by the position captured at bind time, so
                        // rows and addList must share the same order.
                        holder.setCheckBox(R.id.check_box, new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    UserSharedPreferences.getInstance(ApplyMangerActivity.this).addList.get(position).setCheck(true);
                                } else {
                                    UserSharedPreferences.getInstance(ApplyMangerActivity.this).addList.get(position).setCheck(false);
                                }
                                // After each toggle the checked items are counted from scratch;
                                // for example, 5 items with 2 checked show "已选：2".
                                if (null != UserSharedPreferences.getInstance(ApplyMangerActivity.this).addList && UserSharedPreferences.getInstance(ApplyMangerActivity.this).addList.size() > 0) {
                                    int yixuan = 0;
                                    for (int j = 0; j < UserSharedPreferences.getInstance(ApplyMangerActivity.this).addList.size(); j++) {
                                        if (UserSharedPreferences.getInstance(ApplyMangerActivity.this).addList.get(j).isCheck()) {
                                            yixuan++;
                                        }
                                    }
                                    tv_yixuan.setText("已选：" + yixuan);
                                }
                            }
                        });
                    } else {
                        // A recycled box drops the listener of the row it showed before.
                        holder.setCheckBox(R.id.check_box, null);
                        holder.gone(R.id.check_box);
                    }
                    // This runs after the listener is attached, so binding a recycled box whose
                    // state differs fires that listener, which writes model.isCheck back to the
                    // same item and refreshes the counter.
                    holder.setCheckBoxIsCheck(R.id.check_box, model.isCheck());
                }
            };
            recyclerView.setAdapter(mAdapter);
            // Fills the adapter from the shared list at startup.
            mAdapter.refresh(UserSharedPreferences.getInstance(this).addList);
        }

        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(ApplyMangerActivity.this, AcademyDetailsActivity.class);
                // The u_id of the tapped row's item tells the detail screen which school to show.
                intent.putExtra("u_id", mAdapter.getItem(position).getU_id());
                startActivity(intent);
            }
        });
        tv_manager = findViewById(R.id.tv_manager);
        tv_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entering manage mode: show the bar, reset the count, and reveal unchecked boxes
                // on every row.
                if (!click) {
                    rl_bottom.setVisibility(View.VISIBLE);
                    // If check_all was checked, this fires its listener, which also unchecks every
                    // item before the loop below.
                    check_all.setChecked(false);
                    tv_manager.setText("完成");
                    // tv_yixuan and check_all are assigned further down in onCreate, which has
                    // finished before any click can run.
                    tv_yixuan.setText("已选：" + 0);
                    if (null != UserSharedPreferences.getInstance(ApplyMangerActivity.this).addList && UserSharedPreferences.getInstance(ApplyMangerActivity.this).addList.size() > 0) {
                        for (int i = 0; i < UserSharedPreferences.getInstance(ApplyMangerActivity.this).addList.size(); i++) {
                            UserSharedPreferences.getInstance(ApplyMangerActivity.this).addList.get(i).setShowCheck(true);
                            // Every item starts unchecked on entry, so the count of 0 shown above
                            // matches.
                            UserSharedPreferences.getInstance(ApplyMangerActivity.this).addList.get(i).setCheck(false);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    mAdapter.notifyListDataSetChanged();
                    click = true;
                } else {
                    // Leaving manage mode hides the boxes but leaves the check flags as they are;
                    // the next entry clears them.
                    click = false;
                    rl_bottom.setVisibility(View.GONE);
                    tv_manager.setText("管理");
                    if (null != UserSharedPreferences.getInstance(ApplyMangerActivity.this).addList && UserSharedPreferences.getInstance(ApplyMangerActivity.this).addList.size() > 0) {
                        for (int i = 0; i < UserSharedPreferences.getInstance(ApplyMangerActivity.this).addList.size(); i++) {
                            UserSharedPreferences.getInstance(ApplyMangerActivity.this).addList.get(i).setShowCheck(false);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    mAdapter.notifyListDataSetChanged();
                }
            }
        });
        tv_yixuan = findViewById(R.id.tv_yixuan);
        check_all = findViewById(R.id.check_all);
        check_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (null != UserSharedPreferences.getInstance(ApplyMangerActivity.this).addList && UserSharedPreferences.getInstance(ApplyMangerActivity.this).addList.size() > 0) {
                    if (isChecked) {
                        // Select-all makes the count the list size; for example, 4 items show
                        // "已选：4".
                        tv_yixuan.setText("已选：" + UserSharedPreferences.getInstance(ApplyMangerActivity.this).addList.size());
                        if (null != UserSharedPreferences.getInstance(ApplyMangerActivity.this).addList && UserSharedPreferences.getInstance(ApplyMangerActivity.this).addList.size() > 0) {
                            for (int i = 0; i < UserSharedPreferences.getInstance(ApplyMangerActivity.this).addList.size(); i++) {
                                UserSharedPreferences.getInstance(ApplyMangerActivity.this).addList.get(i).setShowCheck(true);
                                UserSharedPreferences.getInstance(ApplyMangerActivity.this).addList.get(i).setCheck(true);
                            }
                        }
                    } else {
                        tv_yixuan.setText("已选：" + 0);
                        if (null != UserSharedPreferences.getInstance(ApplyMangerActivity.this).addList && UserSharedPreferences.getInstance(ApplyMangerActivity.this).addList.size() > 0) {
                            for (int i = 0; i < UserSharedPreferences.getInstance(ApplyMangerActivity.this).addList.size(); i++) {
                                // Unchecking select-all keeps the boxes visible and clears every
                                // item, so the count is 0.
                                UserSharedPreferences.getInstance(ApplyMangerActivity.this).addList.get(i).setShowCheck(true);
                                UserSharedPreferences.getInstance(ApplyMangerActivity.this).addList.get(i).setCheck(false);
                            }
                        }
                    }
                }
                // The adapter is notified even when the list is empty or null.
                mAdapter.notifyDataSetChanged();
                mAdapter.notifyListDataSetChanged();
            }
        });

        tv_delete = findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != UserSharedPreferences.getInstance(ApplyMangerActivity.this).addList && UserSharedPreferences.getInstance(ApplyMangerActivity.this).addList.size() > 0) {
                    // Removing through the iterator lets items be dropped while looping without a
                    // ConcurrentModificationException.
                    Iterator<OrderUniversitySelectBean.Data> it = UserSharedPreferences.getInstance(ApplyMangerActivity.this).addList.iterator();
                    while (it.hasNext()) {
                        OrderUniversitySelectBean.Data next = it.next();
                        if (next.isCheck()) {
                            it.remove();
                        }
                    }
                }
                // The count is recomputed after deletion. Normally every remaining item is
                // unchecked, giving 0. If nothing remains, it shows 0.
                if (null != UserSharedPreferences.getInstance(ApplyMangerActivity.this).addList && UserSharedPreferences.getInstance(ApplyMangerActivity.this).addList.size() > 0) {
                    int yixuan = 0;
                    for (int j = 0; j < UserSharedPreferences.getInstance(ApplyMangerActivity.this).addList.size(); j++) {
                        if (UserSharedPreferences.getInstance(ApplyMangerActivity.this).addList.get(j).isCheck()) {
                            yixuan++;
                        }
                    }
                    tv_yixuan.setText("已选：" + yixuan);
                } else {
                    tv_yixuan.setText("已选：" + 0);
                }
                // Refreshes the adapter with the shortened list so the removed rows disappear;
                // manage mode stays on.
                mAdapter.refresh(UserSharedPreferences.getInstance(ApplyMangerActivity.this).addList);
                mAdapter.notifyDataSetChanged();
                mAdapter.notifyListDataSetChanged();
            }
        });
    }
}
