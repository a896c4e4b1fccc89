// Stand-in for the mobile ads SDK's reward (never granted here).
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
