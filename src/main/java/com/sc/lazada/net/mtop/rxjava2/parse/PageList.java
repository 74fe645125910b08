/*
 * Plain holder for one page of a paged result: the items, the page position and size, and whether
 * more pages follow. Defaults are page 1, size 20, zero total pages and hasNext true. The list
 * stays null until it is set or the first item is added.
 */
package com.sc.lazada.net.mtop.rxjava2.parse;

import java.util.ArrayList;
import java.util.List;

public class PageList<T> {

    private int pageIndex = 1;
    private int totalPage = 0;
    private int pageSize = 20;
    private List<T> list;
    /**
     * Not derived from pageIndex or totalPage; callers must set it to keep it consistent with
     * them.
     */
    private boolean hasNext = true;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void addItem(T t) {
        // Null items are skipped, so the list never receives a null through this method.
        if (t == null)
            return;

        // Created lazily, so getList still returns null for a page to which nothing was added.
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(t);
    }
}
