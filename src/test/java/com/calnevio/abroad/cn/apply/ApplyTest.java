/*
 * Drives the application flow through the app's screens against BackendServer. It covers the apply
 * form in HomeActivity's ApplyFragment until an order exists, then choosing schools on
 * ApplyResultActivity and pruning them on ApplyMangerActivity. It also covers the deposit screen
 * OrderActivity with WXPayEntryActivity's payment answers, and the questionnaire on
 * OrderResultActivity. Each test writes its user and order straight into the server's maps with
 * login() and order(), opens a screen with the order's o_id, then checks both the views and what
 * the server stored.
 */
package com.calnevio.abroad.cn.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnevio.abroad.cn.AppTest;
import com.calnevio.abroad.cn.R;
import com.calnevio.abroad.cn.adapter.BaseRecyclerAdapter;
import com.calnevio.abroad.cn.bean.OrderUniversitySelectBean;
import com.calnevio.abroad.cn.fragment.ApplyFragment;
import com.calnevio.abroad.cn.home.HomeActivity;
import com.calnevio.abroad.cn.mine.MyApplyProActivity;
import com.calnevio.abroad.cn.ui.CodeLoginActivity;
import com.calnevio.abroad.cn.wxapi.WXPayEntryActivity;
import com.google.android.material.tabs.TabLayout;
import com.calnevio.abroad.stub.BackendServer;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class ApplyTest extends AppTest {

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so this only
     * works for visible positions.
     */
    private static View row(Activity activity, int position) {
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewApplicationCreatesAnOrderAndOpensItsSchools() {
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.tv_tab_apply);
        View form = fragmentView(home, ApplyFragment.class);
        // Before login, the submit button starts CodeLoginActivity instead of validating the form.
        tap(form.findViewById(R.id.btn_result));
        assertEquals(CodeLoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        BackendServer.User user = login();
        settle();
        Spinner countries = form.findViewById(R.id.spinner_guojia);
        // These counts are the lengths of the country and major lists the server returns once the
        // user is logged in.
        assertEquals(3, countries.getCount());
        assertEquals(12, ((Spinner) form.findViewById(R.id.spinner_zhuangye)).getCount());
        // Selecting position 1 is what later shows up as country_id "2" in the stored order.
        countries.setSelection(1);
        settle();
        tap(form.findViewById(R.id.btn_result));
        // Submits stop at the first empty field in this order: school, then major, then GPA, each
        // with its own toast.
        assertEquals("请填写在读学校！", toast());

        ((EditText) form.findViewById(R.id.search_et_input)).setText("北京");
        ListView tips = form.findViewById(R.id.search_lv_tips);
        // Typing "北京" narrows the tips list to two schools. Clicking position 1 copies that
        // school's name into the input, and that same pick is later stored as c_id "3".
        assertEquals(2, tips.getCount());
        tips.performItemClick(null, 1, 1);
        assertEquals("北京师范大学", ((EditText) form.findViewById(R.id.search_et_input)).getText().toString());
        tap(form.findViewById(R.id.btn_result));
        assertEquals("请填写专业全称！", toast());
        ((EditText) form.findViewById(R.id.ed_read_prof)).setText("计算机科学与技术");
        tap(form.findViewById(R.id.btn_result));
        assertEquals("请填写绩点！", toast());
        // Three rejected submits must not have created an order on the server.
        assertTrue(server.orders.values().stream().noneMatch(o -> o.phone.equals(user.phone)));

        ((EditText) form.findViewById(R.id.ed_jidian)).setText("3.6");
        tap(form.findViewById(R.id.btn_result));
        settle();
        // get() throws if the final submit stored no order for this user's phone.
        BackendServer.Order order = server.orders.values().stream().filter(o -> o.phone.equals(user.phone)).findFirst().get();
        assertEquals("2", order.form.get("country_id").getAsString());
        assertEquals("北京师范大学", order.form.get("college_name").getAsString());
        assertEquals("3", order.form.get("c_id").getAsString());
        // nextStarted hands out started intents one at a time; the CodeLoginActivity intent was
        // already taken by the earlier check, so this is the screen opened after submitting.
        Intent next = nextStarted(home);
        assertEquals(ApplyResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(order.o_id, next.getIntExtra("o_id", 0));
    }

    @Test
    public void aSchoolListThatFailsToLoadSaysSo() {
        BackendServer.Order order = order(login(), 2);
        // With the network cut, the server never answers, so settle would not see the failure.
        // await polls for the toast instead.
        cutNetwork();
        start(ApplyResultActivity.class, new Intent(RuntimeEnvironment.getApplication(), ApplyResultActivity.class).putExtra("o_id", order.o_id));
        await(() -> "获取数据失败！".equals(toast()));
    }

    @Test
    public void schoolsAreChosenByTierManagedAndSubmitted() {
        BackendServer.User user = login();
        BackendServer.Order order = order(user, 2);
        // The controller is kept so that restart can later take this same activity through stop
        // and start.
        ActivityController<ApplyResultActivity> controller = Robolectric.buildActivity(ApplyResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApplyResultActivity.class).putExtra("o_id", order.o_id)).setup();
        ApplyResultActivity activity = controller.get();
        settle();
        TextView count = activity.findViewById(R.id.tv_num);
        @SuppressWarnings("unchecked")
        BaseRecyclerAdapter<OrderUniversitySelectBean.Data> list =
                (BaseRecyclerAdapter<OrderUniversitySelectBean.Data>) ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter();
        assertEquals(4, list.getCount());
        assertEquals("牛津大学", list.getItem(0).getName());

        // Tapping btn_reg toggles a school in and out of the selection. Its label and the tv_num
        // count follow the toggle: 1 after adding, 0 after removing.
        tap(row(activity, 0).findViewById(R.id.btn_reg));
        assertEquals("取消申请意向", text(row(activity, 0), R.id.btn_reg));
        assertEquals("1", count.getText().toString());
        tap(row(activity, 0).findViewById(R.id.btn_reg));
        assertEquals("加入申请意向", text(row(activity, 0), R.id.btn_reg));
        assertEquals("0", count.getText().toString());

        // Re-adding the first school of tab 0 and then two schools of tab 1 gives a selection of 3
        // that spans both tabs.
        tap(row(activity, 0).findViewById(R.id.btn_reg));
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        settle();
        assertEquals("爱丁堡大学", list.getItem(0).getName());
        tap(row(activity, 0).findViewById(R.id.btn_reg));
        tap(row(activity, 1).findViewById(R.id.btn_reg));
        assertEquals("3", count.getText().toString());

        click(activity, R.id.rl_apply);
        // The manager screen is started directly, yet it lists all three choices, so the selection
        // outlives the screen that made it.
        ApplyMangerActivity manage = start(ApplyMangerActivity.class);
        assertEquals(3, ((RecyclerView) manage.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        click(manage, R.id.tv_manager);
        assertEquals(View.VISIBLE, manage.findViewById(R.id.rl_bottom).getVisibility());
        ((CheckBox) manage.findViewById(R.id.check_all)).setChecked(true);
        // check_all marks every row: 3 of 3 chosen.
        assertEquals("已选：3", text(manage.getWindow().getDecorView(), R.id.tv_yixuan));
        ((CheckBox) manage.findViewById(R.id.check_all)).setChecked(false);
        // Unchecking all and settling clears the marks before one row is checked alone, which
        // gives 1.
        settle();
        ((CheckBox) row(manage, 0).findViewById(R.id.check_box)).setChecked(true);
        assertEquals("已选：1", text(manage.getWindow().getDecorView(), R.id.tv_yixuan));
        click(manage, R.id.tv_delete);
        assertEquals(2, ((RecyclerView) manage.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // Deleting one of three leaves 2. Only after stop and start does ApplyResultActivity's
        // tv_num show that 2, because the count is reread when the screen returns.
        restart(controller);
        assertEquals("2", count.getText().toString());

        // rl_add first shows the agreement dialog; only its tv_ok button submits the choice.
        click(activity, R.id.rl_add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("留学申请服务协议", text(dialog.getWindow().getDecorView(), R.id.tv_title));
        tap(dialog.findViewById(R.id.tv_ok));
        settle();
        // The two schools left after the delete are stored. The status becomes 2, where order()
        // had set 1 because the order started with no universities.
        assertEquals(List.of(8, 9), order.universities);
        assertEquals(2, order.status);
        Intent next = nextStarted(activity);
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(order.o_id, next.getIntExtra("o_id", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theDepositListsTheSchoolsAndPayingLeavesTheOrderUnpaid() {
        BackendServer.User user = login();
        // Universities 4 and 8 give deposits of 8000 and 5000 in that row order, so the total is
        // 13000 over 2 schools.
        BackendServer.Order order = order(user, 2, 4, 8);
        OrderActivity activity = open(OrderActivity.class, order.o_id);
        assertEquals("申请押金：￥8000", text(row(activity, 0), R.id.tv_yajian));
        assertEquals("申请押金：￥5000", text(row(activity, 1), R.id.tv_yajian));
        assertEquals("合计：￥13000", text(activity.getWindow().getDecorView(), R.id.tv_heji));
        assertEquals("共2个院校", text(activity.getWindow().getDecorView(), R.id.tv_num));

        click(activity, R.id.tv_pay);
        // Paying with no payment option checked ends in an alert whose message starts with "支付失败";
        // await polls until that alert exists.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(alert).getMessage().toString().startsWith("支付失败"));

        ((CheckBox) row(activity, 1).findViewById(R.id.check_wei)).setChecked(true);
        assertTrue(activity.isCheckPay);
        click(activity, R.id.tv_pay);
        settle();
        assertEquals(order.o_id, WXPayEntryActivity.o_id);
        assertEquals(0, order.pay_status);
        assertEquals(2, order.status);

        // onResp is called directly with a PayResp, whose type is the pay command that
        // WXPayEntryActivity's branch checks. A cancel only toasts and finishes the activity.
        WXPayEntryActivity cancelled = start(WXPayEntryActivity.class);
        PayResp resp = new PayResp();
        resp.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        cancelled.onResp(resp);
        assertEquals("支付已取消", toast());
        assertTrue(cancelled.isFinishing());
        WXPayEntryActivity paid = start(WXPayEntryActivity.class);
        resp.errCode = PayResp.ErrCode.ERR_OK;
        // ERR_OK carries the static o_id set during the pay step into the OrderResultActivity
        // intent.
        paid.onResp(resp);
        Intent next = nextStarted(paid);
        assertEquals(OrderResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(order.o_id, next.getIntExtra("o_id", 0));
    }

    @Test
    public void theQuestionnaireNeedsItsRequiredAnswers() {
        BackendServer.User user = login();
        BackendServer.Order order = order(user, 2, 4);
        OrderResultActivity activity = open(OrderResultActivity.class, order.o_id);
        ListView questions = activity.findViewById(R.id.listview);
        // The first question shows the tv_read mark and the third does not, so the marked
        // questions are the required ones.
        assertEquals(4, questions.getCount());
        assertEquals(View.VISIBLE, questions.getChildAt(0).findViewById(R.id.tv_read).getVisibility());
        assertEquals(View.GONE, questions.getChildAt(2).findViewById(R.id.tv_read).getVisibility());

        ((EditText) questions.getChildAt(0).findViewById(R.id.ed_answer)).setText("2027年9月");
        click(activity, R.id.btn_sure);
        // With only the first answer filled, the submit is refused; the second answer is required
        // too.
        assertEquals("红色*号是必填项！", toast());
        ((EditText) questions.getChildAt(1).findViewById(R.id.ed_answer)).setText("雅思7.0");
        click(activity, R.id.btn_sure);
        settle();
        assertEquals("提交成功！", toast());
        // The server keeps each answer by its question index, and all four questions stay stored
        // even though two answers are blank.
        assertEquals("雅思7.0", order.answers.get(1));
        assertEquals(4, order.questions.size());
        Intent next = nextStarted(activity);
        assertEquals(MyApplyProActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(order.o_id, next.getIntExtra("o_id", 0));
    }
}
