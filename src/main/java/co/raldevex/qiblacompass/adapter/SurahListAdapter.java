/*
 * Feeds a RecyclerView with Surah rows and filters them by name. The constructor reads the
 * selected language index once. In onCreateViewHolder that index picks each row's typeface and
 * column weights, and in onBindViewHolder it decides which column shows which value and which
 * digit converter is used. CustomFilter matches against originalList and swaps its result into
 * dataList, which every other method reads. Row clicks and info-button clicks go to the two
 * listeners passed in, and each clicked view carries its adapter position as its tag.
 */
package co.raldevex.qiblacompass.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.raldevex.qiblacompass.R;
import co.raldevex.qiblacompass.model.Surah;
import co.raldevex.qiblacompass.tool.CommonFunctions;
import co.raldevex.qiblacompass.tool.SettingsInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SurahListAdapter extends RecyclerView.Adapter<SurahListAdapter.ViewHolder> implements Filterable {

    /**
     * The list currently shown. publishResults replaces it with a new list, so after any filter
     * pass getDataList and getItem read the filtered rows, not the caller's list.
     */
    private List<Surah> dataList;
    /**
     * Starts as the same reference as the caller's list and is never reassigned. Because of that,
     * every filter pass searches the full list rather than the previous result.
     */
    private List<Surah> originalList;
    /**
     * Static so that the static ViewHolder can attach it. Each new adapter overwrites it, so
     * holders created later take whichever listener was set last.
     */
    private static View.OnClickListener listener;
    /**
     * Shared the same static way as listener, for the info button of every row.
     */
    private static View.OnClickListener infoButtonlistener;
    private Context context;
    private Activity activity;
    private CommonFunctions commonFunctions;
    private CustomFilter mFilter;

    int borderPixelValue, cornerRoundPixelValue;
    private int selectedLanguage;
    private int bottomLineColor;
    /**
     * When 1, onBindViewHolder hides the secondary columns and widens the column that holds the
     * name.
     */
    private int listContentType;

    public SurahListAdapter(Activity activity, List<Surah> dataList, View.OnClickListener listener, View.OnClickListener infoButtonlistener, int lineColor, int listContentType) {
        this.dataList = dataList;
        this.originalList = dataList;

        this.context = activity.getApplicationContext();
        this.activity = activity;
        this.listener = listener;
        this.infoButtonlistener = infoButtonlistener;
        this.bottomLineColor = lineColor;
        this.listContentType = listContentType;

        commonFunctions = new CommonFunctions(activity);

        selectedLanguage = SettingsInfo.getInstance(activity).getSelectedLanguageIndex();

        try {
            // Get pixel values for border and round corners
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // applyDimension multiplies by the screen density, so at density 2.0 these become 20
            // px and 120 px.
            borderPixelValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, displayMetrics);
            cornerRoundPixelValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, displayMetrics);
        } catch (NullPointerException ex) {
            // Do nothing
        }
    }

    @Override
    public Filter getFilter() {
        // Created lazily and then reused, so repeated getFilter calls return the same
        // CustomFilter.
        if (mFilter == null) {
            mFilter = new CustomFilter();
        }

        return mFilter;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        protected LinearLayout lyt_main;
        protected TextView txt_name;
        protected TextView txt_order;
        protected TextView txt_count;
        protected TextView txt_versicle_count;
        protected LinearLayout btn_info;
        protected View view_bottom_line;

        protected int currentPosition;

        /**
         * The adapter chooses the typeface and passes it in, because a static holder cannot read
         * adapter fields. The click listeners it attaches are the static ones.
         */
        public ViewHolder(View itemView, Typeface typeface) {
            super(itemView);

            lyt_main = itemView.findViewById(R.id.surah_list_item_lyt_main);
            txt_name = itemView.findViewById(R.id.surah_list_item_txt_name);
            txt_order = itemView.findViewById(R.id.surah_list_item_txt_order);
            txt_count = itemView.findViewById(R.id.surah_list_item_txt_count);
            txt_versicle_count = itemView.findViewById(R.id.surah_list_item_txt_versicle_count);
            btn_info = itemView.findViewById(R.id.surah_list_item_btn_info);
            view_bottom_line = itemView.findViewById(R.id.surah_list_item_view_bottom_line);

            lyt_main.setOnClickListener(listener);
            btn_info.setOnClickListener(infoButtonlistener);

            txt_name.setTypeface(typeface);
            txt_order.setTypeface(typeface);
            txt_count.setTypeface(typeface);
            txt_versicle_count.setTypeface(typeface);
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_surah, parent, false);

        Typeface typeface;

        // Index 5 gets the Gill Sans typeface from CommonFunctions. Every other index gets the
        // Arabic-text typeface.
        if (selectedLanguage == 5) {
            typeface = commonFunctions.getGillSansFontType(activity);
        } else {
            typeface = commonFunctions.getArabicTextFontType(activity);
        }

        ViewHolder vh = new ViewHolder(v, typeface);

        vh.view_bottom_line.setBackgroundColor(bottomLineColor);

        // Swap the weights of the name and count columns
        if (selectedLanguage == 6 || selectedLanguage == 24) {
            // The swap is needed because onBindViewHolder puts the surah name into txt_count for
            // these indices. This way the weight the layout gives txt_name moves with the name to
            // txt_count.
            float temp = ((LinearLayout.LayoutParams) vh.txt_name.getLayoutParams()).weight;
            ((LinearLayout.LayoutParams) vh.txt_name.getLayoutParams()).weight = ((LinearLayout.LayoutParams) vh.txt_count.getLayoutParams()).weight;
            ((LinearLayout.LayoutParams) vh.txt_count.getLayoutParams()).weight = temp;

            // Right-aligns the name, which for these indices sits in txt_count.
            vh.txt_count.setGravity(Gravity.RIGHT);
        } else if (selectedLanguage == 1) {
            ((LinearLayout.LayoutParams) vh.txt_name.getLayoutParams()).weight = 3f;

            // Enable info button
            vh.btn_info.setVisibility(View.VISIBLE);
        }

        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The position is kept on the holder and as the tag of both clickable views, so listeners
        // read it with getTag. While a filter is active it indexes the filtered dataList, so it
        // should be resolved through getItem.
        final Surah surah = dataList.get(position);
        holder.currentPosition = position;
        holder.lyt_main.setTag(position);
        holder.btn_info.setTag(position);
        // Reapplied on every bind, so that setLineColor followed by notifyDataSetChanged recolors
        // holders that already exist.
        holder.view_bottom_line.setBackgroundColor(bottomLineColor);

        String arrow;
        // The flags overload of Html.fromHtml exists only from API 24 (N). Older versions fall
        // back to the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            arrow = Html.fromHtml("\u2b07", Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            arrow = Html.fromHtml("\u2b07").toString();
        }

        // Indices 6 and 24 convert numbers with the Arabian or Persian converter and reverse the
        // row. txt_versicle_count gets the surah number, txt_count the name, txt_name the nuzul
        // order with the arrow, and txt_order the verse count.
        if (selectedLanguage == 6 || selectedLanguage == 24) {
            String currentSurahNo;
            String nuzulOrder;
            String versicleCount;

            if (selectedLanguage == 6) {
                currentSurahNo = commonFunctions.getArabianNumberText(surah.getOrder());
                // getNuzulOrder returns a String, so it must hold a plain integer. Otherwise
                // Integer.parseInt throws NumberFormatException during binding.
                nuzulOrder = commonFunctions.getArabianNumberText(Integer.parseInt(surah.getNuzulOrder()));
                versicleCount = commonFunctions.getArabianNumberText(surah.getVersicleCount());
            } else {
                currentSurahNo = commonFunctions.getPersianNumberText(surah.getOrder());
                nuzulOrder = commonFunctions.getPersianNumberText(Integer.parseInt(surah.getNuzulOrder()));
                versicleCount = commonFunctions.getPersianNumberText(surah.getVersicleCount());
            }

            holder.txt_versicle_count.setText("- " + currentSurahNo + " #");
            holder.txt_count.setText(surah.getName());

            // Name-only mode: both other columns are emptied and set to GONE, and txt_count, which
            // holds the name here, takes weight 5.9.
            if (listContentType == 1) {
                holder.txt_name.setText("");
                holder.txt_order.setText("");

                holder.txt_name.setVisibility(View.GONE);
                holder.txt_order.setVisibility(View.GONE);

                ((LinearLayout.LayoutParams) holder.txt_count.getLayoutParams()).weight = 5.9f;
            } else {
                holder.txt_name.setText(nuzulOrder + " " + arrow);
                holder.txt_order.setText(" <" + versicleCount + ">");
            }
        } else if (selectedLanguage == 22){
            // Index 22 keeps the default column order but converts every number with
            // getThaiNumberText.
            String currentSurahNo = commonFunctions.getThaiNumberText(surah.getOrder());
            String nuzulOrder = commonFunctions.getThaiNumberText(Integer.parseInt(surah.getNuzulOrder()));
            String versicleCount = commonFunctions.getThaiNumberText(surah.getVersicleCount());

            holder.txt_order.setText("#" + currentSurahNo + " -");
            holder.txt_name.setText(surah.getName());
            holder.txt_count.setText(nuzulOrder + " " + arrow);
            holder.txt_versicle_count.setText("< " + versicleCount + " > ");

            if (listContentType == 1) {
                holder.txt_count.setVisibility(View.GONE);
                holder.txt_versicle_count.setVisibility(View.GONE);

                ((LinearLayout.LayoutParams) holder.txt_name.getLayoutParams()).weight = 6f;
            }
        } else {
            // All other indices print the raw numbers. For example, order 2, nuzul order 87 and
            // 286 verses give "#2 -", "87" followed by the arrow, and "< 286 > ".
            holder.txt_order.setText("#" + surah.getOrder() + " -");
            holder.txt_name.setText(surah.getName());
            holder.txt_count.setText(surah.getNuzulOrder() + " " + arrow);
            holder.txt_versicle_count.setText("< " + surah.getVersicleCount() + " > ");

            if (listContentType == 1) {
                holder.txt_count.setVisibility(View.GONE);
                holder.txt_versicle_count.setVisibility(View.GONE);
                // Only this branch also hides the info button in name-only mode.
                holder.btn_info.setVisibility(View.GONE);

                ((LinearLayout.LayoutParams) holder.txt_name.getLayoutParams()).weight = 6f;
            }
        }
    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return dataList.size();
    }


    public List<Surah> getDataList() {
        return dataList;
    }

    public Surah getItem(int position) {
        // Returns null instead of throwing for any index outside 0 to size - 1, such as -1 or
        // size.
        if (position >= 0 && position < dataList.size()) {
            return dataList.get(position);
        } else {
            return null;
        }
    }

    public void setLineColor(int lineColor) {
        this.bottomLineColor = lineColor;

        // Rebinds every visible row, and each bind reapplies bottomLineColor.
        notifyDataSetChanged();
    }

    // Custom filter class
    private class CustomFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Filter runs this on a worker thread. It only reads originalList and builds a new
            // list, leaving dataList to be swapped in publishResults on the main thread.
            FilterResults results = new FilterResults();

            // A null or empty constraint returns a copy of the full list, so clearing the search
            // restores every row.
            if (constraint != null && constraint.length() != 0) {
                List<Surah> filterList = new ArrayList<>();

                String filterPattern = changeCharacters(constraint.toString());

                for (Surah surah : originalList) {

                    String surahName = changeCharacters(surah.getName());

                    // Plain substring match after both sides are normalized the same way. For
                    // example, the query "imran" matches "Āl-ʿİmrān", which normalizes to
                    // "alimran". Inner spaces are kept, so "al imran" would not match it.
                    if (surahName.contains(filterPattern)) {
                        filterList.add(surah);
                    }
                }

                results.values = filterList;
                results.count = filterList.size();
            } else {
                List<Surah> filterList = new ArrayList<>(originalList);

                results.values = filterList;
                results.count = filterList.size();
            }

            return results;
        }


        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The unchecked cast holds because performFiltering always stores a List<Surah> in
            // values.
            dataList = (List<Surah>) results.values;

            notifyDataSetChanged();
        }

        private String changeCharacters(String text) {
            return text.trim()
                    .replaceAll("[ıİîIī]", "i")
                    .replaceAll("[Çç]", "c")
                    .replaceAll("[ÖöO]", "o")
                    .replaceAll("[üÜUūû]", "u")
                    .replaceAll("[şŞšŠṣṢ]", "s")
                    .replaceAll("[ĞğǦǧĠ]", "g")
                    .replaceAll("[âāÂĀ]", "a")
                    .replaceAll("[ḍḌḏḎ]", "d")
                    .replaceAll("[Ṭṭṯ]", "t")
                    .replaceAll("[ḫ]", "h")
                    .replaceAll("['`’ʾʿ-]", "")
                    .toLowerCase(new Locale("en", "US"));
        }
    }
}
