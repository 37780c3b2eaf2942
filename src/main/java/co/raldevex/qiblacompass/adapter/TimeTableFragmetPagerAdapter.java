/*
 * Feeds a ViewPager with TimeTableFragment pages, one per inner list of PrayerTimeElement, all
 * created up front in the constructor. Each page's data can later be replaced by index, and a
 * change to how numbers are displayed is pushed to every page.
 */
package co.raldevex.qiblacompass.adapter;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import co.raldevex.qiblacompass.fragment.TimeTableFragment;
import co.raldevex.qiblacompass.model.PrayerTimeElement;

import java.util.List;
import java.util.Vector;

public class TimeTableFragmetPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Holds the pages in creation order; a page's index here is its pager position.
     */
    private Vector<TimeTableFragment> fragmentList;

    public TimeTableFragmetPagerAdapter(FragmentManager fm, List<List<PrayerTimeElement>> dataList) {
        super(fm);
        fragmentList = new Vector<>();

        createFragments(dataList);
    }

    /**
     * Appends one fragment per inner list without clearing existing pages, so calling it again
     * adds pages after the current ones; a null list adds nothing.
     */
    public void createFragments(List<List<PrayerTimeElement>> dataList){

        if (dataList != null){

            for (int i=0; i < dataList.size(); i++) {

                TimeTableFragment fragment = new TimeTableFragment();
                fragmentList.add(fragment);

                fragment.setDataList(dataList.get(i));
            }

        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    /**
     * Returns the page's current index, or POSITION_NONE for a page no longer in the list, so a
     * data-set change keeps known pages and drops removed ones.
     */
    @Override
    public int getItemPosition(Object object) {

        TimeTableFragment fragment = (TimeTableFragment) object;
        int pos = fragmentList.indexOf(fragment);
        return (pos >= 0) ? pos : POSITION_NONE;
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    /**
     * Indexes at or above the page count are ignored; a negative index is not checked and must not
     * be passed.
     */
    public void updateRecyclerViewData(Activity activity, int id, List<PrayerTimeElement> dataList){

        if (id < getCount()){
            TimeTableFragment fragmentToUpdate = fragmentList.get(id);
            fragmentToUpdate.setDataList(dataList);
            fragmentToUpdate.notitfyAdapter(activity);

        }
    }

    public void updateStatusOfArabicNumbers(boolean showingArabic){

        if (fragmentList != null){

            for (int i=0; i<fragmentList.size(); i++){
                fragmentList.get(i).updateStatusOfArabicNumbers(showingArabic);
            }
        }
    }
}
