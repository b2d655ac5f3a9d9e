package app.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.dialogs.buttons.ButtonRecord;

import com.google.android.material.tabs.TabLayout;
import com.draletro.simplenavbarfree.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts one ButtonSettingsFragment page per ButtonRecord, with a tab for each.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    public ViewPager pager;
    public TabLayout tabs;

    public List<ButtonRecord> buttonInfos = null;

    @Override
    public void N(Bundle savedInstanceState) {
    }

    @Override
    public View H(
            final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.home_fragment, container, false);

        buttonInfos = ButtonRecord.getAll(f());

        f();

        pager = v.findViewById(R.id.viewpager);

        tabs = v.findViewById(R.id.tabs);

        PageChangeListener pageChangeListener = new PageChangeListener(this);
        // The listener list may still be null, so it is created before the add.
        if (pager.S == null) {
            pager.S = new ArrayList<>();
        }
        pager.S.add(pageChangeListener);

        FragmentListAdapter mPagerAdapter = new FragmentListAdapter(
                f().o());

        for (int i = 0; i < buttonInfos.size(); i++) {
            Fragment f = new ButtonSettingsFragment();
            Bundle args = new Bundle();
            // Pages receive the record's index field, not their pager position.
            args.putInt("buttonindex",  buttonInfos.get(i).index);
            f.Y(args);
            mPagerAdapter.fragments.add(f);
        }

        pager.setAdapter(mPagerAdapter);

        // The adapter is set first because the tabs are built from its pages.
        tabs.setupWithViewPager(pager);

        Bundle args = this.g;
        if (args != null) {

            // pageindex is matched against record index values. For example, indexes 2, 5, 7 with
            // pageindex 5 open page 1, and no match opens page 0.
            int pageIndex = args.getInt("pageindex", 0);

            int processedIndex = 0;

            for (int i = 0; i < buttonInfos.size(); i++) {
                if (pageIndex ==  buttonInfos.get(i).index) {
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
