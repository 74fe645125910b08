/*
 * Stand-in for the message SDK's FolderRepository (no registry serves it): the folders of one identity, in memory; update applies the localData changes.
 */
package com.taobao.message.msgboxtree.repository;

import com.taobao.message.msgboxtree.model.Folder;
import com.taobao.message.ripple.datasource.dataobject.ChangedRecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FolderRepository {
    private final List<Folder> folders = new ArrayList<>();

    public FolderRepository(String identifier) {
    }

    public synchronized List<Folder> getFolderList() {
        return new ArrayList<>(folders);
    }

    /** Adds the folders, replacing a stored one of the same id. */
    public synchronized void save(List<Folder> list) {
        for (Folder folder : list) {
            for (int i = folders.size() - 1; i >= 0; i--) {
                if (folders.get(i).getFolderId() != null && folders.get(i).getFolderId().equals(folder.getFolderId())) {
                    folders.remove(i);
                }
            }
            folders.add(folder);
        }
    }

    public synchronized void update(List<ChangedRecoder> changes) {
        for (ChangedRecoder c : changes) {
            for (Folder f : folders) {
                Map<String, Object> m = c.getChangedMap();
                if (c.getEntryCode() != null && c.getEntryCode().getId().equals(f.getFolderId())
                        && m != null && m.containsKey("localData")) {
                    f.setLocalData(null);
                }
            }
        }
    }
}
