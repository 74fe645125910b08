/*
 * Describes an HTTP request (method, url, headers, body, expected response type and timeout) that
 * can be created only through the nested builder, because the constructor is private. The builder
 * collects values through chained setters, and build() passes them all to the constructor. The
 * constructor replaces a null response type with text and a zero timeout with the default. The
 * builder's own headers map is handed to the request without copying, so a putHeader call after
 * build() also changes a request that is already built.
 */
package com.taobao.windmill.api.basic.network;

import java.util.HashMap;
import java.util.Map;

public class NetworkRequest {
  private String method; // "GET","POST" ...
  private String url;
  private Map<String, String> headers;
  private String body;
  /**
   * A builder that never sets a response type gets text.
   */
  private ResponseType responseType = ResponseType.text;

  /**
   * 3 * 1000 = 3000 milliseconds.
   */
  public static final int DEFAULT_TIMEOUT_MS = 3 * 1000;
  private int timeout = DEFAULT_TIMEOUT_MS;

  private NetworkRequest(String method, String url, Map<String, String> headers, String body, ResponseType responseType, int timeout) {
    this.method = method;
    this.url = url;
    this.headers = headers;
    this.body = body;
    this.responseType = responseType == null ? ResponseType.text : responseType;
    // Only exactly zero is replaced, so a builder that never calls setTimeout gets 3000, while a
    // negative value is kept as given.
    this.timeout = timeout == 0 ? DEFAULT_TIMEOUT_MS : timeout;
  }

  public String getMethod() {
    return method;
  }

  public String getUrl() {
    return url;
  }

  public Map<String, String> getHeaders() {
    return headers;
  }

  public String getBody() {
    return body;
  }

  public ResponseType getResponseType() {
    return responseType;
  }

  public int getTimeout() {
    return timeout;
  }

  public enum ResponseType {
    json,
    text,
    jsonp;
  }


  public static class NetworkRequestBuilder {
    private String method;
    private String url;
    /**
     * Starts as an empty map so that putHeader never hits null; this same instance is what build()
     * passes on.
     */
    private Map<String, String> headers = new HashMap<>();
    private String body;
    private ResponseType responseType;
    private int timeout;


    public NetworkRequestBuilder setMethod(String method) {
      this.method = method;
      return this;
    }

    public NetworkRequestBuilder setUrl(String url) {
      this.url = url;
      return this;
    }

    public NetworkRequestBuilder putHeader(String key, String value) {
      this.headers.put(key, value);
      return this;
    }

    public NetworkRequestBuilder setBody(String body) {
      this.body = body;
      return this;
    }

    /**
     * The match is exact and case-sensitive: "json" and "jsonp" are recognised, while "JSON", null
     * or any other string becomes text.
     */
    public NetworkRequestBuilder setResponseTypeName(String type) {
      if (ResponseType.json.name().equals(type)) {
        this.responseType = ResponseType.json;
      } else if (ResponseType.jsonp.name().equals(type)) {
        this.responseType = ResponseType.jsonp;
      } else {
        this.responseType = ResponseType.text;
      }
      return this;
    }

    /**
     * Null is accepted here, and the constructor later turns it into text.
     */
    public NetworkRequestBuilder setResponseType(ResponseType responseType) {
      this.responseType = responseType;
      return this;
    }

    public NetworkRequestBuilder setTimeout(int timeout) {
      this.timeout = timeout;
      return this;
    }

    public NetworkRequest build() {
      return new NetworkRequest(method, url, headers, body, responseType, timeout);
    }
  }
}
