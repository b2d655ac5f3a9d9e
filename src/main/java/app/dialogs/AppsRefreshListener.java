package app.dialogs;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class AppsRefreshListener implements SwipeRefreshLayout.OnRefreshListener
{
  public final AppListDialogFragment owner;

  @Override
  public void onRefresh()
  {
    // Each swipe starts a new AppLoadTask bound to the owning fragment.
    owner.new AppLoadTask().execute();
  }

  public AppsRefreshListener(AppListDialogFragment owner)
  {
    this.owner = owner;
  }
}
