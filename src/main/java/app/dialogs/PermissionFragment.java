/*
 * Guides the user through two permissions: drawing overlays and the accessibility service. Tapping
 * a row or its switch opens the matching system settings screen for a result. When the user comes
 * back, onActivityResult checks both permissions again and updates the rows. The overlay check
 * decides whether its row is shown and whether the skip card and bottom text appear. Once both
 * checks pass, the fragment removes itself from the activity's fragment manager, which works only
 * if it was added with its class name as tag.
 */
package app.dialogs;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.draletro.simplenavbarfree.R;

import java.util.Objects;

public class PermissionFragment extends Fragment implements View.OnClickListener {
    public CardView skipCard;
    public TextView bottomText;
    public RelativeLayout accessibilityRow, systemOverlayRow;
    public SwitchCompat accessibilitySwitch, systemOverlaySwitch;
    /**
     * Both flags are recomputed on every check; they stay false until the first check in
     * onCreateView.
     */
    public boolean overlayGranted = false;
    public boolean accessibilityGranted = false;


    public PermissionFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.permission_layout, container, false);
        skipCard = (CardView) v.findViewById(R.id.btnSkip);
        skipCard.setOnClickListener(this);
        // The skip card and bottom text start hidden and appear only after the overlay permission
        // is found granted.
        skipCard.setVisibility(View.GONE);
        bottomText = (TextView) v.findViewById(R.id.txtBottomText);
        bottomText.setVisibility(View.GONE);
        accessibilityRow = (RelativeLayout) v.findViewById(R.id.viewAccessibility);
        accessibilityRow.setOnClickListener(this);
        systemOverlayRow = (RelativeLayout) v.findViewById(R.id.viewSystemOverlay);
        systemOverlayRow.setOnClickListener(this);
        accessibilitySwitch = (SwitchCompat) v.findViewById(R.id.chkAccessibility);
        accessibilitySwitch.setOnClickListener(this);
        systemOverlaySwitch = (SwitchCompat) v.findViewById(R.id.chkSystemOverlay);
        systemOverlaySwitch.setOnClickListener(this);

        //SYSTEM OVERLAY segment
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getActivity())) {
                systemOverlayRow.setVisibility(View.VISIBLE);
                systemOverlaySwitch.setChecked(false);
                overlayGranted = false;
                skipCard.setVisibility(View.GONE);
                bottomText.setVisibility(View.GONE);
            } else {
                overlayGranted = true;
                systemOverlaySwitch.setChecked(true);
                systemOverlayRow.setVisibility(View.GONE);
                skipCard.setVisibility(View.VISIBLE);
                bottomText.setVisibility(View.VISIBLE);
            }
        } else {
            overlayGranted = true;
            systemOverlaySwitch.setChecked(true);
            systemOverlayRow.setVisibility(View.GONE);
        }

        //ACCESSIBILITY permission segment
        accessibilityGranted = AccessibilityChecker.isAccessibilityServiceEnabled();
        if (accessibilityGranted && overlayGranted) {
            // Removal goes by tag rather than by this instance; if the fragment was added without
            // its class name as tag, findFragmentByTag returns null and it stays.
            Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag(PermissionFragment.class.getName());
            if (prev != null) {
                FragmentManager manager = getActivity().getSupportFragmentManager();
                Objects.requireNonNull(manager);
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.remove(prev);
                transaction.commit();
            }
        }
        return v;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both flags are reset first and requestCode is not checked, so returns from the overlay
        // screen (1234) and from the accessibility screen (1006) run the same full recheck.
        accessibilityGranted = false;
        overlayGranted = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getActivity())) {
                systemOverlayRow.setVisibility(View.VISIBLE);
                systemOverlaySwitch.setChecked(false);
                overlayGranted = false;
                skipCard.setVisibility(View.GONE);
                bottomText.setVisibility(View.GONE);
            } else {
                systemOverlayRow.setVisibility(View.GONE);
                overlayGranted = true;
                systemOverlaySwitch.setChecked(true);
                skipCard.setVisibility(View.VISIBLE);
                bottomText.setVisibility(View.VISIBLE);
            }
        } else {
            //Permission is automatically granted on sdk < 23 upon installation
            systemOverlayRow.setVisibility(View.GONE);
            overlayGranted = true;
        }

        //permission check
        accessibilityGranted = AccessibilityChecker.isAccessibilityServiceEnabled();
        // Removal happens only when both checks pass; otherwise the fragment stays, with rows
        // showing the latest state.
        if (accessibilityGranted && overlayGranted) {
            Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag(PermissionFragment.class.getName());
            if (prev != null) {
                FragmentManager manager = getActivity().getSupportFragmentManager();
                Objects.requireNonNull(manager);
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.remove(prev);
                transaction.commit();
            }

        }

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.viewSystemOverlay:
            case R.id.chkSystemOverlay:
                // The package URI opens the overlay setting for this app directly rather than a
                // list of all apps.
                intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getActivity().getPackageName()));
                startActivityForResult(intent, 1234);
                break;
            case R.id.viewAccessibility:
            case R.id.chkAccessibility:
                // This screen takes no package, so the user must find the service in the general
                // list.
                intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                startActivityForResult(intent, 1006);
                break;
            // Skip removes the fragment in the same way as a full grant, without checking
            // accessibility; the card is visible only once overlays are allowed.
            case R.id.btnSkip:
                Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag(PermissionFragment.class.getName());
                if (prev != null) {
                    FragmentManager manager = getActivity().getSupportFragmentManager();
                    Objects.requireNonNull(manager);
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.remove(prev);
                    transaction.commit();
                }
                break;

        }
    }
}
