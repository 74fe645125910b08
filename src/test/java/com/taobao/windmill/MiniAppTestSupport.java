/*
 * Builds everything a mini-app container test needs and drives the container from the main looper.
 * start must run first: it zips the app folder from the test resources into memory and serves
 * those bytes from a local HTTP server. It then fills a temp data folder with the fixed gateway
 * files plus an app-info answer pointing at that server, starts SellerGateway on the folder and
 * initialises the container. launch opens an encrypted app link in a Robolectric WMLActivity,
 * callBridge sends worker messages, and callbackResult or awaitCallback read the worker's CALLBACK
 * messages. stop shuts both servers; every wait goes through await, which idles the main looper
 * between polls.
 */
package com.taobao.windmill;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.taobao.windmill.bundle.WMLBundleInitializer;
import com.taobao.windmill.bundle.WMLEnvironment;
import com.taobao.windmill.service.IWMLSecurityService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import sellerserver.SellerGateway;

/**
 * Test data for the mini-app container: the gateway answering from a data folder that holds the
 * app info of one web-view mini-app, and a package server that serves that app's zip (built from
 * gateway/windmill/app).
 */
final class MiniAppTestSupport {
    /**
     * Appears both in the app info written by start and at the head of the app code built by
     * appUrl.
     */
    static final String APP_ID = "3000001";

    /**
     * Tests read requests the app sent from here, for example with lastRequest.
     */
    SellerGateway gateway;
    HttpServer packageServer;
    File dataDir;

    void start(Application app, String appInfoExtra) throws Exception {
        // The folder is zipped once, up front; the handler below hands out these same bytes for
        // every request.
        final byte[] zip = zipFolder(new File(getClass().getResource("/gateway/windmill/app").toURI()));
        // Port 0 lets the system pick a free loopback port; the real port is read back below to
        // build zipUrl.
        packageServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path under / gets the same zip, so the file name in zipUrl is never checked.
        packageServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The declared length is the exact byte count, and closing the body ends the
                // exchange.
                exchange.sendResponseHeaders(200, zip.length);
                OutputStream out = exchange.getResponseBody();
                out.write(zip);
                out.close();
            }
        });
        packageServer.start();
        String zipUrl = "http://127.0.0.1:" + packageServer.getAddress().getPort() + "/shop_tools.zip";

        // Each start gets a fresh temp folder, so the copies below never meet an existing file.
        Path dir = Files.createTempDirectory("wml-gateway");
        dataDir = dir.toFile();
        File fixed = new File(getClass().getResource("/gateway/windmill").toURI());
        // Only top-level files are copied; the app subfolder is skipped, so the app sources are
        // served only as the zip.
        for (File f : fixed.listFiles()) {
            if (f.isFile()) {
                Files.copy(f.toPath(), dir.resolve(f.getName()));
            }
        }
        // appInfoExtra is spliced in raw after a comma, so it must be complete JSON members. For
        // example, "\"k\":1" ends the text with ,"zipUrl":"…","k":1}}.
        String appInfo = "{\"appInfo\":{\"appId\":\"" + APP_ID + "\",\"appName\":\"Shop tools\",\"version\":\"1.0.0\","
                + "\"type\":\"webview\",\"zipUrl\":\"" + zipUrl + "\"" + (appInfoExtra == null ? "" : "," + appInfoExtra) + "}}";
        // This is written after the copy loop, and Files.write truncates by default, so it
        // replaces any fixed file of the same name.
        Files.write(dir.resolve("mtop.taobao.miniapp.appinfo.get.json"), appInfo.getBytes("UTF-8"));
        // The gateway starts only once the data folder is complete.
        gateway = SellerGateway.start(dataDir);

        // The container start the app does: its services, runtimes and modules.
        Map<String, String> params = new HashMap<>();
        params.put("appGroup", "seller");
        params.put("appName", "sellerapp");
        params.put("appVersion", "1.0.0");
        params.put("ttid", "test");
        WMLBundleInitializer.getInstance().init(app, params);
    }

    /**
     * The null checks let stop run after a start that failed partway; stop(0) closes the package
     * server without waiting for open exchanges.
     */
    void stop() {
        if (gateway != null) {
            gateway.stop();
        }
        if (packageServer != null) {
            packageServer.stop(0);
        }
    }

    /** The link a user opens: an app code (encrypted by the security service) in _wml_code. */
    static Uri appUrl(String query) {
        // Pipe-separated fields, with the app id first and version 1.0.0, both matching the app
        // info written by start.
        String code = APP_ID + "||0|1.0.0|Shop tools|logo.png|||default";
        String encrypted = WMLEnvironment.getInstance().getService(IWMLSecurityService.class).encryptAppCode(code);
        // Uri.encode escapes the encrypted text so characters such as + or / stay one query value;
        // query is appended raw after &.
        return Uri.parse("https://m.seller.example/app.htm?_wml_code=" + Uri.encode(encrypted)
                + (query == null ? "" : "&" + query));
    }

    /** Opens the app link in its container and waits until app.js ran and the first page shows. */
    static com.taobao.windmill.bundle.WMLActivity launch(Application app, String query) throws InterruptedException {
        // setup() takes the activity through create, start and resume before the wait begins.
        final com.taobao.windmill.bundle.WMLActivity activity = org.robolectric.Robolectric.buildActivity(
                com.taobao.windmill.bundle.WMLActivity.class, openIntent(app, appUrl(query))).setup().get();
        await(new Condition() {
            @Override
            public boolean holds() {
                // The router is checked for null first, because it can still be missing while
                // launch jobs are running.
                return activity.getRouter() != null && activity.getRouter().getCurrentFragment() != null
                        && activity.isAppJsJobFinish();
            }
        }, 20000);
        return activity;
    }

    /** A bridge call the app worker makes ({"method":"module.method","params":...}). */
    static void callBridge(com.taobao.windmill.bundle.WMLActivity activity, String method, String paramsJson,
                           String callbackId) throws InterruptedException {
        // paramsJson is inserted unquoted, so it must already be JSON. For example, favorShop with
        // {"id":"9001"} gives {"method":"eBizCapability.favorShop","params":{"id":"9001"}}. The
        // message is dispatched as coming from AppWorker to this activity's runtime instance.
        com.taobao.windmill.rt.runtime.AppInstanceManager.getInstance().dispatchMessage(
                activity.getRuntimeInstance().getInstanceId(), "AppWorker",
                "{\"method\":\"" + method + "\",\"params\":" + paramsJson + "}", callbackId);
    }

    /** The callback the worker got for a bridge call, or null while it has none. */
    static com.alibaba.fastjson.JSONObject callbackResult(com.taobao.windmill.bundle.WMLActivity activity, String callbackId) {
        // Scans the worker's messages for this instance in list order and returns the result of
        // the first CALLBACK with this id, so a later callback with the same id is never seen.
        for (String m : com.taobao.windmill.bridge.BridgeManager.getInstance()
                .getWorkerMessages(activity.getRuntimeInstance().getInstanceId())) {
            // Every message must parse as a JSON object, or the scan throws.
            com.alibaba.fastjson.JSONObject msg = com.alibaba.fastjson.JSON.parseObject(m);
            if ("CALLBACK".equals(msg.getString("action")) && callbackId.equals(msg.getString("callbackId"))) {
                return msg.getJSONObject("result");
            }
        }
        return null;
    }

    /** Runs the main looper until the worker has the callback for a bridge call; returns it, or null. */
    static com.alibaba.fastjson.JSONObject awaitCallback(com.taobao.windmill.bundle.WMLActivity activity, String callbackId,
                                                         long timeoutMs) throws InterruptedException {
        // The list is read again for the return value, so on timeout the method gives null.
        await(() -> callbackResult(activity, callbackId) != null, timeoutMs);
        return callbackResult(activity, callbackId);
    }

    static Intent openIntent(Application app, Uri url) {
        // setClassName pins the intent to WMLActivity, the class launch builds.
        return WMLEnvironment.getInstance().createUriIntent(app, url)
                .setClassName(app, "com.taobao.windmill.bundle.WMLActivity");
    }

    /** Runs the main looper until the condition holds (background launch jobs post back to it). */
    static void await(Condition condition, long timeoutMs) throws InterruptedException {
        // The deadline is wall-clock time, so time spent inside idle counts against it.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            // Runs every task queued on the main looper before each check, including work that
            // background launch jobs posted back.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            // On timeout the loop just ends without error; callers then see the failure as a null
            // result or a failed assertion.
            Thread.sleep(50);
        }
    }

    /**
     * It has a single method, so a lambda can stand in for it, as in awaitCallback.
     */
    interface Condition {
        boolean holds();
    }

    /**
     * Entry names are relative to root and use / separators, and root itself gets no entry: a file
     * x.js in subfolder sub becomes sub/x.js.
     */
    private static byte[] zipFolder(File root) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        add(zip, root, "");
        // close writes the zip's central directory; bytes taken before it would not be a complete
        // archive.
        zip.close();
        return bytes.toByteArray();
    }

    private static void add(ZipOutputStream zip, File dir, String prefix) throws IOException {
        // listFiles gives no fixed order, so entry order can vary between runs, and empty folders
        // produce no entries.
        for (File f : dir.listFiles()) {
            if (f.isDirectory()) {
                add(zip, f, prefix + f.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + f.getName()));
                zip.write(Files.readAllBytes(f.toPath()));
                zip.closeEntry();
            }
        }
    }
}
