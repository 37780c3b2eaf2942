/*
 * Renders one row per SalaatDailyTracing: a date cell followed by five clickable cells whose
 * symbol and colors come from the stored trace value of that column. Each cell is tagged
 * "savedDate-N", with N from 1 to 5, and all cells share one static click listener, so a handler
 * can recover both the day and the column from the tag alone. Fonts are loaded into fields in
 * onCreateViewHolder and read in onBindViewHolder, relying on RecyclerView creating a holder
 * before binding it. For Arabic or Persian, the date text is passed through a conversion helper
 * and shown in the Arabic font.
 */
package co.raldevex.qiblacompass.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.raldevex.qiblacompass.R;
import co.raldevex.qiblacompass.model.SalaatDailyTracing;
import co.raldevex.qiblacompass.tool.CommonFunctions;
import co.raldevex.qiblacompass.tool.SettingsInfo;

import java.util.List;

public class SalaatTracingListAdapter extends RecyclerView.Adapter<SalaatTracingListAdapter.ViewHolder> {
    private List<SalaatDailyTracing> dataList;
    private static View.OnClickListener listener;
    private Context context;
    int borderPixelValue;
    int cornerRoundPixelValue;
    private Activity activity;
    private CommonFunctions commonFunctions;
    private Typeface textFont, arabicTextFont;
    private int selectedLanguage;

    /**
     * Joins the saved date and the one-based column number in cell tags. For example, a saved date
     * of X and loop index 2 give the tag "X-3".
     */
    public final static String TAG_SEPERATOR = "-";
    /**
     * colorList and symbolList are parallel arrays indexed by trace value minus one. For example,
     * value "3" uses index 2 of both.
     */
    public int[] colorList = {R.color.salaattracing_symbol_back_green, R.color.salaattracing_symbol_back_yellow, R.color.salaattracing_symbol_back_red, R.color.salaattracing_symbol_back_blue};
    /**
     * HTML character references, turned into text by Html.fromHtml in onBindViewHolder. The first
     * two entries are equal, so values "1" and "2" differ only in their colors.
     */
    public String[] symbolList = {"&#x2714","&#x2714","&#x2718","&#x1F9D5"};

    public SalaatTracingListAdapter(Activity activity, List<SalaatDailyTracing> dataList, View.OnClickListener listener) {
        this.dataList = dataList;
        this.context = activity.getApplicationContext();
        this.activity = activity;
        this.listener = listener;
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
    public SalaatTracingListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_salaat_tracing, parent, false);
        // Stored in fields rather than only handed to the holder, because onBindViewHolder chooses
        // between the two per language. Both fonts are reloaded each time a holder is created.
        textFont = commonFunctions.getScienceFairFontType(activity);
        arabicTextFont = commonFunctions.getArabicTextFontType(activity);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView, textFont);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SalaatDailyTracing dao = dataList.get(position);
        holder.currentPosition = position;

        //set date
        String dateTxt = dao.getDate();
        // The date typeface is set on every bind, so whatever the holder was created with is
        // replaced here.
        Typeface currentTextFont;
        if(selectedLanguage==6){//arabic
           dateTxt = commonFunctions.getArabianText(dateTxt);
            currentTextFont = arabicTextFont;
        }else if(selectedLanguage==24){//persian
            dateTxt = commonFunctions.getPersianText(dateTxt);
            currentTextFont = arabicTextFont;
        }else{
            currentTextFont = textFont;
        }
        holder.txt_date.setText(dateTxt);
        holder.txt_date.setTypeface(currentTextFont);

        //set others
        String savedDateStr = dao.getSavedDate();
        String tmpTag;
        // Exactly five columns, matching the five-element cell array built in the ViewHolder.
        for (int i = 0; i < 5; i++) {
            tmpTag = savedDateStr + TAG_SEPERATOR + (i + 1);
            holder.img_column_list[i].setTag(tmpTag);

            // Any value other than "1" to "4", including null (the literal-first equals handles
            // null), keeps the defaults below: empty text, transparent background and black text.
            // This clears a recycled cell that showed an earlier value.
            String tmpVal = dao.getTraceListElement(i);
            String symbol = "";
            int imgColor = android.R.color.transparent;
            int txtColor = R.color.black;
            if("1".equals(tmpVal)){
                symbol = symbolList[0];
                imgColor = colorList[0];//green
                // Only value "1" switches the text to white; the other three values keep black
                // text.
                txtColor = R.color.white;
            }else if("2".equals(tmpVal)){
                symbol = symbolList[1];
                imgColor = colorList[1];//yellow
            }else if("3".equals(tmpVal)){
                symbol = symbolList[2];
                imgColor = colorList[2];//red
            }else if("4".equals(tmpVal)){
                symbol = symbolList[3];
                imgColor = colorList[3];//blue
            }

            // The two-argument fromHtml with FROM_HTML_MODE_LEGACY exists only from API 24 (N), so
            // older devices use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.img_column_list[i].setText(Html.fromHtml(symbol, Html.FROM_HTML_MODE_LEGACY));
            } else {
                holder.img_column_list[i].setText(Html.fromHtml(symbol));
            }

            // Both txtColor and imgColor are color resource ids, resolved here into actual color
            // values.
            holder.img_column_list[i].setTextColor(activity.getResources().getColor(txtColor));
            holder.img_column_list[i].setBackgroundColor(activity.getResources().getColor(imgColor));
        }
    }

    public List<SalaatDailyTracing> getDataList() {
        return dataList;
    }

    public void setDataList(List<SalaatDailyTracing> data_list) {
        this.dataList = data_list;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        protected int currentPosition;
        protected FrameLayout lyt_main;
        protected TextView txt_date;
        protected TextView[] img_column_list;

        public ViewHolder(View itemLayoutView, Typeface textFont) {
            super(itemLayoutView);

            lyt_main = (FrameLayout) itemLayoutView.findViewById(R.id.saltra_list_item_lyt_main);
            txt_date = (TextView) itemLayoutView.findViewById(R.id.saltra_list_item_txt_date);

            // Array order matches trace element indices 0 to 4 and tag numbers 1 to 5.
            img_column_list = new TextView[5];
            img_column_list[0] = (TextView) itemLayoutView.findViewById(R.id.saltra_list_item_txt_column_1);
            img_column_list[1] = (TextView) itemLayoutView.findViewById(R.id.saltra_list_item_txt_column_2);
            img_column_list[2] = (TextView) itemLayoutView.findViewById(R.id.saltra_list_item_txt_column_3);
            img_column_list[3] = (TextView) itemLayoutView.findViewById(R.id.saltra_list_item_txt_column_4);
            img_column_list[4] = (TextView) itemLayoutView.findViewById(R.id.saltra_list_item_txt_column_5);
            // All five cells share the static listener set by the adapter constructor.
            for(int i=0;i<5;i++)
                img_column_list[i].setOnClickListener(listener);
        }
    }
}
