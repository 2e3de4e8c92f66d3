package net.nordazo.tourism;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import net.nordazo.tourism.utils.Common;
import net.nordazo.tourism.utils.MyOkhttpClient;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the API server stand-in for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(new File("stubs/server/data"));
        Common.apiUri = "http://127.0.0.1:" + server.start(0);
        Common.imgUri = Common.apiUri + "/";
        Common.u_id = Common.pwd = Common.role_id = Common.phone = Common.address = "";
        Common.lat = Common.lng = 0;
        // A fresh bus: activities and fragments of earlier tests stay registered on the default one.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs member 1 (role 2) or 2 in, as LoginActivity stores it. */
    protected static void login(String id, String roleId) {
        app().getSharedPreferences("Tourism", Context.MODE_PRIVATE).edit().putString("u_id", id)
                .putString("password", "123456").putString("role_id", roleId).putString("phone", "1380000000" + id).commit();
        Common.u_id = id;
        Common.pwd = "123456";
        Common.role_id = roleId;
    }

    /** Idles the main looper until the condition holds (the server answers on OkHttp's threads). */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until every API call has ended and its answer was handled. */
    protected static void settle() {
        await(() -> MyOkhttpClient.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        await(() -> true);
    }

    /** Waits for a toast with the text; the next call needs a new toast. */
    protected static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static Intent next() {
        return shadowOf((android.app.Application) app()).getNextStartedActivity();
    }
}
