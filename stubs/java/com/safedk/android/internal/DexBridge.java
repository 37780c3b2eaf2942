// Stand-in for SafeDK's DexBridge: the app start hook has nothing to do without the SafeDK SDK.
package com.safedk.android.internal;

import android.app.Application;

public class DexBridge {

    public static void appClassOnCreateBefore(Application application) {
    }
}
