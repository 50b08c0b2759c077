package com.lidroid.xutils.c.a;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class o extends SSLSocketFactory {
    private static KeyStore b;

    static {
        try {
            b = KeyStore.getInstance(KeyStore.getDefaultType());
            b.load(null, null);
        } catch (Throwable e) {
            com.lidroid.xutils.c.c.a(e.getMessage(), e);
        }
    }

    private SSLContext a = SSLContext.getInstance("TLS");

    private static o c_3;

    private o()
            throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        super(b);
        // Null trust managers select the platform defaults, so server certificates are validated
        a.init(null, null, null);
        setHostnameVerifier(BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
    }

    public static o a() {
        if (c_3 == null) {
            try {
                c_3 = new o();
            } catch (Throwable e) {
                com.lidroid.xutils.c.c.a(e.getMessage(), e);
            }
        }
        return c_3;
    }

    @Override
    public Socket createSocket() throws IOException {
        return a.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return a.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

}
