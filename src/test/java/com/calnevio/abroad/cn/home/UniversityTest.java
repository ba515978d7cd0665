/*
 * Exercises the university and programme screens against the test's BackendServer. It covers the
 * university search with its history chips, the details screen with its intro and programme tabs,
 * and collecting with and without a login. It also covers the programme search, the major details
 * screen and the paged list of universities offering a major. Shared helpers read view text,
 * collect the history chips and run a search by typing, clicking and calling settle().
 */
package com.calnevio.abroad.cn.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calnevio.abroad.cn.AppTest;
import com.calnevio.abroad.cn.ImageSlideshow;
import com.calnevio.abroad.cn.R;
import com.calnevio.abroad.cn.WarpLinearLayout;
import com.calnevio.abroad.cn.adapter.BaseRecyclerAdapter;
import com.calnevio.abroad.cn.bean.MajorDetailUniversityBean;
import com.calnevio.abroad.cn.bean.UniversityBean;
import com.calnevio.abroad.cn.mine.MyCollectActivity;
import com.calnevio.abroad.cn.search.SearchActivity;
import com.calnevio.abroad.cn.ui.CodeLoginActivity;
import com.calnevio.abroad.stub.BackendServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class UniversityTest extends AppTest {

    /**
     * Puts a single int extra under the given key, so each details screen loads the record with
     * that id before any assertion reads it.
     */
    private static <T extends Activity> T open(Class<T> type, String key, int id) {
        T activity = start(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, id));
        settle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Reads each child of the history layout as a TextView in child order, so the list matches the
     * order the terms were recorded.
     */
    private static List<String> chips(Activity activity) {
        WarpLinearLayout chips = activity.findViewById(R.id.warpLinearLayout);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < chips.getChildCount(); i++) {
            out.add(((TextView) chips.getChildAt(i)).getText().toString());
        }
        return out;
    }

    private static void search(Activity activity, String term) {
        type(activity, R.id.edit_search, term);
        click(activity, R.id.tv_search);
        settle();
    }

    /**
     * The cast is unchecked: the caller's T decides the element type, and a wrong choice only
     * fails where an item is used.
     */
    @SuppressWarnings("unchecked")
    private static <T> BaseRecyclerAdapter<T> adapter(Activity activity) {
        return (BaseRecyclerAdapter<T>) ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter();
    }

    @Test
    public void searchListsMatchesOfEveryCountryAndKeepsAHistory() {
        SearchActivity activity = start(SearchActivity.class);
        search(activity, "理工");
        BaseRecyclerAdapter<UniversityBean.Data> results = adapter(activity);
        // "理工" matches two universities from different countries, listed in this order.
        assertEquals(2, results.getCount());
        assertEquals("帝国理工学院", results.getItem(0).getName());
        assertEquals("麻省理工学院", results.getItem(1).getName());
        search(activity, "  ");
        search(activity, "墨尔本");
        assertEquals(List.of("理工", "墨尔本"), chips(activity));
        // A freshly started SearchActivity shows the same chips, so the history outlives the
        // activity; the blank search above added none.
        assertEquals(List.of("理工", "墨尔本"), chips(start(SearchActivity.class)));

        // Tapping a result row opens AcademyDetailsActivity with that university's id under u_id.
        tapRow(activity.findViewById(R.id.recyclerView), 0);
        Intent intent = nextStarted(activity);
        assertEquals(AcademyDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("u_id", 0));

        // tv_delete empties the history, and the next search starts a new one.
        click(activity, R.id.tv_delete);
        assertTrue(chips(activity).isEmpty());
        search(activity, "悉尼");
        assertEquals(List.of("悉尼"), chips(activity));
    }

    @Test
    public void detailsShowTheHeaderAndTheIntroTab() {
        AcademyDetailsActivity activity = open(AcademyDetailsActivity.class, "u_id", 4);
        assertEquals("牛津大学", text(activity, R.id.tv_name));
        assertEquals("University of Oxford", text(activity, R.id.tv_en_name));
        assertEquals("英国 牛津", text(activity, R.id.tv_address));
        // The QS rank is shown as a bare number.
        assertEquals("3", text(activity, R.id.tv_qs));
        assertFalse(text(activity, R.id.tv_web).isEmpty());
        View intro = fragmentView(activity, AcademyFragment.class);
        assertEquals("文科、理科、商科", text(intro, R.id.tv_good_major));
        assertEquals("公立", text(intro, R.id.tv_nature));
        assertEquals("1096", text(intro, R.id.tv_age));
        // Only the prefix of the fee is checked, leaving the amount's format open.
        assertTrue(text(intro, R.id.tv_tuition_fee).startsWith(">=¥"));
        ImageSlideshow pictures = intro.findViewById(R.id.is_gallery);
        // The slideshow's first child is its ViewPager, whose adapter holds the two gallery
        // pictures of this university.
        assertEquals(2, ((ViewPager) pictures.getChildAt(0)).getAdapter().getCount());
    }

    @Test
    public void collectingNeedsALoginAndChangesTheServersCollection() {
        // Without a login, the collect button starts CodeLoginActivity instead of collecting.
        AcademyDetailsActivity anonymous = open(AcademyDetailsActivity.class, "u_id", 5);
        click(anonymous, R.id.img_s);
        assertEquals(CodeLoginActivity.class.getName(), nextStarted(anonymous).getComponent().getClassName());

        BackendServer.User user = login();
        AcademyDetailsActivity activity = open(AcademyDetailsActivity.class, "u_id", 5);
        click(activity, R.id.img_s);
        // The collect request completes asynchronously, so the test waits for the success toast
        // before reading the server's list.
        await(() -> "收藏成功！".equals(toast()));
        assertEquals(List.of(5), user.collect);
        MyCollectActivity collect = start(MyCollectActivity.class);
        settle();
        assertEquals("剑桥大学", UniversityTest.<UniversityBean.Data>adapter(collect).getItem(0).getName());

        // A second click on the same button removes the university again.
        click(activity, R.id.img_s);
        await(() -> "取消收藏成功！".equals(toast()));
        assertTrue(user.collect.isEmpty());

        // An id the server does not know (999) must leave the collection untouched.
        AcademyDetailsActivity unknown = open(AcademyDetailsActivity.class, "u_id", 999);
        click(unknown, R.id.img_s);
        settle();
        assertTrue(user.collect.isEmpty());
    }

    @Test
    public void programmesAreGroupedAndSearchedWithAHistory() {
        AcademyDetailsActivity activity = open(AcademyDetailsActivity.class, "u_id", 4);
        // linear_p switches to the programmes tab.
        click(activity, R.id.linear_p);
        settle();
        View programmes = fragmentView(activity, AcademyPerFragment.class);
        ExpandableListAdapter groups = ((ExpandableListView) programmes.findViewById(R.id.expand_listView)).getExpandableListAdapter();
        // The programmes arrive in three groups, the first holding one programme.
        assertEquals(3, groups.getGroupCount());
        assertEquals(1, groups.getChildrenCount(0));
        click(activity, R.id.liear_school);
        settle();
        View intro = fragmentView(activity, AcademyFragment.class);
        assertEquals("文科、理科、商科", text(intro, R.id.tv_good_major));
        // Returning to the intro tab sets the programmes view to GONE.
        assertEquals(View.GONE, programmes.getVisibility());
        click(activity, R.id.linear_p);
        settle();
        // Clicking the search field starts another screen. Its intent carries u_id 4 and is reused
        // below to start MajorSearchActivity.
        click(activity, R.id.edit_search);
        Intent intent = nextStarted(activity);
        assertEquals(4, intent.getIntExtra("u_id", 0));

        MajorSearchActivity search = start(MajorSearchActivity.class, intent);
        // An empty term adds no chip.
        search(search, "");
        assertTrue(chips(search).isEmpty());
        search(search, "学");
        ExpandableListAdapter found = ((ExpandableListView) search.findViewById(R.id.expand_listView)).getExpandableListAdapter();
        // Groups are MajorSearchBean.Data; for "学" the first group is 文科.
        assertEquals("文科", ((com.calnevio.abroad.cn.bean.MajorSearchBean.Data) found.getGroup(0)).getName());
        search(search, "金融");
        assertEquals(List.of("学", "金融"), chips(search));
        click(search, R.id.tv_delete);
        search(search, "物理");
        assertEquals(List.of("物理"), chips(search));
        found = ((ExpandableListView) search.findViewById(R.id.expand_listView)).getExpandableListAdapter();
        // After clearing, "物理" yields one group with one programme, and "天文" below yields none.
        assertEquals(1, found.getGroupCount());
        assertEquals(1, found.getChildrenCount(0));
        search(search, "天文");
        found = ((ExpandableListView) search.findViewById(R.id.expand_listView)).getExpandableListAdapter();
        assertEquals(0, found.getGroupCount());
    }

    @Test
    public void majorDetailsAndTheUniversitiesThatOfferIt() {
        // m_id 1 loads 会计学 with its English name, subject, intro and job text.
        ProfessionalActivity major = open(ProfessionalActivity.class, "m_id", 1);
        assertEquals("会计学", text(major, R.id.name));
        assertEquals("Accounting", text(major, R.id.en_name));
        assertEquals("商科", text(major, R.id.subject_name));
        assertTrue(text(major, R.id.intro).contains("会计学"));
        assertFalse(text(major, R.id.job).isEmpty());
        // Like collecting, btn_about needs a login.
        click(major, R.id.btn_about);
        assertEquals(CodeLoginActivity.class.getName(), nextStarted(major).getComponent().getClassName());

        login();
        click(major, R.id.btn_about);
        Intent intent = nextStarted(major);
        assertEquals("会计学", intent.getStringExtra("name"));
        ProfessionalAboutActivity about = start(ProfessionalAboutActivity.class, intent);
        // Time is advanced 1100 ms before settling; the first page is read only after that.
        elapse(1100);
        settle();
        BaseRecyclerAdapter<MajorDetailUniversityBean.Data> list = adapter(about);
        // The first page holds 10 universities.
        assertEquals(10, list.getCount());
        RecyclerView rows = about.findViewById(R.id.recyclerView);
        rows.scrollToPosition(9);
        settle();
        // An upward drag (from y 400 to y 100) at the last row loads the next page, which adds one
        // more entry: 10 becomes 11.
        drag(about.findViewById(R.id.refreshLayout), 400, 100);
        settle();
        assertEquals(11, list.getCount());
        rows.scrollToPosition(0);
        settle();
        tapRow(rows, 0);
        Intent details = nextStarted(about);
        assertEquals(AcademyDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1, details.getIntExtra("u_id", 0));
        // One tap started exactly one activity.
        assertNull(nextStarted(about));
    }

    @Test
    public void universitiesOfAMajorThatFailToLoadCanBePulledAgain() {
        // With the network cut, the first load fails with the 获取数据失败！ toast.
        cutNetwork();
        ProfessionalAboutActivity about = start(ProfessionalAboutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProfessionalAboutActivity.class).putExtra("m_id", 1));
        elapse(1100);
        await(() -> "获取数据失败！".equals(toast()));
        settle();
        // Setting api.base back to the server's address lets the pull-down drag (from y 100 to y
        // 400) reload the first page.
        System.setProperty("api.base", server.base());
        drag(about.findViewById(R.id.refreshLayout), 100, 400);
        settle();
        assertEquals(10, adapter(about).getCount());
    }
}
