/*
 * Defines a public class with no fields, constructors or methods.
 */
package com.taobao.qianniu.qap.app.weex.upload.image;

public class UploadImageStub {
}
