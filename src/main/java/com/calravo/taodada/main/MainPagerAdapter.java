/*
 * Serves a replaceable list of fragments to a ViewPager. setFragments removes the old fragments
 * from the FragmentManager and runs that at once, then swaps the list. Because getItemPosition
 * always answers POSITION_NONE, notifyDataSetChanged makes the pager rebuild every page. Without
 * the removal, FragmentPagerAdapter would reattach old fragments it finds under the same position
 * tag.
 */
package com.calravo.taodada.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

public class MainPagerAdapter extends FragmentPagerAdapter {
    private FragmentManager fragmentManager;
    private List<Fragment> fragments;

    public MainPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        fragmentManager = fm;
        fragments = list;
    }

    @Override
    public Fragment getItem(int position) {
        // The list must be non-null, and position must be within its size.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }


    public void setFragments(List<Fragment> list){
        if(fragments != null && fragmentManager!=null){
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for(Fragment fragment:fragments){
                ft.remove(fragment);
            }
            ft.commit();
            // Runs the removal synchronously so it completes before the pager asks for new items.
            fragmentManager.executePendingTransactions();
        }
        fragments = list;
        notifyDataSetChanged();
    }

    public List<Fragment> getFragments(){
        return fragments;
    }

    @Override
    public int getItemPosition(Object object){
        return POSITION_NONE;
    }
    
}
