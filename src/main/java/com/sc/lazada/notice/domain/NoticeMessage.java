package com.sc.lazada.notice.domain;

import java.io.Serializable;

/**
 * One notice of a category: id, creation time (ms), icon, title, content, picture, sender name,
 * the extra and protocol JSON a tap runs, and its log.
 */
public class NoticeMessage implements Serializable {
    private String noticeId;
    private long gmtCreate;
    private String icon;
    private String title;
    private String content;
    private String picture;
    private String name;
    private String extraJson;
    private String protocolJson;
    private String categoryCode;
    private String noticeLog;

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExtraJson() {
        return extraJson;
    }

    public void setExtraJson(String extraJson) {
        this.extraJson = extraJson;
    }

    public String getProtocolJson() {
        return protocolJson;
    }

    public void setProtocolJson(String protocolJson) {
        this.protocolJson = protocolJson;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getNoticeLog() {
        return noticeLog;
    }

    public void setNoticeLog(String noticeLog) {
        this.noticeLog = noticeLog;
    }
}
