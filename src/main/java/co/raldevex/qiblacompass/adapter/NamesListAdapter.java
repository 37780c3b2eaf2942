/*
 * Shows a searchable list of Name entries, each row with a name, a description and either an
 * Arabic-text title or a picture. The constructor stores the given list under two fields: one is
 * the unfiltered source, the other is the list currently shown. CustomFilter searches the source
 * and swaps in a new shown list, which onBindViewHolder, getItem and getItemCount then read. Click
 * listeners and the two row options are static fields that each ViewHolder reads when it is built,
 * so they come from the most recently constructed adapter.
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
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.raldevex.qiblacompass.R;
import co.raldevex.qiblacompass.model.Name;
import co.raldevex.qiblacompass.model.NamesReader;
import co.raldevex.qiblacompass.tool.CommonFunctions;
import co.raldevex.qiblacompass.tool.SettingsInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NamesListAdapter extends RecyclerView.Adapter<NamesListAdapter.ViewHolder>  {
	
	/**
	 * dataList is what the rows show and what getItem indexes, while originalList stays the
	 * unfiltered source; both start as the same reference passed to the constructor.
	 */
	private List<Name>	dataList, originalList;
	private Context 	context;
	private Activity	activity;
	private int			selectedLanguage;
	private static View.OnClickListener		listener, imageViewListener;
	private CustomFilter	mFilter;
	private static boolean					hasDetailView, enableDhikrButton;
	private String 							listItemType;

	int borderPixelValue, cornerRoundPixelValue;
	
	public NamesListAdapter(Activity activity, List<Name> data, View.OnClickListener listener, View.OnClickListener iListener, boolean hasDetailView, boolean enableDhikrButton, String listItemType) {
		this.dataList 				= data;
		this.originalList 			= data;
		this.activity				= activity;
		this.context 				= activity.getApplicationContext();
		NamesListAdapter.listener 			= listener;
		NamesListAdapter.imageViewListener  = iListener;
		NamesListAdapter.hasDetailView      = hasDetailView;
		NamesListAdapter.enableDhikrButton  = enableDhikrButton;
		this.listItemType 					= listItemType;
		
		//Get selected language
		SettingsInfo settings = SettingsInfo.getInstance(activity);
		// Read only here, so the dhikr button descriptions follow the language that was set when
		// this adapter was built.
		selectedLanguage = settings.getSelectedLanguageIndex();
		
		try {
			//For scaling border size and corner round size
			DisplayMetrics  displayMetrics = context.getResources().getDisplayMetrics();
			borderPixelValue = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, displayMetrics));
			cornerRoundPixelValue = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, displayMetrics));
		} catch(NullPointerException npe) {}
		
	}
	
	public Filter getFilter() {
	    if (mFilter == null) 
	    {
	        mFilter = new CustomFilter();
	    }
	    return mFilter;
	}
	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		//Assign view
		int layoutId = (listItemType == null || !listItemType.equals("1")) ? R.layout.list_item_name : R.layout.list_item_name_2;
		View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
		
		CommonFunctions	commonFunctions = new CommonFunctions(activity);
		Typeface		typeface		= commonFunctions.getFontType(activity);
		
		//Create view holder
		NamesListAdapter.ViewHolder viewHolder = new NamesListAdapter.ViewHolder(itemLayoutView, typeface);
		return viewHolder;
	}
	
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		Name name = dataList.get(position);
		holder.currentPosition 	= position;
		// Tags carry the Name's own index rather than the row position, so the tag stays with the
		// entry when filtering moves it to another position.
		holder.lyt_main.setTag(name.getIndex());
		holder.btn_dhikr.setTag(name.getIndex());
		
		holder.txt_name.setText(name.getContent());
		holder.txt_description.setText(name.getDescription());
		
		String tempName = name.getArabicName();
		String contentDescription = "";
		
		//Show arabic name text if available, picture otherwise
		if(tempName != null) {
			holder.txt_name_arabic.setVisibility(View.VISIBLE);
			holder.img_picture.setVisibility(View.GONE);
			
			tempName = name.getArabicName();
			if(tempName != null) {
				holder.txt_name_arabic.setText(tempName);
				// Rows whose Arabic TextView is tagged "centered_view" keep their layout size; the
				// others are sized in sp by calculateTextSize from the text length.
				if(!"centered_view".equals(holder.txt_name_arabic.getTag())) {
					holder.txt_name_arabic.setTextSize(calculateTextSize(tempName.length()));
				}
			}
						
		} else {
			holder.txt_name_arabic.setVisibility(View.GONE);
			holder.img_picture.setVisibility(View.VISIBLE);
			// The picture gets the entry index for the image click listener, and the Arabic text
			// is cleared so a recycled row shows no leftover title.
			holder.img_picture.setTag(name.getIndex());
			
			if(name.getImageSource() != null) {
				holder.img_picture.setImageResource(NamesReader.getResourceImageId(context, name.getImageSource()));
			}
			holder.txt_name_arabic.setText("");
		}
		
		// Only language indexes 0 and 1 get a description; any other language leaves the button's
		// content description empty.
		switch(selectedLanguage) {
			case 0:	contentDescription = "Open dhikr page with " + name.getContent(); break;
			case 1:	contentDescription = name.getContent() + " ile zikir sayfasını aç"; break;
		}
		
		holder.btn_dhikr.setContentDescription(contentDescription);
	}
	
	public List<Name> getDataList() {
		return dataList;
	}

	public Name getItem(int index) {
		
		// Out-of-range indexes, including any index on an empty list, return null instead of
		// throwing; the index refers to the current filtered list.
		if(index >= 0 && index < dataList.size()) {
			return dataList.get(index);
		}
		
		return null;
	}
	
	@Override
	public int getItemCount() {
		return dataList.size();
	}
	
	/**
	 * Reads the static listener and option fields when created, so a row click reaches lyt_main
	 * only when detail view is on, and the dhikr button either shares that listener or is made
	 * invisible while keeping its space.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		
		protected int 			currentPosition;
		protected LinearLayout 	lyt_main;
		protected TextView 		txt_name, txt_description;
		protected TextView		txt_name_arabic;
		protected ImageButton 	btn_dhikr;
		protected ImageView 	img_picture;

		public ViewHolder(View view, Typeface typeface) {
			super(view);
			
			//Find views
			lyt_main 			= (LinearLayout) 	view.findViewById(R.id.name_list_item_lyt_main);
			txt_name 			= (TextView) 		view.findViewById(R.id.name_list_item_txt_name);
			txt_description   	= (TextView) 		view.findViewById(R.id.name_list_item_txt_description);
			txt_name_arabic		= (TextView)		view.findViewById(R.id.name_list_item_txt_name_arabic);
			
			//Assign listeners
			if(hasDetailView) lyt_main.setOnClickListener(listener);
			
			txt_name.setTypeface(typeface);
			txt_description.setTypeface(typeface);
			
			btn_dhikr = (ImageButton) view.findViewById(R.id.name_list_item_btn_dhikr);
			if(enableDhikrButton) btn_dhikr.setOnClickListener(listener);
			else btn_dhikr.setVisibility(View.INVISIBLE);
			
			img_picture = (ImageView) view.findViewById(R.id.name_list_item_img_picture);
			if(imageViewListener != null) img_picture.setOnClickListener(imageViewListener);
		}
	}
	
	//Custom filter for names list
	private class CustomFilter extends Filter {
		
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults filterResults = new FilterResults();
			
			// A null or empty query gives back every entry as a new list copy rather than the
			// source list itself.
			if(constraint != null && constraint.length()!=0) {
				List<Name> filterList = new ArrayList<Name>();
				
				// The query and each name go through the same normalization, so a match is a
				// substring test that ignores case and the listed accents; for example, the query
				// "odul" matches the name "Ödül".
				String term = changeCharacters(constraint.toString());

				// Searching always starts from originalList, so deleting characters from the query
				// widens the result again instead of working on an already narrowed list.
				for(int i=0; i<originalList.size(); i++) {
					Name name = originalList.get(i);
					String temp = changeCharacters(name.getContent());

					if(temp.contains(term)) {
						filterList.add(name);
					}
				}
				
				filterResults.values = filterList;
				filterResults.count = filterList.size();
			} else {
				List<Name> filterList = new ArrayList<Name>(originalList);
				filterResults.values = filterList;
				filterResults.count = filterList.size();
			}
			
			return filterResults;
		}
		
		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Filter delivers results here on the UI thread, where the shown list is replaced and
			// every row is redrawn.
			dataList = (List<Name>) results.values;
			notifyDataSetChanged();
		}
		
		/**
		 * Trims, maps the listed accented and dotless letters to plain letters, and drops the
		 * listed quote marks. It then lowercases with the US English locale, so the result does
		 * not depend on device locale rules such as the Turkish handling of I.
		 */
		private String changeCharacters(String input) {
		    String temp = input.trim();
			temp = temp.replaceAll("[ıİîIī]", "i");
			temp = temp.replaceAll("[Çç]", "c");
			temp = temp.replaceAll("[ÖöO]", "o");
			temp = temp.replaceAll("[üÜUūû]", "u");
			temp = temp.replaceAll("[şŞšŠṣṢ]", "s");
			temp = temp.replaceAll("[ĞğǦǧĠ]", "g");
			temp = temp.replaceAll("[âāÂĀ]", "a");
			temp = temp.replaceAll("[ḍḌḏḎ]", "d");
			temp = temp.replaceAll("[Ṭṭṯ]", "t");
			temp = temp.replaceAll("[ḫ]", "h");
            temp = temp.replaceAll("['`’ʾʿ]", "");
			
			return temp.toLowerCase(new Locale("en", "US"));
		}
	}
	
	//Method for calculating text size
	private float calculateTextSize(int textLength) {
		
		// Starts at 34, subtracts 2 per character beyond 5 and another 1 per character beyond 10,
		// then raises anything below 10 to 10. Length 4 gives 34, length 8 gives 28, length 12
		// gives 34-14-2=18, and length 20 gives 34-30-10=-6, which is raised to 10.
		float result = 34;
	
		if(textLength >= 5) 	result -= (textLength-5)*2;
		if(textLength >= 10) 	result -= (textLength-10)*1;
		if(textLength >= 15) 	result -= (textLength-15)*0;
		if(textLength >= 20) 	result -= (textLength-20)*0;
		
		if(result > 36) result = 36;
		else if(result < 10) result = 10;
		
		return result;
	}
}
