/*
 * Shows mosques in a RecyclerView with a name and a distance in kilometres, and draws a highlight
 * behind one chosen row. For language indexes 6 and 24 the two text columns swap weights and
 * contents, and the distance digits are converted by CommonFunctions. The click listener is kept
 * in a static field so the static ViewHolder can attach it when each holder is created. Each row's
 * click target is tagged with its Integer position.
 */
package co.raldevex.qiblacompass.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.raldevex.qiblacompass.R;
import co.raldevex.qiblacompass.model.Mosque;
import co.raldevex.qiblacompass.tool.CommonFunctions;
import co.raldevex.qiblacompass.tool.SettingsInfo;

import java.util.List;
import java.util.Locale;

public class MosqueListAdapter extends RecyclerView.Adapter<MosqueListAdapter.ViewHolder> {

	private Context context;
	private Activity activity;
	private List<Mosque> dataList;
	/**
	 * Static, so it is shared by all instances; building another adapter changes the listener for
	 * every holder created afterwards, including this adapter's.
	 */
	private static View.OnClickListener listener;
	private int bottomLineColor;
	private CommonFunctions commonFunctions;
	private int selectedLanguage;
	/**
	 * -1 means no row is highlighted.
	 */
	private int highlightedIndex = -1;
	
	/**
	 * 10dp and 60dp in pixels for the device density; both stay 0 if the lookup throws a
	 * NullPointerException.
	 */
	int borderPixelValue;
	int cornerRoundPixelValue;

	public static class ViewHolder extends RecyclerView.ViewHolder {
		protected FrameLayout lyt_main;
		protected TextView txt_name;
		protected TextView txt_distance;
		protected View view_bottom_line;
		protected FrameLayout lyt_background_highlighted;
		protected int currentPosition;

		public ViewHolder(View view, Typeface font) {
			super(view);

			this.lyt_main = view.findViewById(R.id.mosque_list_item_lyt_main);
			this.txt_name = view.findViewById(R.id.mosque_list_item_txt_name);
			this.txt_distance = view.findViewById(R.id.mosque_list_item_txt_distance);
			this.view_bottom_line = view.findViewById(R.id.mosque_list_item_view_bottom_line);
			this.lyt_background_highlighted = view.findViewById(R.id.mosque_list_item_lyt_background_highlighted);

			// Reads the static listener at creation time, so it must be set by the constructor
			// before any holder is made.
			this.lyt_main.setOnClickListener(listener);
			this.txt_name.setTypeface(font);
			this.txt_distance.setTypeface(font);
		}
	}

	public MosqueListAdapter(Activity activity, List<Mosque> dataList, View.OnClickListener listener, int bottomLineColor) {
		this.dataList = dataList;
		this.context = activity.getApplicationContext();
		this.activity = activity;
		MosqueListAdapter.listener = listener;
		this.bottomLineColor = bottomLineColor;
		this.selectedLanguage = SettingsInfo.getInstance(activity).getSelectedLanguageIndex();

		this.commonFunctions = new CommonFunctions(activity);

		try {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			this.borderPixelValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
			this.cornerRoundPixelValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, dm);
		} catch(NullPointerException ex) {  }
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_mosque, parent, false);

		// Language indexes 6 and 24 use the Arabic-script font and a right-to-left column order
		Typeface font;
		if(selectedLanguage == 6 || selectedLanguage == 24) {
			font = commonFunctions.getArabicTextFontType(activity);
		} else {
			font = commonFunctions.getFontType(activity);
		}

		ViewHolder vh = new ViewHolder(view, font);

		vh.view_bottom_line.setBackgroundColor(ContextCompat.getColor(context, bottomLineColor));

		// Swaps the name and distance column weights, e.g. 3 and 1 become 1 and 3, and
		// right-aligns the distance view, which then holds the mosque name.
		if(selectedLanguage == 6 || selectedLanguage == 24) {
			float tempWeight = ((LinearLayout.LayoutParams) vh.txt_name.getLayoutParams()).weight;
			((LinearLayout.LayoutParams)vh.txt_name.getLayoutParams()).weight = ((LinearLayout.LayoutParams)vh.txt_distance.getLayoutParams()).weight;
			((LinearLayout.LayoutParams)vh.txt_distance.getLayoutParams()).weight = tempWeight;
			vh.txt_distance.setGravity(Gravity.RIGHT);
		}

		return vh;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		Mosque obj = dataList.get(position);

		holder.currentPosition = position;

		// Stored as an Integer, so the click listener can read the row index from the tag.
		holder.lyt_main.setTag(position);

		// Metres are converted to kilometres with two decimals and an English locale, so the
		// separator is a dot; e.g. 1234 becomes "1.23".
		String distanceStr = String.format(Locale.ENGLISH,"%.2f", obj.getDistance() / 1000.0);
		// For the right-to-left languages the converted distance goes in txt_name and the name in
		// txt_distance, matching the swapped columns, and no " km" suffix is added.
		if(selectedLanguage == 6) {
			distanceStr = this.commonFunctions.getArabianText(distanceStr);
			holder.txt_name.setText(distanceStr);
			holder.txt_distance.setText(obj.getName());
		} else if(selectedLanguage == 24) {
			distanceStr = this.commonFunctions.getPersianText(distanceStr);
			holder.txt_name.setText(distanceStr);
			holder.txt_distance.setText(obj.getName());
		} else {
			holder.txt_distance.setText(distanceStr + " km");
			holder.txt_name.setText(obj.getName());
		}

		// Both branches set visibility because a recycled holder may still show an earlier
		// highlight.
		if(position == highlightedIndex) {
			holder.lyt_background_highlighted.setVisibility(View.VISIBLE);
		} else {
			holder.lyt_background_highlighted.setVisibility(View.INVISIBLE);
		}
	}

	public List<Mosque> getDataList() {
		return dataList;
	}

	@Override
	public int getItemCount() {
		return dataList.size();
	}

	/**
	 * Out-of-range indexes are ignored and the previous highlight stays; e.g. with 5 rows, 5 and
	 * -1 are ignored.
	 */
	public void showRowAsHighlighted(int highlightedIndex) {
		if(highlightedIndex < dataList.size() && highlightedIndex >= 0) {
			this.highlightedIndex = highlightedIndex;
			this.notifyDataSetChanged();
		}

	}

	/**
	 * Does not notify the RecyclerView, so a highlight already on screen stays until that row is
	 * bound again.
	 */
	public void resetHighlightedIndex() {
		this.highlightedIndex = -1;
	}
}
