/*
 * Plain mutable bean for one campaign entry, filled through its setters and read back through its
 * getters, with no checks or derived values. Until set, the strings stay null and the three long
 * values stay 0.
 */
package com.sc.lazada.component.campaigns;

/**
 * One campaign of the workbench campaign strip: picture, link, title and its countdown and
 * start/end times (countdown end in epoch seconds).
 */
public class CampaignItem {
    private String imgUrl;
    private String reDirectUrl;
    private String title;
    /**
     * Only stored and returned here; nothing in this class compares it with startTime or endTime.
     */
    private long countDown;
    private long startTime;
    private long endTime;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getReDirectUrl() {
        return reDirectUrl;
    }

    public void setReDirectUrl(String reDirectUrl) {
        this.reDirectUrl = reDirectUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCountDown() {
        return countDown;
    }

    public void setCountDown(long countDown) {
        this.countDown = countDown;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
