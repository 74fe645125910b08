/*
 * Renders chat messages whose type code is 10004 as rich cards, either an order card or an item
 * card, inside a left or right chat bubble. getType combines the card's content type and the
 * message direction into a private kind, and caches the view type that BubbleMessageViewHelper
 * assigns to that kind. createViewHolder reads that cache in reverse to choose which bubble layout
 * to inflate. onBindViewHolder then inflates the matching ViewStub, fills it from RichCardContent,
 * and finally hands the holder to an optional external binder. onCreate must run before any other
 * call, because it builds the helper that the other methods use.
 */
package com.zalnotra.msg.ui.component.messageflow.message.richcard;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnotra.msg.ui.ImConfig;
import com.zalnotra.msg.ui.UiResources;
import com.zalnotra.msg.ui.component.messageflow.BubbleMessageViewHelper;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewBind;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewWithList;
import com.zalnotra.msg.ui.open.CustomerRegistry;
import com.zalnotra.msg.ui.open.ICardViewCustomer;
import com.zalnotra.msg.ui.util.ChatUiResources;
import com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView;
import com.taobao.message.opensdk.component.msgflow.message.MessageContentConverter;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.MessageView;

import java.util.Map;

public class RichCardBinder extends MessageViewWithList implements MessageContentConverter {

    /**
     * Each kind joins a content type with a direction. The values start at 1 because
     * SparseIntArray.get returns 0 for a missing key, so 0 stands both for unmatched content and
     * for "not cached yet".
     */
    private static final int ORDER_LEFT = 1;
    private static final int ORDER_RIGHT = 2;
    private static final int ITEM_LEFT = 3;
    private static final int ITEM_RIGHT = 4;

    /**
     * Built in onCreate. It assigns view types, wraps inflated views into holders, and binds the
     * parts that every bubble shares.
     */
    private BubbleMessageViewHelper richDelegate;

    /**
     * Read at every bind, so a change through setStatusVisible only affects cards bound after the
     * change.
     */
    private boolean statusVisible = false;
    /**
     * These two maps are inverses of each other and are only filled together in getType.
     * viewTypeToKind lets createViewHolder, which receives only a view type, recover the kind.
     */
    private SparseIntArray viewTypeToKind = new SparseIntArray();
    private SparseIntArray kindToViewType = new SparseIntArray();

    @Override
    public Object convert(Map content, Map extra) {
        return createContent(content, extra);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, MessageVO vo, int position) {
        onBindViewHolder((MessageViewHolder) holder, vo, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent, viewType);
    }

    @Override
    public void onCreate(MessageView.Host host) {
        super.onCreate(host);
        richDelegate = new BubbleMessageViewHelper(host, getListenerList(),
            UiResources.Layout2.chatting_item_rich_msg_left, UiResources.Layout2.chatting_item_rich_msg_right);
    }

    @Override
    public boolean isSupportType(MessageVO type) {
        if (type == null) {
            return false;
        }
        return TextUtils.equals(type.type, String.valueOf(10004));
    }

    @Override
    public int getType(MessageVO messageVO, int position) {
        int viewType = 0;
        int kind = 0;
        if (messageVO.content == null) {
            return -1;
        }
        if (((RichCardContent) messageVO.content).contentType == RichCardContent.ORDER) {
            kind = messageVO.direction == 0 ? ORDER_LEFT : ORDER_RIGHT;
        } else if (((RichCardContent) messageVO.content).contentType == RichCardContent.ITEM) {
            kind = messageVO.direction == 0 ? ITEM_LEFT : ITEM_RIGHT;
        }
        // A cached view type is only reused when it is positive. A kind of 0 is never stored with
        // a positive value beforehand, so unmatched content asks the helper every time.
        if (kindToViewType.get(kind) > 0) {
            return kindToViewType.get(kind);
        } else {
            viewType = richDelegate.getType(messageVO, position);
            viewTypeToKind.put(viewType, kind);
            kindToViewType.put(kind, viewType);
        }
        return viewType;
    }

    public MessageViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // The layout choice depends only on the cached kind. A view type that getType never
        // produced reads as kind 0 and gets the left-hand layout.
        Context context = getHost().getViewContext();
        int layoutId;
        // kinds built for direction 0 use the right-hand layout
        if (viewTypeToKind.get(viewType) == ORDER_LEFT || viewTypeToKind.get(viewType) == ITEM_LEFT) {
            layoutId = UiResources.Layout2.chatting_item_rich_msg_right;
        } else {
            layoutId = UiResources.Layout2.chatting_item_rich_msg_left;
        }
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);

        return richDelegate.wrapViewHolder(view);
    }

    /**
     * Binding runs in a fixed order: shared bubble parts, dividers computed from the whole message
     * list, the background by direction, the card body, and then the external binder. A null
     * holder skips all of these steps.
     */
    public void onBindViewHolder(final MessageViewHolder messageViewHolder, final MessageVO<RichCardContent> model, final int position) {

        if (messageViewHolder == null) {
            return;
        }

        richDelegate.bindMessage(messageViewHolder, model, position);
        richDelegate.bindDividers(messageViewHolder, messageVOList, position);

        // A direction-0 message gets the right bubble whatever its status; every other direction
        // gets the left bubble.
        if (model.direction == 0) {
            if (model.status == 2) {
                messageViewHolder.tvContent.setBackgroundResource(ChatUiResources.getRightBubbleBackgroundResource());
            } else {
                messageViewHolder.tvContent.setBackgroundResource(ChatUiResources.getRightBubbleBackgroundResource());
            }
        } else {
            messageViewHolder.tvContent.setBackgroundResource(ChatUiResources.getLeftBubbleBackgroundResource());
        }

        try {
            ViewStub viewStub;
            TextView tvTitle;
            MessageUrlImageView ivIcon;
            TextView tvPrice;
            TextView tvDeces1;
            TextView tvDeces2;

            TextView tvOrmTitle;
            MessageUrlImageView ivOrmIcon;
            TextView tvOrmContent;
            TextView tvOrmStatus;
            LinearLayout llOrmStatusRoot;
            if (model.content.contentType == RichCardContent.ITEM) { //item
                // A ViewStub is no longer in the layout once it has been inflated, so a recycled
                // holder finds null here and skips inflation, reusing the views that are already
                // in place.
                viewStub = (ViewStub) messageViewHolder.tvContent.findViewById(UiResources.Id.tv_viewstub_item);
                if (viewStub != null) {
                    viewStub.inflate();
                }
                tvTitle = (TextView) messageViewHolder.tvContent.findViewById(UiResources.Id.tv_title);
                ivIcon = (MessageUrlImageView) messageViewHolder.tvContent.findViewById(UiResources.Id.iv_icon);
                tvPrice = (TextView) messageViewHolder.tvContent.findViewById(UiResources.Id.tv_price);
                tvDeces1 = (TextView) messageViewHolder.tvContent.findViewById(UiResources.Id.tv_decs1);
                tvDeces2 = (TextView) messageViewHolder.tvContent.findViewById(UiResources.Id.tv_decs2);

                tvTitle.setText(model.content.title);
                ivIcon.setImageUrl(model.content.iconUrl);
                // The placeholder is set after the URL; its effect on an image that is already
                // loading depends on MessageUrlImageView.
                ivIcon.setPlaceHoldImageResId(UiResources.Drawable2.default_brand);
                tvPrice.setText(model.content.price);
                // setFlags replaces every paint flag with strike-through plus anti-aliasing, so
                // the old price always appears crossed out.
                tvDeces1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                tvDeces2.setText(model.content.discount);
                tvDeces1.setText(model.content.oldPrice);
            } else if (model.content.contentType == RichCardContent.ORDER) { //order
                viewStub = (ViewStub) messageViewHolder.tvContent.findViewById(UiResources.Id.tv_viewstub_order);
                if (viewStub != null) {
                    viewStub.inflate();
                }

                tvOrmTitle = (TextView) messageViewHolder.tvContent.findViewById(UiResources.Id.rich_message_title);
                // Both stubs use the id iv_icon, so the same lookup finds whichever stub was
                // inflated.
                ivOrmIcon = (MessageUrlImageView) messageViewHolder.tvContent.findViewById(UiResources.Id.iv_icon);
                tvOrmContent = (TextView) messageViewHolder.tvContent.findViewById(UiResources.Id.tv_content);
                tvOrmStatus = (TextView) messageViewHolder.tvContent.findViewById(UiResources.Id.tv_status);
                llOrmStatusRoot = (LinearLayout) messageViewHolder.tvContent.findViewById(UiResources.Id.rich_status_root);

                tvOrmTitle.setText(model.content.title);
                ivOrmIcon.setImageUrl(model.content.iconUrl);
                ivOrmIcon.setPlaceHoldImageResId(UiResources.Drawable2.default_brand);

                // The status row shows when statusVisible is set or the build is debug. An empty
                // content string clears tvOrmContent.
                if (statusVisible || ImConfig.getInstance().isDebug()) {
                    llOrmStatusRoot.setVisibility(View.VISIBLE);
                    tvOrmStatus.setText(model.content.status);
                    String orderInformation = model.content.content;
                    if (!TextUtils.isEmpty(orderInformation)) {
                        tvOrmContent.setText(orderInformation);
                    } else {
                        tvOrmContent.setText("");
                    }
                } else {
                    // Without the status row, the product name is shown when present, and the
                    // order content text is the fallback.
                    llOrmStatusRoot.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(model.content.productName)) { //当后台没有返回productName时  将content设置生产title
                        tvOrmContent.setText(model.content.productName);
                    } else {
                        tvOrmContent.setText(model.content.content);
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs last, so a registered card customer can adjust anything set above. Binding is
        // skipped when no MessageViewBind is supplied.
        MessageViewBind messageViewBind = CustomerRegistry.getInstance().getCustomer(ICardViewCustomer.class).getMessageViewBind();
        if (messageViewBind != null) {
            messageViewBind.onBindViewHolder(messageViewHolder, model, position);
        }
    }

    public void setStatusVisible(boolean statusVisible) {
        this.statusVisible = statusVisible;
    }

    /**
     * Always returns a new card, even for a null map, in which case it is an empty order card.
     */
    public RichCardContent createContent(Map<String, Object> content, Map<String, String> extra) {
        return new RichCardContent(content);
    }

}
