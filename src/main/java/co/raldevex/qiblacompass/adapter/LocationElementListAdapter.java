/*
 * Shows LocationElement rows in a RecyclerView. Each row's layout weight, flag, arrow and
 * background are picked by the element's subtype, and the rows can be filtered by a loose,
 * accent-insensitive substring match on location names. Two lists are kept: originalList is the
 * full set from the constructor or setDataList, and dataList is what is on screen. filter runs
 * CustomFilter over originalList, and publishResults swaps dataList and refreshes. Each row's
 * click target gets a tag the shared click listener can read: either the row position or a code,
 * name and alternate name joined by TAG_SEPERATOR.
 */
package co.raldevex.qiblacompass.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.raldevex.qiblacompass.R;
import co.raldevex.qiblacompass.model.IndonesiaLocElement;
import co.raldevex.qiblacompass.model.LocationElement;
import co.raldevex.qiblacompass.model.MalaysiaLocElement;
import co.raldevex.qiblacompass.model.PredictionLocElement;
import co.raldevex.qiblacompass.tool.CommonFunctions;
import co.raldevex.qiblacompass.tool.SettingsInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationElementListAdapter extends RecyclerView.Adapter<LocationElementListAdapter.ViewHolder> {
	
	/**
	 * Separates the location code, name and alternate name that onBindViewHolder packs into a row
	 * tag.
	 */
	public static final String TAG_SEPERATOR = "+";
	
	private Context context;
	private Activity activity;
	/**
	 * What the RecyclerView shows; after a filter pass this is a new list built by CustomFilter,
	 * not the caller's list.
	 */
	private List<LocationElement> dataList;
	/**
	 * The full list every filter pass searches; it starts as the same object as dataList.
	 */
	private List<LocationElement> originalList;
	private View.OnClickListener listener;
	private int bottomLineColor;
	private CustomFilter mFilter;
	private String filterText;
	private CommonFunctions commonFunctions;
	private int selectedLanguage;
	/**
	 * Drawable overrides for prediction rows; 0 means the default pin and arrow icons are used.
	 */
	private int predictionPinImageId = 0;
	private int predictionArrowImageId = 0;
	
	/**
	 * 10dp and 60dp converted to pixels for the device density, e.g. 20 and 120 at density 2.0;
	 * both stay 0 if the lookup throws a NullPointerException.
	 */
	int borderPixelValue;
	int cornerRoundPixelValue;

	/**
	 * The click listener is attached once per created holder, so it receives whatever tag the
	 * latest bind put on lyt_main.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		protected LinearLayout lyt_main;
		protected TextView txt_location;
		protected ImageView img_flag;
		protected TextView txt_flag;
		protected ImageView img_arrow;
		protected View view_bottom_line;
		protected int currentPosition;

		public ViewHolder(View view, Typeface font, View.OnClickListener listener) {
			super(view);

			this.lyt_main = view.findViewById(R.id.location_list_item_lyt_main);
			this.txt_location = view.findViewById(R.id.location_list_item_txt_location);
			this.img_flag = view.findViewById(R.id.location_list_item_img_flag);
			this.txt_flag = view.findViewById(R.id.location_list_item_txt_flag);
			this.img_arrow = view.findViewById(R.id.location_list_item_img_arrow);
			this.view_bottom_line = view.findViewById(R.id.location_list_item_view_bottom_line);

			this.lyt_main.setOnClickListener(listener);
			this.txt_location.setTypeface(font);
		}
	}

	/**
	 * Both lists start as the same reference, so the caller's list is shown directly until the
	 * first filter pass.
	 */
	public LocationElementListAdapter(Activity activity, List<LocationElement> dataList, View.OnClickListener listener, int bottomLineColor) {
		this.dataList = dataList;
		this.originalList = this.dataList;
		this.context = activity.getApplicationContext();
		this.activity = activity;
		this.listener = listener;
		this.bottomLineColor = bottomLineColor;
		this.commonFunctions = new CommonFunctions(activity);
		this.selectedLanguage = SettingsInfo.getInstance(activity).getSelectedLanguageIndex();

		try {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			this.borderPixelValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
			this.cornerRoundPixelValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, dm);
		} catch(NullPointerException ex) {  }
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_location_element, parent, false);

		CommonFunctions cf = new CommonFunctions(activity);
		Typeface font = cf.getFontType(activity);

		ViewHolder vh = new ViewHolder(view, font, listener);

		// bottomLineColor is a color resource id; it is resolved once per holder because it is the
		// same for every row.
		vh.view_bottom_line.setBackgroundColor(ContextCompat.getColor(context, bottomLineColor));

		return vh;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		LocationElement obj = dataList.get(position);

		// Holders are recycled, so a bind must reset state left by an earlier row; alpha is reset
		// here because flag_93 rows below dim the text to 0.3.
		holder.currentPosition = position;
		holder.txt_location.setAlpha(1);
		
		// Malaysia rows are indented with "- " and weight 5; non-selectable ones are drawn as
		// section headers with no arrow, flag or bottom line.
		if(obj instanceof MalaysiaLocElement) {
			((LinearLayout.LayoutParams)holder.txt_location.getLayoutParams()).weight = 5;
			
			holder.txt_location.setText("- " + obj.getLocationName());
			if(!((MalaysiaLocElement)obj).isSelectable()) {
				holder.img_arrow.setVisibility(View.INVISIBLE);
				holder.lyt_main.setBackgroundColor(ContextCompat.getColor(context, R.color.prayertime_location_header_background));
				holder.view_bottom_line.setVisibility(View.INVISIBLE);
				holder.img_flag.setVisibility(View.INVISIBLE);
			} else {
				holder.img_arrow.setVisibility(View.VISIBLE);
				holder.lyt_main.setBackgroundColor(Color.TRANSPARENT);
				holder.view_bottom_line.setVisibility(View.VISIBLE);
				if(obj.hasFlagImage()) {
					holder.img_flag.setVisibility(View.VISIBLE);
					holder.img_flag.setImageResource(obj.getFlagId());
				} else {
					holder.img_flag.setVisibility(View.INVISIBLE);
				}
			}
		} else if(obj instanceof IndonesiaLocElement) {
			// Indonesia header rows get the same header look as non-selectable Malaysia rows.
			if(((IndonesiaLocElement)obj).isHeader()) {
				holder.img_arrow.setVisibility(View.INVISIBLE);
				holder.lyt_main.setBackgroundColor(ContextCompat.getColor(context, R.color.prayertime_location_header_background));
				holder.view_bottom_line.setVisibility(View.INVISIBLE);
				holder.img_flag.setVisibility(View.INVISIBLE);
			} else {
				holder.img_arrow.setVisibility(View.VISIBLE);
				holder.lyt_main.setBackgroundColor(Color.TRANSPARENT);
				holder.view_bottom_line.setVisibility(View.VISIBLE);
				if(obj.hasFlagImage()) {
					holder.img_flag.setVisibility(View.VISIBLE);
					holder.img_flag.setImageResource(obj.getFlagId());
				} else {
					holder.img_flag.setVisibility(View.INVISIBLE);
				}
			}
			
			// Checked inside the Indonesia branch, so only prediction elements that are also
			// IndonesiaLocElement reach it; the pin icon replaces any flag chosen above and is
			// always shown.
			if(obj instanceof PredictionLocElement) {
				holder.txt_location.setText(((PredictionLocElement)obj).getLongName());
				
				if (predictionPinImageId != 0) {
					holder.img_flag.setImageResource(predictionPinImageId);
				} else {
					holder.img_flag.setImageResource(R.drawable.pin_icon_blue);
				}
				holder.img_flag.setVisibility(View.VISIBLE);

				if (predictionArrowImageId != 0) {
					holder.img_arrow.setImageResource(predictionArrowImageId);
				} else {
					holder.img_arrow.setImageResource(R.drawable.whiteblue_next_icon);
				}
			} else {
				holder.txt_location.setText(obj.getLocationName());
				((LinearLayout.LayoutParams)holder.txt_location.getLayoutParams()).weight = 5;
			}
		} else {
			((LinearLayout.LayoutParams)holder.txt_location.getLayoutParams()).weight = 4;
			
			// Rows of any other type get weight 4 and always show the arrow and bottom line.
			holder.txt_location.setText(obj.getLocationName());
			holder.img_arrow.setVisibility(View.VISIBLE);
			holder.view_bottom_line.setVisibility(View.VISIBLE);
			if(obj.hasFlagImage()) {
				holder.img_flag.setVisibility(View.VISIBLE);
				holder.txt_flag.setVisibility(View.INVISIBLE);
				holder.img_flag.setImageResource(obj.getFlagId());
				// Rows whose flag is flag_93 are dimmed to 30% opacity.
				if(obj.getFlagId() == R.drawable.flag_93) {
					holder.txt_location.setAlpha(0.3f);
				}
				
			} else {
				// Without a flag image, the label is parsed as HTML and reduced to plain text, so
				// an entity such as &amp; shows as "&".
				holder.txt_flag.setText(Html.fromHtml(obj.getFlagLabel(), Html.FROM_HTML_MODE_LEGACY).toString());
				holder.txt_flag.setVisibility(View.VISIBLE);
				holder.img_flag.setVisibility(View.INVISIBLE);
			}
		}
		
		// Rows without a code or with sub-regions are tagged with their position as a string, e.g.
		// "3". That position indexes dataList, which may be filtered, so it is resolved through
		// getItem. Other rows get e.g. "A1+Name+Alt".
		if(obj.getLocationCode() == null || obj.hasRegions()) {
			holder.lyt_main.setTag(position + "");
		} else {
			holder.lyt_main.setTag(obj.getLocationCode() + TAG_SEPERATOR + obj.getLocationName() + TAG_SEPERATOR + obj.getLocationNameForFazilet());
		}
	}

	public List<LocationElement> getDataList() {
		return dataList;
	}

	/**
	 * Replaces both lists and drops any active filter, but does not notify the RecyclerView; the
	 * display changes only after a notify call.
	 */
	public void setDataList(List<LocationElement> dataList) {
		this.originalList = dataList;
		this.dataList = originalList;
	}

	/**
	 * Returns null for out-of-range positions such as -1 or size().
	 */
	public LocationElement getItem(int position) {
		if(position < 0 || position >= dataList.size())
			return null;

		return dataList.get(position);
	}

	@Override
	public int getItemCount() {
		return dataList.size();
	}

	/**
	 * As with any android.widget.Filter, performFiltering runs on a worker thread and
	 * publishResults on the UI thread.
	 */
	private class CustomFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			// A null or empty query yields a copy of the full list, so isFiltered then reports
			// false.
			if (constraint != null && constraint.length() != 0) {
				List<LocationElement> filterList = new ArrayList<>();
				String firstFilter = changeCharacters(constraint.toString());
				
				for (LocationElement obj : originalList) {
					// Both the query and the name are normalized, and the match is a substring
					// test anywhere in the name.
					if(changeCharacters(obj.getLocationName()).contains(firstFilter)) {
						filterList.add(obj);
					}
				}

				results.values = filterList;
				results.count = filterList.size();
			} else {
				List<LocationElement> filterList = new ArrayList<>(originalList);
				results.values = filterList;
				results.count = filterList.size();
			}

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Swaps the shown list to the filter result, then redraws every row.
			dataList = (List<LocationElement>) results.values;
			notifyDataSetChanged();
		}
		
		// Folds accented letters to plain ASCII and drops apostrophes and dashes so searches match loosely
		private String changeCharacters(String text) {
			// Lowercasing uses a fixed en-US locale so results do not depend on the device locale;
			// e.g. "Şanlı-Urfa" becomes "sanliurfa".
			return text.trim()
					.replaceAll("[\u0131\u0130\u00eeI\u012b]", "i")
					.replaceAll("[\u00c7\u00e7]", "c")
					.replaceAll("[\u00d6\u00f6O]", "o")
					.replaceAll("[\u00fc\u00dcU\u016b\u00fb]", "u")
					.replaceAll("[\u015f\u015e\u0161\u0160\u1e63\u1e62]", "s")
					.replaceAll("[\u011e\u011f\u01e6\u01e7\u0120]", "g")
					.replaceAll("[\u00e2\u0101\u00c2\u0100]", "a")
					.replaceAll("[\u1e0d\u1e0c\u1e0f\u1e0e]", "d")
					.replaceAll("[\u1e6c\u1e6d\u1e6f]", "t")
					.replaceAll("[\u1e2b]", "h")
					.replaceAll("['`\u2019\u02be\u02bf-]", "")
					.toLowerCase(new Locale("en", "US"));
		}
	}

	/**
	 * The filter object is created lazily and reused. Filtering is asynchronous, so dataList
	 * changes only later in publishResults, while filterText is stored at once for getFilterText.
	 */
	public void filter(String s) {
		if (mFilter == null) {
			mFilter = new CustomFilter();
		}
		filterText = s;
		mFilter.filter(s);
	}

	public boolean isFiltered() {
		// Compares sizes only, so a query that matches every row reports false.
		return dataList.size() < originalList.size();
	}

	public String getFilterText() {
		return filterText;
	}

	/**
	 * Takes effect for prediction rows bound after this call; 0 keeps the default icon.
	 */
	public void setPredictionImageIds(int predictionPinImageId, int predictionArrowImageId) {
		this.predictionPinImageId = predictionPinImageId;
		this.predictionArrowImageId = predictionArrowImageId;
	}
}
