/*
 * Renders image messages in the chat list and turns raw message maps into ImageContent. onCreate
 * must run before any holder is created or bound, because it builds the BubbleMessageViewHelper
 * that types, creates and binds the bubbles. Binding sizes the view from the stored width and
 * height and syncs local and remote addresses with an in-memory cache keyed by the oss key. It
 * then loads the image from an existing local file, or else from imageUrl, webImgUrl or the oss
 * key, in that order. A URL reported by the remote loader is written back into the content and
 * sent to every listener as an "aus_get_url" event, which ImageEventHandler handles by saving it
 * on the message record.
 */
package com.zalnotra.msg.ui.component.messageflow.message.image;

import android.graphics.Color;
import android.support.v4.widget.CircularProgressDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.zalnotra.msg.ui.UiResources;
import com.zalnotra.msg.ui.cache.MemoryCacheManager;
import com.zalnotra.msg.ui.component.messageflow.BubbleMessageViewHelper;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewWithList;
import com.zalnotra.msg.ui.util.ImageLayoutUtil;
import com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.opensdk.aus.AusManager;
import com.taobao.message.opensdk.component.msgflow.message.MessageContentConverter;
import com.taobao.message.opensdk.media.image.ImageInfo;
import com.taobao.message.opensdk.util.DisplayUtil;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.MessageView;

import java.io.File;
import java.util.Map;

public class ImageComponent extends MessageViewWithList implements MessageContentConverter {
    /**
     * Null until onCreate runs; getType, buildViewHolder and both onBindViewHolder methods
     * dereference it.
     */
    private BubbleMessageViewHelper contentHelper;

    /**
     * ImageEventHandler switches on this same literal string, so the two must stay equal.
     */
    public static final String AUS_GET_URL_EVENT = "aus_get_url";
    /**
     * Appended to the oss key to build cache keys: for oss key "k1", imageUrl is cached under
     * "k1_suffix_imageurl" and the local path under "k1_suffix_localurl".
     */
    public static final String IMAGE_URL_SUFFIX = "_suffix_imageurl";
    public static final String LOCAL_URL_SUFFIX = "_suffix_localurl";

    @Override
    public Object convert(Map ext, Map body) {
        // May return null when the extension map is malformed.
        return convertToImageContent(ext, body);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, MessageVO messageVO, int position) {
        // The cast relies on every holder coming from buildViewHolder, which returns
        // MessageViewHolder.
        onBindViewHolder((MessageViewHolder) holder, messageVO, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onCreate(MessageView.Host host) {
        super.onCreate(host);
        // The helper gets the same listener list that notifyGetUrl walks, plus one layout for each
        // bubble side.
        this.contentHelper = new BubbleMessageViewHelper(host, getListenerList(), UiResources.Layout2.chatting_item_msg_image_left, UiResources.Layout2.chatting_item_msg_image_right);
    }

    @Override
    public boolean isSupportType(MessageVO messageVO) {
        if (messageVO == null) {
            return false;
        }
        // Only messages whose type is the string "3" are drawn here; a null message is never
        // claimed.
        return TextUtils.equals(messageVO.type, String.valueOf(3));
    }

    @Override
    public int getType(MessageVO msg, int row) {
        return contentHelper.getType(msg, row);
    }

    public MessageViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        return contentHelper.createViewHolder(parent, viewType);
    }

    public void onBindViewHolder(final MessageViewHolder viewHolder, final MessageVO<ImageContent> messageVO, int position) {
        if (viewHolder == null) {
            return;
        }
        contentHelper.bindMessage(viewHolder, messageVO, position);
        // Dividers need the whole inherited list, not only this message, so the position indexes
        // messageVOList.
        contentHelper.bindDividers(viewHolder, messageVOList, position);

        ImageInfo imageInfo = new ImageInfo();

        try {
            // The cast sits inside the try, so a content view of another class ends in the catch
            // below rather than crashing the list.
            MessageUrlImageView multiMediaImageView = (MessageUrlImageView) viewHolder.tvContent;

            // Bubble and dividers are already bound at this point, so a message without content
            // still shows its frame.
            if (messageVO.content == null) {
                return;
            }

            if (multiMediaImageView != null) {
                multiMediaImageView.setSkipAutoSize(true);
                multiMediaImageView.setAutoRelease(false);

                imageInfo.origPath = messageVO.content.localUrl;
                imageInfo.origHeight = messageVO.content.height;
                imageInfo.origWidth = messageVO.content.width;

                // The layout uses the original pixel size and local path before any cached value
                // is restored below.
                ImageLayoutUtil.applyImageLayout(multiMediaImageView, imageInfo);

                String localUrl = messageVO.content.localUrl;
                String ossUrl = messageVO.content.ossUrl;
                String imageUrl = messageVO.content.imageUrl;

                // Cache the urls under the oss key, or restore them from the cache when missing
                if (!TextUtils.isEmpty(ossUrl)) {
                    // Restoring fills a field from whatever an earlier bind with the same oss key
                    // stored; a non-empty value always overwrites the cache, and an empty one
                    // never does.
                    if (TextUtils.isEmpty(localUrl)) {
                        messageVO.content.localUrl = MemoryCacheManager.getInstance()
                                .getValue(ossUrl + LOCAL_URL_SUFFIX);
                    } else {
                        MemoryCacheManager.getInstance()
                                .put(ossUrl + LOCAL_URL_SUFFIX, localUrl);
                    }
                    if (TextUtils.isEmpty(imageUrl)) {
                        messageVO.content.imageUrl = MemoryCacheManager.getInstance()
                                .getValue(ossUrl + IMAGE_URL_SUFFIX);
                    } else {
                        MemoryCacheManager.getInstance()
                                .put(ossUrl + IMAGE_URL_SUFFIX, imageUrl);
                    }
                }

                // The local branch needs a non-empty path that also exists on disk; a stale path
                // falls through to the remote sources. The sizes passed are the view's current
                // pixels, which Android reports as 0 before its first layout.
                if (!TextUtils.isEmpty(messageVO.content.localUrl) && new File(messageVO.content.localUrl).exists()) {
                    AusManager.createImageBindBuilder()
                            .ossKey(messageVO.content.ossUrl)
                            .local(messageVO.content.localUrl)
                            .width(multiMediaImageView.getWidth())
                            .height(multiMediaImageView.getHeight())
                            .bind(multiMediaImageView.getImageView());
                } else {
                    // One spinner, 3dp stroke and 20dp radius, serves as the placeholder for all
                    // three remote branches and is started so it animates while loading.
                    CircularProgressDrawable bigDrawable = new CircularProgressDrawable(getHost().getViewContext());
                    bigDrawable.setColorSchemeColors(Color.DKGRAY);
                    bigDrawable.setStrokeWidth(DisplayUtil.dip2px(3.0f));
                    bigDrawable.setCenterRadius(DisplayUtil.dip2px(20.0f));
                    bigDrawable.start();
                    // First remote choice: the stored image URL, with the oss key alongside it.
                    if (!TextUtils.isEmpty(messageVO.content.imageUrl)) {
                        AusManager.createImageBindBuilder().ossKey(messageVO.content.ossUrl)
                                .url(messageVO.content.imageUrl)
                                .width(multiMediaImageView.getWidth())
                                .height(multiMediaImageView.getHeight())
                                .placeholder(bigDrawable)
                                .errorRes(UiResources.Drawable2.message_error_drawable)
                                .remoteUrlListener(new GetResultListener<String, Object>() {
                                    @Override
                                    public void onSuccess(String data, Object obj) {
                                        // Writing the URL back lets a later bind of the same
                                        // message object find imageUrl set; the event lets a
                                        // listener persist it beyond this object.
                                        messageVO.content.imageUrl = data;
                                        notifyGetUrl(messageVO, data);
                                    }
                                    @Override
                                    public void onError(String code,
                                                        String desc,
                                                        Object obj) {

                                    }
                                }).bind(multiMediaImageView.getImageView());
                        // Each remote branch returns after binding so no later source rebinds the
                        // same image view.
                        return;
                    }

                    if (!TextUtils.isEmpty(messageVO.content.webImgUrl)) {
                        // A web image uses its own URL as both key and address, since there may be
                        // no oss key.
                        AusManager.createImageBindBuilder().ossKey(messageVO.content.webImgUrl)
                                .url(messageVO.content.webImgUrl)
                                .width(multiMediaImageView.getWidth())
                                .height(multiMediaImageView.getHeight())
                                .placeholder(bigDrawable)
                                .errorRes(UiResources.Drawable2.message_error_drawable)
                                .remoteUrlListener(new GetResultListener<String, Object>() {
                                    @Override
                                    public void onSuccess(String data, Object obj) {
                                        messageVO.content.imageUrl = data;
                                        notifyGetUrl(messageVO, data);
                                    }
                                    @Override
                                    public void onError(String code,
                                                        String desc,
                                                        Object obj) {

                                    }
                                }).bind(multiMediaImageView.getImageView());
                        return;
                    }

                    // With only the oss key, the loader resolves the address itself and reports it
                    // through onSuccess.
                    if (!TextUtils.isEmpty(messageVO.content.ossUrl)) {
                        AusManager.createImageBindBuilder().ossKey(messageVO.content.ossUrl)
                                .width(multiMediaImageView.getWidth())
                                .height(multiMediaImageView.getHeight())
                                .placeholder(bigDrawable)
                                .errorRes(UiResources.Drawable2.message_error_drawable)
                                .remoteUrlListener(new GetResultListener<String, Object>() {
                                    @Override
                                    public void onSuccess(String data, Object obj) {
                                        messageVO.content.imageUrl = data;
                                        notifyGetUrl(messageVO, data);
                                    }

                                    @Override
                                    public void onError(String code,
                                                        String desc,
                                                        Object obj) {

                                    }
                                })
                                .bind(multiMediaImageView.getImageView());
                        return;
                    }

                    // No source at all: the image view gets a layout of -1 by -1 and its URL is
                    // cleared, so a recycled view does not keep an earlier picture.
                    ImageLayoutUtil.applyImageLayout(multiMediaImageView.getImageView(),
                            -1, -1, null, null);
                    multiMediaImageView.setImageUrl(null);
                }
            }
        } catch (Exception e) {
            // Any failure during binding is only logged; the row stays as far as it got.
            e.printStackTrace();
        }
    }

    /**
     * The event carries the message as its object and the URL in arg1; listeners are called in
     * list order and their return values are ignored.
     */
    private void notifyGetUrl(MessageVO<ImageContent> messageVO, String data) {
        Event event = new Event(AUS_GET_URL_EVENT, messageVO);
        event.arg1 = data;
        for (EventListener listener : (java.util.List<EventListener>) getListenerList()) {
            listener.onEvent(event);
        }
    }

    /**
     * extension must hold "osskey", "width" and "height"; sizes go through String.valueOf, so both
     * 300 and "300" parse, while a missing width becomes "null" and throws. localExtension is
     * optional, and each of its three keys is copied only when present.
     */
    public ImageContent convertToImageContent(Map<String, Object> extension, Map<String, String> localExtension) {
        try {
            ImageContent imageContent = new ImageContent((String) extension.get("osskey"),
                    Integer.parseInt(String.valueOf(extension.get("width"))),
                    Integer.parseInt(String.valueOf(extension.get("height"))));
            // A non-String "imgUrl" throws ClassCastException and the whole conversion yields
            // null.
            imageContent.webImgUrl = (String) extension.get("imgUrl");
            if (localExtension != null && localExtension.containsKey("localUrl")) {
                imageContent.localUrl = localExtension.get("localUrl");
            }
            if (localExtension != null && localExtension.containsKey("realImageUrl")) {
                imageContent.imageUrl = localExtension.get("realImageUrl");
            }
            if (localExtension != null && localExtension.containsKey("realBigImageUrl")) {
                imageContent.imageBigUrl = localExtension.get("realBigImageUrl");
            }
            return imageContent;
        } catch (Exception e) {
            // malformed content yields no image content
        }

        // Reached only through the catch above.
        return null;
    }
}
