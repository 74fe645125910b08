/*
 * Holds one dashboard metric row, serializable and mapped to the DASHBOARD table through steelorm
 * column annotations, with a plain getter and setter for each field. Instances come from parsing
 * network or cache JSON, or are built as placeholders with only a URL and noinit value.
 */
package com.sc.lazada.component.dashboard;

import com.taobao.steelorm.dao.annotation.Column;
import com.taobao.steelorm.dao.annotation.Table;

import java.io.Serializable;

@Table(DashboardEntity.TABLE_NAME)
public class DashboardEntity implements Serializable {

    public static final String TABLE_NAME = "DASHBOARD";

    /**
     * Fixed so that serialized instances stay readable across builds; changing it makes earlier
     * serialized objects fail to deserialize.
     */
    private static final long serialVersionUID = 1784466674038316649L;
    /**
     * Boxed Integer, so it is null until assigned.
     */
    @Column(value = "_id", primaryKey = true, unique = false)
    private Integer id;

    /**
     * Filled from the "key" field of each response item.
     */
    @Column(value = "key_id", primaryKey = false, unique = false)
    private String keyId;


    @Column(value = "currency", primaryKey = false, unique = false)
    private String currency;

    /**
     * Kept as a string exactly as received; no number parsing happens here.
     */
    @Column(value = "yesterday", primaryKey = false, unique = false)
    private String yesterday;

    @Column(value = "yesterday_date", primaryKey = false, unique = false)
    private String yesterdayDate;   //昨日日期


    /**
     * The parser writes a comma after every pair, including the last, so {"a":1,"b":2} gives
     * "a:1,b:2,", in the JSON object's key order.
     */
    @Column(value = "valuesarray", primaryKey = false, unique = false)
    private String valuesarray;  //cvs格式  key:value,key:value

    /**
     * The network parser sets the response URL, but DashboardBlockView overwrites it with the
     * configured dashboard URL.
     */
    @Column(value = "url", primaryKey = false, unique = false)
    private String url;

    /**
     * Placeholders set 10000; entries parsed from a response leave it null.
     */
    @Column(value = "noInit", primaryKey = false, unique = false)
    private Integer noinit;  //是否初始化


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getYesterday() {
        return yesterday;
    }

    public void setYesterday(String yesterday) {
        this.yesterday = yesterday;
    }

    public String getYesterdayDate() {
        return yesterdayDate;
    }

    public void setYesterdayDate(String yesterdayDate) {
        this.yesterdayDate = yesterdayDate;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getValuesarray() {
        return valuesarray;
    }

    public void setValuesarray(String valuesarray) {
        this.valuesarray = valuesarray;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getNoinit() {
        return noinit;
    }

    public void setNoinit(Integer noinit) {
        this.noinit = noinit;
    }

    /**
     * Upper-case name constants, one for each of the eight annotated fields.
     */
    public interface Columns {
        public static final String _ID = "_ID";
        public static final String KEY_ID = "KEY_ID";
        public static final String CURRENCY = "CURRENCY";
        public static final String YESTERDAY = "YESTERDAY";
        public static final String VALUESARRAY = "VALUESARRAY";

        public static final String YESTERDAY_DATE = "YESTERDAY_DATE";
        public static final String URL = "URL";
        public static final String NOINIT = "NOINIT";
    }
}
