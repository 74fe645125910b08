/*
 * Shows a status panel with an image, a tip text and an optional action button for one of several
 * load states, and hides itself when it has nothing to draw. The image and tip resource ids for
 * each state come from layout attributes or the setStatus overloads. Button text and listeners for
 * each state are kept in a sparse array filled by setStatusAction. Every state change goes through
 * refreshLayout, which fills the views and then calls show or hide. setStatusAction does not
 * refresh by itself, so it must be called before the setStatus call that should display it.
 */
package com.sc.lazada.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntDef;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sc.lazada.common.ui.ResIds;
import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.kit.util.StringUtils2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CommonStatusLayout extends LinearLayout {

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({NONE, NO_NETWORK, NO_DATA, ERROR, VERSION_OLD, SUCCESS})
    public @interface STATUS {
    }

    /**
     * NONE and SUCCESS have no case in refreshLayout, so setting either of them hides the layout.
     */
    public static final int NONE = 0;
    /**
     * 断网状态
     */
    public static final int NO_NETWORK = 1;
    /**
     * 无数据的状态
     */
    public static final int NO_DATA = 2;
    /**
     * 加载错误
     */
    public static final int ERROR = 3;
    /**
     * 版本过期
     */
    public static final int VERSION_OLD = 4;
    /**
     * 加载成功
     */
    public static final int SUCCESS = 5;

    private ImageView mImgStatus;
    private TextView mStatusTip;
    private @STATUS
    int mStatus = NONE;

    /**
     * -1 marks an id as not set. refreshLayout treats an image id of 0 or below, and a string id
     * below 0, as absent.
     */
    private int noNetworkImageID = -1;
    private int noNetworkStringID = -1;
    private int noDataImageID = -1;
    private int noDataStringID = -1;
    private int errorImageID = -1;
    private int errorStringID = -1;
    private int versionOldImageID = -1;
    private int versionOldStringID = -1;

    /**
     * Keyed by status constant; the initial capacity of 4 matches the four states that can be
     * displayed.
     */
    private SparseArray<Pair<String, OnClickListener>> actionMap;
    private TextView mActionButton;

    public CommonStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResIds.styleable.CommonStatusLayout);

        noNetworkImageID = typedArray.getResourceId(ResIds.styleable.CommonStatusLayout_image_noNetwork, -1);
        noNetworkStringID = typedArray.getResourceId(ResIds.styleable.CommonStatusLayout_tips_noNetwork, -1);
        noDataImageID = typedArray.getResourceId(ResIds.styleable.CommonStatusLayout_image_noData, -1);
        noDataStringID = typedArray.getResourceId(ResIds.styleable.CommonStatusLayout_tips_noData, -1);
        errorImageID = typedArray.getResourceId(ResIds.styleable.CommonStatusLayout_image_error, -1);
        errorStringID = typedArray.getResourceId(ResIds.styleable.CommonStatusLayout_tips_error, -1);
        versionOldImageID = typedArray.getResourceId(ResIds.styleable.CommonStatusLayout_image_oldVersion, -1);
        versionOldStringID = typedArray.getResourceId(ResIds.styleable.CommonStatusLayout_tips_oldVersion, -1);

        typedArray.recycle();

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false and then added, so the panel's root view becomes a
        // direct child of this layout.
        addView(inflater.inflate(ResIds.layout.lyt_status, this, false));
        mImgStatus = (ImageView) findViewById(ResIds.id.img_status);
        mStatusTip = (TextView) findViewById(ResIds.id.txt_status_tip);
        mActionButton = (TextView) findViewById(ResIds.id.btn_action);
        actionMap = new SparseArray<>(4);
        // The status starts as NONE, so a freshly inflated layout starts hidden.
        refreshLayout();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * A null text or a null listener removes any action stored for that status. Either way, the
     * button only changes on the next refreshLayout.
     */
    public void setStatusAction(int status, String actionText, OnClickListener listener) {
        if (listener == null || actionText == null) {
            actionMap.remove(status);
        } else {
            actionMap.put(status, new Pair<>(actionText, listener));
        }
    }

    public void setStatus(@STATUS int status) {
        mStatus = status;
        refreshLayout();
    }

    /**
     * The tip id is stored for that status for good, so later calls to the plain setStatus reuse
     * it. Any status other than the four listed only changes the current state.
     */
    public void setStatus(@STATUS int status, int tip) {
        switch (status) {
            case NO_DATA:
                noDataStringID = tip;
                break;
            case NO_NETWORK:
                noNetworkStringID = tip;
                break;
            case ERROR:
                errorStringID = tip;
                break;
            case VERSION_OLD:
                versionOldStringID = tip;
                break;
            default:
                break;
        }

        setStatus(status);
    }

    /**
     * Passing an imageID of 0 or -1 makes this status fall through to the next status's image and
     * tip in refreshLayout.
     */
    public void setStatus(@STATUS int status, int imageID, int tip) {
        switch (status) {
            case NO_DATA:
                noDataImageID = imageID;
                noDataStringID = tip;
                break;
            case NO_NETWORK:
                noNetworkImageID = imageID;
                noNetworkStringID = tip;
                break;
            case ERROR:
                errorImageID = imageID;
                errorStringID = tip;
                break;
            case VERSION_OLD:
                versionOldImageID = imageID;
                versionOldStringID = tip;
                break;
            default:
                break;
        }

        setStatus(status);
    }

    /**
     * Fallback order is NO_NETWORK, NO_DATA, ERROR, VERSION_OLD. For example, NO_NETWORK with no
     * image but a NO_DATA image shows NO_DATA's image and tip. Reaching VERSION_OLD without an
     * image hides the view.
     */
    private void refreshLayout() {
        // A status without an image falls through to the next status' image
        switch (mStatus) {
            case NO_NETWORK:
                if (noNetworkImageID > 0) {
                    mImgStatus.setImageDrawable(getResources().getDrawable(this.noNetworkImageID));
                    mStatusTip.setVisibility(noNetworkStringID < 0 ? GONE : VISIBLE);
                    mStatusTip.setText(noNetworkStringID < 0 ? null : getResources().getString(noNetworkStringID));
                    break;
                }
            case NO_DATA:
                if (noDataImageID > 0) {
                    mImgStatus.setImageDrawable(getResources().getDrawable(this.noDataImageID));
                    mStatusTip.setVisibility(noDataStringID < 0 ? GONE : VISIBLE);
                    mStatusTip.setText(noDataStringID < 0 ? null : getResources().getString(noDataStringID));
                    break;
                }
            case ERROR:
                if (errorImageID > 0) {
                    mImgStatus.setImageDrawable(getResources().getDrawable(this.errorImageID));
                    mStatusTip.setVisibility(errorStringID < 0 ? GONE : VISIBLE);
                    mStatusTip.setText(errorStringID < 0 ? null : getResources().getString(errorStringID));
                    break;
                }
            case VERSION_OLD:
                if (versionOldImageID > 0) {
                    mImgStatus.setImageDrawable(getResources().getDrawable(this.versionOldImageID));
                    mStatusTip.setVisibility(versionOldStringID < 0 ? GONE : VISIBLE);
                    mStatusTip.setText(versionOldStringID < 0 ? null : getResources().getString(versionOldStringID));
                } else {
                    hide();
                    // Returning here skips the action button and show steps, so those views keep
                    // their previous content while the layout is hidden.
                    return;
                }
                break;
            default:
                hide();
                return;
        }

        // The action is looked up by mStatus, not by the status whose content was shown. So
        // NO_NETWORK falling through to NO_DATA's image still shows NO_NETWORK's button.
        Pair<String, OnClickListener> action = actionMap.get(this.mStatus);
        mActionButton.setVisibility(action == null ? GONE : VISIBLE);
        if (action != null) {
            // The exact text "REFRESH" puts the refresh icon on the button's left with 5dp
            // padding. Any other text clears the icon, because the same button is reused across
            // states.
            if (StringUtils2.isEqual(action.first, "REFRESH")) {
                Drawable drawable = getResources().getDrawable(ResIds.drawable.btn_refresh_page);
                // setCompoundDrawables draws only drawables that already have bounds, so the
                // bounds are set to the icon's minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mActionButton.setCompoundDrawables(drawable, null, null, null);
                mActionButton.setCompoundDrawablePadding(DisplayUtils.dp2px(5));
            } else {
                mActionButton.setCompoundDrawables(null, null, null, null);
            }
            mActionButton.setText(action.first);
            mActionButton.setOnClickListener(action.second);
        }

        // Reached only when some image was set for the current status or a later one in the
        // fallback chain.
        show();
    }

}
