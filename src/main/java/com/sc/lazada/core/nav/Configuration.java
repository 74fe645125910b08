/*
 * Holds the process-wide navigation settings that Dragon reads through its single static instance.
 * Callers register interceptors, observers, country domains and flags through chained setters.
 * Dragon then reads them while it builds and starts each Intent. `apply` swaps in the route table
 * that `getTarget` and `getTargetMap` answer from. The country-domain map and the current country
 * are read by the domain-rewriting helpers in NavUtils.
 */
package com.sc.lazada.core.nav;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Configuration {

    private List<Interceptor> requestInterceptors;
    private List<Interceptor> targetInterceptors;

    private TargetNotFoundObserver targetNotFoundObservers;
    private H5OrWeexObserver mH5OrWeexObserver;
    private NaviExceptionObserver naviExceptionObserver;

    /**
     * Debug defaults to on, so Dragon.log writes to logcat until setDebugMode(false) is called.
     */
    private boolean debug = true;
    private boolean bLimitH5 = false;
    private TargetBinder targetBinder;

    private HttpTargetFoundObserver httpObservers;

    private Map<String, String> mCountryDomains;
    private String mSetCountry;


    Configuration() {
        mCountryDomains = new HashMap<String, String>();
        // The binder starts with an empty map, so getTarget finds nothing until apply has been
        // called.
        targetBinder = new TargetBinder(Collections.<String, Target>emptyMap());
        requestInterceptors = new ArrayList<Interceptor>(3);
        targetInterceptors = new ArrayList<Interceptor>(3);
    }

    void apply(Map<String, Target> targetMap) {
        // The map is copied into a new HashMap, so later changes to the caller's map do not change
        // the routes.
        targetBinder.setTargetMap(new HashMap<String, Target>(targetMap));
    }

    /**
     * 添加The source URI的拦截器，作为开放给用户的扩展点 <br/>
     * 注册的顺序与拦截执行的顺序一致，先注册先拦截
     *
     * @param interceptor 拦截器
     */
    public Configuration addRequestInterceptor(Interceptor interceptor) {
        // Dragon runs these in list order, passing each one the chain returned by the previous
        // one, and stops at the first chain that is not proceeding.
        requestInterceptors.add(interceptor);
        return this;
    }

    /**
     * 添加The target URI的拦截器，作为开放给用户的扩展点 <br/>
     * 拦截按照注册顺序进行，先注册先拦截
     *
     * @param interceptor 拦截器
     */
    public Configuration addTargetInterceptor(Interceptor interceptor) {
        targetInterceptors.add(interceptor);
        return this;
    }

    /**
     * 设置The source URI不可达的监听器，该监听只对http或者https可用
     *
     * @param observer 监听器对象
     */
    public Configuration setHttpTargetFoundObserver(HttpTargetFoundObserver observer) {
        // Only one observer is kept; a later call replaces the earlier one. Dragon consults it
        // only for http or https sources that no activity can resolve.
        httpObservers = observer;
        return this;
    }

    /**
     * 设置The target URI不可达的监听器。
     *
     * @param observer 监听器对象
     */
    public Configuration setTargetNotFoundObserver(TargetNotFoundObserver observer) {
        targetNotFoundObservers = observer;
        return this;
    }

    public Configuration setNaviExObserver(NaviExceptionObserver observer) {
        naviExceptionObserver = observer;
        return this;
    }

    public NaviExceptionObserver getNaviExceptionObserver() {
        return naviExceptionObserver;
    }

    public Configuration setH5OrWeexObserver(H5OrWeexObserver observer) {
        mH5OrWeexObserver = observer;
        return this;
    }

    public H5OrWeexObserver getH5OrWeexObserver() {
        return mH5OrWeexObserver;
    }

    /**
     * 设置Debug模式
     */
    public Configuration setDebugMode(boolean mode) {
        debug = mode;
        return this;
    }

    /**
     * 获取Debug模式
     */
    boolean isDebugMode() {
        return debug;
    }

    /**
     * 设置限制h5
     */
    public Configuration setAllLimitH5(boolean limitH5) {
        // When true, this global flag takes precedence in Dragon over the per-navigation
        // setLimitH5 value and over the "hybrid" query parameter.
        bLimitH5 = limitH5;
        return this;
    }

    /**
     * 获取限制h5
     */
    boolean isAllLimitH5() {
        return bLimitH5;
    }

    TargetNotFoundObserver getTargetNotFoundObservers() {
        return targetNotFoundObservers;
    }

    HttpTargetFoundObserver getHttpObservers() {
        return httpObservers;
    }

    List<Interceptor> getRequestInterceptors() {
        return requestInterceptors;
    }

    List<Interceptor> getTargetInterceptors() {
        return targetInterceptors;
    }

    Map<? extends String, ? extends Target> getTargetMap() {
        return targetBinder.getTargetMap();
    }

    Target getTarget(String name) {
        return targetBinder.getTarget(name);
    }

    public Configuration putDomain(String country, String webDomain) {
        // A second call for the same country replaces that country's domain.
        mCountryDomains.put(country, webDomain);
        return this;
    }

    public Configuration putDomains(Map<String, String> domains) {
        mCountryDomains.putAll(domains);
        return this;
    }

    public Map<String, String> getCountryDomains() {
        // Returns the live map, so changes made through it affect the domain lookups in NavUtils.
        return mCountryDomains;
    }

    public Configuration setCountry(String country) {
        // NavUtils uses this key to pick a domain from the country-domain map. While it is empty,
        // no domain rewriting happens.
        mSetCountry = country;
        return this;
    }

    public String getCountry() {
        return mSetCountry;
    }
}
