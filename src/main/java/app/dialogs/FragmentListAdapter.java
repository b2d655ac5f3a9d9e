/*
 * Pager adapter backed by two parallel public lists. Callers add each fragment and its title at
 * the same index, and the page count follows the fragments list alone, so a titles list shorter
 * than the fragments list throws when the pager asks for a missing page title.
 */
package app.dialogs;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter
{
  public final List<Fragment> fragments = new ArrayList<>();
  public final List<CharSequence> titles = new ArrayList<>();

  @Override
  public int getCount()
  {
    return fragments.size();
  }

  @Override
  public Fragment getItem(int position)
  {
    return fragments.get(position);
  }

  @Override
  public CharSequence getPageTitle(int position)
  {
    return titles.get(position);
  }

  public FragmentListAdapter(FragmentManager fm)
  {
    super(fm);
  }
}
