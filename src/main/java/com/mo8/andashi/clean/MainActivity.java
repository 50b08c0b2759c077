/*
 * An activity whose layout and annotated view fields are bound by ViewUtils.inject. onCreate sets
 * up reporting and starts CommandHandler with a DeviceInfoUpdater listener. It also creates a
 * launcher shortcut once per install. The update button downloads a file into the external
 * Downloads directory through HttpUtils, and the downloading flag blocks a second request. Static
 * sets hold package names and labels; they are not read in this class.
 */
package com.mo8.andashi.clean;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.download.ReportManager;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mo8.andashi.utils.ShellUtils;

import java.io.File;
import java.net.URL;
import java.util.HashSet;

@ContentView(value = R.layout.activity_main)
public class MainActivity extends Activity {
    @ViewInject(value = R.id.btn_manual)
    Button manualButton;
    @ViewInject(value = R.id.ll_result)
    LinearLayout resultLayout;
    @ViewInject(value = R.id.id_tv_isroot)
    TextView rootText;
    @ViewInject(value = R.id.id_layout_scan)
    RelativeLayout scanLayout;
    @ViewInject(value = R.id.tv_scanning)
    TextView scanningText;
    @ViewInject(value = R.id.id_layout_update)
    LinearLayout updateLayout;
    SharedPreferences sharedPrefs;
    /**
     * Created in onCreate; update uses it to show the download notification, so clicks must come
     * after onCreate.
     */
    public NotificationHelper updateHelper;
    @ViewInject(value = R.id.tv_update_detail)
    TextView updateDetailText;
    @ViewInject(value = R.id.update)
    Button updateButton;
    @ViewInject(value = R.id.id_tv_sys_version)
    TextView sysVersionText;
    @ViewInject(value = R.id.id_tv_model_type)
    TextView modelTypeText;
    @ViewInject(value = R.id.id_tv_model)
    TextView modelText;
    @ViewInject(value = R.id.ll_info)
    LinearLayout infoLayout;
    @ViewInject(value = R.id.tv_detail)
    TextView detailText;
    @ViewInject(value = R.id.tv_result)
    TextView resultText;
    @ViewInject(value = R.id.iv_result)
    ImageView resultIcon;

    static {
        // The static block assigns these sets by simple name before their declarations below; this
        // is legal, and the qualified add calls then see the new sets.
        blockedPackages = new HashSet();
        MainActivity.blockedPackages.add("com.android.tunkoo.scan");
        MainActivity.blockedPackages.add("com.android.scan");
        MainActivity.blockedPackages.add("com.easyandroid.widgets");
        MainActivity.blockedPackages.add("com.tunkoo.market");
        MainActivity.blockedPackages.add("com.android.provisions");
        MainActivity.blockedPackages.add("com.dcst.devicestatistics");
        MainActivity.blockedPackages.add("com.system.agent");
        MainActivity.blockedPackages.add("com.system.agent_mid");
        MainActivity.blockedPackages.add("com.google.hfapservice");
        MainActivity.blockedPackages.add("com.uucun.android.log");
        MainActivity.blockedPackages.add("com.androd.romcallback");
        // Label entries are stored in lower case.
        blockedLabels = new HashSet();
        MainActivity.blockedLabels.add("hct counter");
    }

    static final HashSet blockedPackages;
    static final HashSet blockedLabels;
    final HashSet pendingPackages;
    final HashSet manualUninstallPackages;
    boolean fullVersionInstalled;
    /**
     * Starts at 0; this class never changes it.
     */
    int systemMatchCount;
    TaskQueueHandler taskQueue;
    AlphaAnimation fadeAnimation;
    /**
     * Set true just before the download starts; update then shows a toast instead of starting
     * another download.
     */
    public boolean downloading;
    public String downloadedPath;
    ScanResultHandler scanResultHandler;

    public MainActivity() {
        this.pendingPackages = new HashSet();
        this.manualUninstallPackages = new HashSet();
        this.fullVersionInstalled = false;
        this.systemMatchCount = 0;
        this.taskQueue = new TaskQueueHandler();
        this.fadeAnimation = new AlphaAnimation(0f, 1f);
        this.downloading = false;
        this.downloadedPath = null;
        this.scanResultHandler = new ScanResultHandler(this);
    }

    public static String getFileName(String url) {
        int queryStart = url.lastIndexOf('?');
        if (queryStart > 1) {
            return url.substring(url.lastIndexOf('/', queryStart) + 1, queryStart);
        }
        return url.substring(url.lastIndexOf('/') + 1);
    }

    private void createShortcut() {
        // The flag lives in the "com.mo8.andashi" prefs with default true, so the shortcut is sent
        // only until the flag is committed false below.
        SharedPreferences prefs = this.getSharedPreferences("com.mo8.andashi", MODE_PRIVATE);
        if (!prefs.getBoolean("shortcut_first_run", true)) {
            return;
        }

        Intent launchIntent = new Intent();
        // The launch component name is the package name plus ".MainActivity".
        launchIntent.setComponent(new ComponentName(this.getPackageName(), this.getPackageName() + ".MainActivity"));
        launchIntent.setFlags(0x10800000);
        launchIntent.setAction("android.intent.action.MAIN");
        launchIntent.addCategory("android.intent.category.LAUNCHER");
        Intent shortcutIntent = new Intent();
        shortcutIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(this, R.drawable.andashi315));
        shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", launchIntent);
        shortcutIntent.putExtra("android.intent.extra.shortcut.NAME", this.getString(R.string.app_name));
        shortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        this.sendBroadcast(shortcutIntent);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("shortcut_first_run", false);
        // commit writes synchronously, so the flag is stored before onCreate continues.
        editor.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any annotated view field is used; the fields stay null until it runs.
        ViewUtils.inject(this);
        this.updateHelper = new NotificationHelper(this);
        this.sharedPrefs = this.getSharedPreferences("userinfo", MODE_PRIVATE);
        // ReportManager is initialized before the first report; update later uses its context as a
        // fallback directory.
        ReportManager.getInstance().init(this);
        ReportManager.getInstance().report(this, 1, 315, 2, 3006);
        // Built on the main thread, so its handleMessage and the DeviceInfoUpdater callback run on
        // the UI thread.
        CommandHandler commandHandler = new CommandHandler();
        commandHandler.setListener(new DeviceInfoUpdater(this));
        commandHandler.start(this);
        this.createShortcut();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shell resources are released when the activity is destroyed.
        ShellUtils.release();
        ReportManager.getInstance().report(this, 3, 315, 2, 3006);
    }

    @OnClick(value = {R.id.update})
    public void update(View view) {
        if (this.downloading) {
            Toast.makeText(this.getApplicationContext(), "正在下载完整版，请稍候...", 0).show();
        } else {
            // A stored "update_url" wins; an empty or missing value falls back to the built-in
            // address.
            String url = this.sharedPrefs.getString("update_url", "");
            if (TextUtils.isEmpty(url)) {
                url = "http://updates.example/download";
            }

            // With no mounted external storage, a toast is shown and the activity closes; nothing
            // is downloaded.
            if (!Environment.getExternalStorageState().equals("mounted")) {

                Toast.makeText(this.getApplicationContext(), "没有sd卡", 0).show();
                this.finish();
            } else {
                try {
                    URL parsedUrl = new URL(url);
                    // URL.getFile keeps any query part, so the saved file name can include it,
                    // while the notification title uses getFileName, which strips it.
                    File remoteFile = new File(parsedUrl.getFile());
                    File externalDir = Environment.getExternalStorageDirectory();
                    File baseDir;
                    // A null or missing external directory falls back to the app files directory
                    // from ReportManager's context.
                    if (externalDir != null && externalDir.exists()) {
                        baseDir = externalDir;
                    } else {
                        baseDir = ReportManager.getInstance().context.getFilesDir();
                    }

                    String fileName = remoteFile.getName();
                    String target = baseDir.getPath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + fileName;
                    // 30000 is passed as the xUtils connection timeout in milliseconds.
                    HttpUtils httpUtils = new HttpUtils(30000);
                    this.updateHelper.showNotification(101L, -1, getFileName(url), "安大师", url);
                    // The flag is set before download starts; an exception before this line, such
                    // as a malformed URL, leaves it false.
                    this.downloading = true;
                    // The true argument asks HttpUtils to resume a partly downloaded target;
                    // DownloadCallback receives this activity and the target path.
                    httpUtils.download(url, target, true, new DownloadCallback(this, target));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
