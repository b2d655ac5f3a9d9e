package app.dialogs;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class AppsReloadListener implements SwipeRefreshLayout.OnRefreshListener
{
  public final AppListDialogFragment owner;

  @Override
  public void onRefresh()
  {
    // Each swipe starts a new ShortcutLoadTask bound to the owning fragment.
    owner.new ShortcutLoadTask().execute();
  }

  public AppsReloadListener(AppListDialogFragment owner)
  {
    this.owner = owner;
  }
}
