/*
 * Keeps an ordered list of ContentNode objects together with a map from node code to node, and
 * mirrors that list into a list of MessageWrapper through a binder that converts each node. Add
 * calls work on a copy of the list. They insert or replace nodes by code under the chosen replace
 * flag, sort when needed, and then write the result back into the observable list index by index.
 * The list and the map are meant to stay in step: nodes added through addData and updateData are
 * also put into the map, and removals drop the map entry. The sort direction must be chosen with
 * reverse() while the list is still empty.
 */
package com.taobao.message.platform.dataprovider;

import android.databinding.ObservableList;
import android.os.SystemClock;
import android.text.TextUtils;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.MessageWrapper;
import com.taobao.message.common.inter.service.type.FetchType;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.orm_common.model.ChatMessageBody;
import com.taobao.message.platform.convert.MessageWrapperConverter;
import com.taobao.message.platform.util.SessionTagsUtil;
import com.taobao.message.ripple.datasource.dataobject.Message;
import com.taobao.message.ripple.datasource.dataobject.Session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * For default compare, there are the rules:
 * larger sortKey win
 * if sortKey equal then template_type = 2 look as larger
 */
public class DataManager {
    /**
     * Decide what addData does with a node whose code is already in the map. REMOVE_AND_ADD
     * removes the old node and appends the new one, except that it updates in place when the list
     * has one node or the match is the first node. DISCARD ignores the new node. UPDATE replaces
     * the old node at its position, and any other value behaves the same way.
     */
    public static final int REPLACE_FLAG_REMOVE_AND_ADD = 0;
    public static final int REPLACE_FLAG_DISCARD = 1;
    public static final int REPLACE_FLAG_UPDATE = 2;

    public static final int APPEND_NEW_MODE_STRICE = 0;
    public static final int APPEND_NEW_MODE_ENDIAN = 1;

    private static final String TAG = "DataManager";
    /**
     * Source list of nodes. Every change to it reaches the binder registered in the constructor.
     */
    private ObservableArrayListEx<ContentNode> mDataList;
    /**
     * Converted copy of mDataList that the binder keeps up to date. It is exposed through
     * getDataList.
     */
    private ObservableArrayListEx<MessageWrapper> messageWrappersList;
    /**
     * Lookup from node code to node. It drives duplicate detection in addData and the lookups in
     * updateData and removeData.
     */
    private Map<Code, ContentNode> mCode2NodeMap;
    private int mReplaceFlag;
    /**
     * When true, larger sort keys come first, so the newest data sits at index 0.
     */
    private boolean mReverseFlag;
    private int mAppendNewDataMode;
    private String mIdentifier;
    private ObserverListUIThreadTransformBinder observerListUIThreadTransformBinder;

    /**
     * init() must run first because the binder is built over both lists. The conversion reads
     * mIdentifier when each node is converted, not when the binder is created.
     */
    public DataManager(String identifier, int appendNewDataMode) {
        init();
        mIdentifier = identifier;
        observerListUIThreadTransformBinder = new ObserverListUIThreadTransformBinder<ContentNode, MessageWrapper>(mDataList, messageWrappersList, appendNewDataMode) {
            @Override
            protected MessageWrapper convert(ContentNode contentNode) {
                return MessageWrapperConverter.convert(contentNode, CallContext.obtain(DataManager.this.mIdentifier));
            }
        };
        // Without this registration, changes to mDataList would never be converted into
        // messageWrappersList.
        mDataList.addOnListChangedCallback(observerListUIThreadTransformBinder);
    }

    public void notifyDataSetChanged(RefreshToAdapter adapter) {
        observerListUIThreadTransformBinder.notifyDataSetChanged(adapter);
    }


    private void init() {
        mDataList = new ObservableArrayListEx<>();
        mCode2NodeMap = new HashMap<>(16);
        messageWrappersList = new ObservableArrayListEx<MessageWrapper>();
    }

    public void replaceFlag(int flag) {
        mReplaceFlag = flag;
    }

    /**
     * Throws while nodes are present, because their existing order would not match the new
     * direction.
     */
    public void reverse(boolean reverse) {
        if (!mDataList.isEmpty()) {
            throw new RuntimeException("Stub!");
        }
        mReverseFlag = reverse;
    }

    public void setAppendNewMode(int appendNewMode) {
        mAppendNewDataMode = appendNewMode;
    }

    /**
     * Returns false without changes for a null or empty list. Otherwise it returns true if at
     * least one node was appended or replaced.
     */
    public boolean addData(List<ContentNode> resultList, FetchType fetchType) {
        if (resultList == null || resultList.size() == 0) {
            return false;
        }

        SystemClock.elapsedRealtime();
        List<ContentNode> dataList = new ArrayList<>();
        dataList.addAll(mDataList);
        // Must run before the new nodes are added, because it compares them against the existing
        // list. With more than one new node in forward order, none of them already present, it
        // also sorts resultList in place, so the caller's list is reordered.
        boolean resort = shouldSortDataList(resultList, dataList);
        boolean dataChanged = false;
        for (ContentNode node : resultList) {
            boolean ret = addData(node, fetchType, dataList);
            if (dataChanged || ret) {
                dataChanged = true;
            }
        }

        //sort data
        if (resort) {
            sortData(dataList);
        }

        //sync data to mDataList
        int index = 0;
        for (ContentNode contentNode : dataList) {
            int size = mDataList.size();
            if (index >= size) {
                mDataList.add(contentNode);
            } else {
                mDataList.set(index, contentNode);
            }
            index++;
        }
        int currentSize;
        if (index < (currentSize = mDataList.size())) {
            mDataList.removeRange(index, currentSize);
        }

        return dataChanged;
    }

    /**
     * Sorts the given list in place with the comparator below.
     */
    public void sortData(List<ContentNode> dataList) {
        final boolean reverse = mReverseFlag;
        // Forward mode sorts ascending by sortKey and reverse mode sorts descending. Equal keys
        // are ordered by the rules below, and return 0 when no rule separates them.
        Collections.sort(dataList, new Comparator<ContentNode>() {
            @Override
            public int compare(ContentNode node, ContentNode t1) {

                long nodeKeyt = node.getSortKey();
                long nodekey2 = t1.getSortKey();
                // The template-type rule is checked only for equal keys where both entities are
                // Message.
                if (nodeKeyt == nodekey2) {
                    //如果都是message
                    if (node.getEntityData() instanceof Message &&
                            t1.getEntityData() instanceof Message) {
                        Message message = (Message) node.getEntityData();
                        Message message1 = (Message) t1.getEntityData();
                        int ty1 = -1;
                        int ty2 = -1;
                        if (message != null && message.getBody() != null) {
                            if (message.getBody() instanceof ChatMessageBody) {
                                ty1 = ((ChatMessageBody) message.getBody()).getTemplateType();

                            }
                        }
                        if (message1 != null && message1.getBody() != null) {
                            if (message1.getBody() instanceof ChatMessageBody) {
                                ty2 = ((ChatMessageBody) message1.getBody()).getTemplateType();
                            }
                        }
                        // Applies only when both keys are equal and both bodies are
                        // ChatMessageBody with a positive template type. Type 2 then ranks as
                        // larger; if both are 2, the remaining rules decide.
                        if (ty1 > 0 && ty2 > 0) {
                            // For keys of 5 and 5 with types 2 and 1, this returns 1, so the
                            // type-2 node is placed after the other in either direction. When both
                            // types are 2, the next check returns -1.
                            if (ty1 == 2 && ty2 != 2) {
                                return 1;
                            }
                            if (ty2 == 2) {
                                return -1;
                            }
                        }
                    }
                }

                // In reverse mode, sticky sessions come before non-sticky ones whatever their keys
                // are. Two sticky sessions, like any other pair, fall back to descending key
                // order.
                if (reverse) {
                    //如果都是session
                    if (node.getEntityData() instanceof Session &&
                            t1.getEntityData() instanceof Session) {
                        Session session1 = (Session) node.getEntityData();
                        Session session2 = (Session) t1.getEntityData();
                        boolean isSticky1 = SessionTagsUtil.isStickyAccount(session1);
                        boolean isSticky2 = SessionTagsUtil.isStickyAccount(session2);
                        if (isSticky1 && isSticky2) {
                            return compareKeys(t1.getSortKey(), node.getSortKey());
                        } else if (isSticky1) {
                            return -1;
                        } else if (isSticky2) {
                            return 1;
                        }
                    }

                    return compareKeys(t1.getSortKey(), node.getSortKey());
                }
                return compareKeys(node.getSortKey(), t1.getSortKey());
            }
        });
    }


    /**
     * Unlike the batch addData, this always re-sorts the whole copy before writing it back.
     */
    public boolean addData(ContentNode node, FetchType fetchType) {
        List<ContentNode> dataList = new ArrayList<>();
        dataList.addAll(mDataList);
        boolean changed = addData(node, fetchType, dataList);

        //sort
        //use dataList to replace mDataList
        final boolean reverse = mReverseFlag;
        // Unlike sortData, this comparator ignores template type. Equal keys with the same sticky
        // state return 0, so the stable Collections.sort keeps their current order.
        Collections.sort(dataList, new Comparator<ContentNode>() {
            @Override
            public int compare(ContentNode nodeAndDataHolder, ContentNode t1) {
                if (reverse && nodeAndDataHolder.getEntityData() instanceof Session
                        && t1.getEntityData() instanceof Session) {
                    boolean isSticky1 = SessionTagsUtil.isStickyAccount((Session) nodeAndDataHolder.getEntityData());
                    boolean isSticky2 = SessionTagsUtil.isStickyAccount((Session) t1.getEntityData());
                    if (isSticky1 != isSticky2) {
                        return isSticky1 ? -1 : 1;
                    }
                }
                if (t1.getSortKey() == nodeAndDataHolder.getSortKey()) {
                    return 0;
                }

                if (reverse) {
                    // Equal keys have already returned 0, so the <= here only decides descending
                    // order.
                    return t1.getSortKey() <= nodeAndDataHolder.getSortKey() ? -1 : 1;
                }
                return nodeAndDataHolder.getSortKey() <= t1.getSortKey() ? -1 : 1;
            }
        });

        // Same write-back as the batch addData, so the binder sees set, add and removeRange
        // events.
        int index = 0;
        for (ContentNode contentNode : dataList) {
            int size = mDataList.size();
            if (index >= size) {
                mDataList.add(contentNode);
            } else {
                mDataList.set(index, contentNode);
            }
            index++;
        }

        int currentSize;
        if (index < (currentSize = mDataList.size())) {
            mDataList.removeRange(index, currentSize);
        }

        return changed;
    }

    /**
     * Only changes the working copy and the map. The caller must write dataList back into
     * mDataList.
     */
    private boolean addData(ContentNode node, FetchType fetchType, List<ContentNode> dataList) {
        if (node == null) {
            return false;
        }

        if (mCode2NodeMap.containsKey(node.getNodeCode())) {
            switch (mReplaceFlag) {
                case REPLACE_FLAG_REMOVE_AND_ADD:
                    //one
                    if (dataList.size() == 1) {
                        return updateData(node, dataList);
                    }
                    if (node.getNodeCode().equals(dataList.get(0).getNodeCode())) {
                        return updateData(node, dataList);
                    } else {
                        // For example, with [A, B, C] and a new B, the old B is removed and
                        // execution falls through to append, giving [A, C, B'] with the map
                        // pointing to B'.
                        removeData(node.getNodeCode(), dataList);
                    }
                    break;
                case REPLACE_FLAG_DISCARD:
                    return false;
                case REPLACE_FLAG_UPDATE:
                default:
                    return updateData(node, dataList);
            }
        }
        putIndexMap(node);
        dataList.add(node);
        return true;
    }

    /**
     * Indexes out of range are ignored. The removal goes straight to mDataList, so the binder is
     * notified at once.
     */
    public void removeData(int index) {
        if (index < 0 || index >= mDataList.size()) {
            return;
        }
        ContentNode node = mDataList.remove(index);
        if (node != null) {
            mCode2NodeMap.remove(node.getNodeCode());
        }
    }

    /**
     * Returns the list index that was removed, or -1 when the code is unknown. The map entry is
     * dropped even when the node is not found in the list.
     */
    private int removeData(Code code, List<ContentNode> dataList) {
        if (!mCode2NodeMap.containsKey(code)) {
            return -1;
        }
        ContentNode node = mCode2NodeMap.remove(code);
        int index = dataList.indexOf(node);
        if (index >= 0 && index < dataList.size()) {
            dataList.remove(index);
        }
        return index;
    }

    /**
     * Removes each code straight from mDataList, without re-sorting. A null list throws
     * NullPointerException at the loop.
     */
    public boolean removeData(List<Code> removeNodeList) {
        int index;
        boolean deleted = false;
        for (Code code : removeNodeList) {
            index = removeData(code, mDataList);
            if (deleted || index >= 0) {
                deleted = true;
            }
        }
        return deleted;
    }

    /**
     * Finds the stored node through the map and replaces it at the same index, so its position is
     * kept even if its sort key changed.
     */
    private boolean updateData(ContentNode dataWrapper, List<ContentNode> dataList) {
        if (!mCode2NodeMap.containsKey(dataWrapper.getNodeCode())) {
            return false;
        }
        ContentNode node = mCode2NodeMap.get(dataWrapper.getNodeCode());
        int index = dataList.indexOf(node);
        if (-1 == index) {
            return false;
        }
        dataList.set(index, dataWrapper);
        putIndexMap(dataWrapper);
        return true;
    }

    /**
     * Writes into mDataList directly and skips codes that are not in the map. The list is not
     * re-sorted.
     */
    public boolean updateData(List<ContentNode> resultList) {
        if (resultList == null || resultList.size() == 0) {
            return false;
        }

        boolean dataChanged = false;
        for (ContentNode node : resultList) {
            boolean ret = updateData(node, mDataList);
            if (dataChanged || ret) {
                dataChanged = true;
            }
        }
        return dataChanged;
    }

    public boolean isEmpty() {
        if (mDataList != null) {
            return mDataList.isEmpty();
        }
        return true;
    }

    /**
     * Always returns true. Both the list and the map are emptied, and the binder receives the
     * clear.
     */
    public boolean clearData() {
        if (mDataList != null) {
            mDataList.clear();
        }

        if (mCode2NodeMap != null) {
            mCode2NodeMap.clear();
        }
        return true;
    }

    public ContentNode getOldData() {
        return getOldData(null);
    }

    /**
     * Old data means the smallest keys. That is the last element in reverse mode and the first
     * element otherwise.
     */
    public ContentNode getOldData(NodeChecker checker) {
        if (mReverseFlag) {
            return getLastData(checker);
        }
        return getTopData(checker);
    }

    public ContentNode getNewData() {
        return getNewData(null);
    }

    /**
     * For example, in forward mode with keys [10, 20, 30], this scans from 30 downward and returns
     * the first node the checker accepts.
     */
    public ContentNode getNewData(NodeChecker checker) {

        if (mReverseFlag) {
            return getTopData(checker);
        }
        return getLastData(checker);
    }

    private ContentNode getTopData(NodeChecker checker) {
        ContentNode node;
        for (int i = 0; i < mDataList.size(); i++) {
            node = mDataList.get(i);
            // A null checker accepts the first node visited. If no node matches, null is returned.
            if (checker == null || checker.check(node)) {
                return node;
            }
        }
        return null;
    }

    private ContentNode getLastData(NodeChecker checker) {
        ContentNode node;
        for (int i = mDataList.size() - 1; i >= 0; i--) {
            node = mDataList.get(i);
            if (checker == null || checker.check(node)) {
                return node;
            }
        }
        return null;
    }

    public int getDataCount() {
        return mDataList.size();
    }

    /**
     * Returns the converted wrapper list, not the node list.
     */
    public ObservableList<MessageWrapper> getDataList() {
        return messageWrappersList;
    }

    //inner use
    ObservableList<ContentNode> getNodeList() {
        return mDataList;
    }

    public ContentNode getData(Code code) {
        return mCode2NodeMap.get(code);
    }

    /**
     * Returns -1, 0 or 1 by direct comparison, so large long keys never overflow the way an int
     * cast of a subtraction could.
     */
    private static int compareKeys(long key1, long key2) {
        return key1 < key2 ? -1 : (key1 == key2 ? 0 : 1);
    }

    private void putIndexMap(ContentNode node) {
        if (node == null) {
            return;
        }
        mCode2NodeMap.put(node.getNodeCode(), node);
    }

    /**
     * Returns true in these cases: the existing list is empty, the new list is empty, any new code
     * is already present, or several nodes arrive in reverse mode. The remaining cases are decided
     * by comparing sort keys at the boundary.
     */
    private boolean shouldSortDataList(List<ContentNode> resultList, List<ContentNode> dataList) {
        //原始数据为空
        if (dataList == null || dataList.isEmpty()) {
            return true;
        }

        //新的数据为空
        if (resultList == null || resultList.isEmpty()) {
            return true;
        }

        for (ContentNode resultItem : resultList) {
            if (resultItem != null && mCode2NodeMap.containsKey(resultItem.getNodeCode())) {
                return true;
            }
        }

        if (resultList.size() > 1) {

            //反转都排序
            if (mReverseFlag) {
                return true;
            }
            //正向的话判断一下
            Collections.sort(resultList, new Comparator<ContentNode>() {
                @Override
                public int compare(ContentNode nodeAndDataHolder, ContentNode t1) {
                    if (mReverseFlag) {
                        return compareKeys(t1.getSortKey(), nodeAndDataHolder.getSortKey());
                    }
                    return compareKeys(nodeAndDataHolder.getSortKey(), t1.getSortKey());
                }
            });
            ContentNode first = resultList.get(0);
            ContentNode last = dataList.get(dataList.size() - 1);
            // For example, with an existing last key of 100, new keys [150, 120] become [120,
            // 150]. Since 120 >= 100, the nodes are appended in order without a full sort. New
            // keys [90, 150] start below 100, so the list is re-sorted.
            if (first.getSortKey() < last.getSortKey()) {
                return true;
            }
            return false;
        }

        ContentNode resultNode = resultList.get(0);
        ContentNode dataListNode;
        if (mReverseFlag) {
            dataListNode = dataList.get(0);
        } else {
            dataListNode = dataList.get(dataList.size() - 1);
        }
        long key1 = resultNode.getSortKey();
        long key2 = dataListNode.getSortKey();

        //反转时不能只用时间排，还有判断sessionId
        if (mReverseFlag) {
            if (resultNode.getEntityData() instanceof Session &&
                    dataListNode.getEntityData() instanceof Session) {
                Session session1 = (Session) resultNode.getEntityData();
                Session session2 = (Session) dataListNode.getEntityData();
                return !TextUtils.equals(session1.getEntityId(), session2.getEntityId());
            }
        } else {
            // In forward mode, a single node whose key is at least the last key, such as 150 after
            // 100, can simply be appended.
            if (key1 >= key2) {
                return false;
            }
            return true;
        }

        return true;
    }


}
