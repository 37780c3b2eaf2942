/*
 * Feeds a RecyclerView with one row per ReligiousDay, showing its name, Hijri date and Miladi
 * date. The constructor reads the selected language index once, and onCreateViewHolder uses it to
 * pick one of two fonts, which the ViewHolder applies to all three text views. onCreateViewHolder
 * also paints each row's bottom line with the color resource given to the constructor.
 * onBindViewHolder only copies text and stores the row's position in the current list as the root
 * view's tag, which is the same kind of index that getItem accepts.
 */
package co.raldevex.qiblacompass.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.raldevex.qiblacompass.R;
import co.raldevex.qiblacompass.model.ReligiousDay;
import co.raldevex.qiblacompass.tool.CommonFunctions;
import co.raldevex.qiblacompass.tool.SettingsInfo;

import java.util.List;

public class ReligiousDaysListAdapter extends RecyclerView.Adapter<ReligiousDaysListAdapter.ViewHolder> {
    private List<ReligiousDay> dataList;
    /**
     * Static, so every instance of this adapter shares one listener. The static ViewHolder
     * constructor reads it from here when it wires row clicks, so it must be set before any holder
     * is created.
     */
    private static View.OnClickListener listener;
    private Context context;
    /**
     * Derived in the constructor from 10dp and 60dp at the display density. For example, at
     * density 2.0 they become 20 and 120 pixels.
     */
    int borderPixelValue;
    int cornerRoundPixelValue;
    private Activity activity;
    private int bottomLineColor;
    private CommonFunctions commonFunctions;
    /**
     * Read once at construction, so a language change made later is not seen by an existing
     * adapter.
     */
    private int selectedLanguage;

    public ReligiousDaysListAdapter(Activity activity, List<ReligiousDay> dataList, View.OnClickListener listener, int bottomLineColor) {
        this.dataList = dataList;
        // The application context is used for resource lookups such as metrics and colors, while
        // the activity itself is kept for loading fonts.
        this.context = activity.getApplicationContext();
        this.activity = activity;
        this.listener = listener;
        this.bottomLineColor = bottomLineColor;
        this.commonFunctions = new CommonFunctions(activity);
        selectedLanguage = SettingsInfo.getInstance(activity).getSelectedLanguageIndex();
        try {
            Resources res = context.getResources();
            DisplayMetrics metrics = res.getDisplayMetrics();
            // applyDimension multiplies the dp value by the display density, and the int cast
            // truncates. For example, at density 1.5, 10dp gives 15 and 60dp gives 90.
            this.borderPixelValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
            this.cornerRoundPixelValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, metrics);
        } catch (NullPointerException e) {
        }
    }

    @Override
    public ReligiousDaysListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_religious_day, parent, false);
        Typeface textFont = null;
        // Language index 5 selects one font and every other index the other. The choice is made
        // once per created holder, not on each bind.
        if (selectedLanguage == 5) {
            textFont = commonFunctions.getGillSansFontType(activity);
        } else {
            textFont = commonFunctions.getAlvenirFontType(activity);
        }
        ViewHolder viewHolder = new ViewHolder(itemLayoutView, textFont);
        // bottomLineColor is a color resource id resolved through ContextCompat. It is set at
        // creation because it is the same for every position.
        viewHolder.view_bottom_line.setBackgroundColor(ContextCompat.getColor(context, bottomLineColor));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ReligiousDay dao = dataList.get(position);
        holder.currentPosition = position;
        // The tag is the index into the current dataList, so after setDataList it refers to the
        // new list.
        holder.lyt_main.setTag(position);
        holder.txt_name.setText(dao.getName());
        holder.txt_hijri_date.setText(dao.getHijriDate());
        holder.txt_miladi_date.setText(dao.getMiladiDate());
    }

    public List<ReligiousDay> getDataList() {
        return dataList;
    }

    public void setDataList(List<ReligiousDay> data_list) {
        // Only swaps the reference and makes no notify call, so the RecyclerView keeps showing the
        // old rows until the caller notifies it.
        this.dataList = data_list;
    }

    public ReligiousDay getItem(int position) {
        // Out-of-range positions, such as -1 or dataList.size(), return null instead of throwing.
        if (position >= 0 && position < dataList.size())
            return dataList.get(position);

        return null;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        protected int currentPosition;
        protected LinearLayout lyt_main;
        protected TextView txt_name;
        protected TextView txt_hijri_date;
        protected TextView txt_miladi_date;
        protected View view_bottom_line;

        public ViewHolder(View itemLayoutView, Typeface yourCustomFont) {
            super(itemLayoutView);

            lyt_main = (LinearLayout) itemLayoutView.findViewById(R.id.relday_list_item_lyt_main);
            txt_name = (TextView) itemLayoutView.findViewById(R.id.relday_list_item_txt_name);
            txt_hijri_date = (TextView) itemLayoutView.findViewById(R.id.relday_list_item_txt_hijri_date);
            txt_miladi_date = (TextView) itemLayoutView.findViewById(R.id.relday_list_item_txt_miladi_date);
            view_bottom_line = itemLayoutView.findViewById(R.id.relday_list_item_view_bottom_line);

            // Every row's root layout gets the same shared listener, which tells rows apart by the
            // view tag set in onBindViewHolder.
            lyt_main.setOnClickListener(listener);
            txt_name.setTypeface(yourCustomFont);
            txt_hijri_date.setTypeface(yourCustomFont);
            txt_miladi_date.setTypeface(yourCustomFont);
        }
    }
}
