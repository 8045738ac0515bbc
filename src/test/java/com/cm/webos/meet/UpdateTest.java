/*
 * Runs the app's update check and download against a local HTTP server and checks the dialogs,
 * toasts, saved file and install intent that result. The server answers each path from the files
 * map, so a test controls the config and the package by writing to that map. Every response sends
 * its first four bytes, then either the rest or, when stall is set, waits on the release latch
 * first. A test can therefore catch a download midway. Tests drive the activity on the main thread
 * and use waitFor to poll until the background work shows a result.
 */
package com.cm.webos.meet;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.table.VideoconferencingClient.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The update check and download against a small HTTP server on this machine. */
public class UpdateTest extends AppTest {
    private final byte[] apk = "new version of the meeting app".getBytes();
    /**
     * The server thread reads this map while the test thread writes to it, hence the concurrent
     * map.
     */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /**
     * This is counted down by cancelStopsTheDownload and by stop, so a stalled handler never waits
     * its full ten seconds.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    /**
     * This is volatile because the server's handler thread reads it after the test thread sets it.
     */
    private volatile boolean stall;
    private HttpServer server;
    private String base;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port. base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The leading slash is cut off, so a request for "/config" looks up the key "config".
            byte[] body = files.get(exchange.getRequestURI().getPath().substring(1));
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                // The full length is declared up front even though the body goes out in two
                // writes. Every body served must be at least four bytes long.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body, 0, 4);
                // The flush puts the first four bytes on the wire before any stall, so the
                // client's progress can pass zero while the rest is held back.
                out.flush();
                try {
                    if (stall) {
                        release.await(10, TimeUnit.SECONDS);
                    }
                    out.write(body, 4, body.length - 4);
                } catch (Exception ignored) {
                    // the client went away
                }
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // This runs only after base is set, because the tests pass base to checkForUpdate.
        start();
    }

    @After
    public void stop() {
        // Releasing the latch before stopping lets a stalled handler finish instead of blocking
        // until its timeout.
        release.countDown();
        server.stop(0);
    }

    @Test
    public void newerVersionShowsUpdateDialogThatCancelCloses() throws Exception {
        Dialog dialog = offer("1.2.3", md5(apk));
        assertTrue(text(dialog, R.id.newver).contains("1.2.3"));
        assertTrue(text(dialog, R.id.versize).contains("2MB"));
        assertTrue(text(dialog, R.id.verdesc).contains("fixes"));
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());

        // The same config is served again with bare LF line endings, to check that these parse as
        // well as CRLF.
        files.put("config", new String(config("1.2.4", md5(apk))).replace("\r\n", "\n").getBytes());
        activity.checkForUpdate(activity, base);
        // The cancelled dialog is still the latest until the second check opens a new one.
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.newver).contains("1.2.4"));
    }

    @Test
    public void notNewerShowsNothing() throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        files.put("config", config("0.9.0", md5(apk)));
        activity.checkForUpdate(activity, base);
        // With no dialog to wait for, this waits for the log line that marks the version
        // comparison as done. Pending main-thread work is then drained before the check that no
        // new dialog appeared.
        waitFor(() -> ShadowLog.getLogsForTag("meeting").stream().anyMatch(l -> l.msg.startsWith("versionCode:")));
        idle();
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void okDownloadsChecksMd5AndSignerAndInstalls() throws Exception {
        files.put("meet.apk", apk);
        signedBy("0a0b");
        // The upper-case checksum must still match the lower-case digest of the served file.
        offer("1.2.3", md5(apk).toUpperCase()).findViewById(R.id.btn_ok).performClick();
        // The progress dialog is already showing when the click returns, before any bytes arrive.
        assertTrue(activity.progressDialog.isShowing());
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        File saved = new File(Environment.getExternalStorageDirectory(), "ltable/meet.apk");
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        assertFalse(activity.progressDialog.isShowing());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is handed over as a content URI under the app's own authority, with read
        // permission granted.
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.table.VideoconferencingClient", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void wrongMd5OrSignerOrFailedDownloadToastsAndInstallsNothing() throws Exception {
        files.put("meet.apk", apk);
        signedBy("0a0b");
        offer("1.2.3", md5("other".getBytes())).findViewById(R.id.btn_ok).performClick();
        waitFor(() -> !activity.progressDialog.isShowing());
        // This advances the main looper clock by a second so that tasks posted with a delay, such
        // as the toast, get to run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(activity.getString(R.string.meet_apperror), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // The app stays signed by 0a0b, so a download read as signed by 0c0d must be refused.
        signedBy("0c0d");
        offer("1.2.3", md5(apk)).findViewById(R.id.btn_ok).performClick();
        waitFor(() -> !activity.progressDialog.isShowing());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(activity.getString(R.string.meet_apperror), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // Without the file the server answers 404, which the client logs as an error.
        files.remove("meet.apk");
        offer("1.2.3", md5(apk)).findViewById(R.id.btn_ok).performClick();
        waitFor(() -> ShadowLog.getLogsForTag("meeting").stream().anyMatch(l -> l.msg.startsWith("error msg:")));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(activity.getString(R.string.meet_apperror), ShadowToast.getTextOfLatestToast());
        // Getting the next started activity removes it from the queue. A null here means none of
        // the three cases started an install.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cancelStopsTheDownload() throws Exception {
        files.put("meet.apk", apk);
        Dialog dialog = offer("1.2.3", md5(apk));
        // stall is set only after the config is fetched, so just the package download is held
        // back.
        stall = true;
        dialog.findViewById(R.id.btn_ok).performClick();
        // A progress above zero shows the first four bytes arrived and the handler is now waiting.
        waitFor(() -> activity.progressDialog.getProgress() > 0);
        activity.progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // After cancelling, the handler is released so it tries to write the rest to a connection
        // the client has dropped.
        release.countDown();
        Thread.sleep(300);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
        // Only the four bytes sent before the stall can have been saved, so the file is shorter
        // than the package.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "ltable/meet.apk").length() < apk.length);
    }

    /**
     * Serves a config with the given version and checksum, runs the check and returns the first
     * dialog that differs from the one latest before the call.
     */
    private Dialog offer(String version, String md5) throws Exception {
        files.put("config", config(version, md5));
        Dialog before = ShadowDialog.getLatestDialog();
        activity.checkForUpdate(activity, base);
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    /** The app is signed by 0a0b; the package manager reads the downloaded file as signed by the given key. */
    private void signedBy(String key) {
        // The installed app is given signer 0a0b. setPackageArchiveInfo then fakes the signer read
        // from the exact path the download is saved to.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new Signature[]{new Signature("0a0b")};
        PackageInfo download = new PackageInfo();
        download.signatures = new Signature[]{new Signature(key)};
        shadowOf(activity.getPackageManager()).setPackageArchiveInfo(
                new File(Environment.getExternalStorageDirectory(), "ltable/meet.apk").getPath(), download);
    }

    private static byte[] config(String version, String md5) {
        return ("appVer=" + version + "\r\nappFile=meet.apk\r\nappMD5=" + md5 + "\r\nappSize=2MB\r\nappDesc=fixes\r\n").getBytes();
    }

    private static String md5(byte[] data) throws Exception {
        // BigInteger with signum 1 reads the digest as positive. %032x restores leading zeros, so
        // a digest starting with byte 0x0f still gives 32 hex digits.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Polls up to 500 times, 20 ms apart, which is about ten seconds plus idling time. Each round
     * idles the main looper so callbacks posted by background threads run before the condition is
     * tested.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
