package co.raldevex.qiblacompass;

import org.robolectric.shadows.ShadowChoreographer;

/** The app under Robolectric (robolectric.properties): frames follow the clock, as on a device. */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        ShadowChoreographer.setPaused(true);
        super.onCreate();
    }
}
