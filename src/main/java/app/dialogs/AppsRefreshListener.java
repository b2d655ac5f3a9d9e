package app.dialogs;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class AppsRefreshListener implements SwipeRefreshLayout.OnRefreshListener
{
  public final AppListDialogFragment owner;

  @Override
  public void onRefresh()
  {
    // Each swipe starts a new RefreshTask bound to the owning fragment.
    owner.new RefreshTask().execute();
  }

  public AppsRefreshListener(AppListDialogFragment owner)
  {
    this.owner = owner;
  }
}
