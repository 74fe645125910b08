/*
 * Serializable result model for the widget entries produced by WidgetsParser. Each WidgetsItem
 * carries display strings plus an untyped data payload. getCampaignsList picks the first campaign
 * entry out of the list.
 */
package com.sc.lazada.component.widgets;

import java.io.Serializable;
import java.util.List;

public class WidgetsResponse implements Serializable {

    private List<WidgetsItem> widgetsContents;

    public List<WidgetsItem> getWidgetsContents() {
        return widgetsContents;
    }

    public void setWidgetsContents(List<WidgetsItem> widgetsContents) {
        this.widgetsContents = widgetsContents;
    }

    public static class WidgetsItem implements Serializable {

        public static final String TYPE_CAMPAIGN = "campaign";

        /**
         * As filled by WidgetsParser, this is a List of CampaignItem, or null, for campaign
         * entries and stays null for other types, so callers cast it after checking isCampaign.
         */
        private Object data;

        private String widgetsType;

        private String widgetsTitle;

        private String reDirectUrl;

        private String reDirectTitle;

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public String getWidgetsType() {
            return widgetsType;
        }

        public void setWidgetsType(String widgetsType) {
            this.widgetsType = widgetsType;
        }

        public String getWidgetsTitle() {
            return widgetsTitle;
        }

        public void setWidgetsTitle(String widgetsTitle) {
            this.widgetsTitle = widgetsTitle;
        }

        public String getReDirectUrl() {
            return reDirectUrl;
        }

        public void setReDirectUrl(String reDirectUrl) {
            this.reDirectUrl = reDirectUrl;
        }

        public String getReDirectTitle() {
            return reDirectTitle;
        }

        public void setReDirectTitle(String reDirectTitle) {
            this.reDirectTitle = reDirectTitle;
        }

        /**
         * Comparing from the constant side makes a null widgetsType give false instead of
         * throwing; matching is case-sensitive.
         */
        public boolean isCampaign() {
            return TYPE_CAMPAIGN.equals(widgetsType);
        }
    }

    /**
     * Returns the whole first campaign WidgetsItem in list order, whose data holds the campaigns,
     * or null when the list is null, empty or has no campaign entry.
     */
    public WidgetsItem getCampaignsList() {
        if (widgetsContents == null || widgetsContents.size() == 0) {
            return null;
        }

        for (WidgetsItem widgetsItem: widgetsContents) {
            if (widgetsItem.isCampaign()) {
                return widgetsItem;
            }
        }
        return null;
    }
}
