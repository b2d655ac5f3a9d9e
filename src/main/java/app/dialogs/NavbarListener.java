/*
 * Toggles the panel of the given NavigationBarService whenever the RecyclerView reports a fling,
 * whatever its speed or direction.
 */
package app.dialogs;

import androidx.recyclerview.widget.RecyclerView;

import com.draletro.simplenavbarfree.NavigationBarService;

public class NavbarListener extends RecyclerView.OnFlingListener {
    public final NavigationBarService service;

    public NavbarListener(NavigationBarService service) {
        this.service = service;
    }

    /**
     * Responds to a fling gesture on the navbar,
     * either showing or hiding the navbar
     * @param velocityX
     * @param velocityY
     * @return false (indicating that we didn't consume the event)
     */
    @Override
    public boolean onFling(int velocityX, int velocityY) {
        if (service.handler != null) {
            // Every pending callback and message on the service handler is dropped first, so
            // nothing already queued on it runs after this toggle.
            service.handler.removeCallbacksAndMessages(null);
        }
        if (service.panelVisible) {
            service.hidePanel();
        } else {
            service.showPanel();
        }
        return false;
    }
}
