/*
 * Walks one logged-in user from the Mine tab through the settings screen and the nickname editor.
 * It checks three things: a blank nickname is refused with a toast; a saved nickname reaches the
 * server's user record and, after the home activity restarts, the Mine tab; and logging out clears
 * the stored login flag and token and brings back the greeting and the login entry. The steps
 * share the user from login(), the home controller and the views looked up once from it, so each
 * check relies on the state the earlier steps left.
 */
package com.calnevio.abroad.cn.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.calnevio.abroad.cn.AppTest;
import com.calnevio.abroad.cn.R;
import com.calnevio.abroad.cn.fragment.MineFragMent;
import com.calnevio.abroad.cn.home.HomeActivity;
import com.calnevio.abroad.cn.sharedPreferences.UserSharedPreferences;
import com.calnevio.abroad.stub.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class SettingTest extends AppTest {

    @Test
    public void nicknameIsChangedOnTheServerAndLogoutShowsTheGreeting() {
        BackendServer.User user = login();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        click(home.get(), R.id.tv_tab_mine);
        View mine = fragmentView(home.get(), MineFragMent.class);
        TextView name = mine.findViewById(R.id.tv_name);
        // Waiting instead of asserting at once lets the name label catch up with the server's
        // nickname before the hidden login entry is checked.
        await(() -> user.nickname.contentEquals(name.getText()));
        assertEquals(View.GONE, mine.findViewById(R.id.tv_login).getVisibility());

        mine.findViewById(R.id.rl_setting).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted(home.get()).getComponent().getClassName());
        SettingActivity setting = start(SettingActivity.class);
        assertEquals(user.nickname, ((TextView) setting.findViewById(R.id.tv_nickname)).getText().toString());
        click(setting, R.id.rl_nickname);
        assertEquals(NickNameActivity.class.getName(), nextStarted(setting).getComponent().getClassName());

        NickNameActivity nick = start(NickNameActivity.class);
        // A single space is typed to show that whitespace alone counts as an empty nickname and
        // gets the same refusal toast.
        type(nick, R.id.ed_name, " ");
        click(nick, R.id.btn_save);
        assertEquals("昵称不能为空！", toast());
        type(nick, R.id.ed_name, "小明");
        click(nick, R.id.btn_save);
        await(nick::isFinishing);
        assertEquals("小明", user.nickname);
        // The name view found before restart(home) is read again here, so the test relies on the
        // Mine fragment keeping that view across the restart.
        restart(home);
        await(() -> "小明".contentEquals(name.getText()));

        // Logout is tapped on the settings screen started earlier, which is still alive after the
        // nickname editor finished.
        click(setting, R.id.btn_logout);
        assertTrue(setting.isFinishing());
        UserSharedPreferences prefs = UserSharedPreferences.getInstance(RuntimeEnvironment.getApplication());
        assertFalse(prefs.getSLogin());
        assertEquals("", prefs.getToken());
        restart(home);
        assertEquals("Hi~ 欢迎来到留学办APP", name.getText().toString());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_login).getVisibility());
    }
}
