/*
 * Builds a tabbed pager with one ButtonSettingsFragment page for each record from
 * ButtonRecord.loadAll, each titled with its record's label. Every page receives its record's
 * position as the buttonindex argument. If a pageindex argument is present, the pager opens on the
 * first page whose record position equals it. Page changes go to a PageChangeListener, whose
 * callbacks do nothing.
 */
package app.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.dialogs.data.ButtonRecord;

import com.google.android.material.tabs.TabLayout;
import com.draletro.simplenavbarfree.R;

import java.util.List;

public class HomeFragment extends Fragment implements View.OnClickListener {

    public ViewPager pager;
    public TabLayout tabs;

    public List<ButtonRecord> buttonInfos = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.home_fragment, container, false);

        buttonInfos = ButtonRecord.loadAll(getActivity());

        pager = v.findViewById(R.id.viewpager);

        tabs = v.findViewById(R.id.tabs);

        PageChangeListener pageChangeListener = new PageChangeListener(this);
        pager.addOnPageChangeListener(pageChangeListener);

        // The child fragment manager is used because the pages live inside this fragment.
        FragmentListAdapter mPagerAdapter = new FragmentListAdapter(
                getChildFragmentManager());

        for (int i = 0; i < buttonInfos.size(); i++) {
            Fragment f = new ButtonSettingsFragment();
            Bundle args = new Bundle();
            // Pages receive the record's position field (its index), not their pager position.
            args.putInt("buttonindex",  buttonInfos.get(i).position);
            f.setArguments(args);
            mPagerAdapter.fragments.add(f);
            mPagerAdapter.titles.add(buttonInfos.get(i).label);
        }

        pager.setAdapter(mPagerAdapter);

        // Tabs are created from the pager adapter, which already holds every page and title at
        // this point.
        tabs.setupWithViewPager(pager);

        Bundle args = getArguments();
        if (args != null) {

            // pageindex is matched against record position values. For example, indexes 2, 5, 7 with
            // pageindex 5 open page 1, and no match opens page 0.
            int pageIndex = args.getInt("pageindex", 0);

            int processedIndex = 0;

            for (int i = 0; i < buttonInfos.size(); i++) {
                if (pageIndex ==  buttonInfos.get(i).position) {
                    processedIndex = i;
                    break;
                }
            }

            pager.setCurrentItem(processedIndex);
        }

        return v;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        }

    }
}
