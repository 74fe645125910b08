/*
 * Validates server certificate chains by checking each certificate's validity dates and then
 * deferring to the platform's default X509 trust manager. A chain is refused outright when no
 * default manager could be found.
 */
package com.sc.lazada.alisdk.qap.dependency.download;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 *  会对传入的证书进行有效期验证，并把验证动作交给系统级别对待验证的证书
 */
public class DelegatingTrustManager implements X509TrustManager {
	private X509TrustManager systemTrustManager;

	/**
	 * A null KeyStore makes the factory use the system's default trust store. The first
	 * X509TrustManager found is kept, and any failure leaves the field null.
	 */
	public DelegatingTrustManager(){
		try{
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);

			TrustManager[] tms = tmf.getTrustManagers();
			if(tms != null){
				for(TrustManager tm: tms){
					if(tm instanceof X509TrustManager){
						this.systemTrustManager = (X509TrustManager) tm;
						return;
					}
				}
			}
		}catch(Exception e){
		}
	}

	@Override
	public void checkClientTrusted(X509Certificate[] cert, String authType) throws CertificateException {
	}

	@Override
	public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
		for(X509Certificate cert:certs){
			try {
				// Expired and not-yet-valid certificates throw CertificateException subclasses,
				// which are rethrown; other exceptions from a single certificate are ignored.
				cert.checkValidity();
			}catch(CertificateException e){
				throw e;
			}catch(Exception e){

			}
		}
		if(systemTrustManager != null){
			try{
				systemTrustManager.checkServerTrusted(certs, authType);
			}catch(CertificateException e){
				throw e;
			}catch(Exception e){
				// Non-certificate exceptions are wrapped so callers only see CertificateException.
				throw new CertificateException(e);
			}
		} else {
			// without the system trust manager the chain cannot be verified
			throw new CertificateException("No system trust manager available");
		}
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return systemTrustManager != null ? systemTrustManager.getAcceptedIssuers() : new X509Certificate[0];
	}
}
