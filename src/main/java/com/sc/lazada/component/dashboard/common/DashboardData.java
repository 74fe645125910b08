/*
 * Mutable holder for one dashboard card, filled through setters and read through getters without
 * checks or copies, so the items list is kept as the caller passed it. Any field left unset reads
 * as null, including the redirect.
 */
package com.sc.lazada.component.dashboard.common;

import com.sc.lazada.component.dashboard2.sub.DataSection;

import java.util.List;

/**
 * The common dashboard card: title, date, the metric items and the "more" link.
 */
public class DashboardData {
    private String title;
    private String date;
    /**
     * Each element is a DataSection.DataItem from the dashboard2 package, so this card shares its
     * item type with that section.
     */
    private List<DataSection.DataItem> items;
    private DashboardRedirect redirect;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<DataSection.DataItem> getItems() {
        return items;
    }

    public void setItems(List<DataSection.DataItem> items) {
        this.items = items;
    }

    public DashboardRedirect getRedirect() {
        return redirect;
    }

    public void setRedirect(DashboardRedirect redirect) {
        this.redirect = redirect;
    }

    /**
     * Label and target of the card's link; both fields stay null until set.
     */
    public static class DashboardRedirect {
        private String text;
        private String url;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
