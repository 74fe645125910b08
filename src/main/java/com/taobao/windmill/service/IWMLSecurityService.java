package com.taobao.windmill.service;

/**
 * Encrypts and decrypts the app code of a mini-app link.
 */
public interface IWMLSecurityService {
    String encryptAppCode(String appcode);

    String decryptAppCode(String appcode);
}
