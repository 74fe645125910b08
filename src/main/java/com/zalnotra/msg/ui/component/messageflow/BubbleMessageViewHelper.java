/*
 * Builds chat bubble row views and binds messages to them, then turns taps on those views into
 * named events sent to a shared list of listeners. getType hands out two view types from the host:
 * one for messages whose direction is 0, and one for every other direction. createViewHolder and
 * createViewHolderOfType map a type back to the sent or received layout, inflate it and wire
 * listeners through initListeners. bindMessage fills in the time, send state, avatar, name and
 * description. It also stores the MessageVO as the tag of the content and avatar views, and
 * BubbleEventTrigger reads that tag when it builds each Event. bindDividers picks the top and
 * bottom spacing by comparing a row with its neighbours.
 */
package com.zalnotra.msg.ui.component.messageflow;

import android.content.Context;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.zalnotra.android.uikit.features.RoundRectFeature;
import com.zalnotra.msg.ui.ImConfig;
import com.zalnotra.msg.ui.UiResources;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.util.ImageViewUtil;
import com.zalnotra.msg.ui.view.viewwraper.UrlImageView;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.util.Env;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.MessageView;

import java.lang.reflect.Constructor;
import java.util.List;

public class BubbleMessageViewHelper {

    private static final String TAG = "BubbleMessageViewHelper";

    /**
     * Supplies the view context for inflation and conversion, and allocates the view type ids.
     */
    protected MessageView.Host host;
    /**
     * Stored as passed in, so addListeners, removeListeners and removeAll change the caller's
     * list. Every trigger walks this list on each event.
     */
    private List<EventListener> listeners;
    @LayoutRes
    private int receivedLayoutRes;
    @LayoutRes
    private int sentLayoutRes;

    /**
     * -1 means not yet allocated. getType assigns both fields on its first call.
     */
    private int typeReceived = -1;
    private int typeSent = -1;

    /**
     * The triggers hold only an event name and are shared by every row. The message an event
     * refers to comes from the tag of the view that was touched.
     */
    private View.OnClickListener clickContentListener = new BubbleEventTrigger("message_click_content");
    private View.OnLongClickListener longClickContentListener = new BubbleEventTrigger("message_long_click_content");
    private View.OnTouchListener touchContentListener = new BubbleEventTrigger("message_touch_content");
    /**
     * Declared as BubbleEventTrigger rather than as a listener interface, because
     * BubbleGestureListener calls fireDoubleTap on it.
     */
    private BubbleEventTrigger doubleClickTextHandler = new BubbleEventTrigger("message_double_click_text");
    private View.OnClickListener clickHeadImgListener = new BubbleEventTrigger("message_click_headimg");
    private View.OnLongClickListener longClickHeadImgListener = new BubbleEventTrigger("message_long_click_headimg");
    private View.OnClickListener clickRightIconListener = new BubbleEventTrigger("message_click_right_icon");
    private View.OnClickListener clickResendListener = new BubbleEventTrigger("message_click_resend");

    public BubbleMessageViewHelper(MessageView.Host host, List<EventListener> listeners, @LayoutRes int receivedLayoutRes, @LayoutRes int sentLayoutRes) {
        this.host = host;
        this.listeners = listeners;
        this.receivedLayoutRes = receivedLayoutRes;
        this.sentLayoutRes = sentLayoutRes;
        // The rounded avatar feature is built only when ImConfig is not in debug mode. In debug
        // mode bubbleFeature stays null, and bindMessage never adds a feature to avatars.
        if(!ImConfig.getInstance().isDebug()) {
            RoundRectFeature roundRectFeature = new RoundRectFeature();
            float radiusPx = ImageViewUtil.dipToPx(host.getViewContext(), 2f);
            roundRectFeature.setRadiusX(radiusPx);
            roundRectFeature.setRadiusY(radiusPx);
            bubbleFeature = roundRectFeature;
        }
    }

    public void addListeners(EventListener... listener){
        for(EventListener li:listener){
            listeners.add(li);
        }
    }

    public void removeListeners(EventListener... listener){
        for(EventListener li:listener){
            listeners.remove(li);
        }
    }

    public void removeAll(){
        listeners.clear();
    }

    /**
     * position is ignored. Both ids are allocated together on the first call, so the host
     * allocates exactly two types per helper. Example: direction 0 gives typeSent, while direction
     * 1 or any other value gives typeReceived.
     */
    public int getType(MessageVO item, int position) {
        if (typeReceived == -1) {
            typeReceived = host.allocateType();
        }
        if (typeSent == -1) {
            typeSent = host.allocateType();
        }
        return item.direction == 0 ? typeSent : typeReceived;
    }

    /**
     * Each created or wrapped holder passes through here once. tvContent must be non-null, because
     * it is used without a check.
     */
    private void initListeners(MessageViewHolder viewHolder) {
        if (viewHolder.ivAvatarView != null) {
            View avatarView = viewHolder.ivAvatarView;
            avatarView.setClickable(true);
            avatarView.setOnClickListener(clickHeadImgListener);
            avatarView.setOnLongClickListener(longClickHeadImgListener);
        }
        // With no stub, inflateStateStub skips inflation and only looks up the progress and fail
        // views already in the layout, attaching the resend listener to the fail view.
        if (viewHolder.stateStub == null) {
            inflateStateStub(viewHolder);
        }
        // Each holder gets its own detector and touch trigger, because the gesture listener is
        // bound to this holder's content view and the detector keeps tap state for a single view.
        GestureDetector gd = new GestureDetector(host.getViewContext().getApplicationContext(), new BubbleGestureListener(viewHolder.tvContent));
        // This trigger fires message_touch_content for every MotionEvent before the detector sees
        // it. A confirmed single tap then fires message_click_content, and a double tap fires
        // message_double_click_text.
        viewHolder.tvContent.setOnTouchListener(new BubbleEventTrigger("message_touch_content").setGestureDetector(gd));
        viewHolder.tvContent.setClickable(true);
        viewHolder.tvContent.setOnLongClickListener(longClickContentListener);
    }

    /**
     * Lets other views reuse the shared trigger so they fire message_long_click_content.
     */
    public View.OnLongClickListener getContentLongClickListener(){
        return longClickContentListener;
    }

    public Context getContext(){
        return host.getViewContext();
    }

    /**
     * For a view the caller has already inflated. Listeners are wired the same way as in
     * createViewHolder.
     */
    public MessageViewHolder wrapViewHolder(View view){
        MessageViewHolder holder = new MessageViewHolder(view);
        initListeners(holder);
        return holder;
    }

    /**
     * viewType should be a value returned by getType. The layout is chosen by matching it against
     * the two stored ids.
     */
    public MessageViewHolder createViewHolder(ViewGroup parent, int viewType) {
        int layout = 0;
        if (viewType == typeSent) {
            layout = sentLayoutRes;
        }
        if (viewType == typeReceived) {
            layout = receivedLayoutRes;
        }
        LayoutInflater inflater = LayoutInflater.from(host.getViewContext());
        View parentView = inflater.inflate(layout, parent, false);
        MessageViewHolder viewHolder = new MessageViewHolder(parentView);

        initListeners(viewHolder);

        return viewHolder;
    }

    /**
     * getConstructor finds only a public constructor taking a single View. On any reflection
     * failure the stack trace is printed and null is returned, so callers must handle null.
     */
    public <T extends MessageViewHolder> T createViewHolderOfType(ViewGroup parent, int viewType, Class<T> vhClass) {
        int layout = 0;
        if (viewType == typeSent) {
            layout = sentLayoutRes;
        }
        if (viewType == typeReceived) {
            layout = receivedLayoutRes;
        }
        LayoutInflater inflater = LayoutInflater.from(host.getViewContext());
        View parentView = inflater.inflate(layout, parent, false);

        T viewHolder = null;
        try {
            Constructor constructor = vhClass.getConstructor(new Class<?>[]{View.class});
            viewHolder = (T) constructor.newInstance(parentView);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        initListeners(viewHolder);
        return viewHolder;
    }

    /**
     * A null item returns before anything is reset, so the holder keeps whatever it last showed.
     */
    public void bindMessage(@NonNull MessageViewHolder holder, MessageVO item, int index) {

        if (item == null) {
            return;
        }

        if (item.formatTime != null) {
            holder.tvSendTime.setVisibility(View.VISIBLE);
            holder.tvSendTime.setText(item.formatTime);
        } else {
            holder.tvSendTime.setVisibility(View.GONE);
        }

        if (holder.tvSenderLayout != null) {
            holder.tvSenderLayout.setVisibility(View.GONE);
        }

        // status 1: sending
        if (item.status == 1) {
            // A stub that is still present is inflated the first time a sending or failed state
            // needs its views. inflateStateStub then nulls the stub, so inflation happens at most
            // once.
            if (holder.stateStub != null) {
                inflateStateStub(holder);
            }
            if (holder.pbSending != null) {
                holder.pbSending.setVisibility(View.VISIBLE);
            }
        } else if (holder.pbSending != null) {
            holder.pbSending.setVisibility(View.GONE);
        }
        // status 2: send failed
        if (item.status == 2) {
            if (holder.stateStub != null) {
                inflateStateStub(holder);
            }
            if (holder.tvSendFail != null) {
                holder.tvSendFail.setVisibility(View.VISIBLE);
                //resend 需要用这个tag去MessageFlowPresenter重发
                holder.tvSendFail.setTag(item);
            }
        } else if (holder.tvSendFail != null) {
            holder.tvSendFail.setVisibility(View.GONE);
        }

        if (holder.ivAvatarView != null) {
            holder.ivAvatarView.setAutoRelease(false);

            // item.tag must be a MessageDO. An avatarUrl in extendData wins, and item.headUrl is
            // used when that value is missing or empty.
            MessageDO messageDO = (MessageDO)item.tag;
            int defaultAvatarRes = ImageViewUtil.getDefaultAvatarResource(messageDO.senderAccountType);
            String iconUrl = null;
            if(messageDO.extendData != null) {
                iconUrl = (String)messageDO.extendData.get("avatarUrl");
            }
            if(TextUtils.isEmpty(iconUrl)) {
                iconUrl = item.headUrl;
            }

            if(holder.ivAvatarView.getImageView() instanceof UrlImageView){
                UrlImageView urlImageView = (UrlImageView)holder.ivAvatarView.getImageView();
                // The shared rounded feature is added only when there is a URL, and only if the
                // image view has no feature of the same class yet, so rebinding a recycled row
                // does not stack copies.
                if(!TextUtils.isEmpty(iconUrl) && bubbleFeature != null
                        && urlImageView.getFeature(bubbleFeature.getClass()) == null){
                    urlImageView.addFeature(bubbleFeature);
                }
            }
            // The default avatar for the sender's account type is passed for both fallback image
            // parameters.
            ImageViewUtil.setImageUrl(holder.ivAvatarView, iconUrl, defaultAvatarRes, defaultAvatarRes);

            if (item.name != null) {
                holder.ivAvatarView.setContentDescription(item.name + "头像");
            } else {
                holder.ivAvatarView.setContentDescription("头像");
            }
        }

        if (holder.tvUserName != null) {
            if (item != null && item.name != null) {
                // The name is kept out of accessibility while it is shown, since the avatar's
                // content description already includes it.
                holder.tvUserName.setVisibility(View.VISIBLE);
                holder.tvUserName.setText(item.name);
                if (Build.VERSION.SDK_INT >= 16) {
                    holder.tvUserName.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                }
            } else {
                holder.tvUserName.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= 16) {
                    holder.tvUserName.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
                }
            }
        }

        //为了兼容事件响应
        if (holder.tvContent != null) {
            // fireEvent casts these tags to MessageVO, so the shared triggers depend on them being
            // set here.
            holder.tvContent.setTag(item);
        }
        if (holder.ivAvatarView != null) {
            holder.ivAvatarView.setTag(item);
        }

        if (holder.tvDescContent != null) {
            // Hidden first so that a recycled row does not keep an old description. It is shown
            // again only when the content is non-empty.
            holder.tvDescContent.setVisibility(View.GONE);
            if (item.contentDes != null && !TextUtils.isEmpty(item.contentDes.content)) {
                holder.tvDescContent.setVisibility(View.VISIBLE);
                holder.tvDescContent.setText(item.contentDes.content);
            }
        }
    }

    public void bindDividers(MessageViewHolder holder, List<MessageVO> messages, int position) {
        updateTopDivider(holder, messages, position);
        updateBottomDivider(holder, messages, position);
    }

    /**
     * The divider defaults to visible. It is hidden only when the previous and current messages
     * are both non-system, share a direction, the holder has an avatar, and the current message
     * has no time header. Example: at position 3, if rows 2 and 3 both have direction 1 and row 3
     * has an empty formatTime, the divider is hidden. Position 0 always keeps it.
     */
    private void updateTopDivider(MessageViewHolder holder, List<MessageVO> messages, int position) {
        try {
            if (holder.tvBaseDivider == null) {
                return;
            }
            holder.tvBaseDivider.setVisibility(View.VISIBLE);
            if (messages == null || messages.isEmpty()) {
                return;
            }
            if (position >= messages.size()) {
                return;
            }
            if (position - 1 < 0) {
                return;
            }
            MessageVO uiMessageFirst = messages.get(position - 1);
            MessageVO uiMessageSecond = messages.get(position);
            if (isSystemMessage(uiMessageFirst)) {
                return;
            }
            if (isSystemMessage(uiMessageSecond)) {
                return;
            }
            if (uiMessageFirst.direction == uiMessageSecond.direction
                    && holder.ivAvatarView != null  && TextUtils.isEmpty(uiMessageSecond.formatTime)) {
                holder.tvBaseDivider.setVisibility(View.GONE);
            }
        }catch (Exception exception){
            if(Env.isDebug()){
                exception.printStackTrace();
            }
        }
    }

    /**
     * Defaults to the big bottom divider. It switches to the small one when the next message is
     * non-system, has the same direction, and has no time header. The last row always keeps the
     * big divider.
     */
    private void updateBottomDivider(MessageViewHolder holder, List<MessageVO> messages, int position) {
        try {
            if (holder.tvBaseBottomDividerBig == null || holder.tvBaseBottomDividerSmall == null) {
                return;
            }
            holder.tvBaseBottomDividerSmall.setVisibility(View.GONE);
            holder.tvBaseBottomDividerBig.setVisibility(View.VISIBLE);
            if (messages == null || messages.isEmpty()) {
                return;
            }
            if (position >= messages.size() - 1) {
                return;
            }
            if (position + 1 >= messages.size()) {
                return;
            }
            MessageVO uiMessageFirst = messages.get(position + 1);
            MessageVO uiMessageSecond = messages.get(position);
            if (isSystemMessage(uiMessageSecond)) {
                return;
            }
            if (isSystemMessage(uiMessageFirst)) {
                return;
            }

            if (uiMessageFirst.direction == uiMessageSecond.direction
                    && TextUtils.isEmpty(uiMessageFirst.formatTime)) {
                holder.tvBaseBottomDividerSmall.setVisibility(View.VISIBLE);
                holder.tvBaseBottomDividerBig.setVisibility(View.GONE);
            }
        }catch (Exception exception){
            if(Env.isDebug()){
                exception.printStackTrace();
            }
        }
    }

    /**
     * Matches the type string against three fixed codes. A null vo throws here, which the divider
     * methods catch.
     */
    private boolean isSystemMessage(MessageVO vo) {
        if (TextUtils.equals(vo.type, String.valueOf(2))) {
            return true;
        }
        if (TextUtils.equals(vo.type, String.valueOf(10009))) {
            return true;
        }
        if (TextUtils.equals(vo.type, String.valueOf(10010))) {
            return true;
        }
        return false;
    }

    /**
     * Inflate view stub for states. This can be done by onCreateView or onBindView.
     *
     * @see #createViewHolder(ViewGroup, int)
     * @see #bindMessage(MessageViewHolder, MessageVO, int)
     */
    private void inflateStateStub(@NonNull MessageViewHolder viewHolder) {
        // The views are looked up on every call, so holders whose layout has no stub still get
        // pbSending and tvSendFail assigned.
        View root = viewHolder.itemView;
        if (viewHolder.stateStub != null) {
            viewHolder.stateStub.inflate();
            viewHolder.stateStub = null;
        }

        viewHolder.pbSending = (ProgressBar) root.findViewById(UiResources.Id.pb_state);
        viewHolder.tvSendFail = root.findViewById(UiResources.Id.tv_fail);
        if (viewHolder.tvSendFail != null) {
            viewHolder.tvSendFail.setClickable(true);
            viewHolder.tvSendFail.setOnClickListener(clickResendListener);
        }
    }

    /**
     * One class serves click, long-click and touch, because every path ends in the same fireEvent
     * for its fixed event name.
     */
    private class BubbleEventTrigger implements View.OnClickListener,
            View.OnLongClickListener, View.OnTouchListener {

        private String eventName;
        private GestureDetector gestureDetector;

        public BubbleEventTrigger(String name){
            this.eventName = name;
        }

        public BubbleEventTrigger setGestureDetector(GestureDetector gestureDetector){
            this.gestureDetector = gestureDetector;
            return this;
        }

        @Override
        public void onClick(View v) {
            fireEvent(v);
        }

        @Override
        public boolean onLongClick(View v) {
            fireEvent(v);
            // Returning true consumes the long press, so Android does not also deliver a click for
            // it.
            return true;
        }

        public void fireDoubleTap(View v){
            fireEvent(v);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Fires on every touch event, including down, move and up, before any gesture
            // detection.
            fireEvent(v);
            if(gestureDetector != null){
                return gestureDetector.onTouchEvent(event);
            }
            // Without a detector the touch is not consumed, so the view's own click and long-click
            // handling still runs.
            return false;
        }

        private void fireEvent(View v){
            // The view's tag must be a MessageVO (or null), otherwise the cast throws.
            notifyListeners(new Event(eventName, (MessageVO)v.getTag()));
        }

        private void notifyListeners(Event event){
            for(EventListener listener:listeners){
                listener.onEvent(event);
            }
        }
    }

    /**
     * Bound to one content view, and routes detected gestures back into the shared triggers.
     */
    private class BubbleGestureListener extends GestureDetector.SimpleOnGestureListener{

        private View mView;

        BubbleGestureListener(View mView) {
            this.mView = mView;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            doubleClickTextHandler.fireDoubleTap(mView);
            // Returning true consumes the double tap.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // GestureDetector confirms a single tap only after the double-tap timeout passes, so a
            // double tap never also fires a content click.
            clickContentListener.onClick(mView);
            return false;
        }
    }

    /**
     * Set only in the constructor outside debug mode, and checked for null before use in
     * bindMessage.
     */
    private Object bubbleFeature;
}
