/*
 * Serializable bean holding a task's reward type and the URL of its reward view, bound from JSON
 * as part of a BonusTask.
 */
package com.taobao.windmill.bundle.network.request.bonus;

import java.io.Serializable;

public class RewardInfo implements Serializable{
    private String rewardType;
    private String rewardViewUrl;

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }

    public String getRewardType() {
        return rewardType;
    }

    public void setRewardViewUrl(String rewardViewUrl) {
        this.rewardViewUrl = rewardViewUrl;
    }

    public String getRewardViewUrl() {
        return rewardViewUrl;
    }
}
