package com.taobao.android.pissarro.album.entities;

import java.io.Serializable;

/**
 * One sticker group, parsed from the JSON text of a sticker mapping url.
 */
public class Paster implements Serializable {
    public String id;
    public String name;
}
