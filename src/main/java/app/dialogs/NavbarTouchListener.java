/*
 * Passes every touch on the view straight to the service's gestureDetector; the touch counts as
 * consumed only when the detector reports it handled it.
 */
package app.dialogs;

import android.view.MotionEvent;
import android.view.View;

import com.draletro.simplenavbarfree.NavigationBarService;

public class NavbarTouchListener implements View.OnTouchListener{
    public final NavigationBarService service;

    public NavbarTouchListener(NavigationBarService service) {
        this.service = service;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return service.gestureDetector.onTouchEvent(event);

    }
}
