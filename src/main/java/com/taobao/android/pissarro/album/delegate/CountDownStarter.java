/*
 * Starts the delegate's countdown for 3000 ms, with the delegate passed as the countdown callback.
 */
package com.taobao.android.pissarro.album.delegate;

/**
 * Starts the delegate's count down view.
 */
class CountDownStarter implements Runnable {
    final PostureDetectDelegate delegate;

    CountDownStarter(PostureDetectDelegate delegate){
        this.delegate = delegate;
    }

    public void run(){
        delegate.mCountDownView.start(3000, delegate);
    }
}
