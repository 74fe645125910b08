/*
 * Declares the folder storage operations: single and batch insert, batch replace, batch update and
 * a filtered query with a limit. Each write reports success as a boolean, and every call carries
 * the caller's CallContext.
 */
package com.taobao.message.msgboxtree.local.db.dao;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.orm_common.model.tree.FolderModel;

import java.util.List;

/**
 * Reads and writes one identity's stored folders.
 */
public interface IFolderDaoWrapper {
    boolean add(FolderModel folderModel, CallContext callContext);

    boolean addBatch(List<FolderModel> folderModelList, CallContext callContext);

    boolean replaceBatch(List<FolderModel> folderModelList, CallContext callContext);

    boolean update(List<FolderModel> folderModelList, CallContext callContext);

    List<FolderModel> query(FolderModel folderModel, int limit, List<String> store, CallContext callContext);
}
