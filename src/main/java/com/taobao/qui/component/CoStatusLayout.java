/*
 * A placeholder panel that shows an image, a tip and an optional action button for one of four
 * problem states, and hides itself for NONE and SUCCESS. Image and tip resource ids come first
 * from XML attributes. The setStatus overloads can replace them, storing the ids and then
 * redrawing through refreshLayout. Action buttons are registered per status in actionMap and take
 * effect only at the next redraw. When the chosen state has no image, refreshLayout falls through
 * to the following states in the order no network, no data, error, old version.
 */
package com.taobao.qui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.IntDef;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.qui.QuiDrawableIds;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 状态布局: 无网络、无数据、失败、版本过低
 */
public class CoStatusLayout extends LinearLayout {

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({NONE, NO_NETWORK, NO_DATA, ERROR, VERSION_OLD, SUCCESS})
    public @interface STATUS{ }

    public static final int     NONE                = 0;
    public static final int     NO_NETWORK          = 1;
    public static final int     NO_DATA             = 2;
    public static final int     ERROR               = 3;
    public static final int     VERSION_OLD         = 4;
    public static final int     SUCCESS             = 5;

    /**
     * Starts as NONE, so the constructor's first refresh hides the layout.
     */
    private @STATUS int         mStatus             = NONE;

    /**
     * -1 means unset; each attribute read below defaults to -1 when it is absent from XML.
     */
    private int					noNetworkImageID	= -1;
    private int					noNetworkStringID	= -1;
    private int					noDataImageID		= -1;
    private int					noDataStringID		= -1;
    private int					errorImageID		= -1;
    private int					errorStringID		= -1;
    private int                 versionOldImageID   = -1;
    private int                 versionOldStringID  = -1;

    private ImageView           mImgStatus;
    private TextView            mStatusTip;
    private Button              mActionButton;
    private SparseArray<Pair<String, OnClickListener>> actionMap;

    public CoStatusLayout(Context context, AttributeSet attrs){
        super(context, attrs);

        TypedArray typeArray = context.obtainStyledAttributes(attrs, QuiDrawableIds.styleable.CoStatusLayout);
        noNetworkImageID    = typeArray.getResourceId(QuiDrawableIds.styleable.CoStatusLayout_image_noNetwork, -1);
        noNetworkStringID   = typeArray.getResourceId(QuiDrawableIds.styleable.CoStatusLayout_tips_noNetwork, -1);
        noDataImageID       = typeArray.getResourceId(QuiDrawableIds.styleable.CoStatusLayout_image_noData,    -1);
        noDataStringID      = typeArray.getResourceId(QuiDrawableIds.styleable.CoStatusLayout_tips_noData,     -1);
        errorImageID        = typeArray.getResourceId(QuiDrawableIds.styleable.CoStatusLayout_image_error,     -1);
        errorStringID       = typeArray.getResourceId(QuiDrawableIds.styleable.CoStatusLayout_tips_error   ,   -1);
        versionOldImageID   = typeArray.getResourceId(QuiDrawableIds.styleable.CoStatusLayout_image_oldVersion,-1);
        versionOldStringID  = typeArray.getResourceId(QuiDrawableIds.styleable.CoStatusLayout_tips_oldVersion ,-1);
        typeArray.recycle();

        // Inflated against this only to get layout params, then added explicitly. The child views
        // must be found before refreshLayout uses them.
        View contentView = LayoutInflater.from(context).inflate(QuiDrawableIds.layout.qui_status_layout, this, false);
        addView(contentView);

        mImgStatus =  findViewById(QuiDrawableIds.id.img_status);
        mStatusTip = findViewById(QuiDrawableIds.id.txt_status_tip);
        mActionButton = findViewById(QuiDrawableIds.id.btn_action);
        actionMap = new SparseArray<>(4);

        refreshLayout();
    }

    /**
     * 显示状态层
     */
    public void show() {
        this.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏状态层
     */
    public void hide() {
        this.setVisibility(View.GONE);
    }

    /**
     * 设置状态栏的操作
     * @param status
     * @param actionText
     * @param clickListener
     */
    public void setStatusAction(@STATUS int status, String actionText, OnClickListener clickListener) {
        // Both text and listener are needed to register an action; a null for either removes the
        // status's action. The button itself changes only at the next setStatus.
        if(clickListener != null && actionText!=null) {
            actionMap.put(status, new Pair<String, OnClickListener>(actionText, clickListener));
        } else {
            actionMap.remove(status);
        }
    }

    /**
     * 设置状态显示提示文字
     * 如果状态到到NONE设置里相关的提示文字信息不会去除，只是这种状态不会显示，
     * 继续调用setStatus相应的状态即会显示相应的设置文字信息
     *
     * @param status
     */
    public void setStatus(@STATUS int status) {
        mStatus = status;
        refreshLayout();
    }

    /**
     * 对给定的状态设置显示字符信息
     *
     * @param status
     * @param resStringId
     */
    public void setStatus(@STATUS int status, int resStringId) {
        // NONE and SUCCESS store nothing here but still become the current status.
        switch (status) {
            case NO_NETWORK:
                noNetworkStringID = resStringId;
                break;
            case NO_DATA:
                noDataStringID = resStringId;
                break;
            case ERROR:
                errorStringID = resStringId;
                break;
            case VERSION_OLD:
                versionOldStringID = resStringId;
                break;
        }
        setStatus(status);
    }

    /**
     * 对给定的状态设置显示字符信息及对应的显示图片
     *
     * @param status
     * @param resImageId
     * @param resStringId
     */
    public void setStatus(@STATUS int status, int resImageId, int resStringId) {
        switch (status) {
            case NO_NETWORK:
                noNetworkImageID = resImageId;
                noNetworkStringID = resStringId;
                break;
            case NO_DATA:
                noDataImageID = resImageId;
                noDataStringID = resStringId;
                break;
            case ERROR:
                errorImageID = resImageId;
                errorStringID = resStringId;
                break;
            case VERSION_OLD:
                versionOldImageID = resImageId;
                versionOldStringID = resStringId;
                break;
        }
        setStatus(status);
    }

    /**
     * 显示对应的状态信息
     * 当前状态没有图片时, 依次使用后续状态的图片与文字
     */
    private void refreshLayout() {
        // Cases break only when their image id is positive, so a state with no image borrows the
        // image and tip of the next state. For example, ERROR with no image but a VERSION_OLD
        // image shows the old-version image and tip. If VERSION_OLD has no image either, the
        // layout is hidden.
        switch (mStatus) {
            case NO_NETWORK:
                if (noNetworkImageID > 0) {
                    mImgStatus.setImageDrawable(getResources().getDrawable(noNetworkImageID));
                    // A negative string id hides the tip and clears its text.
                    mStatusTip.setVisibility(noNetworkStringID < 0 ? GONE : VISIBLE);
                    mStatusTip.setText(noNetworkStringID >= 0 ? getResources().getString(noNetworkStringID) : null);
                    break;
                }
            case NO_DATA:
                if (noDataImageID > 0) {
                    mImgStatus.setImageDrawable(getResources().getDrawable(noDataImageID));
                    mStatusTip.setVisibility(noDataStringID < 0 ? GONE : VISIBLE);
                    mStatusTip.setText(noDataStringID >= 0 ? getResources().getString(noDataStringID) : null);
                    break;
                }
            case ERROR:
                if (errorImageID > 0) {
                    mImgStatus.setImageDrawable(getResources().getDrawable(errorImageID));
                    mStatusTip.setVisibility(errorStringID < 0 ? GONE : VISIBLE);
                    mStatusTip.setText(errorStringID >= 0 ? getResources().getString(errorStringID) : null);
                    break;
                }
            case VERSION_OLD:
                if (versionOldImageID <= 0) {
                    hide();
                    return;
                }
                mImgStatus.setImageDrawable(getResources().getDrawable(versionOldImageID));
                mStatusTip.setVisibility(versionOldStringID < 0 ? GONE : VISIBLE);
                mStatusTip.setText(versionOldStringID >= 0 ? getResources().getString(versionOldStringID) : null);
                break;
            default:
                hide();
                return;
        }

        // The action is looked up by the requested status, not by the state whose image was
        // borrowed. So a NO_NETWORK action still appears while the no-data image is shown.
        Pair<String, OnClickListener> actionPair = actionMap.get(mStatus);
        mActionButton.setVisibility(actionPair==null ? GONE : VISIBLE);
        if(actionPair!=null){
            mActionButton.setText(actionPair.first);
            mActionButton.setOnClickListener(actionPair.second);
        }
        // Reached only after an image was set, which undoes any earlier hide.
        show();
    }
}
