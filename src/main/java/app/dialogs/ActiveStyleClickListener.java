/*
 * Stores the index of the tapped list choice under the "GInActiveStyle" key of AppSession.prefs,
 * committing synchronously; the constructor ignores its activity argument.
 */
package app.dialogs;

import android.content.DialogInterface;

import com.draletro.simplenavbarfree.AppSession;
import com.draletro.simplenavbarfree.MainDrawerActivity;

public class ActiveStyleClickListener implements DialogInterface.OnClickListener
{

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    AppSession.prefs.edit().putInt("GInActiveStyle", which).commit();
  }

  public ActiveStyleClickListener(MainDrawerActivity mainDrawerActivity)
  {
  }

}
