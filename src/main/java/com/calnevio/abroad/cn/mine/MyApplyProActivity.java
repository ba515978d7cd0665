/*
 * Shows an order's progress as a series of steps, from school confirmation to the admission
 * result, each with a node icon and its texts. Each time the activity starts, it posts the order
 * id from its launch intent to the server, parses the reply into a MyApplyBean and keeps it in a
 * field. The network callbacks send message 202 or 203 to a Handler, or nothing when the body is
 * empty. The handler reads the stored bean and its status to decide which icons are filled, which
 * texts and times appear, and which buttons open OrderActivity, MyDocActivity or a supplement
 * screen. All views are looked up in onCreate before onStart sends the first request, because the
 * handler writes to them directly.
 */
package com.calnevio.abroad.cn.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.calnevio.abroad.cn.R;
import com.calnevio.abroad.cn.apply.OrderActivity;
import com.calnevio.abroad.cn.bean.MyApplyBean;
import com.calnevio.abroad.cn.log.LoggerZL;
import com.calnevio.abroad.cn.net.DataBackInterFace;
import com.calnevio.abroad.cn.net.NetworkManager;
import com.calnevio.abroad.cn.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Its only inputs are the o_id intent extra and the server reply. After onCreate every visible
 * change happens inside the handler, so whatever one reply draws stays until a later reply's
 * branch overwrites it.
 */
public class MyApplyProActivity extends AppCompatActivity {
    /**
     * Log tag passed to LoggerZL for the raw response text and for failure messages.
     */
    private static final String TAG = "MyApplyProActivity";

    /**
     * Back arrow in the layout; its listener finishes the activity without setting a result.
     */
    private ImageView img_back;
    /**
     * School-step views: the status label, the confirmation time and the count of chosen schools.
     * The last two are shown again on every 202 and hidden on 203.
     */
    private TextView tv_school_confirm, tv_confirm_university_at, tv_school_num;
    /**
     * One node icon per step, in display order. A status branch sets each of the six icons to
     * icon_jiedian or icon_jiedian_no, filling one icon for status 2, two for 3 and 4, four for 5
     * and 6, five for 7 and all six for 8. Status 1 fills none.
     */
    private ImageView img_school, img_zhifu, img_wenshu, img_upload, img_apply, img_luqu;
    /**
     * Views of the payment step. tv_go_pay is bound to open OrderActivity only by the status 2
     * branch, and only when pay_status is not 1.
     */
    private TextView tv_pay, tv_pay_time, tv_content, tv_go_pay;
    /**
     * Views of the step whose icon is img_wenshu. From status 3 on, a positive pdf_at makes
     * tv_wenshu_see a visible button to MyDocActivity.
     */
    private TextView tv_wenshu, tv_wenshu_confirm, tv_wenshu_time, tv_wenshu_see;
    /**
     * Upload-step views. tv_upload_go opens one of two supplement screens, chosen by country_id at
     * the moment of the tap.
     */
    private TextView tv_upload, tv_upload_timer, tv_upload_content, tv_upload_go;
    /**
     * Views of the step whose icon is img_apply. Only statuses 7 and 8 fill the timer, from
     * send_at; other branches set it to an empty string.
     */
    private TextView tv_already_apply, tv_already_apply_timer, tv_already_apply_content;
    /**
     * Views of the last step. tv_luqu_timer is made visible only when a status 8 reply carries a
     * positive finish_at.
     */
    private TextView tv_luqu, tv_luqu_timer;
    /**
     * Order id from the launch intent, or 0 when the extra is missing. It is sent with every
     * request and passed on to OrderActivity and MyDocActivity.
     */
    private int o_id = 0;
    /**
     * Copied from each drawn 202 reply before the status branches run. A value of 1 hides
     * linear_wenshu and sends tv_upload_go taps to SupplementAoActivity; any other value shows the
     * block and sends taps to SupplementEngActivity.
     */
    private int country_id = 0;
    /**
     * Container for the whole step that uses the img_wenshu icon. It is hidden as a block when
     * country_id is 1.
     */
    private LinearLayout linear_wenshu;
    /**
     * Holds one generated TextView per admitted university. Only status 8 with a positive
     * finish_at and a non-empty admit list fills it.
     */
    private LinearLayout linear_addView;

    /**
     * Inflates the layout and caches every view the handler writes to. No request is sent here;
     * the framework calls onStart after onCreate, so every field is set before any reply can be
     * drawn.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSupportActionBar returns null when the theme has no action bar, and this call would
        // then throw. The screen relies on its own img_back arrow instead of the bar.
        getSupportActionBar().hide();
        // Must come before the findViewById calls below, which search this layout's view tree and
        // would return null before it is set.
        setContentView(R.layout.activity_myapply_layout);
        // getIntExtra returns the default 0 when the caller did not supply o_id. The request then
        // carries "0".
        o_id = getIntent().getIntExtra("o_id", 0);
        linear_wenshu = findViewById(R.id.linear_wenshu);
        linear_addView = findViewById(R.id.linear_addView);
        img_back = findViewById(R.id.img_back);
        // Closes only this screen. The previous activity in the back stack is shown again, and its
        // own lifecycle decides whether it refreshes.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplyProActivity.this.finish();
            }
        });
        // The handler writes to these without null checks, so each id must exist in
        // activity_myapply_layout.
        tv_school_confirm = findViewById(R.id.tv_school_confirm);
        tv_confirm_university_at = findViewById(R.id.tv_confirm_university_at);
        tv_school_num = findViewById(R.id.tv_school_num);
        // Icons for the six steps, all switched between the same two mipmap resources by the
        // status branches.
        img_school = findViewById(R.id.img_school);
        img_zhifu = findViewById(R.id.img_zhifu);
        img_wenshu = findViewById(R.id.img_wenshu);
        img_upload = findViewById(R.id.img_upload);
        img_apply = findViewById(R.id.img_apply);
        img_luqu = findViewById(R.id.img_luqu);
        // Payment row. tv_content is hidden with GONE when paid and shown again at the start of
        // each 202.
        tv_pay = findViewById(R.id.tv_pay);
        tv_pay_time = findViewById(R.id.tv_pay_time);
        tv_content = findViewById(R.id.tv_content);
        tv_go_pay = findViewById(R.id.tv_go_pay);
        // Row for the step using img_wenshu. Its confirm and time views are made visible at the
        // start of each 202 and hidden again by branches that lack a pdf_at.
        tv_wenshu = findViewById(R.id.tv_wenshu);
        tv_wenshu_confirm = findViewById(R.id.tv_wenshu_confirm);
        tv_wenshu_time = findViewById(R.id.tv_wenshu_time);
        tv_wenshu_see = findViewById(R.id.tv_wenshu_see);
        // Upload row. Its button's visibility differs by status: invisible in statuses 2 to 4,
        // visible when complete_at is zero from status 5 on, and GONE when complete_at is positive
        // from status 6 on.
        tv_upload = findViewById(R.id.tv_upload);
        tv_upload_timer = findViewById(R.id.tv_upload_timer);
        tv_upload_content = findViewById(R.id.tv_upload_content);
        tv_upload_go = findViewById(R.id.tv_upload_go);
        // Row for the submission step, filled from send_at only in statuses 7 and 8.
        tv_already_apply = findViewById(R.id.tv_already_apply);
        tv_already_apply_timer = findViewById(R.id.tv_already_apply_timer);
        tv_already_apply_content = findViewById(R.id.tv_already_apply_content);
        // Result row. tv_luqu receives either the pending text or an admission count built from
        // university_admit.
        tv_luqu = findViewById(R.id.tv_luqu);
        tv_luqu_timer = findViewById(R.id.tv_luqu_timer);
    }

    /**
     * Latest parsed reply. onSuccess writes it; the handler and the upload listeners read it. It
     * is read when a message or tap is handled, not when the reply arrived, so the most recently
     * assigned reply is the one drawn or used.
     */
    MyApplyBean myApplyBean;

    /**
     * Parses the raw body with a new Gson instance, mapping JSON keys onto MyApplyBean fields by
     * name. It reads no instance state, which is why it can be static.
     */
    public static MyApplyBean jsonToMyApply(String jsonData) {

        return new Gson().fromJson(jsonData, MyApplyBean.class);
    }

    /**
     * Runs on first display and again each time the screen returns to the foreground, for example
     * after OrderActivity or a supplement screen closes, so the steps reflect any change made
     * there. Every start sends a new request, and overlapping replies are drawn in the order their
     * messages reach the handler.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // o_id is an int, so String.valueOf gives its decimal text; an o_id of 57 becomes "57".
        get_order_schedule(String.valueOf(o_id));
    }

    /**
     * Created with the no-argument constructor, which binds the Handler to the Looper of the
     * creating thread. The field is initialised while the activity is constructed on the main
     * thread, so handleMessage runs there and may touch views. Only the codes 202 and 203 are
     * acted on; any other code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // No branch resets every view. A view recoloured by an earlier refresh keeps that
            // state unless the current branch sets it again. The step times and notes that a
            // branch may hide are shown again first, and each branch hides what it lacks.
            if (msg.what == 202) {
                // A success code with no data object changes nothing on screen and leaves whatever
                // an earlier reply drew.
                if (myApplyBean.getData() == null) {
                    return;
                }
                // Only 203 hides tv_school_num and tv_confirm_university_at, so these two lines
                // undo that. The other four can be hidden again by the status branches below;
                // those run later and decide for the current reply.
                tv_school_num.setVisibility(View.VISIBLE);
                tv_confirm_university_at.setVisibility(View.VISIBLE);
                tv_content.setVisibility(View.VISIBLE);
                tv_pay_time.setVisibility(View.VISIBLE);
                tv_wenshu_confirm.setVisibility(View.VISIBLE);
                tv_wenshu_time.setVisibility(View.VISIBLE);

                // country_id is set before the status checks, so the linear_wenshu toggle below
                // and any later tap on tv_upload_go use this reply's value.
                country_id = myApplyBean.getData().getCountry_id();
                if (country_id==1) {
                    // GONE removes the whole block from the layout, so the following steps close
                    // up. The branches still write its icon and texts, but they are not seen.
                    linear_wenshu.setVisibility(View.GONE);
                }else {
                    linear_wenshu.setVisibility(View.VISIBLE);
                }
                if (myApplyBean != null && myApplyBean.getData() != null) {
                    MyApplyBean.Data data = myApplyBean.getData();

                    // At most one of the eight status branches runs. A status outside 1 to 8, such
                    // as 0 or 9, matches none of them and leaves step texts, colours, icons and
                    // listeners as the previous reply set them.
                    if (data.getStatus()==1){
                        // Status 1 sets the school label and the two optional school lines, then
                        // blanks the text of every later step and leaves all six icons unfilled.
                        tv_school_confirm.setText("待选校");
                        // Times are shown only when positive. A zero or negative value leaves the
                        // previous text in tv_confirm_university_at rather than clearing it.
                        if (data.getConfirm_university_at() > 0) {
                            tv_confirm_university_at.setText(Utils.getDateToString(data.getConfirm_university_at()));
                        }
                        if (data.getUniversity_count() > 0) {
                            // Builds the count line by concatenation; a university_count of 3
                            // gives "您选择了3所学校". A count of 0 leaves the old text and colour in
                            // place.
                            tv_school_num.setText("您选择了" + data.getUniversity_count() + "所学校");
                            tv_school_num.setTextColor(getResources().getColor(R.color.school_color));
                        }
                        // Blanking with empty strings does not change visibility, so each row
                        // keeps its views in place and shows only its icon.
                        tv_pay.setText("");
                        tv_pay_time.setText("");
                        tv_content.setText("");
                        tv_wenshu.setText("");
                        tv_wenshu_confirm.setText("");
                        tv_wenshu_time.setText("");
                        tv_upload.setText("");
                        tv_upload_timer.setText("");
                        tv_upload_content.setText("");
                        tv_already_apply.setText("");
                        tv_already_apply_timer.setText("");
                        tv_already_apply_content.setText("");
                        tv_luqu.setText("");
                        tv_luqu_timer.setText("");
                        // The later call on img_school wins, so img_school ends unfilled like the
                        // other five. This branch does not touch tv_go_pay, tv_wenshu_see or
                        // tv_upload_go, so a button left visible by an earlier reply keeps its
                        // visibility and listener.
                        img_school.setImageResource(R.mipmap.icon_jiedian);
                        img_school.setImageResource(R.mipmap.icon_jiedian_no);
                        img_zhifu.setImageResource(R.mipmap.icon_jiedian_no);
                        img_wenshu.setImageResource(R.mipmap.icon_jiedian_no);
                        img_upload.setImageResource(R.mipmap.icon_jiedian_no);
                        img_apply.setImageResource(R.mipmap.icon_jiedian_no);
                        img_luqu.setImageResource(R.mipmap.icon_jiedian_no);
                    }else if (data.getStatus()==2) {
                        tv_school_confirm.setText("选校已确认");
                        if (data.getConfirm_university_at() > 0) {
                            tv_confirm_university_at.setText(Utils.getDateToString(data.getConfirm_university_at()));
                        }
                        if (data.getUniversity_count() > 0) {
                            tv_school_num.setText("您选择了" + data.getUniversity_count() + "所学校");
                            tv_school_num.setTextColor(getResources().getColor(R.color.school_color));
                        }
                        // A pay_status of 1 selects the paid texts and hides the pay button. Any
                        // other value, including 0, selects the unpaid texts and shows the button.
                        if (data.getPay_status() == 1) {
                            tv_pay.setText("你的申请已支付押金");
                            tv_content.setText("已支付押金");
                            // tv_content gets its text and colour even while hidden here, so both
                            // are in place when a later reply shows it again at the start of the
                            // 202 path.
                            tv_content.setVisibility(View.GONE);
                            tv_pay.setTextColor(getResources().getColor(R.color.school_color));
                            tv_content.setTextColor(getResources().getColor(R.color.school_color));
                            tv_go_pay.setVisibility(View.GONE);
                        } else {
                            tv_pay.setText("您的申请还未支付押金");
                            tv_content.setText("请尽快支付押金");
                            tv_pay.setTextColor(getResources().getColor(R.color.school_color));
                            tv_content.setTextColor(getResources().getColor(R.color.school_color));
                            tv_go_pay.setVisibility(View.VISIBLE);
                            tv_go_pay.setBackgroundResource(R.drawable.shape_background);
                            // Of all branches, only this status 2 branch sets the pay button's
                            // text colour. Later branches keep whatever colour the view already
                            // has.
                            tv_go_pay.setTextColor(getResources().getColor(R.color.ucrop_color_white));
                            // A new listener replaces any earlier one on each refresh. The tap
                            // passes the intent's o_id, not the reply's, to OrderActivity. When
                            // this screen is visible again afterwards, onStart requests the order
                            // once more.
                            tv_go_pay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(MyApplyProActivity.this, OrderActivity.class);
                                    intent.putExtra("o_id", o_id);
                                    MyApplyProActivity.this.startActivity(intent);
                                }
                            });
                        }
                        // INVISIBLE keeps the view's space in the layout, unlike the GONE used for
                        // tv_go_pay.
                        if (data.getPay_at() > 0) {
                            tv_pay_time.setText(Utils.getDateToString(data.getPay_at()));
                        } else {
                            tv_pay_time.setVisibility(View.INVISIBLE);
                        }
                        // The remaining rows are written without reading pdf_at, complete_at,
                        // send_at or finish_at, so a status 2 reply always shows them as pending.
                        tv_wenshu.setText("你的文书尚未发放");
                        tv_wenshu.setTextColor(getResources().getColor(R.color.school_color));
                        // These two were made visible at the start of the 202 path. Hiding them
                        // here, after that, keeps them hidden for a status 2 reply.
                        tv_wenshu_confirm.setVisibility(View.INVISIBLE);
                        tv_wenshu_time.setVisibility(View.INVISIBLE);
                        tv_wenshu_see.setVisibility(View.INVISIBLE);
                        tv_upload.setText("资料待上传");
                        tv_upload.setTextColor(getResources().getColor(R.color.school_color));
                        tv_upload_timer.setVisibility(View.INVISIBLE);
                        tv_upload_content.setText("留学资料尚未上传");
                        // Hidden, but it keeps any listener an earlier reply bound. An invisible
                        // view receives no taps.
                        tv_upload_go.setVisibility(View.INVISIBLE);
                        tv_already_apply.setText("目标院校申请投递");
                        tv_already_apply.setTextColor(getResources().getColor(R.color.school_color));
                        tv_already_apply_timer.setText("");
                        tv_already_apply_content.setText("你的申请投递待提交");
                        tv_luqu.setText("录取结果尚未公布");
                        tv_luqu_timer.setVisibility(View.INVISIBLE);
                        tv_luqu.setTextColor(getResources().getColor(R.color.school_color));
                        // One filled icon: img_school. The five later steps stay unfilled.
                        img_school.setImageResource(R.mipmap.icon_jiedian);
                        img_school.setImageResource(R.mipmap.icon_jiedian);
                        img_zhifu.setImageResource(R.mipmap.icon_jiedian_no);
                        img_wenshu.setImageResource(R.mipmap.icon_jiedian_no);
                        img_upload.setImageResource(R.mipmap.icon_jiedian_no);
                        img_apply.setImageResource(R.mipmap.icon_jiedian_no);
                        img_luqu.setImageResource(R.mipmap.icon_jiedian_no);
                    }else if (data.getStatus()==3) {
                        tv_school_confirm.setText("选校已确认");
                        if (data.getConfirm_university_at() > 0) {
                            tv_confirm_university_at.setText(Utils.getDateToString(data.getConfirm_university_at()));
                            // In this branch the school label's colour depends on a positive
                            // confirmation time. Statuses 7 and 8 set it without a condition, and
                            // the other branches leave it unchanged.
                            tv_school_confirm.setTextColor(getResources().getColor(R.color.school_color));
                        }
                        if (data.getUniversity_count() > 0) {
                            tv_school_num.setText("您选择了" + data.getUniversity_count() + "所学校");
                            tv_school_num.setTextColor(getResources().getColor(R.color.school_color));
                        }
                        //tv_pay
                        if (data.getPay_status() == 1) {
                            tv_pay.setText("你的申请已支付押金");
                            tv_content.setText("已支付押金");
                            tv_content.setVisibility(View.GONE);
                            tv_pay.setTextColor(getResources().getColor(R.color.school_color));
                            tv_content.setTextColor(getResources().getColor(R.color.school_color));
                            tv_go_pay.setVisibility(View.GONE);
                        } else {
                            tv_pay.setText("您的申请还未支付押金");
                            tv_content.setText("请尽快支付押金");
                            tv_pay.setTextColor(getResources().getColor(R.color.school_color));
                            tv_content.setTextColor(getResources().getColor(R.color.school_color));
                            tv_go_pay.setVisibility(View.VISIBLE);
                            tv_go_pay.setBackgroundResource(R.drawable.shape_background);
                            tv_go_pay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            });
                        }
                        // Besides the time, this branch colours tv_pay_time. Status 2 sets the
                        // text only.
                        if (data.getPay_at() > 0) {
                            tv_pay_time.setText(Utils.getDateToString(data.getPay_at()));
                            tv_pay_time.setTextColor(getResources().getColor(R.color.school_color));
                        } else {
                            tv_pay_time.setVisibility(View.INVISIBLE);
                        }
                        //tv_wenshu_
                        if (data.getPdf_at() > 0) {
                            tv_wenshu_time.setText(Utils.getDateToString(data.getPdf_at()));
                            tv_wenshu.setText("您的文书已发放");
                            tv_wenshu_confirm.setText("请尽快前往个人中心文书预览确认");
                            tv_wenshu_see.setVisibility(View.VISIBLE);
                            tv_wenshu_see.setBackgroundResource(R.drawable.shape_background);
                            // Passes the intent's o_id field, while the upload listeners pass the
                            // o_id from the reply's data.
                            tv_wenshu_see.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(MyApplyProActivity.this, MyDocActivity.class);
                                    intent.putExtra("o_id", o_id);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            tv_wenshu.setText("你的文书尚未发放");
                            tv_wenshu.setTextColor(getResources().getColor(R.color.school_color));
                            tv_wenshu_confirm.setVisibility(View.INVISIBLE);
                            tv_wenshu_time.setVisibility(View.INVISIBLE);
                            tv_wenshu_see.setVisibility(View.INVISIBLE);
                        }
                        //tv_upload_
                        if (data.getComplete_at() > 0) {
                            tv_upload.setText("资料已上传");
                            tv_upload_timer.setVisibility(View.VISIBLE);
                            tv_upload_timer.setText(Utils.getDateToString(data.getComplete_at()));
                            tv_upload_timer.setTextColor(getResources().getColor(R.color.school_color));
                        } else {
                            tv_upload.setText("资料待上传");
                            tv_upload.setTextColor(getResources().getColor(R.color.school_color));
                            tv_upload_timer.setVisibility(View.INVISIBLE);
                            tv_upload_content.setText("留学资料尚未上传");
                            // In statuses 3 and 4 the button gets a listener but stays invisible,
                            // so it cannot be tapped. From status 5 on the same code also makes it
                            // visible.
                            tv_upload_go.setVisibility(View.INVISIBLE);
                            tv_upload_go.setBackgroundResource(R.drawable.shape_background);
                            tv_upload_go.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The listener reads country_id and myApplyBean at tap
                                    // time. It therefore uses the most recent response, not the
                                    // one present when the listener was bound. The o_id passed on
                                    // comes from the response data, not from this screen's intent.
                                    if (country_id==1) {
                                        Intent intent = new Intent(MyApplyProActivity.this, SupplementAoActivity.class);
                                        intent.putExtra("o_id", myApplyBean.getData().getO_id());
                                        startActivity(intent);
                                    }else {
                                        Intent intent = new Intent(MyApplyProActivity.this, SupplementEngActivity.class);
                                        intent.putExtra("o_id", myApplyBean.getData().getO_id());
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                        // Statuses 3 to 6 always show the submission and result steps as pending;
                        // send_at is first read in status 7.
                        tv_already_apply.setText("目标院校申请投递");
                        tv_already_apply.setTextColor(getResources().getColor(R.color.school_color));
                        tv_already_apply_timer.setText("");
                        tv_already_apply_content.setText("你的申请投递待提交");
                        tv_luqu.setText("录取结果尚未公布");
                        tv_luqu.setTextColor(getResources().getColor(R.color.school_color));
                        tv_luqu_timer.setVisibility(View.INVISIBLE);
                        // img_school and img_zhifu are filled; the four later icons are unfilled.
                        img_school.setImageResource(R.mipmap.icon_jiedian);
                        img_school.setImageResource(R.mipmap.icon_jiedian);
                        img_zhifu.setImageResource(R.mipmap.icon_jiedian);
                        img_wenshu.setImageResource(R.mipmap.icon_jiedian_no);
                        img_upload.setImageResource(R.mipmap.icon_jiedian_no);
                        img_apply.setImageResource(R.mipmap.icon_jiedian_no);
                        img_luqu.setImageResource(R.mipmap.icon_jiedian_no);
                    }else if (data.getStatus()==4) {
                        tv_school_confirm.setText("选校已确认");
                        if (data.getConfirm_university_at() > 0) {
                            tv_confirm_university_at.setText(Utils.getDateToString(data.getConfirm_university_at()));
                        }
                        if (data.getUniversity_count() > 0) {
                            tv_school_num.setText("您选择了" + data.getUniversity_count() + "所学校");
                            tv_school_num.setTextColor(getResources().getColor(R.color.school_color));
                        }
                        //tv_pay
                        if (data.getPay_status() == 1) {
                            tv_pay.setText("你的申请已支付押金");
                            tv_content.setText("已支付押金");
                            tv_content.setVisibility(View.GONE);
                            tv_pay.setTextColor(getResources().getColor(R.color.school_color));
                            tv_content.setTextColor(getResources().getColor(R.color.school_color));
                            tv_go_pay.setVisibility(View.GONE);
                        } else {
                            tv_pay.setText("您的申请还未支付押金");
                            tv_content.setText("请尽快支付押金");
                            tv_pay.setTextColor(getResources().getColor(R.color.school_color));
                            tv_content.setTextColor(getResources().getColor(R.color.school_color));
                            tv_go_pay.setVisibility(View.VISIBLE);
                            tv_go_pay.setBackgroundResource(R.drawable.shape_background);
                            tv_go_pay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            });
                        }
                        // With no else branch, a zero pay_at leaves tv_pay_time visible, as set at
                        // the start of the 202 path, with whatever text it held before.
                        if (data.getPay_at() > 0) {
                            tv_pay_time.setText(Utils.getDateToString(data.getPay_at()));
                        }
                        //tv_wenshu_
                        if (data.getPdf_at() > 0) {
                            tv_wenshu_time.setText(Utils.getDateToString(data.getPdf_at()));
                            tv_wenshu.setText("您的文书已发放");
                            tv_wenshu_confirm.setText("请尽快前往个人中心文书预览确认");
                            tv_wenshu_see.setVisibility(View.VISIBLE);
                            tv_wenshu_see.setBackgroundResource(R.drawable.shape_background);
                            // White text on the shape_background drawable. Statuses 4 and 5 set
                            // it; statuses 3, 6, 7 and 8 keep the view's current colour.
                            tv_wenshu_see.setTextColor(getResources().getColor(R.color.white));
                            tv_wenshu_see.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(MyApplyProActivity.this, MyDocActivity.class);
                                    intent.putExtra("o_id", o_id);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            tv_wenshu.setText("你的文书尚未发放");
                            tv_wenshu.setTextColor(getResources().getColor(R.color.school_color));
                            tv_wenshu_confirm.setVisibility(View.INVISIBLE);
                            tv_wenshu_time.setVisibility(View.INVISIBLE);
                            tv_wenshu_see.setVisibility(View.INVISIBLE);
                        }
                        //tv_upload_
                        if (data.getComplete_at() > 0) {
                            tv_upload.setText("资料已上传");
                            tv_upload_timer.setVisibility(View.VISIBLE);
                            tv_upload_timer.setText(Utils.getDateToString(data.getComplete_at()));
                            tv_upload_timer.setTextColor(getResources().getColor(R.color.school_color));
                        } else {
                            tv_upload.setText("资料待上传");
                            tv_upload.setTextColor(getResources().getColor(R.color.school_color));
                            tv_upload_timer.setVisibility(View.INVISIBLE);
                            tv_upload_content.setText("留学资料尚未上传");
                            tv_upload_go.setVisibility(View.INVISIBLE);
                            tv_upload_go.setBackgroundResource(R.drawable.shape_background);
                            tv_upload_go.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (country_id==1) {
                                        Intent intent = new Intent(MyApplyProActivity.this, SupplementAoActivity.class);
                                        intent.putExtra("o_id", myApplyBean.getData().getO_id());
                                        startActivity(intent);
                                    }else {
                                        Intent intent = new Intent(MyApplyProActivity.this, SupplementEngActivity.class);
                                        intent.putExtra("o_id", myApplyBean.getData().getO_id());
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                        tv_already_apply.setText("目标院校申请投递");
                        tv_already_apply.setTextColor(getResources().getColor(R.color.school_color));
                        tv_already_apply_timer.setText("");
                        tv_already_apply_content.setText("你的申请投递待提交");
                        tv_luqu.setText("录取结果尚未公布");
                        tv_luqu.setTextColor(getResources().getColor(R.color.school_color));
                        tv_luqu_timer.setVisibility(View.INVISIBLE);
                        img_school.setImageResource(R.mipmap.icon_jiedian);
                        img_school.setImageResource(R.mipmap.icon_jiedian);
                        img_zhifu.setImageResource(R.mipmap.icon_jiedian);
                        img_wenshu.setImageResource(R.mipmap.icon_jiedian_no);
                        img_upload.setImageResource(R.mipmap.icon_jiedian_no);
                        img_apply.setImageResource(R.mipmap.icon_jiedian_no);
                        img_luqu.setImageResource(R.mipmap.icon_jiedian_no);
                    }else if (data.getStatus()==5) {
                        tv_school_confirm.setText("选校已确认");
                        if (data.getConfirm_university_at() > 0) {
                            tv_confirm_university_at.setText(Utils.getDateToString(data.getConfirm_university_at()));
                        }
                        if (data.getUniversity_count() > 0) {
                            tv_school_num.setText("您选择了" + data.getUniversity_count() + "所学校");
                            tv_school_num.setTextColor(getResources().getColor(R.color.school_color));
                        }
                        //tv_pay
                        if (data.getPay_status() == 1) {
                            tv_pay.setText("你的申请已支付押金");
                            tv_content.setText("已支付押金");
                            tv_content.setVisibility(View.GONE);
                            tv_pay.setTextColor(getResources().getColor(R.color.school_color));
                            tv_content.setTextColor(getResources().getColor(R.color.school_color));
                            tv_go_pay.setVisibility(View.GONE);
                        } else {
                            tv_pay.setText("您的申请还未支付押金");
                            tv_content.setText("请尽快支付押金");
                            tv_pay.setTextColor(getResources().getColor(R.color.school_color));
                            tv_content.setTextColor(getResources().getColor(R.color.school_color));
                            tv_go_pay.setVisibility(View.VISIBLE);
                            tv_go_pay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            });
                        }
                        if (data.getPay_at() > 0) {
                            tv_pay_time.setText(Utils.getDateToString(data.getPay_at()));
                        }
                        //tv_wenshu_
                        if (data.getPdf_at() > 0) {
                            tv_wenshu_time.setText(Utils.getDateToString(data.getPdf_at()));
                            tv_wenshu.setText("您的文书已发放");
                            tv_wenshu_confirm.setText("请尽快前往个人中心文书预览确认");
                            tv_wenshu_see.setVisibility(View.VISIBLE);
                            tv_wenshu_see.setBackgroundResource(R.drawable.shape_background);
                            tv_wenshu_see.setTextColor(getResources().getColor(R.color.white));
                            tv_wenshu_see.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(MyApplyProActivity.this, MyDocActivity.class);
                                    intent.putExtra("o_id", o_id);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            tv_wenshu.setText("你的文书尚未发放");
                            tv_wenshu.setTextColor(getResources().getColor(R.color.school_color));
                            tv_wenshu_confirm.setVisibility(View.INVISIBLE);
                            tv_wenshu_time.setVisibility(View.INVISIBLE);
                            tv_wenshu_see.setVisibility(View.INVISIBLE);
                        }
                        //tv_upload_
                        if (data.getComplete_at() > 0) {
                            tv_upload.setText("资料已上传");
                            tv_upload_timer.setVisibility(View.VISIBLE);
                            tv_upload_timer.setText(Utils.getDateToString(data.getComplete_at()));
                            tv_upload_timer.setTextColor(getResources().getColor(R.color.school_color));
                        } else {
                            tv_upload.setText("资料待上传");
                            tv_upload.setTextColor(getResources().getColor(R.color.school_color));
                            tv_upload_timer.setVisibility(View.INVISIBLE);
                            tv_upload_content.setText("留学资料尚未上传");
                            // Visible from status 5 on, so an order whose complete_at is still
                            // zero can reach a supplement screen from here.
                            tv_upload_go.setVisibility(View.VISIBLE);
                            tv_upload_go.setBackgroundResource(R.drawable.shape_background);
                            tv_upload_go.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (country_id==1) {
                                        Intent intent = new Intent(MyApplyProActivity.this, SupplementAoActivity.class);
                                        intent.putExtra("o_id", myApplyBean.getData().getO_id());
                                        startActivity(intent);
                                    }else {
                                        Intent intent = new Intent(MyApplyProActivity.this, SupplementEngActivity.class);
                                        intent.putExtra("o_id", myApplyBean.getData().getO_id());
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                        tv_already_apply.setText("目标院校申请投递");
                        tv_already_apply.setTextColor(getResources().getColor(R.color.school_color));
                        tv_already_apply_timer.setText("");
                        tv_already_apply_content.setText("你的申请投递待提交");
                        tv_luqu.setText("录取结果尚未公布");
                        tv_luqu.setTextColor(getResources().getColor(R.color.school_color));
                        tv_luqu_timer.setVisibility(View.INVISIBLE);
                        // img_school, img_zhifu, img_wenshu and img_upload are filled; img_apply
                        // and img_luqu are not.
                        img_school.setImageResource(R.mipmap.icon_jiedian);
                        img_school.setImageResource(R.mipmap.icon_jiedian);
                        img_zhifu.setImageResource(R.mipmap.icon_jiedian);
                        img_wenshu.setImageResource(R.mipmap.icon_jiedian);
                        img_upload.setImageResource(R.mipmap.icon_jiedian);
                        img_apply.setImageResource(R.mipmap.icon_jiedian_no);
                        img_luqu.setImageResource(R.mipmap.icon_jiedian_no);
                    }else if (data.getStatus()==6) {
                        tv_school_confirm.setText("选校已确认");
                        if (data.getConfirm_university_at() > 0) {
                            tv_confirm_university_at.setText(Utils.getDateToString(data.getConfirm_university_at()));
                        }
                        if (data.getUniversity_count() > 0) {
                            tv_school_num.setText("您选择了" + data.getUniversity_count() + "所学校");
                            tv_school_num.setTextColor(getResources().getColor(R.color.school_color));
                        }
                        //tv_pay
                        if (data.getPay_status() == 1) {
                            tv_pay.setText("你的申请已支付押金");
                            tv_content.setText("已支付押金");
                            tv_content.setVisibility(View.GONE);
                            tv_pay.setTextColor(getResources().getColor(R.color.school_color));
                            tv_content.setTextColor(getResources().getColor(R.color.school_color));
                            tv_go_pay.setVisibility(View.GONE);
                        } else {
                            tv_pay.setText("您的申请还未支付押金");
                            tv_content.setText("请尽快支付押金");
                            tv_pay.setTextColor(getResources().getColor(R.color.school_color));
                            tv_content.setTextColor(getResources().getColor(R.color.school_color));
                            tv_go_pay.setVisibility(View.VISIBLE);
                            tv_go_pay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            });
                        }
                        if (data.getPay_at() > 0) {
                            tv_pay_time.setText(Utils.getDateToString(data.getPay_at()));
                            tv_pay_time.setTextColor(getResources().getColor(R.color.school_color));
                        }
                        //tv_wenshu_
                        if (data.getPdf_at() > 0) {
                            tv_wenshu_time.setText(Utils.getDateToString(data.getPdf_at()));
                            tv_wenshu.setText("您的文书已发放");
                            tv_wenshu_confirm.setText("请尽快前往个人中心文书预览确认");
                            tv_wenshu_see.setVisibility(View.VISIBLE);
                            tv_wenshu_see.setBackgroundResource(R.drawable.shape_background);
                            tv_wenshu_see.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(MyApplyProActivity.this, MyDocActivity.class);
                                    intent.putExtra("o_id", o_id);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            tv_wenshu.setText("你的文书尚未发放");
                            tv_wenshu.setTextColor(getResources().getColor(R.color.school_color));
                            tv_wenshu_confirm.setVisibility(View.INVISIBLE);
                            tv_wenshu_time.setVisibility(View.INVISIBLE);
                            tv_wenshu_see.setVisibility(View.INVISIBLE);
                        }
                        //tv_upload_
                        if (data.getComplete_at() > 0) {
                            tv_upload.setText("资料已上传");
                            tv_upload_timer.setVisibility(View.VISIBLE);
                            tv_upload_timer.setText(Utils.getDateToString(data.getComplete_at()));
                            tv_upload_timer.setTextColor(getResources().getColor(R.color.school_color));
                            // GONE frees their space. Only this line and the matching ones in
                            // statuses 7 and 8 change tv_upload_content's visibility, so it stays
                            // hidden for later replies while this screen lives.
                            tv_upload_go.setVisibility(View.GONE);
                            tv_upload_content.setVisibility(View.GONE);
                        } else {
                            tv_upload.setText("资料待上传");
                            tv_upload.setTextColor(getResources().getColor(R.color.school_color));
                            tv_upload_timer.setVisibility(View.INVISIBLE);
                            tv_upload_content.setText("留学资料尚未上传");
                            tv_upload_go.setVisibility(View.VISIBLE);
                            tv_upload_go.setBackgroundResource(R.drawable.shape_background);
                            tv_upload_go.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (country_id==1) {
                                        Intent intent = new Intent(MyApplyProActivity.this, SupplementAoActivity.class);
                                        intent.putExtra("o_id", myApplyBean.getData().getO_id());
                                        startActivity(intent);
                                    }else {
                                        Intent intent = new Intent(MyApplyProActivity.this, SupplementEngActivity.class);
                                        intent.putExtra("o_id", myApplyBean.getData().getO_id());
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                        tv_already_apply.setText("目标院校申请投递");
                        tv_already_apply.setTextColor(getResources().getColor(R.color.school_color));
                        tv_already_apply_timer.setText("");
                        tv_already_apply_content.setText("你的申请投递待提交");
                        tv_luqu.setText("录取结果尚未公布");
                        tv_luqu.setTextColor(getResources().getColor(R.color.school_color));
                        tv_luqu_timer.setVisibility(View.INVISIBLE);
                        img_school.setImageResource(R.mipmap.icon_jiedian);
                        img_school.setImageResource(R.mipmap.icon_jiedian);
                        img_zhifu.setImageResource(R.mipmap.icon_jiedian);
                        img_wenshu.setImageResource(R.mipmap.icon_jiedian);
                        img_upload.setImageResource(R.mipmap.icon_jiedian);
                        img_apply.setImageResource(R.mipmap.icon_jiedian_no);
                        img_luqu.setImageResource(R.mipmap.icon_jiedian_no);
                    }else if (data.getStatus()==7){

                        tv_school_confirm.setText("选校已确认");
                        tv_school_confirm.setTextColor(getResources().getColor(R.color.school_color));
                        if (data.getConfirm_university_at() > 0) {
                            tv_confirm_university_at.setText(Utils.getDateToString(data.getConfirm_university_at()));
                        }
                        if (data.getUniversity_count() > 0) {
                            tv_school_num.setText("您选择了" + data.getUniversity_count() + "所学校");
                            tv_school_num.setTextColor(getResources().getColor(R.color.school_color));
                        }
                        //tv_pay
                        if (data.getPay_status() == 1) {
                            tv_pay.setText("你的申请已支付押金");
                            tv_content.setText("已支付押金");
                            tv_content.setVisibility(View.GONE);
                            tv_pay.setTextColor(getResources().getColor(R.color.school_color));
                            tv_content.setTextColor(getResources().getColor(R.color.school_color));
                            tv_go_pay.setVisibility(View.GONE);
                        } else {
                            tv_pay.setText("您的申请还未支付押金");
                            tv_content.setText("请尽快支付押金");
                            tv_pay.setTextColor(getResources().getColor(R.color.school_color));
                            tv_content.setTextColor(getResources().getColor(R.color.school_color));
                            tv_go_pay.setVisibility(View.VISIBLE);
                            tv_go_pay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            });
                        }
                        if (data.getPay_at() > 0) {
                            tv_pay_time.setText(Utils.getDateToString(data.getPay_at()));
                            tv_pay_time.setTextColor(getResources().getColor(R.color.school_color));
                        }
                        //tv_wenshu_
                        if (data.getPdf_at() > 0) {
                            tv_wenshu_time.setText(Utils.getDateToString(data.getPdf_at()));
                            tv_wenshu.setText("您的文书已发放");
                            tv_wenshu.setTextColor(getResources().getColor(R.color.school_color));
                            tv_wenshu_confirm.setText("请尽快前往个人中心文书预览确认");
                            tv_wenshu_see.setVisibility(View.VISIBLE);
                            tv_wenshu_see.setBackgroundResource(R.drawable.shape_background);
                            tv_wenshu_see.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(MyApplyProActivity.this, MyDocActivity.class);
                                    intent.putExtra("o_id", o_id);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            tv_wenshu.setText("你的文书尚未发放");
                            tv_wenshu.setTextColor(getResources().getColor(R.color.school_color));
                            tv_wenshu_confirm.setVisibility(View.INVISIBLE);
                            tv_wenshu_time.setVisibility(View.INVISIBLE);
                            tv_wenshu_see.setVisibility(View.INVISIBLE);
                        }
                        //tv_upload_
                        if (data.getComplete_at() > 0) {
                            tv_upload.setText("资料已上传");
                            tv_upload.setTextColor(getResources().getColor(R.color.school_color));
                            tv_upload_timer.setVisibility(View.VISIBLE);
                            tv_upload_timer.setText(Utils.getDateToString(data.getComplete_at()));
                            tv_upload_timer.setTextColor(getResources().getColor(R.color.school_color));
                            tv_upload_go.setVisibility(View.GONE);
                            tv_upload_content.setVisibility(View.GONE);
                        } else {
                            tv_upload.setText("资料待上传");
                            tv_upload.setTextColor(getResources().getColor(R.color.school_color));
                            tv_upload_timer.setVisibility(View.INVISIBLE);
                            tv_upload_content.setText("留学资料尚未上传");
                            tv_upload_go.setVisibility(View.VISIBLE);
                            tv_upload_go.setBackgroundResource(R.drawable.shape_background);
                            tv_upload_go.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (country_id==1) {
                                        Intent intent = new Intent(MyApplyProActivity.this, SupplementAoActivity.class);
                                        intent.putExtra("o_id", myApplyBean.getData().getO_id());
                                        startActivity(intent);
                                    }else {
                                        Intent intent = new Intent(MyApplyProActivity.this, SupplementEngActivity.class);
                                        intent.putExtra("o_id", myApplyBean.getData().getO_id());
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                        // A positive send_at shows its time. Otherwise the timer is given an empty
                        // string rather than hidden.
                        if (data.getSend_at() > 0) {
                            tv_already_apply.setText("目标院校申请投递");
                            tv_already_apply.setTextColor(getResources().getColor(R.color.school_color));
                            tv_already_apply_timer.setText(Utils.getDateToString(data.getSend_at()));
                            tv_already_apply_timer.setTextColor(getResources().getColor(R.color.school_color));
                            tv_already_apply_content.setText("你的申请投已提交");
                        } else {
                            tv_already_apply.setText("目标院校申请投递");
                            tv_already_apply.setTextColor(getResources().getColor(R.color.school_color));
                            tv_already_apply_timer.setText("");
                            tv_already_apply_content.setText("你的申请投递待提交");
                        }
                        tv_luqu.setText("录取结果尚未公布");
                        tv_luqu.setTextColor(getResources().getColor(R.color.school_color));
                        tv_luqu_timer.setVisibility(View.INVISIBLE);
                        // Every icon except img_luqu is filled.
                        img_school.setImageResource(R.mipmap.icon_jiedian);
                        img_school.setImageResource(R.mipmap.icon_jiedian);
                        img_zhifu.setImageResource(R.mipmap.icon_jiedian);
                        img_wenshu.setImageResource(R.mipmap.icon_jiedian);
                        img_upload.setImageResource(R.mipmap.icon_jiedian);
                        img_apply.setImageResource(R.mipmap.icon_jiedian);
                        img_luqu.setImageResource(R.mipmap.icon_jiedian_no);
                    }else if (data.getStatus()==8){
                        tv_school_confirm.setText("选校已确认");
                        tv_school_confirm.setTextColor(getResources().getColor(R.color.school_color));
                        if (data.getConfirm_university_at() > 0) {
                            tv_confirm_university_at.setText(Utils.getDateToString(data.getConfirm_university_at()));
                        }
                        if (data.getUniversity_count() > 0) {
                            tv_school_num.setText("您选择了" + data.getUniversity_count() + "所学校");
                            tv_school_num.setTextColor(getResources().getColor(R.color.school_color));
                        }
                        //tv_pay
                        if (data.getPay_status() == 1) {
                            tv_pay.setText("你的申请已支付押金");
                            tv_content.setText("已支付押金");
                            tv_content.setVisibility(View.GONE);
                            tv_pay.setTextColor(getResources().getColor(R.color.school_color));
                            tv_content.setTextColor(getResources().getColor(R.color.school_color));
                            tv_go_pay.setVisibility(View.GONE);
                        } else {
                            tv_pay.setText("您的申请还未支付押金");
                            tv_content.setText("请尽快支付押金");
                            tv_pay.setTextColor(getResources().getColor(R.color.school_color));
                            tv_content.setTextColor(getResources().getColor(R.color.school_color));
                            tv_go_pay.setVisibility(View.VISIBLE);
                            tv_go_pay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            });
                        }
                        if (data.getPay_at() > 0) {
                            tv_pay_time.setText(Utils.getDateToString(data.getPay_at()));
                            tv_pay_time.setTextColor(getResources().getColor(R.color.school_color));
                        }
                        //tv_wenshu_
                        if (data.getPdf_at() > 0) {
                            tv_wenshu_time.setText(Utils.getDateToString(data.getPdf_at()));
                            tv_wenshu.setText("您的文书已发放");
                            tv_wenshu.setTextColor(getResources().getColor(R.color.school_color));
                            tv_wenshu_confirm.setText("请尽快前往个人中心文书预览确认");
                            tv_wenshu_see.setVisibility(View.VISIBLE);
                            tv_wenshu_see.setBackgroundResource(R.drawable.shape_background);
                            tv_wenshu_see.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(MyApplyProActivity.this, MyDocActivity.class);
                                    intent.putExtra("o_id", o_id);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            tv_wenshu.setText("你的文书尚未发放");
                            tv_wenshu.setTextColor(getResources().getColor(R.color.school_color));
                            tv_wenshu_confirm.setVisibility(View.INVISIBLE);
                            tv_wenshu_time.setVisibility(View.INVISIBLE);
                            tv_wenshu_see.setVisibility(View.INVISIBLE);
                        }
                        //tv_upload_
                        if (data.getComplete_at() > 0) {
                            tv_upload.setText("资料已上传");
                            tv_upload.setTextColor(getResources().getColor(R.color.school_color));
                            tv_upload_timer.setVisibility(View.VISIBLE);
                            tv_upload_timer.setText(Utils.getDateToString(data.getComplete_at()));
                            tv_upload_timer.setTextColor(getResources().getColor(R.color.school_color));
                            tv_upload_go.setVisibility(View.GONE);
                            tv_upload_content.setVisibility(View.GONE);
                        } else {
                            tv_upload.setText("资料待上传");
                            tv_upload.setTextColor(getResources().getColor(R.color.school_color));
                            tv_upload_timer.setVisibility(View.INVISIBLE);
                            tv_upload_content.setText("留学资料尚未上传");
                            tv_upload_go.setVisibility(View.VISIBLE);
                            tv_upload_go.setBackgroundResource(R.drawable.shape_background);
                            tv_upload_go.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (country_id==1) {
                                        Intent intent = new Intent(MyApplyProActivity.this, SupplementAoActivity.class);
                                        intent.putExtra("o_id", myApplyBean.getData().getO_id());
                                        startActivity(intent);
                                    }else {
                                        Intent intent = new Intent(MyApplyProActivity.this, SupplementEngActivity.class);
                                        intent.putExtra("o_id", myApplyBean.getData().getO_id());
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                        if (data.getSend_at() > 0) {
                            tv_already_apply.setText("目标院校申请投递");
                            tv_already_apply.setTextColor(getResources().getColor(R.color.school_color));
                            tv_already_apply_timer.setText(Utils.getDateToString(data.getSend_at()));
                            tv_already_apply_timer.setTextColor(getResources().getColor(R.color.school_color));
                            tv_already_apply_content.setText("你的申请投已提交");
                        } else {
                            tv_already_apply.setText("目标院校申请投递");
                            tv_already_apply.setTextColor(getResources().getColor(R.color.school_color));
                            tv_already_apply_timer.setText("");
                            tv_already_apply_content.setText("你的申请投递待提交");
                        }

                        // A positive finish_at fills the result line and its time. The count is
                        // the size of university_admit, or 0 when the list is null; two entries
                        // give "您已被2所院校录取".
                        if (data.getFinish_at() > 0) {
                            tv_luqu.setText("您已被" + (data.getUniversity_admit() == null ? 0 : data.getUniversity_admit().size()) + "所院校录取");
                            tv_luqu.setTextColor(getResources().getColor(R.color.school_color));
                            tv_luqu_timer.setText(Utils.getDateToString(data.getFinish_at()));
                            tv_luqu_timer.setTextColor(getResources().getColor(R.color.school_color));
                            tv_luqu_timer.setVisibility(View.VISIBLE);
                            // Old rows are removed only here, just before new ones are added. An
                            // empty or null list, and every other branch, leave rows from an
                            // earlier reply in linear_addView.
                            if (data.getUniversity_admit() != null && data.getUniversity_admit().size() > 0) {
                                linear_addView.removeAllViews();
                                // Each row is the entry's name followed by a fixed suffix, in
                                // school_sure colour, with size 10 in scaled pixels, the unit
                                // setTextSize(float) uses. Inserting at index i is the same as
                                // appending, since the container was just emptied.
                                for (int i = 0; i < data.getUniversity_admit().size(); i++) {
                                    TextView textView = new TextView(MyApplyProActivity.this);
                                    textView.setText(data.getUniversity_admit().get(i).getName() + ":您已被录取");
                                    textView.setTextColor(getResources().getColor(R.color.school_sure));
                                    textView.setTextSize(10);
                                    linear_addView.addView(textView, i);
                                }
                            }
                        } else {
                            // Without a finish_at the result step reads as pending and its timer
                            // is hidden. Only the branch above makes tv_luqu_timer visible again.
                            tv_luqu.setText("录取结果尚未公布");
                            tv_luqu.setTextColor(getResources().getColor(R.color.school_color));
                            tv_luqu_timer.setVisibility(View.INVISIBLE);
                        }
                        img_school.setImageResource(R.mipmap.icon_jiedian);
                        img_school.setImageResource(R.mipmap.icon_jiedian);
                        img_zhifu.setImageResource(R.mipmap.icon_jiedian);
                        img_wenshu.setImageResource(R.mipmap.icon_jiedian);
                        img_upload.setImageResource(R.mipmap.icon_jiedian);
                        img_apply.setImageResource(R.mipmap.icon_jiedian);
                        img_luqu.setImageResource(R.mipmap.icon_jiedian);
                    }

                }
            } else if (msg.what == 203) {
                // Shown for a non-zero response code or a failed request. Every step reads as not
                // started and every icon is unfilled. tv_school_num and tv_confirm_university_at
                // are hidden here until the next 202.
                tv_school_confirm.setText("尚未选择学校");
                tv_school_confirm.setTextColor(getResources().getColor(R.color.school_color));
                tv_school_num.setVisibility(View.INVISIBLE);
                tv_confirm_university_at.setVisibility(View.INVISIBLE);
                tv_pay.setText("你的申请还未支付押金");
                tv_pay.setTextColor(getResources().getColor(R.color.school_color));
                // tv_content and tv_pay_time are hidden, not blanked, so their old texts reappear
                // when the next 202 shows them again.
                tv_content.setVisibility(View.INVISIBLE);
                tv_pay_time.setVisibility(View.INVISIBLE);
                tv_go_pay.setVisibility(View.INVISIBLE);
                tv_wenshu.setText("你的文书尚未发放");
                tv_wenshu.setTextColor(getResources().getColor(R.color.school_color));
                tv_wenshu_confirm.setVisibility(View.INVISIBLE);
                tv_wenshu_time.setVisibility(View.INVISIBLE);
                tv_wenshu_see.setVisibility(View.INVISIBLE);
                tv_upload.setText("资料待上传");
                tv_upload.setTextColor(getResources().getColor(R.color.school_color));
                tv_upload_timer.setVisibility(View.INVISIBLE);
                tv_upload_content.setText("留学资料尚未上传");
                tv_upload_go.setVisibility(View.INVISIBLE);
                tv_already_apply.setText("目标院校申请投递");
                tv_already_apply.setTextColor(getResources().getColor(R.color.school_color));
                tv_already_apply_timer.setText("");
                tv_already_apply_content.setText("你的申请投递待提交");
                tv_luqu.setText("录取结果尚未公布");
                // This path leaves tv_luqu's colour, linear_wenshu and linear_addView unchanged,
                // so admission rows from an earlier status 8 reply stay on screen.
                tv_luqu_timer.setVisibility(View.INVISIBLE);
                img_school.setImageResource(R.mipmap.icon_jiedian_no);
                img_school.setImageResource(R.mipmap.icon_jiedian_no);
                img_zhifu.setImageResource(R.mipmap.icon_jiedian_no);
                img_wenshu.setImageResource(R.mipmap.icon_jiedian_no);
                img_upload.setImageResource(R.mipmap.icon_jiedian_no);
                img_apply.setImageResource(R.mipmap.icon_jiedian_no);
                img_luqu.setImageResource(R.mipmap.icon_jiedian_no);

            }
        }
    };

    /**
     * Sends one POST whose JSON body holds the single key o_id, and routes the outcome to the
     * handler. An empty body leads to no message, so the screen keeps its previous state. A parsed
     * body with code 0 leads to 202; any other code, and any failure, lead to 203. The method
     * returns at once; the reply arrives later through DataBackInterFace.
     */
    public void get_order_schedule(String id) {

        Map<String, String> params = new HashMap<>();
        // The id is sent as a string, so an o_id of 57 goes out as "57". The result of mapToJson
        // is what is posted as the body.
        params.put("o_id", String.valueOf(id));
        String json = NetworkManager.getinstance().mapToJson(params);
        NetworkManager.getinstance().postDataFromServe("https://www.api.example/order/schedule", json, new DataBackInterFace() {
            @Override
            public String onSuccess(String json) {
                LoggerZL.i(TAG, "获取收藏列表json=" + json);
                // myApplyBean is replaced on every response, including ones that will not lead
                // to a 202 message. Gson yields null for an empty body and throws
                // JsonSyntaxException for malformed JSON.
                myApplyBean = jsonToMyApply(json);
                // The check guards the getCode call. An empty body makes myApplyBean null, and
                // skipping both messages avoids dereferencing it.
                if (!TextUtils.isEmpty(json)) {
                    // Code 0 is the only value treated as success. The 202 message tells the
                    // handler to redraw from the stored bean, which it reads when the message is
                    // processed.
                    if (myApplyBean.getCode() == 0) {
                        handler.sendEmptyMessage(202);
                    } else {
                        handler.sendEmptyMessage(203);
                    }
                }
                return null;
            }

            @Override
            public void onFailure(String json) {
                handler.sendEmptyMessage(203);
                LoggerZL.i(TAG, "获取收藏列表onFailure json=" + json);
            }
        });

    }

}
