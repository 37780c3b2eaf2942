/*
 * Shows the prayer time table in a RecyclerView and builds its PrayerTimeTableListAdapter lazily,
 * only once both the view and the data list exist. setDataList can come before or after
 * onCreateView. A list stored early is picked up by createAdapter when the view is made, and a
 * list set later is passed to the existing adapter. notitfyAdapter either refreshes the adapter or
 * tries to build it. Row colours depend on the background image stored in SettingsInfo.
 */
package co.raldevex.qiblacompass.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import co.raldevex.qiblacompass.R;
import co.raldevex.qiblacompass.adapter.PrayerTimeTableListAdapter;
import co.raldevex.qiblacompass.model.PrayerTimeElement;
import co.raldevex.qiblacompass.tool.SettingsInfo;

import java.util.List;

public class TimeTableFragment extends Fragment {

    private Activity activity;
    private RecyclerView recyclerView;
    private PrayerTimeTableListAdapter timeTableListAdapter;
    private List<PrayerTimeElement> dataList;

    private int[] lineColorList = { R.color.view_blue, R.color.view_blue, R.color.lightGreen, R.color.view_blue, R.color.lightGreen };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_prayer_time_table, container, false);
        // Kept in a field because the custom smooth scroller below and createAdapter both need it
        // as a Context.
        activity = getActivity();

        recyclerView = v.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        // Replaces smooth scrolling with a fixed-pace scroller: calculateSpeedPerPixel returns
        // milliseconds per pixel as SPEED divided by screen density, e.g. 40 / 480 dpi ≈ 0.083 ms
        // per pixel, so a scroll covers the same physical distance in the same time on any
        // density.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(activity) {

                    private static final float SPEED = 40f;

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        return SPEED / displayMetrics.densityDpi;
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        // When the view is recreated but the fragment kept its adapter, the old adapter is
        // reattached to the new RecyclerView, and the createAdapter call below then does nothing
        // because the adapter is not null.
        if(timeTableListAdapter != null) {
            recyclerView.setAdapter(timeTableListAdapter);
        }
        createAdapter(activity);

        return v;
    }

    /**
     * Builds the adapter only when none exists yet and both the RecyclerView and the data list are
     * set; in any other case it returns without effect, so repeated calls never replace an
     * existing adapter.
     */
    private void createAdapter(Activity activity) {
        if(timeTableListAdapter == null && recyclerView != null && dataList != null) {
            int currentBackgroundResourceId = SettingsInfo.getInstance(activity).getSelectedBackgroundImage();
            int normalRowBackgroundColorId = R.color.time_table_blue;
            float normalRowColorAlpha = 0.5f;
            // The selected background id picks the normal row colour and alpha: 1 gives
            // time_table_gspace at 0.35, 2 or 4 give time_table_green at 0.65, and any other id
            // keeps time_table_blue at 0.5.
            switch(currentBackgroundResourceId) {
                case 1:
                    normalRowBackgroundColorId = R.color.time_table_gspace;
                    normalRowColorAlpha = 0.35f;
                    break;
                case 2:
                case 4:
                    normalRowBackgroundColorId = R.color.time_table_green;
                    normalRowColorAlpha = 0.65f;
                    break;
            }
            timeTableListAdapter = new PrayerTimeTableListAdapter(activity, dataList, R.color.prayer_time_table_row_header_color, 0, normalRowBackgroundColorId, normalRowColorAlpha);
            recyclerView.setAdapter(timeTableListAdapter);
        }
    }

    /**
     * Stores the list so a later createAdapter call can use it, and hands it to the adapter if one
     * exists; it never creates the adapter, so call notitfyAdapter afterwards to refresh or build
     * it.
     */
    public void setDataList(List<PrayerTimeElement> dataList) {
        this.dataList = dataList;
        if(timeTableListAdapter != null) {
            timeTableListAdapter.setDataList(dataList);
        }
    }

    /**
     * With no adapter yet, falls back to createAdapter using the given activity, which still does
     * nothing until the view exists and a data list has been set.
     */
    public void notitfyAdapter(Activity activity) {
        if(timeTableListAdapter != null) {
            timeTableListAdapter.notifyDataSetChanged();
        } else {
            createAdapter(activity);
        }
    }

    /**
     * Reset all the times according to arabic numbers when the settings is changed
     * @param useArabicNumbers true for selected for Arabic numbers
     */
    public void updateStatusOfArabicNumbers(boolean useArabicNumbers) {
        // Ignored until the adapter exists, so a newly built adapter does not receive a setting
        // passed in before that.
        if(timeTableListAdapter != null) {
            timeTableListAdapter.udpateStatusOfArabicNumbers(useArabicNumbers);
        }
    }
}
