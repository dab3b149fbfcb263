package com.minezo.miaojue;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minezo.miaojue.RxHttp.util.AppPreferencesHelper;
import com.minezo.miaojue.RxHttp.util.ToastUtils;
import com.minezo.miaojue.utils.AppHelp;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;
import stubserver.State;

/** Starts the stand-in server once, points the app at it, and drives screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static ApiServer server;
    private static int phones;
    protected Application app;

    @Before
    public void setUpApp() throws Exception {
        if (server == null) {
            server = new ApiServer(Paths.get("stubs/server/seed.json"));
            server.start(0);
        }
        // each Robolectric sandbox (one per graphics mode) has its own server: point the app at this one
        serverBack();
        app = RuntimeEnvironment.getApplication();
        // statics that outlive one test's application
        AppPreferencesHelper.instance = null;
        AppHelp.getInstance().clearAllRecord();
        ToastUtils.context = app;
        Field toast = ToastUtils.class.getDeclaredField("sToast");
        toast.setAccessible(true);
        toast.set(null, null);
        // FileProvider keeps its roots from the first test's storage directories
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    protected static void serverBack() {
        System.setProperty("miaojue.api.url", "http://127.0.0.1:" + server.port() + "/api/index.php/");
    }

    /** Points the app at a port nothing listens on, until serverBack() or the next test; returns its host:port. */
    protected static String serverAway() throws IOException {
        try (ServerSocket closed = new ServerSocket(0)) {
            String away = "127.0.0.1:" + closed.getLocalPort();
            System.setProperty("miaojue.api.url", "http://" + away + "/api/index.php/");
            return away;
        }
    }

    /** A phone number no other test has used. */
    protected static String newPhone() {
        return String.format("139%04d%04d", (int) (ProcessHandle.current().pid() % 10000), ++phones);
    }

    /** A user made on the server (invited by the seed user), logged in on this device. */
    protected State.User loggedInUser() {
        State state = server.state();
        State.User user;
        synchronized (state) {
            user = state.addUser(newPhone(), "123456", "654321", state.userByPhone("13800000000"));
            AppPreferencesHelper.getInstance().putToken(state.login(user));
        }
        AppPreferencesHelper.getInstance().putUserId(user.id);
        return user;
    }

    /** Runs the main looper in small steps, letting server answers arrive, until cond holds. */
    protected static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(10);
        }
    }

    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    protected static void settle() {
        for (int i = 0; i < 50; i++) idle(10);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until from (or the application) starts an activity of the class, and starts it. */
    protected <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i = from != null ? shadowOf(from).getNextStartedActivity() : null;
            if (i == null) i = shadowOf(app).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            return found[0] != null;
        });
        return Robolectric.buildActivity(cls, found[0]).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static Dialog dialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        idle(500);
        return ShadowDialog.getLatestDialog();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The items of a BaseQuickAdapter list. */
    @SuppressWarnings("unchecked")
    protected static <T> List<T> data(RecyclerView rv) {
        return ((BaseQuickAdapter<T, ?>) rv.getAdapter()).getData();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(View v) {
        assertNotNull(v);
        assertTrue(v.performClick());
    }
}
