/*
 * Gives the HTTP client one shared SSL socket factory for Apache HttpClient. Its sockets come from
 * a TLS context set up in the constructor, and host names are checked by the browser-compatible
 * verifier. The static block builds an empty key store only to feed the parent constructor.
 * getSocketFactory creates the single instance the first time it is asked.
 */
package com.lidroid.xutils.http.client;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class DefaultSSLSocketFactory extends SSLSocketFactory {
    /**
     * Loaded from no stream, so it holds no entries; if creating it fails, the error is only
     * logged.
     */
    private static KeyStore trustStore;

    static {
        try {
            trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
        } catch (Throwable e) {
            com.lidroid.xutils.util.LogUtils.e(e.getMessage(), e);
        }
    }

    private SSLContext sslContext = SSLContext.getInstance("TLS");

    private static DefaultSSLSocketFactory instance;

    private DefaultSSLSocketFactory()
            throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        super(trustStore);
        // Null trust managers select the platform defaults, so server certificates are validated
        sslContext.init(null, null, null);
        setHostnameVerifier(BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
    }

    /**
     * A failed construction is only logged and leaves instance null, so the caller gets null and
     * the next call tries again.
     */
    public static DefaultSSLSocketFactory getSocketFactory() {
        if (instance == null) {
            try {
                instance = new DefaultSSLSocketFactory();
            } catch (Throwable e) {
                com.lidroid.xutils.util.LogUtils.e(e.getMessage(), e);
            }
        }
        return instance;
    }

    /**
     * Both overrides take their sockets from sslContext, so the parent's own context, built from
     * the empty trustStore, does not make them.
     */
    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

}
