/*
 * Holds one page's authorization data for an appKey: scopes keyed by name, and license maps
 * grouped first by scope, then by license name. Readers check with containsScope or
 * containsLicense, or fetch with getScope or getLicense; writers add whole scopes and replace
 * whole per-scope license maps.
 */
package com.taobao.windmill.bundle.wopc.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 *
 * 页面的授权列表缓存
 *
 *
 */
public class LicenseStore implements Serializable {

    //scope对应的appKey
    public String appKey;

    /**
     * LinkedHashMap keeps getScopes in the order the scopes were added.
     */
    private Map<String, Scope2> scopes = new LinkedHashMap<>();

    //不同scope对应不同的权限列表
    private Map<String, Map<String, License>> licenses = new HashMap<>();

    public License getLicense(String scope, String name) {
        if(licenses.containsKey(scope)){
            return licenses.get(scope).get(name);
        }
        return null;
    }

    public void addLicense(String scope, Map<String, License> licenseMap){
        // Replaces any earlier map for the scope instead of merging, and keeps the caller's map by
        // reference.
        licenses.put(scope, licenseMap);
    }

    public boolean isEmpty(){
        // Only licenses are checked, so a store with scopes but no licenses counts as empty.
        return licenses.isEmpty();
    }

    public boolean containsLicense(String scope, String name){
        // A null or empty name returns false before any lookup.
        if(TextUtils.isEmpty(name)){
            return false;
        }else if(licenses.containsKey(scope)){
            return licenses.get(scope).containsKey(name);
        }
        return false;
    }

    public boolean containsScope(String scope){
        if(TextUtils.isEmpty(scope)){
            return false;
        } else {
            return scopes.containsKey(scope);
        }
    }

    public Scope2 getScope(String key){
        return scopes.get(key);
    }

    public void addScope(String key, Scope2 scope){
        scopes.put(key, scope);
    }

    public Collection<Scope2> getScopes(){
        // Returns the map's live values view, so later addScope calls show through it.
        return scopes.values();
    }
}
