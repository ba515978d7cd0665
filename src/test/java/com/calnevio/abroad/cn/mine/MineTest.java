/*
 * Covers the screens behind the mine tab. These are the profile header, the progress timeline of
 * an order, documents and their feedback, the order list with its filters and refunds, collections
 * with batch cancel, and paged messages. It also covers leaving screens before replies arrive and
 * the hotline call permission. Most tests seed the user's data on the test's BackendServer first,
 * then start a screen and settle(). Some tests edit the server's records and restart an
 * ActivityController to make the same screen reload.
 */
package com.calnevio.abroad.cn.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnevio.abroad.cn.AppTest;
import com.calnevio.abroad.cn.R;
import com.calnevio.abroad.cn.apply.OrderActivity;
import com.calnevio.abroad.cn.fragment.MineFragMent;
import com.calnevio.abroad.cn.home.HomeActivity;
import com.calnevio.abroad.stub.BackendServer;
import com.google.android.material.tabs.TabLayout;
import com.makeramen.roundedimageview.RoundedDrawable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class MineTest extends AppTest {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Searches the decor view, so ids anywhere in the window are found.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Only rows currently bound have a view holder; for any other position this throws, which is
     * why tests scroll before reading far rows.
     */
    private static View row(Activity activity, int position) {
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Counts adapter items, not rows on screen.
     */
    private static int rows(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    /**
     * Asserts the started component, then returns the intent so callers can check its extras.
     */
    private static Intent started(Activity activity, Class<?> type) {
        Intent intent = nextStarted(activity);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Built through an ActivityController so tests can restart the same HomeActivity later.
     */
    private static ActivityController<HomeActivity> mineTab() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        click(home.get(), R.id.tv_tab_mine);
        settle();
        return home;
    }

    /**
     * NATIVE graphics gives real bitmap pixels, which the avatar colour check needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void profileHeaderShowsTheUserOrTheGreeting() {
        ActivityController<HomeActivity> home = mineTab();
        View mine = fragmentView(home.get(), MineFragMent.class);
        assertEquals("Hi~ 欢迎来到留学办APP", text(mine, R.id.tv_name));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_login).getVisibility());

        BackendServer.User user = login();
        // After login() the activity is restarted so the mine fragment reloads the user; the same
        // fragment view is still read afterwards.
        restart(home);
        settle();
        assertEquals(user.nickname, text(mine, R.id.tv_name));
        assertEquals(View.GONE, mine.findViewById(R.id.tv_login).getVisibility());
        // The stand-in's avatar.png is solid yellow.
        ImageView avatar = mine.findViewById(R.id.img_person_info);
        // The avatar loads asynchronously, so the test waits until the drawable is a
        // RoundedDrawable and its top-left pixel is 0xFFEB3B.
        await(() -> avatar.getDrawable() instanceof RoundedDrawable
                && ((RoundedDrawable) avatar.getDrawable()).getSourceBitmap().getPixel(0, 0) == Color.rgb(0xFF, 0xEB, 0x3B));
    }

    @Test
    public void progressTimelineFollowsTheOrdersStatus() {
        BackendServer.User user = login();
        BackendServer.Order order = order(user, 2);
        ActivityController<HomeActivity> home = mineTab();
        tap(fragmentView(home.get(), MineFragMent.class).findViewById(R.id.rl_apply_pro));
        assertEquals(order.o_id, started(home.get(), MyApplyProActivity.class).getIntExtra("o_id", 0));

        ActivityController<MyApplyProActivity> controller = Robolectric.buildActivity(MyApplyProActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyApplyProActivity.class).putExtra("o_id", order.o_id)).setup();
        MyApplyProActivity activity = controller.get();
        settle();
        // Before any school is chosen the timeline reads 待选校.
        assertEquals("待选校", text(activity, R.id.tv_school_confirm));

        // Each stage edits the server's order and restarts the controller, so the same activity
        // reloads it.
        order.universities.addAll(List.of(4, 8));
        order.status = 2;
        order.confirm_university_at = server.now();
        restart(controller);
        settle();
        assertEquals("选校已确认", text(activity, R.id.tv_school_confirm));
        // The two university ids added above give "您选择了2所学校".
        assertEquals("您选择了2所学校", text(activity, R.id.tv_school_num));
        assertEquals("您的申请还未支付押金", text(activity, R.id.tv_pay));
        click(activity, R.id.tv_go_pay);
        assertEquals(order.o_id, started(activity, OrderActivity.class).getIntExtra("o_id", 0));

        order.status = 3;
        order.pay_status = 1;
        // The chained assignment gives both timestamps the same value.
        order.pay_at = order.pdf_at = server.now();
        restart(controller);
        settle();
        assertEquals("你的申请已支付押金", text(activity, R.id.tv_pay));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_wenshu_see).getVisibility());
        click(activity, R.id.tv_wenshu_see);
        assertEquals(order.o_id, started(activity, MyDocActivity.class).getIntExtra("o_id", 0));

        order.status = 8;
        order.send_at = order.finish_at = server.now();
        order.admitted.add(8);
        restart(controller);
        settle();
        // One admitted id yields one row in linear_addView; id 8 appears as 爱丁堡大学.
        assertEquals("您已被1所院校录取", text(activity, R.id.tv_luqu));
        TextView admitted = (TextView) ((LinearLayout) activity.findViewById(R.id.linear_addView)).getChildAt(0);
        assertEquals("爱丁堡大学:您已被录取", admitted.getText().toString());
        click(activity, R.id.tv_upload_go);
        assertEquals(order.o_id, started(activity, SupplementEngActivity.class).getIntExtra("o_id", 0));
    }

    @Test
    public void documentsAreConfirmedOrGetFeedback() {
        BackendServer.User user = login();
        BackendServer.Order order = order(user, 2, 4);
        order.status = 4;
        order.pdf_at = server.now();
        // ow_id is derived from o_id; for o_id 1 it is 7001. It must come back as the ow_id extra
        // of FeedbackActivity.
        order.ow_id = 7000 + order.o_id;
        order.writ_status = 1;
        order.writ_pic = "writ.png";
        ActivityController<HomeActivity> home = mineTab();
        tap(fragmentView(home.get(), MineFragMent.class).findViewById(R.id.rl_wenshu));
        assertEquals(order.o_id, started(home.get(), MyDocActivity.class).getIntExtra("o_id", 0));

        MyDocActivity doc = open(MyDocActivity.class, order.o_id);
        // rl2, which holds the confirm and feedback buttons, is visible while writ_status is 1.
        assertEquals(View.VISIBLE, doc.findViewById(R.id.rl2).getVisibility());
        click(doc, R.id.btn_fang);
        Intent intent = started(doc, FeedbackActivity.class);
        assertEquals(order.ow_id, intent.getIntExtra("ow_id", 0));
        FeedbackActivity feedback = start(FeedbackActivity.class, intent);
        click(feedback, R.id.btn_submit);
        // Empty feedback is rejected with a toast and nothing reaches the server.
        assertEquals("请填写修改意见！", toast());
        assertTrue(order.feedback.isEmpty());
        type(feedback, R.id.ed_content, "请补充实习经历");
        click(feedback, R.id.btn_submit);
        settle();
        assertEquals("提交成功！", toast());
        assertEquals(List.of("请补充实习经历"), order.feedback);
        // A successful submission finishes the feedback screen.
        assertTrue(feedback.isFinishing());

        // writ_status is set to 1 again before confirming, so the value 2 checked below can only
        // come from the confirm request.
        order.writ_status = 1;
        click(doc, R.id.btn_sure);
        settle();
        assertEquals("文书确认成功！", toast());
        assertEquals(View.GONE, doc.findViewById(R.id.rl2).getVisibility());
        assertEquals(2, order.writ_status);
    }

    /** A paid order of one school whose deposit may be refunded; the list shows it first. */
    private static BackendServer.Order refundable(BackendServer.User user) {
        BackendServer.Order paid = order(user, 1, 1);
        paid.status = 3;
        paid.pay_status = 1;
        // refund_status 1 makes the row offer 申请退款; a submitted request turns it into 2.
        paid.refund_status = 1;
        return paid;
    }

    @Test
    public void ordersAreFilteredPaidAndRefunded() {
        BackendServer.User user = login();
        BackendServer.Order unpaid = order(user, 2, 4, 8);
        BackendServer.Order paid = refundable(user);
        MyBookingActivity activity = start(MyBookingActivity.class);
        settle();
        // The first tab lists both orders, the refundable one first.
        assertEquals(2, rows(activity));
        View first = row(activity, 0);
        assertEquals("申请退款", text(first, R.id.tv_go_pay));
        // The one-school order totals ￥5000.
        assertEquals("合计：￥5000", text(first, R.id.tv_heji));
        assertEquals("共1个院校", text(first, R.id.tv_num));
        View second = row(activity, 1);
        assertEquals("去付款", text(second, R.id.tv_go_pay));
        assertEquals(2, ((ListView) second.findViewById(R.id.listview)).getCount());

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // Tab 1 lists only the unpaid order, and tab 2 only the paid one.
        tabs.getTabAt(1).select();
        settle();
        assertEquals(1, rows(activity));
        tap(row(activity, 0).findViewById(R.id.tv_go_pay));
        assertEquals(unpaid.o_id, started(activity, OrderActivity.class).getIntExtra("o_id", 0));

        tabs.getTabAt(2).select();
        settle();
        assertEquals(1, rows(activity));
        tap(row(activity, 0).findViewById(R.id.tv_go_pay));
        // The refund button opens a confirmation dialog; tv_ok sends the request.
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.tv_ok));
        settle();
        assertEquals("提交成功！", toast());
        assertEquals(2, paid.refund_status);
        // The row's button text is updated to 退款申请中 after the refund request.
        assertEquals("退款申请中", text(row(activity, 0), R.id.tv_go_pay));
    }

    @Test
    public void ordersThatCannotBeLoadedOrRefundedSaySo() {
        BackendServer.User user = login();
        BackendServer.Order unpaid = order(user, 2, 4);
        refundable(user);
        MyBookingActivity activity = start(MyBookingActivity.class);
        settle();
        // Removing the user's token makes the server refuse the request. The tab change then fails
        // with a toast, and the two rows already loaded stay.
        server.tokens.values().remove(user);
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        await(() -> "获取数据失败！".equals(toast()));
        settle();
        assertEquals(2, rows(activity));
        tap(row(activity, 1).findViewById(R.id.tv_go_pay));
        assertEquals(unpaid.o_id, started(activity, OrderActivity.class).getIntExtra("o_id", 0));

        // With the network cut, the refund request fails and says so.
        cutNetwork();
        tap(row(activity, 0).findViewById(R.id.tv_go_pay));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        await(() -> "退款申请失败！".equals(toast()));
    }

    @Test
    public void collectionsAreListedAndCancelledInBatch() {
        BackendServer.User user = login();
        user.collect.addAll(List.of(4, 5, 6));
        MyCollectActivity activity = start(MyCollectActivity.class);
        settle();
        assertEquals(3, rows(activity));
        click(activity, R.id.tv_manager);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_bottom).getVisibility());
        ((CheckBox) activity.findViewById(R.id.check_all)).setChecked(true);
        assertEquals("已选：3", text(activity, R.id.tv_yixuan));
        ((CheckBox) activity.findViewById(R.id.check_all)).setChecked(false);
        settle();
        ((CheckBox) row(activity, 0).findViewById(R.id.check_box)).setChecked(true);
        assertEquals("已选：1", text(activity, R.id.tv_yixuan));
        click(activity, R.id.tv_delete);
        settle();
        assertEquals("取消收藏成功！", toast());
        assertEquals(2, rows(activity));
        // Cancelling row 0 removes id 4 on the server and leaves 5 and 6.
        assertEquals(List.of(5, 6), user.collect);
    }

    @Test
    public void aFailedCancelIsToldAndAFailedListCanStillBeManaged() {
        BackendServer.User user = login();
        user.collect.addAll(List.of(4, 5));
        MyCollectActivity activity = start(MyCollectActivity.class);
        settle();
        click(activity, R.id.tv_manager);
        ((CheckBox) row(activity, 0).findViewById(R.id.check_box)).setChecked(true);
        // The token is revoked after selecting, so only the cancel request fails and the
        // collection stays [4, 5].
        server.tokens.values().remove(user);
        click(activity, R.id.tv_delete);
        settle();
        assertTrue(ShadowToast.showedToast("取消收藏失败！"));
        assertEquals(List.of(4, 5), user.collect);

        // This screen loads while the token is still revoked, yet tv_manager still shows the
        // bottom bar.
        MyCollectActivity failed = start(MyCollectActivity.class);
        settle();
        click(failed, R.id.tv_manager);
        assertEquals(View.VISIBLE, failed.findViewById(R.id.rl_bottom).getVisibility());
    }

    @Test
    public void messagesArePagedMarkedReadAndOpenTheirScreens() {
        BackendServer.User user = login();
        BackendServer.Order order = order(user, 2, 4);
        order.complete_at = server.now();
        // Nine plain notices plus three typed ones make 12 messages. The first page shows 10 of
        // them, with the last one sent on top.
        for (int i = 0; i < 9; i++) {
            server.notify(user, "通知" + i, 0);
        }
        BackendServer.Message materials = server.notify(user, "资料已提交", 1);
        BackendServer.Message documents = server.notify(user, "文书已发放", 2);
        BackendServer.Message progress = server.notify(user, "申请进度更新", 3);
        MyMessageActivity activity = start(MyMessageActivity.class);
        elapse(1100);
        settle();
        assertEquals(10, rows(activity));
        assertEquals("申请进度更新", text(row(activity, 0), R.id.tv_message_content));
        // img_read is visible on the unread row.
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.img_read).getVisibility());

        // Each message type opens its own screen for the order: row 1 (type 2) opens
        // MyDocActivity, row 0 (type 3) opens MyApplyProActivity and row 2 (type 1) opens
        // SupplementEngFinishActivity. Tapping also marks each one read.
        tap(row(activity, 1));
        settle();
        assertEquals(1, documents.is_read);
        assertEquals(order.o_id, started(activity, MyDocActivity.class).getIntExtra("o_id", 0));
        tap(row(activity, 0));
        assertEquals(order.o_id, started(activity, MyApplyProActivity.class).getIntExtra("o_id", 0));
        tap(row(activity, 2));
        assertEquals(order.o_id, started(activity, SupplementEngFinishActivity.class).getIntExtra("o_id", 0));
        settle();
        assertEquals(1, materials.is_read);
        assertEquals(1, progress.is_read);

        ((RecyclerView) activity.findViewById(R.id.recyclerView)).scrollToPosition(9);
        settle();
        drag(activity.findViewById(R.id.refreshLayout), 400, 100);
        settle();
        // Loading more at the bottom adds the remaining two: 10 becomes 12.
        assertEquals(12, rows(activity));
    }

    @Test
    public void messagesRecoverFromAFailedLoadAndAnEmptyLastPage() {
        BackendServer.User user = login();
        server.notify(user, "申请进度更新", 3);
        // The first load fails; after api.base is restored, a pull-down refresh loads the single
        // message.
        cutNetwork();
        MyMessageActivity activity = start(MyMessageActivity.class);
        elapse(1100);
        settle();
        System.setProperty("api.base", server.base());
        View refresh = activity.findViewById(R.id.refreshLayout);
        drag(refresh, 100, 400);
        settle();
        assertEquals(1, rows(activity));
        // no order yet, so the message has no screen to open
        tap(row(activity, 0));
        assertEquals(null, nextStarted(activity));

        // Nine more notices make 10. The load-more drag then gets an empty page. After two further
        // notices, a refresh and another load-more must still reach 12, so an empty last page must
        // not stop later loads.
        for (int i = 0; i < 9; i++) {
            server.notify(user, "通知" + i, 0);
        }
        drag(refresh, 100, 400);
        settle();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.scrollToPosition(9);
        settle();
        drag(refresh, 400, 100);
        settle();
        server.notify(user, "通知9", 0);
        server.notify(user, "通知10", 0);
        list.scrollToPosition(0);
        settle();
        drag(refresh, 100, 400);
        settle();
        list.scrollToPosition(9);
        settle();
        drag(refresh, 400, 100);
        settle();
        assertEquals(12, rows(activity));
    }

    @Test
    public void leavingBeforeTheRepliesArriveIsQuiet() {
        BackendServer.User user = login();
        BackendServer.Order order = order(user, 2, 4);
        order.ow_id = 7000 + order.o_id;
        order.writ_status = 1;
        order.writ_pic = "writ.png";
        // Each activity is passed built but not set up.
        leaveBeforeTheReplies(user, Robolectric.buildActivity(HomeActivity.class));
        leaveBeforeTheReplies(user, Robolectric.buildActivity(MyDocActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyDocActivity.class).putExtra("o_id", order.o_id)));
    }

    @Test
    public void hotlineAsksForThePermissionThenCalls() {
        ActivityController<HomeActivity> home = mineTab();
        View tel = fragmentView(home.get(), MineFragMent.class).findViewById(R.id.tv_tel);
        tap(tel);
        // Without CALL_PHONE the first tap only asks for the permission and starts no call.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(home.get()).getLastRequestedPermission().requestedPermissions[0]);
        assertNotEquals(Intent.ACTION_CALL, nextStarted(home.get()).getAction());

        // Once the permission is granted, the same tap starts ACTION_CALL with the hotline number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(tel);
        Intent call = nextStarted(home.get());
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0000-000000", call.getDataString());
    }
}
