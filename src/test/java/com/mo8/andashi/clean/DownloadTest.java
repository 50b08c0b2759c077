/*
 * Drives MainActivity's update button against a local HTTP server to check the download of the
 * full apk. It covers the progress notification with id 101, resuming a partial file through a
 * Range header, opening the package installer and finishing, and the refusals on a second press, a
 * network error and missing storage. Before each test the server starts on a free port, external
 * storage is marked mounted, and a fresh activity gets the server's URL in its update_url
 * preference.
 */
package com.mo8.andashi.clean;

import static com.mo8.andashi.clean.Start.runUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Filled with 7 below, so a file of zeros of the right length would fail assertArrayEquals.
     */
    private final byte[] apk = new byte[100000];
    private HttpServer server;
    private MainActivity activity;
    private File target;
    /**
     * Written on the server's thread and read by the test thread; it keeps the last Range header
     * seen.
     */
    private volatile String range;

    // Serves the apk, and its rest from a Range header; the second half comes a little later
    @Before
    public void serve() throws Exception {
        Arrays.fill(apk, (byte) 7);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            range = exchange.getRequestHeaders().getFirst("Range");
            // For bytes=30000-, only the digits are kept, so from is 30000 and the reply is a 206
            // carrying the last 70000 bytes. With no header, from is 0 and the reply is a 200.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            if (from >= apk.length) {
                exchange.sendResponseHeaders(416, -1);
            } else {
                exchange.sendResponseHeaders(from > 0 ? 206 : 200, apk.length - from);
                OutputStream body = exchange.getResponseBody();
                // For a full reply this writes 50000 bytes and then pauses 500 ms, long enough for
                // runUntil to see progress 50.
                body.write(apk, from, (apk.length - from) / 2);
                body.flush();
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ignore) {
                }
                body.write(apk, from + (apk.length - from) / 2, apk.length - from - (apk.length - from) / 2);
            }
            exchange.close();
        });
        server.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        target = new File(Environment.getExternalStorageDirectory(), "Download/full.apk");
        activity = launch("http://127.0.0.1:" + server.getAddress().getPort() + "/full.apk");
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private MainActivity launch(String updateUrl) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The URL is stored only after setup, so the tests reach the server only if the activity
        // reads update_url when the button is pressed.
        activity.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putString("update_url", updateUrl).commit();
        return activity;
    }

    private Notification notification() {
        // Null while the activity has posted no notification with id 101, as updateFailsOnIoError
        // expects.
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(101);
    }

    private void assertInstallerOpened() throws Exception {
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.fromFile(target), installer.getData());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue(activity.isFinishing());
        assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void updateDownloadsWithProgressThenInstalls() throws Exception {
        activity.updateButton.performClick();
        runUntil(() -> notification().extras.getInt(Notification.EXTRA_PROGRESS) == 50);
        assertEquals(100, notification().extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        runUntil(activity::isFinishing);
        assertInstallerOpened();
        assertEquals(100, notification().extras.getInt(Notification.EXTRA_PROGRESS));
        Intent tap = shadowOf(notification().contentIntent).getSavedIntent();
        assertEquals(Uri.fromFile(target), tap.getData());
    }

    @Test
    public void updateResumesAPartialFileAndInstallsAWholeOne() throws Exception {
        target.getParentFile().mkdirs();
        Files.write(target.toPath(), Arrays.copyOf(apk, 30000));
        activity.updateButton.performClick();
        runUntil(activity::isFinishing);
        // The 30000 bytes already there make the request ask only for the rest, and the file must
        // then hold the whole apk.
        assertEquals("bytes=30000-", range);
        assertInstallerOpened();

        // The file is whole now, so the server answers 416
        activity = launch("http://127.0.0.1:" + server.getAddress().getPort() + "/full.apk");
        activity.updateButton.performClick();
        runUntil(activity::isFinishing);
        // The server refuses the request from 100000, yet the test expects the installer to open,
        // so the activity must take that refusal as a finished download.
        assertEquals("bytes=100000-", range);
        assertInstallerOpened();
    }

    @Test
    public void updateFailsOnIoError() throws Exception {
        // With the server stopped, the connection fails, which must leave no notification 101 and
        // end with the failure toast.
        server.stop(0);
        activity.updateButton.performClick();
        runUntil(() -> !activity.downloading);
        assertNull(notification());
        assertEquals("下载失败, 请检查网络或磁盘! ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateRefusesASecondPressAndMissingStorage() throws Exception {
        activity.updateButton.performClick();
        // The second press comes while the first download runs and only shows the please-wait
        // toast.
        activity.updateButton.performClick();
        assertEquals("正在下载完整版，请稍候...", ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // With storage removed, pressing update toasts that there is no SD card and finishes the
        // activity.
        activity = launch("");
        activity.updateButton.performClick();
        assertEquals("没有sd卡", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
