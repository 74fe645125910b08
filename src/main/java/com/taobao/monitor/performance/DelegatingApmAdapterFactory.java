/*
 * Process-wide singleton that forwards adapter creation to a replaceable factory, starting with
 * DefaultApmAdapterFactory. setDelegate affects only adapters created afterwards; passing null
 * makes the next create call throw NullPointerException.
 */
package com.taobao.monitor.performance;

public class DelegatingApmAdapterFactory implements IApmAdapterFactory {

    private IApmAdapterFactory delegate = new DefaultApmAdapterFactory();

    private static final DelegatingApmAdapterFactory instance = new DelegatingApmAdapterFactory();


    /**
     * The private constructor leaves getInstance as the only way to obtain this factory.
     */
    private DelegatingApmAdapterFactory() {}

    @Override
    public IWXApmAdapter createApmAdapter() {
        return delegate.createApmAdapter();
    }

    @Override
    public IWXApmAdapter createApmAdapterByType(String s) {
        return delegate.createApmAdapterByType(s);
    }

    public void setDelegate(IApmAdapterFactory delegate) {
        this.delegate = delegate;
    }

    public static DelegatingApmAdapterFactory getInstance() {
        return instance;
    }
}
