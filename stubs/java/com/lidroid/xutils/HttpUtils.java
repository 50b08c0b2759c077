/* Stand-in for xUtils 2's HttpUtils: downloads into a file off the main thread, through Apache HttpClient. */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.DefaultSSLSocketFactory;
import com.lidroid.xutils.util.IOUtils;
import com.lidroid.xutils.util.core.ArrayDeque;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Queue;

public class HttpUtils {
    // Downloads wait here and run one at a time
    private static final Queue waiting = new ArrayDeque();
    private static boolean running;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final DefaultHttpClient client;

    public HttpUtils(int timeout) {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, timeout);
        HttpConnectionParams.setSoTimeout(params, timeout);
        SchemeRegistry schemes = new SchemeRegistry();
        schemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemes.register(new Scheme("https", DefaultSSLSocketFactory.getSocketFactory(), 443));
        client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemes), params);
    }

    /**
     * Returns nothing and never calls the callback's onStart. In xUtils 2, download returns an
     * HttpHandler that can cancel the download, and onStart is called before loading begins.
     */
    public void download(String url, String target, boolean autoResume, RequestCallBack<File> callback) {
        synchronized (waiting) {
            waiting.add((Runnable) () -> fetch(url, target, autoResume, callback));
            if (running) {
                return;
            }
            running = true;
        }
        new Thread(() -> {
            while (true) {
                Runnable next;
                synchronized (waiting) {
                    Iterator it = waiting.iterator();
                    if (!it.hasNext()) {
                        running = false;
                        return;
                    }
                    next = (Runnable) it.next();
                    it.remove();
                }
                next.run();
            }
        }).start();
    }

    // With autoResume and part of the file there, asks for the rest and appends it
    private void fetch(String url, String target, boolean autoResume, RequestCallBack<File> callback) {
        File file = new File(target);
        file.getParentFile().mkdirs();
        long current = autoResume && file.exists() ? file.length() : 0;
        HttpGet request = new HttpGet(url);
        if (current > 0) {
            request.setHeader("Range", "bytes=" + current + "-");
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            HttpResponse response = client.execute(request);
            int status = response.getStatusLine().getStatusCode();
            HttpEntity entity = response.getEntity();
            if (status >= 300) {
                if (entity != null) {
                    entity.consumeContent();
                }
                throw new HttpException(status, response.getStatusLine().getReasonPhrase());
            }
            if (status != 206) {
                current = 0;
            }
            long total = current + entity.getContentLength();
            in = entity.getContent();
            out = new FileOutputStream(file, current > 0);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                current += n;
                long done = current;
                mainHandler.post(() -> callback.onLoading(total, done, false));
            }
            out.close();
            ResponseInfo<File> result = new ResponseInfo<>();
            result.result = file;
            mainHandler.post(() -> callback.onSuccess(result));
        } catch (HttpException e) {
            mainHandler.post(() -> callback.onFailure(e, e.getMessage()));
        } catch (IOException e) {
            mainHandler.post(() -> callback.onFailure(new HttpException(e), e.getMessage()));
        } finally {
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(out);
        }
    }
}
