package app.dialogs;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentListAdapter extends b.l.a.r
{
  public final List<Fragment> fragments = new ArrayList<>();

  /**
   * Returns the size of the fragments list, which follows callers' additions.
   */
  @Override
  public int c()
  {
    return fragments.size();
  }

  public FragmentListAdapter(b.l.a.j fm)
  {
    super(fm);
  }
}
