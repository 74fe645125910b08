package com.taobao.android.pissarro.album.entities;

import java.io.Serializable;

/**
 * One picture of an album reply.
 */
public class MediaItem implements Serializable {
    public String path;
}
