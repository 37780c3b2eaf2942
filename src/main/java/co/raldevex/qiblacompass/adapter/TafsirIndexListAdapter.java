/*
 * Shows a row of fixed-width index labels in a RecyclerView and paints one of them as highlighted
 * with inverted colors. dataList supplies each label, while the parallel dataList2 is only handed
 * back through getTafsirText. A caller that gets a clicked position from the view tag can
 * therefore fetch both texts for it. showRowAsHighlighted sets the highlight and rebinds at once,
 * while resetHighlightedIndex clears it and leaves the rebind to the caller.
 */
package co.raldevex.qiblacompass.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.raldevex.qiblacompass.R;
import co.raldevex.qiblacompass.tool.CommonFunctions;
import co.raldevex.qiblacompass.tool.SettingsInfo;

public class TafsirIndexListAdapter extends RecyclerView.Adapter<TafsirIndexListAdapter.ViewHolder> {

    private String[] dataList;
    private String[] dataList2;
    /**
     * Static so that the static ViewHolder can attach it. Each new adapter replaces it for holders
     * created afterwards.
     */
    private static View.OnClickListener listener;
    private Context context;
    private Activity activity;

    private int elementWidth;
    private int backgroundColor;
    private CommonFunctions commonFunctions;
    private SettingsInfo settingsInfo;
    private Typeface typeface;

    private int selectedLanguage;
    /**
     * -1 means no highlight, since no position equals it.
     */
    private int highlightedIndex = -1;


    public TafsirIndexListAdapter(Activity activity, String[] dataList, String[] dataList2, View.OnClickListener listener, int backgroundColor, int elementWidth) {
        this.dataList = dataList;
        this.dataList2 = dataList2;
        this.context = activity.getApplicationContext();
        this.activity = activity;
        this.listener = listener;
        this.backgroundColor = backgroundColor;
        this.elementWidth = elementWidth;

        commonFunctions = new CommonFunctions(activity);

        settingsInfo = SettingsInfo.getInstance(activity);

        selectedLanguage = settingsInfo.getSelectedLanguageIndex();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        protected FrameLayout lyt_main;
        protected TextView txt_index;

        protected int currentPosition;

        public ViewHolder(View itemView) {
            super(itemView);

            lyt_main = itemView.findViewById(R.id.taf_ind_list_item_lyt_main);
            txt_index = itemView.findViewById(R.id.taf_ind_list_item_txt_index);

            lyt_main.setOnClickListener(listener);
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_tafsir_index, parent, false);

        ViewHolder vh = new ViewHolder(v);

        // Every item gets the fixed width given to the constructor and fills the parent's height.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(elementWidth, FrameLayout.LayoutParams.MATCH_PARENT);
        vh.lyt_main.setLayoutParams(layoutParams);

        // Autosizing shrinks the label between 1 sp and 20 sp in 1 sp steps to fit the fixed
        // width. API 26 and later call the TextView method directly, and older versions go through
        // TextViewCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // For devices with API >= 26 autosize text view properly
            vh.txt_index.setAutoSizeTextTypeUniformWithConfiguration(1, 20, 1, TypedValue.COMPLEX_UNIT_SP);
        } else {
            // For older devices, set properties for autosizing the text
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    vh.txt_index, 1, 20, 1, TypedValue.COMPLEX_UNIT_SP);
        }

        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final String tafsirIndex = dataList[position];
        holder.currentPosition = position;
        holder.lyt_main.setTag(position);

        holder.txt_index.setText(tafsirIndex);

        // The highlighted item swaps colors: white background with backgroundColor text. Every
        // other item gets backgroundColor with white text.
        if (highlightedIndex == position) {
            holder.lyt_main.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
            holder.txt_index.setTextColor(backgroundColor);
        } else {
            holder.lyt_main.setBackgroundColor(backgroundColor);
            holder.txt_index.setTextColor(ContextCompat.getColor(context, android.R.color.white));
        }
    }


    public String[] getDataList() {
        return dataList;
    }

    /**
     * Neither this setter nor setTafsirList rebinds, so the caller must notify the adapter before
     * the new labels show.
     */
    public void setDataList(String[] dataList, String[] dataList2) {
        this.dataList = dataList;
        this.dataList2 = dataList2;
    }

    public void setTafsirList(String[] dataList2) {
        this.dataList2 = dataList2;
    }

    public String getTafsirIndexText(int position) {
        // Returns an empty string for a null list or an out-of-range position, instead of
        // throwing.
        if (dataList != null && position >= 0 && position < dataList.length) {
            return dataList[position];
        } else {
            return "";
        }
    }

    public String getTafsirText(int position) {
        // Same guard as getTafsirIndexText. It also covers dataList2 being shorter than dataList.
        if (dataList2 != null && position >= 0 && position < dataList2.length) {
            return dataList2[position];
        } else {
            return "";
        }
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;

        notifyDataSetChanged();
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // The count follows dataList only; dataList2 does not affect how many items are shown.
        return dataList.length;
    }

    public void showRowAsHighlighted(int position) {
        // Positions outside the list are ignored and leave the previous highlight in place.
        if (position < dataList.length && position >= 0) {
            highlightedIndex = position;
            notifyDataSetChanged();
        }
    }

    public void resetHighlightedIndex() {
        // Does not rebind, so the old highlight stays drawn until the caller notifies the adapter.
        highlightedIndex = -1;
    }
}
