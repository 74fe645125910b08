package com.taobao.windmill.api.basic.connection;

/**
 * The device's network connection as the connection API reports it.
 */
public interface IConnection {
    String getType();

    double getDownlinkMax();

    void addNetworkChangeListener(OnNetworkChangeListener listener);

    void removeNetworkChangeListener();

    interface OnNetworkChangeListener {
        void onNetworkChange();
    }
}
