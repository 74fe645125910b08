/*
 * Draws an emoji rain on a transparent SurfaceView placed above the window. When the app is in the
 * foreground and the rain is enabled, startRain stops any earlier drawing thread, stores the
 * bitmaps, clears the surface and starts a new thread. That thread builds 20 drops and, each
 * frame, moves and draws them until all have fallen past the screen height, then recycles their
 * bitmap copies. The volatile running flag is the shared stop signal.
 */
package com.zalnotra.msg.ui.component.emojirain;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.zalnotra.msg.ui.util.MessengerConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class EmojiRainViewNew extends SurfaceView implements SurfaceHolder.Callback,Runnable {

    private Bitmap bitmap;
    private Context mContext;
    private List<RainDrop> particles;
    Paint paint = new Paint();
    Random random = new Random();
    private Matrix matrix;
    /**
     * Written on the UI thread and read by the drawing thread, hence volatile.
     */
    private volatile boolean running = true;
    /**
     * Whole-display size in pixels, not the view's own size; drop positions and the end test both
     * use it.
     */
    private int mMaxWidth,mMaxHeight;
    private List<Bitmap> bitmaps;
    /**
     * The first surfaceCreated leaves the new surface alone. Later ones clear it, which through
     * drawClear also stops a rain in progress.
     */
    private boolean firstSurfaceCreate = true;
    SurfaceHolder surfaceHolder;
    private Thread rainThread;

    public EmojiRainViewNew(Context paramContext) {
        this(paramContext, null);
    }

    public EmojiRainViewNew(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    public EmojiRainViewNew(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        this.mContext = paramContext;
        // initMeasure must run before initData, which takes positions from the screen size. Any
        // exception here is swallowed, so the view is still built.
        try {
            surfaceHolder = getHolder();
            surfaceHolder.addCallback(this);
            //将画布背景修改为透明
            setZOrderOnTop(true);
            // Together with setZOrderOnTop, the translucent format lets pixels cleared to
            // transparent show the window underneath.
            surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);

            initMeasure();
            init();
            initData();
        } catch (Exception e) {
        }

    }

    public void surfaceCreated(SurfaceHolder paramSurfaceHolder) {
        if (!firstSurfaceCreate) {
            drawClear();
        } else {
            firstSurfaceCreate = false;
        }
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        matrix = new Matrix();
        random = new Random();
        particles = new ArrayList<RainDrop>();
        matrix = new Matrix();
    }

    /**
     * On a 1080 by 2400 screen, x falls in 100 to 979, y in -2399 to 0, sideways step in -8 to 7
     * and rotation in -15 to 14 degrees. Every drop falls 12 pixels a frame, so one starting at
     * -2399 needs 400 frames to pass 2400. Width must exceed 200 and height must be positive, or
     * nextInt throws.
     */
    private void initData(){
        particles.clear();
        for (int i = 0; i < 20; i++) {
            RainDrop s = new RainDrop();
            if (bitmaps != null && !bitmaps.isEmpty()) {
                int number = random.nextInt(bitmaps.size());
                if (number >= bitmaps.size()) {
                    number = bitmaps.size() - 1;
                }
                // Each drop gets its own mutable ARGB_4444 copy, so release can recycle it without
                // touching the bitmaps passed in.
                s.bitmap = bitmaps.get(number).copy(Bitmap.Config.ARGB_4444, true);
            }
            s.x = random.nextInt(mMaxWidth - 200) + 100;
            s.y = -random.nextInt(mMaxHeight);
            s.offsetX = random.nextInt(16) - 8;
            s.offsetY = 12;
            s.scale = 2.0f;
            s.rotation = random.nextInt(30) -15;
            particles.add(s);
        }
    }

    /**
     * 测算屏幕尺寸
     */
    private void initMeasure() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        mMaxWidth = metrics.widthPixels;
        mMaxHeight = metrics.heightPixels;
    }

    /**
     * 开始表情雨
     */
    public void startRain(List<Bitmap> bitmaps) {
        if (!isAppInForeground()) {
            return;
        }
        if (!MessengerConfig.isEmojiRainEnabled()) {
            return;
        }
        // Stop and join the earlier drawing thread so only one thread draws to the surface at a
        // time.
        running = false;
        if (rainThread != null) {
            try {
                rainThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        this.bitmaps = bitmaps;
        running = true;
        drawClear();
        // drawClear sets running to false whenever it locks a canvas, so the flag must be raised
        // again here, or the new thread would exit at once.
        running = true;
        rainThread = new Thread(this);
        rainThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        running = false;
    }

    @Override
    public void run() {
        Canvas canvas = null;
        boolean isDraw = false;
        // Drops are rebuilt on the drawing thread so they use the bitmaps stored by the latest
        // startRain.
        initData();
        while (running) {
            try {
                canvas = surfaceHolder.lockCanvas();
                if (canvas != null) {
                    //canvas清空图层, 设置背景为透明
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    isDraw = false;
                    for (int i = 0; i < particles.size(); i++) {
                        matrix.reset();
                        particles.get(i).x += particles.get(i).offsetX;
                        particles.get(i).y += particles.get(i).offsetY;
                        // Any drop whose y is still at most the screen height keeps the rain
                        // going. Once every drop is below it, the loop stops and release recycles
                        // the copies.
                        if (particles.get(i).y <= mMaxHeight) {
                            isDraw = true;
                        }
                        // Scale, rotate about the origin, then move to (x, y), so each bitmap is
                        // drawn at twice its size, tilted about its top-left corner.
                        matrix.setScale(particles.get(i).scale, particles.get(i).scale);
                        matrix.postRotate(particles.get(i).rotation);
                        matrix.postTranslate(particles.get(i).x, particles.get(i).y);
                        canvas.drawBitmap(particles.get(i).bitmap, matrix, paint);
                    }
                    if (!isDraw) {
                        running = false;
                        release();
                    }
                }
            } catch (Exception e) {
                // Any exception ends the thread; the finally block still posts the locked canvas.
                e.printStackTrace();
                break;
            } finally {
                if (canvas != null) {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                    System.out.println("1");
                }
            }
        }
    }

    public class RainDrop {
        public Bitmap bitmap;
        //x坐标
        public int x;

        //y坐标
        public int y;

        //x偏移量
        public int offsetX;

        //y偏移量
        public int offsetY;

        //缩放比例 保持不变
        public float scale;

        //选择角度
        public float rotation;
    }

    /** 释放资源 */
    private void release() {
        // Recycles every drop's copy and empties the list; the next run calls initData to build
        // new drops.
        if (particles != null && particles.size() > 0) {
            for (RainDrop particle : particles) {
                if (!particle.bitmap.isRecycled()) {
                    particle.bitmap.recycle();
                }
            }
            particles.clear();
        }
    }

    /**
     * True only when a running process named after this app's package has foreground importance. A
     * null process list counts as background.
     */
    public boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) mContext.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = mContext.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
        if (appProcessInfos == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfos) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the surface to transparent; running is cleared only when a canvas was obtained.
     */
    private void drawClear() {
        Canvas canvas = null;
        try {
            canvas = this.surfaceHolder.lockCanvas();
            if (canvas != null) {
                running = false;
                //canvas清空图层, 设置背景为透明
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (canvas != null) {
                surfaceHolder.unlockCanvasAndPost(canvas);
                System.out.println("1");
            }
        }
    }
}
