/*
 * Provides one shared instance, created on first use through the holder-class idiom; the returned
 * object comes from the inherited `getLazy` call.
 */
package com.taobao.message.msgboxtree.local.db.dao;

import com.taobao.message.kit.core.BaseContainer;

public class TreeDaoBus extends BaseContainer {

    private static class SingletonHolder {
        private static TreeDaoBus instance = new TreeDaoBus();
    }

    public static TreeDaoBus getInstance() {
        return (TreeDaoBus) SingletonHolder.instance.getLazy();
    }
}
