/*
 * Exposes readText and writeText to the JS bridge over the system clipboard. readText takes the
 * first item of the primary clip and turns it into text with coerceToText; on success it returns
 * the same text under both the data and text keys. writeText stores the text param as a plain-text
 * clip. Every failure path answers with an empty result map through fail.
 */
package com.taobao.windmill.api.basic.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.taobao.windmill.module.base.BridgeModule;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

public class ClipboardModule extends BridgeModule {

    private static final String DATA = "data";
    private static final String TEXT = "text";

    @JSBridgeMethod
    public void readText(Map<String, Object> params, JSInvokeContext context) {
        Context c = context.getContext();
        ClipboardManager clipboardManager = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
        Map<String, Object> result = new ArrayMap<>();
        if (clipboardManager != null) {
            ClipData clipData = clipboardManager.getPrimaryClip();
            if (clipData != null && clipData.getItemCount() > 0) {
                // Only the first item is read, and any further items in the clip are ignored.
                CharSequence clipText = coerceToText(c, clipData.getItemAt(0));

                if (clipText != null) {
                    result.put(DATA, clipText);
                    result.put(TEXT, clipText);
                    context.success(result);
                } else {
                    // Reached when the item has no text, URI or intent.
                    context.fail(result);
                }
            } else {
                context.fail(result);

            }
        } else {
            context.fail(result);

        }
    }

    @JSBridgeMethod
    public void writeText(Map<String, Object> params, JSInvokeContext context) {
        Map<String, Object> result = new ArrayMap<>();
        Object value = params.get(TEXT);
        // Any non-null value is accepted and stringified, so numbers or booleans are written in
        // their string form.
        if (value == null || value.toString() == null) {
            context.fail(result);
            return;
        }

        // The clip label is the simple class name, ClipboardModule.
        ClipData clip = ClipData.newPlainText(getClass().getSimpleName(), value.toString());
        Context c = context.getContext();
        ClipboardManager clipboard = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            context.success(result);
        } else {
            context.fail(result);
        }
    }


    /**
     * Resolves an item in priority order: its text, then the content behind its URI read as text,
     * then its intent as an intent-scheme URI. It returns null only if the item has none of these.
     */
    @Nullable
    private CharSequence coerceToText(Context context, ClipData.Item item) {
        // If this Item has an explicit textual value, simply return that.
        CharSequence text = item.getText();
        if (text != null) {
            return text;
        }

        // If this Item has a URI value, try using that.
        Uri uri = item.getUri();
        if (uri != null) {
            InputStreamReader reader = null;
            FileInputStream stream = null;
            try {
                // Asks the content resolver for any text MIME type; if the URI cannot be opened or
                // read, the method falls through to return the URI string itself.
                AssetFileDescriptor descriptor = context.getContentResolver().openTypedAssetFileDescriptor(uri,
                        "text/*", null);
                stream = descriptor.createInputStream();
                reader = new InputStreamReader(stream, "UTF-8");

                StringBuilder builder = new StringBuilder(128);
                char[] buffer = new char[8192];
                int len;
                // Reads in 8192-char chunks until read returns -1 at the end of the stream.
                while ((len = reader.read(buffer)) > 0) {
                    builder.append(buffer, 0, len);
                }

                return builder.toString();
            } catch (FileNotFoundException e) {
                // Unable to open content URI, fall through and return URI
                // string
            } catch (IOException e) {
                Log.w("Bridge", "ClippedData Failure loading text.");
            } finally {
                // The reader and the stream are closed separately, so a failure closing one still
                // lets the other close.
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    // Ignore.
                }
                try {
                    if (stream != null) {
                        stream.close();
                    }
                } catch (IOException e) {
                    // Ignore.
                }
            }

            // This is the fallback after an open or read failure.
            return uri.toString();
        }

        // If this Item has an Intent value, return its URI.
        Intent intent = item.getIntent();
        if (intent != null) {
            return intent.toUri(Intent.URI_INTENT_SCHEME);
        }

        return null;
    }

}
