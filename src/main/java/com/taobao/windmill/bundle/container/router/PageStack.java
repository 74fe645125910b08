/*
 * Keeps the navigation history as a list used as a stack, with the top at the end. Entries are
 * plain pages, proxy placeholders, or tab entries that hold a list of tab routes. StackNavigator
 * pushes and pops entries in step with its fragments, whose tags are the entry indexes. toString
 * renders the whole stack as a JSON array.
 */
package com.taobao.windmill.bundle.container.router;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面栈的管理类
 */
public class PageStack {
    /**
     * Index 0 is the root page and the last element is the top; peek, pop and replaceTop all work
     * on the end.
     */
    private ArrayList<PageEntry> pages = new ArrayList<>();

    public void addPage(String pagePath, BaseNavigator callback) {
        PageEntry entry = new PageEntry();
        entry.pagePath = pagePath;
        entry.callback = callback;
        pages.add(entry);
    }


    /**
     * 添加代理条目，如果当前堆的顶部是代理，则替换
     */
    public void addProxy(String pagePath) {
        // Consecutive proxies collapse: if the top is already a proxy it is reused, and an empty
        // path leaves its old path in place. The stack must not be empty, since peek returns null
        // then.
        if (peek().isProxy) {
            if(!TextUtils.isEmpty(pagePath)){
                peek().pagePath = pagePath;
            }
        } else {
            PageEntry entry = new PageEntry();
            entry.pagePath = pagePath;
            entry.callback = null;
            entry.isProxy = true;
            pages.add(entry);
        }
    }

    public void addTabEntry(String pagePath, ArrayList<PageRoute> tabPages, BaseNavigator callback) {
        TabEntry entry = new TabEntry();
        entry.tabPages = tabPages;
        entry.callback = callback;
        entry.pagePath = pagePath;
        pages.add(entry);
    }

    /**
     * 将不是tab的页面，添加到tab
     */
    public void replaceTopWithTabs(ArrayList<PageRoute> tabs, BaseNavigator callback) {
        // The popped entry's path carries over to the new tab entry, so the stack depth is
        // unchanged.
        PageEntry pageEntry = pop();
        addTabEntry(pageEntry.pagePath, tabs, callback);
    }

    /**
     * 将顶部的替换一下
     */
    public void replaceTop(String pagePath, BaseNavigator callback) {
        pop();
        addPage(pagePath, callback);
    }


    public int size() {
        return pages.size();
    }

    public PageEntry peek() {
        if (pages.isEmpty())
            return null;
        else
            return pages.get(pages.size() - 1);
    }

    public PageEntry peekPrevious() {
        if (pages.size() > 1) {
            return pages.get(pages.size() - 2);
        } else {
            return null;
        }
    }

    public int indexOf(PageEntry pageEntry) {
        return pages.indexOf(pageEntry);
    }

    /**
     * Removes the last element; on an empty stack remove(-1) throws IndexOutOfBoundsException.
     */
    public PageEntry pop() {
        return pages.remove(pages.size() - 1);
    }


    /**
     * 将路由置为首页
     */
    public PageEntry resetToRoot() {
        // Keeps only the bottom entry: for [a, b, c] it takes a, clears b and c, re-adds a and
        // returns it.
        PageEntry rootEntry = pages.remove(0);
        clear();
        pages.add(rootEntry);
        return rootEntry;
    }

    public void clear() {
        pages.clear();
    }

    public String getPagePath(int index) {
        PageEntry entry = getEntry(index);
        if (entry == null)
            return null;
        else return entry.pagePath;
    }

    public PageEntry getEntry(int index) {
        return pages.get(index);
    }

    /**
     * Returns the backing list itself, so changes made through it alter the stack.
     */
    public List<PageEntry> getEntries() {
        return pages;
    }


    /**
     * isProxy marks an entry with no fragment of its own; callback is null for proxies.
     */
    public static class PageEntry {
        boolean isProxy = false;
        String pagePath;
        BaseNavigator callback;
    }

    public class TabEntry extends PageEntry {
        ArrayList<PageRoute> tabPages;
    }

    @Override
    public String toString() {
        JSONArray jsonArray = new JSONArray();
        for (PageEntry entry : pages) {
            // Tab entries become a nested array of tab page names and other entries their path,
            // e.g. ["a",["t1","t2"]].
            if (entry instanceof TabEntry) {
                JSONArray array = new JSONArray();
                for (PageRoute route : ((TabEntry) entry).tabPages) {
                    array.add(route.getPageName());
                }
                jsonArray.add(array);
            } else {
                jsonArray.add(entry.pagePath);
            }
        }
        return jsonArray.toJSONString();
    }
}
