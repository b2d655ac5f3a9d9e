/*
 * Dialog button handler that always opens the same link, urls[index], through LinkHelper with the
 * stored activity; the index is fixed at construction, and the tapped button's which value is
 * ignored.
 */
package app.dialogs;

import android.app.Activity;
import android.content.DialogInterface;

import app.util.LinkHelper;

public final class LinkClickListener implements DialogInterface.OnClickListener {
  public final String[] urls;
  public final int index;
  public final Activity activity;

  public LinkClickListener(final String[] urls, final int index, final Activity activity) {
    this.urls = urls;
    this.index = index;
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    LinkHelper.open(urls[index], activity);
  }
}
