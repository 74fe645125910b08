package com.taobao.message.sync.constant;

/**
 * Holds the sync-source codes passed as syncFrom or from, the smart-heartbeat timing values in
 * milliseconds, and shared string keys.
 */
public class SyncConstants {
    //默认
    public static final int SYNC_FROM_TYPE_NORMAL = 0x00000000;
    //进入开发页面
    public static final int SYNC_FROM_TYPE_LOADING = 0x00000001;
    //心跳刷新
    public static final int SYNC_FROM_TYPE_SMART_HEARTBEAT = 0x00000002;
    //message加载成功后面的同步，如createfragment，onresume
    public static final int SYNC_FROM_INIT_SUCCESS = 0x00000003;


    public static final int SMART_HEARTBEAT_INIT_COUNT = 3;
    /**
     * In milliseconds these are: initial 90,000, step 30,000, biggest 270,000 and smallest 45,000.
     */
    public static final int SMART_HEARTBEAT_INIT_TIME = 3*30*1000;
    public static final int SMART_HEARTBEAT_STEP = 1 * 30 * 1000;
    public static final int SMART_HEARTBEAT_BIGGEST = 9 * 30 * 1000;
    public static final int SMART_HEARTBEAT_SMALLEST = 45 * 1000;

    public static final String MESSAGE_FRAGMENT_MSG_LOAD_END = "message_fragment_msg_load_end";
    public static final String SYNC_TAG = "MessageSync";
}
