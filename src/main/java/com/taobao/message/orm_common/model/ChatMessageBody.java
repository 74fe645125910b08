/*
 * Holds the parsed body of a chat message. MessageModelDao writes it into the message table's BODY
 * column as fastjson text and parses it back into this class. The getter and setter pairs
 * therefore decide the JSON keys, and renaming one would leave that field unread in rows stored
 * earlier.
 */
package com.taobao.message.orm_common.model;

import java.util.Map;

/**
 * The body of a chat message: read status, template type and data, layout type and data, and
 * extension values.
 */
public class ChatMessageBody {
    private int readStatus;
    private int templateType;
    private int layoutType;
    private String templateData;
    private String templateInfo;
    private int remindType;
    /**
     * Values are typed Object, so after a JSON round trip nested values come back as whatever
     * types fastjson builds, not necessarily the types first put in.
     */
    private Map<String, Object> layoutData;
    private Map<String, String> ext;

    public int getReadStatus() { return readStatus; }
    public void setReadStatus(int readStatus) { this.readStatus = readStatus; }
    public int getTemplateType() { return templateType; }
    public void setTemplateType(int templateType) { this.templateType = templateType; }
    public int getLayoutType() { return layoutType; }
    public void setLayoutType(int layoutType) { this.layoutType = layoutType; }
    public String getTemplateData() { return templateData; }
    public void setTemplateData(String templateData) { this.templateData = templateData; }
    public String getTemplateInfo() { return templateInfo; }
    public void setTemplateInfo(String templateInfo) { this.templateInfo = templateInfo; }
    public int getRemindType() { return remindType; }
    public void setRemindType(int remindType) { this.remindType = remindType; }
    public Map<String, Object> getLayoutData() { return layoutData; }
    public void setLayoutData(Map<String, Object> layoutData) { this.layoutData = layoutData; }
    public Map<String, String> getExt() { return ext; }
    public void setExt(Map<String, String> ext) { this.ext = ext; }
}
