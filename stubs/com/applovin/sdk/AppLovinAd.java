// Stand-in for AppLovin's AppLovinAd: an ad handed to a video playback listener.
package com.applovin.sdk;

public interface AppLovinAd {
}
