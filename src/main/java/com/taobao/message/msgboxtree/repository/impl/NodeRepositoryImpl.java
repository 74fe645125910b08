/*
 * Keeps a per-identifier copy of a message box tree in step with the remote service, and serves
 * tree nodes and node content pages from the remote side, the local database or an in-memory
 * cache. Remote results are converted to nodes and passed through handleNode. That method persists
 * configured non-message nodes and records the local tree version, writes messages, sessions and
 * folders through the injected repositories, and drops message nodes that the message repository
 * did not insert. Two key-value entries, the local and the last reported remote tree version,
 * decide whether refresh queries the tree synchronously or in the background. Paged loaders move a
 * sort-key or time cursor across repeated remote calls.
 */
package com.taobao.message.msgboxtree.repository.impl;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.code.NodeCodeConverter;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.type.FetchType;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.cache.ForeverMemoryCache;
import com.taobao.message.kit.cache.MemoryCache;
import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.kit.core.Module;
import com.taobao.message.kit.monitor.ImMonitorTrackUtil;
import com.taobao.message.kit.monitor.MsgKitTimeUtil;
import com.taobao.message.kit.result.Result;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.KVStore;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgMonitor;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.msgboxtree.local.db.dao.INodeDaoWrapper;
import com.taobao.message.msgboxtree.local.db.dao.TreeDaoBus;
import com.taobao.message.msgboxtree.local.db.utils.DBModelConvert;
import com.taobao.message.msgboxtree.model.Folder;
import com.taobao.message.msgboxtree.remote.InitNodeData;
import com.taobao.message.msgboxtree.remote.NodeConverter;
import com.taobao.message.msgboxtree.remote.QueryNodeListData;
import com.taobao.message.msgboxtree.remote.QueryTreeInfoData;
import com.taobao.message.msgboxtree.remote.TreeRemoteInterface;
import com.taobao.message.msgboxtree.remote.mtop.querySessionList.SessionDO;
import com.taobao.message.msgboxtree.remote.mtop.querySessionList.SessionListData;
import com.taobao.message.msgboxtree.repository.FolderRepository;
import com.taobao.message.msgboxtree.repository.InitResult;
import com.taobao.message.msgboxtree.repository.InitSessionResult;
import com.taobao.message.msgboxtree.repository.MessageRepository;
import com.taobao.message.msgboxtree.repository.NodeRepository;
import com.taobao.message.msgboxtree.repository.QueryPageResult;
import com.taobao.message.msgboxtree.repository.QueryStructResult;
import com.taobao.message.msgboxtree.repository.SessionRepository;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.tree.Node;
import com.taobao.message.msgboxtree.tree.NodeImpl;
import com.taobao.message.orm_common.model.tree.NodeModel;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.SessionDatasource;
import com.taobao.message.ripple.datasource.dataobject.DBDataResult;
import com.taobao.message.ripple.datasource.dataobject.Message;
import com.taobao.message.ripple.datasource.dataobject.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each instance serves one identifier, and that identifier picks the remote interface, the DAO,
 * the session datasource and the suffix of both version keys.
 */
public class NodeRepositoryImpl implements NodeRepository {
    private static final String TAG = "NodeRepositoryImpl";
    private String mIdentifier;
    private MessageRepository mMessageRepository;
    private SessionRepository mSessionRepository;
    private FolderRepository mFolderRepository;
    /**
     * Key prefix for the tree version whose configured nodes were last written to the database;
     * the identifier is appended, so identifier "abc" gives "message_treeVersionabc".
     */
    private static final String LOCAL_STORE_KEY = "message_treeVersion";
    /**
     * Key prefix for the tree version the server last reported, saved before any node handling, so
     * it can be ahead of the local version when a database write fails.
     */
    private static final String LOCAL_STORE_REMOTE_KEY = "remote_message_treeVersion";
    /**
     * Non-message nodes keyed by node code, filled by handleNode and emptied whenever the full
     * tree structure is fetched successfully; listNode without codes answers from it while it is
     * non-empty.
     */
    MemoryCache<Code, Node> mNodeMemoryCache;

    public NodeRepositoryImpl(String identifier, MessageRepository messageRepository,
                              SessionRepository sessionRepository, FolderRepository folderRepository) {
        this.mIdentifier = identifier;
        this.mMessageRepository = messageRepository;
        this.mSessionRepository = sessionRepository;
        this.mFolderRepository = folderRepository;
        this.mNodeMemoryCache = new ForeverMemoryCache<>();
    }

    /**
     * Sorts nodes into entity lists by type and entity class, persists them, and removes from
     * listNode, in place, each message node whose message was not actually inserted; the removed
     * nodes also go to deletedNode when it is non-null, and the same list instance is returned.
     */
    private List<NodeImpl> handleNode(String version, List<NodeImpl> listNode, List<NodeImpl> deletedNode, int fetchType, CallContext callContext) {
        List<Message> messageList = new ArrayList<>();
        List<Session> sessionList = new ArrayList<>();
        List<Folder> folderList = new ArrayList<>();
        List<Node> setNodeList = new ArrayList<>();
        for (NodeImpl node : listNode) {
            if (node.getType() == 2 && node.getEntityData() instanceof Message) {
                messageList.add((Message) node.getEntityData());
            } else if (node.getType() == 1 && node.getEntityData() instanceof Session) {
                sessionList.add((Session) node.getEntityData());
            } else if (node.getType() == 0 && node.getEntityData() instanceof Folder) {
                folderList.add((Folder) node.getEntityData());
            }
            // The entity is taken into its list above before it is cleared here, so sessions and
            // folders still get saved even though cached and returned non-message nodes no longer
            // carry their entity data.
            if (!node.isMessageNode()) {
                mNodeMemoryCache.put(node.getNodeCode(), node);
                node.setEntityData(null);
                if (node.getConfigNode() > 0) {
                    setNodeList.add(node);
                }
            }
        }
        // Runs even when setNodeList is empty, so the local version key moves to this version
        // whenever the batch replace reports success.
        save(version, setNodeList, callContext);
        if (!messageList.isEmpty()) {
            List<Message> insertMessageList = mMessageRepository.save(messageList, fetchType); //返回实际插入的消息列表
            //构建过滤后的nodelist
            for (int i = listNode.size() - 1; i >= 0; i--) {
                Node node = listNode.get(i);
                if (node.getType() == 2 && node.getEntityData() instanceof Message) {
                    // A null insert result counts as nothing inserted, so every message node is
                    // removed; otherwise a node survives only if its message code is in the
                    // inserted list, which is a linear scan per node.
                    if (insertMessageList == null) {
                        listNode.remove(i);
                        if (deletedNode != null) {
                            deletedNode.add((NodeImpl) node);
                        }
                    } else {
                        boolean found = false;
                        for (Message message : insertMessageList) {
                            if (message.getMessageCode().equals(((Message) node.getEntityData()).getMessageCode())) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            listNode.remove(i);
                            if (deletedNode != null) {
                                deletedNode.add((NodeImpl) node);
                            }
                        }
                    }
                }
            }
        }
        if (!sessionList.isEmpty()) {
            mSessionRepository.save(sessionList);
        }
        if (!folderList.isEmpty()) {
            mFolderRepository.save(folderList);
        }
        return listNode;
    }

    @Nullable
    @Override
    public String refresh(CallContext callContext, boolean force) {
        boolean needRefresh = force;
        if (!needRefresh) {
            String localVersion = getCurrentVersion();
            if (!TextUtils.isEmpty(localVersion)) {
                String remoteVersion = getRemoteVersion();
                if (TextUtils.isEmpty(remoteVersion) || !localVersion.equals(remoteVersion)) {
                    needRefresh = true;
                }
            } else {
                needRefresh = true;
            }
        }
        if (needRefresh) {
            return queryTreeStruct(callContext, true);
        } else {
            Coordinator.doBackGroundTask(new BaseMsgRunnable() {
                @Override
                public void execute() {
                    queryTreeStruct(callContext, false);
                }
            });
            return getCurrentVersion();
        }
    }

    /**
     * Fetches the whole tree structure; on success it stores the remote version, empties the node
     * cache, persists the converted nodes with fetch type 3 and returns the server's tree version,
     * and on failure it logs and returns the stored local version.
     */
    private String queryTreeStruct(CallContext callContext, boolean sendNotify) {
        QueryStructResult queryStructResult = null;
        Result<QueryTreeInfoData> queryTreeInfoDataResult = Module.getInstance().get(TreeRemoteInterface.class, mIdentifier).queryTreeStruct();
        if (queryTreeInfoDataResult.isSuccess() && queryTreeInfoDataResult.getData() != null) {
            MsgMonitor.commitSuccess("im", "query_treeinfo");
            saveRemoteVersion(queryTreeInfoDataResult.getData().getTreeVersion());
            QueryTreeInfoData queryTreeInfoData = queryTreeInfoDataResult.getData();
            ConfigManager.getInstance().getLogAdapter().log(1, TAG, "TreeInfo Refresh Success");
            List<NodeImpl> convertNodeList = null;
            // Emptied before the new nodes are handled, so after a successful fetch the cache
            // holds only nodes from this response, and a response with no nodes leaves it empty.
            mNodeMemoryCache.invalid();
            if (queryTreeInfoData.getNodeList() != null && !queryTreeInfoData.getNodeList().isEmpty()) {
                List<NodeImpl> nodeList = NodeConverter.convert(queryTreeInfoData.getTreeVersion(), queryTreeInfoData.getNodeList());
                convertNodeList = handleNode(queryTreeInfoData.getTreeVersion(), nodeList, null, 3, callContext);
            }
            queryStructResult = new QueryStructResult();
            queryStructResult.setTreeVersion(queryTreeInfoData.getTreeVersion());
            queryStructResult.setNodeList(convertNodeList);
            return queryStructResult.getTreeVersion();
        } else {
            ConfigManager.getInstance().getLogAdapter().log(4, TAG, "TreeInfo Refresh failed:" + "ErrorCode=" + queryTreeInfoDataResult.getErrorCode() + " ErrorMsg:" + queryTreeInfoDataResult.getErrorMsg());
            return getCurrentVersion();
        }
    }

    private String getCurrentVersion() {
        return KVStore.getStringKV(LOCAL_STORE_KEY + mIdentifier);
    }

    /**
     * Records the version only when the batch replace of converted node models succeeds, so a
     * failed write leaves the local version behind the remote one and the next non-forced refresh
     * queries synchronously again.
     */
    private void save(String version, List<Node> node, CallContext callContext) {
        if (TreeDaoBus.getInstance().get(INodeDaoWrapper.class, mIdentifier).replaceBatch(DBModelConvert.listParseNodeDoToNodeModel(node), callContext)) {
            KVStore.addStringKV(LOCAL_STORE_KEY + mIdentifier, version);
        }
    }

    private String getRemoteVersion() {
        return KVStore.getStringKV(LOCAL_STORE_REMOTE_KEY + mIdentifier);
    }

    private void saveRemoteVersion(String version) {
        KVStore.addStringKV(LOCAL_STORE_REMOTE_KEY + mIdentifier, version);
    }

    @Override
    public QueryStructResult listNode(String version, List<Code> codes, boolean remote, CallContext callContext) {
        List<String> nodeIdList = new ArrayList<>();
        for (Code code : codes) {
            nodeIdList.add(NodeCodeConverter.getNodeId(code));
        }
        if (remote) {
            long startTime = MsgKitTimeUtil.getCurrentTimeStamp();
            Result<QueryNodeListData> queryNodeListDataResult = Module.getInstance().get(TreeRemoteInterface.class, mIdentifier).queryBatchNodeList(nodeIdList);
            ImMonitorTrackUtil.trackIMSdkMessagePull("im_monitor_dimen_message_pull_mtop", MsgKitTimeUtil.getCurrentTimeStamp() - startTime);
            QueryStructResult queryStructResult = new QueryStructResult();
            if (!queryNodeListDataResult.isSuccess() || queryNodeListDataResult.getData() == null) {
                MessageLog.e(TAG, "listNode remote failed:" + "ErrorCode=" + queryNodeListDataResult.getErrorCode() + " ErrorMsg:" + queryNodeListDataResult.getErrorMsg());
                return queryStructResult;
            }
            queryStructResult.setTreeVersion(queryNodeListDataResult.getData().getTreeVersion());
            List<NodeImpl> listNode = null;
            if (queryNodeListDataResult.getData().getNodeList() != null && !queryNodeListDataResult.getData().getNodeList().isEmpty()) {
                List<NodeImpl> nodeList = NodeConverter.convert(queryNodeListDataResult.getData().getTreeVersion(), queryNodeListDataResult.getData().getNodeList());
                // This list is replaced below by the filtered one, and when the response has no
                // nodes the result's node list ends up null.
                queryStructResult.setNodeList(nodeList);
                listNode = handleNode(queryStructResult.getTreeVersion(), nodeList, null, 3, callContext);
            }
            queryStructResult.setNodeList(listNode);
            return queryStructResult;
        }
        NodeModel nodeModel = new NodeModel();
        nodeModel.setVersion(version);
        // Returns the caller's version rather than one read from storage, together with whatever
        // the DAO finds for those node ids.
        return new QueryStructResult(version, DBModelConvert.listParseNodeModelToNodeDo(TreeDaoBus.getInstance().get(INodeDaoWrapper.class, mIdentifier).query(nodeModel, -1, nodeIdList, callContext)));
    }

    @Override
    public QueryStructResult listNode(String version, CallContext callContext) {
        if (mNodeMemoryCache.size() > 0) {
            List<Node> nodeList = new ArrayList<>();
            nodeList.addAll(mNodeMemoryCache.valueSet());
            return new QueryStructResult(version, nodeList);
        }
        NodeModel nodeModel = new NodeModel();
        nodeModel.setVersion(version);
        return new QueryStructResult(version, DBModelConvert.listParseNodeModelToNodeDo(TreeDaoBus.getInstance().get(INodeDaoWrapper.class, mIdentifier).query(nodeModel, -1, null, callContext)));

    }

    /**
     * 合并两个list
     */
    private List<? extends Node> listMerge(List<? extends Node> result, List<? extends Node> newList) {
        // A null first list yields null rather than a list built from the second, and otherwise
        // both lists are copied into a new list, so neither input is changed.
        if (result == null) {
            return null;
        }
        List<Node> resultMergeList = new ArrayList<Node>();
        if(result != null) {
            resultMergeList.addAll(result);
        }
        if (newList == null) {
            return resultMergeList;
        }
        resultMergeList.addAll(newList);
        return resultMergeList;
    }

    @Override
    public QueryPageResult listNodeContent(String version, Code code, long sortKey, FetchType fetchType, int bacthCount, int fetchType2, CallContext callContext) {
        String nodeId = NodeCodeConverter.getNodeId(code);
        if (nodeId == null) {
            return null;
        }
        QueryPageResult queryPageResult = null;
        Result<QueryNodeListData> queryNodeListDataResult = null;
        long cursorTime = sortKey;
        int loopCount = 3;
        boolean firstLoop = true;
        // Stops when the server returns fewer nodes than requested, when the merged list already
        // reaches bacthCount, when the cursor cannot move or when the request budget is used up.
        // Example: batch 20, the first page has 20 nodes and 5 are filtered out, so 15 < 20 and
        // the cursor moves to that page's smallest sort key; a second page keeping 18 makes 33,
        // which ends the loop.
        while (true) {
            long queryStart = System.currentTimeMillis();
            queryNodeListDataResult = Module.getInstance().get(TreeRemoteInterface.class, mIdentifier).queryNodeList(nodeId, bacthCount, cursorTime);
            if (queryNodeListDataResult.isSuccess() && queryNodeListDataResult.getData() != null) {
                ImMonitorTrackUtil.commitMessageSuccess();
                ImMonitorTrackUtil.trackIMSdkMessagePull("im_monitor_dimen_message_pull_mtop", System.currentTimeMillis() - queryStart);
                MessageLog.d(TAG, "拉取listNodeContent成功");
                QueryPageResult temp = handlePageResult(queryNodeListDataResult.getData(), fetchType2, callContext);
                //分页, 重查
                if (temp != null && temp.getPageNodeList() != null) {
                    if (queryPageResult == null) {
                        queryPageResult = temp;
                    } else {
                        queryPageResult.setPageNodeList((List<Node>) listMerge(queryPageResult.getPageNodeList(),
                                temp.getPageNodeList()));
                    }
                    //如果服务端返回的数量小于客户端请求数量, 则认为数据拉取完毕
                    if(temp.getOriginRemoteNodeList().size() < bacthCount) {
                        return queryPageResult;
                    } else if (queryPageResult.getPageNodeList().size() < bacthCount) {
                        final long initCursorTime = cursorTime;
                        if(temp.getOriginRemoteNodeList() == null || temp.getOriginRemoteNodeList().isEmpty()) {
                            return queryPageResult;
                        }
                        // firstLoop is never reset, so only the first ContentNode ever seen seeds
                        // the minimum; on later passes the minimum starts at the current cursor
                        // and can only drop below it.
                        long minTimeTemp = initCursorTime;
                        for (Node nodeObj : temp.getOriginRemoteNodeList()) {
                            if (nodeObj instanceof ContentNode) {
                                final long currentTime = ((ContentNode) nodeObj).getSortKey();
                                if (firstLoop) {
                                    minTimeTemp = currentTime;
                                }
                                firstLoop = false;
                                minTimeTemp = currentTime < minTimeTemp ? currentTime : minTimeTemp;
                            } else if(Env.isDebug()) {
                                throw new IllegalStateException("nodeObj = " + nodeObj);
                            }
                        }
                        // An unchanged cursor would repeat the same request, so the loop ends
                        // here.
                        if (minTimeTemp == initCursorTime) {
                            MessageLog.d(TAG, "拉取listNodeContent成功,翻页结束");
                            return queryPageResult;
                        }
                        cursorTime = minTimeTemp;
                        // The budget starts at 3 and is spent after each short page, so the third
                        // request's decrement reaches 0 and returns, giving at most three remote
                        // calls.
                        loopCount--;
                        if (loopCount <= 0) {
                            return queryPageResult;
                        }
                        continue;
                    } else {
                        return queryPageResult;
                    }
                } else {
                    // A page without a node list ends paging, returning this page's result if
                    // nothing was merged yet.
                    if (queryPageResult == null) {
                        return temp;
                    }
                    return queryPageResult;
                }
            } else {
                MessageLog.e(TAG, "Get listNodeContent failed:" + "ErrorCode=" + queryNodeListDataResult.getErrorCode() + " ErrorMsg:" + queryNodeListDataResult.getErrorMsg());
                ImMonitorTrackUtil.commitMessageFail(queryNodeListDataResult.getErrorCode(), queryNodeListDataResult.getErrorMsg());
                return null;
            }
        }
    }

    @Override
    public QueryPageResult listNodeContent(String version, Code code, long sortKey, FetchType fetchType, int bacthCount, CallContext callContext) {
        // Same as the full overload with fetchType2 fixed at 0, which handlePageResult passes on
        // to the message repository's save.
        return listNodeContent(version, code, sortKey, fetchType, bacthCount, 0, callContext);
    }

    @Nullable
    @Override
    public QueryPageResult listLinkPathNode(String version, int linkFrom, Code code, CallContext callContext) {
        String dataId = NodeCodeConverter.getDataId(code);
        Result<QueryNodeListData> queryNodeListDataResult =
                Module.getInstance().get(TreeRemoteInterface.class, mIdentifier).queryLinkPathNodeList(linkFrom, dataId);
        if (queryNodeListDataResult.isSuccess()
                && queryNodeListDataResult.getData() != null) {
            return handlePageResult(queryNodeListDataResult.getData(), 3, callContext);
        } else {
            return null;
        }
    }

    @Nullable
    @Override
    public InitResult initNode(String version, Code code, int bacthCount, long sortKey, CallContext callContext, String monitorPoint) {
        String nodeId = NodeCodeConverter.getNodeId(code);
        MessageLog.d(TAG, "initNode version:" + version + "nodeId:" + nodeId);
        InitResult initResult = null;
        // Despite its name, this flag turns true once the server reports no further data, and it
        // ends the loop; it is inverted back when stored in the result.
        boolean hasMore = false;
        long cursorTime = sortKey;
        while (!hasMore && bacthCount > 0) {
            long queryStart = MsgKitTimeUtil.getCurrentTimeStamp();
            Result<InitNodeData> initNodeDataResult = Module.getInstance().get(TreeRemoteInterface.class, mIdentifier).initNode(nodeId, cursorTime, 100, null);
            if (initNodeDataResult.isSuccess() && initNodeDataResult.getData() != null) {
                ConfigManager.getInstance().getLogAdapter().log(1, TAG, "Init " + nodeId + " Node success: " + initNodeDataResult.getData());
                if (initResult == null) {
                    initResult = new InitResult();
                    initResult.setSyncData(initNodeDataResult.getData().getSyncData());
                }
                if (!initNodeDataResult.getData().isHasMore()) {
                    hasMore = true;
                }
                QueryPageResult queryPageResult = handlePageResult(initNodeDataResult.getData(), 0, callContext);
                // The next request starts from the sort key of this page's last node, as set by
                // handlePageResult.
                cursorTime = queryPageResult.getEndCursorTime();
                // Example: bacthCount 2 and the server reporting more data each time gives two
                // requests, a result with hasMore true and the end cursor of the second page.
                initResult.setHasMore(!hasMore);
                initResult.setEndCursorTime(cursorTime);
                bacthCount = bacthCount - 1;
            } else {
                ConfigManager.getInstance().getLogAdapter().log(4, TAG, "Init " + nodeId + " Node failed: " + "ErrorCode" + initNodeDataResult.getErrorCode() + " ErrorMsg" + initNodeDataResult.getErrorMsg());
                if (initNodeDataResult != null) {
                    ImMonitorTrackUtil.trackChainSuccessOrFailRate("constant_initNode", false, "NET_" + initNodeDataResult.getErrorCode(), initNodeDataResult.getErrorMsg(), monitorPoint);
                }
                return null;
            }
        }
        return initResult;
    }

    @Nullable
    @Override
    public InitSessionResult initSessionList(long startTime, int batch, int fetchType, String nextFrom) {
        boolean hasMore = false;
        long cursorTime = startTime;
        String next = nextFrom;
        InitSessionResult initSessionResult = null;
        // Here too the flag means done: the loop ends when the server reports no more data or when
        // a page holds at least batch sessions. Example: batch 20, a page of 20 with more data
        // ends after one request with hasMore true, while a page of 12 with more data leads to
        // another request.
        while (!hasMore) {
            Result<SessionListData> initSessionDataResult = Module.getInstance().get(TreeRemoteInterface.class, mIdentifier).querySessionList(cursorTime, batch, fetchType, next);
            if (initSessionDataResult.isSuccess() && initSessionDataResult.getData() != null) {
                next = initSessionDataResult.getData().getNextFromSessionList();
                if (initSessionResult == null) {
                    initSessionResult = new InitSessionResult();
                    initSessionResult.setSyncData(initSessionDataResult.getData().getSyncDatas());
                }
                // Sync data from an earlier page is replaced only while it is still null or empty,
                // so the first non-empty sync data received is kept.
                if(initSessionResult != null && (initSessionResult.getSyncData() == null || initSessionResult.getSyncData().isEmpty())) {
                    initSessionResult.setSyncData(initSessionDataResult.getData().getSyncDatas());
                }
                if (!initSessionDataResult.getData().isHasMore()) {
                    hasMore = true;
                }
                if (initSessionDataResult.getData().getSessionViewDTOList() != null
                        && initSessionDataResult.getData().getSessionViewDTOList().size() >= batch) {
                    hasMore = true;
                }
                //存储session
                saveSessionList(initSessionDataResult.getData().getSessionViewDTOList());
                cursorTime = initSessionDataResult.getData().getNextStartTime();
                // The result reports the server's flag for the last page, not the loop's done
                // flag, so a loop ended by a full page can still report more data.
                initSessionResult.setHasMore(initSessionDataResult.getData().isHasMore());
                initSessionResult.setNextStartTime(cursorTime);
            } else {
                return null;
            }
        }
        return initSessionResult;
    }


    /**
     * Copies display fields from each session's remote data into its local data and adds all
     * sessions through the session datasource. An empty or null input counts as success; a missing
     * datasource or a null result counts as failure.
     */
    private boolean saveSessionList(List<SessionDO> sessionDOList) {
        if (sessionDOList == null || sessionDOList.isEmpty()) {
            return true;
        }
        List<Code> sessionCodes = new ArrayList<>();
        List<Session> sessionList = new ArrayList<>();
        for (Session sessionTemp : sessionDOList) {
            sessionCodes.add(sessionTemp.getSessionCode());
            // The list holds the same session objects whose maps are changed below, so those edits
            // are part of what addSessions receives.
            sessionList.add(sessionTemp);
        }
        CallContext callContext = CallContext.obtain(mIdentifier);
        boolean success = false;
        for (Session sessionDO : sessionDOList) {
            Map<String, Object> remote_data = sessionDO.getSessionData();
            Map<String, Object> local_data = sessionDO.getLocalData();
            if(local_data == null) {
                local_data = new HashMap<>();
                sessionDO.setLocalData(local_data);
            }
            if(remote_data != null) {
                local_data.put("lastMsgSummry", remote_data.get("content"));
                local_data.put("lastMsgTime", remote_data.get("viewModifyTime"));
                // The unread count is read as an integer with default 0 and written back as a
                // string to both maps, so a missing value becomes "0" in each.
                int unreadCount = ValueUtil.getInteger(remote_data, "nonReadNumber", 0);
                local_data.put("nonReadNumber", String.valueOf(unreadCount));
                remote_data.put("nonReadNumber", String.valueOf(unreadCount));
            }
        }
        SessionDatasource sessionDatasource = DataSourceManager.getInstance().get(SessionDatasource.class, mIdentifier);
        if (sessionDatasource != null) {
            DBDataResult<List<Session>> result = sessionDatasource.addSessions(sessionList, false, callContext);
            if (result != null) {
                success = result.success;
            }
        }
        return success;
    }

    /**
     * Builds one page result from a node list response. The page nodes, current node, unconfigured
     * nodes and virtual nodes are all passed through handleNode, while only the page nodes make up
     * the filtered page list.
     */
    private QueryPageResult handlePageResult(QueryNodeListData data, int fetchType, CallContext callContext) {
        QueryPageResult queryPageResult = new QueryPageResult();
        List nodeList = new ArrayList<Node>();
        List<NodeImpl> listPageNode = null; //实际的每页结果
        List<NodeImpl> listRefNode = null; //未配置的节点
        NodeImpl currentNode = null;
        if (data.getNodeList() != null && !data.getNodeList().isEmpty()) {
            listPageNode = NodeConverter.convert(data.getTreeVersion(), data.getNodeList());
            if (listPageNode != null && !listPageNode.isEmpty()) {
                // The end cursor is the sort key of the last page node in server order; with no
                // page nodes it is left unset.
                queryPageResult.setEndCursorTime(listPageNode.get(listPageNode.size() - 1).getSortKey());
                nodeList.addAll(listPageNode);
            }
        }
        if (data.getCurrentNodeInfo() != null) {
            currentNode = NodeConverter.convert(data.getTreeVersion(), data.getCurrentNodeInfo());
            nodeList.add(currentNode);
        }
        if (data.getUnconfiguredNodeList() != null && !data.getUnconfiguredNodeList().isEmpty()) {
            listRefNode = NodeConverter.convert(data.getTreeVersion(), data.getUnconfiguredNodeList());
            if (listRefNode != null) {
                nodeList.addAll(listRefNode);
            }
        }
        if (data.getVirtualNodeList() != null && !data.getVirtualNodeList().isEmpty()) {
            List<NodeImpl> temp = NodeConverter.convert(data.getTreeVersion(), data.getVirtualNodeList());
            if (temp != null) {
                nodeList.addAll(temp);
            }
        }
        List<NodeImpl> deleteNodeList = new ArrayList<>();
        // handleNode edits nodeList, a separate list, so listPageNode keeps every page node; the
        // message nodes that were not inserted are collected in deleteNodeList.
        handleNode(data.getTreeVersion(), nodeList, deleteNodeList, fetchType, callContext);
        // The unfiltered page is kept for callers that need the server's own count and sort keys,
        // as listNodeContent does when deciding whether to read another page.
        queryPageResult.setOriginRemoteNodeList(listPageNode);
        // A copy is filtered so that removing the deleted nodes leaves the original page list
        // untouched.
        List<NodeImpl> listFilterNode = CollectionUtil.listCopy(listPageNode);
        if (listFilterNode != null) {
            listFilterNode.removeAll(deleteNodeList);
        }
        queryPageResult.setTreeVersion(data.getTreeVersion());
        queryPageResult.setCurrentNode(currentNode);
        queryPageResult.setPageNodeList(listFilterNode);
        queryPageResult.setUnconfiguredNodeList(listRefNode);
        return queryPageResult;
    }
}
