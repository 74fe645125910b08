package com.sc.lazada.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sc.lazada.platform.login.LoginModule;
import com.sc.lazada.platform.login.OnLoginModuleCallback;
import com.sc.lazada.platform.login.domain.Account;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What the part's screen tests share: waiting on the main looper and reading what is shown. */
public final class UiTestSupport {
    private UiTestSupport() {
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static boolean until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * Signs the seller in the way the splash lets a user: only once the app's start job chain has
     * read the saved account (LoginModule.init), which would otherwise overwrite this one.
     */
    public static void signIn(String email, String userId) throws Exception {
        final OnLoginModuleCallback waiting = () -> { };
        if (!until(() -> LoginModule.getInstance().isInitialed(waiting))) {
            throw new AssertionError("the app's start never finished");
        }
        Account account = new Account();
        account.userId = userId;
        account.sid = "sid-" + userId;
        account.refreshToken = "auto-" + userId;
        LoginModule.getInstance().switchEmail(email, account);
    }

    /** Texts of the views the seller can see. */
    public static List<String> visibleTexts(View view) {
        List<String> out = new ArrayList<>();
        if (!view.isShown()) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    public static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
