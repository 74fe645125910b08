/*
 * Builds a message whose JSON template holds txt and optionally imgUrl; both setters write to the
 * inherited content map. Data type and card type are both 4.
 */
package com.zalnotra.msg.ui.sendmessage.builder;

import android.support.annotation.NonNull;

public class TextMessageBuilder extends BaseMessageBuilder<TextMessageBuilder> {



    public TextMessageBuilder setText(@NonNull String txt){
        contentMap.put("txt",txt);
        return this;
    }

    public TextMessageBuilder setImageUrl(@NonNull String imgUrl){
        contentMap.put("imgUrl", imgUrl);
        return this;
    }

    @Override
    protected int getMessageDataType() {
        return 4;
    }

    @Override
    protected int getCardType() {
        return 4;
    }
}
