package co.raldevex.qiblacompass.tool;

import android.app.Activity;
import android.util.Log;

// Logs an uncaught exception, then hands it to the previous default handler.
public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "DefaultExceptionHandler";
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public DefaultExceptionHandler(Activity activity) {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // SplashActivity installs a new one on every start: keep the original handler, not a chain
        this.defaultHandler = previous instanceof DefaultExceptionHandler ? ((DefaultExceptionHandler) previous).defaultHandler : previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(TAG, "Uncaught exception in " + thread.getName(), throwable);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
