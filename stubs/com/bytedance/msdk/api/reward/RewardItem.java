// Stand-in for the GroMore ad SDK's RewardItem: whether the reward was earned.
package com.bytedance.msdk.api.reward;

public class RewardItem {
    private final boolean verified;

    public RewardItem(boolean verified) {
        this.verified = verified;
    }

    public boolean rewardVerify() {
        return verified;
    }
}
