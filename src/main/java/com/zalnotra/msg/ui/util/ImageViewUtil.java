/*
 * Helpers for chat image views and unit conversion. setImageUrlWithOptions remembers the last URL
 * on each view under the tv_chatimg tag key and skips the load when the same URL is set again. The
 * remaining methods convert dp and sp to pixels and choose default avatar and status bar height
 * resources.
 */
package com.zalnotra.msg.ui.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;

import com.zalnotra.msg.ui.UiResources;
import com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.MessageLog;

public class ImageViewUtil {

    private static final String TAG = "ImageViewUitl";

    public static boolean setImageUrl(MessageUrlImageView iv, String url, int defaultImage, int failImage){
        return setImageUrlWithOptions(iv, url, false, defaultImage, failImage);

    }

    /**
     * Returns false when iv is null or already shows this URL, and true when a load was started.
     * signleSize selects asyncSetImageUrl instead of setImageUrl.
     */
    public static boolean setImageUrlWithOptions(MessageUrlImageView iv, String url, boolean signleSize, int defaultImage, int failImage){
        MessageLog.d(TAG, "setImageUrl iv:", url);
        if(iv==null){
            MessageLog.d(TAG, "setImageUrl return false 1");
            return false;
        }
        String imageUrl = "";
        Object tag = iv.getTag(UiResources.Id.tv_chatimg);
        if (tag instanceof  String){
            imageUrl = (String)tag;
        }
        // An empty or missing tag never matches, so the first call on a view always loads. A
        // repeated URL also leaves the placeholder and error images untouched.
        if(!TextUtils.isEmpty(imageUrl) && imageUrl.equals(url)){
            MessageLog.d(TAG, "setImageUrl return false 2");
            return false;
        }
        // Non-positive ids keep whatever placeholder and error images the view already has.
        if (defaultImage > 0) {
            iv.setPlaceHoldImageResId(defaultImage);
        }
        if (failImage > 0) {
            iv.setErrorImageResId(failImage);
        }

        if(signleSize){
            iv.asyncSetImageUrl(url);
        }else{
            iv.setImageUrl(url);
        }
        // Stored after the load call, so the next call on this view with the same URL returns
        // false.
        iv.setTag(UiResources.Id.tv_chatimg, url);
        return true;
    }

    public static int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5 +
        // 0.5, truncated to 28.
        return (int) (dpValue * scale + 0.5f);
    }



    public static int sp2px(Context context, float spValue) {
        // COMPLEX_UNIT_SP includes the user's font scale. The cast truncates instead of rounding.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }

    public static int getDefaultAvatarResource(int sender){
        // Unlike ChatUiResources, this does not check the provider for null, so a provider must be
        // registered before calling.
        int resource = ConfigManager.getInstance().getMsgUIParamsProvider().getDefaultAvatarBackgroundResource(false, sender);
        // A non-positive provider value falls back by sender. Any sender other than 1 gets the
        // seller avatar.
        if(resource <= 0){
            // 1 为买家
            if(sender == 1) {
                return UiResources.Drawable2.default_avatar_buyer;
            }else {
                return UiResources.Drawable2.default_avatar_seller;
            }
        }else{
            return resource;
        }
    }

    public static int getStatusBarHeight(Context context){
        int result = 0;
        try{
            // Looks up the platform's status_bar_height dimension by name. A 0 id, or any
            // exception while reading it, falls back to message_def_status_bar_height.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if(resourceId <= 0){
                resourceId = UiResources.Dimen.message_def_status_bar_height;
            }
            result = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e){
            result = context.getResources().getDimensionPixelSize(UiResources.Dimen.message_def_status_bar_height);
        }
        return result;
    }
}
