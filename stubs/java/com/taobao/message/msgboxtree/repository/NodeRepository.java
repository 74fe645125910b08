/*
 * Stand-in for the message SDK's NodeRepository (no registry serves it): the message-box tree
 * nodes of one identity: the tree's structure, a node's content page by page, link paths, node
 * and session-list initialisation.
 */
package com.taobao.message.msgboxtree.repository;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.type.FetchType;

import java.util.List;

public interface NodeRepository {
    String refresh(CallContext callContext, boolean force);

    QueryStructResult listNode(String version, List<Code> codes, boolean remote, CallContext callContext);

    QueryStructResult listNode(String version, CallContext callContext);

    QueryPageResult listNodeContent(String version, Code code, long sortKey, FetchType fetchType, int bacthCount, int fetchType2, CallContext callContext);

    QueryPageResult listNodeContent(String version, Code code, long sortKey, FetchType fetchType, int bacthCount, CallContext callContext);

    QueryPageResult listLinkPathNode(String version, int linkFrom, Code code, CallContext callContext);

    InitResult initNode(String version, Code code, int bacthCount, long sortKey, CallContext callContext, String monitorPoint);

    InitSessionResult initSessionList(long startTime, int batch, int fetchType, String nextFrom);
}
