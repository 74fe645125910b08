/*
 * Declares the per-environment H5 domain that each env class reads, plus a package map.
 */
package com.sc.lazada.kit.config;

import java.util.Map;

public interface IQAPConfig {

    String getH5Domain(int env);

    Map<String, String> getQapPackage();
}
