/*
 * Mutable value object that pairs a posture-match template with a file path and an optional tag.
 * The two-argument constructor leaves the tag null, and each field can be replaced later through
 * its setter.
 */
package com.taobao.android.pissarro.album.entities;

import com.taobao.android.alinnkit.posture.PostureMatchTemplate;

public class AlbumItem {

    private PostureMatchTemplate template;
    private String path;
    /**
     * Stays null unless it is set by the three-argument constructor or by setTag.
     */
    private String tag;

    public AlbumItem(PostureMatchTemplate template, String path) {
        this.template = template;
        this.path = path;
    }

    public AlbumItem(PostureMatchTemplate template, String path, String tag) {
        this.template = template;
        this.path = path;
        this.tag = tag;
    }

    public PostureMatchTemplate getTemplate() {
        return template;
    }

    public void setTemplate(PostureMatchTemplate template) {
        this.template = template;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
