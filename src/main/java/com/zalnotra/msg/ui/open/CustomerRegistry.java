/*
 * Process-wide registry that maps customizer interfaces to implementations. An explicit
 * registration takes precedence; otherwise getCustomer creates and caches a built-in default for
 * five known interfaces. The instance is created lazily through the holder class, and the map is
 * concurrent, so registrations and lookups may come from several threads.
 */
package com.zalnotra.msg.ui.open;

import com.taobao.message.kit.util.MessageLog;

import java.util.concurrent.ConcurrentHashMap;

public class CustomerRegistry {
    ConcurrentHashMap<Class<? extends IMessageCustomer>, IMessageCustomer> customers = new ConcurrentHashMap<>();

    private static class InstanceHolder {
        private static CustomerRegistry INSTANCE = new CustomerRegistry();
    }

    private CustomerRegistry() {
    }

    public static CustomerRegistry getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Replaces any earlier entry for the same interface, including a cached default. A null
     * argument is logged and rejected with false, and nothing is stored.
     */
    public <T extends IMessageCustomer> boolean register(Class<T> name, IMessageCustomer service) {
        if (null == name || null == service) {
            MessageLog.e("register failed, name or service is null.");
            return false;
        }
        customers.put(name, service);
        return true;
    }

    public <T extends IMessageCustomer> T getCustomer(Class<T> name) {
        if (null == name) {
            return null;
        }

        IMessageCustomer customer = customers.get(name);
        if (null != customer) {
            // The stored object is cast unchecked, because register accepts any IMessageCustomer
            // for the key.
            return (T)customer;
        }

        // Only these five interfaces have defaults; any other class returns null and nothing is
        // cached for it.
        if (name == IExtendPanelCustomer.class) {
            customer = new ExtendPanelCustomerImpl();
        }else if (name == IAusManager.class) {
            customer = new AusManagerImpl();
        }else if (name == ITitleBarCustomer.class) {
            customer = new TitleBarCustomerImpl();
        }else if (name == ICommonUICustomer.class){
            customer = new CommonUICustomerImpl();
        }else if (name == ICardViewCustomer.class) {
            customer = new CardViewCustomerImpl();
        }
        // ConcurrentHashMap rejects null values
        if (null != customer) {
            // If two threads create a default at the same time, putIfAbsent keeps the first
            // instance, so every caller ends up with the same object.
            IMessageCustomer existing = customers.putIfAbsent(name, customer);
            if (null != existing) {
                customer = existing;
            }
        }
        return (T)customer;
    }
}
