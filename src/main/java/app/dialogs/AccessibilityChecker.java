/*
 * Reports whether this package's SimpleNavService is switched on as an accessibility service by
 * reading the system's secure settings through the context taken from AppSession. It returns true
 * only when the global accessibility flag equals 1 and the colon-separated list of enabled
 * services contains the "package/canonical class name" string, compared ignoring case.
 */
package app.dialogs;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.draletro.simplenavbarfree.AppSession;
import com.draletro.simplenavbarfree.SimpleNavService;

public class AccessibilityChecker
{

  /**
   * Read once when the class is initialized, so AppSession.appContext must already be set before
   * this class is first used.
   */
  public static Context appContext = AppSession.appContext;

  // To check if service is enabled
  public static boolean isAccessibilityServiceEnabled() {
    // Built in the same "package/class" form that the enabled-services setting stores, so it can
    // be matched entry by entry.
    String service = appContext.getPackageName() + "/" + SimpleNavService.class.getCanonicalName();
    int accessibilityEnabled = 0;
    try {
      accessibilityEnabled = Settings.Secure.getInt(
          appContext.getApplicationContext().getContentResolver(),
          Settings.Secure.ACCESSIBILITY_ENABLED);
    } catch (Settings.SettingNotFoundException e) {
        // a missing setting counts as disabled
    }
    TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

    // Any value other than 1 skips the list and yields false, including the 0 left in place when
    // the setting is missing.
    if (accessibilityEnabled == 1) {
        String settingValue = Settings.Secure.getString(appContext.getApplicationContext().getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // A null list, where no services are recorded, also falls through to false.
        if (settingValue != null) {
            mStringColonSplitter.setString(settingValue);
        while (mStringColonSplitter.hasNext())
        {
          String accessibilityService = mStringColonSplitter.next();

        if (accessibilityService.equalsIgnoreCase(service)) {
          return true;
        }
      }
      }
    }
    return false;
  }
}
