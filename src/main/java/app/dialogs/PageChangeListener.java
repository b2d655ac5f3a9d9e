package app.dialogs;

import androidx.viewpager.widget.ViewPager;

/**
 * Every callback is empty, so page changes trigger no action here.
 */
public class PageChangeListener implements ViewPager.i {

    public final HomeFragment fragment;

    public PageChangeListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(int i, float v, int i1) {

    }

    @Override
    public void b(int i) {

    }

    @Override
    public void c(int i) {

    }
}
