/*
 * Wraps the greenDAO folder table for one database, picked by an identifier. Each method first
 * checks its input and that the database session exists, then runs one greenDAO operation. Writes
 * report success as a boolean and log failures instead of throwing. `update` reads the matching
 * stored rows and copies only local and senseable data into them before writing them back. `query`
 * builds optional filters and applies a default row limit.
 */
package com.taobao.message.msgboxtree.local.db.dao.impl;

import android.text.TextUtils;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.msgboxtree.local.db.dao.IFolderDaoWrapper;
import com.taobao.message.orm_common.model.tree.FolderModel;
import com.taobao.message.orm_common.model.tree.FolderModelDao;
import com.taobao.message.ripple.db.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class FolderDaoWrapperImpl implements IFolderDaoWrapper {
    /**
     * Selects which `DatabaseManager` instance, and so which database, every call in this class
     * uses.
     */
    private String mIdentifier;
    private String TAG ="FolderDaoWrapper";

    public FolderDaoWrapperImpl(String identifier) {
        mIdentifier = identifier;
    }

    @Override
    public boolean add(FolderModel folderModel, CallContext callContext) {
        // Collects every validation message, so one log line lists them all before rejecting the
        // model.
        StringBuffer buffer = new StringBuffer();
        if (folderModel == null) {
            MessageLog.e(TAG,"add error: folderModel is null");
            return false;
        }
        if (TextUtils.isEmpty(folderModel.getFolderId())) {
            buffer.append("folderId is null;");
        }
        //非空检查都在这里
        if (buffer.length() > 0) {
            MessageLog.e(TAG, "add error:",buffer.toString());
            return false;
        }

        // A missing session makes the call fail without touching the table.
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return false;
        }

        try {
            long id = DatabaseManager.getInstance(mIdentifier).getSession().getFolderModelDao().insert(folderModel);
            // The returned row id is checked; -1 is treated as a failed insert.
            if(id == -1)
            {
                MessageLog.e(TAG," add fail：" ,""+id,":",folderModel.toString());
                return false;
            }
            MessageLog.d(TAG," add result：" ,id,":",folderModel.toString());
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, "add exception", e.getMessage(), ":", folderModel.toString());
            return false;
        }
        return true;
    }

    @Override
    public boolean addBatch(List<FolderModel> folderModelList, CallContext callContext) {
        MessageLog.d(TAG," addBatch begin：");
        if (folderModelList == null){
            return false;
        }
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return false;
        }
        try {
            // All rows are inserted in one greenDAO transaction, so one failing row aborts the
            // batch and returns false. An empty list inserts nothing and returns true.
            DatabaseManager.getInstance(mIdentifier).getSession().getFolderModelDao().insertInTx(folderModelList);
            MessageLog.d(TAG," addBatch over：");
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, "addbatch exception", e.getMessage());
            return false;
        }
        return true;
    }

    @Override
    public boolean replaceBatch(List<FolderModel> folderModelList, CallContext callContext) {
        MessageLog.d(TAG," replaceBatch begin：");
        if (folderModelList == null){
            return false;
        }
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return false;
        }
        try {
            // Uses insert-or-replace in one transaction, so rows whose key already exists are
            // overwritten instead of failing the batch.
            DatabaseManager.getInstance(mIdentifier).getSession().getFolderModelDao().insertOrReplaceInTx(folderModelList);
            MessageLog.d(TAG," replaceBatch over：");
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, "replaceBatch exception", e.getMessage());
            return false;
        }
        return true;
    }

    @Override
    public boolean update(List<FolderModel> updateLove, CallContext callContext) {
        StringBuffer buffer = new StringBuffer();
        if (updateLove == null) {
            MessageLog.e(TAG,"update error: folderModel is null");
            return false;
        }

        if (buffer.length() > 0) {
            MessageLog.e(TAG, "update error:",buffer.toString());
            return false;
        }
        if(DatabaseManager.getInstance(mIdentifier).getSession() == null){
            return false;
        }
        // Only non-null models with a non-empty folder id can be matched; the rest are silently
        // ignored.
        List<String> sessionIdList = new ArrayList<>();
        for (FolderModel model : updateLove) {
            if(model!= null && !TextUtils.isEmpty(model.getFolderId())) {
                sessionIdList.add(model.getFolderId());
            }
        }
        try {
            QueryBuilder<FolderModel> queryBuilder = DatabaseManager.getInstance(mIdentifier).getSession().getFolderModelDao().queryBuilder();
            // If no input model had a usable id, there is nothing to match and the update fails.
            if (sessionIdList.isEmpty()) {
                MessageLog.e(TAG, "update error: sessionIdList is empty!");
                return false;
            }
            // Loads the stored rows so that only their local and senseable data change; every
            // other field of the input models is ignored.
            queryBuilder.where(FolderModelDao.Properties.FolderId.in( sessionIdList));
            List<FolderModel> list = queryBuilder.list();
            if (list.size() > 0) {
                for (FolderModel model : list) {
                    for(FolderModel subModel : updateLove) {
                        // If two inputs share a folder id, the later one's data wins. An id absent
                        // from the table is skipped: with inputs f1 (stored) and f2 (not stored),
                        // only f1 is written and the call still returns true.
                        if(subModel!= null && !TextUtils.isEmpty(model.getFolderId()) && TextUtils.equals(model.getFolderId(), subModel.getFolderId())) {
                            model.setLocalData(subModel.getLocalData());
                            model.restoreSenseableData(subModel.getStoreSenseableMap());
                        }
                    }
                }
            } else {
                // No stored row matched any id, so the update reports failure.
                return false;
            }

            // Writes the modified rows back in one transaction.
            DatabaseManager.getInstance(mIdentifier).getSession().getFolderModelDao().updateInTx(list);
            MessageLog.d(TAG," update success：" ,":",updateLove.toString());

        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, "update exception", e.getMessage(), ":", updateLove.toString());
            return false;
        }
        return true;
    }

    @Override
    public List<FolderModel> query(FolderModel folderModel, int limit, List<String> store, CallContext callContext) {
        List<FolderModel> list = new ArrayList<>();
        StringBuffer buffer = new StringBuffer();
        if (folderModel == null) {
            MessageLog.e(TAG,"query error: folderModel is null");
            return null;
        }
        if (buffer.length() > 0) {
            MessageLog.e(TAG, "query error:",buffer.toString());
            return null;
        }

        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return null;
        }

        QueryBuilder<FolderModel> queryBuilder = DatabaseManager.getInstance(mIdentifier).getSession().getFolderModelDao().queryBuilder();
        // A folder id on the template takes precedence; the `store` id list is used only when that
        // id is empty. If both are empty, no id filter applies.
        if (!TextUtils.isEmpty(folderModel.getFolderId())) {
            queryBuilder.where(FolderModelDao.Properties.FolderId.eq(folderModel.getFolderId()));
        } else {
            if (store != null && store.size() > 0) {
                queryBuilder.where(FolderModelDao.Properties.FolderId.in(store));
            }
        }
        // A negative view type means "any view type".
        if (folderModel.getViewType() >= 0) {
            queryBuilder.where(FolderModelDao.Properties.ViewType.eq(folderModel.getViewType()));
        }
        // A limit of 0 becomes 100 and a negative limit adds no limit: 0 returns at most 100 rows,
        // -1 returns every matching row.
        if (limit == 0) limit = 100;
        if (limit > 0) {
            queryBuilder.limit(limit);
        }
        try {
            list = queryBuilder.list();
            MessageLog.d(TAG,"query success: ",":",folderModel.toString());
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, "query error: ", e.getMessage(), ":", folderModel.toString());
        }

        return list;
    }
}
