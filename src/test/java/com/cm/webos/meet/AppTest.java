/*
 * Base for the app tests: each test first gets cleared static state. start then launches
 * MainActivity, removes the queued update message and simulates the page starting to load. js
 * calls the page's webjs bridge on a separate thread, and idle runs whatever that call posted to
 * the main looper, so tests alternate js and idle calls.
 */
package com.cm.webos.meet;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.webkit.WebView;

import com.cm.webos.meet.db.DatabaseManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.FutureTask;

/** Starts MainActivity the way Robolectric, the app's host, starts it, and plays the page's part through `webjs`. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected WebView webView;

    @Before
    public void clearProcessState() throws Exception {
        // one process per test: the app's static state would otherwise outlive Robolectric's reset
        Field helper = DatabaseManager.class.getDeclaredField("openHelper");
        helper.setAccessible(true);
        // The old helper is closed before the fields are nulled, because nulling first would lose
        // the only reference to it and leave the database open.
        if (helper.get(null) != null) {
            ((SQLiteOpenHelper) helper.get(null)).close();
        }
        for (String name : new String[]{"instance", "daoMaster", "daoSession", "openHelper"}) {
            setStatic(DatabaseManager.class, name, null);
        }
        // Resets the back-press arming so a press from an earlier test can't count as the second
        // press in this one.
        setStatic(MainActivity.class, "exitPending", false);
    }

    protected MainActivity start(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        // the 5 s update check would reach the hosts the code names; update tests call it themselves
        activity.handler.removeMessages(5);
        webView = MainActivity.webView;
        // the renderer starts the page that the activity loads
        shadowOf(webView).getWebViewClient().onPageStarted(webView, shadowOf(webView).getLastLoadedUrl(), null);
        idle();
        return activity;
    }

    protected MainActivity start() {
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** A call of the page through the `webjs` interface, made as on a phone: on the page's own thread. */
    protected Object js(String name, Object... args) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("webjs");
        for (Method method : bridge.getClass().getMethods()) {
            // Matches by name and argument count only and takes the first match. The arguments are
            // boxed, and the reflective invoke unboxes them into int parameters.
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                FutureTask<Object> call = new FutureTask<>(() -> method.invoke(bridge, args));
                new Thread(call, "JavaBridge").start();
                // Blocks the test thread, which is also the main looper thread, so anything the
                // bridge posts there waits for a later idle. An exception thrown by the method
                // comes back as an ExecutionException wrapping an InvocationTargetException.
                return call.get();
            }
        }
        throw new NoSuchMethodException(name);
    }

    protected static void idle() {
        // Runs every task that is due on the main looper at the current fake time.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
