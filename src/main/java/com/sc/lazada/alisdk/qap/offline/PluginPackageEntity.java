/*
 * Holds one row of the PLUGIN_PACKAGE table for the steelorm mapper, describing a downloadable
 * plugin package. It records an external and internal version pair, a full package and an
 * incremental package each with URL, MD5 and size, and also user lists, rollout percentage,
 * platform and minimum client version. Unlike PluginEntity, every column except _id takes its name
 * from the Columns constants, so renaming a constant renames the mapped column too. Accessors are
 * plain field access with no validation, and all fields are boxed types, so null stands for a
 * missing value.
 */
package com.sc.lazada.alisdk.qap.offline;

import com.taobao.steelorm.dao.annotation.Column;
import com.taobao.steelorm.dao.annotation.Table;

import java.io.Serializable;

@Table(PluginPackageEntity.TABLE_NAME)
public class PluginPackageEntity  implements Serializable {
    public static final String TABLE_NAME="PLUGIN_PACKAGE";
    /**
     * Fixed so that serialized instances stay readable across compatible changes to the fields.
     */
    private static final long serialVersionUID = 3349877208405949676L;
    /**
     * The key uses the literal _id rather than Columns._ID, so the two differ in case: _id against
     * _ID.
     */
    @Column(value = "_id",primaryKey = true)
    private Integer id;
    @Column(value = Columns.TYPE)
    private Integer type;     //类型
    /**
     * version and cversion are kept as Strings, so comparing the stored values orders them as
     * text: "1.10" sorts before "1.9". Any real version ordering has to be worked out by the
     * caller.
     */
    @Column(value = Columns.VERSION)
    private String version;  //外部版本号(对外版本号)
    @Column(value = Columns.CVERSION)
    private String cversion; //内部版本号
    /**
     * The URL, MD5 and size columns together describe the full package, and the three
     * incremental-package columns below mirror them.
     */
    @Column(value = Columns.FULL_PACKAGE_DOWNLOAD_URL)
    private String fullPackageDownloadUrl;      // 全量包下载地址
    @Column(value = Columns.FULL_PACKAGE_DOWNLOAD_MD5)
    private String fullPackageDownloadMd5;     // 全量包md5
    @Column(value = Columns.FULL_PACKAGE_DOWNLOAD_SIZE)
    private Long fullPackageDownloadSize;    //全量包下载大小
    /**
     * incrBaseCversion, incrBaseVersion and incrBaseId together describe the package that the
     * increment is based on. incrBaseId is a Long, although this class's own id is an Integer.
     */
    @Column(value = Columns.INCR_BASE_CVERSION)
    private String incrBaseCversion;    //增量包基于的插件版本内部版本号
    @Column(value = Columns.INCR_BASE_VERSION)
    private String incrBaseVersion;   //外部版本号
    @Column(value = Columns.INCR_BASE_ID)
    private Long incrBaseId;     //基于的id
    @Column(value = Columns.INCR_PACKAGE_DOWNLOAD_URL)
    private String incrPackageDownloadUrl;  //增量包包地址
    @Column(value = Columns.INCR_PACKAGE_DOWNLOAD_MD5)
    private String incrPackageDownloadMd5;     //增量包md5
    @Column(value = Columns.INCR_PACKAGE_DOWNLOAD_SIZE)
    private Long incrPackageDownloadSize;      //增量包下载大小
    /**
     * whiteUsers and testUsers are each a single String column, so any list of users has to be
     * encoded into one text value before it is stored.
     */
    @Column(value = Columns.WHITE_USERS)
    private String whiteUsers;      // 白名单
    @Column(value = Columns.EXT_INFO)
    private String extInfo;         //扩展信息
    @Column(value = Columns.PLATFORM)
    private String platform;       //平台
    @Column(value = Columns.JUMP_LINK)
    private String jumpLink; // 插件点击要打开的链接
    /**
     * No range check is made here, so values outside 0 to 100, and null, are stored as given.
     */
    @Column(value = Columns.RADIO)
    private Integer radio;      //灰度百分比
    @Column(value = Columns.PACKAGE_TYPE)
    private Integer packageType;   //包类型
    @Column(value = Columns.TEST_USERS)
    private String testUsers;
    @Column(value = Columns.MIN_VERSION)
    private String minVersion;  //最小客户端版本
    /**
     * Status is an Integer here, while PluginEntity keeps its status as a String, so the two
     * values cannot be compared directly.
     */
    @Column(value = Columns.STATUS)
    private Integer status;     //状态
    /**
     * Mapped to PLUGIN_ID, which matches PluginEntity's plugin_id column only when case is
     * ignored.
     */
    @Column(value = Columns.PLUGIN_ID)
    private String pluginId; //插件ID

    /**
     * The accessors do not follow the field order; each one directly gets or sets a single field.
     */
    public String getJumpLink()
    {
        return jumpLink;
    }

    public void setJumpLink(String jumpLink)
    {
        this.jumpLink = jumpLink;
    }
    public Integer getId()
    {
        return id;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public String getPluginId() {
        return pluginId;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    public Integer getPackageType() {
        return packageType;
    }

    public void setPackageType(Integer packageType) {
        this.packageType = packageType;
    }

    public String getFullPackageDownloadUrl() {
        return fullPackageDownloadUrl;
    }

    public void setFullPackageDownloadUrl(String fullPackageDownloadUrl) {
        this.fullPackageDownloadUrl = fullPackageDownloadUrl;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getTestUsers() {
        return testUsers;
    }

    public void setTestUsers(String testUsers) {
        this.testUsers = testUsers;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getFullPackageDownloadMd5() {
        return fullPackageDownloadMd5;
    }

    public void setFullPackageDownloadMd5(String fullPackageDownloadMd5) {
        this.fullPackageDownloadMd5 = fullPackageDownloadMd5;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Returns the stored rollout value as an Integer, so unboxing it to int throws
     * NullPointerException when no value was set.
     */
    public Integer getRadio() {
        return radio;
    }

    public void setRadio(Integer radio) {
        this.radio = radio;
    }

    public String getCversion() {
        return cversion;
    }

    public void setCversion(String cversion) {
        this.cversion = cversion;
    }

    /**
     * Sizes are Longs, so a package larger than 2,147,483,647 bytes fits without overflow; null
     * means no size was recorded.
     */
    public Long getFullPackageDownloadSize() {
        return fullPackageDownloadSize;
    }

    public void setFullPackageDownloadSize(Long fullPackageDownloadSize) {
        this.fullPackageDownloadSize = fullPackageDownloadSize;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public Long getIncrBaseId() {
        return incrBaseId;
    }

    public void setIncrBaseId(Long incrBaseId) {
        this.incrBaseId = incrBaseId;
    }

    public String getIncrPackageDownloadUrl() {
        return incrPackageDownloadUrl;
    }

    public void setIncrPackageDownloadUrl(String incrPackageDownloadUrl) {
        this.incrPackageDownloadUrl = incrPackageDownloadUrl;
    }

    public String getIncrPackageDownloadMd5() {
        return incrPackageDownloadMd5;
    }

    public void setIncrPackageDownloadMd5(String incrPackageDownloadMd5) {
        this.incrPackageDownloadMd5 = incrPackageDownloadMd5;
    }

    public Long getIncrPackageDownloadSize() {
        return incrPackageDownloadSize;
    }

    public void setIncrPackageDownloadSize(Long incrPackageDownloadSize) {
        this.incrPackageDownloadSize = incrPackageDownloadSize;
    }

    public String getWhiteUsers() {
        return whiteUsers;
    }

    public void setWhiteUsers(String whiteUsers) {
        this.whiteUsers = whiteUsers;
    }

    public String getIncrBaseCversion() {
        return incrBaseCversion;
    }

    public void setIncrBaseCversion(String incrBaseCversion) {
        this.incrBaseCversion = incrBaseCversion;
    }

    public String getIncrBaseVersion() {
        return incrBaseVersion;
    }

    public void setIncrBaseVersion(String incrBaseVersion) {
        this.incrBaseVersion = incrBaseVersion;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public interface Columns {

        final static String _ID="_ID";
        final static String STATUS="STATUS";
        final static String TYPE="TYPE";
        final static String EXT_INFO="EXT_INFO";
        final static String RADIO="RADIO";
        final static String MIN_VERSION="MIN_VERSION";
        final static String CVERSION="CVERSION";
        final static String VERSION="VERSION";
        final static String WHITE_USERS="WHITE_USERS";
        final static String JUMP_LINK = "JUMP_LINK";
        final static String PACKAGE_TYPE="PACKAGE_TYPE";
        final static String FULL_PACKAGE_DOWNLOAD_URL="FULL_PACKAGE_DOWNLOAD_URL";
        final static String PLATFORM="PLATFORM";
        final static String TEST_USERS="TEST_USERS";
        final static String PLUGIN_ID="PLUGIN_ID";
        final static String INCR_PACKAGE_DOWNLOAD_SIZE="INCR_PACKAGE_DOWNLOAD_SIZE";
        final static String FULL_PACKAGE_DOWNLOAD_MD5="FULL_PACKAGE_DOWNLOAD_MD5";
        final static String INCR_PACKAGE_DOWNLOAD_MD5="INCR_PACKAGE_DOWNLOAD_MD5";
        final static String INCR_BASE_VERSION="INCR_BASE_VERSION";
        final static String FULL_PACKAGE_DOWNLOAD_SIZE="FULL_PACKAGE_DOWNLOAD_SIZE";
        final static String INCR_PACKAGE_DOWNLOAD_URL="INCR_PACKAGE_DOWNLOAD_URL";
        final static String INCR_BASE_CVERSION="INCR_BASE_CVERSION";
        final static String INCR_BASE_ID="INCR_BASE_ID";
    }

}
