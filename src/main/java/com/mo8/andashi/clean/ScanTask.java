/*
 * Runs through TaskQueueHandler: execute runs on the worker thread after a 500 ms delay, and
 * onFinish runs on the handler's thread. execute fills activity.pendingPackages and then treats
 * each match in one of three ways. On a rooted device a user app is removed with pm uninstall, and
 * a /system app has its files gathered for FileRemover. On an unrooted device the match is
 * recorded in manualUninstallPackages or systemMatchCount. onFinish reads those results to choose
 * one of four result screens.
 */
package com.mo8.andashi.clean;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.text.TextUtils;

import com.mo8.andashi.utils.ShellUtils;

import java.io.File;
import java.util.HashSet;

/**
 * Matches installed packages against blockedPackages and blockedLabels, removes them when rooted,
 * and otherwise records them for manual uninstall. onFinish shows the outcome.
 */
class ScanTask extends Task {
    final MainActivity activity;

    ScanTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public int getDelay() {
        // The worker sleeps this long after posting the start message and before calling execute.
        return 500;
    }

    @Override
    public void onFinish() {
        ShellUtils.setState(-1);
        this.activity.manualButton.setVisibility(8);
        this.activity.scanLayout.setVisibility(8);
        this.activity.infoLayout.setVisibility(8);
        this.activity.resultLayout.setVisibility(0);
        this.activity.updateDetailText.setVisibility(0);
        // The update layout is shown when the full version is installed or the device is rooted; a
        // later branch may hide it again.
        if (this.activity.fullVersionInstalled || ShellUtils.isRooted()) {
            this.activity.fadeAnimation.setDuration(1000);
            this.activity.updateLayout.setVisibility(0);
            this.activity.updateLayout.startAnimation(this.activity.fadeAnimation);
        }
        if (this.activity.fullVersionInstalled) {
            this.activity.updateButton.setText("运行完整版");
            this.activity.updateDetailText.setVisibility(8);
            this.activity.updateButton.setOnClickListener(new OpenAppListener(this));
        }
        // Manual uninstalls take precedence over system matches. For example, 3 matches with 1
        // manual and 2 system go to the first branch, and the count shown is the pendingPackages
        // size, 3.
        if (this.activity.pendingPackages.size() > 0) {
            if (this.activity.manualUninstallPackages.size() > 0) {
                this.activity.resultIcon.setImageResource(R.drawable.warning);
                this.activity.resultText.setText("扫描完成");
                this.activity.detailText.setText(Html.fromHtml("发现<font color='#FF0000'>" + this.activity.pendingPackages.size() + "个木马程序</font>。<br />您的手机尚未获取ROOT权限，所以无法自动查杀！<br />建议手动删除后再次扫描，以确保删除干净。"));
                this.activity.updateLayout.setVisibility(8);
                this.activity.manualButton.setVisibility(0);
                this.activity.manualButton.setText("手动卸载");
                this.activity.manualButton.setOnClickListener(new UninstallClickListener(this));
                return;
            } else if (this.activity.systemMatchCount > 0) {
                this.activity.updateLayout.setVisibility(8);
                this.activity.resultIcon.setImageResource(R.drawable.warning);
                this.activity.resultText.setText("扫描完成");
                this.activity.detailText.setText(Html.fromHtml("发现<font color='#FF0000'>" + this.activity.pendingPackages.size() + "个木马程序</font>。<br />您手机尚未获取Root权限，且木马程序存在系统目录，所以无法彻底查杀。！<br />建议Root后，再进行扫描查杀。"));
                return;
            } else {
                this.activity.resultIcon.setImageResource(R.drawable.checkmark);
                this.activity.resultText.setText("查杀完成");
                this.activity.detailText.setText(Html.fromHtml("已为您删除<font color='#FF0000'>" + this.activity.pendingPackages.size() + "个木马程序</font>，请放心使用！"));
                return;
            }
        }
        // Reached only when nothing matched.
        this.activity.resultIcon.setImageResource(R.drawable.checkmark);
        this.activity.resultText.setText("扫描完成");
        this.activity.detailText.setText("恭喜，您的手机没有发现木马程序！");
    }

    @Override
    public void execute() {
        PackageManager pm = this.activity.getPackageManager();
        for (PackageInfo pi : pm.getInstalledPackages(0)) {
            // The first time com.mo8.andashi is seen it sets fullVersionInstalled and skips the
            // other checks. RescanClickListener does not reset fullVersionInstalled.
            if (!this.activity.fullVersionInstalled && "com.mo8.andashi".equals(pi.packageName)) {
                this.activity.fullVersionInstalled = true;
            } else if (MainActivity.blockedPackages.contains(pi.packageName)) {
                this.activity.pendingPackages.add(pi);
            } else if (pi.applicationInfo != null) {
                CharSequence name = null;
                // A label lookup that throws is caught, so one package cannot stop the scan.
                try {
                    name = pm.getApplicationLabel(pi.applicationInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (name != null && MainActivity.blockedLabels.contains(name.toString())) {
                    this.activity.pendingPackages.add(pi);
                }
            }
        }
        // Sent before removal begins, so the count is on screen while packages are being deleted.
        this.activity.scanResultHandler.sendEmptyMessage(1);
        String paths = "";
        for (PackageInfo pi2 : (HashSet<PackageInfo>) this.activity.pendingPackages) {
            if (ShellUtils.isRooted()) {
                // Collect the apk, its dex caches, data and native library dirs for deletion
                String str = "";
                if (pi2.applicationInfo != null) {
                    File apk = new File(pi2.applicationInfo.sourceDir);
                    if (!apk.exists()) {
                        // A package whose apk file is missing is skipped without the pause and is
                        // neither deleted nor counted.
                        continue;
                    }
                    str = pi2.applicationInfo.sourceDir + " ";
                    String dataDex = "/data/dalvik-cache/data@app@" + apk.getName() + "@classes.dex";
                    if (new File(dataDex).exists()) {
                        str = str + dataDex + " ";
                    }
                    String systemDex = "/data/dalvik-cache/system@app@" + apk.getName() + "@classes.dex";
                    if (new File(systemDex).exists()) {
                        str = str + systemDex + " ";
                    }
                    if (new File(pi2.applicationInfo.dataDir).exists()) {
                        str = str + pi2.applicationInfo.dataDir + " ";
                    }
                    if (new File(pi2.applicationInfo.nativeLibraryDir).exists()) {
                        str = str + pi2.applicationInfo.nativeLibraryDir + " ";
                    }
                }
                // With null applicationInfo, str is empty and nothing is added. /system apps go to
                // file deletion instead of pm uninstall.
                if (pi2.applicationInfo == null || pi2.applicationInfo.sourceDir.startsWith("/system/")) {
                    paths = paths + str;
                } else {
                    String result = ShellUtils.execCommand("pm uninstall " + pi2.packageName);
                    // Only output that is exactly "Success\n" counts as uninstalled. In this
                    // branch applicationInfo is non-null and outside /system, so the package goes
                    // into manualUninstallPackages.
                    if (!"Success\n".equals(result)) {
                        ShellUtils.setState(0);
                        if (pi2.applicationInfo != null && !pi2.applicationInfo.sourceDir.startsWith("/system/")) {
                            this.activity.manualUninstallPackages.add(pi2.packageName);
                        } else {
                            this.activity.systemMatchCount++;
                        }
                    }
                }
            } else if (pi2.applicationInfo != null && !pi2.applicationInfo.sourceDir.startsWith("/system/")) {
                this.activity.manualUninstallPackages.add(pi2.packageName);
            } else {
                this.activity.systemMatchCount++;
            }
            try {
                // Each handled package adds a 200 ms pause.
                Thread.sleep(200);
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
        }
        // All collected paths are deleted in one call after the loop.
        if (!TextUtils.isEmpty(paths)) {
            FileRemover.deletePaths(paths);
        }
        // With 0 or 1 matches, execute waits another 4 seconds, so onFinish comes at least 4.5
        // seconds after the task starts.
        if (this.activity.pendingPackages.size() < 2) {
            try {
                Thread.sleep(4000);
            } catch (InterruptedException e3) {
                e3.printStackTrace();
            }
        }
    }
}
