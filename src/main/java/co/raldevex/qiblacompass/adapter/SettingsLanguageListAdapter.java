/*
 * Builds a language picker in which the real entries are padded with blank rows above and below.
 * setVisibleItemCount sets the top blank count to half the visible count, and getItemCount adds
 * visibleItemCount rows to the language count, so both depend on it being called first.
 * onBindViewHolder and setHighlightedIndex both convert an adapter position to a language index by
 * subtracting topBlankElementCount. The highlighted language gets a colored background and a
 * selection indicator, while every other language shows a transparency layer.
 */
package co.raldevex.qiblacompass.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.raldevex.qiblacompass.R;
import co.raldevex.qiblacompass.tool.CommonFunctions;

public class SettingsLanguageListAdapter extends RecyclerView.Adapter<SettingsLanguageListAdapter.ViewHolder> {
    private String[] dataList;
    private int[] flagList;
    private static View.OnClickListener listener;
    private Context context;
    private Activity activity;
    /**
     * visibleItemCount is the total number of padding rows added to the count. The top and bottom
     * blank counts are each half of it.
     */
    private int visibleItemCount, highlightedIndex, topBlankElementCount, bottomBlankElementCount;
    private CommonFunctions commonFunctions;
    private int highlightedColor, blackColor;
    private int textSize;

    public SettingsLanguageListAdapter(Activity activity, String[] dataList, int[] flagList, View.OnClickListener listener, int highlightedColor) {
        this.dataList = dataList;
        this.flagList = flagList;
        this.context = activity.getApplicationContext();
        this.activity = activity;
        this.listener = listener;
        this.commonFunctions = new CommonFunctions(activity);
        this.highlightedColor = highlightedColor;
        blackColor = Color.parseColor("#FF0000");
        // Converts 16sp using the scaled density, so the user's font scale applies. For example, a
        // scaled density of 2.0 gives 32 pixels.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics());
    }

    @Override
    public SettingsLanguageListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_languages, parent, false);
        Typeface textFont = commonFunctions.getFontType(activity);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView, textFont, textSize);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Example: with 10 languages and visibleItemCount 5, the top blank count is 2 and the item
        // count is 15. Positions 0 and 1, and 12 to 14, are blank.
        if(position<topBlankElementCount || position >= (dataList.length + topBlankElementCount)){
            // blank padding row above or below the real entries
            holder.lyt_main.setTag(0);
            holder.txt_name.setText("");
            // Every overlay and the flag are hidden so a recycled row that last showed a language
            // keeps none of them.
            holder.img_flag.setVisibility(View.INVISIBLE);
            holder.lyt_transparency.setVisibility(View.INVISIBLE);
            holder.lyt_background.setVisibility(View.INVISIBLE);
            holder.lyt_selected_indicator.setVisibility(View.INVISIBLE);
        }else{
            // Example: with 2 top blanks, position 2 maps to language 0.
            int currentIndex = position - topBlankElementCount;
            holder.lyt_main.setTag(currentIndex + 1);
            String tmpName = dataList[currentIndex];
            int currentFlag = flagList[currentIndex];
            holder.currentPosition = currentIndex;
            // This is the tag left on the row, so the shared listener receives the language index
            // rather than the position.
            holder.lyt_main.setTag(currentIndex);
            holder.txt_name.setText(tmpName);

            // A flag entry of zero or less means no image. INVISIBLE keeps the flag's space so
            // names stay aligned.
            if (currentFlag > 0) {
                holder.img_flag.setVisibility(View.VISIBLE);
                holder.img_flag.setImageResource(currentFlag);
            } else
                holder.img_flag.setVisibility(View.INVISIBLE);

            // highlightedIndex is a language index, already converted from a position in
            // setHighlightedIndex.
            if (currentIndex == highlightedIndex) {
                holder.lyt_background.setBackgroundColor(highlightedColor);
                holder.lyt_transparency.setVisibility(View.INVISIBLE);
                holder.lyt_background.setVisibility(View.VISIBLE);
                holder.lyt_selected_indicator.setVisibility(View.VISIBLE);
            } else {
                holder.lyt_transparency.setVisibility(View.VISIBLE);
                holder.lyt_background.setVisibility(View.INVISIBLE);
                holder.lyt_selected_indicator.setVisibility(View.INVISIBLE);
            }
        }
    }

    public String[] getDataList() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        // Before setVisibleItemCount is called, both counts are zero and the rows are just the
        // languages.
        return (dataList.length + visibleItemCount);
    }

    public int getHighlightedIndex() {
        return highlightedIndex;
    }

    public int getVisibleItemCount() {
        return visibleItemCount;
    }

    public void setVisibleItemCount(int visibleItemCount) {
        this.visibleItemCount = visibleItemCount;
        // Integer division, so 5 and 4 both give 2 blank rows on top.
        bottomBlankElementCount = topBlankElementCount = visibleItemCount/2;
    }

    /**
     * Takes an adapter position and clamps it into the language range. With 2 top blanks and 10
     * languages, position 1 gives 0, 7 gives 5 and 13 gives 9. No notify call is made here, so
     * rows change only when they are rebound.
     */
    public void setHighlightedIndex(int index) {
        Log.e("LangList", "Sended: "+index);
        if(index<topBlankElementCount)
            highlightedIndex = 0;
        else if(index>=(dataList.length + topBlankElementCount))
            highlightedIndex = dataList.length-1;
        else
            highlightedIndex = (index-topBlankElementCount);
        Log.e("LangList", "Assigned: "+highlightedIndex);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        protected int currentPosition;
        protected LinearLayout lyt_main;
        protected TextView txt_name;
        protected ImageView img_flag;
        protected LinearLayout lyt_background;
        protected LinearLayout lyt_transparency;
        protected FrameLayout lyt_selected_indicator;

        public ViewHolder(View itemLayoutView, Typeface yourCustomFont, int textSize) {
            super(itemLayoutView);

            lyt_main = (LinearLayout) itemLayoutView.findViewById(R.id.lang_list_item_lyt_main);
            txt_name = (TextView) itemLayoutView.findViewById(R.id.lang_list_item_txt_name);
            img_flag = (ImageView) itemLayoutView.findViewById(R.id.lang_list_item_img_flag);
            lyt_background = (LinearLayout) itemLayoutView.findViewById(R.id.lang_list_item_lyt_background);
            lyt_transparency = (LinearLayout) itemLayoutView.findViewById(R.id.lang_list_item_lyt_transparency);
            lyt_selected_indicator = (FrameLayout) itemLayoutView.findViewById(R.id.lang_list_item_lyt_selected_indicator);

            lyt_main.setOnClickListener(listener);
            txt_name.setTypeface(yourCustomFont);
            // textSize is already in pixels, so it is applied as pixels; applying it as sp again
            // would scale it twice.
            txt_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }
}
