/*
 * Shows a prayer time table with one row per PrayerTimeElement, a date plus six time columns,
 * capped at 30 rows. Fonts are loaded into fields in onCreateViewHolder and reused by
 * onBindViewHolder. Depending on the language index and arabicNumbersAreActive, the bind converts
 * digits to Arabic or Persian numerals. Only the first row gets highlights, computed from the
 * current clock each time it is bound: the latest time already passed in green and the next one in
 * yellow. Odd rows get a tinted background and even rows stay transparent.
 */
package co.raldevex.qiblacompass.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.raldevex.qiblacompass.R;
import co.raldevex.qiblacompass.model.PrayerTimeElement;
import co.raldevex.qiblacompass.tool.CommonFunctions;
import co.raldevex.qiblacompass.tool.SettingsInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class PrayerTimeTableListAdapter extends RecyclerView.Adapter<PrayerTimeTableListAdapter.ViewHolder>  {
	
	private List<PrayerTimeElement>	dataList;
	private Context 	context;
	private Activity	activity;
	private int			selectedLanguage;
	private static View.OnClickListener		listener;
	/**
	 * dateTextColor and the line background colors are color resource ids, resolved through
	 * ContextCompat where they are used.
	 */
	private int		dateTextColor;
	private int		lineBackgroundColorForEvens, lineBackgroundColorForOdds;
	/**
	 * getItemCount never reports more than this, so entries past the thirtieth are not shown.
	 */
	private final int MAX_ITEM_COUNT = 30;
	
	private float	backgroundAlpha;
	private int		borderPixelValue, cornerRoundPixelValue;
	
	private Typeface	textFont, arabicTextFont;
	private CommonFunctions			commonFunctions;
	
	private int		defaultTextColor, highlightedTextColor, nextHighlightedTextColor;
	private SimpleDateFormat		timeFormat;
	/**
	 * Starts on; udpateStatusOfArabicNumbers switches it and rebinds every row.
	 */
	private boolean	arabicNumbersAreActive = true;
	
	public PrayerTimeTableListAdapter(Activity activity, List<PrayerTimeElement> dataList, int dateTextColor, int lbg_1, int lbg_2, float bgAlpha) {
		this.dataList  = dataList;
		this.context   = activity.getApplicationContext();
		this.activity  = activity;
		this.dateTextColor = dateTextColor;
		
		//Get selected language
		SettingsInfo settings = SettingsInfo.getInstance(activity);
		selectedLanguage = settings.getSelectedLanguageIndex();
		
		this.lineBackgroundColorForEvens	= lbg_1;
		this.lineBackgroundColorForOdds		= lbg_2;
		this.backgroundAlpha				= bgAlpha;
		
		commonFunctions = new CommonFunctions(activity);

		defaultTextColor 		 = activity.getResources().getColor(android.R.color.white);
		highlightedTextColor 	 = activity.getResources().getColor(R.color.prayer_time_green);
		nextHighlightedTextColor = activity.getResources().getColor(R.color.dhikr_yellow);
		// A fixed English locale and a zero-padded 24-hour pattern let the current time string
		// compare character by character with the stored times.
		timeFormat		  = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
		
		try {
			//For scaling border size and corner round size
			DisplayMetrics  displayMetrics = context.getResources().getDisplayMetrics();
			borderPixelValue = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, displayMetrics));
			cornerRoundPixelValue = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, displayMetrics));
		} catch(NullPointerException npe) {}
	}
	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		//Assign view
		View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_prayer_timetable, parent, false);
		
		// Kept in fields because onBindViewHolder uses them; a bind always follows a holder's
		// creation, so they are set by then.
		textFont 	   = commonFunctions.getFontType(activity);
		arabicTextFont = commonFunctions.getArabicTextFontType(activity);
		
		//Create view holder
		PrayerTimeTableListAdapter.ViewHolder viewHolder = new PrayerTimeTableListAdapter.ViewHolder(itemLayoutView, textFont);
		viewHolder.txt_date.setTextColor(ContextCompat.getColor(context, dateTextColor));
		viewHolder.lyt_background.setAlpha(backgroundAlpha);
		
		return viewHolder;
	}
	
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		PrayerTimeElement element = dataList.get(position);
		holder.currentPosition = position;
		
		String 	date = element.getDate();
		
		//Truncate date text
		if(date.length() > 5) date = date.substring(0, 5);
		
		//Map time index to text
		String[] col_index		= new String[6];
		Typeface ta_typeface 	= textFont;
		
		// Language index 6 converts the date and all six times with getArabianText, and index 24
		// does so with getPersianText; both switch to the Arabic text font. Any other index, or a
		// cleared flag, keeps the raw strings and the regular font.
		if(arabicNumbersAreActive && selectedLanguage == 6) {
			//Use arabic numerals
			date = commonFunctions.getArabianText(date);
			
			col_index[0] = commonFunctions.getArabianText(element.getTime1());
			col_index[1] = commonFunctions.getArabianText(element.getTime2());
			col_index[2] = commonFunctions.getArabianText(element.getTime3());
			col_index[3] = commonFunctions.getArabianText(element.getTime4());
			col_index[4] = commonFunctions.getArabianText(element.getTime5());
			col_index[5] = commonFunctions.getArabianText(element.getTime6());

			ta_typeface = arabicTextFont;
		} else if(arabicNumbersAreActive && selectedLanguage == 24) {
			//Use persian numerals
			date = commonFunctions.getPersianText(date);
			
			col_index[0] = commonFunctions.getPersianText(element.getTime1());
			col_index[1] = commonFunctions.getPersianText(element.getTime2());
			col_index[2] = commonFunctions.getPersianText(element.getTime3());
			col_index[3] = commonFunctions.getPersianText(element.getTime4());
			col_index[4] = commonFunctions.getPersianText(element.getTime5());
			col_index[5] = commonFunctions.getPersianText(element.getTime6());

			ta_typeface = arabicTextFont;
		} else {
			//Default state
			col_index[0] = element.getTime1();
			col_index[1] = element.getTime2();
			col_index[2] = element.getTime3();
			col_index[3] = element.getTime4();
			col_index[4] = element.getTime5();
			col_index[5] = element.getTime6();
		}
		
		//Assign font for date and time
		holder.txt_date.setText(date);
		// The date is always italic, in whichever font was chosen above.
		holder.txt_date.setTypeface(ta_typeface, Typeface.ITALIC);
		
		//Assign texts to corresponding fields
		for(int i=0; i<6; i++) {
			holder.img_column_list[i].setText(col_index[i]);
			holder.img_column_list[i].setTypeface(ta_typeface);
		}
		
		//Find and highlight next and current prayer time
		findHighlightedTime(holder, position, element);
		
		if(position % 2 == 0)
			holder.lyt_background.setBackgroundColor(Color.TRANSPARENT);
		else
			holder.lyt_background.setBackgroundColor(ContextCompat.getColor(context, lineBackgroundColorForOdds));
	}
	
	/**
	 * Clears all six column backgrounds first, so a recycled holder that once showed row 0 carries
	 * no highlight into other rows, then highlights only when position is 0.
	 */
	private void findHighlightedTime(ViewHolder holder, int position, PrayerTimeElement element) {
		//Clear previous backgrounds	
		for(int i=0; i<holder.img_column_list.length; i++) {
			holder.img_column_list[i].setBackground(null);
		}
		
		if(position == 0) {
			Calendar 	calendar 	= Calendar.getInstance();
			String		time 		= timeFormat.format(calendar.getTime());
			
			// Stays -1 when no time has passed yet.
			int highlightIndex = -1;
			
			//Last passed time, checked in order until the first one not yet passed
			boolean stop = false;
			// Each step advances only while the current time is strictly later than that column's
			// time, so a time equal to now counts as not yet passed. With times 05:10, 06:40,
			// 12:30, 15:50, 18:20 and 19:45 at 13:00, columns 0 to 2 have passed and 15:50 stops
			// the chain, so column 2 turns green.
			if(time.compareTo(element.getTime1()) > 0) highlightIndex = 0; else stop = true;
			if(!stop && time.compareTo(element.getTime2()) > 0) highlightIndex = 1; else stop = true;
			if(!stop && time.compareTo(element.getTime3()) > 0) highlightIndex = 2; else stop = true;
			if(!stop && time.compareTo(element.getTime4()) > 0) highlightIndex = 3; else stop = true;
			if(!stop && time.compareTo(element.getTime5()) > 0) highlightIndex = 4; else stop = true;
			if(!stop && time.compareTo(element.getTime6()) > 0) highlightIndex = 5;
			
			//Highlight triggered column
			if(highlightIndex >= 0) holder.img_column_list[highlightIndex].setBackgroundResource(R.drawable.prayer_time_table_green_highlight);
			
			//Highlight other column
			highlightIndex++;
			if(highlightIndex < 6 && highlightIndex >= 0) holder.img_column_list[highlightIndex].setBackgroundResource(R.drawable.prayer_time_table_yellow_highlight);
		}
	}
	
	public void udpateStatusOfArabicNumbers(boolean status) {
		arabicNumbersAreActive = status;
		//Refresh
		notifyDataSetChanged();
	}
	
	public List<PrayerTimeElement> getDataList() {
		return dataList;
	}

	/**
	 * Does not call notifyDataSetChanged, so the visible rows change only when the adapter is next
	 * notified.
	 */
	public void setDataList(List<PrayerTimeElement> dataList) {
		this.dataList = dataList;
	}

	@Override
	public int getItemCount() {
		if(dataList.size() > MAX_ITEM_COUNT) return MAX_ITEM_COUNT;
		return dataList.size();
	}
	
	public static class ViewHolder extends RecyclerView.ViewHolder {
		
		protected int 			currentPosition;
		protected FrameLayout 	lyt_main;
		protected FrameLayout	lyt_background;
		protected TextView 		txt_date;
		protected TextView[]	img_column_list;

		public ViewHolder(View view, Typeface typeface) {
			super(view);
			
			//Find views
			lyt_main 		= (FrameLayout) view.findViewById(R.id.pratime_list_item_lyt_main);
			lyt_background  = (FrameLayout) view.findViewById(R.id.pratime_list_item_lyt_background);
			txt_date 		= (TextView)  	view.findViewById(R.id.pratime_list_item_txt_date);

			//Assign views for columns
			img_column_list = new TextView[6];
			img_column_list[0] = (TextView) view.findViewById(R.id.pratime_list_item_txt_column_1);
			img_column_list[1] = (TextView) view.findViewById(R.id.pratime_list_item_txt_column_2);
			img_column_list[2] = (TextView) view.findViewById(R.id.pratime_list_item_txt_column_3);
			img_column_list[3] = (TextView) view.findViewById(R.id.pratime_list_item_txt_column_4);
			img_column_list[4] = (TextView) view.findViewById(R.id.pratime_list_item_txt_column_5);
			img_column_list[5] = (TextView) view.findViewById(R.id.pratime_list_item_txt_column_6);
		}
	}
}
