/*
 * Keeps an in-memory index of template versions for each cache and template name, merging versions
 * supplied by TemplateStore with one built-in version read either from a registered JSON index or
 * from the template root directory on disk. templateMap holds each name's versions in ascending
 * order. The per-version buckets in versionCaches hold copies of those lists, so downgrading
 * (removing entries) under one version key leaves the shared list and other buckets untouched.
 * versionIndex records which buckets copied a name, so addTemplate and removeTemplate can push
 * changes into them, and stateCache remembers recent hasTemplate answers. Lists are loaded lazily
 * the first time a cache and name pair is used.
 */
package com.taobao.android.dinamicx.template;

import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXEnvironment;
import com.taobao.android.dinamicx.log.DXLogger;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.template.utils.TemplateUtils;
import com.taobao.android.dinamicx.template.download.DinamicXTemplateInfo;
import com.taobao.android.dinamicx.template.download.TemplateFileUtils;
import com.taobao.android.dinamicx.template.download.TemplateFiles;
import com.taobao.android.dinamicx.template.loader.TemplateLoader;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TemplateInfoManager {
    /**
     * Values stored in stateCache: MISSING means no entry of that version exists, DOWNGRADED means
     * a non-built-in entry exists, BUILTIN means a built-in entry exists, and UNKNOWN is what an
     * absent cache entry unboxes to; downgradeTemplate reuses 1, 2 and 0 as its results.
     */
    private static final int STATE_DOWNGRADED = 1;
    private static final int STATE_MISSING = -1;
    private static final int STATE_UNKNOWN = 0;
    private static final int STATE_BUILTIN = 2;
    /**
     * The holder class is initialized on the first getInstance call, so the JVM's class
     * initialization creates the single instance once without explicit locking.
     */
    private static class InstanceHolder {
        private static final TemplateInfoManager instance = new TemplateInfoManager();
    }
    public static TemplateInfoManager getInstance() {
        return TemplateInfoManager.InstanceHolder.instance;
    }
    /**
     * Per-version view: for each template name, a private copy of the shared version list that
     * downgradeTemplate may shrink without affecting templateMap.
     */
    private class VersionBucket {
        Map<String, LinkedList<DinamicXTemplateInfo>> templatesByName;

        VersionBucket() {
            templatesByName = new HashMap<>();
        }
    }

    /**
     * When a cache has a non-empty JSON index here, resolveTemplateInfo takes the built-in version
     * from it instead of scanning the disk.
     */
    private ConcurrentHashMap<String, JSONObject> builtinInfos;
    /**
     * Lists are kept in ascending version order by insertSorted, which every lookup relies on when
     * it scans from the tail with descendingIterator.
     */
    private final Map<String/*cache name*/, Map<String/*template name*/, LinkedList<DinamicXTemplateInfo>>> templateMap;
    /**
     * Keyed by the caller's version number passed to the find methods, not by a template's own
     * version; version 0 is never stored because isValid rejects it.
     */
    private final DXLongSparseArray<VersionBucket> versionCaches;
    /**
     * Lets addTemplate and removeTemplate find every bucket holding a copy of a name's list, since
     * buckets are looked up only by version.
     */
    private final Map<String/*cache name+template name*/, Set<Long>> versionIndex;
    /**
     * Bounded to 100 keys; an evicted key simply reads as UNKNOWN and triggers a fresh lookup in
     * hasTemplate.
     */
    private final LruCache<String, Integer> stateCache;

    public void putBuiltinInfo(String cacheName, JSONObject info) {
        if (!TextUtils.isEmpty(cacheName) && info != null) {
            builtinInfos.put(cacheName, info);
        }
    }

    /**
     * An empty cache name returns false, so callers treat it as if built-in info were present.
     */
    public boolean hasNoBuiltinInfo(String cacheName) {
        if (!TextUtils.isEmpty(cacheName)) {
            return builtinInfos.get(cacheName) == null;
        }
        return false;
    }

    /**
     * Lists already loaded into templateMap keep any built-in entry; only lists loaded after this
     * call are affected.
     */
    void removeBuiltinInfo(String cacheName) {
        builtinInfos.remove(cacheName);
    }

    /**
     * Maps a missing stateCache entry to STATE_UNKNOWN so the switch in hasTemplate can handle it.
     */
    private int unboxOrZero(Integer integer) {
        int ret;
        if (integer == null) {
            ret = STATE_UNKNOWN;
        } else {
            ret = integer;
        }
        return ret;
    }

    private TemplateInfoManager() {
        builtinInfos = new ConcurrentHashMap<>();
        this.templateMap = new HashMap<>();
        this.versionCaches = new DXLongSparseArray<>();
        this.versionIndex = new HashMap<>();
        this.stateCache = new LruCache<>(100);
    }

    /**
     * Version 0 is rejected here, so no bucket is ever created or searched for it.
     */
    private boolean isValid(String cacheName, long version, DinamicXTemplateInfo templateInfo) {
        return version != 0L && TemplateUtils.isValidTemplate(cacheName, templateInfo);
    }

    /**
     * Answers whether an entry with exactly templateInfo.version exists and, as a side effect,
     * sets templateInfo.builtin to whether that entry is built in.
     */
    public boolean hasTemplate(String cacheName, DinamicXTemplateInfo templateInfo) {
        if (TemplateUtils.isValidTemplate(cacheName, templateInfo)) {
            String key = cacheName + templateInfo.getIdentifier();
            synchronized (stateCache) {
                // A cached state answers at once; only UNKNOWN does the list lookup, and that
                // lookup records its result for later calls.
                switch (unboxOrZero(stateCache.get(key))) {
                    case STATE_MISSING:
                        return false;
                    case STATE_DOWNGRADED:
                        templateInfo.builtin = false;
                        return true;
                    case STATE_BUILTIN:
                        templateInfo.builtin = true;
                        return true;
                    case STATE_UNKNOWN:
                        // stateCache stays locked while templateMap is taken, so the lock order
                        // here is stateCache then templateMap.
                        synchronized (templateMap) {
                        Map<String, LinkedList<DinamicXTemplateInfo>> templateListWithSameName = templateMap.get(cacheName);
                        if (templateListWithSameName == null || templateListWithSameName.get(templateInfo.name) == null) {
                            // Loads the merged list only on first use; afterwards the pair is
                            // present even when the list holds no entries.
                            loadTemplateList(cacheName, templateInfo);
                        }
                        templateListWithSameName = templateMap.get(cacheName);
                        if (templateListWithSameName == null) {
                            stateCache.put(key, STATE_MISSING);
                            return false;
                        }
                        LinkedList<DinamicXTemplateInfo> templateList = templateListWithSameName.get(templateInfo.name);
                        if (templateList == null || templateList.isEmpty()) {
                            stateCache.put(key, STATE_MISSING);
                            return false;
                        }
                        // Only an exact version match counts; a nearby older version is reported
                        // as MISSING here.
                        for (DinamicXTemplateInfo t: templateList) {
                            if (t.version == templateInfo.version) {
                                if (t.builtin) {
                                    templateInfo.builtin = true;
                                    stateCache.put(key, STATE_BUILTIN);
                                } else {
                                    templateInfo.builtin = false;
                                    stateCache.put(key, STATE_DOWNGRADED);
                                }
                                return true;
                            }
                        }
                        stateCache.put(key, STATE_MISSING);
                        return false;
                        }
                    default:
                        break;
                }
            }
        }
        return false;
    }

    /**
     * An empty JSON index counts as absent, so the disk scan is used.
     */
    private DinamicXTemplateInfo resolveTemplateInfo(String cacheName, DinamicXTemplateInfo templateInfo) {
        JSONObject builtInfo = builtinInfos.get(cacheName);
        if (builtInfo == null || builtInfo.isEmpty()) {
            return loadTemplateFromDisk(cacheName, templateInfo);
        }
        return parseBuiltinInfo(cacheName, templateInfo, builtInfo);
    }

    /**
     * Expects a JSON index shaped as {name: {"version": number, "main.dx": path, "other": {file:
     * path}}}; any missing part yields null after a debug log.
     */
    private DinamicXTemplateInfo parseBuiltinInfo(String cacheName, DinamicXTemplateInfo templateInfo, JSONObject builtInfo) {
        JSONObject templateInfoJson = builtInfo.getJSONObject(templateInfo.name);
        if (templateInfoJson == null || templateInfoJson.isEmpty()) {
            if (DXEnvironment.isDebug()) {
                DXLogger.info("DXTemplateInfoManager", new StringBuilder(cacheName).append('|').append(templateInfo.name).append("\u65e0\u5185\u7f6e").toString());
            }
            return null;
        }
        // fastjson's getLongValue yields 0 for a missing key, so an absent version is caught by
        // the check below.
        long builtInVersion = templateInfoJson.getLongValue("version");
        if (builtInVersion <= 0L) {
            if (DXEnvironment.isDebug()) {
                DXLogger.debug("DXTemplateInfoManager", new StringBuilder(cacheName).append('|').append(templateInfo.name).append("\u5185\u7f6e\u7d22\u5f15\u6587\u4ef6\u7248\u672c\u53f7\u975e\u6570\u5b57\u6216\u7248\u672c\u53f7\u5c0f\u4e8e1").toString());
            }
            return null;
        }
        String mainTemplatePath = templateInfoJson.getString("main.dx");
        if (TextUtils.isEmpty(mainTemplatePath)) {
            if (DXEnvironment.isDebug()) {
                DXLogger.debug("DXTemplateInfoManager", new StringBuilder(cacheName).append('|').append(templateInfo.name).append("\u5185\u7f6e\u7d22\u5f15\u6587\u4ef6\u7f3a\u5c11\u4e3b\u6a21\u677f\u8def\u5f84").toString());
            }
            return null;
        }
        DinamicXTemplateInfo builtInTemplateInfo = new DinamicXTemplateInfo();
        builtInTemplateInfo.name = templateInfo.name;
        builtInTemplateInfo.version = builtInVersion;
        builtInTemplateInfo.builtin = true;
        builtInTemplateInfo.files = new TemplateFiles();
        builtInTemplateInfo.files.mainPath = mainTemplatePath;
        // Extra files are optional; without them otherFiles stays unset on the new TemplateFiles.
        JSONObject otherFiles = templateInfoJson.getJSONObject("other");
        if (otherFiles != null && !otherFiles.isEmpty()) {
            builtInTemplateInfo.files.otherFiles = new HashMap<>();
            for (String key: otherFiles.keySet()) {
                builtInTemplateInfo.files.otherFiles.put(key, otherFiles.getString(key));
            }
        }
        return builtInTemplateInfo;
    }

    /**
     * Looks under rootDir + cacheName + "/" + name for version subdirectories, then lists the
     * chosen version directory to collect file paths.
     */
    private DinamicXTemplateInfo loadTemplateFromDisk(String cacheName, DinamicXTemplateInfo templateInfo) {
        StringBuilder templateDirBuilder = new StringBuilder(TemplateLoader.getInstance().getRootDir());
        templateDirBuilder.append(cacheName);
        templateDirBuilder.append('/');
        templateDirBuilder.append(templateInfo.name);
        String templateDir = templateDirBuilder.toString();
        String[] versionDirs = TemplateFileUtils.listFiles(templateDir);
        // A negative result means no usable version directory was found.
        long buildInVersion = TemplateUtils.parseVersion(versionDirs);
        if (buildInVersion < 0L) {
            return null;
        }
        DinamicXTemplateInfo builtInTemplateInfo = new DinamicXTemplateInfo();
        builtInTemplateInfo.name = templateInfo.name;
        builtInTemplateInfo.version = buildInVersion;
        templateDirBuilder.append('/');
        templateDirBuilder.append(buildInVersion);
        String dir = templateDirBuilder.toString();
        String[] names = TemplateFileUtils.listFiles(dir);
        // When the version directory lists as null, no info is returned.
        if (names == null) {
            return null;
        }
        if (names != null) {
            String fileName;
            Map<String, String> files = new HashMap<>();
            for (String name: names) {
                // Maps each bare file name to its full path under the version directory.
                fileName = new StringBuilder(dir).append('/').append(name).toString();
                files.put(name, fileName);
            }
            // The file named main.dx is required; without it no built-in info is produced.
            String mainTemplatePath = files.get("main.dx");
            if (TextUtils.isEmpty(mainTemplatePath)) {
                return null;
            }
            files.remove("main.dx");
            builtInTemplateInfo.builtin = true;
            builtInTemplateInfo.files = new TemplateFiles();
            // main.dx is taken out of the map first, so otherFiles is null when the directory held
            // only the main template.
            builtInTemplateInfo.files.otherFiles = files.isEmpty() ? null : files;
            builtInTemplateInfo.files.mainPath = mainTemplatePath;
        }

        return builtInTemplateInfo;
    }

    /**
     * Synchronized on templateMap, which callers already holding that lock can re-enter; the list
     * is fetched and merged only when the name has no list yet, so later calls leave it unchanged.
     */
    private void loadTemplateList(String cacheName, DinamicXTemplateInfo templateInfo) {
        synchronized (this.templateMap) {
            Map<String, LinkedList<DinamicXTemplateInfo>> sameCacheTemplates = templateMap.get(cacheName);
            if (sameCacheTemplates == null) {
                sameCacheTemplates = new HashMap<>();
                this.templateMap.put(cacheName, sameCacheTemplates);
            }
            LinkedList<DinamicXTemplateInfo> templateList = sameCacheTemplates.get(templateInfo.name);
            if (templateList == null) {
                // The stored list mixes entries from TemplateStore with at most one built-in
                // entry, placed by version through insertSorted.
                templateList = TemplateStore.getInstance().getTemplateList(cacheName, templateInfo);
                DinamicXTemplateInfo builtInTemplateInfo = resolveTemplateInfo(cacheName, templateInfo);
                if (builtInTemplateInfo != null) {
                    insertSorted(templateList, builtInTemplateInfo);
                }
                sameCacheTemplates.put(templateInfo.name, templateList);
            }
        }
    }

    /**
     * Ensures the bucket for this version holds a list for the name, copied from the shared list
     * (loading it first if needed), and registers the version in versionIndex the first time.
     */
    private void loadVersionList(String cacheName, long version, DinamicXTemplateInfo templateInfo) {
        LinkedList<DinamicXTemplateInfo> templateList;
        // Lock order is versionCaches then templateMap; callers of the find methods already hold
        // versionCaches.
        synchronized (versionCaches) {
            VersionBucket versionBucket = versionCaches.get(version);
            if (versionBucket == null) {
                versionBucket = new VersionBucket();
                versionCaches.put(version, versionBucket);
            }
            templateList = versionBucket.templatesByName.get(templateInfo.name);
            if (templateList == null) {
                Map<String, LinkedList<DinamicXTemplateInfo>> map = templateMap.get(cacheName);
                if (map == null || map.get(templateInfo.name) == null) {
                    loadTemplateList(cacheName, templateInfo);
                }
                synchronized (templateMap) {
                map = templateMap.get(cacheName);
                if (map != null) {
                    LinkedList<DinamicXTemplateInfo> sharedList = map.get(templateInfo.name);
                    if (sharedList == null) {
                        versionBucket.templatesByName.put(templateInfo.name, new LinkedList<DinamicXTemplateInfo>());
                    } else {
                        // A copy, so removals done by downgradeTemplate in this bucket never reach
                        // templateMap.
                        versionBucket.templatesByName.put(templateInfo.name, new LinkedList<>(sharedList));
                    }
                }
                }
            }
        }

        // templateList is null only when this call created the bucket's list, so the version is
        // indexed once per name.
        if (templateList == null) {
            synchronized (versionIndex) {
                String key = cacheName + templateInfo.name;
                Set<Long> indexItem = versionIndex.get(key);
                if (indexItem == null) {
                    indexItem = new HashSet<>();
                    indexItem.add(version);
                    versionIndex.put(key, indexItem);
                } else {
                    indexItem.add(version);
                }
            }
        }
    }

    /**
     * Scans the bucket from the highest version and returns an exact match or else the first
     * built-in entry older than the request. Example: entries 1 (built-in), 3 and 5 with request 4
     * skip 5 and 3 and return 1.
     */
    DinamicXTemplateInfo findNearestTemplate(String cacheName, long version, DinamicXTemplateInfo newTemplateInfo) {
        if (isValid(cacheName, version, newTemplateInfo)) {
            synchronized (versionCaches) {
                loadVersionList(cacheName, version, newTemplateInfo);
                VersionBucket versionBucket = versionCaches.get(version);
                LinkedList<DinamicXTemplateInfo> templateList = versionBucket.templatesByName.get(newTemplateInfo.name);
                Iterator<DinamicXTemplateInfo> iterator = templateList.descendingIterator();
                while(iterator.hasNext()) {
                    DinamicXTemplateInfo info = iterator.next();
                    if (info.version == newTemplateInfo.version) {
                        return info;
                    } else if (info.builtin && info.version < newTemplateInfo.version) {
                        return info;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the highest built-in entry whose version is at most the requested one; non-built-in
     * entries are skipped even on an exact match.
     */
    DinamicXTemplateInfo findBuiltinTemplate(String cacheName, long version, DinamicXTemplateInfo newTemplateInfo) {
        if (isValid(cacheName, version, newTemplateInfo)) {
            synchronized (versionCaches) {
                loadVersionList(cacheName, version, newTemplateInfo);
                VersionBucket versionBucket = versionCaches.get(version);
                LinkedList<DinamicXTemplateInfo> templateList = versionBucket.templatesByName.get(newTemplateInfo.name);
                Iterator<DinamicXTemplateInfo> iterator = templateList.descendingIterator();
                while(iterator.hasNext()) {
                    DinamicXTemplateInfo info = iterator.next();
                    if (info.builtin && info.version <= newTemplateInfo.version) {
                        return info;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Scans from the highest version for an exact match; otherwise returns the first older entry
     * unless a built-in entry newer than that entry was passed. Example: entries 1, 3 and 5
     * (built-in) with request 4 record 5 as lastBuiltinVersion, then reach 3, which is older than
     * 5, so null is returned.
     */
    DinamicXTemplateInfo findTemplate(String cacheName, long version, DinamicXTemplateInfo newTemplateInfo) {
        if (isValid(cacheName, version, newTemplateInfo)) {
            synchronized (versionCaches) {
                loadVersionList(cacheName, version, newTemplateInfo);
                VersionBucket versionBucket = versionCaches.get(version);
                LinkedList<DinamicXTemplateInfo> templateList = versionBucket.templatesByName.get(newTemplateInfo.name);
                if (templateList != null) {
                    if (templateList.size() == 0) {
                        return null;
                    }
                    // -1 stays below every stored version, so with no built-in seen the first
                    // older entry is returned.
                    long lastBuiltinVersion = -1;
                    Iterator<DinamicXTemplateInfo> iterator = templateList.descendingIterator();
                    while(iterator.hasNext()) {
                        DinamicXTemplateInfo info = iterator.next();
                        if (info.version == newTemplateInfo.version) {
                            return info;
                        } else if (info.builtin) {
                            lastBuiltinVersion = info.version;
                        }
                        if (info.version < newTemplateInfo.version) {
                            // 低于请求的版本
                            return info.version < lastBuiltinVersion ? null : info;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Adds the entry to the shared list and to every bucket that copied this name, and records it
     * as DOWNGRADED in stateCache.
     */
    public void addTemplate(String cacheName, long version, DinamicXTemplateInfo templateInfo) {
        if (isValid(cacheName, version, templateInfo)) {
            String key;
            synchronized (templateMap) {
                Map<String, LinkedList<DinamicXTemplateInfo>> templateListWithSameName = templateMap.get(cacheName);
                if (templateListWithSameName == null || templateListWithSameName.get(templateInfo.name) == null) {
                    loadTemplateList(cacheName, templateInfo);
                }
                templateListWithSameName = templateMap.get(cacheName);
                if (templateListWithSameName != null) {
                    LinkedList<DinamicXTemplateInfo> templateList = templateListWithSameName.get(templateInfo.name);
                    if (templateList == null) {
                        templateList = new LinkedList<>();
                        templateListWithSameName.put(templateInfo.name, templateList);
                    }
                    // When insertSorted refuses the entry, neither stateCache nor the buckets are
                    // updated.
                    if (!insertSorted(templateList, templateInfo)) {
                        return;
                    }
                }
            }

            synchronized (stateCache) {
                key = cacheName + templateInfo.getIdentifier();
                stateCache.put(key, STATE_DOWNGRADED);
            }

            // The version set is copied so versionIndex is released before versionCaches is
            // locked.
            Set<Long> versions = null;
            synchronized (versionIndex) {
                key = cacheName + templateInfo.name;
                Set<Long> indexItem = versionIndex.get(key);
                if (indexItem != null && !indexItem.isEmpty()) {
                    versions = new HashSet<>(indexItem);
                }
            }
            if (versions != null && !versions.isEmpty()) {
                synchronized (versionCaches) {
                    for (Long v: versions) {
                        // Buckets dropped by removeVersionCache stay listed in versionIndex, hence
                        // the null check.
                        VersionBucket versionBucket = versionCaches.get(v);
                        if (versionBucket != null) {
                            LinkedList<DinamicXTemplateInfo> templateList = versionBucket.templatesByName.get(templateInfo.name);
                            // insertSorted returns false for a null list, so a bucket without this
                            // name is skipped.
                            insertSorted(templateList, templateInfo);
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes the entry from the shared list and all copied buckets, marks it MISSING, then
     * deletes it from TemplateStore; LinkedList.remove matches by equals.
     */
    public void removeTemplate(String cacheName, DinamicXTemplateInfo templateInfo) {
        if (TemplateUtils.isValidTemplate(cacheName, templateInfo)) {
            String key;
            synchronized (templateMap) {
                Map<String, LinkedList<DinamicXTemplateInfo>> templateListWithSameName = templateMap.get(cacheName);
                if (templateListWithSameName == null || templateListWithSameName.get(templateInfo.name) == null) {
                    loadTemplateList(cacheName, templateInfo);
                }
                templateListWithSameName = templateMap.get(cacheName);
                if (templateListWithSameName != null) {
                    LinkedList<DinamicXTemplateInfo> templateList = templateListWithSameName.get(templateInfo.name);
                    if (templateList == null) {
                        // A name with no list gets an empty one, so later loads see it as present
                        // and do not reload it.
                        templateList = new LinkedList<>();
                        templateListWithSameName.put(templateInfo.name, templateList);
                    } else {
                        templateList.remove(templateInfo);
                    }
                }
            }

            synchronized (stateCache) {
                key = cacheName + templateInfo.getIdentifier();
                stateCache.put(key, STATE_MISSING);
            }

            Set<Long> versions = null;
            synchronized (versionIndex) {
                key = cacheName + templateInfo.name;
                Set<Long> indexItem = versionIndex.get(key);
                if (indexItem != null && !indexItem.isEmpty()) {
                    versions = new HashSet<>(indexItem);
                }
            }
            if (versions != null && !versions.isEmpty()) {
                synchronized (versionCaches) {
                    for (long v: versions) {
                        VersionBucket versionBucket = versionCaches.get(v);
                        if (versionBucket != null) {
                            LinkedList<DinamicXTemplateInfo> templateList = versionBucket.templatesByName.get(templateInfo.name);
                            if (templateList != null) {
                                templateList.remove(templateInfo);
                            }
                        }
                    }
                }
            }
            // Runs after the in-memory lists are updated and outside all of this class's locks.
            TemplateStore.getInstance().deleteTemplate(cacheName, templateInfo);
        }
    }

    /**
     * Keeps list ascending by version and returns true once inserted; false only for a null list
     * or entry. Equal versions go before the existing one. Example: versions 1, 3, 5 with new 4: 4
     * is not above 5, the scan sets pos to 1, finds 3 < 4 and inserts at index 2, giving 1, 3, 4,
     * 5.
     */
    boolean insertSorted(LinkedList<DinamicXTemplateInfo> list, DinamicXTemplateInfo newTemplateInfo) {
        if (list == null || newTemplateInfo == null) {
            return false;
        }
        long newVersion = newTemplateInfo.version;
        int size;
        if ((size = list.size()) == 0) {
            list.add(newTemplateInfo);
            return true;
        }
        // Fast path for the common case of a newer version appended at the tail.
        if (newVersion > list.getLast().version) {
            list.add(newTemplateInfo);
            return true;
        }
        // scan backwards from the tail for the insertion point
        Iterator<DinamicXTemplateInfo> iterator = list.descendingIterator();
        // The tail was already compared above, so the scan starts at the element before it with
        // pos as its index.
        iterator.next();
        int pos = size - 2;
        while(iterator.hasNext()) {
            DinamicXTemplateInfo info = iterator.next();
            if (info.version < newVersion) {
                list.add(pos + 1, newTemplateInfo);
                return true;
            }
            --pos;
        }
        // No element is older than the new one, so it becomes the head.
        list.addFirst(newTemplateInfo);
        return true;
    }

    /**
     * Looks only in the shared list and returns the files of an exact version match, or null when
     * none exists.
     */
    public TemplateFiles getTemplateFiles(String cacheName, DinamicXTemplateInfo templateInfo) {
        if (TemplateUtils.isValidTemplate(cacheName, templateInfo)) {
            synchronized (templateMap) {
                Map<String, LinkedList<DinamicXTemplateInfo>> templateListWithSameName = templateMap.get(cacheName);
                if (templateListWithSameName == null || templateListWithSameName.get(templateInfo.name) == null) {
                    loadTemplateList(cacheName, templateInfo);
                }
                templateListWithSameName = templateMap.get(cacheName);
                if (templateListWithSameName != null) {
                    LinkedList<DinamicXTemplateInfo> templateList = templateListWithSameName.get(templateInfo.name);
                    if (templateList != null) {
                        if (templateList.size() == 0) {
                            return null;
                        }
                        Iterator<DinamicXTemplateInfo> iterator = templateList.descendingIterator();
                        while(iterator.hasNext()) {
                            DinamicXTemplateInfo info = iterator.next();
                            if (info.version == templateInfo.version) {
                                return info.files;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Removes the exact version from this version's bucket only, so later find calls with the same
     * version fall back to older entries. Returns 2 if the removed entry was built in, 1 if not,
     * and 0 when the input is invalid or no entry matches.
     */
    int downgradeTemplate(String cacheName, long version, DinamicXTemplateInfo templateInfo) {
        synchronized (versionCaches) {
            if (isValid(cacheName, version, templateInfo)) {
                loadVersionList(cacheName, version, templateInfo);
                VersionBucket versionBucket = versionCaches.get(version);
                LinkedList<DinamicXTemplateInfo> templateList = versionBucket.templatesByName.get(templateInfo.name);
                int size = templateList.size();
                Iterator<DinamicXTemplateInfo> iterator = templateList.descendingIterator();
                while(iterator.hasNext()) {
                    DinamicXTemplateInfo t = iterator.next();
                    if (templateInfo.version == t.version) {
                        if (t.builtin) {
                            if (DXEnvironment.isDebug()) {
                                DXLogger.info("DXTemplateInfoManager", new StringBuilder(cacheName).append('|').append(templateInfo.name).append("\u5185\u7f6e\u88ab\u964d\u7ea7\uff0c\u65e0\u6cd5\u518d\u964d\u7ea7").toString());
                            }
                            iterator.remove();
                            return STATE_BUILTIN;
                        }
                        // size 1 means this was the only entry, so nothing remains to fall back
                        // to; this only adds a debug log.
                        if (size == 1 && DXEnvironment.isDebug()) {
                            DXLogger.info("DXTemplateInfoManager", new StringBuilder(cacheName).append('|').append(templateInfo.name).append("\u65e0\u5185\u7f6e\u60c5\u51b5\uff0c\u65e0\u6cd5\u518d\u964d\u7ea7").toString());
                        }
                        iterator.remove();
                        return STATE_DOWNGRADED;
                    }
                }
            }
            return STATE_UNKNOWN;
        }
    }

    /**
     * Drops a bucket so the next find call with that version copies the shared list again; version
     * 0 is ignored since no bucket exists for it.
     */
    synchronized void removeVersionCache(long version) {
        if (version != 0L) {
            synchronized (versionCaches) {
                versionCaches.remove(version);
            }
        }
    }
}
