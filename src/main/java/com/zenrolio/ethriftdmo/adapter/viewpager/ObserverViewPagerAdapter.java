package com.zenrolio.ethriftdmo.adapter.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/**
 * Pages of fragments with titles. The pages that are java.util.Observers are told through a
 * FragmentObserver when updateFragments() is called, so they can reload together.
 */
public class ObserverViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private final FragmentObserver fragmentObserver = new FragmentObserver();

    public ObserverViewPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void addFragment(String title, Fragment fragment) {
        titles.add(title);
        fragments.add(fragment);
        if (fragment instanceof Observer) {
            fragmentObserver.addObserver((Observer) fragment);
        }
    }

    /**
     * Tells every observing page to update.
     */
    public void updateFragments() {
        fragmentObserver.notifyObservers();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
