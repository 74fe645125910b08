/*
 * Stand-in for the message SDK's TreeRemoteInterface (no registry serves it): the tree APIs of the
 * app's remote-API table, called through RemoteApi and waited for (up to 30 s): queryTreeInfo
 * (query_tree_info_api_key), node lists by node ids, by node page (nodeId, pageSize, cursor) or by
 * link path (linkFrom, dataId) (query_node_list_api_key), initNode (init_node_info_api_key) and
 * the session list (query_session_list_api_key: startTime, pageSize, fetchType, nextFrom).
 */
package com.taobao.message.msgboxtree.remote;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.lock.AsyncToSyncLock;
import com.taobao.message.kit.network.RemoteApi;
import com.taobao.message.kit.result.Result;
import com.taobao.message.msgboxtree.remote.mtop.querySessionList.SessionListData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TreeRemoteInterface {
    private static final long TIMEOUT_MILLIS = 30000;

    public TreeRemoteInterface(String identifier) {
    }

    public Result<QueryTreeInfoData> queryTreeStruct() {
        JSONObject[] reply = new JSONObject[1];
        String error = call("query_tree_info_api_key", new HashMap<String, Object>(), reply);
        return error != null ? Result.<QueryTreeInfoData>fail(error, "queryTreeInfo failed") : Result.success(new QueryTreeInfoData(reply[0]));
    }

    public Result<QueryNodeListData> queryBatchNodeList(List<String> nodeIds) {
        Map<String, Object> data = new HashMap<>();
        data.put("nodeIds", nodeIds);
        return nodeList(data);
    }

    public Result<QueryNodeListData> queryNodeList(String nodeId, int pageSize, long cursor) {
        Map<String, Object> data = new HashMap<>();
        data.put("nodeId", nodeId);
        data.put("pageSize", pageSize);
        data.put("cursor", cursor);
        return nodeList(data);
    }

    public Result<QueryNodeListData> queryLinkPathNodeList(int linkFrom, String dataId) {
        Map<String, Object> data = new HashMap<>();
        data.put("linkFrom", linkFrom);
        data.put("dataId", dataId);
        return nodeList(data);
    }

    public Result<InitNodeData> initNode(String nodeId, long cursor, int pageSize, Map<String, Object> ext) {
        Map<String, Object> data = new HashMap<>();
        if (ext != null) {
            data.putAll(ext);
        }
        data.put("nodeId", nodeId);
        data.put("cursor", cursor);
        data.put("pageSize", pageSize);
        JSONObject[] reply = new JSONObject[1];
        String error = call("init_node_info_api_key", data, reply);
        return error != null ? Result.<InitNodeData>fail(error, "initNode failed") : Result.success(new InitNodeData(reply[0]));
    }

    public Result<SessionListData> querySessionList(long startTime, int pageSize, int fetchType, String nextFrom) {
        Map<String, Object> data = new HashMap<>();
        data.put("startTime", startTime);
        data.put("pageSize", pageSize);
        data.put("fetchType", fetchType);
        data.put("nextFrom", nextFrom);
        JSONObject[] reply = new JSONObject[1];
        String error = call("query_session_list_api_key", data, reply);
        return error != null ? Result.<SessionListData>fail(error, "querySessionList failed") : Result.success(new SessionListData(reply[0]));
    }

    private Result<QueryNodeListData> nodeList(Map<String, Object> data) {
        JSONObject[] reply = new JSONObject[1];
        String error = call("query_node_list_api_key", data, reply);
        return error != null ? Result.<QueryNodeListData>fail(error, "queryNodeList failed") : Result.success(new QueryNodeListData(reply[0]));
    }

    /** Sends the API and waits for its reply data; hands back null on success, else the error code. */
    private static String call(String key, Map<String, Object> data, final JSONObject[] reply) {
        final AsyncToSyncLock lock = new AsyncToSyncLock();
        final String[] error = {"-1"};
        boolean sent = RemoteApi.request(key, data, new RemoteApi.Callback() {
            @Override
            public void onResult(boolean success, String retCode, JSONObject result) {
                reply[0] = result;
                error[0] = success ? null : String.valueOf(retCode);
                lock.tryNotify();
            }
        });
        if (!sent) {
            return "-1";
        }
        if (!lock.tryWait(TIMEOUT_MILLIS)) {
            return "-2";
        }
        if (error[0] == null && reply[0] == null) {
            reply[0] = new JSONObject();
        }
        return error[0];
    }
}
