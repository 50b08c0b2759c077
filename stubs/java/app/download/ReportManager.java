/* Stand-in for the statistics SDK's report manager: its server can't be had, so each report is logged. */
package app.download;

import android.content.Context;
import android.util.Log;

public class ReportManager {
    private static final ReportManager instance = new ReportManager();
    public Context context;

    public static ReportManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void report(Context context, int action, int product, int channel, int version) {
        Log.i("ReportManager", "report " + action + " " + product + " " + channel + " " + version);
    }
}
