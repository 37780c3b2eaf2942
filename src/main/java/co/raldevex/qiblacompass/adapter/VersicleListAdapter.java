/*
 * Binds a list of verses to a RecyclerView from parallel arrays indexed by row position: Arabic
 * text, meaning, pronunciation, and optional drawable ids that replace the Arabic text. Each row
 * also shows an order number, an optional tafsir book icon and a read or reading background set
 * from a highlighted index. The text size is shared by all rows. It is kept in SettingsInfo,
 * seeded from the layout on first use, and stepped by two pixels within limits. Some setters call
 * notifyDataSetChanged, while others only change a field that the next bind reads.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.raldevex.qiblacompass.R;
import co.raldevex.qiblacompass.SurahActivity;
import co.raldevex.qiblacompass.tool.CommonFunctions;
import co.raldevex.qiblacompass.tool.SettingsInfo;

public class VersicleListAdapter extends RecyclerView.Adapter<VersicleListAdapter.ViewHolder> 
{
    private Context context;
    private Activity activity;
    private Typeface typeface;
    private String[] dataList;
    private String[] dataList2;
    private String[] dataList3;
    /**
     * Read only when the list has exactly one item; a non-zero resource id at a position whose
     * Arabic text is empty is shown in img_arabic instead of text.
     */
    private int[] dataList4;    // This is used to display images (instead of Arabic text) as Arabic text for some items
    private boolean willPronunciationRowVisible = true;
    private boolean willMeaningRowVisible = true;
    private int textSize;
    /**
     * Static because the static ViewHolder reads it when it is constructed, so a newly built
     * adapter replaces the listener for holders created afterwards.
     */
    private static View.OnClickListener listener = null;
    private static boolean hasDetailView;
    private int bottomLineColor;
    private int tafsirBookImageId;
    private boolean showTafsirBookIcon;
    /**
     * -1 means no row is highlighted; any other value is kept within 0 to dataList.length - 1 by
     * showRowAsHighlighted.
     */
    private int highlightedIndex = -1;
    private int selectedLanguage;
    private SettingsInfo settingsInfo;
    private CommonFunctions commonFunctions;
    /**
     * Pixel equivalents of 10dp and 60dp for the current screen density; at density 2.0 they are
     * 20 and 120.
     */
    int borderPixelValue;
    int cornerRoundPixelValue;

    public VersicleListAdapter(Activity activity, String[] dataList, String[] dataList2, String[] dataList3, int[] dataList4,
                               View.OnClickListener listener, int bottomLineColor,
                               Typeface typeface, int tafsirBookImageId) {
        this.dataList = dataList;
        this.dataList2 = dataList2;
        this.dataList3 = dataList3;
        this.dataList4 = dataList4;
        this.context = activity.getApplicationContext();
        this.activity = activity;
        VersicleListAdapter.listener = listener;
        this.bottomLineColor = bottomLineColor;
        this.typeface = typeface;
        this.tafsirBookImageId = tafsirBookImageId;

        commonFunctions = new CommonFunctions(activity);
        // The language index is read once, so a later language change does not affect this
        // adapter's number formatting.
        selectedLanguage = SettingsInfo.getInstance(activity).getSelectedLanguageIndex();
        settingsInfo = SettingsInfo.getInstance(activity);

        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            borderPixelValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
            cornerRoundPixelValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, metrics);
        }
        catch (NullPointerException exception)
        {

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_versicle, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        viewHolder.view_bottom_line.setBackgroundColor(bottomLineColor);
        viewHolder.img_tafsir_book.setImageResource(tafsirBookImageId);

        // A stored size of 0 is treated as unset, so the first holder seeds the setting with the
        // layout's default meaning text size in pixels.
        if (settingsInfo.getVersicleListItemTextSize() == 0)
            saveTextSize((int) viewHolder.txt_meaning.getTextSize());

        // Re-read on every holder creation, so all rows use the stored size even if it was just
        // seeded.
        textSize = settingsInfo.getVersicleListItemTextSize();

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // dataList decides the row count; meaning is read only when dataList2 is long enough, so a
        // shorter meaning array leaves later rows with null and the "..." placeholder.
        String text = dataList[position];
        String meaningText = null;
        String orderNumberStr = null;

        if (dataList2 != null && dataList2.length > position)
            meaningText = dataList2[position];

        holder.currentPosition = position;
        // Storing the position as a tag lets the shared click listener read the row index from the
        // clicked view.
        holder.lyt_main.setTag(position);
        holder.img_tafsir_book.setTag(position);

        holder.view_bottom_line.setBackgroundColor(bottomLineColor);

        // Language index 6 formats the number with getArabianNumberText and index 24 with
        // getPersianNumberText; any other index ends with the plain decimal string, so row 0 gets
        // "1".
        if (selectedLanguage == 6)
        {
            orderNumberStr = commonFunctions.getArabianNumberText(position + 1);
        }
        else if (selectedLanguage == 24)
        {
            orderNumberStr = commonFunctions.getPersianNumberText(position + 1);
        }
        else
        {
            orderNumberStr = commonFunctions.getArabianNumberText(position + 1);
            orderNumberStr = String.valueOf((position + 1));
        } // end else

        // A single-item list gets no order number on the Arabic text and may show a drawable
        // instead.
        if (dataList.length == 1) {
            // This is used with ImageView only for some kind of items
            if (dataList4 != null && "".equals(text) && dataList4[position] != 0) {
                holder.txt_arabic.setText("");
                holder.img_arabic.setVisibility(View.VISIBLE);
                holder.img_arabic.setImageResource(dataList4[position]);
            } else {
                holder.txt_arabic.setText(text);
                holder.img_arabic.setVisibility(View.GONE);
            }
        }
        else
        {
            text = text + " \uFD3F" + orderNumberStr + "\uFD3E";

            holder.txt_arabic.setText(text);
        }


        // The tafsir icon takes the meaning line's place: the meaning is blanked, and it still
        // shows as empty text if the meaning row is visible.
        if (showTafsirBookIcon)
        {
            meaningText = "";
            holder.img_tafsir_book.setVisibility(View.VISIBLE);
        }
        else
        {
            if (willMeaningRowVisible) {
                // In this condition, really only one content to be shown, therefore order number '(1)' is not used.
                if (meaningText == null || "".equals(meaningText)) {
                    if (dataList.length == 1)
                        meaningText = "...";
                    else
                        meaningText = "(" + orderNumberStr + ") ...";
                } else {
                    if (dataList.length != 1)
                        meaningText = "(" + orderNumberStr + ") " + meaningText;
                }
            }

            holder.img_tafsir_book.setVisibility(View.GONE);
        }

        if (willMeaningRowVisible)
        {
            holder.txt_meaning.setText(meaningText);
            holder.txt_meaning.setVisibility(View.VISIBLE);
        }
        else
            holder.txt_meaning.setVisibility(View.GONE);

        // Pronunciation is hidden when no array was given as well as when the user turned the row
        // off; when shown, dataList3 is indexed without a length check.
        if (dataList3 == null || !willPronunciationRowVisible) {
            holder.txt_pronunciation.setVisibility(View.GONE);
        } else {
            holder.txt_pronunciation.setText(dataList3[position]);
            holder.txt_pronunciation.setVisibility(View.VISIBLE);
        }

        // Rows before the highlighted one get the read background and the highlighted row gets the
        // reading background. Later rows, and every row when nothing is highlighted, get neither.
        if (highlightedIndex == -1)
        {
            holder.lyt_background_read.setVisibility(View.INVISIBLE);
            holder.lyt_background_reading.setVisibility(View.INVISIBLE);
        }
        else if (position == highlightedIndex)
        {
            holder.lyt_background_read.setVisibility(View.INVISIBLE);
            holder.lyt_background_reading.setVisibility(View.VISIBLE);
        }
        else if (position < highlightedIndex)
        {
            holder.lyt_background_read.setVisibility(View.VISIBLE);
            holder.lyt_background_reading.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.lyt_background_read.setVisibility(View.INVISIBLE);
            holder.lyt_background_reading.setVisibility(View.INVISIBLE);
        } // end elseif...

        holder.txt_arabic.setTypeface(typeface);
        holder.txt_pronunciation.setTypeface(typeface);
        holder.txt_meaning.setTypeface(typeface);

        configureTextSizes(holder);
    } // end onBindViewHolder(...)

    private void configureTextSizes(ViewHolder holder)
    {
        // Sizes are applied as raw pixels, matching the pixel value saved from getTextSize.
        holder.txt_arabic.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        holder.txt_pronunciation.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        holder.txt_meaning.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    } // end configureTextSizes()

    public String[] getDataList() {
        return dataList;
    } // end getDataList()

    /**
     * Replaces all four arrays without notifying, so the caller must refresh the list for the
     * change to appear.
     */
    public void setDataList(String[] dataList, String[] dataList2, String[] dataList3, int[] dataList4) {
        this.dataList = dataList;
        this.dataList2 = dataList2;
        this.dataList3 = dataList3;
        this.dataList4 = dataList4;
    } // end setDataList(...)

    public String[] getMeaningList() {
        return dataList2;
    } // end getMeaningList()

    public void setMeaningList(String[] meaningList) {
        this.dataList2 = meaningList;
    } // end setMeaningList(...)

    public static class ViewHolder extends RecyclerView.ViewHolder{
        protected FrameLayout lyt_main;
        protected TextView txt_arabic, txt_pronunciation, txt_meaning;
        protected ImageView img_arabic, img_tafsir_book;
        protected View view_bottom_line;
        protected FrameLayout lyt_background_read, lyt_background_reading;
        protected int currentPosition;

        public ViewHolder(View view){
            super(view);

            // Finds each child by id in list_item_versicle; the casts assume those view types in
            // the layout.
            lyt_main = (FrameLayout) view.findViewById(R.id.versicle_list_item_lyt_main);
            txt_arabic = (TextView) view.findViewById(R.id.versicle_list_item_txt_arabic);
            img_arabic = (ImageView) view.findViewById(R.id.versicle_list_item_img_arabic);
            txt_pronunciation = (TextView) view.findViewById(R.id.versicle_list_item_txt_pronunciation);
            txt_meaning = (TextView) view.findViewById(R.id.versicle_list_item_txt_meaning);
            view_bottom_line = (View) view.findViewById(R.id.versicle_list_item_view_bottom_line);
            lyt_background_read = (FrameLayout) view.findViewById(R.id.versicle_list_item_lyt_background_read);
            lyt_background_reading = (FrameLayout) view.findViewById(R.id.versicle_list_item_lyt_background_reading);
            img_tafsir_book = (ImageView) view.findViewById(R.id.versicle_list_item_img_tafsir_book);

            img_tafsir_book.setOnClickListener(listener);
        }
    } // end class ViewHolder...

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        notifyDataSetChanged();
    } // end setTypeface(...)

    public boolean isShowTafsirBookIcon() {
        return showTafsirBookIcon;
    }

    /**
     * Only sets the flag; bound rows change on their next bind.
     */
    public void setShowTafsirBookIcon(boolean showTafsirBookIcon) {
        this.showTafsirBookIcon = showTafsirBookIcon;
    }

    public void setWillPronunciationRowVisible(boolean willPronunciationRowVisible) {
        this.willPronunciationRowVisible = willPronunciationRowVisible;
    }

    public void setWillMeaningRowVisible(boolean willMeaningRowVisible) {
        this.willMeaningRowVisible = willMeaningRowVisible;
    } // end setWillMeaningRowVisible(...)

    public void setLineColor(int lineColor)
    {
        this.bottomLineColor = lineColor;
        notifyDataSetChanged();
    } // end setLineColor(...)

    @Override
    public int getItemCount() {
        return dataList.length;
    }

    public void incrementTextSize()
    {
        // Upper limit of the text size
        if (66 > textSize)
        {
            textSize += 2;
            saveTextSize(textSize);
            notifyDataSetChanged();
        } // end if
    } // end incrementTextSize()

    public void decrementTextSize()
    {
        // Lower limit of the text size
        if (25 < textSize)
        {
            textSize -= 2;
            saveTextSize(textSize);
            notifyDataSetChanged();
        } // end if
    } // end decrementTextSize()

    /**
     * Persists the size so that onCreateViewHolder reads it back in this and later adapters.
     */
    private void saveTextSize(int textSize)
    {
        settingsInfo.setVersicleListItemTextSize(textSize);
    } // end saveTextSize(...)

    public void changeVisibilityOfPronunciationRow(boolean willPronunciationRowVisible)
    {
        this.willPronunciationRowVisible = willPronunciationRowVisible;
        notifyDataSetChanged();
    } // end changeVisibilityOfPronunciationRow(...)

    public void changeVisibilityOfMeaningRow(boolean willMeaningRowVisible)
    {
        this.willMeaningRowVisible = willMeaningRowVisible;
        notifyDataSetChanged();
    } // end changeVisibilityOfMeaningRow(...)

    public void showRowAsHighlighted(int position)
    {
        // Out-of-range positions are ignored, leaving the previous highlight and skipping the
        // redraw.
        if (position < dataList.length && position >= 0)
        {
            highlightedIndex = position;
            notifyDataSetChanged();
        } // end if
    } // end showRowAsHighlighted(...)

    public int getHighlightedIndex()
    {
        return highlightedIndex;
    } // end getHighlightedIndex()

    /**
     * Changes only the field with no notify call, so bound rows keep their backgrounds until they
     * are rebound.
     */
    public void resetHighlightedIndex()
    {
        highlightedIndex = -1;
    } // end resetHighlightedIndex()

    /**
     * Returns "" when nothing is highlighted, when the chosen array is null, or when the array is
     * too short for the index.
     */
    public String getHighlightedRowText(SurahActivity.SlideShowTextType slideShowTextType) {
        String text = "";

        if (highlightedIndex >= 0)
        {
            switch (slideShowTextType)
            {
                case Arabic:
                    if (dataList != null && highlightedIndex < dataList.length)
                        text = dataList[highlightedIndex];
                    break;
                case Meaning:
                    if (dataList2 != null && highlightedIndex < dataList2.length)
                        text = dataList2[highlightedIndex];
                    break;
                case Pronunciation:
                    if (dataList3 != null && highlightedIndex < dataList3.length)
                        text = dataList3[highlightedIndex];
                    break;
            } // end switch...
        } // end if

        return text;
    } // end getHighlightedRowText(...)

    /**
     * With no highlight this returns row 0 of the chosen array without null or length checks;
     * otherwise it defers to getHighlightedRowText.
     */
    public String getFirstRowText(SurahActivity.SlideShowTextType slideShowTextType)
    {
        String text = "";

        if (highlightedIndex < 0)
        {
            switch (slideShowTextType)
            {
                case Arabic:
                    text = dataList[0];
                    break;
                case Meaning:
                    text = dataList2[0];
                    break;
                case Pronunciation:
                    text = dataList3[0];
                    break;
            } // end switch...
        }
        else
        {
            text = getHighlightedRowText(slideShowTextType);
        } // end else

        return text;
    } // end getFirstRowText(...)
} // end class VersicleListAdapter...
