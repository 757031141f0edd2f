/*
 * Wraps the list of RewardSet entries; the getter returns the stored list itself, which is null
 * until set.
 */
package com.zalteno.ccoocity.ui.reward.model;

import java.util.List;

public class ResultServerInfo {

    private List<RewardSet> RewardSetList;

    public List<RewardSet> getRewardSetList() {
        return RewardSetList;
    }

    public void setRewardSetList(List<RewardSet> rewardSetList) {
        RewardSetList = rewardSetList;
    }
}
