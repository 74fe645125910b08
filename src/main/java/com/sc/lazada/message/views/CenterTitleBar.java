/*
 * Builds the centre section of a message list title bar from an inflated layout. createView
 * inflates the layout and caches its child views, after which setTitle, setOfficialVisible and
 * updateStarState show or hide them. updateStarState reads the official badge's current
 * visibility, so the badge should be set first for the star area to come out right. Apart from
 * getView and setClickListener, every method dereferences fields that createView fills, so none of
 * them may run before it.
 */
package com.sc.lazada.message.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sc.lazada.im.ImResources;
import com.taobao.qui.DimensUtils;
import com.taobao.qui.component.titlebar.TitleBarAction;

public class CenterTitleBar extends TitleBarAction {

    private LinearLayout rootLayout;
    private LinearLayout officialLayout;
    private TextView titleText;
    private LinearLayout starLayout;
    private ImageView starIcon;
    private TextView starText;
    private TextView whiteDot;

    @Override
    public View getView() {
        return  rootLayout;
    }

    @Override
    public void setClickListener(View.OnClickListener listener) {
    }

    @Override
    public void setEnabled(boolean enabled) {
        rootLayout.setEnabled(enabled);
    }

    @Override
    protected View createView(Context context) {
        // Inflating with a null parent drops the layout root's own params, which is why explicit
        // WRAP_CONTENT params are set on rootLayout below.
        View view = LayoutInflater.from(context).inflate(ImResources.Layout2.messagelist_titlebar_center,null);
        rootLayout = (LinearLayout) view.findViewById(ImResources.Id.titlebar_center_root);
        officialLayout = (LinearLayout) view.findViewById(ImResources.Id.titlebar_center_official);
        titleText = (TextView) view.findViewById(ImResources.Id.titlebar_center_title);
        starLayout = (LinearLayout) view.findViewById(ImResources.Id.titlebar_center_star);
        starIcon = (ImageView) view.findViewById(ImResources.Id.titlebar_center_star_icon);
        starText = (TextView) view.findViewById(ImResources.Id.titlebar_center_star_text);
        whiteDot = (TextView) view.findViewById(ImResources.Id.titlebar_center_white_dot);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        rootLayout.setLayoutParams(params);
        DimensUtils.dp2px(context, getLeftPadding(context));
        // The right padding is converted from dp to pixels and tripled, and the other sides get
        // none; for example 8 dp on a density-2 screen gives 16 px and a right inset of 48 px.
        int right = DimensUtils.dp2px(context, getRightPadding(context));
        rootLayout.setPadding(0,0,right*3,0);
        return rootLayout;
    }

    @Override
    protected void setVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden centre section takes no room in the bar.
        rootLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Takes a View visibility constant (VISIBLE, INVISIBLE or GONE) as is.
     */
    public void setOfficialVisible(int visible) {
        officialLayout.setVisibility(visible);
    }

    /**
     * State 0 shows the star area and any other value hides it along with the white dot; with
     * state 0 and the official badge visible only the icon and dot show, while without the badge
     * the icon and text show and the dot is hidden.
     */
    public void updateStarState(int state) {
        if (state == 0) {
            if (officialLayout.getVisibility() == View.VISIBLE) {
                whiteDot.setVisibility(View.VISIBLE);
                starLayout.setVisibility(View.VISIBLE);
                starText.setVisibility(View.GONE);
                starIcon.setVisibility(View.VISIBLE);
            } else {
                whiteDot.setVisibility(View.GONE);
                starLayout.setVisibility(View.VISIBLE);
                starText.setVisibility(View.VISIBLE);
                starIcon.setVisibility(View.VISIBLE);
            }
        } else {
            whiteDot.setVisibility(View.GONE);
            starLayout.setVisibility(View.GONE);
        }
    }
}
