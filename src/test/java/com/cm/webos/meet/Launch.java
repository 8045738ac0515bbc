/*
 * Builds the intent from the url property, lets the main looper run what setup posted, then
 * reports the WebView's last loaded URL and the title of the latest dialog if it is showing.
 */
package com.cm.webos.meet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.table.VideoconferencingClient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start, not a test: runs MainActivity under Robolectric, the app's host here, with the launcher intent
 * (or, given -Durl=meet://join?url=..., that deep link) and prints what is on screen.
 * mvn -q test -Dtest=Launch [-Durl='meet://join?url=...']
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void run() {
        String link = System.getProperty("url");
        // An absent or empty url property falls back to the launcher intent.
        Intent intent = link == null || link.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("WebView loads: " + shadowOf(MainActivity.webView).getLastLoadedUrl());
        // Only the latest dialog is checked; if it was closed, none is reported even when an
        // earlier one is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + ((TextView) dialog.findViewById(R.id.tv_title)).getText());
        } else {
            System.out.println("Dialog: none");
        }
    }
}
