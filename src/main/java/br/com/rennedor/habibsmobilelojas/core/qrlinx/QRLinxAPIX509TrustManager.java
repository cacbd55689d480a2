/*
 * Provides an X509TrustManager implementation and a static helper, allowAllSSL. The helper
 * installs a new TLS socket factory as the default for every HttpsURLConnection opened after it
 * runs. It builds that factory from the platform's default trust managers, which it caches in a
 * static field, and no instance of this class takes part.
 */
package br.com.rennedor.habibsmobilelojas.core.qrlinx;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class QRLinxAPIX509TrustManager implements X509TrustManager {
    /**
     * One empty array is shared by all instances, so getAcceptedIssuers reports no issuers and
     * allocates nothing per call.
     */
    private final static X509Certificate[] X_509_CERTIFICATES = new X509Certificate[0];
    private static TrustManager[] _trustManagers;


    public boolean isClientTrusted() {
        return isClientTrusted();
    }

    public boolean isServerTrusted() {
        return isServerTrusted();
    }

    public boolean isClientTrusted(X509Certificate[] cert) {
        return true;
    }

    public boolean isServerTrusted(X509Certificate[] cert) {
        return true;
    }

    public X509Certificate[] getAcceptedIssuers() {
        return X_509_CERTIFICATES;
    }

    public void checkClientTrusted(X509Certificate[] chain,
                                   String authType) {
    }

    public void checkServerTrusted(X509Certificate[] chain,
                                   String authType) {
    }

    /**
     * Initialising the factory with a null KeyStore makes it use the system's default certificate
     * store. The managers are cached in _trustManagers, so later calls only build a new
     * SSLContext.
     */
    public static void allowAllSSL() {

        SSLContext context = null;

        try {
            if (_trustManagers == null) {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                _trustManagers = factory.getTrustManagers();
            }

            context = SSLContext.getInstance("TLS");
            context.init(null, _trustManagers, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }

        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }
}
