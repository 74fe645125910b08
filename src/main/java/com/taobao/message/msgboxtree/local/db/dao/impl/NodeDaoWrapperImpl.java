/*
 * Wraps the greenDAO node table for one database, picked by an identifier. It offers single
 * insert, batch insert, batch insert-or-replace and a filtered query. Each method checks its input
 * and that the session exists, then runs one greenDAO call. Failures are logged and returned as
 * false or null, never thrown. `query` treats the template model as a filter in which empty
 * strings and negative numbers mean "don't filter on this field".
 */
package com.taobao.message.msgboxtree.local.db.dao.impl;

import android.text.TextUtils;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.msgboxtree.local.db.dao.INodeDaoWrapper;
import com.taobao.message.orm_common.model.tree.NodeModel;
import com.taobao.message.orm_common.model.tree.NodeModelDao;
import com.taobao.message.ripple.db.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class NodeDaoWrapperImpl implements INodeDaoWrapper {
    private String mIdentifier;
    private String TAG ="NodeDaoWrapper";

    public NodeDaoWrapperImpl(String identifier) {
        mIdentifier = identifier;
    }

    @Override
    public boolean add(NodeModel nodeModel, CallContext callContext) {
        StringBuffer buffer = new StringBuffer();
        // A null model is rejected before validation, because every later check reads its fields.
        if (nodeModel == null) {
            MessageLog.e(TAG,"add error: nodeModel is null");
            return false;
        }
        if (TextUtils.isEmpty(nodeModel.getNodeId())) {
            buffer.append("nodeId is null;");
        }
        //非空检查都在这里
        if (buffer.length() > 0) {
            MessageLog.e(TAG, "add error:",buffer.toString());
            return false;
        }

        // Without a session, the insert fails quietly instead of throwing.
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return false;
        }

        try {
            long id = DatabaseManager.getInstance(mIdentifier).getSession().getNodeModelDao().insert(nodeModel);
            // The row id from greenDAO is checked; -1 counts as failure.
            if(id == -1)
            {
                MessageLog.e(TAG," add fail：" ,""+id,":",nodeModel.toString());
                return false;
            }
            MessageLog.d(TAG," add result：" ,id,":",nodeModel.toString());
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, "add exception", e.getMessage(), ":", nodeModel.toString());
            return false;
        }
        return true;
    }

    @Override
    public boolean addBatch(List<NodeModel> nodeModelList, CallContext callContext) {
        MessageLog.d(TAG," addBatch begin：");
        if (nodeModelList == null){
            return false;
        }
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return false;
        }
        try {
            // The whole list goes in one transaction, so a single bad row fails the batch. An
            // empty list succeeds and writes nothing.
            DatabaseManager.getInstance(mIdentifier).getSession().getNodeModelDao().insertInTx(nodeModelList);
            MessageLog.d(TAG," addBatch over：");
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, "addbatch exception", e.getMessage());
            return false;
        }
        return true;
    }

    @Override
    public boolean replaceBatch(List<NodeModel> nodeModelList, CallContext callContext) {
        MessageLog.d(TAG," replaceBatch begin：");
        if (nodeModelList == null){
            return false;
        }
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return false;
        }
        try {
            // Rows whose key already exists are overwritten, all within one transaction.
            DatabaseManager.getInstance(mIdentifier).getSession().getNodeModelDao().insertOrReplaceInTx(nodeModelList);
            MessageLog.d(TAG," replaceBatch over：");
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, "replaceBatch exception", e.getMessage());
            return false;
        }
        return true;
    }


    @Override
    public List<NodeModel> query(NodeModel nodeModel, int limit, List<String> store, CallContext callContext) {
        List<NodeModel> list = new ArrayList<>();
        StringBuffer buffer = new StringBuffer();
        if (nodeModel == null) {
            MessageLog.e(TAG,"query error: nodeModel is null");
            return null;
        }
        if (buffer.length() > 0) {
            MessageLog.e(TAG, "query error:",buffer.toString());
            return null;
        }

        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return null;
        }

        QueryBuilder<NodeModel> queryBuilder = DatabaseManager.getInstance(mIdentifier).getSession().getNodeModelDao().queryBuilder();
        // The node id has priority over the `store` list, which filters only when the id is empty.
        // With neither set, nodes are not restricted by id.
        if (!TextUtils.isEmpty(nodeModel.getNodeId())) {
            queryBuilder.where(NodeModelDao.Properties.NodeId.eq(nodeModel.getNodeId()));
        } else {
            if (store != null && store.size() > 0) {
                queryBuilder.where(NodeModelDao.Properties.NodeId.in(store));
            }
        }

        // Each non-empty string field adds an equality condition, and greenDAO combines them with
        // AND.
        if (!TextUtils.isEmpty(nodeModel.getParentId())) {
            queryBuilder.where(NodeModelDao.Properties.ParentId.eq(nodeModel.getParentId()));
        }

        if (!TextUtils.isEmpty(nodeModel.getVersion())) {
            queryBuilder.where(NodeModelDao.Properties.Version.eq(nodeModel.getVersion()));
        }

        if (!TextUtils.isEmpty(nodeModel.getDataId())) {
            queryBuilder.where(NodeModelDao.Properties.DataId.eq(nodeModel.getDataId()));
        }

        // Numeric fields filter only when they are 0 or more, so callers set unused ones negative.
        // A template with parent id "p", type 2 and all other numbers -1 matches only nodes under
        // "p" with type 2.
        if (nodeModel.getType() >= 0) {
            queryBuilder.where(NodeModelDao.Properties.Type.eq(nodeModel.getType()));
        }

        if (nodeModel.getSortType() >= 0) {
            queryBuilder.where(NodeModelDao.Properties.SortType.eq(nodeModel.getSortType()));
        }

        if (nodeModel.getChildSortType() >= 0) {
            queryBuilder.where(NodeModelDao.Properties.ChildSortType.eq(nodeModel.getChildSortType()));
        }

        if (nodeModel.getSyncMode() >= 0) {
            queryBuilder.where(NodeModelDao.Properties.SyncMode.eq(nodeModel.getSyncMode()));
        }

        if (nodeModel.getStatus() >= 0) {
            queryBuilder.where(NodeModelDao.Properties.Status.eq(nodeModel.getStatus()));
        }

        // 0 means the default of 100 rows; a negative limit leaves the query unbounded.
        if (limit == 0) limit = 100;
        if (limit > 0) {
            queryBuilder.limit(limit);
        }
        try {
            list = queryBuilder.list();
            MessageLog.d(TAG,"query success: ",":",nodeModel.toString());
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, "query error: ", e.getMessage(), ":", nodeModel.toString());
        }

        return list;
    }
}
