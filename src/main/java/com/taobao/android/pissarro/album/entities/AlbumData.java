/*
 * Serializable holder for the list of media items carried inside an album response.
 */
package com.taobao.android.pissarro.album.entities;

import java.io.Serializable;
import java.util.List;

public class AlbumData implements Serializable {
    public List<MediaItem> result;
}
