/*
 * Serves local H5 package files to web views, both the UC web view and the platform web view,
 * through one shared in-memory cache. Each lookup first tries the cache, keyed by the full URL
 * string. On a miss it asks QAPPackageManager for the app's local file, reads the whole file, and
 * takes a MIME type from the URL extension. It then stores the bytes in the cache and wraps them
 * in a response. Every response built here carries an Access-Control-Allow-Origin: * header, and
 * null comes back when no file is found or reading fails.
 */
package com.taobao.qianniu.qap.container.h5;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.taobao.qianniu.qap.adapter.IQAPWebResourceAdapter;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.plugin.packages.QAPPackageManager;
import com.taobao.qianniu.qap.utils.FileUtils3;
import com.taobao.qianniu.qap.utils.QapLogUtils;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class H5ResourceAdapter implements IQAPWebResourceAdapter {
    private static final String sTAG = "QAPResourceAdapter";

    protected static final String UTF8 = "UTF-8";

    /**
     * Both lookup paths share this cache, so a file read for the UC web view is also a hit for the
     * platform web view at the same URL. The limit is in bytes because ResourceCache counts each
     * entry by its data length: 1024 * 1024 * 16 = 16,777,216 bytes.
     */
    protected ResourceCache cache = new ResourceCache(1024 * 1024 * 16);

    /**
     * Looks only in the cache and returns null on a miss. entry.getData() builds a fresh stream
     * over the cached bytes, so each response reads from position zero.
     */
    private WebResourceResponse getCachedResponse(String url){
        WebResourceResponse response = null;
        ResourceCache.CacheEntry entry = cache.getEntry(url);
        if(entry != null){
            QapLogUtils.debug(sTAG, "hit cache:" + url);
            response = new WebResourceResponse(entry.getMimeType(),entry.getEncoding(),entry.getData());
            response.setResponseHeaders(new HashMap<String, String>(){
                {
                    put("Access-Control-Allow-Origin", "*");
                }
            });
        }
        return response;
    }

    /**
     * Same as getCachedResponse, but it builds the platform android.webkit response type that
     * getResource returns.
     */
    private android.webkit.WebResourceResponse getCachedWebResource(String url){
        android.webkit.WebResourceResponse response = null;
        ResourceCache.CacheEntry entry = cache.getEntry(url);
        if(entry != null){
            QapLogUtils.debug(sTAG, "hit cache:" + url);
            response = new android.webkit.WebResourceResponse(entry.getMimeType(),entry.getEncoding(),entry.getData());
            response.setResponseHeaders(new HashMap<String, String>(){
                {
                    put("Access-Control-Allow-Origin", "*");
                }
            });
        }
        return response;
    }

    @Override
    public WebResourceResponse getUCResource(QAPApp app, WebView view,
                                             String url) {
        WebResourceResponse response = null;
        // The extension comes from the URL path with query and fragment dropped, so
        // .../icon.woff?v=2 gives woff. For woff and ttf fonts, null is returned before the cache
        // or package lookup, so they are never served from here.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if(TextUtils.equals(extension,"woff")){
            return null;
        }else if(TextUtils.equals(extension,"ttf")){
            return null;
        }else{
            //hit cache?
            response = getCachedResponse(url);
            if(response != null){
                return response;
            }
        }
        // Reached only on a cache miss; without an app nothing can be resolved and null is
        // returned.
        if(app != null) {
            File fileObj = QAPPackageManager.getInstance().getLocalH5ResourceWithDefault(app,
                Uri.parse(url));
            if(fileObj != null) {
                InputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(fileObj);
                    //cache to memory
                    byte[] buffer = readStream(inputStream);
                    // A missing or unknown extension falls back to text/html. An empty extension
                    // gives a null MIME type, which ends up as text/html. Every local file is
                    // declared UTF-8 whatever its content.
                    String suffix = MimeTypeMap.getFileExtensionFromUrl(url);
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
                    if (TextUtils.isEmpty(mimeType)) {
                        mimeType = "text/html";
                    }
                    ResourceCache.CacheEntry entry = new ResourceCache.CacheEntry(buffer, mimeType,UTF8);
                    // The entry is stored before the response is built, so the next request for
                    // the same URL is answered from memory without opening the file.
                    cache.putEntry(url, entry);
                    QapLogUtils.debug(sTAG, "read from local:" + url);
                    // This is a separate stream over the same buffer; the cache entry wraps the
                    // array again on each later hit.
                    response = new WebResourceResponse(mimeType, UTF8, new ByteArrayInputStream(buffer));
                    response.setResponseHeaders(new HashMap<String, String>() {
                        {
                            put("Access-Control-Allow-Origin", "*");
                        }
                    });
                }catch (FileNotFoundException e) {
                    // A missing file or a read error leaves response null, which falls through to
                    // the miss log and a null return.
                    QapLogUtils.error(sTAG, e.getMessage(), e);
                } catch (IOException e) {
                    e.printStackTrace();
                }finally {
                    // Runs on every path, so the file handle is released even when reading throws.
                    FileUtils3.closeQuietly(inputStream);
                }
            }
        }
        if(response == null){
            QapLogUtils.debug(sTAG, "miss resource:" + url);
        }
        return response;
    }

    @Override
    public android.webkit.WebResourceResponse getResource(QAPApp app, String url) {
        // Unlike getUCResource, fonts are not excluded here, so every extension goes through the
        // cache and the local package.
        android.webkit.WebResourceResponse response = getCachedWebResource(url);
        if (response != null){
            return response;
        }
        if (app != null) {
            Uri uri = Uri.parse(url);
            File fileObj = QAPPackageManager.getInstance().getLocalH5ResourceWithDefault(app, uri);
            if (fileObj != null) {
                InputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(fileObj);
                    //cache to memory
                    byte[] buffer = readStream(inputStream);
                    String suffix = MimeTypeMap.getFileExtensionFromUrl(url);
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
                    if (TextUtils.isEmpty(mimeType)) {
                        mimeType = "text/html";
                    }
                    ResourceCache.CacheEntry entry = new ResourceCache.CacheEntry(buffer, mimeType, UTF8);
                    cache.putEntry(url, entry);
                    QapLogUtils.debug(sTAG, "read from local:" + url);
                    response = new android.webkit.WebResourceResponse(mimeType, UTF8, new ByteArrayInputStream(buffer));
                    response.setResponseHeaders(new HashMap<String, String>() {
                        {
                            put("Access-Control-Allow-Origin", "*");
                        }
                    });
                }catch (FileNotFoundException e) {
                    QapLogUtils.error(sTAG, e.getMessage(), e);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    FileUtils3.closeQuietly(inputStream);
                }
            }
        }
        if(response == null){
            QapLogUtils.debug(sTAG, "miss resource:" + url);
        }
        return response;
    }

    @Override
    public void refresh() {

    }

    @Override
    public String getResourceVersion(QAPApp app) {
        // The app's version name serves as the resource version; null when no app is given.
        if (app != null) {
            return app.getVersionName();
        }
        return null;
    }

    /**
     * Sizes the buffer from available() and reads once. The bytes are returned only when that
     * single read filled the buffer exactly; otherwise an empty array is returned, and the caller
     * caches it. For a 10-byte file reporting 10 available bytes, one read of 10 returns the data.
     */
    private byte[] readStream(InputStream input) throws IOException {
        byte[] bytes = null;
        int size = input.available();
        bytes = new byte[size];
        int readSize = input.read(bytes);
        if (readSize == size){
            return bytes;
        }
        return new byte[0];
    }

    /**
     * The string cache methods do not touch the resource cache: getCache always returns null and
     * putCache stores nothing.
     */
    @Override
    public String getCache(String s) {
        return null;
    }

    @Override
    public void putCache(String s, String s1, long l) {

    }



}
