/*
 * Collects a supplementary application form for the order whose o_id arrives in the launching
 * intent, uploads up to six kinds of document picture, and posts the whole form as JSON. Each
 * upload button sets type and opens the picture picker through add(). The launcher created in
 * onCreate receives the pick and passes type and the file path to uploadPic, whose reply stores
 * the server's file name in the matching field of orderInfoAddBean. The submit button checks the
 * required pictures and fields in a fixed order, copies the text and the static experience list
 * into that same bean, and sends it through order_info_add. Network callbacks report back through
 * handler, which either closes the form or shows a toast.
 */
package com.calnevio.abroad.cn.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.listener.OnItemClickListener;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.tools.ScreenUtils;
import com.calnevio.abroad.cn.R;
import com.calnevio.abroad.cn.bean.ExperienceCompanyBean;
import com.calnevio.abroad.cn.bean.OrderInfoAddBean;
import com.calnevio.abroad.cn.bean.PicUploadBean;
import com.calnevio.abroad.cn.bean.Status;
import com.calnevio.abroad.cn.log.LoggerZL;
import com.calnevio.abroad.cn.net.DataBackInterFace;
import com.calnevio.abroad.cn.net.NetworkManager;
import com.calnevio.abroad.cn.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SupplementEngActivity extends AppCompatActivity {

    private static final String TAG ="SupplementEngActivity" ;
    private ImageView img_back;
    private ImageView img_add;
    /**
     * Used as the selection cap for both the grid adapter and the picker. The picker is also set
     * to single selection, so each pick is meant to return one picture.
     */
    private int maxSelectNum = 9;
    RecyclerView mRecyclerView;
    private GridImageAdapter mAdapter;
    /**
     * Created once in onCreate and reused by every add() call. Results arrive in the callback
     * built by createActivityResultLauncher.
     */
    private ActivityResultLauncher<Intent> launcherResult;
    private TextView tv_report_cn;//中文成绩上传
    private TextView tv_report_en;//英文成绩上传
    private TextView tv_read_upload_cn;//中文在读证明上传
    private TextView tv_read_upload_en;//英文在读证明上传
    private TextView tv_pic_upload_cn;//护照上传
    private TextView tv_yuyan_upload_cn;//语言证明上传
    private Button btn_reg;//提交
    private EditText ed_name;//姓名
    private TextView ed_sex;//性别
    private TextView ed_birth;//生日
    private EditText ed_address;//地址
    private EditText ed_email;//邮箱
    private EditText ed_referrer_name;
    private EditText ed_referrer_professional;
    private EditText ed_referrer_subject;
    private EditText ed_referrer_email;
    private EditText ed_referrer_address;


    /**
     * One bean per activity, filled piece by piece: o_id in onCreate, picture names from upload
     * replies, sex and birthday from the pickers, and the rest on submit. fastjson then serialises
     * it whole.
     */
    private OrderInfoAddBean orderInfoAddBean = new OrderInfoAddBean();
    private TimePickerView pvTime;
    /**
     * Tells which document the next picked picture belongs to: 1 Chinese transcript, 2 English
     * transcript, 3 Chinese enrolment proof, 4 English enrolment proof, 5 passport, 6 language
     * proof. It is read when the pick result arrives, so the last upload button pressed decides
     * the slot.
     */
    private int type = 0;
    /**
     * Static, so AddExpActivity reaches the experience entries through addList, and the submit
     * handler reads them. A recreated form keeps them; a finished one clears them.
     */
    public static List<ExperienceCompanyBean> list = new ArrayList<>();
    /**
     * Static so that the static addList and notiy can reach the list view and its adapter.
     * onDestroy sets both back to null.
     */
    private static MyListView listView;
    private static addAdapter addAdapter;

    /**
     * Holds the latest parsed upload reply. Every upload callback overwrites it.
     */
    PicUploadBean picUploadBean;
    private EditText ed_referrer_name1;
    private EditText ed_referrer_professional1;
    private EditText ed_referrer_subject1;
    private EditText ed_referrer_email1;
    private EditText ed_referrer_address1;
    /**
     * Order id taken from the launching intent. It is 0 when the extra is absent.
     */
    private int o_id;
    /**
     * Parsed reply of the last submission. order_info_add reads it right after parsing.
     */
    Status status;


    /**
     * Handler() with no looper binds to the thread that builds the activity, the main thread, so
     * finish() and the toast run there whichever thread the network callback uses. 202 closes the
     * form, 204 tells that the submission failed and 205 that a picture did not upload.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            if(msg.what == 202){
                finish();
                Toast.makeText(SupplementEngActivity.this, "提交成功",Toast.LENGTH_SHORT).show();
            }else if(msg.what == 204){
                Toast.makeText(SupplementEngActivity.this, "提交失败！",Toast.LENGTH_SHORT).show();
            }else if(msg.what == 205){
                Toast.makeText(SupplementEngActivity.this, "图片上传失败！",Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the theme supplies an action bar. With none, getSupportActionBar() returns null
        // and this line throws.
        getSupportActionBar().hide();
        setContentView(R.layout.activity_supplement_eng);

        Intent intent = getIntent();
        o_id = intent.getIntExtra("o_id",0);
        // Set before any upload or submit can happen, so every posted JSON carries the order id.
        orderInfoAddBean.setO_id(o_id);

        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRecyclerView = findViewById(R.id.recycler);
        // Four columns, matching the picker's imageSpanCount of 4, with 8 dp gaps converted to
        // pixels for the decoration.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4,
                GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4,
                ScreenUtils.dip2px(this, 8), false));
        mAdapter = new GridImageAdapter(this);
        // Restores the picked-picture grid after recreation when the saved bundle has a
        // selectorList entry. Otherwise the grid starts empty.
        if (savedInstanceState != null
                && savedInstanceState.getParcelableArrayList("selectorList") != null) {
            mAdapter.setList(savedInstanceState.getParcelableArrayList("selectorList"));
        }

        //result回调
        launcherResult = createActivityResultLauncher();

        // Caps the grid at the same maxSelectNum that add() gives the picker.
        mAdapter.setSelectMax(maxSelectNum);
        mRecyclerView.setAdapter(mAdapter);

        img_add = findViewById(R.id.img_add);
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens AddExpActivity without a position extra. The list-item click further down
                // passes one to open an existing entry.
                Intent intent = new Intent(SupplementEngActivity.this,AddExpActivity.class);
                startActivity(intent);
            }
        });

        tv_report_cn = findViewById(R.id.tv_upload_cn);
        tv_report_en = findViewById(R.id.tv_upload_en);

        //中文成绩上传
        tv_report_cn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each upload button opens the picker only while its slot in orderInfoAddBean is
                // still empty. Once a server reply fills the slot, pressing again only shows the
                // already-uploaded toast, so this screen cannot replace a slot.
                if(TextUtils.isEmpty(orderInfoAddBean.getReport_cn_pic())){
                    type = 1;
                    add();
                }else {
                    Toast.makeText(SupplementEngActivity.this, "该照片已上传",Toast.LENGTH_SHORT).show();
                }
            }
        });

        //英文成绩上传
        tv_report_en.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(orderInfoAddBean.getReport_en_pic())){
                    // Here type is set after add(). The pick result comes back later through the
                    // launcher callback, so type is already 2 by the time that callback reads it.
                    add();
                    type  = 2;
                }else {
                    Toast.makeText(SupplementEngActivity.this, "该照片已上传",Toast.LENGTH_SHORT).show();
                }
            }
        });

        tv_read_upload_cn = findViewById(R.id.tv_read_upload_cn);
        tv_read_upload_en = findViewById(R.id.tv_read_upload_en);

        //中文在读证明上传
        tv_read_upload_cn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(orderInfoAddBean.getStudy_cn_pic())){
                    add();
                    type  = 3;
                }else {
                    Toast.makeText(SupplementEngActivity.this, "该照片已上传",Toast.LENGTH_SHORT).show();
                }

            }
        });

        //英文在读证明上传
        tv_read_upload_en.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(TextUtils.isEmpty(orderInfoAddBean.getStudy_en_pic())){
                    add();
                    type = 4;
                }else {
                    Toast.makeText(SupplementEngActivity.this, "该照片已上传",Toast.LENGTH_SHORT).show();
                }

            }
        });

        tv_pic_upload_cn = findViewById(R.id.tv_pic_upload_cn);
        tv_yuyan_upload_cn = findViewById(R.id.tv_yuyan_upload_cn);

        //护照上传
        tv_pic_upload_cn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passport and language proof use the same guard, but the submit checks below do
                // not require them, so the form can be posted without these two pictures.
                if(TextUtils.isEmpty(orderInfoAddBean.getPassport_pic())){
                    add();
                    type = 5;
                }else {
                    Toast.makeText(SupplementEngActivity.this, "该照片已上传",Toast.LENGTH_SHORT).show();
                }


            }
        });

        //语言证明上传
        tv_yuyan_upload_cn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(orderInfoAddBean.getLang_pic())){
                    add();
                    type = 6;
                }else {
                    Toast.makeText(SupplementEngActivity.this, "该照片已上传",Toast.LENGTH_SHORT).show();
                }

            }
        });

        ed_name = findViewById(R.id.ed_name);
        ed_sex = findViewById(R.id.ed_sex);
        ed_birth = findViewById(R.id.ed_birth);
        ed_address = findViewById(R.id.ed_address);
        ed_email = findViewById(R.id.ed_email);


        // Enabled but not focusable, so a tap fires the click listener instead of opening the
        // keyboard. The field acts as a dialog trigger.
        ed_sex.setEnabled(true);
        ed_sex.setFocusable(false);
        ed_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // 2 is InputMethodManager.HIDE_NOT_ALWAYS. It closes a keyboard left open by
                    // another field before the dialog appears.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 2);
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(SupplementEngActivity.this);
                String[] items = {"男","女"};
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 is 男 and is stored as sex code "1". Any other index (here only 1,
                        // 女) stores "2".
                        if(which == 0){
                            ed_sex.setText("男");
                            orderInfoAddBean.setSex("1");
                        }else {
                            ed_sex.setText("女");
                            orderInfoAddBean.setSex("2");
                        }

                    }
                });

                builder.show();
            }
        });

        ed_birth.setEnabled(true);
        ed_birth.setFocusable(false);
        ed_birth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 2);
                }
                // The picker is rebuilt on every tap, so it always opens on today's date rather
                // than on the previous choice.
                initTimePicker();//初始化时间选择器
                pvTime.show();
            }
        });


        ed_referrer_name = findViewById(R.id.ed_referrer_name);
        ed_referrer_professional = findViewById(R.id.ed_referrer_professional);
        ed_referrer_subject = findViewById(R.id.ed_referrer_subject);
        ed_referrer_email = findViewById(R.id.ed_referrer_email);
        ed_referrer_address = findViewById(R.id.ed_referrer_address);

        // Second referrer's fields. Submit pairs each one with the first referrer's matching
        // field.
        ed_referrer_name1 = findViewById(R.id.ed_referrer_name1);
        ed_referrer_professional1 = findViewById(R.id.ed_referrer_professional1);
        ed_referrer_subject1 = findViewById(R.id.ed_referrer_subject1);
        ed_referrer_email1 = findViewById(R.id.ed_referrer_email1);
        ed_referrer_address1 = findViewById(R.id.ed_referrer_address1);


        btn_reg = findViewById(R.id.btn_reg);
        btn_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // One list per referrer attribute, each filled with the first referrer's value and
                // then the second's, e.g. listName = [first name, second name].
                List<String> listName = new ArrayList<>();
                List<String> listProfessional = new ArrayList<>();
                List<String> listSubject = new ArrayList<>();
                List<String> listEmail = new ArrayList<>();
                List<String> listAddress = new ArrayList<>();

                // Checks run top to bottom and stop at the first failure, each with its own toast,
                // so the user sees one missing item at a time. Only the four transcript and
                // enrolment pictures are required among the uploads.
                if(TextUtils.isEmpty(orderInfoAddBean.getReport_cn_pic())){
                    Toast.makeText(SupplementEngActivity.this, "中文成绩单未上传",Toast.LENGTH_SHORT).show();
                    return;
                }

                if(TextUtils.isEmpty(orderInfoAddBean.getReport_en_pic())){
                    Toast.makeText(SupplementEngActivity.this, "英文成绩单未上传",Toast.LENGTH_SHORT).show();
                    return;
                }

                if(TextUtils.isEmpty(orderInfoAddBean.getStudy_cn_pic())){
                    Toast.makeText(SupplementEngActivity.this, "中文在读证明未上传",Toast.LENGTH_SHORT).show();
                    return;
                }

                if(TextUtils.isEmpty(orderInfoAddBean.getStudy_en_pic())){
                    Toast.makeText(SupplementEngActivity.this, "英文在读证明未上传",Toast.LENGTH_SHORT).show();
                    return;
                }

                if(TextUtils.isEmpty(ed_referrer_name.getText().toString())){
                    Toast.makeText(SupplementEngActivity.this, "推荐人姓名没有填写",Toast.LENGTH_SHORT).show();
                    return;
                }

                listName.add(ed_referrer_name.getText().toString());

                if(TextUtils.isEmpty(ed_referrer_name1.getText().toString())){
                    Toast.makeText(SupplementEngActivity.this, "推荐人姓名没有填写",Toast.LENGTH_SHORT).show();
                    return;
                }

                listName.add(ed_referrer_name1.getText().toString());
                // A pair goes into the bean only after both of its values pass. Pairs set earlier
                // stay in the bean if a later check returns.
                orderInfoAddBean.setReferrer_name_arr(listName);

                if(TextUtils.isEmpty(ed_referrer_professional.getText().toString())){
                    Toast.makeText(SupplementEngActivity.this, "推荐人职称没有填写",Toast.LENGTH_SHORT).show();
                    return;
                }

                listProfessional.add(ed_referrer_professional.getText().toString());

                if(TextUtils.isEmpty(ed_referrer_professional1.getText().toString())){
                    Toast.makeText(SupplementEngActivity.this, "推荐人职称没有填写",Toast.LENGTH_SHORT).show();
                    return;
                }

                listProfessional.add(ed_referrer_professional1.getText().toString());
                orderInfoAddBean.setReferrer_professional_arr(listProfessional);

                if(TextUtils.isEmpty(ed_referrer_subject.getText().toString())){
                    Toast.makeText(SupplementEngActivity.this, "推荐人所授科目没有填写",Toast.LENGTH_SHORT).show();
                    return;
                }

                listSubject.add(ed_referrer_subject.getText().toString());

                if(TextUtils.isEmpty(ed_referrer_subject1.getText().toString())){
                    Toast.makeText(SupplementEngActivity.this, "推荐人所授科目没有填写",Toast.LENGTH_SHORT).show();
                    return;
                }

                listSubject.add(ed_referrer_subject1.getText().toString());
                orderInfoAddBean.setReferrer_subject_arr(listSubject);

                if(TextUtils.isEmpty(ed_referrer_email.getText().toString())){
                    Toast.makeText(SupplementEngActivity.this, "推荐人邮箱没有填写",Toast.LENGTH_SHORT).show();
                    return;
                }

                listEmail.add(ed_referrer_email.getText().toString());

                if(TextUtils.isEmpty(ed_referrer_email1.getText().toString())){
                    Toast.makeText(SupplementEngActivity.this, "推荐人邮箱没有填写",Toast.LENGTH_SHORT).show();
                    return;
                }

                listEmail.add(ed_referrer_email1.getText().toString());
                orderInfoAddBean.setReferrer_email_arr(listEmail);

                if(TextUtils.isEmpty(ed_referrer_address.getText().toString())){
                    Toast.makeText(SupplementEngActivity.this, "推荐人地址没有填写",Toast.LENGTH_SHORT).show();
                    return;
                }

                listAddress.add(ed_referrer_address.getText().toString());

                if(TextUtils.isEmpty(ed_referrer_address1.getText().toString())){
                    Toast.makeText(SupplementEngActivity.this, "推荐人地址没有填写",Toast.LENGTH_SHORT).show();
                    return;
                }

                listAddress.add(ed_referrer_address1.getText().toString());
                orderInfoAddBean.setReferrer_address_arr(listAddress);

                if(TextUtils.isEmpty(ed_name.getText().toString())){
                    Toast.makeText(SupplementEngActivity.this, "姓名没有填写",Toast.LENGTH_SHORT).show();
                    return;
                }
                orderInfoAddBean.setName(ed_name.getText().toString());

                if(TextUtils.isEmpty(ed_address.getText().toString())){
                    Toast.makeText(SupplementEngActivity.this, "地址没有填写",Toast.LENGTH_SHORT).show();
                    return;
                }

                orderInfoAddBean.setAddress(ed_address.getText().toString());

                if(TextUtils.isEmpty(ed_email.getText().toString())){
                    Toast.makeText(SupplementEngActivity.this, "邮箱没有填写",Toast.LENGTH_SHORT).show();
                    return;
                }

                orderInfoAddBean.setEmail(ed_email.getText().toString());

                // Sex is checked by the visible text, while the code "1" or "2" was stored in the
                // bean by the dialog. The two stay consistent only because that dialog is the only
                // way to set them.
                if(TextUtils.isEmpty(ed_sex.getText().toString())){
                    Toast.makeText(SupplementEngActivity.this, "性别没有填写",Toast.LENGTH_SHORT).show();
                    return;
                }

                if(TextUtils.isEmpty(ed_birth.getText().toString())){
                    Toast.makeText(SupplementEngActivity.this, "生日没有填写",Toast.LENGTH_SHORT).show();
                    return;
                }

                // Stores seconds, not milliseconds. The text comes from getTimes, e.g. "1990-05-03
                // ", which getStringToDate parses through its date-only fallback.
                orderInfoAddBean.setBirthday(getStringToDate(ed_birth.getText().toString()));

                List<String> companies = new ArrayList<String>();
                List<String> startDates = new ArrayList<String>();
                List<String> endDates = new ArrayList<String>();
                List<String> jobs = new ArrayList<String>();
                List<String> addresses = new ArrayList<String>();
                List<String> contents = new ArrayList<String>();

                // Experience entries come from the static list that AddExpActivity fills. With no
                // entries, the six experience arrays are never set on the bean.
                if(list != null && list.size() > 0) {

                    for(int i = 0;i<list.size();i++){
                        companies.add(list.get(i).getExperience_company());
                        // Each date goes through getStringToDate and then string concatenation, so
                        // every entry sends its seconds timestamp as a string of digits.
                        startDates.add(getStringToDate(list.get(i).getExperience_start_at())+"");
                        endDates.add(getStringToDate(list.get(i).getExperience_end_at())+"");
                        jobs.add(list.get(i).getExperience_job_arr());
                        addresses.add(list.get(i).getExperience_address());
                        contents.add(list.get(i).getExperience_content());
                        // The setters receive the same growing lists on every pass, so the end
                        // state matches setting them once after the loop.
                        orderInfoAddBean.setExperience_company_arr(companies);
                        orderInfoAddBean.setExperience_start_at_arr(startDates);
                        orderInfoAddBean.setExperience_end_at_arr(endDates);
                        orderInfoAddBean.setExperience_job_arr(jobs);
                        orderInfoAddBean.setExperience_address_arr(addresses);
                        orderInfoAddBean.setExperience_content_arr(contents);

                    }

                }

                // fastjson serialises through the bean's getters. The JSON is logged only after
                // order_info_add returns.
                String json = JSON.toJSONString(orderInfoAddBean);
                order_info_add(json);
                LoggerZL.i(TAG,"上传的json: "+json);

            }
        });


        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Tapping a grid thumbnail previews it according to its media type. The position
                // indexes the adapter's current data, which each pick result replaces.
                List<LocalMedia> data = mAdapter.getData();
                // Guards against an empty list before get(position) is called.
                if (data.size() > 0) {
                    LocalMedia media = data.get(position);
                    String pictureType = media.getMimeType();
                    int mediaType = PictureMimeType.getMimeType(pictureType);
                    switch (mediaType) {
                        // Videos play from the Android Q sandbox copy when one exists, otherwise
                        // from the original path.
                        case PictureConfig.TYPE_VIDEO:
                            // 预览视频
                            PictureSelector.create(SupplementEngActivity.this)
                                    .themeStyle(R.style.picture_default_style)
                                    .externalPictureVideo(TextUtils.isEmpty(media.getAndroidQToPath()) ? media.getPath() : media.getAndroidQToPath());
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            // 预览音频
                            PictureSelector.create(SupplementEngActivity.this)
                                    .externalPictureAudio(PictureMimeType.isContent(media.getPath()) ? media.getAndroidQToPath() : media.getPath());
                            break;
                        default:
                            // 预览图片
                            PictureSelector.create(SupplementEngActivity.this)
                                    .themeStyle(R.style.picture_default_style) // xml设置主题
                                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                    .isNotPreviewDownload(true)// 预览图片长按是否可以下载
                                    .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                                    .openExternalPreview(position, data);
                            break;
                    }
                }

            }
        });

        listView = findViewById(R.id.listView);
        addAdapter = new addAdapter(this);
        listView.setAdapter(addAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SupplementEngActivity.this,AddExpActivity.class);
                //通过intent传递position
                intent.putExtra("poistion",position);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds a year-month-day picker that opens on today and allows dates from 1900-01-01 to
     * 2099-12-31. Calendar months are 0-based, so set(1900, 0, 1) is January 1 and set(2099, 11,
     * 31) is December 31.
     */
    private void initTimePicker() {
        //控制时间范围
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2099, 11, 31);

        //时间选择器
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The chosen date is shown as text and converted straight back to seconds, so the
                // bean holds the birthday even before submit sets it again.
                ed_birth.setText(getTimes(date));
                orderInfoAddBean.setBirthday(getStringToDate(ed_birth.getText().toString()));
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "", "")
                .isCenterLabel(true)
                .setDividerColor(Color.DKGRAY)
                .setTitleSize(21)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate) //起始终止年月日设定
                .setDecorView(null)
                .build();
    }


    private String getTimes(Date date) {
        // The pattern ends with a space, giving e.g. "1990-05-03 ". getStringToDate trims the text
        // before its date-only parse, so the round trip still works.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ");
        return sdf.format(date);
    }

    //java中时间转换秒级时间戳 精确到秒
    public static long getStringToDate(String dateString) {
        // Tries the full date-time pattern first, then the trimmed date-only pattern. A date-only
        // string yields local midnight of that day, in seconds since the epoch.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Starts as the current time, which is what comes back (in seconds) when neither pattern
        // parses.
        Date date = new Date();
        try{
            // Date-only text such as "1990-05-03 " throws ParseException here and falls through to
            // the second pattern.
            date = dateFormat.parse(dateString);
        } catch(ParseException e) {
            // 只有日期部分时（如生日）按日期解析
            try {
                date = new SimpleDateFormat("yyyy-MM-dd").parse(dateString.trim());
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }

        // Integer division drops the milliseconds, e.g. 1000999 ms becomes 1000 s.
        return date.getTime()/1000;
    }


    public void add(){
        // Opens the gallery for a single image with cropping and compression. selectionData passes
        // the grid's current pictures so the picker starts with them selected, and the result
        // comes back through launcherResult.
        PictureSelector.create(SupplementEngActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .setPictureUIStyle(PictureSelectorUIStyle.ofDefaultStyle())
                .isWeChatStyle(true)// 是否开启微信图片选择风格
                .isUseCustomCamera(false)// 是否使用自定义相机
                .isWithVideoImage(true)// 图片和视频是否可以同选,只针对single_select_mode 为 false时 有效
                .isMaxSelectEnabledMask(true)// 选择到最大张数是否需要遮罩蒙层
                .setCustomCameraFeatures(259)//设置自定义相机按钮状态
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .maxVideoSelectNum(1) // 视频最大选择数量，
                .imageSpanCount(4)// 每行显示个数
                .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                .isAndroidQTransform(true)// 是否需要处理Android Q 拷贝至应用沙盒的操作，只针对compress(false); && .isEnableCrop(false);有效
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 设置相册Activity方向，不设置默认使用系统
                .isOriginalImageControl(true)// 是否显示原图控制按钮，如果设置为true则用户可以自由选择是否使用原图，压缩、裁剪功能将会失效
                .isDisplayOriginalSize(true)//是否显示原图按钮
                .isEditorImage(true)// 是否开启图片编辑
                .selectionMode(PictureConfig.SINGLE)// 单选
                .isSingleDirectReturn(true)// 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                .isPreviewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .setCameraImageFormat(".jpeg")
                .setCameraVideoFormat(".mp4")
                .setCameraAudioFormat(".amr")// 相机音频格式后缀
                .isEnableCrop(true)// 是否裁剪
                .isCompress(true)// 是否压缩
                .synOrAsy(false)// 异步还是同步解析
                .hideBottomControls(false)// 是否显示uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .isCropDragSmoothToCenter(true)// 裁剪框拖动时图片自动跟随居中
                .circleDimmedLayer(true)// 是否开启圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .isOpenClickSound(false)// 是否开启点击声音
                .selectionData(mAdapter.getData())// 传入已选图片
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .forResult(launcherResult);
    }

    /**
     * 创建ActivityResultLauncher回调
     */
    private ActivityResultLauncher<Intent> createActivityResultLauncher() {
        // registerForActivityResult has to run before the activity reaches STARTED. That is why
        // onCreate builds this launcher once instead of add() building it on each pick.
        return registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        int resultCode = result.getResultCode();
                        // Any other result code, such as a cancelled pick, leaves the grid and the
                        // bean unchanged.
                        if (resultCode == RESULT_OK) {
                            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(result.getData());

                            for (LocalMedia media : selectList) {
                                // Missing dimensions are read from the file for images and videos;
                                // other media keep 0.
                                if (media.getWidth() == 0 || media.getHeight() == 0) {
                                    if (PictureMimeType.isHasImage(media.getMimeType())) {
                                        MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(media.getPath());
                                        media.setWidth(imageExtraInfo.getWidth());
                                        media.setHeight(imageExtraInfo.getHeight());
                                    } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                                        MediaExtraInfo videoExtraInfo = MediaUtils.getVideoSize(SupplementEngActivity.this, media.getPath());
                                        media.setWidth(videoExtraInfo.getWidth());
                                        media.setHeight(videoExtraInfo.getHeight());
                                    }
                                }
                                LoggerZL.i(TAG, "是否压缩:" + media.isCompressed());
                                LoggerZL.i(TAG, "压缩:" + media.getCompressPath());
                                LoggerZL.i(TAG, "原图:" + media.getPath());
                                LoggerZL.i(TAG, "绝对路径:" + media.getRealPath());
                                LoggerZL.i(TAG, "是否裁剪:" + media.isCut());
                                LoggerZL.i(TAG, "裁剪:" + media.getCutPath());
                                LoggerZL.i(TAG, "是否开启原图:" + media.isOriginal());
                                LoggerZL.i(TAG, "原图路径:" + media.getOriginalPath());
                                LoggerZL.i(TAG, "Android Q 特有Path:" + media.getAndroidQToPath());
                                LoggerZL.i(TAG, "宽高: " + media.getWidth() + "x" + media.getHeight());
                                LoggerZL.i(TAG, "Size: " + media.getSize());
                                // Each media item uploads with the type value current when the
                                // result arrives. It sends getRealPath, not the crop or compress
                                // path.
                                uploadPic(type,media.getRealPath());
                            }
                            // Replaces the grid's contents with the returned list rather than
                            // appending to it.
                            mAdapter.setList(selectList);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    public static PicUploadBean jsonToPicUpload(String json) {
        // Gson maps the reply onto PicUploadBean and throws JsonSyntaxException on malformed text.
        return new Gson().fromJson(json, PicUploadBean.class);
    }

    /**
     * The type parameter shadows the field, so the target slot is fixed when the upload starts,
     * even if another button changes the field before the reply arrives.
     */
    public void uploadPic(int type, String path){
        NetworkManager.getinstance().okHttpUploadImage("https://www.app-server.example/upload", path, new DataBackInterFace() {
            @Override
            public String onSuccess(String json) {
                LoggerZL.i(TAG,"json: "+json);
                picUploadBean = jsonToPicUpload(json);//json解析

                // Gson returns null for an empty body, and an error reply carries no data; then no
                // slot is filled.
                if(picUploadBean!=null && picUploadBean.getData()!=null){
                    // Each type writes the server's save_name into its own field. Any type outside
                    // 1 to 6 stores nothing.
                    if(type == 1)
                        orderInfoAddBean.setReport_cn_pic(picUploadBean.getData().getSave_name());
                    else if(type == 2){
                        orderInfoAddBean.setReport_en_pic(picUploadBean.getData().getSave_name());
                    }else if(type == 3){
                        orderInfoAddBean.setStudy_cn_pic(picUploadBean.getData().getSave_name());
                    }else if(type == 4){
                        orderInfoAddBean.setStudy_en_pic(picUploadBean.getData().getSave_name());
                    }else if(type == 5){
                        orderInfoAddBean.setPassport_pic(picUploadBean.getData().getSave_name());
                    }else if(type == 6){
                        orderInfoAddBean.setLang_pic(picUploadBean.getData().getSave_name());
                    }
                }




                return null;
            }

            @Override
            public void onFailure(String json) {
                // An upload failure only shows a toast. The slot stays empty, so its button can be
                // used again.
                handler.sendEmptyMessage(205);
                LoggerZL.i(TAG,"onFailure json: "+json);
            }
        });
    }

    /**
     * Needs a live form, because addAdapter is assigned in onCreate and released in onDestroy.
     */
    public static void addList(ExperienceCompanyBean experienceCompanyBean){
        list.add(experienceCompanyBean);
        addAdapter.add(list);
        addAdapter.notifyDataSetChanged();
    }


    public static void notiy(){
        // Refreshes the experience rows after the shared list was changed in place. Like addList,
        // it needs addAdapter to be set.
        addAdapter.notifyDataSetChanged();
    }


    public static List<ExperienceCompanyBean> getlist(){
        // Returns the shared list itself, so any change a caller makes shows up in the next
        // submit.
        return list;
    }

    public void order_info_add(String json){

        // Posts the form JSON. The callback chooses between messages 202 and 204 for handler.
        NetworkManager.getinstance().postDataFromServe("https://www.app-server.example/order/info/add", json, new DataBackInterFace() {
            @Override
            public String onSuccess(String json) {

                LoggerZL.i(TAG,"获取订单json="+json);

                // Parsed before the empty check. An empty reply sends no message at all, so the
                // user sees no toast for it.
                status = Utils.jsonToStatus(json);

                if(!TextUtils.isEmpty(json)){
                    // Code 0 counts as success; any other code is treated as a rejected form.
                    if(status.getCode()==0){
                        handler.sendEmptyMessage(202);//提交成功
                    }else {
                        handler.sendEmptyMessage(204);//提交失败
                    }
                }


                return null;
            }

            @Override
            public void onFailure(String json) {

                // A transport failure also maps to 204, so the user sees the same toast as for a
                // rejected form.
                handler.sendEmptyMessage(204);//提交失败

                LoggerZL.i(TAG,"获取订单onFailure json="+json);

            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            list.clear();
        }
        // Drops the static references to the list view and adapter, so the class no longer holds
        // this destroyed activity's views.
        listView = null;
        addAdapter = null;
    }
}
