/*
 * Exercises the webjs bridge and MainActivity's WebView and activity hooks. These include the
 * input dialogs and the text they send back through updateText, key and touch injection, exiting,
 * logging, dialogs surviving rotation, and the WebView's URL, SSL, permission and download rules.
 * Bridge calls go through js and are followed by idle, because the dialogs and page loads they
 * cause are posted to the main looper. RecordedInput replaces the input manager for this class so
 * that injected touches can be read back.
 */
package com.cm.webos.meet;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.table.VideoconferencingClient.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@Config(shadows = RecordedInput.class)
public class BridgeTest extends AppTest {

    @Test
    public void accountDialogListsSavedAccountsAndSendsTheChosenOne() throws Exception {
        start();
        // Two saved type-1 accounts, so the dialog's list has two rows and position 1 is the
        // second account.
        js("setInput", 1, "a@corp.example", "pw");
        js("setInput", 1, "b@corp.example", "pw2");
        js("showInput", 1, "");
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.list1);
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        assertEquals("b@corp.example", field(dialog).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // OK sends the chosen text to the page as a javascript: URL, which becomes the last loaded
        // URL.
        assertEquals("javascript:updateText(1,'b@corp.example')", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void trailingAtCompletesOnlyForTypeOneAndQuotesArriveEscaped() throws Exception {
        start();
        js("showInput", 1, "");
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        field(dialog).setText("bob@");
        // A type-1 entry ending in @ is completed with the domain as soon as it is typed.
        assertEquals("bob@corp.example", field(dialog).getText().toString());
        field(dialog).setText("o'ne\\il");
        dialog.findViewById(R.id.btn_ok).performClick();
        idle();
        // The typed o'ne\il arrives as o\'ne\\il, because the quote and the backslash are escaped
        // for the single-quoted script string.
        assertEquals("javascript:updateText(1,'o\\'ne\\\\il')", shadowOf(webView).getLastLoadedUrl());

        js("showInput", 2, "");
        idle();
        dialog = ShadowDialog.getLatestDialog();
        field(dialog).setText("bob@");
        // Type 2 leaves the trailing @ alone.
        assertEquals("bob@", field(dialog).getText().toString());
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void chatDialogSendsTextAsTypeThreeOrCloses() throws Exception {
        start();
        js("showChatInput");
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        field(dialog).setText("it's");
        dialog.findViewById(R.id.btn_ok).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("javascript:updateText(3,'it\\'s')", shadowOf(webView).getLastLoadedUrl());

        js("showChatInput");
        idle();
        dialog = ShadowDialog.getLatestDialog();
        field(dialog).setText("hi");
        dialog.findViewById(R.id.btn_cancel).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // Cancel sends nothing, so the last loaded URL is still the one from the first dialog.
        assertEquals("javascript:updateText(3,'it\\'s')", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void remoteKeyReachesWebViewAndVolumeKeysAreSwallowed() throws Exception {
        start();
        List<KeyEvent> keys = new ArrayList<>();
        // A recording WebView replaces the static field so that keyEventValue's dispatch can be
        // seen; its dispatchKeyEvent returns true from the list add.
        MainActivity.webView = new WebView(activity) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                return keys.add(event);
            }
        };
        js("keyEventValue", KeyEvent.KEYCODE_ENTER);
        // The real WebView is put back right after the call, before any assert can fail and leave
        // the recording one in the static field.
        MainActivity.webView = webView;
        // Exactly one event arrives: the key-down for Enter.
        assertEquals(1, keys.size());
        assertEquals(KeyEvent.ACTION_DOWN, keys.get(0).getAction());
        assertEquals(KeyEvent.KEYCODE_ENTER, keys.get(0).getKeyCode());

        KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        // The activity does not handle volume keys, and the WebView client takes them, while Enter
        // still reaches the page.
        assertFalse(activity.dispatchKeyEvent(volume));
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertTrue(client.shouldOverrideKeyEvent(webView, volume));
        assertFalse(client.shouldOverrideKeyEvent(webView, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
    }

    @Test
    public void dragGestureGoesDownMovesRightAndUp() throws Exception {
        start();
        js("motionAction");
        // RecordedInput collected the injected events. The drag starts with a down and ends with
        // an up at a larger x.
        List<MotionEvent> events = RecordedInput.events;
        assertEquals(MotionEvent.ACTION_DOWN, events.get(0).getAction());
        assertEquals(MotionEvent.ACTION_UP, events.get(events.size() - 1).getAction());
        assertTrue(events.get(events.size() - 1).getX() > events.get(0).getX());
    }

    @Test
    public void backTwiceWithinThreeSecondsEndsProcessAndOnceArmsOnly() throws Exception {
        start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.dispatchKeyEvent(back);
        assertEquals(activity.getString(R.string.meet_exit_info), ShadowToast.getTextOfLatestToast());
        // Three seconds later the first press no longer counts, so the next press only arms again.
        // The press right after that ends the process.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        activity.dispatchKeyEvent(back);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        activity.dispatchKeyEvent(back);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void exitMeetEndsProcess() throws Exception {
        start();
        js("exitMeet");
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void pageSourceGoesToLog() throws Exception {
        start();
        js("showSource", "<html><body>room</body></html>");
        // The page source is logged verbatim under the HTML66 tag.
        assertEquals("<html><body>room</body></html>", ShadowLog.getLogsForTag("HTML66").get(0).msg);
    }

    @Test
    public void rotationShowsOpenDialogsAgain() {
        start();
        // On a first start, the register agreement dialog is showing.
        Dialog register = ShadowDialog.getLatestDialog();
        rotate();
        // Rotation shows a new dialog object with the same title, and exactly one dialog is
        // showing afterwards.
        Dialog shown = onlyShowingDialog();
        assertNotSame(register, shown);
        assertEquals(activity.getString(R.string.register_title), ((TextView) shown.findViewById(R.id.tv_title)).getText());
        // OK on the re-shown register dialog moves on to privacy, which also survives rotation.
        shown.findViewById(R.id.tv_ok).performClick();
        rotate();
        shown = onlyShowingDialog();
        assertEquals(activity.getString(R.string.privacy_title), ((TextView) shown.findViewById(R.id.tv_title)).getText());
        shown.findViewById(R.id.tv_ok).performClick();

        // The update dialog, recognized by its newver view, is rebuilt the same way after
        // rotation.
        activity.showUpdateDialog("meet.apk", "http://127.0.0.1/");
        Dialog update = ShadowDialog.getLatestDialog();
        rotate();
        shown = onlyShowingDialog();
        assertNotSame(update, shown);
        assertNotNull(shown.findViewById(R.id.newver));
    }

    @Test
    public void webViewRules() {
        start();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // mailto links are taken over and handed to an ACTION_SENDTO activity, while the meeting
        // site's own pages load in the WebView.
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:room@corp.example"));
        assertEquals(Intent.ACTION_SENDTO, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://m.meet-host.example/room"));

        boolean[] cancelled = {false};
        client.onReceivedSslError(webView, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, new SslError(SslError.SSL_UNTRUSTED, (android.net.http.SslCertificate) null));
        // Certificate errors cancel the load rather than proceed.
        assertTrue(cancelled[0]);

        assertEquals(PermissionRequest.RESOURCE_VIDEO_CAPTURE, askCamera("https://m.meet-host.example"));
        // Camera access goes only to the exact origin; a host that merely begins with the same
        // name is denied.
        assertEquals("denied", askCamera("https://m.meet-host.example.other.example"));

        shadowOf(webView).getDownloadListener().onDownloadStart("https://m.meet-host.example/a.zip", "", "", "", 1);
        // A download start opens no activity and only logs the URL under the meeting tag.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("download url:https://m.meet-host.example/a.zip", ShadowLog.getLogsForTag("meeting")
                .get(ShadowLog.getLogsForTag("meeting").size() - 1).msg);
    }

    /**
     * Asks for the camera on behalf of origin and returns the first granted resource, "denied", or
     * null if the client answered neither way.
     */
    private String askCamera(String origin) {
        String[] answer = {null};
        shadowOf(webView).getWebChromeClient().onPermissionRequest(new PermissionRequest() {
            public Uri getOrigin() { return Uri.parse(origin); }
            public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
            public void grant(String[] resources) { answer[0] = resources[0]; }
            public void deny() { answer[0] = "denied"; }
        });
        return answer[0];
    }

    private void rotate() {
        // Copies the current configuration and flips it: landscape becomes portrait, and anything
        // else becomes landscape.
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.orientation = config.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(config);
    }

    /**
     * The shown-dialog list includes closed dialogs, so this keeps only those still showing and
     * requires exactly one.
     */
    private static Dialog onlyShowingDialog() {
        List<Dialog> showing = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                showing.add(dialog);
            }
        }
        assertEquals(1, showing.size());
        return showing.get(0);
    }

    private static EditText field(Dialog dialog) {
        return dialog.findViewById(R.id.edit1);
    }
}
