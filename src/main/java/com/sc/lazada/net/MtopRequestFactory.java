/*
 * Builds MtopRequest objects for MtopHttpClient from an api name, a version and either a parameter
 * map or a raw data string. Each builder throws NullPointerException when apiName or version is
 * null or empty, before any request is created.
 */
package com.sc.lazada.net;

import android.text.TextUtils;

import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;

public class MtopRequestFactory {
  public static MtopRequest buildRequest(String apiName, String version, Map<String, String> entity) {
    if (TextUtils.isEmpty(apiName) || TextUtils.isEmpty(version)) {
      throw new NullPointerException("apiName or version is null");
    }
    MtopRequest mtopRequest = new MtopRequest();
    mtopRequest.setApiName(apiName);
    mtopRequest.setVersion(version);
    // needEcode is forced on here and in buildRequestWithRawData; only buildRequestWithFlags lets
    // the caller choose it and needSession.
    mtopRequest.setNeedEcode(true);
    // A null entity leaves the request data unset rather than empty.
    if(entity != null) {
      mtopRequest.setData(mtopsdk.mtop.util.c_2.az(entity));
    }
    return mtopRequest;
  }

  public static MtopRequest buildRequestWithRawData(String apiName, String version, String rawData) {
    if (TextUtils.isEmpty(apiName) || TextUtils.isEmpty(version)) {
      throw new NullPointerException("apiName or version is null");
    }
    MtopRequest mtopRequest = new MtopRequest();
    mtopRequest.setApiName(apiName);
    mtopRequest.setVersion(version);
    mtopRequest.setNeedEcode(true);
    // rawData is stored as given, with no conversion and no null check.
    mtopRequest.setData(rawData);
    return mtopRequest;
  }

  public static MtopRequest buildRequestWithFlags(String apiName, String version, boolean needEcode, boolean needSid, Map<String, String> entity) {
    if (TextUtils.isEmpty(apiName) || TextUtils.isEmpty(version)) {
      throw new NullPointerException("apiName or version is null");
    }
    MtopRequest mtopRequest = new MtopRequest();
    mtopRequest.setApiName(apiName);
    mtopRequest.setVersion(version);
    mtopRequest.setNeedSession(needSid);
    mtopRequest.setNeedEcode(needEcode);
    if(entity != null) {
      mtopRequest.setData(mtopsdk.mtop.util.c_2.az(entity));
    }
    return mtopRequest;
  }
}
