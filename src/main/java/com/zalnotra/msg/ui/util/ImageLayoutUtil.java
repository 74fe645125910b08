/*
 * Sizes an image message view from the picture's original dimensions, fitting it by aspect ratio
 * into a box whose sides range between 60 and 220 dp. The ImageInfo overload unpacks the width,
 * height and path fields and delegates. The main overload picks the size, writes it into the
 * view's existing LayoutParams and logs it.
 */
package com.zalnotra.msg.ui.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.opensdk.media.image.ImageInfo;
import com.taobao.message.opensdk.util.DisplayUtil;
import com.taobao.tao.image.b_2;

public class ImageLayoutUtil {

    final static String TAG = "ImageTool";

    public static b_2 defaultImageOptions = b_2.R("default", 72).aiL();


    @NonNull
    public static void applyImageLayout(@NonNull View targetView, @NonNull ImageInfo imageInfo){
        applyImageLayout(targetView, imageInfo.origWidth, imageInfo.origHeight, imageInfo.origPath, imageInfo.other);
    }

    @NonNull
    public static void applyImageLayout(@NonNull View targetView, int width, int height, @Nullable String orig, @Nullable String other){

        // Missing sizes default to 200 by 220 dp, a ratio of 1.1, which lands in the square
        // branch.
        if(width <= 0){
            width = DisplayUtil.dip2px(200);
        }

        if(height <= 0){
            height = DisplayUtil.dip2px(220);
        }

        int maxWidth = DisplayUtil.dip2px(220);
        int minWidth = DisplayUtil.dip2px(60);
        // The starting values describe a tall strip, 60 dp wide and 220 dp high. They are kept as
        // they are when the ratio is 2.5 or more, for example a 300x900 image.
        int layoutWidth = minWidth;
        int layoutHeight = maxWidth;

        float ratio = (float)height / (float)width;
        if (ratio >= 2.5f){
            // 长条形
        } else if(ratio <= 0.4f){
            // 长方形
            layoutHeight = minWidth;
            layoutWidth = maxWidth;
        }else {
            // 正方形或者类正方形
            if(ratio > 1){
                // For taller images the height stays 220 dp and the width shrinks. For example,
                // ratio 2 gives a width of 110 dp, never below 60 dp.
                layoutWidth = (int)(maxWidth / ratio);
                if(layoutWidth < minWidth){
                    layoutWidth = minWidth;
                }
            }else{
                // For wider or square images the width becomes 220 dp and the height is 220 times
                // the ratio. For example, ratio 0.5 gives 110 dp, clamped to at least 60 dp. The
                // tmp swap moves the computed value into the height.
                layoutWidth = (int)(maxWidth * ratio);
                if(layoutWidth < minWidth){
                    layoutWidth = minWidth;
                }
                int tmp = layoutWidth;
                layoutWidth = maxWidth;
                layoutHeight = tmp;
            }
        }


        // The view must already have LayoutParams, meaning set or attached to a parent.
        // Reassigning them makes the view lay out again at the new size.
        ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
        layoutParams.height = layoutHeight;
        layoutParams.width = layoutWidth;
        targetView.setLayoutParams(layoutParams);

        MessageLog.d(TAG, "image## w" + width + "->" + layoutHeight + "h" + height + "->" + layoutWidth);
    }



}
