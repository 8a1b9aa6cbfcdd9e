/*
 * Feeds the text editor's two-page pager: FontFragment at position 0 and ColorFragment at position
 * 1, with titles from tabTitles.
 */
package com.zendalia.SikhCoupleWeddingPhotoEditor.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class adapter_fragment extends FragmentStatePagerAdapter {
    int tabCount;

    private String tabTitles[] = new String[]{"Fonts","Color"};

    public adapter_fragment(FragmentManager fm, int behavior) {
        super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment for each request; positions other than 0 and 1 return null, and
        // getCount keeps requests within that range.
        switch (position) {
            case 0:
                return new FontFragment();
            case 1:
                return new ColorFragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }
}
