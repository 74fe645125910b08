/*
 * Builds a message whose template data holds a txt entry and an activeContent entry, which setText
 * and setActiveContent put into the inherited content map. The two overrides give build() the
 * fixed data type 2 and card type 2.
 */
package com.zalnotra.msg.ui.sendmessage.builder;

import android.support.annotation.NonNull;

public class ActivityMessageBuilder extends BaseMessageBuilder<ActivityMessageBuilder> {



    public ActivityMessageBuilder setText(@NonNull String txt){
        contentMap.put("txt", txt);
        return this;
    }

    public ActivityMessageBuilder setActiveContent(@NonNull String activeContent){
        contentMap.put("activeContent", activeContent);
        return this;
    }

    /**
     * build() writes this value into the message's messageDataType.
     */
    @Override
    protected int getMessageDataType() {
        return 2;
    }

    @Override
    protected int getCardType() {
        return 2;
    }
}
