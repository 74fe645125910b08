/*
 * Draws an avatar clipped to a rounded rectangle whose size and corner radius come from one of
 * five HeadType presets, with an optional grayscale filter. setHeadType stores the preset and
 * resizes the layout params using getHeadSize. onDraw sends bitmap drawables through
 * GenerateRoundedBitmap, which paints the bitmap through a shader into a rectangle rounded by
 * getHeadRadius. Any other drawable falls back to plain ImageView drawing. mPaint carries both the
 * shader and the grayscale filter between these calls.
 */
package com.taobao.qui.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.qui.DimensUtils;

/**
 *
 * 头像控件
 *     尺寸一共5种； 要在代码中按照 {@link HeadType} 来设置
 *
 */

public class CeHeadImageView extends ImageView {
    /**
     * Type 3, which is 44dp with a 6dp radius, applies until setHeadType is called.
     */
    private HeadType mHeadType = HeadType.HEAD_TYPE_3;
    private Paint mPaint;
    private Context mContext;
    private static final String TAG = "CeHeadImageView";
    /**
     * Built once for all instances: a colour matrix with saturation 0 turns every pixel gray.
     */
    private static ColorMatrixColorFilter colorFeature = null;


    static {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);

        colorFeature =
                new ColorMatrixColorFilter(matrix);

    }

    public CeHeadImageView(Context context) {
        this(context, null);
    }

    public CeHeadImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CeHeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mContext = context;
        mPaint = new Paint();
    }

    /**
     * The filter sits on mPaint, which only the rounded-bitmap path uses, so it has no effect on
     * non-bitmap drawables; it shows at the next draw.
     */
    public void setIsGray(boolean isGray) {
        if (isGray) {
            mPaint.setColorFilter(colorFeature);
        } else {
            mPaint.setColorFilter(null);
        }
    }

    /**
     * 在代码中提供头像 type 设置方法
     */
    public void setHeadType(HeadType headType) {
        // A null type throws before any state changes.
        checkNull(headType);
        this.mHeadType = headType;

        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = getHeadSize();
            lp.width = getHeadSize();
        } else {
            lp = new ViewGroup.LayoutParams(getHeadSize(), getHeadSize());
        }

        setLayoutParams(lp);
    }

    @Override
    public void setImageResource(int resId) {
        // Only positive resource ids are accepted; zero or a negative id throws instead of
        // clearing the image.
        if (resId > 0) {
            super.setImageResource(resId);
        } else {
            throw new RuntimeException("参数错误!");
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
    }

    /**
     * 根据 头像属性 得出长度
     */
    public int getHeadSize() {
        // Sizes in dp for types 1 to 5: 24, 40, 44, 60 and 76.
        switch (mHeadType.mType) {
            case 1:
                return DimensUtils.dpToPx(mContext, 24);
            case 2:
                return DimensUtils.dpToPx(mContext, 40);
            case 3:
                return DimensUtils.dpToPx(mContext, 44);
            case 4:
                return DimensUtils.dpToPx(mContext, 60);
            case 5:
                return DimensUtils.dpToPx(mContext, 76);
            default:
                return DimensUtils.dpToPx(mContext, 44);
        }
    }

    /**
     * 根据头像属性 得出圆角
     */
    public int getHeadRadius() {
        // Radius in dp: 4 for type 1, 6 for types 2 to 4, and 10 for type 5.
        switch (mHeadType.mType) {
            case 1:
                return DimensUtils.dpToPx(mContext, 4);
            case 2:
            case 3:
            case 4:
                return DimensUtils.dpToPx(mContext, 6);
            case 5:
                return DimensUtils.dpToPx(mContext, 10);
            default:
                return DimensUtils.dpToPx(mContext, 6);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Only a BitmapDrawable with a non-empty bitmap is rounded; other drawables and empty
        // bitmaps use the default ImageView drawing.
        if (drawable instanceof BitmapDrawable) {
            Bitmap b = ((BitmapDrawable) drawable).getBitmap();
            if (b != null && b.getWidth() > 0 && b.getHeight() > 0) {
                GenerateRoundedBitmap(canvas, b);
                return;
            }
        }
        super.onDraw(canvas);
    }


    private void GenerateRoundedBitmap(Canvas canvas, Bitmap b) {
        canvas.save();

        //用源Bitmap创建着色器
        BitmapShader shader = new BitmapShader(b, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);

        Log.e("RoundRectFeature","b'w = " + b.getWidth() + " , b'h = " + b.getHeight());

        float scale = 1.0f;
        // The larger of the two ratios is used, so the bitmap covers the whole view, anchored at
        // the top-left, and the excess on the other axis is cut off. Example: an 88x88 view and a
        // 100x50 bitmap give 0.88 and 1.76, so the scale of 1.76 makes the bitmap 176x88 and its
        // left 88 columns show.
        if (b.getWidth() != getWidth() || b.getHeight() != getHeight()) {
            float scaleW = (1.0f * getWidth()) / b.getWidth();
            float scaleH = (1.0f * getHeight()) / b.getHeight();
            scale = Math.max(scaleW, scaleH);
        }

        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        shader.setLocalMatrix(matrix);
        mPaint.setShader(shader);

        //绘制区域
        RectF rectF = new RectF(0,0,getWidth(),getHeight());
        //在目标中画出圆角矩形
        canvas.drawRoundRect(rectF,getHeadRadius(), getHeadRadius(), mPaint);

        canvas.restore();
    }

    /**
     * 非空判定
     */
    private void checkNull(Object object) {
        if (object == null) {
            throw new RuntimeException("参数不能为空!");
        }
    }

    public enum HeadType {
        HEAD_TYPE_1(1),
        HEAD_TYPE_2(2),
        HEAD_TYPE_3(3),
        HEAD_TYPE_4(4),
        HEAD_TYPE_5(5);

        private int mType;

        HeadType(int type) {
            this.mType = type;
        }
    }

}
