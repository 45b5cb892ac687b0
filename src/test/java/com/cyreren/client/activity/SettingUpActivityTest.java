/*
 * Covers the settings screen's links, the update check and its download, feedback and the about
 * screen. Two test doubles carry the download: DownloadService shadows DownloadManager so any
 * query finds one finished download, and DownloadFiles is a content provider under the downloads
 * authority that maps that download's local URI to a real file. The update test downloads the file
 * itself, registers the provider, broadcasts completion and expects the install intent that
 * follows.
 */
package com.cyreren.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.cyreren.client.R;
import com.cyreren.client.TestServer;
import com.cyreren.client.application.MApplication;
import com.cyreren.client.dialog.ConfirmDialog;
import com.obtazo.library.util.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The shadow declared below replaces DownloadManager for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingUpActivityTest.DownloadService.class)
public class SettingUpActivityTest {

    /** The system download service: a finished download is found by id and its file by "_data". */
    @Implements(DownloadManager.class)
    public static class DownloadService extends ShadowDownloadManager {
        /**
         * Ignores the query and returns a single row with id 1 and a content URI on the downloads
         * authority, which DownloadFiles then resolves.
         */
        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            MatrixCursor cursor = new MatrixCursor(new String[] {DownloadManager.COLUMN_ID, DownloadManager.COLUMN_LOCAL_URI});
            cursor.addRow(new Object[] {1, "content://downloads/all_downloads/1"});
            return cursor;
        }
    }

    public static class DownloadFiles extends ContentProvider {
        /**
         * The update test sets it before the provider is registered; it is static because
         * Robolectric creates the provider instance.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every URI resolves to one row whose _data column holds path, the column that gives a
            // download's file on disk.
            MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Logs the number in before building the settings screen, so the screen opens with a user.
     */
    private SettingUpActivity open(String phone) {
        AccountSteps.login(phone);
        SettingUpActivity activity = Robolectric.buildActivity(SettingUpActivity.class).setup().get();
        TestServer.settle();
        return activity;
    }

    /** J37: the rows open reminder, about and feedback; with a bound phone the phone row asks for the old number. */
    @Test
    public void settings() {
        SettingUpActivity activity = open("13908000004");
        int[] rows = {R.id.quene_remind, R.id.about_us, R.id.feedback};
        Class<?>[] screens = {QueueRemindActivity.class, AboutUsActivity.class, FeedbackActivity.class};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            // Each row must start its matching screen; the class names are compared.
            assertEquals(screens[i].getName(), AccountSteps.started(screens[i]).getComponent().getClassName());
        }
        activity.findViewById(R.id.phone_bound).performClick();
        // 13908000004 has a bound phone, so the phone row shows a ConfirmDialog for the old
        // number.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
    }

    /** J38: a newer version on the server offers the update; it downloads through DownloadManager and the finished file opens the installer. */
    @Test
    public void updateCheckAndDownload() throws Exception {
        SettingUpActivity activity = open("13908000005");
        activity.findViewById(R.id.check_update).performClick();
        // The version comparison needs the server's reply, so the test polls for the dialog.
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_confirm).performClick();

        // The activity keeps the id of its enqueued download under download_id; the test reads it
        // back to find that request in the shadow.
        long id = SharedPrefs.getLong("download_id");
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri apk = shadowOf(shadowOf(manager).getRequest(id)).getUri();
        assertEquals("http://api.release.example/files/app/client-1.1.apk", apk.toString());
        File file = new File(activity.getCacheDir(), "client-1.1.apk");
        // The shadowed manager only records requests, so the test itself fetches the APK from the
        // same URL into the cache.
        try (InputStream in = new URL(apk.toString()).openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        assertTrue(file.length() > 0);
        DownloadFiles.path = file.getPath();
        // Registered under the authority of the local URI that DownloadService returns, so
        // resolving that URI yields the copied file.
        Robolectric.setupContentProvider(DownloadFiles.class, "downloads");
        // The completion broadcast carries the recorded id; idling the main looper lets the
        // receiver run before the installer intent is looked for.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = AccountSteps.started(i -> Intent.ACTION_VIEW.equals(i.getAction()));
        // The installer opens the file by its path with the APK MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(file.getPath(), install.getData().getPath());
    }

    /** J38: the installed version equal to the server's is reported as the newest. */
    @Test
    public void sameVersionIsNewest() {
        SettingUpActivity activity = open("13908000006");
        // versionCode is static and shared with later tests, so it is set to 2 to equal the
        // server's version and put back in finally.
        int installed = MApplication.versionCode;
        MApplication.versionCode = 2;
        try {
            activity.findViewById(R.id.check_update).performClick();
            TestServer.waitUntil(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            MApplication.versionCode = installed;
        }
    }

    /** J39: empty feedback is refused; sent feedback closes the screen once the server has it. */
    @Test
    public void feedback() {
        AccountSteps.login("13908000007");
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        TestServer.settle();
        activity.findViewById(R.id.btn_title_right).performClick();
        // Empty content is refused with a toast and the screen stays open.
        TestServer.waitUntil(() -> "请填写反馈内容".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        ((TextView) activity.findViewById(R.id.et_content)).setText("排队提醒很好用");
        activity.findViewById(R.id.btn_title_right).performClick();
        // With content the screen closes only after the server has it, so finishing is polled.
        TestServer.waitUntil(activity::isFinishing);
    }

    /** J40: about shows the app's name and version. */
    @Test
    public void aboutUs() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // About shows fixed values, with no login or server wait.
        assertEquals("牛排", ((TextView) activity.findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals("版本 1.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
    }
}
