// Stand-in for AppLovin MAX: an ad error with its message.
package com.applovin.mediation;

public interface MaxError {

    String getMessage();
}
