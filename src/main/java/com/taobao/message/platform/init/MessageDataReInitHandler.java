/*
 * Handles a sync re-init request by mapping biz type, sub type and target id to an account
 * identifier. It then wipes that account's local folder data, session data and mixed inbox, in
 * that order. Finally it restarts data initialisation through MessageDataInit.reInit, passing the
 * caller's callback through.
 */
package com.taobao.message.platform.init;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.Module;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.msgboxtree.model.Folder;
import com.taobao.message.msgboxtree.repository.FolderRepository;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.SessionDatasource;
import com.taobao.message.ripple.datasource.dataobject.ChangedRecoder;
import com.taobao.message.ripple.segment.helper.MixInboxHelper;
import com.taobao.message.sync.ReInitHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageDataReInitHandler implements ReInitHandler {
  @Override public void reInit(int bizType, int bizSubType, String targetId, String extra, Callback callback) {
    MessageLog.v("MessageSync", "start rebase");
    String identifier = ConfigManager.getInstance().getIdentifierProvider()
        .getIdentifier(bizType, bizSubType, targetId);
    cleanLocalData(identifier);
    // This runs even if cleaning threw part-way. The callback is then driven by the init task's
    // outcome.
    MessageDataInit.reInit(identifier, callback);
  }

  private void cleanLocalData(String identifier) {
    // One try covers all three steps, so an exception in the folder step skips the session and
    // mix-inbox steps. The exception is only printed.
    try {
      MessageLog.v("MessageSync", "cleanLocalData(" + identifier + ")");
      cleanFolderData(identifier);
      cleanSessionData(identifier);
      cleanMixInbox(identifier);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void cleanSessionData(String identifier) {
    CallContext context = CallContext.obtain(identifier);
    DataSourceManager.getInstance().get(SessionDatasource.class, identifier).updateLocalData(context);
  }

  private void cleanFolderData(String identifier) {
    FolderRepository folderRepository = Module.getInstance().get(FolderRepository.class, identifier);
    List<Folder> folders = folderRepository.getFolderList();
    // With no folders there is nothing to reset, so no update call is made.
    if (folders == null || folders.isEmpty()) {
      return;
    }
    List<ChangedRecoder> changedRecoders = new ArrayList<>();
    // Builds one change record per folder, keyed by its folder id, that sets the "localData" field
    // to null. All records are applied in a single batch update.
    for (Folder folder : folders) {
      ChangedRecoder changedRecoder = new ChangedRecoder();
      changedRecoder.setEntryCode(new Code(folder.getFolderId()));
      Map<String, Object> changedMap = new HashMap<String, Object>();
      changedMap.put("localData", null);
      changedRecoder.setChangedMap(changedMap);
      changedRecoders.add(changedRecoder);
    }
    Module.getInstance().get(FolderRepository.class, identifier).update(changedRecoders);
  }

  private void cleanMixInbox(String identifier){
    CallContext context = CallContext.obtain(identifier);
    MixInboxHelper helper =  new MixInboxHelper(identifier);
    helper.deleteAll(context);
  }
}
