/*
 * Builds a TLS socket factory and its matching X509TrustManager, returned together in SslParams
 * for a caller that needs both. trustStore turns the given certificate streams into a KeyStore, or
 * gives null so the trust manager factory falls back to the platform's trust anchors. A client key
 * is loaded only when both a key stream and a password are given. Any failure along the way
 * becomes an unchecked IllegalStateException.
 */
package com.priletor.core.network.retrofit;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Builds the client's TLS setup: trust the given certificates (the system's when none are given)
 * and present the client key from a BKS stream when one is given.
 */
public class SslHelper {

    public static class SslParams {
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;
    }

    public static SslParams createSslParams(InputStream[] certificates, InputStream keyStream,
            String password) {
        try {
            TrustManagerFactory tmf =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null store makes the factory use the platform's default trust anchors instead of
            // custom ones.
            tmf.init(trustStore(certificates));
            X509TrustManager trustManager = null;
            // The loop does not stop at a match, so the last X509TrustManager the factory returns
            // is the one kept.
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) tm;
                }
            }

            KeyManager[] keyManagers = null;
            // Both the stream and the password are needed; with either missing, keyManagers stays
            // null and no client key is read from the stream.
            if (keyStream != null && password != null) {
                KeyStore clientStore = KeyStore.getInstance("BKS");
                clientStore.load(keyStream, password.toCharArray());
                KeyManagerFactory kmf =
                        KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                // The same password both opens the BKS store and unlocks the private key inside
                // it.
                kmf.init(clientStore, password.toCharArray());
                keyManagers = kmf.getKeyManagers();
            }

            SSLContext sslContext = SSLContext.getInstance("TLS");
            // A null SecureRandom lets the context use its default source of randomness.
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);
            SslParams params = new SslParams();
            params.socketFactory = sslContext.getSocketFactory();
            params.trustManager = trustManager;
            return params;
        } catch (Exception e) {
            // Covers a bad stream, a wrong password or a missing BKS provider alike, keeping the
            // original exception as the cause.
            throw new IllegalStateException("can't set up ssl", e);
        }
    }

    private static KeyStore trustStore(InputStream[] certificates) throws Exception {
        if (certificates == null || certificates.length == 0) {
            return null;
        }
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null creates an empty in-memory store to add entries to.
        keyStore.load(null);
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        int index = 0;
        for (InputStream certificate : certificates) {
            Certificate cert = factory.generateCertificate(certificate);
            // Aliases are "0", "1", and so on in input order, so each certificate gets its own
            // entry.
            keyStore.setCertificateEntry(Integer.toString(index++), cert);
            // Each stream is closed once parsed, so the caller does not need to close it.
            certificate.close();
        }
        return keyStore;
    }
}
