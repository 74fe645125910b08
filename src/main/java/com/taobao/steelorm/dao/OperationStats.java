/*
 * Groups four TimeHistory records, all built with the same history size, and renders them as text
 * labelled QUERY, DELETE, INSERT and UPDATE; summary gives one line per record, while
 * detailedSummary also puts each record's samples beneath it.
 */
package com.taobao.steelorm.dao;

class OperationStats{
    TimeHistory queryStat;
    TimeHistory deleteStat;
    TimeHistory insertStat;
    TimeHistory updateStat;

    OperationStats(int historySize) {
        this.queryStat = new TimeHistory(historySize);
        this.deleteStat = new TimeHistory(historySize);
        this.insertStat = new TimeHistory(historySize);
        this.updateStat = new TimeHistory(historySize);
    }

    /**
     * Emits one newline-terminated line per record in a fixed order, so readers can rely on the
     * label order.
     */
    String summary() {
        return "<@QUERY> ::" + queryStat.summary()
                + "\n<@DELETE>::" + deleteStat.summary()
                + "\n<@INSERT>::" + insertStat.summary()
                + "\n<@UPDATE>::" + updateStat.summary()
                + "\n";
    }

    String detailedSummary() {
        return "<@QUERY> ::" + queryStat.summary() + "\n\t[ "
                + queryStat.samplesString() + " ]"
                + "\n<@DELETE>::" + deleteStat.summary() + "\n\t[ "
                + deleteStat.samplesString() + " ]"
                + "\n<@INSERT>::" + insertStat.summary() + "\n\t[ "
                + insertStat.samplesString() + " ]" + "\n<@UPDATE>::"
                + updateStat.summary() + "\n\t[ " + updateStat.samplesString()
                + " ]" + "\n";
    }
}
