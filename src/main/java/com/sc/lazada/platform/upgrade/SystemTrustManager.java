/*
 * An X509TrustManager that first rejects any expired or not-yet-valid certificate in the server
 * chain, then passes the chain to the platform's default X509TrustManager found at construction.
 * If no default manager was found, every server check fails and no issuers are reported. Client
 * certificates are not checked at all. CommonSyncDownloader.openSecureConnection installs it as
 * the only trust manager of its TLS context.
 */
package com.sc.lazada.platform.upgrade;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class SystemTrustManager implements X509TrustManager {
    
    /**
     * The X509 Trust Manager
     */
    private X509TrustManager systemTrustManager;
    
    /**
     * Initializing the factory with a null KeyStore loads the system's default trusted CAs, and
     * the first X509TrustManager it returns is kept. Any failure here is swallowed, which leaves
     * systemTrustManager null.
     */
    public SystemTrustManager() {
        super();
        // get the default trust manager
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            
            TrustManager[] tms = factory.getTrustManagers();
            
            if (tms != null) {
                for (TrustManager tm : tms) {
                    if (tm instanceof X509TrustManager) {
                        systemTrustManager = (X509TrustManager) tm;
                        break;
                    }
                }
            }
            
        } catch (Exception e) {
        
        }
    }
    
    /**
     * for client
     */
    @Override
    public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
        //nothing for client
    }
    
    /**
     * for server
     */
    @Override
    public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
        // check the certificate's expired date
        for (X509Certificate certificate : certs) {
            try {
                // checkValidity compares against the current time and throws
                // CertificateExpiredException or CertificateNotYetValidException. Both are
                // CertificateExceptions and are rethrown; other exceptions are ignored.
                certificate.checkValidity();
            } catch (CertificateException e) {
                // certificate expired
                throw e;
            } catch (Exception e) {
            
            }
        }
        
        if (systemTrustManager != null) {
            try {
                // Exceptions from the delegate that are not CertificateExceptions are wrapped in
                // one below, so the TLS handshake still fails.
                systemTrustManager.checkServerTrusted(certs, authType);
            } catch (CertificateException e) {
                // certificate not trusted by the system
                throw e;
            } catch (Exception e) {
                throw new CertificateException(e);
            }
        } else {
            // without the system trust manager the chain cannot be verified
            throw new CertificateException("No system trust manager available");
        }
    }
    
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Returns an empty array when there is no delegate.
        if (systemTrustManager != null) {
            return systemTrustManager.getAcceptedIssuers();
        } else {
            return new X509Certificate[0];
        }
    }
    
}
