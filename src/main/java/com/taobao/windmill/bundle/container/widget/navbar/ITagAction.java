package com.taobao.windmill.bundle.container.widget.navbar;

import android.view.View;

/**
 * Nav-bar item that shows the app tag and subtitle.
 */
public interface ITagAction {
    void setTag(String tag);

    void setSubTitle(String subTitle, String iconUrl);

    void setOnTagClickListener(View.OnClickListener clickListener);
}
