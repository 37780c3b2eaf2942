/*
 * Feeds a RecyclerView with dictionary words, each row showing a word and a favourite toggle.
 * Three list references drive it: originalList holds every article, favList is rebuilt from the
 * favIndexList flags, and dataList is whatever is shown at the moment, whether the full list, the
 * favourites or a filter result. favIndexList is the caller's array indexed by article index minus
 * one, and setFavStatus writes into it directly. Searches go through CustomFilter, which compares
 * a character-folded form of the query with the same form of each word, inside whichever list mode
 * is active.
 */
package co.raldevex.qiblacompass.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.raldevex.qiblacompass.R;
import co.raldevex.qiblacompass.model.DictionaryArticle;
import co.raldevex.qiblacompass.tool.CommonFunctions;
import co.raldevex.qiblacompass.tool.SettingsInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DictionaryListAdapter extends RecyclerView.Adapter<DictionaryListAdapter.ViewHolder> implements Filterable {

    /**
     * dataList is the only list the RecyclerView reads; originalList is assigned once, in the
     * constructor, and never replaced.
     */
    private List<DictionaryArticle> dataList, originalList, favList;
    private Context context;
    private Activity activity;
    private CustomFilter mFilter;
    /**
     * Static, so every ViewHolder created after any adapter's construction gets the most recently
     * passed listeners, even if they came from another adapter instance.
     */
    private static View.OnClickListener listener;
    private static View.OnClickListener favButtonlistener;
    private Drawable favEmptyIcon, favFilledIcon;
    /**
     * The same array object the caller passed, so flag changes are visible on both sides; slot i
     * belongs to the article whose getIndex() is i + 1.
     */
    private boolean[] favIndexList;
    private boolean isFavListShowing;
    private int selectedLanguage, bottomLineColor;
    private CommonFunctions commonFunctions;
    /**
     * 10 dp and 60 dp converted to pixels, e.g. 20 and 120 on a screen with density 2.0.
     */
    int borderPixelValue, cornerRoundPixelValue;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        protected LinearLayout lyt_main;
        protected ImageView btn_fav;
        protected TextView txt_word;
        protected int currentPosition;
        protected View view_bottom_line;

        /**
         * Listeners are read from the adapter's static fields at construction, so holders created
         * before a listener change keep the old ones.
         */
        public ViewHolder(View itemView, Typeface arabicTypeFace) {
            super(itemView);
            lyt_main = (LinearLayout) itemView.findViewById(R.id.dict_list_item_lyt_main);
            txt_word = (TextView) itemView.findViewById(R.id.dict_list_item_txt_word);
            btn_fav = (ImageView) itemView.findViewById(R.id.dict_list_item_btn_fav);
            view_bottom_line = (View) itemView.findViewById(R.id.dict_list_item_view_bottom_line);

            lyt_main.setOnClickListener(listener);
            btn_fav.setOnClickListener(favButtonlistener);
            txt_word.setTypeface(arabicTypeFace);
        }
    }

    public DictionaryListAdapter(Activity activity, List<DictionaryArticle> data, View.OnClickListener listener,
                                 View.OnClickListener favButtonlistener, int bottomLineColor, boolean[] favIndexList) {
        this.dataList = data;
        this.originalList = data;
        this.context = activity.getApplicationContext();
        this.activity = activity;
        DictionaryListAdapter.listener = listener;
        DictionaryListAdapter.favButtonlistener = favButtonlistener;
        this.bottomLineColor = bottomLineColor;
        this.favIndexList = favIndexList;
        this.commonFunctions = new CommonFunctions(activity);
        this.selectedLanguage = SettingsInfo.getInstance(activity).getSelectedLanguageIndex();
        // If the resources or display metrics are null, both pixel values stay 0.
        try {
            DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
            borderPixelValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, displayMetrics);
            cornerRoundPixelValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, displayMetrics);
        } catch (NullPointerException e) {
        }
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new CustomFilter();
        }
        return mFilter;
    }

    /* a helper method to set list which contains only favorites*/
    public void showOnlyFavourites() {
        if (favList == null) {
            favList = new ArrayList<>();
        } else {
            favList.clear();
        }
        if (favIndexList != null && favIndexList.length > 0) {
            for (int i = 0; i < favIndexList.length; i++) {
                if (favIndexList[i]) {
                    favList.add(originalList.get(i));
                }
            }
        }
        // Sets the mode that CustomFilter uses to choose its base list.
        isFavListShowing = true;
        this.dataList = favList;
        notifyDataSetChanged();
    }

    /**
     * Also discards any active search result, since dataList goes back to the complete list.
     */
    public void closeFavouriteList() {
        isFavListShowing = false;
        this.dataList = originalList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_dictionary, parent, false);
        Typeface arabicTypeFace;
        // Language index 5 gets a different typeface; every other index uses the Arabic-text font.
        if (selectedLanguage == 5) {
            arabicTypeFace = commonFunctions.getGillSansFontType(activity);
        } else {
            arabicTypeFace = commonFunctions.getArabicTextFontType(activity);
        }

        Resources res = this.context.getResources();
        // The icons are stored in adapter fields each time a holder is created, before any bind
        // reads them.
        this.favEmptyIcon = res.getDrawable(R.drawable.ic_favempty_orange_small);
        this.favFilledIcon = res.getDrawable(R.drawable.ic_favfilled_orange_small);

        DictionaryListAdapter.ViewHolder vh = new DictionaryListAdapter.ViewHolder(view, arabicTypeFace);
        // bottomLineColor is a color resource id, resolved here to an actual color value.
        vh.view_bottom_line.setBackgroundColor(ContextCompat.getColor(context, bottomLineColor));
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DictionaryArticle currentArticle = dataList.get(position);

        holder.currentPosition = position;
        // getIndex() is 1-based: an article with index 7 puts tag 7 on the row and tag 6 on the
        // favourite button, and reads favIndexList[6].
        int index = currentArticle.getIndex() - 1;

        holder.lyt_main.setTag(currentArticle.getIndex());
        holder.btn_fav.setTag(index);

        // An index past the end of the flag array shows the empty icon instead of throwing.
        if (favIndexList != null && index < favIndexList.length) {
            if (favIndexList[index]) {
                holder.btn_fav.setImageDrawable(favFilledIcon);
            } else {
                holder.btn_fav.setImageDrawable(favEmptyIcon);
            }
        } else {
            holder.btn_fav.setImageDrawable(favEmptyIcon);
        }
        holder.txt_word.setText(currentArticle.getWord());
    }

    public List<DictionaryArticle> getDataList() {
        return dataList;
    }

    /**
     * Returns null rather than throwing for a position outside the current dataList.
     */
    public DictionaryArticle getItem(int index) {
        if (index >= 0 && index < dataList.size()) {
            return dataList.get(index);
        }
        return null;
    }

    /**
     * Writes only the shared flag array and sends no notify, so the caller must refresh rows or
     * call showOnlyFavourites to rebuild favList; an index at or past the array length is ignored.
     */
    public void setFavStatus(int index, boolean status) {
        if (favIndexList != null && index < favIndexList.length) {
            favIndexList[index] = status;
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * As android.widget.Filter specifies, performFiltering runs on a worker thread and
     * publishResults on the UI thread; the base list is copied before iterating so the loop works
     * on its own list.
     */
    private class CustomFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            List<DictionaryArticle> tempList;
            List<DictionaryArticle> resultList = new ArrayList<>();
            // A null or empty query returns a copy of the whole base list, which also clears an
            // earlier search.
            if (constraint != null && constraint.length() != 0) {
                if (isFavListShowing) {
                    tempList = new ArrayList<>(favList);
                } else {
                    tempList = new ArrayList<>(originalList);
                }
                // Query and words are folded the same way, so "Seyh", "şeyh" and "Şeyh" all become
                // "seyh" and match by substring.
                constraint = changeCharacters(constraint.toString());

                for (DictionaryArticle dictionaryArticle : tempList) {
                    if (changeCharacters(dictionaryArticle.getWord()).contains(constraint)) {
                        resultList.add(dictionaryArticle);
                    }
                }

                filterResults.values = resultList;
                filterResults.count = resultList.size();
            } else {
                if (isFavListShowing) {
                    resultList = new ArrayList<>(favList);
                } else {
                    resultList = new ArrayList<>(originalList);
                }
                filterResults.values = resultList;
                filterResults.count = resultList.size();
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // dataList becomes the filter's own new list, separate from originalList and favList.
            dataList = (List<DictionaryArticle>) results.values;
            notifyDataSetChanged();
        }

        /**
         * Trims the text, maps Turkish and transliteration letters to plain ASCII, strips
         * apostrophes, backticks, hyphens and the ʾ/ʿ marks, then lowercases with a fixed English
         * locale so the result does not depend on the device locale. E.g. "Şükür" becomes "sukur".
         */
        private String changeCharacters(String searchWord) {
            return searchWord.trim()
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
