/*
 * Queues custom toasts and moves each one through a fixed timeline on the thread whose Looper this
 * Handler was built on, which is the thread that first calls getInstance. A toast enters through
 * enqueue. processQueue posts a show message for the queue head, and showToast adds its view to
 * the window manager. An entry message 1600 ms later shrinks the content from scale 1.0 to 0.8,
 * and a hide message 800 ms after that shrink removes the view and runs the queue again 500 ms
 * later. A long press restores full scale and keeps the toast up until the finger lifts.
 */
package com.taobao.windmill.bundle.container.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A singleton class that handles the queueing, animations, layout, and displaying of the TBToast.
 *
 */
public class ToastManager extends Handler {

    private static final String TAG = "ManagerTBToast";

    /**
     * Message codes for handleMessage; each message carries its toast in obj.
     */
    private static final class MessageIds {

        /** Show the TBToast. obj = the next TBToast to show */
        private static final int MSG_SHOW = 4281172;
        /** Hide the current TBToast. obj = the current TBToast to hide */
        private static final int MSG_HIDE = 5395284;

        /** Process the queue. Either after successfully displaying or deciding a TBToast can be skipped */
        private static final int MSG_PROCESS_QUEUE = 4477780;

        private static final int MSG_ENTER = 0;
    }
    private static ToastManager sInstance;
    /**
     * Toasts that are waiting or on screen. The head is the toast processQueue acts on and the one
     * hideToast polls, so a toast stays queued while it is shown.
     */
    private final Queue<WMLToast> mToastQueue = new LinkedBlockingQueue<WMLToast>();
    /**
     * Last scale written to a content view, shared by every toast, so a long press grows back to
     * 1.0 from wherever the shrink stopped.
     */
    private float mCurrentScale = 1.0f;
    /**
     * Scale that the entry animation shrinks the content to.
     */
    private float mTargetScale = 0.8f;

    private ToastManager() {
    }

    /**
     * Builds the single instance on first use; synchronized so two concurrent first calls cannot
     * create two Handlers.
     */
    protected static synchronized ToastManager getInstance() {
        if (sInstance != null) {
            return sInstance;
        } else {
            sInstance = new ToastManager();
            return sInstance;
        }
    }

    /**
     * Appends the toast and tries to show the queue head at once; the head is the new toast only
     * when the queue was empty.
     */
    protected void enqueue(WMLToast TBToast1) {
        mToastQueue.add(TBToast1);
        processQueue();
    }

    /**
     * If the head's view is not on screen yet, a show message is posted for it. If it is, the
     * queue is checked again after the head's duration plus one second, e.g. 4000 ms for the
     * default 3000 ms duration.
     */
    private void processQueue() {
        if (mToastQueue.isEmpty()) {
            return;
        }
        final WMLToast head = mToastQueue.peek();
        if (!head.isShowing()) {
            Message msg = obtainMessage(MessageIds.MSG_SHOW);
            msg.obj = head;
            sendMessage(msg);
        } else {
            sendDelayed(head, MessageIds.MSG_PROCESS_QUEUE, getHideDelay(head));
        }
    }

    private void sendDelayed(WMLToast TBToast, int type, long delay) {
        Message msg = obtainMessage(type);
        msg.obj = TBToast;
        sendMessageDelayed(msg, delay);
    }

    /**
     * Returns the TBToast's duration plus one second.
     */
    private long getHideDelay(WMLToast TBToast) {
        return TBToast.getDuration() + 1000;
    }


    @Override
    public void handleMessage(Message msg) {
        // Every message is posted with its toast in obj, so this cast holds for each code handled
        // below.
        final WMLToast messageTBToast = (WMLToast) msg.obj;
        switch (msg.what) {
            case MessageIds.MSG_SHOW:
                showToast(messageTBToast);
                break;

            case MessageIds.MSG_HIDE:
                hideToast(messageTBToast);
                break;

            case MessageIds.MSG_PROCESS_QUEUE:
                processQueue();
                break;
            case MessageIds.MSG_ENTER:
                startEntryAnimation(messageTBToast);
                break;
            default:
                super.handleMessage(msg);
        }
    }

    /**
     * A toast already on screen is skipped, so a repeated show message cannot add the same view
     * twice.
     */
    private void showToast(final WMLToast toast) {
        if (toast.isShowing()) {
            return;
        }

        final WindowManager windowManager = toast.getWindowManager();
        final View messageView = toast.getView();
        WindowManager.LayoutParams layoutParams = toast.getLayoutParams();

        if (windowManager != null) {
            windowManager.addView(messageView, layoutParams);
        }
        // The shrink starts 1600 ms after the view is added. With its 300 ms animation and the 800
        // ms hide delay, a toast nobody touches is removed about 2700 ms after it appears.
        sendDelayed(toast, MessageIds.MSG_ENTER, 1600);

    }

    /**
     * Toasts no longer in the queue are ignored, so a second hide, or a dismiss after cancelAll,
     * does nothing.
     */
    protected void hideToast(final WMLToast toast) {
        if(!mToastQueue.contains(toast)){
            return;
        }
        final WindowManager windowManager = toast.getWindowManager();
        final View messageView = toast.getView();

        messageView.setClickable(false);
        messageView.setLongClickable(false);

        if (windowManager != null) {
            // The head is dropped and the view removed only when a window manager exists; the 500
            // ms pause comes before the next toast is shown.
            mToastQueue.poll();
            windowManager.removeView(messageView);
            sendDelayed(toast, MessageIds.MSG_PROCESS_QUEUE, 500);
        }
    }

    /**
     * Drops pending show, hide and queue messages, takes down any queued view still on screen,
     * then empties the queue.
     */
    protected void cancelAll() {
        removeMessages(MessageIds.MSG_SHOW);
        removeMessages(MessageIds.MSG_PROCESS_QUEUE);
        removeMessages(MessageIds.MSG_HIDE);

        // Dismiss the current TBToast if it is showing
        for (WMLToast toast : mToastQueue) {
            // Only views that are shown are removed, because WindowManager.removeView throws for a
            // view that is not attached.
            if (toast.isShowing()) {
                toast.getWindowManager().removeView(toast.getView());
            }
        }
        // Clear the queue
        mToastQueue.clear();
    }

    /**
     * Runs on the entry message. It enables touch and shrinks the content over 300 ms, then
     * schedules the hide 800 ms after the shrink ends, unless a long press steps in.
     */
    protected void startEntryAnimation(final WMLToast TBToast) {
        final View toastView = TBToast.getView();

        toastView.setClickable(true);
        toastView.setLongClickable(true);
        final WindowManager windowManager = TBToast.getWindowManager();
        final WindowManager.LayoutParams layoutParams = TBToast.getLayoutParams();

        final ValueAnimator entryAnimator = ValueAnimator.ofFloat(1.0f, mTargetScale);
        entryAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Stops animating once the view has left its window, for example after cancelAll
                // or a hide.
                if (toastView.getWindowToken() == null) {
                    animation.cancel();
                } else {
                    float value = (Float) animation.getAnimatedValue();
                    TBToast.mContentView.setScaleX(value);
                    TBToast.mContentView.setScaleY(value);
                    mCurrentScale = value;
                }
            }
        });
        entryAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs when the shrink finishes, and also when it is cancelled, because
                // ValueAnimator calls onAnimationEnd after onAnimationCancel.
                sendDelayed(TBToast, MessageIds.MSG_HIDE, 800);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        entryAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        entryAnimator.setDuration(300);
        entryAnimator.start();

        toastView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Handled once per toast. mLongPressed also tells the touch listener to schedule
                // the hide on release.
                if (!TBToast.mLongPressed) {
                    //和退出动画冲突了，需要区分对待
                    if (entryAnimator.isRunning()) {
                        entryAnimator.cancel();
                    }
                    // This must come after the cancel. Cancelling fires onAnimationEnd, which
                    // posts a hide, and this call removes that hide together with any hide already
                    // pending for this toast.
                    removeMessages(MessageIds.MSG_HIDE, TBToast);
                    // Grows from the last applied scale back to full size, e.g. from 0.8 after a
                    // finished shrink, or from somewhere between 1.0 and 0.8 if the shrink was
                    // still running.
                    ValueAnimator enterAnim = ValueAnimator.ofFloat(mCurrentScale, 1.0f);
                    enterAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            if (toastView.getWindowToken() == null) {
                                animation.cancel();
                            } else {
                                float value = (Float) animation.getAnimatedValue();
                                TBToast.mContentView.setScaleX(value);
                                TBToast.mContentView.setScaleY(value);
                                mCurrentScale = value;

                                // On every frame, resizes the window to the view's current size
                                // and pushes it to the window manager.
                                layoutParams.height = toastView.getHeight();
                                layoutParams.width = toastView.getWidth();
                                windowManager.updateViewLayout(toastView, layoutParams);
                            }
                        }
                    });

                    enterAnim.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    enterAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                    enterAnim.setDuration(300);
                    enterAnim.start();
                    TBToast.mLongPressed = true;
                }
                return true;
            }
        });


        // On release after a long press, touch is disabled and the hide is scheduled 800 ms later;
        // releases before any long press do nothing here.
        toastView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if(TBToast.mLongPressed) {
                        toastView.setClickable(false);
                        toastView.setLongClickable(false);
                        sendDelayed(TBToast, MessageIds.MSG_HIDE, 800);
                    }
                }
                // Returning false leaves the event to the view, so long-click detection still sees
                // it.
                return false;
            }
        });

    }
}
