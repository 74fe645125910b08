/*
 * Inserts one order-list row keyed by "1001_pending" through the ORM held by DBMonitor, reads it
 * back by that key, and expects a lookup with a different key to find nothing.
 */
package com.sc.lazada.alisdk.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sc.lazada.order.list.OrderListDbEntity;
import com.taobao.steelorm.dao.ProviderDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rows stored through the app's ORM provider come back by their key. */
@RunWith(RobolectricTestRunner.class)
public class DBContentProviderTest {

    @Test
    public void rowsAreStoredAndQueriedThroughTheProvider() {
        ProviderDao orm = DBMonitor.getInstance().getOrm();
        OrderListDbEntity row = new OrderListDbEntity();
        row.setUserIdTabKey("1001_pending");
        row.setOrderData("{\"orders\":[]}");
        // insert is expected to report 1 for the single row written.
        assertEquals(1, orm.insert(row));

        OrderListDbEntity read = orm.queryOne(OrderListDbEntity.class, OrderListDbEntity.WHERE_USERID, new String[]{"1001_pending"});
        assertEquals("{\"orders\":[]}", read.getOrderData());
        // A key with no stored row yields null, not an empty entity.
        assertNull(orm.queryOne(OrderListDbEntity.class, OrderListDbEntity.WHERE_USERID, new String[]{"1001_toship"}));
    }
}
