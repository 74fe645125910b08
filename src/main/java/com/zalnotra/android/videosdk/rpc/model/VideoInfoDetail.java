/*
 * Holds one video's details parsed from JSON; each field's annotation binds it to its JSON key,
 * and the getters and setters only read and write the fields. Every field is a String, and the
 * class implements Serializable, so the whole object can go through Java serialization.
 */
package com.zalnotra.android.videosdk.rpc.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The video itself in a video query answer (videoDto): id, title, description, cover, owner and
 * the page it links to.
 */
public class VideoInfoDetail implements Serializable {

    /**
     * Each JSONField name is the key fastjson reads and writes; renaming a Java field leaves its
     * key unchanged, but changing the annotation changes the JSON it matches.
     */
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "description")
    private String description;
    /**
     * The keys mix snake_case (cover_url, owner_type, owner_id) and camelCase (jumpUrl), so each
     * must be spelled exactly as in the JSON.
     */
    @JSONField(name = "cover_url")
    private String cover_url;
    /**
     * Owner type and id stay plain strings; nothing converts them to enums or numbers.
     */
    @JSONField(name = "owner_type")
    private String owner_type;
    @JSONField(name = "owner_id")
    private String owner_id;
    /**
     * Kept as given; no URL parsing or checking happens in this class.
     */
    @JSONField(name = "jumpUrl")
    private String jumpUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Accessor names keep the fields' underscores, for example getCover_url and setCover_url.
     */
    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getOwner_type() {
        return owner_type;
    }

    public void setOwner_type(String owner_type) {
        this.owner_type = owner_type;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
