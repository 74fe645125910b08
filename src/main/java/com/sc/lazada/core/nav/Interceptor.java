package com.sc.lazada.core.nav;

/**
 * 允许对chain进行拦截处理，并且在拦截后创建新的Chain
 */
public interface Interceptor {

    /**
     * @param chain 当前的拦截链
     * @return 实现拦截的Chain
     */
    Chain intercept(Chain chain);
}
