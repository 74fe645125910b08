/*
 * Response type built on the base result, whose getData override returns the album data payload.
 */
package com.taobao.android.pissarro.album.entities;

public class AlbumResponse extends BaseResult {

    private AlbumData data;

    @Override
    public AlbumData getData() {
        return data;
    }

    public void setData(AlbumData data) {
        this.data = data;
    }
}
