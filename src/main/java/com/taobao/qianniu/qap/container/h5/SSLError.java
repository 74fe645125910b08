package com.taobao.qianniu.qap.container.h5;

import android.net.http.SslCertificate;

/**
 * An SSL error of a page, independent of the web core.
 */
public interface SSLError {
    SslCertificate getCertificate();

    int getPrimaryError();

    String getUrl();
}
