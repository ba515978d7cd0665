/*
 * Shows the account screen: the user's avatar and name, an unread-message badge, and entries for
 * bookings, messages, favourites, application progress, documents, supplements, settings, chat and
 * a phone hotline. Each onStart rereads the login flag; when logged in it fires the user-info,
 * message-count and order-list requests, and when logged out it resets the header and hides the
 * badge. Each network callback parses its reply with Gson into a field and posts an empty message,
 * so replies reach the views only through the handler. The order-list reply sets o_id and requests
 * the schedule of the first order, whose reply sets country_id; the click handlers read these
 * fields. onStart touches views bound in initView, so initView has to run first.
 */
package com.calnevio.abroad.cn.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.calnevio.abroad.cn.R;
import com.calnevio.abroad.cn.bean.MessageSystemCount;
import com.calnevio.abroad.cn.bean.MyApplyBean;
import com.calnevio.abroad.cn.bean.OrderListBean;
import com.calnevio.abroad.cn.bean.UserInfoBean;
import com.calnevio.abroad.cn.log.LoggerZL;
import com.calnevio.abroad.cn.mine.InstantActivity;
import com.calnevio.abroad.cn.mine.MyApplyProActivity;
import com.calnevio.abroad.cn.mine.MyBookingActivity;
import com.calnevio.abroad.cn.mine.MyCollectActivity;
import com.calnevio.abroad.cn.mine.MyDocActivity;
import com.calnevio.abroad.cn.mine.MyMessageActivity;
import com.calnevio.abroad.cn.mine.SettingActivity;
import com.calnevio.abroad.cn.mine.SupplementAoActivity;
import com.calnevio.abroad.cn.mine.SupplementEngActivity;
import com.calnevio.abroad.cn.net.DataBackInterFace;
import com.calnevio.abroad.cn.net.NetworkManager;
import com.calnevio.abroad.cn.sharedPreferences.UserSharedPreferences;
import com.calnevio.abroad.cn.ui.CodeLoginActivity;

import java.util.HashMap;
import java.util.Map;

public class MineFragMent extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "MineFragMent";
    private TextView tv_login;
    private ImageView img_booking;
    private ImageView img_message;
    private ImageView img_collect;
    private RoundedImageView img_person_info;
    private RelativeLayout rl_apply_pro;
    private RelativeLayout rl_supplement;
    private RelativeLayout rl_wenshu;
    private RelativeLayout rl_setting;
    private RelativeLayout rl_1;
    private TextView tv_name;
    private ImageView icon_kefu;
    private TextView tv_tel;
    /**
     * Request code sent with the CALL_PHONE permission request and matched in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE_ASK_CALL_PHONE = 123;
    private RelativeLayout rl_num;
    private TextView tv_num;

    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine_layout, container, false);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Reread on every onStart, so a login made in CodeLoginActivity takes effect when this
     * fragment starts again; every guarded click handler branches on it.
     */
    boolean isLogin = false;

    @Override
    public void onStart() {
        super.onStart();
        isLogin = UserSharedPreferences.getInstance(getContext()).getLogin();
        LoggerZL.i(TAG, "isLogin=" + isLogin);
        if (isLogin) {
            getUserInfo();
            get_message_system_count();
            // Only the first order of this page of at most 10 is used, in the handler's 210
            // branch.
            getOrderList("-1", 1, 10);
        } else {
            // Logged-out state: resets the name, icon and badge a previous logged-in session may
            // have left, and shows the login link.
            tv_name.setText("Hi~ 欢迎来到留学办APP");
            tv_login.setVisibility(View.VISIBLE);
            img_person_info.setImageResource(R.mipmap.ic_launcher);
            rl_num.setVisibility(View.GONE);

        }
    }

    @Override
    public void initView(View rootView) {
        tv_login = rootView.findViewById(R.id.tv_login);
        img_person_info = rootView.findViewById(R.id.img_person_info);
        rl_1 = rootView.findViewById(R.id.rl_1);
        rl_setting = rootView.findViewById(R.id.rl_setting);
        img_booking = rootView.findViewById(R.id.img_booking);
        img_message = rootView.findViewById(R.id.img_message);
        img_collect = rootView.findViewById(R.id.img_collect);
        rl_apply_pro = rootView.findViewById(R.id.rl_apply_pro);
        tv_name = rootView.findViewById(R.id.tv_name);
        rl_supplement = rootView.findViewById(R.id.rl_supplement);
        icon_kefu = rootView.findViewById(R.id.img_kefu);
        rl_wenshu = rootView.findViewById(R.id.rl_wenshu);
        rl_num = rootView.findViewById(R.id.rl_num);
        tv_num = rootView.findViewById(R.id.tv_num);
        // The badge stays hidden until a 220 message reports a count above zero.
        rl_num.setVisibility(View.GONE);
        tv_tel = rootView.findViewById(R.id.tv_tel);
    }

    /**
     * From API 23 on, CALL_PHONE is a runtime permission; if it is missing, this only requests it
     * and returns, so the call is placed by a later tap once it has been granted.
     */
    public void onCall(String tel) {
        //判断Android版本是否不低于23
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                // The cast requires mContext to be an Activity; any other Context throws
                // ClassCastException here.
                ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_CALL_PHONE);
                return;
            } else {
                callDirectly(tel);
            }
        } else {
            callDirectly(tel);
        }
    }

    private void callDirectly(String tel) { //拨号：激活系统的拨号组件
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL); //设置动作
        // ACTION_CALL dials at once, without the dialer's confirmation step, which is why the
        // permission check in onCall comes first; the number is prefixed with the "tel:" scheme.
        Uri data = Uri.parse("tel:" + tel);
        intent.setData(data);
        mContext.startActivity(intent); //开启Activity
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_CALL_PHONE:
                // Only one permission is requested, so the first entry is its result.
                int grantResult = grantResults[0];
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void initListener() {
        tv_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCall("0000-000000");
            }
        });
        // This and most of the listeners below open their screen when logged in and
        // CodeLoginActivity otherwise.
        icon_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    Intent intent = new Intent(mContext, InstantActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), CodeLoginActivity.class);
                    startActivity(intent);
                }

            }
        });
        rl_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CodeLoginActivity.class);
                startActivity(intent);
            }
        });
        rl_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    Intent intent = new Intent(mContext, SettingActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), CodeLoginActivity.class);
                    startActivity(intent);
                }

            }
        });
        img_booking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    Intent intent = new Intent(mContext, MyBookingActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), CodeLoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        img_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    Intent intent = new Intent(mContext, MyMessageActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, CodeLoginActivity.class);
                    startActivity(intent);
                }

            }
        });
        img_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    Intent intent = new Intent(mContext, MyCollectActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, CodeLoginActivity.class);
                    startActivity(intent);
                }

            }
        });
        rl_apply_pro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    Intent intent = new Intent(mContext, MyApplyProActivity.class);
                    // o_id and country_id are 0 until the 210 and 204 replies set them, so an
                    // early tap passes 0 for both.
                    intent.putExtra("o_id", o_id);
                    intent.putExtra("country_id", country_id);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, CodeLoginActivity.class);
                    startActivity(intent);
                }

            }
        });
        rl_wenshu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    // The request is asynchronous, so the checks below read myApplyBean from an
                    // earlier reply; the new result only affects the next tap.
                    get_order_schedule(String.valueOf(o_id));
                    // Code 1000 is treated as having no application record yet, and the tap ends
                    // with a toast.
                    if (myApplyBean != null && myApplyBean.getCode() == 1000) {
                        Toast.makeText(getContext(), "暂无申请记录！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Documents open only when pdf_at is above zero; zero or a missing bean gives
                    // the "not yet issued" toast.
                    if ((myApplyBean != null && myApplyBean.getData() != null && myApplyBean.getData().getPdf_at() > 0)) {
                        Intent intent = new Intent(mContext, MyDocActivity.class);
                        intent.putExtra("o_id", o_id);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getContext(), "文书暂未发放！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intent = new Intent(mContext, CodeLoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        rl_supplement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    // Status 5 is the only state that opens a supplement screen; anything else,
                    // including a missing bean, gives the "please wait" toast.
                    if (myApplyBean != null && myApplyBean.getCode() == 1000) {
                        Toast.makeText(getContext(), "暂无申请记录！", Toast.LENGTH_SHORT).show();
                    } else if (myApplyBean != null && myApplyBean.getData() != null && myApplyBean.getData().getStatus() == 5) {
                        // Example: country_id 1 opens SupplementAoActivity, while 2 or the default
                        // 0 opens SupplementEngActivity; the order id comes from the schedule
                        // data, not the o_id field.
                        if (country_id == 1) {
                            Intent intent = new Intent(mContext, SupplementAoActivity.class);
                            intent.putExtra("o_id", myApplyBean.getData().getO_id());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, SupplementEngActivity.class);
                            intent.putExtra("o_id", myApplyBean.getData().getO_id());
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(getContext(), "未到提交资料阶段，请等待", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intent = new Intent(mContext, CodeLoginActivity.class);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * 将json解析成java对象
     *
     * @param json
     * @return
     */
    public static UserInfoBean jsonToUserInfo(String json) {
        // Gson returns null for an empty string and throws JsonSyntaxException on malformed JSON.
        Gson gson = new Gson();
        UserInfoBean userInfoBean = gson.fromJson(json, UserInfoBean.class);
        return userInfoBean;
    }

    /**
     * Written by the user-info callback and read by the handler's 202 branch.
     */
    UserInfoBean userInfoBean;

    public void getUserInfo() {
        String url = "https://www.campus-portal.example/user/info";
        // Posted with a null body; only the outcome code decides which message is sent.
        NetworkManager.getinstance().postDataFromServe(url, null, new DataBackInterFace() {
            @Override
            public String onSuccess(String json) {
                LoggerZL.i(TAG, "获取个人信息json=" + json);
                // Parsing runs before the emptiness check; an empty reply parses to null and sends
                // no message, so the views keep their current state.
                userInfoBean = jsonToUserInfo(json);
                if (!TextUtils.isEmpty(json)) {
                    // Code 0 counts as success (202); any other code sends 203, whose branch does
                    // nothing.
                    if (userInfoBean.getCode() == 0) {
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
                LoggerZL.i(TAG, "获取个人信息jonFailureson= json=" + json);
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, and the
     * callbacks touch views only by posting here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that arrives after the fragment has left its activity is dropped.
            if (!isAdded()) {
                return;
            }
            if (msg.what == 202) {
                if (userInfoBean != null) {
                    // The avatar URL is the uploads base plus the stored value, e.g. "a/b.png"
                    // becomes ".../uploads/a/b.png"; the bean is also saved to preferences.
                    Glide.with(mContext).load("https://www.campus-portal.example/uploads/" + userInfoBean.getData().getAvatar()).into(img_person_info);
                    tv_name.setText(userInfoBean.getData().getNickname());
                    tv_login.setVisibility(View.GONE);
                    UserSharedPreferences.getInstance(getContext()).setUserInfoBean(userInfoBean);
                }
            } else if (msg.what == 203) {

            } else if (msg.what == 204) {
                if (myApplyBean != null) {
                    // country_id later picks which supplement screen opens.
                    country_id = myApplyBean.getData().getCountry_id();
                }
            } else if (msg.what == 205) {

            } else if (msg.what == 220) {
                if (messageSystemCount != null) {
                    // Example: a count of 3 shows the badge with "3"; 0 hides it.
                    if (messageSystemCount.getData() > 0) {
                        rl_num.setVisibility(View.VISIBLE);
                        tv_num.setText(String.valueOf(messageSystemCount.getData()));
                    } else {
                        rl_num.setVisibility(View.GONE);

                    }
                }

            } else if (msg.what == 221) {
            } else if (msg.what == 210) {
                if (orderListBean != null) {
                    // An empty or missing list leaves o_id unchanged and sends no schedule
                    // request.
                    if (orderListBean.getData() != null && orderListBean.getData().size() > 0) {
                        // The id is passed as an argument, so setting o_id after this call does
                        // not change what is requested.
                        get_order_schedule(String.valueOf(orderListBean.getData().get(0).getO_id()));
                        o_id = orderListBean.getData().get(0).getO_id();
                    }

                }
            } else if (msg.what == 211) {

            }
        }
    };

    /**
     * 将json解析成java对象
     *
     * @param json
     * @return
     */
    public static MyApplyBean jsonToMyApply(String json) {
        Gson gson = new Gson();
        MyApplyBean bean = gson.fromJson(json, MyApplyBean.class);
        return bean;
    }

    MyApplyBean myApplyBean;
    /**
     * Id of the first listed order; set only by the 210 branch.
     */
    private int o_id;
    /**
     * Set only by the 204 branch from the schedule data.
     */
    private int country_id;

    /**
     * The parameter shadows the o_id field; it is sent as a JSON object with one "o_id" key.
     */
    public void get_order_schedule(String o_id) {
        String url = "https://www.campus-portal.example/order/schedule";
        Map<String, String> params = new HashMap();
        params.put("o_id", String.valueOf(o_id));
        String json = NetworkManager.getinstance().mapToJson(params);
        NetworkManager.getinstance().postDataFromServe(url, json, new DataBackInterFace() {
            @Override
            public String onSuccess(String json) {
                LoggerZL.i(TAG, "获取申请进度json=" + json);
                // As with the other parsers, an empty reply yields null and no message is posted.
                myApplyBean = jsonToMyApply(json);
                if (!TextUtils.isEmpty(json)) {
                    // Code 0 sends 204, which stores country_id; other codes send 205, and a
                    // failure sends 203, neither of which changes state.
                    if (myApplyBean.getCode() == 0) {
                        handler.sendEmptyMessage(204);
                    } else {
                        handler.sendEmptyMessage(205);
                    }
                }
                return null;
            }

            @Override
            public void onFailure(String json) {
                handler.sendEmptyMessage(203);
                LoggerZL.i(TAG, "获取申请进度onFailure json=" + json);
            }
        });
    }


    MessageSystemCount messageSystemCount;

    /**
     * 将json解析成java对象
     *
     * @param json
     * @return
     */
    public static MessageSystemCount jsonToMessageSystemCount(String json) {
        Gson gson = new Gson();
        MessageSystemCount bean = gson.fromJson(json, MessageSystemCount.class);
        return bean;
    }

    /**
     * Posted with a null body, like getUserInfo.
     */
    public void get_message_system_count() {
        String url = "https://www.campus-portal.example/message/system/count";
        NetworkManager.getinstance().postDataFromServe(url, null, new DataBackInterFace() {
            @Override
            public String onSuccess(String json) {
                LoggerZL.i(TAG, "获取申请进度json=" + json);
                messageSystemCount = jsonToMessageSystemCount(json);
                if (!TextUtils.isEmpty(json)) {
                    // Code 0 sends 220, which updates the badge; other codes and failures send
                    // 221, which leaves it as is.
                    if (messageSystemCount.getCode() == 0) {
                        handler.sendEmptyMessage(220);
                    } else {
                        handler.sendEmptyMessage(221);
                    }
                }
                return null;
            }

            @Override
            public void onFailure(String json) {
                handler.sendEmptyMessage(221);
                LoggerZL.i(TAG, "获取申请进度onFailure json=" + json);
            }
        });
    }

    OrderListBean orderListBean;

    /**
     * 将json解析成java对象
     *
     * @param json
     * @return
     */
    public static OrderListBean OrderList(String json) {
        Gson gson = new Gson();
        OrderListBean bean = gson.fromJson(json, OrderListBean.class);
        return bean;
    }

    /**
     * Every value is sent as a string, e.g. ("-1", 1, 10) becomes
     * {"pay_status":"-1","page":"1","limit":"10"}.
     */
    public void getOrderList(String pay_status, int page, int limit) {
        String url = "https://www.campus-portal.example/order/list";

        Map<String, String> params = new HashMap();
        params.put("pay_status", String.valueOf(pay_status));
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));
        String json = NetworkManager.getinstance().mapToJson(params);
        NetworkManager.getinstance().postDataFromServe(url, json, new DataBackInterFace() {
            @Override
            public String onSuccess(String json) {
                LoggerZL.i(TAG, "获取订单json=" + json);
                orderListBean = OrderList(json);
                if (!TextUtils.isEmpty(json)) {
                    // Code 0 sends 210, which starts the schedule request; other codes and
                    // failures send 211, which does nothing.
                    if (orderListBean.getCode() == 0) {
                        handler.sendEmptyMessage(210);
                    } else {
                        handler.sendEmptyMessage(211);
                    }
                }
                return null;
            }

            @Override
            public void onFailure(String json) {
                handler.sendEmptyMessage(211);
                LoggerZL.i(TAG, "获取订单onFailure json=" + json);
            }
        });

    }

}
