/*
 * Builds a text message with data type 1 and card type 1. The text is stored under txt, and a
 * translation, when one is supplied, is stored under translateTxt.
 */
package com.zalnotra.msg.ui.sendmessage.builder;

import android.support.annotation.NonNull;
import android.text.TextUtils;

public class TranslatedTextMessageBuilder extends BaseMessageBuilder<TranslatedTextMessageBuilder> {


    public TranslatedTextMessageBuilder setText(@NonNull String txt){
        contentMap.put("txt",txt);
        return this;
    }

    /**
     * A null or empty translation is skipped, which leaves any translateTxt entry from an earlier
     * call in place, while txt is always overwritten.
     */
    public TranslatedTextMessageBuilder setTextWithTranslation (@NonNull String txt, String translationTxt){
        contentMap.put("txt",txt);
        if(!TextUtils.isEmpty(translationTxt)) {
            contentMap.put("translateTxt", translationTxt);
        }
        return this;
    }
    @Override
    protected int getMessageDataType() {
        return 1;
    }

    @Override
    protected int getCardType() {
        return 1;
    }
}
