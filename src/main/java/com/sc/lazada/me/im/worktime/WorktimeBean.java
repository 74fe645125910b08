/*
 * Holds working hours for a sellerId: a weekday section and a weekend section, each with an on/off
 * flag and start and end time strings. By default both sections are off with 00:00 times. copyFrom
 * overwrites every field from another bean, and isDifferentFrom compares two beans section by
 * section. A section's start and end times count only while that section is switched on, and
 * sellerId is never compared.
 */
package com.sc.lazada.me.im.worktime;

import com.sc.lazada.kit.util.StringUtils2;

public class WorktimeBean {
    private long sellerId;
    private boolean weekdayEnabled = false;
    private boolean weekendEnabled = false;
    private String weekdayEnd;
    private String weekdayStart;
    private String weekendEnd;
    private String weekendStart;

    public WorktimeBean (){
        weekdayEnd = "00:00";
        weekdayStart = "00:00";
        weekendEnd = "00:00";
        weekendStart = "00:00";
    }

    public boolean isWeekdayEnabled() {
        return weekdayEnabled;
    }

    public void setWeekdayEnabled(boolean weekdayEnabled) {
        this.weekdayEnabled = weekdayEnabled;
    }

    public boolean isWeekendEnabled() {
        return weekendEnabled;
    }

    public void setWeekendEnabled(boolean weekendEnabled) {
        this.weekendEnabled = weekendEnabled;
    }

    public long getSellerId() {
        return sellerId;
    }

    public void setSellerId(long sellerId) {
        this.sellerId = sellerId;
    }

    public String getWeekdayEnd() {
        return weekdayEnd;
    }

    public void setWeekdayEnd(String weekdayEnd) {
        this.weekdayEnd = weekdayEnd;
    }

    public String getWeekdayStart() {
        return weekdayStart;
    }

    public void setWeekdayStart(String weekdayStart) {
        this.weekdayStart = weekdayStart;
    }

    public String getWeekendEnd() {
        return weekendEnd;
    }

    public void setWeekendEnd(String weekendEnd) {
        this.weekendEnd = weekendEnd;
    }

    public String getWeekendStart() {
        return weekendStart;
    }

    public void setWeekendStart(String weekendStart) {
        this.weekendStart = weekendStart;
    }

    /**
     * Copies all seven fields, sellerId included; a null argument throws NullPointerException at
     * the first getter.
     */
    public void copyFrom(WorktimeBean worktimeBean) {
        setWeekendEnd(worktimeBean.getWeekendEnd());
        setWeekendStart(worktimeBean.getWeekendStart());
        setWeekdayEnd(worktimeBean.getWeekdayEnd());
        setWeekdayStart(worktimeBean.getWeekdayStart());
        setWeekendEnabled(worktimeBean.isWeekendEnabled());
        setWeekdayEnabled(worktimeBean.isWeekdayEnabled());
        setSellerId(worktimeBean.getSellerId());
    }

    /**
     * Weekday is checked before weekend, and the first section found changed ends the check.
     */
    public boolean isDifferentFrom(WorktimeBean o) {
        if (isWeekdayChanged(o))
            return true;
        if (isWeekendChanged(o))
            return true;
        return false;
    }

    /**
     * Example: both beans have the weekday switch off, one with start 09:00 and the other with
     * 10:00; the flags match, the second test returns false, and no change is reported.
     */
    private boolean isWeekdayChanged(WorktimeBean o) {
        if (this.isWeekdayEnabled() != o.isWeekdayEnabled())
            return true;
        // times only matter while the weekday switch is on
        if (!this.isWeekdayEnabled() && !this.isWeekdayEnabled() == !o.isWeekdayEnabled())
            return false;
        // Reached only with both switches on; a different start or end text, compared as strings,
        // counts as a change.
        return !StringUtils2.equals(this.getWeekdayStart(), o.getWeekdayStart())
                || !StringUtils2.equals(this.getWeekdayEnd(), o.getWeekdayEnd());
    }

    /**
     * Mirrors isWeekdayChanged for the weekend flag and times.
     */
    private boolean isWeekendChanged(WorktimeBean o) {
        if (this.isWeekendEnabled() != o.isWeekendEnabled())
            return true;
        // times only matter while the weekend switch is on
        if (!this.isWeekendEnabled() && !this.isWeekendEnabled() == !o.isWeekendEnabled())
            return false;
        return !StringUtils2.equals(this.getWeekendStart(), o.getWeekendStart())
                || !StringUtils2.equals(this.getWeekendEnd(), o.getWeekendEnd());
    }
}
