/*
 * Binds a list of PrayerTimeConvention items to RecyclerView rows, each showing the item's text, a
 * fixed type icon, a selection icon and a coloured bottom line. onCreateViewHolder inflates a row
 * and applies the font, images and colour that every row shares; onBindViewHolder fills in the
 * text and shows the selection icon only on the selected item. The selection lives in two places,
 * each item's selected flag and currentSelectedIndex, and setSelectedIndex moves the flag from the
 * old index to the new one before redrawing the whole list. Clicks go to one listener held in a
 * static field, and each row's layout carries its position as a String tag.
 */
package co.raldevex.qiblacompass.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.raldevex.qiblacompass.R;
import co.raldevex.qiblacompass.model.PrayerTimeConvention;
import co.raldevex.qiblacompass.tool.CommonFunctions;

import java.util.List;

public class TimeConventionListAdapter extends RecyclerView.Adapter<TimeConventionListAdapter.ViewHolder> {


    private List<PrayerTimeConvention> dataList;
    private Context context;
    private Activity activity;
    /**
     * Starts at 0, so until a selected item is bound or chosen, setSelectedIndex clears the flag
     * of item 0 when it moves the selection. onBindViewHolder also overwrites this with the
     * position of any selected item it binds.
     */
    private int currentSelectedIndex;
    /**
     * Static, so every instance of this adapter shares it: each constructor call replaces it, and
     * every ViewHolder created afterwards attaches the most recently passed listener.
     */
    private static View.OnClickListener listener;

    private int bottomLineColor;
    private int typeImage;
    private int selectionImage;

    /**
     * Pixel sizes converted from 10dp and 60dp in the constructor; at a display density of 2.0
     * they become 20 and 120.
     */
    int borderPixelValue, cornerRoundPixelValue;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        protected int currentPosition;
        protected LinearLayout lyt_main;
        protected TextView txt_text;
        protected ImageView img_type;
        protected ImageView img_selection;
        protected View view_bottom_line;

        /**
         * Looks up the row's child views once per holder and attaches the static listener to the
         * outer layout, which is why the constructor must set that listener before the first
         * holder is created.
         */
        public ViewHolder(View v, Typeface typeface) {
            super(v);
            lyt_main = (LinearLayout)v.findViewById(R.id.conv_list_item_lyt_main);
            txt_text = (TextView) v.findViewById(R.id.conv_list_item_txt_text);
            img_type = (ImageView)v.findViewById(R.id.conv_list_item_img_type);
            img_selection = (ImageView)v.findViewById(R.id.conv_list_item_img_selection);
            view_bottom_line = (View)v.findViewById(R.id.conv_list_item_view_bottom_line);

            lyt_main.setOnClickListener(listener);
            txt_text.setTypeface(typeface);
        }
    }

    public TimeConventionListAdapter(Activity activity, List<PrayerTimeConvention> dataList, View.OnClickListener listener,
                                     int bottomLineColor, int typeImage, int selectionImage) {
        this.dataList = dataList;
        // The application context is used for resource and colour lookups, while the Activity is
        // kept for the font helper in onCreateViewHolder.
        this.context = activity.getApplicationContext();
        this.activity = activity;
        this.listener = listener;
        this.bottomLineColor =bottomLineColor;
        this.typeImage = typeImage;
        this.selectionImage = selectionImage;

        // applyDimension multiplies the dp value by the display density and the cast drops any
        // fraction, so 10dp at density 1.5 gives 15 px. A NullPointerException here is swallowed,
        // leaving both values at 0.
        try {
            DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
            borderPixelValue = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, metrics);
            cornerRoundPixelValue = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, metrics);

        }
        catch (NullPointerException e){}
    }

    @Override
    public TimeConventionListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_time_convention, parent, false);

        // A new CommonFunctions is built for every created holder to fetch the font; recycled
        // holders keep it, because binding changes only the text and visibility.
        Typeface typeface = new CommonFunctions(activity).getFontType(activity);
        ViewHolder viewHolder = new ViewHolder(view, typeface);

        // The colour and both images are the same for every row, so they are set once per holder
        // here rather than on each bind.
        viewHolder.view_bottom_line.setBackgroundColor(ContextCompat.getColor(context, bottomLineColor));

        viewHolder.img_type.setImageResource(typeImage);
        viewHolder.img_selection.setImageResource(selectionImage);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TimeConventionListAdapter.ViewHolder holder, final int position) {

        final PrayerTimeConvention composerObject = dataList.get(position);

        holder.currentPosition = position;
        // The position is stored as a String tag on the clickable layout so the shared listener
        // can tell which row was tapped. It is rewritten on every bind because holders are
        // recycled across positions.
        holder.lyt_main.setTag(""+position);

        holder.txt_text.setText(composerObject.getText());

        // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
        // between selected and unselected items.
        if (composerObject.isSelected()){
            holder.img_selection.setVisibility(View.VISIBLE);
            currentSelectedIndex = position;
        }
        else
            holder.img_selection.setVisibility(View.INVISIBLE);

    }

    public List<PrayerTimeConvention> getDataList() {
        return dataList;
    }

    public void setDataList(List<PrayerTimeConvention> dataList) {
        this.dataList = dataList;
    }

    /**
     * Returns null instead of throwing for any index outside 0 to size minus 1.
     */
    public PrayerTimeConvention getItem(int index){
        if (index >= 0 && index < dataList.size())
            return dataList.get(index);
        else
            return null;
    }

    /**
     * An index at or above size, or equal to the current selection, is ignored; a negative index
     * is not checked and must not be passed. Example: with item 2 selected, setSelectedIndex(4)
     * clears item 2, flags item 4 and redraws every row.
     */
    public void setSelectedIndex(int selectedIndex){

        if (selectedIndex < dataList.size() && currentSelectedIndex != selectedIndex){
            dataList.get(currentSelectedIndex).setSelected(false);
            currentSelectedIndex = selectedIndex;
            dataList.get(selectedIndex).setSelected(true);
            this.notifyDataSetChanged();
        }
    }

    public int getSelectedIndex(){
        return currentSelectedIndex;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
