/*
 * Checks the customer-service chat. The home screen's img_kefu button starts CodeLoginActivity
 * when nobody is logged in and InstantActivity after login(). InstantActivity lists the user's
 * conversation from the server and marks it read. A typed message is stored on the server and
 * appended to the same list.
 */
package com.calnevio.abroad.cn.mine;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calnevio.abroad.cn.AppTest;
import com.calnevio.abroad.cn.R;
import com.calnevio.abroad.cn.adapter.BaseRecyclerAdapter;
import com.calnevio.abroad.cn.bean.MessageBean;
import com.calnevio.abroad.cn.fragment.HomeFragment;
import com.calnevio.abroad.cn.home.HomeActivity;
import com.calnevio.abroad.cn.ui.CodeLoginActivity;
import com.calnevio.abroad.stub.BackendServer;

import org.junit.Test;

public class InstantTest extends AppTest {

    @Test
    public void theConversationIsShownAndATypedMessageJoinsIt() {
        HomeActivity home = start(HomeActivity.class);
        View kefu = fragmentView(home, HomeFragment.class).findViewById(R.id.img_kefu);
        // The same kefu view is clicked again after login() without reloading the fragment.
        kefu.performClick();
        assertEquals(CodeLoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        BackendServer.User user = login();
        BackendServer.Message hello = new BackendServer.Message();
        hello.um_id = "h1";
        hello.title = "您好，请问有什么可以帮您？";
        // The seeded message uses type 2; the user's own message is checked below as type 1.
        hello.type = 2;
        user.chat.add(hello);
        kefu.performClick();
        assertEquals(InstantActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        InstantActivity activity = start(InstantActivity.class);
        settle();
        @SuppressWarnings("unchecked")
        BaseRecyclerAdapter<MessageBean.Data> messages =
                (BaseRecyclerAdapter<MessageBean.Data>) ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter();
        assertEquals(1, messages.getCount());
        assertEquals(hello.title, messages.getItem(0).getTitle());
        // Opening the chat sets is_read to 1 on the server's copy of the message.
        assertEquals(1, hello.is_read);

        // Sending with an empty field only shows 请输入内容！; nothing is sent.
        click(activity, R.id.btn_send);
        assertEquals("请输入内容！", toast());
        type(activity, R.id.ed_content, "英国硕士申请需要什么材料？");
        click(activity, R.id.btn_send);
        settle();
        // The adapter was fetched before sending, so the new row is added to that same adapter
        // instance.
        assertEquals(2, user.chat.size());
        assertEquals(2, messages.getCount());
        assertEquals("英国硕士申请需要什么材料？", messages.getItem(1).getTitle());
        assertEquals(1, messages.getItem(1).getType());
    }
}
