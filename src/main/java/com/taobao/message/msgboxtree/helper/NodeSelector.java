/*
 * Builds fluent node queries over a tree. `create` binds a tree and call context into a `Source`,
 * which seeds a `SelectLine` with a starting node list, either the single node for a code or the
 * link nodes for a type and data id. Each selector applied to the line takes the current list and
 * replaces it with its own output, so selectors chain in call order. `result` returns whatever
 * list the last selector produced.
 */
package com.taobao.message.msgboxtree.helper;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.tree.Node;
import com.taobao.message.msgboxtree.tree.Tree;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NodeSelector {

    public static Source create(Tree tree, CallContext context) {
        return new Source(tree,context);
    }

    public static class Source {
        private Tree tree;
        private CallContext callContext;
        Source(Tree tree,CallContext context) {
            this.tree = tree;
            this.callContext = context;
        }

        /**
         * Starts the chain from exactly one node, looked up by its code in the bound tree.
         */
        public SelectLine from(Code nodeCode) {
            List<Node> list = new ArrayList<>();
            list.add(tree.getNode(nodeCode));
            return new SelectLine(tree,list,callContext);
        }

        /**
         * Starts the chain from every link node the tree reports for this type and data id.
         */
        public SelectLine find(int type, Code dataId){
            return new SelectLine(tree, tree.listLinkNode(type, dataId),callContext);
        }



    }

    public static class SelectLine {
        private List<Node> list;
        private Tree tree;
        private CallContext callContext;
        /**
         * Cache is per line, so each selector class is instantiated at most once per chain and
         * reused if it appears again.
         */
        private Map<Class,Selector> instanceCache = new ConcurrentHashMap<>();
        SelectLine(Tree tree, List<Node> list,CallContext context) {
            this.tree = tree;
            this.list = list;
            this.callContext = context;
        }

        public SelectLine select(Class<? extends Selector> selector) {
            selectBatch(selector);
            return this;
        }

        public SelectLine selectBatch(Class<? extends Selector>... selectors) {
            // A null varargs array applies no selector and leaves the list as it was.
            if (selectors != null) {
                for (Class<? extends Selector> selector:selectors) {
                    Selector selectorInstance = null;
                    if (instanceCache.containsKey(selector)) {
                        selectorInstance = instanceCache.get(selector);
                    } else {
                        try {
                            // Reflection needs an accessible no-argument constructor; if creation
                            // fails, the trace is printed and that selector is skipped, leaving
                            // the list unchanged.
                            selectorInstance = selector.newInstance();
                            instanceCache.put(selector, selectorInstance);
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                    if(selectorInstance != null) {
                        // Each selector receives the previous selector's output. For example,
                        // `selectBatch(LinkNodeSelector.class, RootPathSelector.class)` first
                        // expands the nodes to their link nodes, then replaces those with their
                        // root paths.
                        this.list = selectorInstance.select(tree,list,callContext);
                    }
                }
            }
            return this;
        }

        public List<Node> result() {
            return list;
        }
    }

}
