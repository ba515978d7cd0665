/*
 * Drives the two supplementary-materials forms (a short one and a long one with referrers and work
 * experiences) and the two read-only screens that show submitted materials, against the test
 * server's order records. pick() answers the picture picker with a small temporary file, and
 * fillForm() fills every slot and personal field, checking each validation toast in the order the
 * form raises them. The submitting tests then read order.info, which is filled only when a
 * submission is accepted, to see exactly what was sent. Other tests set order.info by hand to
 * check the display screens, the clearing of the static experience list between orders, and a real
 * upload served back as a picture.
 */
package com.calnevio.abroad.cn.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnevio.abroad.cn.AppTest;
import com.calnevio.abroad.cn.R;
import com.calnevio.abroad.cn.net.DataBackInterFace;
import com.calnevio.abroad.cn.net.NetworkManager;
import com.calnevio.abroad.cn.utils.Utils;
import com.calnevio.abroad.stub.BackendServer;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class SupplementTest extends AppTest {

    /**
     * The four picture slots in the order fillForm fills them; the first is the one named by the
     * first validation toast and the one tapped again to get the already-uploaded toast.
     */
    private static final int[] SLOTS = {R.id.tv_upload_cn, R.id.tv_upload_en, R.id.tv_read_upload_cn, R.id.tv_read_upload_en};

    /** Taps an upload slot and gives back a picked picture, as PictureSelector would. */
    private static File pick(Activity activity, int slot, String content) throws IOException, InterruptedException {
        Thread.sleep(850); // PictureSelector ignores a second open within 800 ms of wall time
        click(activity, slot);
        // The tap must have started the picker for a result; its request intent is passed back
        // with the answer so the activity's result handling matches it to that request.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The picked file holds the given text rather than image data, so a test can later match a
        // file saved by the server to the slot it was picked for.
        File file = File.createTempFile("pick", ".jpg");
        Files.writeString(file.toPath(), content);
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setRealPath(file.getPath());
        media.setMimeType("image/jpeg");
        media.setWidth(10);
        media.setHeight(10);
        // The result is packed with PictureSelector's own putIntentResult around a one-item list,
        // which is the shape the activity unpacks as the picked media.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
        settle();
        return file;
    }

    /** Fills the pictures and the personal fields, checking the toast of each missing one. */
    private static void fillForm(Activity activity, BackendServer.Order order) throws IOException, InterruptedException {
        // Submitting before anything is filled shows that the first check is the Chinese
        // transcript slot.
        click(activity, R.id.btn_reg);
        assertEquals("中文成绩单未上传", toast());
        for (int slot : SLOTS) {
            pick(activity, slot, "picture " + slot);
        }
        click(activity, R.id.tv_upload_cn);
        assertEquals("该照片已上传", toast());
        // Only the long form has referrer fields. Their ids are looked up at run time as
        // ed_referrer_<field> and ed_referrer_<field>1 (two referrers), and each is typed with its
        // own id text, so a later assert can find, for example, name1 at index 1 of
        // referrer_name_arr.
        if (activity instanceof SupplementEngActivity) {
            String[] ids = {"name", "professional", "subject", "email", "address"};
            for (String id : ids) {
                for (String n : new String[]{"", "1"}) {
                    int res = activity.getResources().getIdentifier("ed_referrer_" + id + n, "id", activity.getPackageName());
                    type(activity, res, id + n);
                }
            }
        }
        // With name and address typed, the next refusal is the missing email, so these checks also
        // pin the order of the form's validation.
        type(activity, R.id.ed_name, "张三");
        type(activity, R.id.ed_address, "北京市海淀区");
        click(activity, R.id.btn_reg);
        assertEquals("邮箱没有填写", toast());
        type(activity, R.id.ed_email, "zhang@example.com");
        // Sex is picked from a list dialog; item position 1 is what the short-form test later
        // expects to be stored as sex "2".
        click(activity, R.id.ed_sex);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        click(activity, R.id.btn_reg);
        assertEquals("生日没有填写", toast());
        // Birthday is the last check before sending, and a still-null order.info proves no
        // submission reached the server.
        assertTrue(order.info == null);

        click(activity, R.id.ed_birth);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) shadowOf(picker).getView()).updateDate(2001, 4, 6);
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("2001-05-06 ", ((TextView) activity.findViewById(R.id.ed_birth)).getText().toString());
    }

    @Test
    public void shortFormUploadsThePicturesAndStoresTheMaterials() throws IOException, InterruptedException {
        BackendServer.User user = login();
        BackendServer.Order order = order(user, 1, 1);
        SupplementAoActivity activity = open(SupplementAoActivity.class, order.o_id);
        fillForm(activity, order);
        click(activity, R.id.btn_reg);
        settle();
        assertEquals("提交成功", toast());
        assertTrue(activity.isFinishing());
        assertEquals("张三", order.info.get("name").getAsString());
        assertEquals("2", order.info.get("sex").getAsString());
        // The birthday is stored as a number and read back through Utils.getDate, so the date
        // picked in fillForm must come back as 2001-05-06.
        assertEquals("2001-05-06", Utils.getDate(order.info.get("birthday").getAsLong()));
        String saved = order.info.get("report_en_pic").getAsString();
        // The file saved for report_en_pic holds the text picked into tv_upload_en, which shows
        // each slot's picture went to its own field.
        assertEquals("picture " + R.id.tv_upload_en, Files.readString(server.uploaded(saved).toPath()));
        assertTrue(order.complete_at > 0);
    }

    @Test
    public void longFormAddsReferrersAndEditedExperiences() throws IOException, InterruptedException {
        BackendServer.User user = login();
        BackendServer.Order order = order(user, 2, 4);
        SupplementEngActivity activity = open(SupplementEngActivity.class, order.o_id);
        click(activity, R.id.img_add);
        AddExpActivity add = start(AddExpActivity.class, nextStarted(activity));
        type(add, R.id.ed_company, "甲公司");
        click(add, R.id.btn_save);
        // Only the company is filled, so saving is refused until every experience field is typed.
        assertEquals("请填写完整的工作经历！", toast());
        type(add, R.id.ed_start, "2020-07-01");
        type(add, R.id.ed_end, "2021-06-30");
        type(add, R.id.ed_job, "实习生");
        type(add, R.id.ed_address, "上海");
        type(add, R.id.ed_content, "数据分析");
        click(add, R.id.btn_save);
        // Saving finishes the editor and the new experience appears as one row in the form's list.
        assertTrue(add.isFinishing());
        ListView experiences = activity.findViewById(R.id.listView);
        assertEquals(1, experiences.getCount());

        // Clicking the row reopens the editor with that row's values; saving the edit replaces the
        // row instead of adding one, so the count stays 1 and the row shows the new company.
        experiences.performItemClick(null, 0, 0);
        AddExpActivity edit = start(AddExpActivity.class, nextStarted(activity));
        assertEquals("甲公司", ((TextView) edit.findViewById(R.id.ed_company)).getText().toString());
        type(edit, R.id.ed_company, "乙公司");
        click(edit, R.id.btn_save);
        assertEquals(1, experiences.getCount());
        assertEquals("乙公司", ((TextView) experiences.getAdapter().getView(0, null, experiences).findViewById(R.id.company)).getText().toString());

        fillForm(activity, order);
        // The submission made with the network cut must end in the failure toast, and the retry
        // after api.base points at the server's address must succeed, so a failed submission
        // leaves the form ready to send again.
        cutNetwork();
        click(activity, R.id.btn_reg);
        await(() -> "提交失败！".equals(toast()));
        System.setProperty("api.base", server.base());
        click(activity, R.id.btn_reg);
        settle();
        assertEquals("提交成功", toast());
        // Index 1 of the referrer names is the second referrer, typed as name1 in fillForm; the
        // start date typed as text goes out as a number that Utils.getDate turns back into the
        // same date.
        assertEquals("name1", order.info.getAsJsonArray("referrer_name_arr").get(1).getAsString());
        assertEquals("乙公司", order.info.getAsJsonArray("experience_company_arr").get(0).getAsString());
        assertEquals("2020-07-01", Utils.getDate(order.info.getAsJsonArray("experience_start_at_arr").get(0).getAsLong()));
    }

    @Test
    public void submittedMaterialsAreShown() {
        BackendServer.User user = login();
        BackendServer.Order order = order(user, 2, 4);
        // order.info is set directly in the stored shape of a submission: one array per referrer
        // or experience field, parallel by index.
        order.info = new Gson().fromJson("{\"o_id\":" + order.o_id + ",\"report_cn_pic\":\"a.jpg\",\"report_en_pic\":\"b.jpg\","
                + "\"study_cn_pic\":\"c.jpg\",\"study_en_pic\":\"d.jpg\",\"name\":\"李四\",\"sex\":\"1\",\"birthday\":978307200,"
                + "\"address\":\"广州\",\"email\":\"li@example.com\",\"referrer_name_arr\":[\"王老师\",\"赵老师\"],"
                + "\"referrer_professional_arr\":[\"教授\",\"讲师\"],\"referrer_subject_arr\":[\"数学\",\"物理\"],"
                + "\"referrer_email_arr\":[\"w@example.com\",\"z@example.com\"],\"referrer_address_arr\":[\"北京\",\"上海\"],"
                + "\"experience_company_arr\":[\"丙公司\"],\"experience_start_at_arr\":[\"1577836800\"],"
                + "\"experience_end_at_arr\":[\"1609372800\"],\"experience_job_arr\":[\"助理\"],"
                + "\"experience_address_arr\":[\"深圳\"],\"experience_content_arr\":[\"整理资料\"]}", JsonObject.class);
        SupplementAoFinshActivity shortForm = open(SupplementAoFinshActivity.class, order.o_id);
        assertEquals("李四", ((TextView) shortForm.findViewById(R.id.ed_name)).getText().toString());
        // A stored sex of "1" is shown as 男.
        assertEquals("男", ((TextView) shortForm.findViewById(R.id.ed_sex)).getText().toString());
        // Both sides go through Utils.getDate with the same number, so this pins which field is
        // shown, not the date format.
        assertEquals(Utils.getDate(978307200), ((TextView) shortForm.findViewById(R.id.ed_birth)).getText().toString());

        SupplementEngFinishActivity longForm = open(SupplementEngFinishActivity.class, order.o_id);
        assertEquals("li@example.com", ((TextView) longForm.findViewById(R.id.ed_email)).getText().toString());
        // With two referrers, the second one fills the fields whose ids end in 1.
        assertEquals("赵老师", ((TextView) longForm.findViewById(R.id.ed_referrer_name1)).getText().toString());
        assertEquals("讲师", ((TextView) longForm.findViewById(R.id.ed_referrer_professional1)).getText().toString());
        ListView experiences = longForm.findViewById(R.id.listView);
        assertEquals(1, experiences.getCount());
        View row = experiences.getAdapter().getView(0, null, experiences);
        assertEquals("丙公司", ((TextView) row.findViewById(R.id.company)).getText().toString());
        // The row's time text is the start and end dates joined by two dashes.
        assertEquals(Utils.getDate(1577836800) + "--" + Utils.getDate(1609372800), ((TextView) row.findViewById(R.id.tv_timer)).getText().toString());

        // Only the names are cut to one entry while the other referrer arrays still hold two, and
        // the single referrer is expected in the fields without the 1 suffix.
        order.info.add("referrer_name_arr", new Gson().fromJson("[\"王老师\"]", JsonArray.class));
        SupplementEngFinishActivity oneReferrer = open(SupplementEngFinishActivity.class, order.o_id);
        assertEquals("王老师", ((TextView) oneReferrer.findViewById(R.id.ed_referrer_name)).getText().toString());
    }

    @Test
    public void experiencesStayWithTheirOrder() {
        BackendServer.User user = login();
        // The activity is built with its own controller so the test can take it through pause,
        // stop and destroy after saving an experience.
        ActivityController<SupplementEngActivity> first = Robolectric.buildActivity(SupplementEngActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SupplementEngActivity.class).putExtra("o_id", order(user, 2, 4).o_id)).setup();
        click(first.get(), R.id.img_add);
        AddExpActivity add = start(AddExpActivity.class, nextStarted(first.get()));
        for (int id : new int[]{R.id.ed_company, R.id.ed_start, R.id.ed_end, R.id.ed_job, R.id.ed_address, R.id.ed_content}) {
            // Every experience field gets the same date text, only to pass the completeness check
            // on save.
            type(add, id, "2020-07-01");
        }
        click(add, R.id.btn_save);
        assertEquals(1, ((ListView) first.get().findViewById(R.id.listView)).getCount());
        first.get().finish();
        first.pause().stop().destroy();

        // what the next order's form would submit
        open(SupplementEngActivity.class, order(user, 2, 5).o_id);
        // getlist() is read statically, so the list outlives the destroyed activity; it must be
        // empty once a form opens for a different order.
        assertTrue(SupplementEngActivity.getlist().isEmpty());
    }

    @Test
    public void leavingBeforeTheMaterialsArriveIsQuiet() {
        BackendServer.User user = login();
        BackendServer.Order order = order(user, 2, 4);
        // The stored materials hold one picture and two referrer names, so most fields the screens
        // read are missing.
        order.info = new Gson().fromJson("{\"report_cn_pic\":\"a.jpg\",\"referrer_name_arr\":[\"王老师\",\"赵老师\"]}", JsonObject.class);
        // Each read-only materials screen is built but not started, and handed to
        // leaveBeforeTheReplies with the user.
        for (Class<? extends Activity> screen : List.of(SupplementAoFinshActivity.class, SupplementEngFinishActivity.class)) {
            leaveBeforeTheReplies(user, Robolectric.buildActivity(screen,
                    new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("o_id", order.o_id)));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anUploadedPictureIsShownBackFromTheStandIn() throws Exception {
        File file = File.createTempFile("transcript", ".png");
        // A solid 8 by 8 picture means any pixel, such as (0, 0), identifies it after the round
        // trip; PNG is lossless, so the exact colour survives.
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(0x12, 0x9A, 0x56));
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CompletableFuture<String> answer = new CompletableFuture<>();
        // onSuccess and onFailure both settle the future, so the get below either yields the reply
        // or throws, and gives up after 10 seconds if neither is called.
        NetworkManager.getinstance().okHttpUploadImage("http://www.studyservice.example/upload", file.getPath(), new DataBackInterFace() {
            @Override
            public String onSuccess(String json) {
                answer.complete(json);
                return null;
            }

            @Override
            public void onFailure(String json) {
                answer.completeExceptionally(new IOException(json));
            }
        });
        // The reply's data.save_name is the name the upload was stored under, which is then put
        // into report_cn_pic.
        String saved = new Gson().fromJson(answer.get(10, TimeUnit.SECONDS), JsonObject.class).getAsJsonObject("data").get("save_name").getAsString();
        BackendServer.Order order = order(login(), 1, 1);
        order.info = new Gson().fromJson("{\"report_cn_pic\":\"" + saved + "\"}", JsonObject.class);

        ImageView shown = open(SupplementAoFinshActivity.class, order.o_id).findViewById(R.id.img_chengji_cn);
        // The short form's read-only screen loads report_cn_pic into img_chengji_cn; a
        // BitmapDrawable whose first pixel has the encoded colour shows the uploaded bytes were
        // served back and decoded.
        await(() -> shown.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(0, 0) == Color.rgb(0x12, 0x9A, 0x56));
    }
}
