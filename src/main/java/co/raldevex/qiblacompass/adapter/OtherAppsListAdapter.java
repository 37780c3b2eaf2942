/*
 * Lists other apps as rows that pair a name from dataList with a drawable from imageList at the
 * same position, with one click listener shared by every row. Font, pixel text size and listener
 * are applied once to each holder when it is created. Text color is applied on every bind, so
 * setTextColor can restyle all rows.
 */
package co.raldevex.qiblacompass.adapter;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.raldevex.qiblacompass.R;
import co.raldevex.qiblacompass.SplashActivity;

import java.util.List;

public class OtherAppsListAdapter extends RecyclerView.Adapter<OtherAppsListAdapter.ViewHolder> {

	/**
	 * Parallel lists: imageList must hold at least as many entries as dataList, because
	 * getItemCount counts only dataList.
	 */
	private List<String>	dataList;
	private List<Integer>	imageList;
	private View.OnClickListener listener;
	private Typeface	font;
	private int textColor, textSize;

	public OtherAppsListAdapter(List<String> dataList, List<Integer> imageList, Typeface font, View.OnClickListener listener, int textColor, int textSize) {
		this.dataList 		= dataList;
		this.imageList 		= imageList;
		this.listener      	= listener;
		this.font           = font;
		this.textColor      = textColor;
		this.textSize       = textSize;
	}
	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {		
		//Assign view
		View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_other_apps, parent, false);
		
		//Create view holder
		OtherAppsListAdapter.ViewHolder viewHolder = new OtherAppsListAdapter.ViewHolder(itemLayoutView, font, listener, textSize);
		
		//Set layout params for holder
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// Each row is one seventh of the main container height, so 1400 px gives 200 px rows and
		// seven rows span that height.
		params.height = SplashActivity.MAIN_CONTAINER_HEIGHT / 7;
		viewHolder.lyt_main.setLayoutParams(params);
		
		return viewHolder;
	}
	
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		String name  = dataList.get(position);
		int	   image = imageList.get(position);

        holder.currentPosition = position;
		// The row position is stored as the tag so the shared listener can read the clicked
		// position from the view.
		holder.lyt_main.setTag(position);
		
		holder.txt_name.setText(name);
		holder.img_app.setImageResource(image);
		holder.txt_name.setTextColor(textColor);
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		this.notifyDataSetChanged();
	}

	public List<String> getDataList() {
		return dataList;
	}
	
	/**
	 * Only the names are replaced; images are still taken from the same imageList by position.
	 */
	public void setDataList(List<String> dlist) {
		dataList	=	dlist;
		notifyDataSetChanged();
	}
	
	@Override
	public int getItemCount() {
		return dataList.size();
	}
	
	public static class ViewHolder extends RecyclerView.ViewHolder {
		
		protected int 			currentPosition;
		protected LinearLayout 	lyt_main;
		protected TextView		txt_name;
		protected ImageView 	img_app;
			
		public ViewHolder(View view, Typeface typeface, View.OnClickListener listener, int textSize) {
			super(view);
			
			//Find views
			lyt_main 	= (LinearLayout) 	view.findViewById(R.id.otherapps_list_item_lyt_main);
			txt_name 	= (TextView) 		view.findViewById(R.id.otherapps_list_item_txt_name);
			img_app 	= (ImageView) 		view.findViewById(R.id.otherapps_list_item_img_app);

			//Assign font
			txt_name.setTypeface(typeface);
			// textSize is applied in raw pixels, not sp.
			txt_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

			lyt_main.setOnClickListener(listener);
		}
	}
}
