/*
 * Collects an order's supplementary materials and submits them as JSON: up to six document
 * pictures, plus name, sex, birthday, address and email. Tapping a document label stores its slot
 * number in type and opens the gallery through add(). The result callback uploads each picked
 * file, and uploadPic writes the server's saved name into the matching field of orderInfoAddBean.
 * The submit button checks the bean and the inputs, serializes the bean and posts it with
 * order_info_add. Network callbacks report back through handler, which closes the screen on
 * success or shows a toast when a picture fails to upload.
 */
package com.calnevio.abroad.cn.mine;

import android.app.Activity;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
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
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.listener.OnItemClickListener;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.tools.ScreenUtils;
import com.calnevio.abroad.cn.R;
import com.calnevio.abroad.cn.bean.OrderInfoAddBean;
import com.calnevio.abroad.cn.bean.PicUploadBean;
import com.calnevio.abroad.cn.bean.Status;
import com.calnevio.abroad.cn.log.LoggerZL;
import com.calnevio.abroad.cn.net.DataBackInterFace;
import com.calnevio.abroad.cn.net.NetworkManager;
import com.calnevio.abroad.cn.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SupplementAoActivity extends AppCompatActivity {

    private final static String TAG = "SupplementAoActivity";
    private ImageView img_back;
    private TextView tv_report_cn;
    private TextView tv_report_en;
    private TextView tv_read_upload_cn;
    private TextView tv_read_upload_en;
    private TextView tv_pic_upload_cn;
    private TextView tv_yuyan_upload_cn;
    private TextView ed_birth;
    /**
     * Holds the last parsed reply of the submit request; it is replaced on each reply.
     */
    Status status;
    private TextView ed_sex;
    private EditText ed_name;
    private EditText ed_address;
    private EditText ed_email;
    private TimePickerView pvTime;

    private Button btn_reg;
    /**
     * Order id from the launching intent; it is copied into the bean so the submitted JSON names
     * the order.
     */
    private int o_id;

    /**
     * Holds the last parsed upload reply; each upload overwrites it, whichever slot it was for.
     */
    PicUploadBean picUploadBean;

    /**
     * Limits the gallery and the adapter to one file, so each pick yields a single picture for the
     * current slot.
     */
    private int maxSelectNum = 1; // 文件最多选择数量
    private GridImageAdapter mAdapter;    //适配器
    RecyclerView mRecyclerView;
    /**
     * Receives the gallery result. It must be registered in onCreate, before the activity starts,
     * as the androidx result API requires.
     */
    private ActivityResultLauncher<Intent> launcherResult;
    /**
     * Shared form state: the upload callbacks, the sex dialog, the date picker and the submit
     * checks all read or write this one bean.
     */
    private OrderInfoAddBean orderInfoAddBean = new OrderInfoAddBean();

    /**
     * Slot chosen by the last tapped label. 1 and 2 are the two transcripts, 3 and 4 the two
     * enrolment proofs, 5 the passport and 6 the language proof. The value 0 matches no branch in
     * uploadPic, so an upload done while it is 0 sets nothing.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_supplenment_ao);

        img_back = findViewById(R.id.img_back);
        // With no "o_id" extra the id falls back to 0, and that 0 is still set on the bean.
        o_id = getIntent().getIntExtra("o_id", 0);
        orderInfoAddBean.setO_id(o_id);
        mRecyclerView = findViewById(R.id.recycler);
        // Four columns. The 8 dp gap is converted to pixels, and false leaves no spacing on the
        // outer edges.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(SupplementAoActivity.this, 4, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        int itemSpacing = ScreenUtils.dip2px(this, 8);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, itemSpacing, false));
        mAdapter = new GridImageAdapter(this);
        // Restores the picked files if a saved state holds a "selectorList" entry; otherwise the
        // grid starts empty.
        if (savedInstanceState != null && savedInstanceState.getParcelableArrayList("selectorList") != null) {
            mAdapter.setList(savedInstanceState.getParcelableArrayList("selectorList"));
        }
        // Registration happens here rather than in add(), because registering after the activity
        // has started throws.
        launcherResult = createActivityResultLauncher();
        mAdapter.setSelectMax(maxSelectNum);
        mRecyclerView.setAdapter(mAdapter);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_report_cn = findViewById(R.id.tv_upload_cn);
        tv_report_en = findViewById(R.id.tv_upload_en);
        tv_report_cn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A slot is refused only once its saved name is set, and that happens only when
                // the upload reply arrives. Tapping again before the reply opens the gallery a
                // second time.
                if (TextUtils.isEmpty(orderInfoAddBean.getReport_cn_pic())) {
                    type = 1;
                    add();
                } else {
                    Toast.makeText(SupplementAoActivity.this, "该照片已上传", Toast.LENGTH_SHORT).show();
                }
            }
        });
        tv_report_en.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(orderInfoAddBean.getReport_en_pic())) {
                    // Here type is assigned after add(). The gallery result comes back through
                    // launcherResult only after this handler returns, so the upload still sees 2.
                    // The same holds for the slots below.
                    add();
                    type = 2;
                } else {
                    Toast.makeText(SupplementAoActivity.this, "该照片已上传", Toast.LENGTH_SHORT).show();
                }
            }
        });
        tv_read_upload_cn = findViewById(R.id.tv_read_upload_cn);
        tv_read_upload_en = findViewById(R.id.tv_read_upload_en);
        tv_read_upload_cn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(orderInfoAddBean.getStudy_cn_pic())) {
                    add();
                    type = 3;
                } else {
                    Toast.makeText(SupplementAoActivity.this, "该照片已上传", Toast.LENGTH_SHORT).show();
                }
            }
        });
        tv_read_upload_en.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(orderInfoAddBean.getStudy_en_pic())) {
                    add();
                    type = 4;
                } else {
                    Toast.makeText(SupplementAoActivity.this, "该照片已上传", Toast.LENGTH_SHORT).show();
                }
            }
        });
        tv_pic_upload_cn = findViewById(R.id.tv_pic_upload_cn);
        tv_yuyan_upload_cn = findViewById(R.id.tv_yuyan_upload_cn);
        tv_pic_upload_cn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(orderInfoAddBean.getPassport_pic())) {
                    add();
                    type = 5;
                } else {
                    Toast.makeText(SupplementAoActivity.this, "该照片已上传", Toast.LENGTH_SHORT).show();
                }
            }
        });
        tv_yuyan_upload_cn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(orderInfoAddBean.getLang_pic())) {
                    add();
                    type = 6;
                } else {
                    Toast.makeText(SupplementAoActivity.this, "该照片已上传", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ed_name = findViewById(R.id.ed_name);
        ed_sex = findViewById(R.id.ed_sex);
        ed_birth = findViewById(R.id.ed_birth);
        ed_address = findViewById(R.id.ed_address);
        ed_email = findViewById(R.id.ed_email);

        // Enabled but not focusable, so a tap fires the click listener without the view taking
        // keyboard focus; the field behaves like a button.
        ed_sex.setEnabled(true);
        ed_sex.setFocusable(false);
        ed_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hides any keyboard left open by an EditText before the dialog covers the screen.
                final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                final AlertDialog.Builder builder = new AlertDialog.Builder(SupplementAoActivity.this);
                builder.setItems(new String[]{"男", "女"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is the first list item and stores "1"; any other index stores
                        // "2". The text view shows the label, while the bean gets the code.
                        if (which == 0) {
                            ed_sex.setText("男");
                            orderInfoAddBean.setSex("1");
                        } else {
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
                final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // The picker is rebuilt on every tap. It therefore always opens on today's date
                // rather than on the previous choice.
                initTimePicker();
                pvTime.show();
            }
        });

        btn_reg = findViewById(R.id.btn_reg);
        btn_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order, and the first one that fails shows its toast and stops the
                // submit. Only the four transcript and enrolment pictures are required; the
                // passport and language slots are not checked.
                if (TextUtils.isEmpty(orderInfoAddBean.getReport_cn_pic())) {
                    Toast.makeText(SupplementAoActivity.this, "中文成绩单未上传", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(orderInfoAddBean.getReport_en_pic())) {
                    Toast.makeText(SupplementAoActivity.this, "英文成绩单未上传", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(orderInfoAddBean.getStudy_cn_pic())) {
                    Toast.makeText(SupplementAoActivity.this, "中文在读证明未上传", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(orderInfoAddBean.getStudy_en_pic())) {
                    Toast.makeText(SupplementAoActivity.this, "英文在读证明未上传", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Each text field is copied into the bean as soon as it passes. If a later check
                // fails, the earlier values stay stored, and the next tap overwrites them.
                if (TextUtils.isEmpty(ed_name.getText().toString())) {
                    Toast.makeText(SupplementAoActivity.this, "姓名没有填写", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    orderInfoAddBean.setName(ed_name.getText().toString());
                }

                if (TextUtils.isEmpty(ed_address.getText().toString())) {
                    Toast.makeText(SupplementAoActivity.this, "地址没有填写", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    orderInfoAddBean.setAddress(ed_address.getText().toString());
                }
                if (TextUtils.isEmpty(ed_email.getText().toString())) {
                    Toast.makeText(SupplementAoActivity.this, "邮箱没有填写", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    orderInfoAddBean.setEmail(ed_email.getText().toString());
                }

                // Sex and birthday were already written into the bean by the dialog and the
                // picker, so only the displayed text is checked here.
                if (TextUtils.isEmpty(ed_sex.getText().toString())) {
                    Toast.makeText(SupplementAoActivity.this, "性别没有填写", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(ed_birth.getText().toString())) {
                    Toast.makeText(SupplementAoActivity.this, "生日没有填写", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The bean is serialized with fastjson, while replies are parsed with Gson in
                // jsonToPicUpload.
                String json = JSON.toJSONString(orderInfoAddBean);
                // The request runs asynchronously; the JSON is logged right after the post is
                // queued, before any reply.
                order_info_add(json);

                LoggerZL.i(TAG, "上传的json: " + json);

            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the adapter's own list; the size guard skips the lookup when
                // the grid is empty.
                List<LocalMedia> selectorList = mAdapter.getData();
                if (selectorList.size() > 0) {
                    LocalMedia media = selectorList.get(position);
                    // Video preview prefers the Android Q sandbox copy when one is set. Audio uses
                    // that copy only when the path is a content URI. Everything else opens the
                    // image preview at the tapped position.
                    int mimeType = PictureMimeType.getMimeType(media.getMimeType());
                    switch (mimeType) {
                        case 2:// 视频
                            PictureSelector.create(SupplementAoActivity.this)
                                    .themeStyle(R.style.picture_default_style)
                                    .externalPictureVideo(TextUtils.isEmpty(media.getAndroidQToPath()) ? media.getPath() : media.getAndroidQToPath());
                            break;
                        case 3:// 音频
                            PictureSelector.create(SupplementAoActivity.this)
                                    .externalPictureAudio(PictureMimeType.isContent(media.getPath()) ? media.getAndroidQToPath() : media.getPath());
                            break;
                        default: // 图片
                            PictureSelector.create(SupplementAoActivity.this)
                                    .themeStyle(R.style.picture_default_style)
                                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                    .isNotPreviewDownload(true)
                                    .imageEngine(GlideEngine.createGlideEngine())
                                    .openExternalPreview(position, selectorList);
                            break;
                    }
                }
            }
        });

    }


    /**
     * Builds a picker with year, month and day wheels only. Its range runs from the first day of
     * 1900 to the last day of 2099, and it starts on the current date.
     */
    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 is the first month and 11 is the last. The
        // time-of-day fields keep their current values.
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2099, 11, 31);
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                ed_birth.setText(getTimes(date));
                // The bean stores the birthday in whole seconds: 1,000,000,000,500 ms becomes
                // 1,000,000,000 by integer division.
                orderInfoAddBean.setBirthday(date.getTime() / 1000);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "", "")
                .isCenterLabel(true)
                .setDividerColor(Color.DKGRAY)
                .setTitleSize(21)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDecorView(null)
                .build();
    }

    private String getTimes(Date date) {//可根据需要自行截取数据显示
        // Output is a four-digit year, then the month and day in two digits each, joined by
        // hyphens. The pattern ends with a space, so the text shown in the field ends with one
        // too.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd ");
        return format.format(date);
    }

    /**
     * 字符串转时间戳（秒），解析失败时使用当前时间
     */
    public static long getStringToDate(String time) {
        // The pattern needs all six fields, down to the seconds. If parsing throws, date keeps the
        // time at which it was constructed, so the result is the current time in seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        try {
            // parse(String) reads from the start and need not use the whole string, so text after
            // the seconds is ignored.
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime() / 1000;
    }


    /**
     * Opens the image gallery in single-select mode with cropping and compression turned on. The
     * adapter's current file is passed in as the existing selection, and the chosen file comes
     * back through launcherResult, not a return value. Any slot number must already be in type, or
     * be set before that callback runs.
     */
    public void add() {
        // 无Fragment模式
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .setPictureUIStyle(PictureSelectorUIStyle.ofDefaultStyle())
                .isWeChatStyle(true)// 是否开启微信图片选择风格
                .isUseCustomCamera(false)// 是否使用自定义相机
                .isWithVideoImage(true)// 图片和视频是否可以同选,只在ofAll模式下有效
                .isMaxSelectEnabledMask(true)// 选择数到了最大阀值列表是否启用蒙层效果
                .setCustomCameraFeatures(259)// 优先使用 自定义相机的功能，就是拍照或录像功能
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .maxVideoSelectNum(1) // 视频最大选择数量
                .imageSpanCount(4)// 每行显示个数
                .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                .isAndroidQTransform(true)// 是否需要处理Android Q 拷贝至应用沙盒的操作，只针对compress(false); && .isEnableCrop(false);有效,默认true
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 设置相册Activity方向，不设置默认使用系统
                .isOriginalImageControl(true)// 是否开启原图功能
                .isDisplayOriginalSize(true)
                .isEditorImage(true)// 是否编辑图片，注意*.gif不可编辑
                .selectionMode(1)// 单选
                .isSingleDirectReturn(true)// 单选模式下是否直接返回
                .isPreviewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .setCameraImageFormat(".jpeg")// 相机图片格式后缀,默认.jpeg
                .setCameraVideoFormat(".mp4")// 相机视频格式后缀,默认.mp4
                .setCameraAudioFormat(".amr")// 录音音频格式后缀,默认.amr
                .isEnableCrop(true)// 是否裁剪
                .isCompress(true)// 是否压缩
                .synOrAsy(false)//同步true或异步false 压缩 默认同步
                .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .isCropDragSmoothToCenter(true)// 裁剪框拖动时图片自动居中
                .circleDimmedLayer(true)// 是否使用圆形图片灰色层遮罩
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .isOpenClickSound(false)// 是否开启点击声音
                .selectionData(mAdapter.getData())// 是否传入已选图片
                .cutOutQuality(90)// 裁剪输出质量 默认100
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(launcherResult);// 结果通过 ActivityResultLauncher 回调
    }

    /**
     * 创建startActivityForResult的回调监听
     */
    private ActivityResultLauncher<Intent> createActivityResultLauncher() {
        // Each picked file is uploaded to the slot in type, and then the grid is replaced with the
        // new pick.
        return registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // A cancelled or failed pick does nothing: no upload starts and the grid
                        // keeps its old contents.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(result.getData());
                            for (LocalMedia media : selectList) {
                                // A width or height of 0 means the size is not yet known. Images
                                // and videos are measured from their files; other types stay at 0.
                                if (media.getWidth() == 0 || media.getHeight() == 0) {
                                    if (PictureMimeType.isHasImage(media.getMimeType())) {
                                        MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(media.getPath());
                                        media.setWidth(imageExtraInfo.getWidth());
                                        media.setHeight(imageExtraInfo.getHeight());
                                    } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                                        MediaExtraInfo videoExtraInfo = MediaUtils.getVideoSize(SupplementAoActivity.this, media.getPath());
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
                                // uploadPic receives the current value of type as a parameter. Its
                                // reply callback uses that copy, so a slot tapped later cannot
                                // redirect this upload.
                                uploadPic(type, media.getRealPath());
                            }
                            // With a limit of one, the grid shows only the most recent pick. It
                            // does not show one picture per slot.
                            mAdapter.setList(selectList);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Gson returns null for null or empty input, which is why the caller checks the result for
     * null.
     */
    public static PicUploadBean jsonToPicUpload(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, PicUploadBean.class);
    }


    public void uploadPic(int type, String path) {
        String SERVER_URL = "https://www.server.example/upload";
        // The reply arrives later through the callback; until then the slot's field in the bean
        // stays empty.
        NetworkManager.getinstance().okHttpUploadImage(SERVER_URL, path, new DataBackInterFace() {
            @Override
            public String onSuccess(String json) {
                LoggerZL.i(TAG, "json: " + json);
                picUploadBean = jsonToPicUpload(json);
                // A reply without data, or with a slot number outside 1 to 6, leaves the bean
                // unchanged and shows no message.
                if (picUploadBean != null && picUploadBean.getData() != null) {
                    if (type == 1) { //中文成绩单
                        orderInfoAddBean.setReport_cn_pic(picUploadBean.getData().getSave_name());
                    } else if (type == 2) { //英文成绩单
                        orderInfoAddBean.setReport_en_pic(picUploadBean.getData().getSave_name());
                    } else if (type == 3) { //中文在读证明
                        orderInfoAddBean.setStudy_cn_pic(picUploadBean.getData().getSave_name());
                    } else if (type == 4) { //英文在读证明
                        orderInfoAddBean.setStudy_en_pic(picUploadBean.getData().getSave_name());
                    } else if (type == 5) { //护照
                        orderInfoAddBean.setPassport_pic(picUploadBean.getData().getSave_name());
                    } else if (type == 6) { //语言证明
                        orderInfoAddBean.setLang_pic(picUploadBean.getData().getSave_name());
                    }

                }
                return null;
            }

            @Override
            public void onFailure(String json) {
                // The toast is sent through the handler so that it runs on the activity's thread.
                // The slot stays empty, so the label can be tapped again.
                handler.sendEmptyMessage(205);
                LoggerZL.i(TAG, "onFailure json: " + json);
            }

        });
    }


    /**
     * The no-argument Handler binds to the thread that builds this activity, so finish() and the
     * toast run there even if network callbacks arrive elsewhere. 202 closes the form and 205
     * tells that a picture did not upload. Other codes are received and ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 202 comes only from a successful submit; 205 comes only from a failed picture
            // upload.
            if (msg.what == 202) {
                SupplementAoActivity.this.finish();
                Toast.makeText(SupplementAoActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
            } else if (msg.what == 205) {
                Toast.makeText(SupplementAoActivity.this, "图片上传失败！", Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * Posts the serialized bean, and reports the outcome as handler codes rather than by returning
     * it.
     */
    public void order_info_add(String jsonData) {
        String SERVER_URL = "https://www.server.example/order/info/add";
        NetworkManager.getinstance().postDataFromServe(SERVER_URL, jsonData, new DataBackInterFace() {
            @Override
            public String onSuccess(String json) {
                LoggerZL.i(TAG, "获取订单json=" + json);
                status = Utils.jsonToStatus(json);
                // Only a non-empty reply whose status code is 0 posts 202. Any other code, or a
                // network failure, posts 204, and the screen stays open.
                if (!TextUtils.isEmpty(json)) {
                    if (status.getCode() == 0) { //成功
                        handler.sendEmptyMessage(202);
                    } else {
                        handler.sendEmptyMessage(204);
                    }
                }

                return null;
            }

            @Override
            public void onFailure(String json) {
                // A failed submit leaves the bean and inputs as they are, so the user can tap
                // submit again.
                handler.sendEmptyMessage(204);
                LoggerZL.i(TAG, "获取订单onFailure json=" + json);
            }
        });
    }
}
