/*
 * Vertical, centred error page built in code: an icon, a title, a subtitle, an error line and a
 * row of two buttons, created once in the constructor and filled in later through setters. The
 * error line hides itself when its text is empty, the icon is loaded through the image service
 * taken from the environment, and each button is addressed by ButtonPosition.
 */
package com.taobao.windmill.bundle.container.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.windmill.bundle.WMLEnvironment;
import com.taobao.windmill.service.IWMLImageService;

/**
 * Error page of a mini-app: icon, title, subtitle, error detail and up to two buttons.
 */
public class WMLErrorView extends LinearLayout {

    public enum ButtonPosition {
        BUTTON_LEFT,
        BUTTON_RIGHT
    }

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView subTitleView;
    private final TextView errorView;
    private final Button leftButton;
    private final Button rightButton;

    /**
     * Views are added in fixed order icon, title, subtitle, error, buttons; both buttons start
     * visible and empty until they are set or hidden.
     */
    public WMLErrorView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        iconView = new ImageView(context);
        titleView = new TextView(context);
        titleView.setTextSize(16);
        titleView.setTextColor(Color.BLACK);
        subTitleView = new TextView(context);
        subTitleView.setTextColor(Color.GRAY);
        errorView = new TextView(context);
        errorView.setTextColor(Color.GRAY);
        errorView.setTextSize(12);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        leftButton = new Button(context);
        rightButton = new Button(context);
        buttons.addView(leftButton);
        buttons.addView(rightButton);
        addView(iconView);
        addView(titleView);
        addView(subTitleView);
        addView(errorView);
        addView(buttons);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setSubTitle(String subTitle) {
        subTitleView.setText(subTitle);
    }

    public void setError(String error) {
        errorView.setText(error);
        // Empty or null text hides the line so no blank gap remains.
        errorView.setVisibility(TextUtils.isEmpty(error) ? GONE : VISIBLE);
    }

    public void setIconUrl(String url) {
        // With no image service registered the icon stays blank and nothing else happens.
        IWMLImageService imageService = WMLEnvironment.getInstance().getService(IWMLImageService.class);
        if (imageService != null) {
            imageService.setImageUrl(iconView, url, null);
        }
    }

    public void setButtonVisibility(ButtonPosition position, int visibility) {
        button(position).setVisibility(visibility);
    }

    /**
     * Always makes the button visible, which undoes an earlier setButtonVisibility(position,
     * GONE); hide the button after this call, not before.
     */
    public void setButton(ButtonPosition position, String text, View.OnClickListener listener) {
        Button button = button(position);
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(VISIBLE);
    }

    private Button button(ButtonPosition position) {
        // Any position other than BUTTON_RIGHT, null included, selects the left button.
        return position == ButtonPosition.BUTTON_RIGHT ? rightButton : leftButton;
    }
}
