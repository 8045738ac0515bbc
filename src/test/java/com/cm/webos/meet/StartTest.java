/*
 * Checks what a launcher start of MainActivity sets up and how it reacts to the agreements,
 * network state and the visible frame. Tests drive the WebView's clients directly, tap through raw
 * touch events, and advance the main looper's fake clock for delayed steps such as the permission
 * request.
 */
package com.cm.webos.meet;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.cm.webos.meet.db.DatabaseManager;
import com.table.VideoconferencingClient.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

public class StartTest extends AppTest {

    @Test
    public void startShowsFullScreenWebViewLoadingStartUrlBehindOverlay() {
        start();
        // The activity runs full screen with no action bar.
        assertFalse(activity.getSupportActionBar().isShowing());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The WebView loads the start page with JavaScript and DOM storage on and no cache, behind
        // the visible layout1 overlay.
        assertEquals("https://m.meet-host.example/?lang=zh-CN", shadowOf(webView).getLastLoadedUrl());
        WebSettings settings = webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled() && settings.getDomStorageEnabled());
        assertEquals(WebSettings.LOAD_NO_CACHE, settings.getCacheMode());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout1).getVisibility());
        // The database file exists from the start even though it holds no users.
        assertEquals(0, DatabaseManager.countUsers());
        assertTrue(activity.getDatabasePath("meet_db").exists());
    }

    @Test
    public void firstStartAsksBothAgreementsThenPermissionsAndLaterStartsGoStraightOn() {
        start();
        Dialog register = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.register_title), title(register));
        assertEquals("file:///android_asset/register.html",
                shadowOf((WebView) register.findViewById(R.id.webview_register)).getLastLoadedUrl());
        // OK on register replaces it with the privacy dialog, and each dialog loads its own asset
        // page into the same webview id.
        register.findViewById(R.id.tv_ok).performClick();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertFalse(register.isShowing());
        assertEquals(activity.getString(R.string.privacy_title), title(privacy));
        assertEquals("file:///android_asset/privacy.html",
                shadowOf((WebView) privacy.findViewById(R.id.webview_register)).getLastLoadedUrl());
        privacy.findViewById(R.id.tv_ok).performClick();
        // Agreeing to privacy stores firstBoot as the string true in meetsp2.
        assertEquals("true", activity.getSharedPreferences("meetsp2", Context.MODE_PRIVATE).getString("firstBoot", null));
        // The permission request shows up once the clock has moved one second.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CAMERA));

        // On a second start the stored flag skips both dialogs, so the latest dialog is still the
        // old privacy one, and the requested permissions include RECORD_AUDIO.
        start();
        assertSame(privacy, ShadowDialog.getLatestDialog());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.RECORD_AUDIO));
    }

    @Test
    public void disagreeingEndsTheProcess() {
        start();
        // Cancel on the register dialog ends the process.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle).performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void loadedPageGetsScriptAndShowsWebViewWhenOnline() {
        start();
        // Progress 100 while online hides the overlay, shows the WebView and loads a script that
        // begins by checking window.updateText.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, activity.findViewById(R.id.layout1).getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:if (typeof window.updateText"));
    }

    @Test
    public void offlineLoadAsksForTapAndTapReloadsOnceNetworkIsBack() {
        ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the real network info so it can be restored later in the test.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        start();
        // When loading completes while offline, the reload prompt and a network error toast
        // appear, and the overlay stays visible.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        TextView status = activity.findViewById(R.id.text1);
        assertEquals(activity.getString(R.string.meet_reload), status.getText().toString());
        assertEquals(activity.getString(R.string.meet_neterror), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout1).getVisibility());

        // A tap while still offline reloads nothing.
        tap();
        assertEquals(0, shadowOf(webView).getReloadInvocations());
        shadowOf(cm).setActiveNetworkInfo(online);
        // Once the network is back, a tap shows the loading text and reloads exactly once.
        tap();
        assertEquals(activity.getString(R.string.meet_networkload), status.getText().toString());
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void contentHeightFollowsVisibleFrameAsKeyboardOpensAndCloses() {
        start();
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        int full = ShadowDisplay.getDefaultDisplay().getHeight();
        // Halving the display acts like a keyboard taking half the screen: with a height of 800,
        // the content height becomes 400, then 800 again.
        display.setHeight(full / 2);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(full / 2, content.getLayoutParams().height);
        display.setHeight(full);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(full, content.getLayoutParams().height);
    }

    private void tap() {
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_UP at (10, 10) with equal down and event times makes up the whole tap; no
        // down is sent.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString();
    }
}
