/*
 * Declares per-environment Mtop domains, which DefaultEnv looks up, and order API names.
 */
package com.sc.lazada.kit.config;

import java.util.Map;

public interface IMtopConfig {
    String getMtopDomain(int env);

    Map<String,String> getOrderMtopApi();
}
