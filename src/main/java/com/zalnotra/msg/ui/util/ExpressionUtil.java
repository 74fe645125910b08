/*
 * Turns emoji text codes in chat messages into inline images, and marks known codes in plain
 * strings. getExpressionResId and getExpressionSource look a code up in the expression table with
 * the given id. buildExpressionText normalises the content and passes it to applyExpressionSpans,
 * which replaces each regex match with an ImageSpan, either at once from a local drawable or later
 * from an image fetched by Phenix. wrapExpressions uses the resource lookup on the "lion" table to
 * decide which matched codes to surround with ALIMT_START_TAG and ALIMT_END_TAG.
 */
package com.zalnotra.msg.ui.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.SparseArray;

import com.zalnotra.msg.ui.UiResources;
import com.taobao.message.opensdk.UIConfigManager;
import com.taobao.message.opensdk.component.panel.model.Expression;
import com.taobao.message.opensdk.component.panel.model.ExpressionTable;
import com.taobao.message.opensdk.expression.beans.ExpressionInfo;
import com.taobao.message.opensdk.expression.utils.ExpressionManagerUtil;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionUtil {


    /**
     * Compares emojiStr case-insensitively with each entry's value and returns the first matching
     * localResInt. Returns -1 when the table has no expressions, emojiStr is empty, or nothing
     * matches.
     */
    public static int getExpressionResId(String id, String emojiStr){
        ExpressionTable emojiTable = UIConfigManager.getInstance().getExpressProvider().getExpressionTable().get(id);

        SparseArray<Expression> expressionSparseArray = emojiTable.mExpressions;
        if (null != expressionSparseArray && !TextUtils.isEmpty(emojiStr)){

            for (int i=0; i<expressionSparseArray.size();i++){
                if(emojiStr.equalsIgnoreCase(expressionSparseArray.get(i).value)){
                    return expressionSparseArray.get(i).localResInt;
                }
            }
        }
        return -1;
    }

    /**
     * Same search as getExpressionResId, but returns the entry's source. An empty string means no
     * match.
     */
    public static String getExpressionSource(String id, String emojiStr){
        ExpressionTable emojiTable = UIConfigManager.getInstance().getExpressProvider().getExpressionTable().get(id);

        SparseArray<Expression> expressionSparseArray = emojiTable.mExpressions;
        if (null != expressionSparseArray && !TextUtils.isEmpty(emojiStr)){
            for (int i=0; i<expressionSparseArray.size();i++){
                if(emojiStr.equalsIgnoreCase(expressionSparseArray.get(i).value)){
                    return expressionSparseArray.get(i).source;
                }
            }
        }
        return "";
    }


    /**
     * 检查内容里面是否含有表情，如果有，则分别加入位置信息。
     *
     * @param context
     *            上下文
     * @param content
     *            检测的内容
     * @param regex
     *            表情匹配的正则
     * @return 含有表情的字符串
     */
    public static SpannableString buildExpressionText(Context context, String content, String regex) {
        // 设置内容
        if(content == null){
            content = "";
        }
        // Only trailing newlines are stripped, one per pass. For example, "hi\n\n" becomes "hi",
        // while newlines inside the text stay.
        StringBuffer sb = new StringBuffer(content);

        while(sb.toString().endsWith("\n")){
            sb = sb.replace(sb.length() - 1, sb.length(), "");
        }

        SpannableString spannableString = new SpannableString(sb.toString());

        // The pattern is compiled on each call and matches case-insensitively. An invalid regex
        // throws here, outside the try block below.
        Pattern sinaPatten = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);

        // Any exception while spanning is logged and the text is still returned, keeping whatever
        // spans were set before the failure.
        try {
            applyExpressionSpans(context, spannableString, sinaPatten);
        } catch (Exception e) {
            Log.e("dealExpression", e.getMessage());
        }

        return spannableString;
    }

    /**
     * 遍历模式匹配结果，将表情文本替换为 ImageSpan
     */
    public static void applyExpressionSpans(final Context context, Spannable spannable, Pattern pattern) {
        // The matcher runs over the spannable itself, so match offsets are directly usable as span
        // positions.
        Matcher matcher = pattern.matcher(spannable);
        while (matcher.find()) {
            final String key = matcher.group();
            // 本地表情资源
            ExpressionInfo expressionInfo = ExpressionManagerUtil.getExpressionInfoForEmoji(key);
            // Codes unknown to ExpressionManagerUtil stay as plain text.
            if(expressionInfo == null){
                continue;
            }
            final int iconId = expressionInfo.getLocalDrawableId();
            // A positive local drawable id wins and is decoded synchronously. Otherwise a
            // non-empty small image URL triggers a remote load. With neither, the match is left
            // unchanged.
            if(iconId > 0){
                Resources res = context.getResources();
                int size = context.getResources().getDimensionPixelOffset(
                        UiResources.Dimen.emoji_width);
                Bitmap bitmap = BitmapFactory.decodeResource(res, iconId);
                BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                // Local and remote images are both forced into a square emoji_width pixels wide,
                // whatever the bitmap's own size.
                bitmapDrawable.setBounds(0, 0, size, size);
                ImageSpan imageSpan = new ImageSpan(bitmapDrawable);
                int start = matcher.start();
                // The span covers exactly the matched code. For example, a 5-char code found at
                // offset 3 spans 3 to 8. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
                // outside the image.
                spannable.setSpan(imageSpan, start, start + key.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else if(!TextUtils.isEmpty(expressionInfo.getSmallImgUrl())) { // 远程表情图片
                // 图片回调可能在匹配器继续查找之后才执行，先记下匹配位置
                final int start = matcher.start();
                IPhenixListener<FailPhenixEvent> failPhenixEventListener = new IPhenixListener<FailPhenixEvent>() {
                    @Override
                    public boolean onHappen(FailPhenixEvent event) {
                        // A failed load is ignored, so the code simply remains as text.
                        return false;
                    }
                };
                IPhenixListener<SuccPhenixEvent> succPhenixEventListener = new IPhenixListener<SuccPhenixEvent>() {
                    @Override
                    public boolean onHappen(SuccPhenixEvent event) {
                        // Only a final, non-null drawable is used; intermediate results are
                        // skipped.
                        if (event.getDrawable() != null && !event.isIntermediate()) {
                            int size = context.getResources().getDimensionPixelOffset(
                                    UiResources.Dimen.emoji_width);
                            BitmapDrawable bitmapDrawable = event.getDrawable();
                            bitmapDrawable.setBounds(0, 0, size, size);
                            ImageSpan imageSpan = new ImageSpan(bitmapDrawable);
                            // This can run after applyExpressionSpans and buildExpressionText have
                            // returned, so the span is added to the object the caller already
                            // holds.
                            spannable.setSpan(imageSpan, start, start + key.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        return false;
                    }
                };
                Phenix.instance().load(expressionInfo.getSmallImgUrl()).releasableDrawable(true).failListener(failPhenixEventListener).succListener(succPhenixEventListener).fetch();
            }
        }

    }

    public static final String ALIMT_START_TAG = "<ALIMT >";
    public static final String ALIMT_END_TAG = "</ALIMT>";

    /**
     * 用 ALIMT 标签包裹文本中可识别的表情
     */
    public static String wrapExpressions(String input, Pattern emotionPattern) {
        final Pattern patten = emotionPattern;
        Matcher matcher = patten.matcher(input);
        List<String> expressions = new ArrayList<String>();
        // Collects each distinct matched code that has a positive resource id in the "lion" table.
        // Codes with no resource are never wrapped.
        while (matcher.find()) {
            String expression = matcher.group();
            if (getExpressionResId("lion", expression) > 0) {
                if (!expressions.contains(expression)) {
                    expressions.add(expression);
                }
            }
        }
        if (!expressions.isEmpty()) {
            for (int i = 0; i < expressions.size(); i++) {
                // String.replace wraps every literal occurrence of the code. Because the list
                // holds each code once, a code that appears twice in the input is still wrapped
                // once per occurrence.
                input = input.replace(expressions.get(i), ALIMT_START_TAG + expressions.get(i) + ALIMT_END_TAG);
            }
        }
        return input;
    }



}
