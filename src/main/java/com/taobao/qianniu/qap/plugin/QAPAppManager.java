/*
 * Works on the plug-in registry in terms of QAPApp models, converting to and from QAPAppEntity
 * with QAPApp.Mapper and reading and writing through QAPRepository. Registration validates every
 * app first, then writes each one as a replace of its row, keyed by space id and plug-in id.
 * refreshApps can also delete a space's apps that are not in the given list. refreshApp can skip
 * apps that are already stored.
 */
package com.taobao.qianniu.qap.plugin;

import android.text.TextUtils;

import com.taobao.qianniu.qap.data.entitiy.QAPAppEntity;
import com.taobao.qianniu.qap.data.source.QAPRepository;
import com.taobao.qianniu.qap.exceptions.RegisterAppException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The plug-in registry: registers, refreshes and removes plug-ins (QAPApp) per space.
 */
public class QAPAppManager {
    private static final QAPAppManager INSTANCE = new QAPAppManager();
    private final QAPApp.Mapper mapper = new QAPApp.Mapper();

    public static QAPAppManager getInstance() {
        return INSTANCE;
    }

    public void registerApp(QAPApp app) throws RegisterAppException {
        registerApps(Collections.singletonList(app));
    }

    public void registerApps(List<QAPApp> apps) throws RegisterAppException {
        if (apps == null) {
            throw new RegisterAppException(RegisterAppException.TYPE_ILLEGAL_ARGS);
        }
        // Every app is checked before any is written, so one invalid entry leaves the registry
        // unchanged.
        for (QAPApp app : apps) {
            if (app == null || TextUtils.isEmpty(app.getSpaceId()) || TextUtils.isEmpty(app.getId())) {
                throw new RegisterAppException(RegisterAppException.TYPE_ILLEGAL_ARGS);
            }
        }
        // Each app is written in its own updatePlugins call and transaction, so a write that fails
        // partway leaves the earlier apps stored.
        for (QAPApp app : apps) {
            List<QAPAppEntity> entities = new ArrayList<>();
            entities.add(mapper.toEntity(app));
            QAPRepository.getInstance().updatePlugins(app.getSpaceId(), entities);
        }
    }

    /** Registers the given apps of a space; with deleteOthers, removes the space's other apps. */
    public List<QAPApp> refreshApps(String spaceId, List<QAPApp> apps, boolean deleteOthers) throws RegisterAppException {
        // Validation and writing come first, so a null list throws before anything is deleted.
        registerApps(apps);
        // Example: space S holds A, B and C. Apps [A, D] with deleteOthers rewrites A, adds D,
        // deletes B and C, and returns A and D.
        if (deleteOthers) {
            Set<String> keep = new HashSet<>();
            for (QAPApp app : apps) {
                keep.add(app.getId());
            }
            Set<String> remove = new HashSet<>();
            for (QAPAppEntity entity : QAPRepository.getInstance().queryPlugins(spaceId, null)) {
                if (!keep.contains(entity.getPluginId())) {
                    remove.add(entity.getPluginId());
                }
            }
            unregisterApp(spaceId, remove);
        }
        return queryPlugins(spaceId);
    }

    public void refreshApp(String spaceId, QAPApp app, boolean update) throws RegisterAppException {
        if (app == null) {
            throw new RegisterAppException(RegisterAppException.TYPE_ILLEGAL_ARGS);
        }
        if (TextUtils.isEmpty(app.getSpaceId())) {
            app.setSpaceId(spaceId);
        }
        // The existence check uses the spaceId argument, while registerApp writes under the app's
        // own space id, which matches spaceId only when the app had none or had the same one.
        if (update || QAPRepository.getInstance().queryPlugin(spaceId, app.getId()) == null) {
            registerApp(app);
        }
    }

    public void unregisterApp(String spaceId, Set<String> appIds) {
        // Null or empty ids do nothing.
        if (appIds != null && !appIds.isEmpty()) {
            QAPRepository.getInstance().deletePlugins(spaceId, appIds);
        }
    }

    public List<QAPApp> queryPlugins(String spaceId) {
        List<QAPApp> apps = new ArrayList<>();
        for (QAPAppEntity entity : QAPRepository.getInstance().queryPlugins(spaceId, null)) {
            apps.add(mapper.fromEntity(entity));
        }
        return apps;
    }

    public QAPApp queryPluginByAppKey(String spaceId, String appKey) {
        return mapper.fromEntity(QAPRepository.getInstance().queryPluginByAppKey(spaceId, appKey));
    }

    public QAPApp queryPlugin(String spaceId, String appId) {
        return mapper.fromEntity(QAPRepository.getInstance().queryPlugin(spaceId, appId));
    }

    /** Stores a new qap.json for a registered plug-in. */
    public void refreshQAPJSON(String spaceId, String appId, String qapJson) {
        QAPAppEntity entity = QAPRepository.getInstance().queryPlugin(spaceId, appId);
        // An unregistered plug-in is left alone; otherwise the whole row is replaced with the
        // stored fields plus the new text.
        if (entity != null) {
            entity.setQAPJson(qapJson);
            List<QAPAppEntity> entities = new ArrayList<>();
            entities.add(entity);
            QAPRepository.getInstance().updatePlugins(spaceId, entities);
        }
    }
}
