package com.sc.lazada.livestream.powermsg;

public interface MessageReceiver {

    /**
     * Listeners stay registered until {@link #unregisterListener} is called.
     */
    void registerListener(MessageReceiverImpl.OnPowerMessageListener listener);

    /**
     * Removing a listener that is not registered has no effect in MessageReceiverImpl.
     */
    void unregisterListener(MessageReceiverImpl.OnPowerMessageListener listener);
}
