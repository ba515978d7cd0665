/*
 * Drives HomeActivity through its tabs and checks, after each click, which fragment is actually on
 * screen. It also checks that the home tab starts selected and that tv_login is visible on the
 * mine tab.
 */
package com.calnevio.abroad.cn.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.calnevio.abroad.cn.AppTest;
import com.calnevio.abroad.cn.R;
import com.calnevio.abroad.cn.fragment.ApplyFragment;
import com.calnevio.abroad.cn.fragment.HomeFragment;
import com.calnevio.abroad.cn.fragment.MineFragMent;

import org.junit.Test;

public class HomeActivityTest extends AppTest {

    /**
     * Returns the state of the first attached fragment of the given type. It counts as shown only
     * when it is not hidden and its view is shown. A type that was never added fails the test
     * instead of returning false.
     */
    private static boolean shown(HomeActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return !fragment.isHidden() && fragment.getView().isShown();
            }
        }
        throw new AssertionError(type + " not attached");
    }

    @Test
    public void startsOnTheHomeTabAndEachTabShowsItsFragment() {
        HomeActivity activity = start(HomeActivity.class);
        assertTrue(shown(activity, HomeFragment.class));
        assertTrue(activity.findViewById(R.id.tv_tab_home).isSelected());

        click(activity, R.id.tv_tab_apply);
        assertTrue(shown(activity, ApplyFragment.class));
        // HomeFragment must still be attached but hidden here; if switching tabs removed it,
        // shown() would throw instead of returning false.
        assertFalse(shown(activity, HomeFragment.class));

        click(activity, R.id.tv_tab_mine);
        assertTrue(shown(activity, MineFragMent.class));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_login).getVisibility());

        click(activity, R.id.tv_tab_home);
        assertTrue(shown(activity, HomeFragment.class));
        assertFalse(shown(activity, MineFragMent.class));
    }
}
