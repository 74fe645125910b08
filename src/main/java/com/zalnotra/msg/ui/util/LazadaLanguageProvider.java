/*
 * Maps four status keys (read, unread, draft, send failed) to localized resource strings from the
 * UI config context, and reports English as the current language. Any other key, or a resource
 * that resolves to an empty string, falls back to the caller's default text.
 */
package com.zalnotra.msg.ui.util;

import android.text.TextUtils;

import com.zalnotra.msg.ui.UiResources;
import com.taobao.message.kit.provider.Language;
import com.taobao.message.kit.provider.MultiLanguageProvider;
import com.taobao.message.opensdk.UIConfigManager;

public class LazadaLanguageProvider implements MultiLanguageProvider {
    @Override
    public String getString(String key, String defaultString) {
        String translated = null;
        if("message_read".equals(key)){
            // This branch goes through getResources().getString while the others call
            // Context.getString; both resolve the same resource ID.
            translated = UIConfigManager.getInstance().getLocalContext().getResources().getString(UiResources.StringRes2.lazada_im_read);

        }else if("message_un_read".equals(key)){
            translated = UIConfigManager.getInstance().getLocalContext().getString(UiResources.StringRes2.lazada_im_unread);

        }else if("message_draft".equals(key)){
            translated = UIConfigManager.getInstance().getLocalContext().getString(UiResources.StringRes2.lazada_im_draft);

        }else if("message_failed_tosend".equals(key)){
            translated = UIConfigManager.getInstance().getLocalContext().getString(UiResources.StringRes2.lazada_im_error_sendfailed);
        }


        // Unknown keys leave translated null, so they take the default here too; an empty resource
        // string is also treated as missing.
        if(TextUtils.isEmpty(translated)){
            return defaultString;
        }
        return translated;
    }

    @Override
    public Language getCurrentLanguage() {
        // Always reports English, whatever locale the resource strings above resolve in.
        return Language.EN;
    }
}
