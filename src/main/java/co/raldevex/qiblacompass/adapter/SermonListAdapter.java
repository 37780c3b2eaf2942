/*
 * Lists sermon titles and supports text search through a Filter. dataList is what is displayed,
 * and originalList keeps the list given to the constructor. Filtering always scans originalList
 * and never changes it; publishResults then swaps dataList for the result and notifies the view.
 * Before a substring test, both the query and each title pass through changeCharacters, which
 * strips apostrophe-like marks and hyphens, folds listed accented letters to plain ones and
 * lowercases. Each row's tag is the sermon's own index minus one, not its list position, so the
 * tag stays the same whether or not the list is filtered.
 */
package co.raldevex.qiblacompass.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.raldevex.qiblacompass.R;
import co.raldevex.qiblacompass.model.Sermon;
import co.raldevex.qiblacompass.tool.CommonFunctions;
import co.raldevex.qiblacompass.tool.SettingsInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SermonListAdapter extends RecyclerView.Adapter<SermonListAdapter.ViewHolder> {
    private List<Sermon> dataList;
    /**
     * Starts as the same reference as dataList. The filter builds new lists instead of modifying
     * this one, so it keeps the full set.
     */
    private List<Sermon> originalList;
    private static View.OnClickListener listener;
    private Context context;
    int borderPixelValue;
    int cornerRoundPixelValue;
    private Activity activity;
    private CommonFunctions commonFunctions;
    private int selectedLanguage;
    private int bottomLineColor;
    private SermonListAdapter.CustomFilter mFilter;

    /**
     * Created lazily on first request, then the same filter instance is reused for every later
     * request.
     */
    public Filter getFilter() {
        if (mFilter == null)
            mFilter = new SermonListAdapter.CustomFilter();

        return mFilter;
    }

    public SermonListAdapter(Activity activity, List<Sermon> dataList, View.OnClickListener listener, int bottomLineColor) {
        this.dataList = dataList;
        this.originalList = dataList;
        this.context = activity.getApplicationContext();
        this.activity = activity;
        this.listener = listener;
        this.bottomLineColor = bottomLineColor;
        selectedLanguage = SettingsInfo.getInstance(activity).getSelectedLanguageIndex();
        commonFunctions = new CommonFunctions(activity);
        try {
            Resources res = context.getResources();
            DisplayMetrics metrics = res.getDisplayMetrics();
            this.borderPixelValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
            this.cornerRoundPixelValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, metrics);
        } catch (NullPointerException e) {
        }
    }

    @Override
    public SermonListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_sermon, parent, false);
        Typeface yourCustomFont;
        // Arabic and Persian indices get the Arabic font; every other language gets the default
        // font from CommonFunctions.
        if (selectedLanguage == 6 || selectedLanguage == 24) {//arabic or persian
            yourCustomFont = commonFunctions.getArabicTextFontType(activity);
        } else {
            yourCustomFont = commonFunctions.getFontType(activity);
        }
        SermonListAdapter.ViewHolder viewHolder = new SermonListAdapter.ViewHolder(itemLayoutView, yourCustomFont);
        viewHolder.view_bottom_line.setBackgroundColor(ContextCompat.getColor(context, bottomLineColor));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SermonListAdapter.ViewHolder holder, int position) {
        final Sermon dao = dataList.get(position);
        holder.currentPosition = position;
        // Uses the sermon's index minus one rather than its position. For example, a sermon with
        // index 5 shown at position 0 of a filtered list gets tag 4.
        holder.lyt_main.setTag(dao.getIndex() - 1);
        // The same fixed character is shown in the date view of every row.
        holder.txt_date.setText("\u261e");
        holder.txt_title.setText(dao.getTitle());
        holder.txt_title.setGravity(Gravity.LEFT);
    }

    public List<Sermon> getDataList() {
        return dataList;
    }

    public Sermon getItem(int position) {
        // Positions refer to the current, possibly filtered, dataList, not to the index stored in
        // the row tag.
        if (position >= 0 && position < dataList.size())
            return dataList.get(position);

        return null;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public boolean isFiltered() {
        // True only when fewer rows are shown than exist in originalList, so a query that matches
        // every title still reports false.
        if (dataList.size() < originalList.size())
            return true;
        else
            return false;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        protected int currentPosition;
        protected LinearLayout lyt_main;
        protected TextView txt_title;
        protected TextView txt_date;
        protected View view_bottom_line;

        public ViewHolder(View itemLayoutView, Typeface yourCustomFont) {
            super(itemLayoutView);

            lyt_main = (LinearLayout) itemLayoutView.findViewById(R.id.sermon_list_item_lyt_main);
            txt_title = (TextView) itemLayoutView.findViewById(R.id.sermon_list_item_txt_title);
            txt_date = (TextView) itemLayoutView.findViewById(R.id.sermon_list_item_txt_date);
            view_bottom_line = itemLayoutView.findViewById(R.id.sermon_list_item_view_bottom_line);

            lyt_main.setOnClickListener(listener);
            txt_title.setTypeface(yourCustomFont);
            txt_date.setTypeface(yourCustomFont);
        }
    }

    private class CustomFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence text) {
            FilterResults results = new FilterResults();

            // A null or empty query returns a new list holding every item of originalList, which
            // restores the full view.
            if (text == null || text.length() == 0) {
                List<Sermon> allList = new ArrayList<Sermon>(originalList);
                results.values = allList;
                results.count = allList.size();
            } else {
                List<Sermon> tmpList = new ArrayList<Sermon>();
                // The query is normalized the same way as each title so both sides are compared in
                // one form. For example, "Şükür" becomes "sukur".
                String tmpTextLower = changeCharacters(text.toString());

                for (Sermon tmpItem : originalList) {
                    String itemText = changeCharacters(tmpItem.getTitle());

                    // A plain substring test, so part of a word matches. For example, "suk"
                    // matches a title that normalizes to "sukur".
                    if (itemText.contains(tmpTextLower)) {
                        tmpList.add(tmpItem);
                    }
                }
                results.values = tmpList;
                results.count = tmpList.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Android runs performFiltering on a worker thread and this method on the main thread,
            // so dataList is only replaced on the main thread.
            dataList = (List<Sermon>) results.values;
            notifyDataSetChanged();
        }

        private String changeCharacters(String originalStr) {
            // trim removes only outer whitespace; inner spaces remain and must match between the
            // query and the title.
            originalStr = originalStr.trim();
            // The hyphen is last in the character class, so it is taken literally rather than as a
            // range.
            String noise = "['`\u2019\u02be\u02bf-]";
            originalStr = originalStr.replaceAll(noise, "");
            // The replacements run before lowercasing, so only the uppercase forms listed in each
            // class are folded here; all other uppercase letters are lowercased at the end.
            originalStr = originalStr.replaceAll("[ıİîIī]", "i");
            originalStr = originalStr.replaceAll("[Çç]", "c");
            originalStr = originalStr.replaceAll("[ÖöO]", "o");
            originalStr = originalStr.replaceAll("[üÜUūû]", "u");
            originalStr = originalStr.replaceAll("[şŞšŠṣṢ]", "s");
            originalStr = originalStr.replaceAll("[ĞğǦǧĠ]", "g");
            originalStr = originalStr.replaceAll("[âāÂĀ]", "a");
            originalStr = originalStr.replaceAll("[ḍḌḏḎ]", "d");
            originalStr = originalStr.replaceAll("[Ṭṭṯ]", "t");
            originalStr = originalStr.replaceAll("[ḫ]", "h");
            // A fixed en-US locale keeps lowercasing independent of the device locale. Under a
            // Turkish locale, for example, "I" would lowercase to a dotless i.
            return originalStr.toLowerCase(new Locale("en", "US"));
        }
    }
}
