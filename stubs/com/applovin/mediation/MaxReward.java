// Stand-in for AppLovin MAX's MaxReward: the reward a watched rewarded ad grants.
package com.applovin.mediation;

public interface MaxReward {
}
