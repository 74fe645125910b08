package com.taobao.media.connectionclass;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Tracks a smoothed bandwidth average and reports a class change only after it has held for
 * several samples.
 */
public class ConnectionClassManager {

    /**
     * Holds the {@link ConnectionClassManager} singleton.
     */
    private static class SingletonHolder {
        /**
         * Created on first getInstance through class initialization, which the JVM performs once
         * and thread-safely.
         */
        public static final ConnectionClassManager INSTANCE = new ConnectionClassManager();
    }

    private static final int BITS_PER_BYTE = 8;
    private static final int POOR_THRESHOLD = 150;
    private static final int MODERATE_THRESHOLD = 550;
    private static final int GOOD_THRESHOLD = 2000;
    public static double DEFAULT_SMOOTHING_FACTOR = 0.05;
    static final long MIN_SAMPLE_BITS = 10;                // Ignore samples below 10 bits per ms

    static final double SWITCH_THRESHOLD = 5.0;          // Samples needed in a new state before switching to it

    /**
     * The current average bandwidth.
     */
    private MovingAverage movingAverage = new MovingAverage(DEFAULT_SMOOTHING_FACTOR);

    /**
     * To smooth out bandwidth readings, a change of state is only applied
     * after the new state has been seen for enough consecutive samples.
     */
    private volatile boolean isTransitioning = false;
    private int pendingCount;
    private AtomicReference<BandwidthState> pendingState;
    private AtomicReference<BandwidthState> currentState = new AtomicReference<BandwidthState>(BandwidthState.UNKNOWN);
    private ArrayList<ConnectionClassStateChangeListener> listeners = new ArrayList<ConnectionClassStateChangeListener>();


    /**
     * @return the ConnectionClassManager singleton
     */
    public static ConnectionClassManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Private constructor.
     */
    private ConnectionClassManager() {
    }

    /**
     * Adds bandwidth to the current filtered latency counter.
     *
     * @param bytes bytes downloaded.
     * @param timeInMs time for the download.
     */
    public void addSample(final long bytes, final long timeInMs) {
        synchronized(this) {
            if (timeInMs == 0) {
                return;
            }
            // Bytes per millisecond times 8 gives bits per ms. For example, 1000 bytes in 10 ms is
            // 800 bits/ms, which is GOOD.
            double bpms = (double)bytes * 1.0 / (double)timeInMs * BITS_PER_BYTE;

            // Samples under 10 bits/ms never reach the average.
            if(bpms < MIN_SAMPLE_BITS) {
                return;
            }

            movingAverage.addValue(bpms);
            // While transitioning, each sample counts toward switching to the pending class.
            if (isTransitioning) {
                pendingCount++;

                // The state moved away from the pending one; stop the transition
                if (getCurrentBandwidthState() != pendingState.get()) {
                    isTransitioning = false;
                    pendingCount = 1;
                }

                // Reaching 5 commits the pending class. Listeners are notified while this object's
                // lock is held, on the calling thread.
                if (pendingCount >= SWITCH_THRESHOLD) {
                    isTransitioning = false;
                    pendingCount = 1;
                    currentState.set(pendingState.get());

                    notifyListeners();
                }
            } else {
                // The transition starts with the sample whose average first lands in a class
                // different from the committed one.
                if (currentState.get() != getCurrentBandwidthState()) {
                    isTransitioning = true;
                    pendingState = new AtomicReference<BandwidthState>(getCurrentBandwidthState());
                }
            }
        }
    }

    /**
     * Clears the average, any pending transition and the committed class; listeners are not notified.
     */
    public synchronized void reset() {
        if(movingAverage!=null) {
            movingAverage.reset();
        }
        isTransitioning = false;
        pendingCount = 0;
        currentState.set(BandwidthState.UNKNOWN);
    }

    /**
     * This method is retained for convenience in case someone is interested in
     * the bandwidth quality reported but doesn't wish to go through the
     * receivers.
     *
     * @return the {@link BandwidthState} of the current average bandwidth.
     */
    public synchronized BandwidthState getCurrentBandwidthState() {
        if (null == movingAverage) {
            return BandwidthState.UNKNOWN;
        }
        return classifyBandwidth(movingAverage.getAverage());
    }

    /**
     * Thresholds are in bits per ms. Lower bounds are inclusive: 150 is MODERATE, 550 is GOOD,
     * 2000 is EXCELLENT.
     */
    private BandwidthState classifyBandwidth(double bandwidth) {
        if (bandwidth < 0) {
            return BandwidthState.UNKNOWN;
        }
        if (bandwidth < POOR_THRESHOLD) {//<150b/ms 
            return BandwidthState.POOR;
        }
        if (bandwidth < MODERATE_THRESHOLD) {//150b/ms ~ 550b/ms
            return BandwidthState.MODERATE;
        }
        if (bandwidth < GOOD_THRESHOLD) {//550b/ms ~ 2000b/ms
            return BandwidthState.GOOD;
        }
        return BandwidthState.EXCELLENT;//>2000b/ms
    }

    /**
     * This method is retained for convenience in case someone is interested in
     * the bandwidth reported but doesn't wish to go through the receivers.
     *
     * @return the current average bandwidth, or -1 if none is available.
     */
    public synchronized double getAverageBandwidth() {
        return (null == movingAverage) ? -1 : movingAverage.getAverage();
    }

    /**
     * Allows you to add yourself as a bandwidth listener.
     *
     * @param listener a receiver of bandwidth change events.
     * @return the current {@link BandwidthState}
     */
    public synchronized BandwidthState addListener(ConnectionClassStateChangeListener listener) {
        if (listener != null) {
        	listeners.add(listener);
        }
        // Returns the committed class so a new listener can start from it without waiting for a
        // change.
        return currentState.get();
    }

    /**
     * Remove yourself as a bandwidth listener.
     *
     * @param listener a receiver of bandwidth change events.
     */
    public synchronized void removeListener(ConnectionClassStateChangeListener listener) {
        if(listener!=null){
        	listeners.remove(listener);
        }
    }

    private void notifyListeners() {
    	// A copy of the list is taken before the loop, and each listener receives the committed class.
    	ArrayList<ConnectionClassStateChangeListener> snapshot = new ArrayList<ConnectionClassStateChangeListener>(listeners);
    	for(int i=0 ,size=snapshot.size(); i<size ; i++){
    		snapshot.get(i).onBandwidthStateChange(currentState.get());
    	}
    }

    public interface ConnectionClassStateChangeListener {
        /**
         * This method will be invoked when the current {@link BandwidthState} is changed.
         * @param bandwidthState The current {@link BandwidthState}.
         */
        public void onBandwidthStateChange(BandwidthState bandwidthState);
    }

}
