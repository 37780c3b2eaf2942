/*
 * Lists survey choices in a RecyclerView. Once results are switched on, each row shows its vote
 * share as a percentage label and as a background bar that animates to that share of the row
 * width. The caller drives the adapter through setters: setElementSizes gives the row height used
 * when holders are created and the bar width used at bind time. setShowResultsFlag and
 * setSelectedIndex only store state, so the caller must request a rebind before the change
 * appears. Row clicks reach the listener passed in, with the position as the view's tag.
 */
package co.raldevex.qiblacompass.adapter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.raldevex.qiblacompass.R;
import co.raldevex.qiblacompass.tool.CommonFunctions;
import co.raldevex.qiblacompass.tool.SettingsInfo;

import java.util.List;

public class SurveyChoiceListAdapter extends RecyclerView.Adapter<SurveyChoiceListAdapter.ViewHolder> {

    private List<String> dataList;
    /**
     * Static so the static ViewHolder can attach it. Each new adapter overwrites it for holders
     * created afterwards.
     */
    private static View.OnClickListener listener;
    private Context context;
    private Activity activity;
    private CommonFunctions commonFunctions;

    /**
     * Both are 0 until setElementSizes is called, so holders created before that call get zero
     * height.
     */
    private int elementHeight;
    private int elementWidth;

    private int whiteColor;
    private int blackColor;

    /**
     * Vote counts indexed by the same position as dataList, so this list needs at least as many
     * entries. totalResult is the divisor for every share.
     */
    private List<Integer> resultList;
    private int totalResult;

    private boolean showResults;
    /**
     * One-based: 0 means no choice is selected. Otherwise the row at position selectedIndex - 1
     * gets the selected background.
     */
    private int selectedIndex;

    private int selectedLanguage;


    public SurveyChoiceListAdapter(Activity activity, List<String> dataList, List<Integer> resultList, View.OnClickListener listener, int totalResult) {
        this.dataList = dataList;
        this.resultList = resultList;
        this.context = activity.getApplicationContext();
        this.activity = activity;
        this.listener = listener;
        this.totalResult = totalResult;

        selectedLanguage = SettingsInfo.getInstance(activity).getSelectedLanguageIndex();

        commonFunctions = new CommonFunctions(activity);

        whiteColor = context.getResources().getColor(android.R.color.white);
        // Used as the text color of the selected choice while results are shown.
        blackColor = Color.parseColor("#FFFF00");
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        protected FrameLayout lyt_main;
        protected TextView txt_choice;
        protected FrameLayout lyt_background;

        protected int currentPosition;

        public ViewHolder(View itemView, Typeface typeface) {
            super(itemView);

            lyt_main = itemView.findViewById(R.id.sur_cho_list_item_lyt_main);
            txt_choice = itemView.findViewById(R.id.sur_cho_list_item_txt_choice);
            lyt_background = itemView.findViewById(R.id.sur_cho_list_item_lyt_background);

            lyt_main.setOnClickListener(listener);

            txt_choice.setTypeface(typeface);
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_survey_choice, parent, false);

        Typeface typeface = commonFunctions.getGillSansFontType(activity);

        ViewHolder vh = new ViewHolder(v, typeface);

        // The height comes from elementHeight at creation time, and the width follows the parent.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, elementHeight);
        vh.lyt_main.setLayoutParams(layoutParams);

        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final String choice = dataList.get(position);
        holder.currentPosition = position;
        holder.lyt_main.setTag(position);

        if (showResults) {
            int currentResult = resultList.get(position);
            // Example: 7 votes out of 20 gives Math.round(35.0) = 35, so the label reads "choice:
            // 35%".
            holder.txt_choice.setText(choice + ": " + Math.round(100.0 * currentResult / totalResult) + "%");

            holder.lyt_background.setVisibility(View.VISIBLE);

            // With selectedIndex 3, position 2 is marked; with 0, no row matches.
            if (selectedIndex != 0 && position == selectedIndex - 1) {
                holder.lyt_background.setBackgroundResource(R.drawable.survey_choice_selected_background);
                holder.txt_choice.setTextColor(blackColor);
            } else {
                holder.lyt_background.setBackgroundResource(R.drawable.survey_choice_answered_background);
                holder.txt_choice.setTextColor(whiteColor);
            }

            final FrameLayout lyt_back = holder.lyt_background;
            // Example: with elementWidth 600 and 7 of 20 votes, the bar targets (int)(600 * 0.35)
            // = 210 px.
            int targetWidth = (int) (elementWidth * ((double) currentResult / totalResult));

            // A new animator starts on every bind. A rebind or a recycled holder therefore
            // restarts the bar at width 0 and grows it linearly over 1000 ms.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, targetWidth);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Update the background width
                    int val = (Integer) animation.getAnimatedValue();
                    // Get the layout params
                    ViewGroup.LayoutParams params = lyt_back.getLayoutParams();
                    // Change the width
                    params.width = val;
                    // Change the layout params
                    lyt_back.setLayoutParams(params);

                }
            });
            valueAnimator.setDuration(1000);
            valueAnimator.start();
        } else {
            holder.txt_choice.setText(choice);
            holder.txt_choice.setTextColor(whiteColor);

            // INVISIBLE hides the bar but keeps its space, and its width stays at the last
            // animated value.
            holder.lyt_background.setVisibility(View.INVISIBLE);
        }
    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return dataList.size();
    }


    /**
     * Must be called before the RecyclerView creates holders, because onCreateViewHolder reads
     * elementHeight. elementWidth is read again on each bind.
     */
    public void setElementSizes(int elementHeight, int elementWidth) {
        this.elementHeight = elementHeight;
        this.elementWidth = elementWidth;
    }

    public List<String> getDataList() {
        return dataList;
    }

    public void setShowResultsFlag(boolean showResults) {
        // Stored only; nothing is rebound until the caller notifies the adapter.
        this.showResults = showResults;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        // One-based like the field, and stored without a rebind.
        this.selectedIndex = selectedIndex;
    }
}
