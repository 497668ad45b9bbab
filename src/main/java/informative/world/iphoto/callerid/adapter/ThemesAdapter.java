/*
 * Supplies grid cells for theme previews, each showing a background bitmap plus receive and end
 * button bitmaps taken from a ThemesClass item. Cells are inflated from theme_grid_raw once and
 * then reused through a holder stored on the view's tag. The selection mark comes from the
 * one-based THEME_NO preference, read again on every getView call. Calling notifyDataSetChanged
 * after a new value is saved therefore moves the mark to the matching cell.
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

import informative.world.iphoto.callerid.R;
import informative.world.iphoto.callerid.classes.ThemesClass;

import java.util.ArrayList;

public class ThemesAdapter extends BaseAdapter {

	private Context mContext;
	ArrayList<ThemesClass> array_class = new ArrayList<ThemesClass>();
	ThemesClass class_data;
	SharedPreferences share;
	
	int selected_theme_position;
	Bitmap bmp_theme_bg;
	Bitmap bmp_button_receive;
	Bitmap bmp_button_end;
	
	public LayoutInflater mInflater;

	public ThemesAdapter(Context mContext, int viewResourceId,
			ArrayList<ThemesClass> arrayClass) {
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
	public ThemesClass getItem(int index) {
		return array_class.get(index);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// With no recycled cell, a new row is inflated and its five views are cached in a holder
		// on the tag; recycled rows reuse that holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.theme_grid_raw, null);

			holder.rel_main_layout = (RelativeLayout) convertView
					.findViewById(R.id.themes_row_main_layout);
			holder.img_wallpaper = (ImageView) convertView
					.findViewById(R.id.themes_row_image);
			holder.img_btn_receive = (ImageView) convertView
					.findViewById(R.id.themes_row_img_receive);
			holder.img_btn_end = (ImageView) convertView
					.findViewById(R.id.themes_row_img_end);
			holder.img_selected = (ImageView) convertView
					.findViewById(R.id.themes_row_img_selected);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		try {
			class_data = getItem(position);

			//Set Themes details value
			bmp_theme_bg = class_data.theme_bg;
			bmp_button_receive = class_data.theme_receive_button;
			bmp_button_end = class_data.theme_end_button;			
			
			// All three images are set on every call, so a recycled cell does not keep another
			// theme's pictures.
			holder.img_wallpaper.setImageBitmap(bmp_theme_bg);
			holder.img_btn_receive.setImageBitmap(bmp_button_receive);
			holder.img_btn_end.setImageBitmap(bmp_button_end);
			
			// THEME_NO is one-based with a default of 1, so it is lowered by one to match
			// positions: a stored 3 marks position 2, and with nothing stored the first cell is
			// marked.
			selected_theme_position = share.getInt("THEME_NO", 1);
			selected_theme_position--;
		
			if (selected_theme_position == position) {
				holder.img_selected.setVisibility(View.VISIBLE);
			} else
				holder.img_selected.setVisibility(View.GONE);

		}

		catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	public class ViewHolder {		
		RelativeLayout rel_main_layout;
		ImageView img_wallpaper, img_selected;
		ImageView img_btn_receive, img_btn_end;		
	}

}
