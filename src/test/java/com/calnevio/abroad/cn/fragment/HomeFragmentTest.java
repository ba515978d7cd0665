/*
 * Checks HomeActivity's home tab against BackendServer: the country spinner and its university
 * list, the banner, pull-to-refresh and paging at the list's end, the hot-majors tab and the
 * unread badges. Each test but the last starts through home(), which waits for the three countries
 * and then for the backend to go quiet, so that the first list is loaded. Refreshing and paging
 * are driven by drag on refreshLayout: down from the top refreshes, and up at the last row loads
 * the next page. settle waits for the replies each time.
 */
package com.calnevio.abroad.cn.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calnevio.abroad.cn.AppTest;
import com.calnevio.abroad.cn.ImageSlideshow;
import com.calnevio.abroad.cn.R;
import com.calnevio.abroad.cn.adapter.BaseRecyclerAdapter;
import com.calnevio.abroad.cn.apply.ApplyResultActivity;
import com.calnevio.abroad.cn.bean.MajorBean;
import com.calnevio.abroad.cn.bean.UniversityBean;
import com.calnevio.abroad.cn.home.HomeActivity;
import com.calnevio.abroad.cn.home.ProfessionalActivity;
import com.google.android.material.tabs.TabLayout;
import com.calnevio.abroad.stub.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class HomeFragmentTest extends AppTest {

    /**
     * The cast is unchecked; a wrong T only fails where an element is used.
     */
    @SuppressWarnings("unchecked")
    private static <T> BaseRecyclerAdapter<T> adapter(RecyclerView list) {
        return (BaseRecyclerAdapter<T>) list.getAdapter();
    }

    private static HomeActivity home() {
        HomeActivity activity = start(HomeActivity.class);
        Spinner spinner = activity.findViewById(R.id.spinner1);
        // Spinner entries arrive before the selected country's universities, so settle waits for
        // that second load too.
        await(() -> spinner.getCount() == 3);
        settle();
        return activity;
    }

    @Test
    public void listsTheCountriesAndTheSelectedCountrysUniversities() {
        HomeActivity activity = home();
        Spinner spinner = activity.findViewById(R.id.spinner1);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals("澳大利亚", spinner.getItemAtPosition(0));
        // The country selected at start is at position 1, not the first entry.
        assertEquals("英国", spinner.getSelectedItem());
        assertEquals("英国", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        BaseRecyclerAdapter<UniversityBean.Data> adapter = adapter(list);
        assertEquals(10, adapter.getCount());
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each address begins with the country's name, followed by a space.
            assertEquals("英国", adapter.getItem(i).getAddress().split(" ")[0]);
        }
        assertEquals("牛津大学", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void bannerHasOnePagePerServedBanner() {
        HomeActivity activity = home();
        ImageSlideshow slideshow = activity.findViewById(R.id.is_gallery);
        assertEquals(3, ((ViewPager) slideshow.getChildAt(0)).getAdapter().getCount());
    }

    @Test
    public void aPickedCountryIsListedRefreshedAndPagedToItsEnd() {
        HomeActivity activity = home();
        Spinner spinner = activity.findViewById(R.id.spinner1);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        View refresh = activity.findViewById(R.id.refreshLayout);

        // Choosing position 0 reloads the list for that country, which has 3 universities.
        spinner.setSelection(0);
        settle();
        assertEquals("澳大利亚", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        assertEquals(3, adapter(list).getCount());
        assertEquals("墨尔本大学", this.<UniversityBean.Data>adapter(list).getItem(0).getName());

        spinner.setSelection(1);
        settle();
        assertEquals(10, adapter(list).getCount());
        // Comparing the answer count shows that the downward drag really reached the server. The
        // count staying at 10 shows that a refresh replaces the first page instead of appending to
        // it.
        int answered = server.answered.get();
        drag(refresh, 100, 400);
        settle();
        assertTrue(server.answered.get() > answered);
        assertEquals(10, adapter(list).getCount());

        // Scrolling to row 9, the last of 10, puts the list at its end, so the upward drag loads a
        // page: 10 + 2 = 12, with the new last item at index 11. A further drag adds nothing once
        // the data runs out.
        list.scrollToPosition(9);
        settle();
        drag(refresh, 400, 100);
        settle();
        assertEquals(12, adapter(list).getCount());
        assertEquals("杜伦大学", this.<UniversityBean.Data>adapter(list).getItem(11).getName());
        drag(refresh, 400, 100);
        settle();
        assertEquals(12, adapter(list).getCount());
    }

    @Test
    public void aFailedRefreshOrPageIsAskedForAgain() {
        HomeActivity activity = home();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        View refresh = activity.findViewById(R.id.refreshLayout);
        // A refresh that fails while the network is cut must not block the next one: once api.base
        // points back at the server, a second drag gets answers.
        cutNetwork();
        drag(refresh, 100, 400);
        settle();
        System.setProperty("api.base", server.base());
        int answered = server.answered.get();
        drag(refresh, 100, 400);
        settle();
        assertTrue(server.answered.get() > answered);

        list.scrollToPosition(9);
        settle();
        // The same holds for paging: after a failed page load, the retry still reaches 12 rows.
        cutNetwork();
        drag(refresh, 400, 100);
        settle();
        System.setProperty("api.base", server.base());
        drag(refresh, 400, 100);
        settle();
        assertEquals(12, adapter(list).getCount());
    }

    @Test
    public void hotMajorsArePagedAndOpenTheirDetails() {
        HomeActivity activity = home();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // Tab 1 swaps the list to majors and hides the country spinner; majors page from 10 to 12
        // the same way universities do.
        tabs.getTabAt(1).select();
        settle();
        BaseRecyclerAdapter<MajorBean.Data> majors = adapter(list);
        assertEquals(10, majors.getCount());
        assertEquals("会计学", majors.getItem(0).getName());
        assertEquals(View.GONE, activity.findViewById(R.id.spinner1).getVisibility());

        list.scrollToPosition(9);
        settle();
        drag(activity.findViewById(R.id.refreshLayout), 400, 100);
        settle();
        assertEquals(12, majors.getCount());

        list.scrollToPosition(0);
        settle();
        tapRow(list, 0);
        Intent intent = nextStarted(activity);
        assertEquals(ProfessionalActivity.class.getName(), intent.getComponent().getClassName());
        // Tapping the first major opens its detail screen with that major's id, 1, in m_id.
        assertEquals(1, intent.getIntExtra("m_id", 0));
    }

    @Test
    public void unreadBadgesShowTheServersCounts() {
        BackendServer.User user = login();
        // One unread chat reply plus two unread notifications: the home tab's badge shows 1 and
        // the mine tab's shows 2.
        BackendServer.Message reply = new BackendServer.Message();
        reply.um_id = "r1";
        reply.title = "您好";
        reply.type = 2;
        user.chat.add(reply);
        server.notify(user, "一", 0);
        server.notify(user, "二", 0);

        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
        View homeTab = fragmentView(home.get(), HomeFragment.class);
        View mineTab = fragmentView(home.get(), MineFragMent.class);
        assertEquals(View.VISIBLE, homeTab.findViewById(R.id.rl_num).getVisibility());
        assertEquals("1", ((TextView) homeTab.findViewById(R.id.tv_num)).getText().toString());
        assertEquals(View.VISIBLE, mineTab.findViewById(R.id.rl_num).getVisibility());
        assertEquals("2", ((TextView) mineTab.findViewById(R.id.tv_num)).getText().toString());
        // ApplyResultActivity started without an o_id still shows the unread chat count.
        ApplyResultActivity apply = start(ApplyResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApplyResultActivity.class));
        settle();
        assertEquals("1", ((TextView) apply.findViewById(R.id.tv_ke_num)).getText().toString());
        assertEquals(View.VISIBLE, apply.findViewById(R.id.rl_num).getVisibility());

        // Marking everything read on the server and then restarting HomeActivity hides both
        // badges, because they are fetched again on restart.
        reply.is_read = 1;
        for (BackendServer.Message message : user.messages) {
            message.is_read = 1;
        }
        restart(home);
        settle();
        assertEquals(View.GONE, homeTab.findViewById(R.id.rl_num).getVisibility());
        assertEquals(View.GONE, mineTab.findViewById(R.id.rl_num).getVisibility());
    }
}
