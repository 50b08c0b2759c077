/*
 * Checks MainActivity end to end under Robolectric. It covers the device and root labels and a
 * one-time launcher shortcut at start-up, a scan that finds installed packages by name or label
 * and removes them, and the manual uninstall and rescan when removal fails. It also covers
 * system-folder matches without root, FileRemover's use of su, the button that runs the full
 * version, and what destroying the activity stops and reports. Root is decided through ShellUtils,
 * whose su refuses while the SU_DENY file exists. new File(null) throws NullPointerException, so
 * that environment variable must be set.
 */
package com.mo8.andashi.clean;

import static com.mo8.andashi.clean.Start.install;
import static com.mo8.andashi.clean.Start.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;

import com.mo8.andashi.utils.ShellUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    // While this file exists, the stand-in su refuses root
    private final File suDeny = new File(System.getenv("SU_DENY"));
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void rootNotKnownYet() {
        // ShellUtils keeps state in a static field, so without this one test's root answer would
        // carry into the next.
        ShellUtils.setState(-1);
    }

    @After
    public void grantRoot() {
        // Removing the file after every test means each test starts with su granting root,
        // whatever the previous one did.
        suDeny.delete();
    }

    private MainActivity scan() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        runUntil(() -> activity.resultLayout.getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void startShowsDeviceInfoAndMakesTheShortcutOnce() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The root label is filled in after setup returns, so the looper runs until it is set.
        runUntil(() -> activity.rootText.length() > 0);
        assertEquals("品牌：" + Build.MANUFACTURER, activity.modelText.getText().toString());
        assertEquals("型号：" + Build.MODEL, activity.modelTypeText.getText().toString());
        assertEquals("系统版本：" + Build.VERSION.RELEASE, activity.sysVersionText.getText().toString());
        assertEquals("是否Root：已Root", activity.rootText.getText().toString());
        assertEquals(View.VISIBLE, activity.scanLayout.getVisibility());

        Intent shortcut = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        Intent target = shortcut.getParcelableExtra("android.intent.extra.shortcut.INTENT");
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(target, 0).activityInfo.name);
        Robolectric.buildActivity(MainActivity.class).setup();
        // A second launch must broadcast no new shortcut, so the count stays at 1.
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void scanRemovesMatchesByNameAndLabelWithRoot() throws Exception {
        Start.installExamples();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both example matches must be found and then removed, so no manual uninstall is needed
        // and the update offer appears.
        runUntil(() -> activity.scanningText.getText().toString().startsWith("发现2个木马程序"));
        runUntil(() -> activity.resultLayout.getVisibility() == View.VISIBLE);
        assertEquals("查杀完成", activity.resultText.getText().toString());
        assertEquals("已为您删除2个木马程序，请放心使用！", activity.detailText.getText().toString());
        assertEquals(View.GONE, activity.manualButton.getVisibility());
        assertEquals(View.VISIBLE, activity.updateLayout.getVisibility());
    }

    @Test
    public void scanOfACleanDeviceFindsNothing() throws Exception {
        install("com.example.notes", "Notes", null);
        MainActivity activity = scan();
        assertEquals("扫描完成", activity.resultText.getText().toString());
        assertEquals("恭喜，您的手机没有发现木马程序！", activity.detailText.getText().toString());
    }

    @Test
    public void failedUninstallOffersManualUninstallThenRescans() throws Exception {
        // The stand-in pm knows no package without a dot, so its uninstall fails
        install("hctcounter", "hct counter", null);
        MainActivity activity = scan();
        // The failed uninstall leaves one package for the user: the update offer hides and the
        // button offers a manual uninstall.
        assertTrue(activity.detailText.getText().toString().startsWith("发现1个木马程序"));
        assertEquals(View.GONE, activity.updateLayout.getVisibility());
        assertEquals("手动卸载", activity.manualButton.getText().toString());

        // The first press asks the system to delete the package and turns the button into a
        // rescan.
        activity.manualButton.performClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:hctcounter", uninstall.getDataString());
        assertEquals("重新扫描", activity.manualButton.getText().toString());

        // The second press clears pendingPackages and shows the scanning view. The rescan finds
        // the same package and offers the button again.
        activity.manualButton.performClick();
        assertEquals(View.GONE, activity.resultLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.scanLayout.getVisibility());
        assertTrue(activity.pendingPackages.isEmpty());
        runUntil(() -> activity.resultLayout.getVisibility() == View.VISIBLE);
        assertEquals(1, activity.pendingPackages.size());
        assertEquals(View.VISIBLE, activity.manualButton.getVisibility());
    }

    @Test
    public void matchesWhoseApkIsGoneDontStopTheOthers() throws Exception {
        // Whatever the order of the matches, the one whose uninstall fails is still reached
        for (Object name : MainActivity.blockedPackages) {
            // Each blocked package name becomes a match whose apk path does not exist.
            install((String) name, "Gone", "/nonexistent/base.apk");
        }
        install("hctcounter", "hct counter", null);
        assertEquals("手动卸载", scan().manualButton.getText().toString());
    }

    @Test
    public void systemMatchWithoutRootCantBeRemoved() throws Exception {
        suDeny.createNewFile();
        // A label match whose apk lies under /system/app cannot be removed without root, so the
        // result says so and offers neither button.
        install("com.example.counter", "hct counter", "/system/app/Counter.apk");
        MainActivity activity = scan();
        assertEquals("是否Root：未Root", activity.rootText.getText().toString());
        assertTrue(activity.detailText.getText().toString().contains("木马程序存在系统目录"));
        assertEquals(View.GONE, activity.manualButton.getVisibility());
        assertEquals(View.GONE, activity.updateLayout.getVisibility());
    }

    @Test
    public void fileRemoverFallsBackToRootShell() throws Exception {
        File apk = Files.createTempFile("base", ".apk").toFile();
        File dataDir = Files.createTempDirectory("data").toFile();
        new File(dataDir, "files").mkdir();
        // deletePaths takes paths separated by spaces; here a file and a directory that still
        // holds a subdirectory are both removed.
        FileRemover.deletePaths(apk + " " + dataDir);
        assertFalse(apk.exists());
        assertFalse(dataDir.exists());

        suDeny.createNewFile();
        new File(dataDir, "files").mkdirs();
        // With su refused, the directory, which again holds a subdirectory, stays, so its removal
        // above relied on the root shell.
        FileRemover.deletePaths(dataDir.getPath());
        assertTrue(dataDir.exists());
    }

    @Test
    public void updateButtonRunsTheFullVersionWhenInstalled() throws Exception {
        install("com.mo8.andashi", "Full", null);
        ComponentName full = new ComponentName("com.mo8.andashi", "com.mo8.andashi.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // A launcher activity for that package turns the update button into a button that runs the
        // full version.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(full);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(full, launcher);
        MainActivity activity = scan();
        assertEquals("运行完整版", activity.updateButton.getText().toString());

        activity.updateButton.performClick();
        assertEquals(full, shadowOf(activity).getNextStartedActivity().getComponent());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitReleasesTheShellAndReports() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The last child of scanLayout is the view the dot ticker thread writes to.
        View dots = controller.get().scanLayout.getChildAt(controller.get().scanLayout.getChildCount() - 1);
        controller.destroy();
        // Destroying the activity must end that view's ticker thread and send a report with action
        // 3, which ReportManager writes to the log under its tag.
        runUntil(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread instanceof DotTickerThread && ((DotTickerThread) thread).textView == dots));
        assertNotNull(ShadowLog.getLogsForTag("ReportManager").stream()
                .filter(log -> log.msg.startsWith("report 3 ")).findFirst().orElse(null));
    }
}
