/*
 * Checks what the webjs bridge stores in and recalls from the USER_BEAN table, which rows reads
 * back from disk. Logins are saved with setInput and recalled per type with getUserInput and
 * getPwdInput. Saving the same name again replaces its row. A deep link saves its id only when its
 * page is on the meeting site and carries no secret.
 */
package com.cm.webos.meet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.cm.webos.meet.db.DatabaseManager;

import org.junit.Test;

public class SavedLoginTest extends AppTest {

    @Test
    public void savedLoginsAreRecalledAsFirstRowOfTheirType() throws Exception {
        start();
        js("setInput", 1, "a@corp.example", "pw");
        js("setInput", 1, "b@corp.example", "pw2");
        // Recall gives the first row of the type by id, not the newest.
        assertEquals("a@corp.example", js("getUserInput", 1));
        assertEquals("pw", js("getPwdInput", 1));
        assertEquals("a@corp.example pw 1;b@corp.example pw2 1;", rows());

        // After a page from another site starts, recall returns empty strings.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://other.example/", null);
        assertEquals("", js("getUserInput", 1));
        assertEquals("", js("getPwdInput", 1));
    }

    @Test
    public void sameNameIsReplacedAndTypesAreKeptApart() throws Exception {
        start();
        js("setInput", 1, "a@corp.example", "old");
        js("setInput", 2, "778899", "");
        js("setInput", 1, "a@corp.example", "new");
        // Saving the same name again removes its old row and appends a new one with a higher id,
        // so it now comes after 778899.
        assertEquals("778899 2;a@corp.example new 1;", rows());
        assertEquals("new", js("getPwdInput", 1));
        assertEquals("778899", js("getUserInput", 2));
        // Having no row of type 3 gives an empty string.
        assertEquals("", js("getUserInput", 3));
    }

    @Test
    public void deepLinkLoadsPageAndSavesItsIdReplacingOlderRow() throws Exception {
        start();
        js("setInput", 2, "778899", "pw");
        start(link("https://m.meet-host.example/room?id=778899&lang=zh-CN"));
        assertEquals("https://m.meet-host.example/room?id=778899&lang=zh-CN", shadowOf(webView).getLastLoadedUrl());
        assertEquals("778899", js("getUserInput", 2));
        // The id from the link's page replaces the earlier type-2 row and is stored without a
        // password.
        assertEquals("778899 2;", rows());
    }

    @Test
    public void deepLinkWithSecretOrToAnotherSiteSavesNothing() {
        start(link("https://m.meet-host.example/room?id=5566&secret=s3"));
        assertEquals("https://m.meet-host.example/room?id=5566&secret=s3", shadowOf(webView).getLastLoadedUrl());
        assertEquals(0, DatabaseManager.countUsers());

        start(link("https://m.meet-host.example.other.example/room?id=5566"));
        // A page on another host is not loaded; the start page is loaded instead.
        assertEquals("https://m.meet-host.example/?lang=zh-CN", shadowOf(webView).getLastLoadedUrl());
        assertEquals(0, DatabaseManager.countUsers());
    }

    private static Intent link(String page) {
        // The page URL is appended without encoding.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("meet://join?url=" + page));
    }

    /** The USER_BEAN table of meet_db as it is on disk, by id. */
    private String rows() {
        // Each row becomes the user, then the password when it is not empty, then the type and a
        // semicolon, e.g. 778899 2; for a row with no password.
        StringBuilder out = new StringBuilder();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("meet_db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT USER, PWD, TYPE FROM USER_BEAN ORDER BY _id", null)) {
            while (c.moveToNext()) {
                out.append(c.getString(0)).append(c.getString(1).isEmpty() ? "" : " " + c.getString(1))
                        .append(' ').append(c.getInt(2)).append(';');
            }
        }
        return out.toString();
    }
}
