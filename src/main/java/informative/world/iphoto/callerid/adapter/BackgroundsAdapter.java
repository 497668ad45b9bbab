/*
 * Supplies grid cells for a list of background thumbnails. Cells are inflated from bg_row once and
 * then reused through a holder kept on the view's tag. Position 0 shows the bg_0 drawable with no
 * bitmap, and every other position shows its item's thumbnail. A selection mark appears only on
 * the cell whose position equals the background number read through Preferences_Value.getBGNo. The
 * caller's list is kept by reference, so changes to it show after the grid is told to refresh.
 */
package informative.world.iphoto.callerid.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import informative.world.iphoto.callerid.Preferences_Value;
import informative.world.iphoto.callerid.R;
import informative.world.iphoto.callerid.classes.BackgroundsClass;

import java.util.ArrayList;

public class BackgroundsAdapter extends BaseAdapter {

	private Context mContext;
	ArrayList<BackgroundsClass> array_class = new ArrayList<BackgroundsClass>();
	BackgroundsClass class_data;
	SharedPreferences share;
	
	int selected_theme_position;
	Bitmap bmp_theme_bg;
	Bitmap bmp_button_receive;
	Bitmap bmp_button_end;
	

	int BACKGROUND_IMG;
	
	public LayoutInflater mInflater;

	public BackgroundsAdapter(Context mContext, int viewResourceId,
			ArrayList<BackgroundsClass> arrayClass) {
		super();

		this.mContext = mContext;
		this.array_class = arrayClass;
		share = PreferenceManager.getDefaultSharedPreferences(mContext);
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return array_class.size();
	}

	@Override
	public BackgroundsClass getItem(int index) {
		return array_class.get(index);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		AppViewHolder holder;
		// With no recycled cell, a new row is inflated and its views are looked up once and cached
		// in a holder on the tag; recycled rows take that holder back instead of searching again.
		if (convertView == null) {
			holder = new AppViewHolder();
			convertView = mInflater.inflate(R.layout.bg_row, null);

			holder.rel_main_layout = (RelativeLayout) convertView
					.findViewById(R.id.selectbg_row_main_layout);
			holder.img_wallpaper = (ImageView) convertView
					.findViewById(R.id.selectbg_row_image);
			holder.img_selected = (ImageView) convertView
					.findViewById(R.id.selectbg_row_img_selected);
						
			convertView.setTag(holder);
		} else {
			holder = (AppViewHolder) convertView.getTag();

		}

		

		try {
			class_data = getItem(position);

			//Set background details value
			bmp_theme_bg = class_data.bg_thumb;
			
			// Read again on every call, so a newly stored number shows on the next redraw; it is
			// compared straight to the zero-based position, so a stored 2 marks the third cell.
			BACKGROUND_IMG = Preferences_Value.getBGNo("BACKGROUNG_IMAGE_NO", mContext);
			
			if (BACKGROUND_IMG == position) {
				holder.img_selected.setVisibility(View.VISIBLE);
			} else
				holder.img_selected.setVisibility(View.GONE);

			// The first cell clears any bitmap left from a recycled row so the bg_0 background
			// shows through; later cells draw their thumbnail as the image.
			if (position == 0){
				//Set first default back image.
				
				holder.img_wallpaper.setBackgroundResource(R.drawable.bg_0);
				holder.img_wallpaper.setImageBitmap(null);
			} else {
				holder.img_wallpaper.setImageBitmap(bmp_theme_bg);
			}
			
		}

		catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	public class AppViewHolder {

		RelativeLayout rel_main_layout;
		ImageView img_wallpaper, img_selected;
	}

}
