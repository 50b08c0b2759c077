/* Stand-in for xUtils 2's request callback. */
package com.lidroid.xutils.b.a;

import com.lidroid.xutils.a.b;
import com.lidroid.xutils.b.i;

public abstract class d {
    // Progress, as bytes arrive
    public void a(long total, long current, boolean isUploading) {
    }

    public abstract void a(i responseInfo);

    public abstract void a(b error, String msg);
}
