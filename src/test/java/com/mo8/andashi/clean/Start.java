/*
 * Holds the shared test helpers as well as the printing test. install registers a package with
 * Robolectric's package manager, installExamples installs the standard three, and runUntil drives
 * the main looper while the activity's background work finishes. The scans in the other tests all
 * wait through runUntil until resultLayout is visible.
 */
package com.mo8.andashi.clean;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * The start: launches MainActivity on a device with three packages of its own, runs the main
 * looper while the start-up and the scan go on, then prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        installExamples();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        runUntil(() -> activity.resultLayout.getVisibility() == View.VISIBLE);
        for (TextView label : new TextView[] {activity.modelText, activity.modelTypeText, activity.sysVersionText,
                activity.rootText, activity.resultText, activity.detailText}) {
            System.out.println(label.getText());
        }
        System.out.println("manual button " + shown(activity.manualButton) + ", update button "
                + shown(activity.updateLayout) + ": " + activity.updateButton.getText());
    }

    /**
     * Only VISIBLE counts as shown; GONE and INVISIBLE both print hidden.
     */
    private static String shown(View view) {
        return view.getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }

    // One app matched by package name, one by label, and a clean one
    static void installExamples() throws Exception {
        install("com.android.scan", "Scan", null);
        install("com.example.counter", "hct counter", null);
        install("com.example.notes", "Notes", null);
    }

    // Installs an app whose files lie in a folder of their own, or at sourceDir when given
    static PackageInfo install(String packageName, String label, String sourceDir) throws Exception {
        // Each call gets a fresh temporary folder named from the package. It serves as the data
        // folder and, unless sourceDir is given, as the apk's folder.
        File dir = Files.createTempDirectory(packageName).toFile();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = sourceDir != null ? sourceDir : new File(dir, "base.apk").getPath();
        info.applicationInfo.dataDir = dir.getPath();
        info.applicationInfo.nativeLibraryDir = dir.getPath() + "/lib";
        // An empty base.apk is made even when sourceDir points elsewhere, so a test can give an
        // apk path that does not exist.
        new File(dir, "base.apk").createNewFile();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return info;
    }

    // Runs the main looper until done, for at most a minute
    static void runUntil(BooleanSupplier done) throws InterruptedException {
        // The condition is tested before each pass, so one already true returns at once. Otherwise
        // idle runs the tasks queued on the main looper, and the 20 ms sleep lets background
        // threads move on.
        long deadline = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
