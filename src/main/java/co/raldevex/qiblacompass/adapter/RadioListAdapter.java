/*
 * Lists radio stations by name, one row per RadioInfo, with a click listener shared through a
 * static field. The typeface is chosen from the language index read once in the constructor, and
 * it is applied to the title and subtitle of each new holder.
 */
package co.raldevex.qiblacompass.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.raldevex.qiblacompass.R;
import co.raldevex.qiblacompass.model.RadioInfo;
import co.raldevex.qiblacompass.tool.CommonFunctions;
import co.raldevex.qiblacompass.tool.SettingsInfo;

import java.util.List;

public class RadioListAdapter extends RecyclerView.Adapter<RadioListAdapter.ViewHolder> {
	
	private List<RadioInfo>	  dataList;
	private int				  selectedLanguage;
	private CommonFunctions   commonFunctions;
	/**
	 * Static, so every holder reads the listener passed to the most recently constructed adapter.
	 */
	private static View.OnClickListener listener;
	
	private Activity 	activity;
	
	public RadioListAdapter(Activity activity, List<RadioInfo> data, View.OnClickListener listener) {
		this.dataList = data;
		this.activity = activity;
		RadioListAdapter.listener = listener;
		
		commonFunctions  = new CommonFunctions(activity);
		
		//Get selected language
		SettingsInfo settings = SettingsInfo.getInstance(activity);
		selectedLanguage = settings.getSelectedLanguageIndex();
	}
	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		//Assign view
		View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_radio, parent, false);

		//Get typeface for current content
		Typeface typeface = null;
		
		// Language index 5 uses the font from getGillSansFontType; every other index uses the
		// Arabic text font.
		if(selectedLanguage == 5) {
			typeface = commonFunctions.getGillSansFontType(activity);
		} else {
			typeface = commonFunctions.getArabicTextFontType(activity);
		}
		
		//Create view holder
		RadioListAdapter.ViewHolder viewHolder = new RadioListAdapter.ViewHolder(itemLayoutView, typeface);
		
		//Get resources
		@SuppressWarnings("unused")
		Resources resources = activity.getResources();
		
		return viewHolder;
	}
	
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
	    RadioInfo radio = dataList.get(position);

		holder.currentPosition 	= position;
		// The row position is stored as the tag so the shared listener can read it from the
		// clicked view.
		holder.lyt_main.setTag(position);
		// Only the station name is set for each row.
		holder.txt_text.setText(radio.getName());
	}
	
	public List<RadioInfo> getDataList() {
		return dataList;
	}

	@Override
	public int getItemCount() {
		return dataList.size();
	}
	
	public static class ViewHolder extends RecyclerView.ViewHolder {
		
		protected int 			currentPosition;
		protected LinearLayout 	lyt_main;
		protected TextView 		txt_text;
		protected TextView      txt_subtext;
		protected ImageView		img_type;
		protected ImageView		img_icon;
		
		public ViewHolder(View view, Typeface typeface) {
			super(view);
			
			//Find views
			lyt_main 			= (LinearLayout) 	view.findViewById(R.id.radio_list_item_lyt_main);
			txt_text 			= (TextView) 		view.findViewById(R.id.radio_list_item_txt_text);
			txt_subtext		 	= (TextView) 		view.findViewById(R.id.radio_list_item_txt_subtext);
			img_type		 	= (ImageView) 		view.findViewById(R.id.radio_list_item_img_type);
			img_icon		 	= (ImageView) 		view.findViewById(R.id.radio_list_item_img_icon);

			//Assign listeners
 			lyt_main.setOnClickListener(listener);
 			//Assign typefaces
 			txt_text.setTypeface(typeface);
 			txt_subtext.setTypeface(typeface);
		}
	}
}
