/*
 * Shows the list from AdData.getArrAdData in a grid, where each cell holds the app's name and an
 * icon that ImageLoader fetches, and opens the store link of a tapped app. Yes finishes the
 * screen; No starts HomeActivity and then finishes.
 */
package informative.world.iphoto.callerid.exit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import informative.world.iphoto.callerid.AppHelper;
import informative.world.iphoto.callerid.HomeActivity;
import informative.world.iphoto.callerid.R;
import informative.world.iphoto.callerid.RatingClass;
import informative.world.iphoto.callerid.TapToStartActivity.AdData;

import java.util.ArrayList;

/** Lists the promoted apps that HomeActivity kept and asks whether to leave. */
public class ExitListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exit);

		// The same list backs both the adapter and the click handler, so grid positions index the
		// same entries in each.
		final ArrayList<AdData> apps = AdData.getArrAdData();
		GridView grid = (GridView) findViewById(R.id.exit_grid);
		grid.setAdapter(new ArrayAdapter<AdData>(this, R.layout.adview_listitem, apps) {
			@Override
			public View getView(int position, View view, ViewGroup parent) {
				// A recycled cell is reused when given, and a new one is inflated only when none
				// exists; name and icon are set every time because a reused cell still shows an
				// earlier row.
				if (view == null) {
					view = getLayoutInflater().inflate(R.layout.adview_listitem, parent, false);
				}
				((TextView) view.findViewById(R.id.appname)).setText(apps.get(position).getApp_name());
				ImageLoader.getInstance().displayImage(apps.get(position).getApp_icon(),
						(ImageView) view.findViewById(R.id.appicon));
				return view;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// trim removes surrounding whitespace from the package name before it is appended
				// to the store prefix.
				RatingClass.GoToApp(ExitListActivity.this,
						AppHelper.rate_url + apps.get(position).getPackage_name().trim());
			}
		});

		findViewById(R.id.exit_btn_yes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.exit_btn_no).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// HomeActivity is started before this screen finishes, so the user lands back on
				// the home screen instead of leaving.
				startActivity(new Intent(ExitListActivity.this, HomeActivity.class));
				finish();
			}
		});
	}
}
