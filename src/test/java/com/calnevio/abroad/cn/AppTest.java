package com.calnevio.abroad.cn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calnevio.abroad.cn.mine.SupplementEngActivity;
import com.calnevio.abroad.cn.net.NetworkManager;
import com.calnevio.abroad.cn.sharedPreferences.UserSharedPreferences;
import com.calnevio.abroad.stub.BackendServer;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against one BackendServer (the backend's stand-in) on 127.0.0.1,
 * which the app reaches through the api.base setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static BackendServer server;

    @Before
    public void startBackend() throws Exception {
        if (server == null) {
            server = new BackendServer(0);
        }
        System.setProperty("api.base", server.base());
        // the app keeps these in static singletons; each test starts logged out with none
        Field prefs = UserSharedPreferences.class.getDeclaredField("userSharedPreferences");
        prefs.setAccessible(true);
        prefs.set(null, null);
        UserSharedPreferences.getInstance(RuntimeEnvironment.getApplication()).setUserInfoBean(null);
        NetworkManager.getinstance().setToken("");
        SupplementEngActivity.list.clear();
    }

    /** Lets the main looper run until the condition holds (network answers arrive meanwhile). */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in 10 s");
    }

    /** Waits until the backend has answered every request made so far, then runs the looper. */
    protected static void settle() {
        int seen = -1;
        while (seen != server.answered.get()) {
            seen = server.answered.get();
            long end = System.currentTimeMillis() + 300;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    /** A registered user, logged in on the device as the login screens leave it. */
    protected static BackendServer.User login() {
        BackendServer.User user = new BackendServer.User();
        user.phone = "139" + String.format("%08d", Math.abs(UUID.randomUUID().hashCode()) % 100_000_000);
        user.pwd = "x";
        user.nickname = "用户" + user.phone.substring(7);
        server.users.put(user.phone, user);
        String token = UUID.randomUUID().toString();
        server.tokens.put(token, user);
        UserSharedPreferences prefs = UserSharedPreferences.getInstance(RuntimeEnvironment.getApplication());
        prefs.setIsLogin(true);
        prefs.setToken(token);
        NetworkManager.getinstance().setToken(token);
        return user;
    }

    /** An order of the user's, as order/add leaves it, for a school in the country. */
    protected static BackendServer.Order order(BackendServer.User user, int country, Integer... universities) {
        BackendServer.Order order = new BackendServer.Order();
        order.o_id = 5000 + server.orders.size();
        order.phone = user.phone;
        order.form = new JsonObject();
        order.form.addProperty("country_id", String.valueOf(country));
        order.universities.addAll(List.of(universities));
        order.status = universities.length > 0 ? 2 : 1;
        server.orders.put(order.o_id, order);
        return order;
    }

    /** Starts the screen for an order, as its callers do with the extra o_id, and lets it load. */
    protected static <T extends Activity> T open(Class<T> type, int o_id) {
        T activity = start(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("o_id", o_id));
        settle();
        return activity;
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The view of the activity's fragment of that type. */
    protected static View fragmentView(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type + " not attached");
    }

    /** Makes every request fail at the network level until the test ends. */
    protected static void cutNetwork() {
        System.setProperty("api.base", "http://127.0.0.1:1/");
    }

    /**
     * Starts the screen and closes it while the backend holds the user's replies back, then lets
     * them arrive, as when the user leaves before a slow network answers.
     */
    protected static void leaveBeforeTheReplies(BackendServer.User user, ActivityController<?> screen) {
        synchronized (user) {
            screen.setup();
            settle();
            screen.pause().stop().destroy();
        }
        settle();
    }

    /** Takes the activity through stop and start, as returning to it from another screen does. */
    protected static void restart(ActivityController<?> controller) {
        controller.pause().stop().restart().start().resume();
    }

    /** A finger drag over the view from y to y, then a second for the app's delayed reloads. */
    protected static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, fromY + (toY - fromY) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, toY, 0));
        elapse(1100);
    }

    /** Lets that much time pass on the main looper. */
    protected static void elapse(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps the row of a RecyclerView at that position. */
    protected static void tapRow(RecyclerView list, int position) {
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    protected static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
