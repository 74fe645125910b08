/*
 * Holds one row of the PLUGIN table for the steelorm mapper, with each @Column annotation binding
 * a private field to a column. The getters and setters are plain field access with no checks, so
 * every value, including null, passes through unchanged. Columns repeats the column names in upper
 * case as constants. These match the @Column values only when case is ignored, for example
 * plugin_id against PLUGIN_ID and iconUrl against ICONURL.
 */
package com.sc.lazada.alisdk.qap.offline;

import com.taobao.steelorm.dao.annotation.Column;
import com.taobao.steelorm.dao.annotation.Table;

import java.io.Serializable;

@Table(PluginEntity.TABLE_NAME)
public class PluginEntity  implements  Serializable {

    public static final String TABLE_NAME="PLUGIN";
    /**
     * The key is boxed, so an entity with no key yet holds null rather than 0.
     */
    @Column(value = "_id",primaryKey = true)
    private Integer id;
    @Column(value = "plugin_id")
    private String pluginId;   // 微应用ID
    @Column(value = "name")
    private String name;       //微应用名称
    @Column(value = "iconUrl")
    private String iconurl;  //微应用图标
    @Column(value = "appkey")
    private String appkey;
    @Column(value = "sortIndex")
    private Long sortindex;
    @Column(value = "tags")
    private String tags;
    @Column(value = "devType")
    private  Long devtype;   //绑定设备类型
    @Column(value = "articleCode")
    private String articlecode;
    @Column(value = "callbackUrl")
    private String callbackurl;
    @Column(value = "status")
    private String status;   //微应用状态

    /**
     * Fixed so that instances serialized before a field change can still be read back, as long as
     * the change is compatible.
     */
    private static final long serialVersionUID = 4374251875411333074L;

    public Integer getId()
    {
        return id;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public String getPluginId() {
        return pluginId;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public Long getSortindex() {
        return sortindex;
    }

    public void setSortindex(Long sortindex) {
        this.sortindex = sortindex;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public Long getDevtype() {
        return devtype;
    }

    public void setDevtype(Long devtype) {
        this.devtype = devtype;
    }

    public String getArticlecode() {
        return articlecode;
    }

    public void setArticlecode(String articlecode) {
        this.articlecode = articlecode;
    }

    public String getCallbackurl() {
        return callbackurl;
    }

    public void setCallbackurl(String callbackurl) {
        this.callbackurl = callbackurl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Constants declared in an interface are implicitly public, so the final static modifiers add
     * nothing and every name here is visible outside the package.
     */
    public interface Columns {

        final static String _ID="_ID";
        final static String PLUGIN_ID="PLUGIN_ID";
        final static String NAME="NAME";
        final static String ICONURL="ICONURL";
        final static String APPKEY="APPKEY";
        final static String SORTINDEX="SORTINDEX";
        final static String TAGS="TAGS";
        final static String DEVTYPE="DEVTYPE";
        final static String ARTICLECODE="ARTICLECODE";
        final static String CALLBACKURL="CALLBACKURL";
        final static String STATUS="STATUS";
    }
}
