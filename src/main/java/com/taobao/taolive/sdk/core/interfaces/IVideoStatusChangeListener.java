package com.taobao.taolive.sdk.core.interfaces;

/**
 * Told of the room's video status changes (LiveRoomManager.STATUS_*), with the related data.
 */
public interface IVideoStatusChangeListener {

    void onStatusChange(int status, Object data);
}
