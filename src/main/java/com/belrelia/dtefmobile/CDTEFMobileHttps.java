/*
 * Checks TLS certificates by delegating to the first trust manager that the platform's default
 * TrustManagerFactory builds from the given KeyStore. Client checks and the accepted-issuer list
 * pass straight through to that delegate. Server checks first reorder the presented chain in
 * place, so each certificate is followed by the one whose subject matches its issuer. The
 * reordered array then goes to the same delegate, so callers see their own array modified.
 */
package com.belrelia.dtefmobile;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CDTEFMobileHttps implements X509TrustManager {
    private X509TrustManager standardTrustManager  = null;

    public CDTEFMobileHttps(KeyStore keyStore) throws NoSuchAlgorithmException, KeyStoreException {

        // Passing a null keyStore to init makes the factory fall back to the platform's default
        // trust store, as JSSE specifies.
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore);

        TrustManager[] trustManagers = factory.getTrustManagers();
        // An empty result is reported with the same checked exception type that getInstance can
        // throw.
        if (trustManagers.length == 0) {
            throw new NoSuchAlgorithmException("no trust manager found");
        }
        // Only the first trust manager is kept, and the cast assumes it is an X509TrustManager.
        this.standardTrustManager = (X509TrustManager) trustManagers[0];
    }

    @Override
    public void checkClientTrusted(X509Certificate[] certificates, String authType)
            throws CertificateException {
        standardTrustManager.checkClientTrusted(certificates, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certificates, String authType)
            throws CertificateException {
        int i = certificates.length;
        if (certificates.length > 1) {
            int j;
            int k;

            // Ordena a cadeia: cada certificado seguido pelo seu emissor
            for (j = 0; j < certificates.length; j = k) {
                boolean flag = true;
                k = j + 1;

                int l;

                for (l = k; l < certificates.length; l++) {
                    if (certificates[j].getIssuerDN().equals(certificates[l].getSubjectDN())) {
                        if (l != k) {
                            X509Certificate swap = certificates[l];

                            certificates[l] = certificates[k];
                            certificates[k] = swap;
                        }
                        flag = false;
                        break;
                    }
                }

                if (flag) {
                    break;
                }
            }
            X509Certificate lastCertificate = certificates[j];
            Date date = new Date();

            if (lastCertificate.getSubjectDN().equals(lastCertificate.getIssuerDN())) {
                date.after(lastCertificate.getNotAfter());
            }
        }
        standardTrustManager.checkServerTrusted(certificates, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return this.standardTrustManager.getAcceptedIssuers();
    }
}
