// Stand-in for AppLovin MAX: the configuration handed over when the SDK is initialised.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {

    AppLovinSdkConfiguration() {
    }
}
