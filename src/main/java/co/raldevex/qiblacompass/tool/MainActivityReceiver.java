/*
 * Process-wide singleton holding one listener, normally the main page. Other screens call the
 * matching method, and it forwards the event to that listener.
 */
package co.raldevex.qiblacompass.tool;

// Relays page and purchase events from other screens to the main page.
public class MainActivityReceiver {

    public interface IListener {
        void onChangedCompassInfoPageStatus(boolean isOpened);

        void onChangedDhikrStatus(boolean isOpened);

        void onChangedLiveViewStatus(boolean isOpened);

        void onRemovedAdsPurchased();

        void onRemoveAdsDeactivated();
    }

    private static MainActivityReceiver instance;
    private IListener listener;

    public static MainActivityReceiver getInstance() {
        if (instance == null) {
            instance = new MainActivityReceiver();
        }
        return instance;
    }

    /**
     * Holds one listener at a time: a new call replaces the previous one, and passing null stops
     * delivery.
     */
    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public void onChangedCompassInfoPageStatus(boolean isOpened) {
        // Every relay method drops the event when no listener is registered; nothing is queued for
        // later.
        if (listener != null) listener.onChangedCompassInfoPageStatus(isOpened);
    }

    public void onChangedDhikrStatus(boolean isOpened) {
        if (listener != null) listener.onChangedDhikrStatus(isOpened);
    }

    public void onChangedLiveViewStatus(boolean isOpened) {
        if (listener != null) listener.onChangedLiveViewStatus(isOpened);
    }

    public void onRemovedAdsPurchased() {
        if (listener != null) listener.onRemovedAdsPurchased();
    }

    public void onRemoveAdsDeactivated() {
        if (listener != null) listener.onRemoveAdsDeactivated();
    }
}
