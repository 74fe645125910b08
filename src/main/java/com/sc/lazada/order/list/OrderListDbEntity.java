/*
 * Maps one row of the ORDER_LIST table through steelorm annotations: a key string marked as the
 * primary key and a column holding order data as a string. WHERE_USERID gives a selection clause
 * on the key column with one placeholder.
 */
package com.sc.lazada.order.list;

import com.taobao.steelorm.dao.annotation.Column;
import com.taobao.steelorm.dao.annotation.Table;

import java.io.Serializable;

@Table(OrderListDbEntity.TABLE_NAME)
public class OrderListDbEntity implements Serializable {
    private static final long serialVersionUID = 8653312941931719389L;

    public static final String TABLE_NAME = "ORDER_LIST";
    /**
     * Expands to "USER_ID_TAB_KEY=?", so queries using it must bind exactly one argument, the key
     * value.
     */
    public static final String WHERE_USERID = Columns.USER_ID_TAB_KEY + "=?";

    public interface Columns {
        public String USER_ID_TAB_KEY = "USER_ID_TAB_KEY";
        public String ORDER_DATA = "ORDER_DATA";
    }

    @Column(value = "user_id_tab_key", primaryKey = true, unique = false)
    private String userIdTabKey;

    @Column(value = "order_data", primaryKey = false, unique = false)
    private String orderData;

    public String getUserIdTabKey() {
        return userIdTabKey;
    }

    public void setUserIdTabKey(String userIdTabKey) {
        this.userIdTabKey = userIdTabKey;
    }

    public String getOrderData() {
        return orderData;
    }

    public void setOrderData(String orderData) {
        this.orderData = orderData;
    }

}
