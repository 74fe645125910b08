package com.taobao.android.pissarro.album.entities;

import java.io.Serializable;

/**
 * A server reply of the album: its payload comes from getData.
 */
public abstract class BaseResult implements Serializable {
    public abstract Object getData();
}
