/*
 * Lets the user pick a call-screen background, either one of the bundled drawables shown in a grid
 * or a cropped photo from the camera or gallery, and stores the choice in preferences. onCreate
 * starts GetBGTask, which decodes the thumbnails off the main thread and then hands the list to
 * data_handler to build the grid adapter. Grid position 0 opens a camera-or-gallery dialog instead
 * of choosing a drawable. The photo is written to a temp file, sent to CropImage, and the cropped
 * path comes back through onActivityResult to Save_img_path. Banner and interstitial ads load at
 * startup, and the show_ad flag decides whether a late-loading interstitial may still appear.
 */
package informative.world.iphoto.callerid;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import image.rb.crop.CropImage;

import informative.world.iphoto.callerid.adapter.BackgroundsAdapter;
import informative.world.iphoto.callerid.classes.BackgroundsClass;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Activity_SetBackground extends Activity {
	public static final String TAG = "Set_Image_Activity";
	public static final int REQUEST_CODE_GALLERY = 0x1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	/**
	 * Request codes for the two crop results, kept separate from the gallery and camera codes so
	 * onActivityResult can tell all four apart.
	 */
	private static final int CROP_CAMERA_IMAGE = 4;
	private static final int CROP_BG_IMAGE = 5;

	public static Typeface roboto_font_type,font_type;
	BufferedInputStream buf;
	public static String TEMP_PHOTO_FILE;
	/**
	 * Overwritten with the camera or gallery file name from AppHelper before each capture, so its
	 * value depends on which source was used last.
	 */
	public static String TEMP_CROPPED_PHOTO_FILE_NAME = "croppedphoto.jpg";
	static File f;

	/**
	 * Shared target file for both sources: takePicture and getBgFileTemp set it, and the crop
	 * launchers read it, so one of them must run before cropping starts.
	 */
	private File cropped_file_temp;
	Bitmap selected_bg_bitmap;

	TextView txt_app_header;
	GridView gridView;

	Dialog setimage_dialog;
	ImageView gallery_img, camera_img;
	RelativeLayout rel_camera, rel_gallery;
	String save_image_path;
	File tempFile;
	Uri mImageCaptureUri, outputFileUri;
	ArrayList<CropOption> cropOptions = new ArrayList<CropOption>();
	InputStream input = null;

	SharedPreferences share;

	int BACKGROUND_IMG;
	String save_location;
	BackgroundsAdapter bg_adapter;
	ArrayList<BackgroundsClass> array_backgrounds = new ArrayList<BackgroundsClass>();
	BackgroundsClass bg_data;
	int background_image_no;
	SharedPreferences.Editor editor;
	String path;
	GetBGTask get_bg_task;
	/**
	 * Checked when the interstitial finishes loading; back and destroy clear it so an ad that
	 * arrives after leaving is not shown.
	 */
	Boolean show_ad;
	
	//ADMOB
	AdView admob_banner_view_bottom;
	AdRequest banner_adRequest, interstial_adRequest;
	InterstitialAd admob_interstitial;
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The camera may outlive this screen; its result is read back through these two.
		outState.putParcelable("outputFileUri", outputFileUri);
		outState.putSerializable("cropped_file_temp", cropped_file_temp);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			outputFileUri = savedInstanceState.getParcelable("outputFileUri");
			cropped_file_temp = (File) savedInstanceState.getSerializable("cropped_file_temp");
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout must be set before setUpActionbar and LoadAd, because both look up views in
		// it.
		setContentView(R.layout.activity_setbackground_image);
		roboto_font_type = Typeface.createFromAsset(getAssets(),AppHelper.roboto_font_path);
		font_type = Typeface.createFromAsset(getAssets(),AppHelper.font_path);

		setUpActionbar();
		LoadAd();

		// Created before the task runs so that onPreExecute has a dialog to show.
		mCustomProgressDialog = new CustomProgressDialog(this);
		share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// BACKGROUND_IMG and background_image_no are read from the same preference key, so they
		// start with the same value.
		BACKGROUND_IMG = Preferences_Value.getBGNo("BACKGROUNG_IMAGE_NO", this);
		path = Preferences_Value.getBGPath("IMAGE_PATH", this);
		background_image_no = Preferences_Value.getBGNo("BACKGROUNG_IMAGE_NO",this);

		gridView = (GridView) findViewById(R.id.setbg_gridview);

		get_bg_task = new GetBGTask();
		get_bg_task.execute();
	

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
				// Position 0 is the custom-photo slot; any other position is stored directly as
				// the background number, which matches bg_no because the list is built in index
				// order from 0.
				if (position == 0) {
					Set_Background();
				} else {
				
					// Picking a bundled background stores only its number; IMAGE_PATH keeps
					// whatever custom path was saved before.
					Preferences_Value.setBGNo("BACKGROUNG_IMAGE_NO", position,Activity_SetBackground.this);
					bg_adapter.notifyDataSetChanged();
					
					finish();
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
						
					

				}
			}
		});
	}

	private void setUpActionbar() {
		
		txt_app_header = (TextView) findViewById(R.id.setbg_txt_header);
		txt_app_header.setTypeface(font_type);
		txt_app_header.setText("Choose Background");
		
	}

	protected void Set_Background() {
		ChooseBGDialog();
	}

	public void ChooseBGDialog() {
		setimage_dialog = new Dialog(Activity_SetBackground.this,R.style.TransparentBackground);
		setimage_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setimage_dialog.setContentView(R.layout.dialog_selectimage);

		rel_camera = (RelativeLayout) setimage_dialog.findViewById(R.id.imgdialog_btn_camera);
		rel_gallery = (RelativeLayout) setimage_dialog	.findViewById(R.id.imgdialog_btn_gallery);

		rel_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePicture();
				setimage_dialog.dismiss();
			}
		});

		rel_gallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openGallery();
				setimage_dialog.dismiss();

			}
		});
		setimage_dialog.show();
	}

	// FOR CAMERA
	private void takePicture() {
		try {
			save_location = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/" + AppHelper.Folder_Name;
			TEMP_CROPPED_PHOTO_FILE_NAME = AppHelper.camera_cropphoto_name;

			File dir = new File(save_location);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			File file = new File(save_location + "/"+ TEMP_CROPPED_PHOTO_FILE_NAME);

			// On API 19 and above a scan request is sent for that single file; older versions get
			// a MEDIA_MOUNTED broadcast with the file URI instead.
			if (Build.VERSION.SDK_INT >= 19) {
				Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				File f = new File(dir, TEMP_CROPPED_PHOTO_FILE_NAME);
				Uri contentUri = Uri.fromFile(f);
				mediaScanIntent.setData(contentUri);
				this.sendBroadcast(mediaScanIntent);

			} else {
				File f = new File(dir, TEMP_CROPPED_PHOTO_FILE_NAME); 
				this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(f)));
			}

			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			this.cropped_file_temp = file;

			// outputFileUri is kept in a field because the camera result is read back from this
			// path in onActivityResult.
			outputFileUri = Uri.fromFile(file);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
			startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// FOR GALLERY.
	private void openGallery() {
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType("image/*");
		startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Every branch, including the call to super, runs only for RESULT_OK; cancelled picks and
		// crops do nothing.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case REQUEST_CODE_GALLERY:
				
				try {
					// Prepares an empty temp file first, then copies the picked image's content
					// stream into it, because the cropper is given a file path rather than a
					// content URI.
					getBgFileTemp();
					InputStream inputStream = getContentResolver()
							.openInputStream(data.getData());
					FileOutputStream fileOutputStream = new FileOutputStream(
							this.cropped_file_temp);

					try {
						copyStream(inputStream, fileOutputStream);
					} finally {
						fileOutputStream.close();
						inputStream.close();
					}

					startBgCropImage();

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;

			case REQUEST_CODE_TAKE_PICTURE:
				try {
					// Opens the captured file from outputFileUri; the crop launcher itself uses
					// cropped_file_temp, which takePicture set to the same file.
					input = new FileInputStream(new File(
							outputFileUri.getPath()));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				buf = new BufferedInputStream(input);
				try {
					buf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				startCameraCropImage();

				break;
			case CROP_CAMERA_IMAGE:

				if (resultCode == RESULT_OK) {
					try {
						// CropImage returns the cropped file's location in the "image-path" extra.
						// A null value returns early, so super is not called.
						String path_cam = data.getStringExtra("image-path");
						if (path_cam != null) {
							Save_img_path(path_cam);
						}
						else {
							return;
						}

						
					} catch (Exception ex) {
						ex.printStackTrace();
					}

				}
				break;
			case CROP_BG_IMAGE:
				if (resultCode == RESULT_OK) {
					try {
						String path = data.getStringExtra("image-path");
						

						if (path != null) {
							Save_img_path(path);
						} else {
							return;
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}

				}
				break;

			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Deletes any earlier gallery copy and makes sure the folder exists, so the following copy
	 * starts from an empty file.
	 */
	private void getBgFileTemp() {
		save_location = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/" + AppHelper.Folder_Name;
		TEMP_CROPPED_PHOTO_FILE_NAME = AppHelper.galley_cropphoto_name;
		File file = new File(save_location + "/" + TEMP_CROPPED_PHOTO_FILE_NAME);

		if (file.exists()) {
			file.delete();
		}
		File dir = new File(save_location);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		this.cropped_file_temp = new File(save_location,TEMP_CROPPED_PHOTO_FILE_NAME);

	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1. Errors are passed on, so the
	 * caller does not crop a part-written file.
	 */
	private void copyStream(InputStream input, FileOutputStream output) throws IOException {
		try {
			byte[] buffer = new byte[1024];
			int bytesRead;

			while ((bytesRead = input.read(buffer)) != -1) {
				output.write(buffer, 0, bytesRead);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new IOException(e);
		}
	}

	/**
	 * The gallery and camera crop launchers send the same extras, a scale flag and a 3 by 5 aspect
	 * ratio. They differ only in the request code, which routes the result to the matching branch.
	 */
	private void startBgCropImage() {
		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", this.cropped_file_temp.getPath());
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 5);
		startActivityForResult(intent, CROP_BG_IMAGE);
	}

	private void startCameraCropImage() {
		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", this.cropped_file_temp.getPath());
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 5);
		startActivityForResult(intent, CROP_CAMERA_IMAGE);
	}

	// SAVE FULL PATH OF THE IMAGE LOCATION TO SHARED PREFERENCES.
	private void Save_img_path(String image_path) {
		Log.e("Crop Image Path..............", image_path);
		// Background number 0 marks the custom photo, the same index as the grid's first cell, and
		// the cropped image's path is stored alongside it.
		Preferences_Value.setBGNo("BACKGROUNG_IMAGE_NO", 0,this);
		Preferences_Value.setBGPath("IMAGE_PATH", image_path, this);

		// Redraws the grid after the preferences change; the activity stays open here, unlike a
		// drawable pick, which finishes it.
		bg_adapter.notifyDataSetChanged();
		
		

	}

	// LOAD ADMOB AD..................
	private void LoadAd() {
	
		
		Toast.makeText(getApplicationContext(), "Loading Ad...", 1000).show();
		
		
		HomeWatcher mHomeWatcher = new HomeWatcher(this);
		// Pressing home sends the task to the back, finishes the activity and kills the app's own
		// process.
		mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
			
			@Override
			public void onHomePressed() {
				 Log.e("Home::", "On Home Called...");
				 moveTaskToBack(true);
				 finish();
				 int pid = android.os.Process.myPid();
	                android.os.Process.killProcess(pid);
			}
			
			@Override
			public void onHomeLongPressed() {
				
			}
		});
		
		mHomeWatcher.startWatch();
		show_ad = true;
		// Admob Banner.......
		admob_banner_view_bottom = (AdView) findViewById(R.id.banner_ad);
		banner_adRequest = new AdRequest.Builder().build();
		admob_banner_view_bottom.loadAd(banner_adRequest);

		// Admob Interstial..........
		admob_interstitial = new InterstitialAd(this);
		admob_interstitial.setAdUnitId(AppHelper.admob_interstial_ad_unit);

		interstial_adRequest = new AdRequest.Builder().build();
		admob_interstitial.loadAd(interstial_adRequest);

		admob_interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
				Log.e("Ad mob", "Ad loading...");

				

				// The interstitial is shown as soon as it loads, but only while show_ad is still
				// true.
				if (admob_interstitial != null && show_ad) {
					admob_interstitial.show();
				}
			}

			public void onAdFailedToLoad(int errorCode) {
				Log.e("Ad mob", "Ad Failed to Load...");

			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}

		});

	}
	
	
	

	public class GetBGTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			showProgressBar();
		}

		public String doInBackground(String... args) {
			try {

				array_backgrounds.clear();
				// The loop runs from 0 to total_bg inclusive, so total_bg 3 gives four entries,
				// drawables prefix0 to prefix3, each item's bg_no equal to its grid position.
				for (int i = 0; i <= AppHelper.total_bg; i++) {
					String bg_image_name = AppHelper.bg_img_prefix + i;
					// Resource ids are looked up by name at runtime. decodeResource runs here on
					// the background thread because decoding every thumbnail is the slow part.
					int bg_thumb_res_id = getResources().getIdentifier(bg_image_name,"drawable", getPackageName());
					Bitmap thumb_bitmap = BitmapFactory.decodeResource(
							getResources(), bg_thumb_res_id);

					bg_data = new BackgroundsClass();
					bg_data.bg_no = i;
					bg_data.bg_thumb = thumb_bitmap;

					array_backgrounds.add(bg_data);
				}

				// The list is handed to data_handler instead of being bound here, because the
				// adapter and the GridView have to be set on the main thread.
				data_handler.sendMessage(data_handler.obtainMessage(0));

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			dismissProgressBar();

		}
	}

	/**
	 * The Handler is created during field initialisation on the main thread, so handleMessage runs
	 * there. What 0 binds the adapter only when the list is non-empty; either case dismisses the
	 * progress dialog.
	 */
	private Handler data_handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (array_backgrounds.size() > 0) {
					bg_adapter = new BackgroundsAdapter(
							Activity_SetBackground.this, R.layout.bg_row,
							array_backgrounds);
					gridView.setAdapter(bg_adapter);
					

				}
				dismissProgressBar();
				break;
			case 99:
				dismissProgressBar();
				break;
			}
		}
	};

	private CustomProgressDialog mCustomProgressDialog;

	/**
	 * Creates the dialog again if it is null, so showing always has an instance to use.
	 */
	public void showProgressBar() {
		if (mCustomProgressDialog != null) {
			mCustomProgressDialog.show("");
		} else {
			mCustomProgressDialog = new CustomProgressDialog(this);
			mCustomProgressDialog.show("");
		}
	}

	public void dismissProgressBar() {
		if (mCustomProgressDialog != null)
			mCustomProgressDialog.dismiss("");
	}
	
	@Override
	protected void onDestroy() {
		// Clearing the flag stops a pending interstitial from being shown once the activity is
		// gone.
		show_ad = false;
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		show_ad = false;
		super.onBackPressed();
		// finish is called explicitly so that the slide-out transition below is applied as the
		// screen closes.
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		
	}
}
