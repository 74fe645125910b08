/*
 * Reconciles an old widget node tree with a new one so that existing views are reused.
 * diffChildren walks both trees together and matches children by node id. Old children whose id is
 * gone have their views detached from the parent view group. Matching new children take over the
 * old child's weak view reference and become the view's NODE_TAG while the view is alive, and
 * matched pairs are compared recursively.
 */
package com.taobao.android.dinamicx.diff;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.dinamicx.widget.DXWidgetNode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 比较两个widgetNode树，把老的树中与新节点id相同的节点的view指向新的节点
 */
public class WidgetNodeDiffer {


    /**
     * 比较pNode的孩子节点
     * @param pNodeT pNode节点的新节点
     * @param pNodeS pNode节点的老节点
     */
    public static void diffChildren(DXWidgetNode pNodeT, DXWidgetNode pNodeS) {

        if (pNodeT == pNodeS) {
            return;
        }

        if (pNodeS == null) {
            return;
        }

        if (pNodeT == null) {
            //新节点不存在，老节点的view要被删除
            removeFromParent(pNodeS.getViewRef());
            return;
        }

        int cSC = pNodeS.getChildCount();
        int cTC = pNodeT.getChildCount();
        if (cSC == 0 && cTC == 0) {
            //都是没有孩子节点的本地节点
            return;
        }
        // Nothing is reused or removed here, so the new node's children keep whatever views they
        // already reference.
        if (cSC == 0 && cTC > 0) {
            //新的节点是有孩子的节点，老的是没有孩子的节点
            return;
        }

        if (cSC > 0 && cTC == 0) {
            //老的节点有孩子节点，新的节点没有孩子节点
            removeAllChildren(pNodeS.getViewRef());
            return;
        }

        // Maps each new child's id to its position; if two new children share an id, the later
        // index wins.
        Map<Integer, Integer> mapSNodeT = new HashMap<>(cTC);
        for (int i = 0; i < pNodeT.getChildCount(); i++) {
            mapSNodeT.put(pNodeT.getChildAt(i).getNodeId(), i);
        }

        // imgT[i] holds the old index matched to new child i, or -1 when child i has no old
        // counterpart. For example, old ids [A,B,C] and new ids [C,A,D] remove B and give imgT =
        // [2,0,-1].
        List<Integer> imgT = new ArrayList<>(cTC);
        for (int i = 0; i < cTC; i++) {
            imgT.add(-1);
        }

        for (int i = 0, len = pNodeS.getChildCount(); i < len; i++) {
            DXWidgetNode node = pNodeS.getChildAt(i);
            int nodeID = node.getNodeId();
            if (!mapSNodeT.containsKey(nodeID)) {
                //这个节点被删除了
                removeFromParent(node.getViewRef());
                continue;
            }
            imgT.set(mapSNodeT.get(nodeID), i);
        }

        for (int i = 0, len = pNodeT.getChildCount(); i < len; i++) {
            int index = imgT.get(i);
            DXWidgetNode nodeT = pNodeT.getChildAt(i);
            if (index == -1) {
                continue;
            }
            DXWidgetNode nodeS = pNodeS.getChildAt(index);
            // The new node now shares the old node's weak reference, so it points at the view that
            // already exists.
            nodeT.setViewRef(nodeS.getViewRef());
            View view = null;
            if (nodeT.getViewRef() != null) {
                if (nodeT.getViewRef().get() != null) {
                    view = nodeT.getViewRef().get();
                }
            }
            if (view != null) {
                // Re-tagging makes lookups from the view return the new node instead of the stale
                // old one.
                view.setTag(DXWidgetNode.NODE_TAG, nodeT);
            }
            // Recursion is skipped only when both sides are leaves, a case the top of the method
            // would return on anyway.
            if (nodeT.getChildCount() > 0 || nodeS.getChildCount() > 0) {
                diffChildren(nodeT, nodeS);
            }
        }
    }

    private static void removeFromParent(WeakReference<View> viewRef) {
        if (viewRef == null) {
            return;
        }
        View view = viewRef.get();
        if (view == null) {
            return;
        }
        if (view.getParent() != null) {
            ((ViewGroup)view.getParent()).removeView(view);
        }

    }

    private static void removeAllChildren(WeakReference<View> viewRef) {
        if (viewRef == null) {
            return;
        }
        View view = viewRef.get();
        if (view == null) {
            return;
        }
        if (view instanceof ViewGroup) {
            ((ViewGroup)view).removeAllViews();
        }
    }
}
