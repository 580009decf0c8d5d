// Stand-in for AppLovin MAX's MaxAd: the ad a listener call is about, known by its ad unit id.
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();
}
