package com.sc.lazada.im;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sc.lazada.platform.login.domain.Account;
import com.sc.lazada.platform.service.ServiceManager;
import com.sc.lazada.platform.service.login.ILoginService;
import com.taobao.message.platform.init.MessageDataInit;
import com.zalnotra.msg.ui.ConfigParamProvider;
import com.zalnotra.msg.ui.ImConfig;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.UnaryOperator;

import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

/** Waiting for the chat part's asynchronous replies (gateway thread, then main looper). */
final class ChatTestSupport {
    private static long signInClock;
    private static int syncId = 2;
    /** The app whose start set up the chat last, and the chat config provider that it set. */
    private static Application startedApp;
    private static ConfigParamProvider startedProvider;

    private ChatTestSupport() {
    }

    static void await(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue(what + " within 10 s", condition.call());
    }

    /** The seller signs in (which starts the chat data and its sync); returns once the chat data is ready. */
    static void signIn() throws Exception {
        // the app start jobs (login store, then the chat set-up that listens for sign-in) run in the background;
        // the chat config outlives a test, so this waits for the provider that this test's start sets
        if (startedApp != RuntimeEnvironment.getApplication()) {
            await("chat set up at start", () -> ImConfig.getInstance().getConfigParamProvider() != null
                    && ImConfig.getInstance().getConfigParamProvider() != startedProvider);
            startedProvider = ImConfig.getInstance().getConfigParamProvider();
            startedApp = RuntimeEnvironment.getApplication();
        }
        // the sync receiver drops a sync within a second of the last one it took (by the uptime clock).
        // The app's singletons outlive a test while the test clock restarts near zero, so each
        // sign-in moves the clock past the one before.
        signInClock += 2_000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(signInClock - SystemClock.elapsedRealtime()));
        Account account = new Account();
        account.userId = "1001";
        account.sid = "sid-1";
        account.refreshToken = "token-1";
        ServiceManager.getInstance().getService(ILoginService.class).dispatchLoginSuccess("seller@shop.tw", account);
        await("chat data initialised", () -> MessageDataInit.isInitSuccess("1001"));
    }

    /**
     * A copy of the chat gateway data whose synced buyer message is a new one (next message and
     * sync id: the app's sync state outlives a test); change may edit the sync answer further.
     */
    static File chatData(TemporaryFolder folder, UnaryOperator<String> change) throws Exception {
        File data = folder.newFolder("chat");
        for (File f : new File(ChatTestSupport.class.getResource("/gateway/chat").toURI()).listFiles()) {
            Files.copy(f.toPath(), new File(data, f.getName()).toPath());
        }
        File sync = new File(data, "mtop.taobao.wireless.lz.seller.sync.json");
        syncId++;
        String text = new String(Files.readAllBytes(sync.toPath()), UTF_8).replace("m-9", "m-" + syncId)
                .replace("\"syncId\":2", "\"syncId\":" + syncId).replace("\"lastSyncId\":2", "\"lastSyncId\":" + syncId);
        Files.write(sync.toPath(), change.apply(text).getBytes(UTF_8));
        return data;
    }

    static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
