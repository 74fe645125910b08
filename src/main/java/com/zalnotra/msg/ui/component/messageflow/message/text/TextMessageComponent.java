/*
 * Renders plain text messages of type "1" as chat bubbles and converts raw content maps into
 * TextContent. onCreate must run first, because it builds the bubble helper that getType,
 * createViewHolder and binding all delegate to. Binding takes a fixed path: the helper binds the
 * bubble and its dividers, then the background is picked by direction and the translation views
 * are shown or hidden. Next, the text is set with auto-linking, and its phone and web link spans
 * are overlaid with custom click spans. Bracketed emoji tokens are then turned into images, and
 * finally the question icons are set from the content's flag. Phone taps go to the registered
 * listeners as events, and web link taps open through the page handler.
 */
package com.zalnotra.msg.ui.component.messageflow.message.text;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnotra.msg.ui.ImConfig;
import com.zalnotra.msg.ui.UiResources;
import com.zalnotra.msg.ui.component.messageflow.BubbleMessageViewHelper;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewWithList;
import com.zalnotra.msg.ui.util.ChatUiResources;
import com.zalnotra.msg.ui.util.ExpressionUtil;
import com.zalnotra.msg.ui.util.TranslationPrefs;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.opensdk.component.msgflow.message.MessageContentConverter;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.MessageView;
import com.taobao.message.uicommon.model.PageHandler;
import com.taobao.message.uicommon.model.PageInfo;

import java.util.Map;
import java.util.regex.Pattern;

public class TextMessageComponent extends MessageViewWithList implements MessageContentConverter{

    private static final String TAG = "TextMessageView";

    /**
     * Matches bracketed tokens non-greedily, so "[a] hi [b]" yields the two tokens "[a]" and "[b]"
     * rather than one long match. The pattern is used for both the main text and the translation
     * text.
     */
    final Pattern emojiPatten = Pattern.compile("\\[.*?\\]", Pattern.CASE_INSENSITIVE);
    private static final String textTag = "TextMessageView";
    /**
     * Created in onCreate with the left and right text layouts. It stays null until then, so any
     * earlier call to getType or createViewHolder throws NullPointerException.
     */
    private BubbleMessageViewHelper adapter;
    private String accountId;
    /**
     * May be null. In that case a tap on a web link does nothing.
     */
    private PageHandler pageHandler;


    public TextMessageComponent(PageHandler pageHandler) {
        this.pageHandler = pageHandler;
    }

    /**
     * The superclass onCreate runs before getListenerList is read, and the helper is given that
     * list along with the two bubble layouts.
     */
    @Override
    public void onCreate(MessageView.Host host) {
        super.onCreate(host);
        adapter = new BubbleMessageViewHelper(host, getListenerList(),
                UiResources.Layout2.chatting_item_msg_text_left,
                UiResources.Layout2.chatting_item_msg_text_right);
    }

    @Override
    public boolean isSupportType(MessageVO vo) {
        if(vo == null){
            return false;
        }
        return TextUtils.equals(String.valueOf(1), vo.type);
    }


    @Override
    public int getType(MessageVO messageVO, int position) {
        return adapter.getType(messageVO, position);
    }

    /**
     * Casts the RecyclerView holder to MessageViewHolder, so this component only works with
     * holders made by createViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, MessageVO vo, int position) {
        onBindViewHolder((MessageViewHolder) holder, vo, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent, viewType);
    }

    /**
     * Attaches the helper's long-click listener to the inner text view, which is the view that
     * receives the copied tag in onBindViewHolder.
     */
    public MessageViewHolder createViewHolder(ViewGroup parent, int viewType) {
        MessageViewHolder holder = adapter.createViewHolder(parent, viewType);
        holder.getView(UiResources.Id.tv_chatcontent_real).setOnLongClickListener(adapter.getContentLongClickListener());

        return holder;
    }



    /**
     * A null holder makes the whole bind a no-op. Any exception after the background step is
     * caught and logged at the end, and the remaining steps are skipped.
     */
    public void onBindViewHolder(final MessageViewHolder holder, final MessageVO<TextContent> vo, int position) {
        if (holder != null) {
            adapter.bindMessage(holder, vo, position);

            adapter.bindDividers(holder, messageVOList, position);

            // Copies the tag that bindMessage left on tvContent onto the inner text view that
            // carries the long-click listener.
            holder.getView(UiResources.Id.tv_chatcontent_real).setTag(holder.tvContent.getTag());

            // Outgoing messages (direction 0) get the configured right-hand background, and every
            // other direction gets the chatto_bg drawable.
            if (vo.direction == 0) {
                if (vo.status == 2) {
                    holder.tvContent.setBackgroundResource(ChatUiResources.getRightTextBackgroundResource());
                } else {
                    holder.tvContent.setBackgroundResource(ChatUiResources.getRightTextBackgroundResource());
                }
            } else {
                holder.tvContent.setBackgroundResource(UiResources.Drawable2.chatto_bg);
            }

            // With no content the method returns after the background step, so the text and
            // translation views keep whatever the reused holder last showed.
            if (vo.content == null) {
                return;
            }

            String text = vo.content.title;

            // Null or empty becomes "", and other text is trimmed; for example "  hi  " becomes
            // "hi".
            text = TextUtils.isEmpty(text) ? "" : text.trim();

            try {
                // 发送/接收文字气泡添加翻译文本

                if (ImConfig.getInstance().isOpenTranslation()) {
                    // With translation switched on, the order of checks is: an empty translation
                    // hides the views; an outgoing message outside debug mode hides them;
                    // otherwise the translation text is set with emoji spans and shown only if the
                    // user's translation preference is on.
                    if (TextUtils.isEmpty(vo.content.translateText)) {
                        hideTranslation(holder);
                    } else if (!ImConfig.getInstance().isDebug() && vo.direction == 0) {
                        hideTranslation(holder);
                    } else {
                        TextView tvTranslation = (TextView) holder.getView(UiResources.Id.tv_chatcontent_translation);
                        SpannableString translateSpan = new SpannableString(vo.content.translateText);
                        ExpressionUtil.applyExpressionSpans(tvTranslation.getContext(), translateSpan, emojiPatten);
                        tvTranslation.setText(translateSpan);

                        // 发送/接收文字气泡是否需要添加翻译文本
                        if (TranslationPrefs.isTranslationEnabledForUser()) {
                            showTranslation(holder);
                        } else {
                            hideTranslation(holder);
                        }
                    }
                } else {
                    // With translation switched off, this flag is true unless the message is
                    // outgoing and debug mode is off. The user preference is not consulted here.
                    // Example: an incoming message with translateText "Hola" shows all three
                    // translation views.
                    boolean isShowTranslateForLocal = false;
                    if (!(vo.direction == 0 && !ImConfig.getInstance().isDebug())) {
                        isShowTranslateForLocal = true;
                    }

                    if (isShowTranslateForLocal && !TextUtils.isEmpty(vo.content.translateText)) {
                        TextView tvTranslation = (TextView) holder.getView(UiResources.Id.tv_chatcontent_translation);
                        if (!TextUtils.isEmpty(vo.content.translateText)) {
                            SpannableString translateSpan = new SpannableString(vo.content.translateText);
                            ExpressionUtil.applyExpressionSpans(tvTranslation.getContext(), translateSpan, emojiPatten);
                            tvTranslation.setText(translateSpan);
                        }
                        holder.setVisibility(UiResources.Id.tv_chatcontent_translation, View.VISIBLE)
                                .setVisibility(UiResources.Id.tv_chatcontent_place_holder, View.VISIBLE)
                                .setVisibility(UiResources.Id.tv_chatcontent_translation_src, View.VISIBLE);
                    } else {
                        holder.setVisibility(UiResources.Id.tv_chatcontent_translation, View.GONE)
                                .setVisibility(UiResources.Id.tv_chatcontent_place_holder, View.GONE)
                                .setVisibility(UiResources.Id.tv_chatcontent_translation_src, View.GONE);
                    }
                }

                TextView tvTxt = (TextView) holder.getView(UiResources.Id.tv_chatcontent_real);

                applyTextColor(vo, tvTxt);
                // Auto-linking is turned on when the whole text is a phone number or an email
                // address, or when it contains "http" anywhere. Otherwise the mask is cleared, so
                // a reused view does not keep linking.
                if (Patterns.PHONE.matcher(text).matches() || text.contains("http") || text.contains("https") || Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
                    tvTxt.setAutoLinkMask(Linkify.ALL);
                } else {
                    tvTxt.setAutoLinkMask(0);
                }
                // Setting the text with the auto-link mask active makes the TextView add URLSpans
                // here, and the span passes below work on those spans.
                tvTxt.setText(text);

                // The spans are read and replaced on a separate builder, and the result is written
                // back in one setText at the end.
                final SpannableStringBuilder style = new SpannableStringBuilder(tvTxt.getText());

                URLSpan[] urls = style.getSpans(0, tvTxt.getText().length(), URLSpan.class);

                // URLSpan is a subclass of ClickableSpan, so this array includes the URL spans as
                // well and the phone pass sees every link.
                ClickableSpan[] others = style.getSpans(0, tvTxt.getText().length(), ClickableSpan.class);

                if (urls.length > 0 || others.length > 0) {

                    for (int i = 0; i < others.length; i++) {
                        ClickableSpan span = others[i];

                        int start = style.getSpanStart(span);
                        int end = style.getSpanEnd(span);
                        int flag = style.getSpanFlags(span);

                        final String spanText = style.subSequence(start, end).toString();
                        MessageLog.d(TAG, "onClick [" + spanText + "]");

                        // Only spans whose whole text matches the phone pattern get an extra click
                        // span with the same range and flags. The original span stays in place
                        // underneath.
                        boolean isPhoneNumber = Patterns.PHONE.matcher(spanText).matches();

                        if (isPhoneNumber) {
                            style.setSpan(new ActionClickableSpan() {
                                @Override
                                public void onTap(View view) {

                                }

                                @Override
                                public void onClick(View widget) {
                                    MessageLog.d(TAG, "phone num clicked");
                                    // Each listener gets its own "message_click_span" event
                                    // carrying the message, the arg0 value 100 and the tapped span
                                    // text.
                                    for (EventListener eventListener : (java.util.List<EventListener>) getListenerList()) {

                                        Event event = new Event("message_click_span", vo);
                                        event.arg0 = 100;
                                        event.arg1 = spanText;
                                        eventListener.onEvent(event);
                                    }
                                }

                            }, start, end, flag);
                        }
                    }

                    for (URLSpan span : urls) {

                        // Only http and https links are overlaid. Links with other schemes, such
                        // as mailto or tel, keep their original span behaviour.
                        Uri uri = Uri.parse(span.getURL());

                        if("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())){
                            int end = style.getSpanEnd(span);
                            int start = style.getSpanStart(span);
                            int flag = style.getSpanFlags(span);
                            // skip spans whose bounds could not be resolved
                            if(end == -1 || start == -1){
                                continue;
                            }
                            // The new span covers the same range with the same flags, and a tap
                            // opens the parsed URI through the page handler.
                            style.setSpan(new ActionClickableSpan() {
                                @Override
                                public void onTap(View view) {

                                }

                                @Override
                                public void onClick(View widget) {
                                    if (pageHandler != null) {
                                        PageInfo pageInfo = new PageInfo(uri, null);
                                        pageHandler.open(pageInfo, null);
                                    }
                                }

                            }, start, end, flag);
                        }

                    }

                    tvTxt.setText(style);

                }

                // The emoji pass runs only when the text has a "[" and a "]" after its first
                // character. Example: "[smile]" qualifies, while "]x" does not. Copying the
                // current text into a SpannableString keeps the link spans that were set above.
                if (!TextUtils.isEmpty(tvTxt.getText().toString()) && tvTxt.getText().toString().indexOf("[") >= 0 && tvTxt.getText().toString().indexOf("]") > 0) {
                    SpannableString span = new SpannableString(tvTxt.getText());
                    ExpressionUtil.applyExpressionSpans(tvTxt.getContext(), span, emojiPatten);
                    tvTxt.setText(span);
                }

                // Both question icons are hidden first, because a reused holder may still show the
                // icon from a previous message.
                if (holder.ivQAndAIconLeft != null) {
                    holder.ivQAndAIconLeft.setVisibility(View.GONE);
                }
                if (holder.rlQAndARootRight != null) {
                    holder.rlQAndARootRight.setVisibility(View.GONE);
                }
                String rateFlag = vo.content.flag;
                if (!TextUtils.isEmpty(rateFlag)) {
                    // Incoming messages (direction 1) show the left icon. Other directions show
                    // the right block only when the description text is visible. In both cases the
                    // flag "1" selects the red icon, and any other non-empty flag selects the grey
                    // one.
                    if (vo.direction == 1 && holder.ivQAndAIconLeft != null) {
                        holder.ivQAndAIconLeft.setVisibility(View.VISIBLE);
                        if (TextUtils.equals("1", rateFlag)) {
                            holder.ivQAndAIconLeft.setBackgroundResource(UiResources.Drawable2.icon_question_red);
                        } else {
                            holder.ivQAndAIconLeft.setBackgroundResource(UiResources.Drawable2.icon_question_grey);
                        }
                    } else if (holder.rlQAndARootRight != null && holder.tvDescContent != null && holder.tvDescContent.getVisibility() == View.VISIBLE) {
                        holder.rlQAndARootRight.setVisibility(View.VISIBLE);
                        if (holder.ivQAndAIconRight != null) {
                            if (TextUtils.equals("1", rateFlag)) {
                                holder.ivQAndAIconRight.setBackgroundResource(UiResources.Drawable2.icon_question_red);
                            } else {
                                holder.ivQAndAIconRight.setBackgroundResource(UiResources.Drawable2.icon_question_grey);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Logs only the exception message under the tag, so a failure partway through
                // leaves the later views unbound.
                MessageLog.e(textTag, e.getMessage());
            }
        }
    }

    /**
     * Reads "txt", "translateTxt" and "flag" from the map, and missing keys become null fields. A
     * null map throws NullPointerException, and a value that is not a String throws
     * ClassCastException.
     */
    public TextContent buildContent(Map<String, Object> content, Map<String, String> context) {


        TextContent textContent = new TextContent((String) content.get("txt"));
        textContent.translateText = (String) content.get("translateTxt");
        textContent.flag = (String) content.get("flag");

        return textContent;
    }

    /**
     * Outgoing messages (direction 0) use the right-hand text colour, and every other direction
     * uses the left. A failed colour lookup is swallowed and leaves the view's current colour.
     */
    private void applyTextColor(MessageVO<TextContent> vo, TextView tvTxt) {

        try {
            if (vo.direction == 0) {
                tvTxt.setTextColor(tvTxt.getContext().getResources().getColor(ChatUiResources.getRightTextMessageViewTextColor()));
            } else {
                tvTxt.setTextColor(tvTxt.getContext().getResources().getColor(ChatUiResources.getLeftTextTextColor()));
            }
        } catch (Exception e) {
        }

    }

    /**
     * The translation text, its placeholder and its source label are always shown or hidden
     * together, here and in hideTranslation.
     */
    private void showTranslation(MessageViewHolder holder) {
        holder.setVisibility(UiResources.Id.tv_chatcontent_translation, View.VISIBLE)
                .setVisibility(UiResources.Id.tv_chatcontent_place_holder, View.VISIBLE)
                .setVisibility(UiResources.Id.tv_chatcontent_translation_src, View.VISIBLE);
    }

    private void hideTranslation(MessageViewHolder holder) {
        holder.setVisibility(UiResources.Id.tv_chatcontent_translation, View.GONE)
                .setVisibility(UiResources.Id.tv_chatcontent_place_holder, View.GONE)
                .setVisibility(UiResources.Id.tv_chatcontent_translation_src, View.GONE);
    }

    @Override
    public Object convert(Map content, Map context) {
        return buildContent(content, context);
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
