/*
 * Runs the home screen, which switches the incoming and outgoing call service flags kept through
 * Preferences_Value, opens the theme and background screens, and shows promotional apps and ads.
 * onCreate loads fonts, sets up the image loader, header and ads, and starts AdDataFetch if a
 * network is up. AdDataFetch parses a server list on a worker thread, keeps up to two random
 * entries and sends message 0 to data_handler. That handler builds the ad grid and starts
 * GetMarketAppTask, whose message 1 picks one random app for the header. A separate camera or
 * gallery path copies a picture to a temp file, crops it with CropImage, and Save_img_path stores
 * the result for whichever service was clicked last.
 */
package informative.world.iphoto.callerid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import image.rb.crop.CropImage;

import informative.world.iphoto.callerid.TapToStartActivity.AdData;
import informative.world.iphoto.callerid.classes.HomeHeaderAppClass;
import informative.world.iphoto.callerid.exit.ExitListActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.codechimp.apprater.AppRater;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends Activity {
	
	/**
	 * Created and started by data_handler's message 0, and only when RatingClass reports a
	 * network.
	 */
	GetMarketAppTask get_market_app_task;
	/**
	 * Request codes for the crop screen. They differ from the gallery and camera codes 1 and 2, so
	 * onActivityResult can tell all four results apart.
	 */
	private static final int CROP_BG_IMAGE = 5;
	private static final int CROP_CAMERA_IMAGE = 4;
	public static final String TAG = "Set_Image_Activity";
	public static final int REQUEST_CODE_GALLERY      = 0x1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	/**
	 * Shared static file name. takePicture sets it to the camera name and getBgFileTemp sets it to
	 * the gallery name, so it holds whichever ran last.
	 */
	public static String TEMP_CROPPED_PHOTO_FILE_NAME = "croppedphoto.jpg";
	public static String TEMP_PHOTO_FILE;
	SharedPreferences share;
	RelativeLayout incomingservice,outgoingservice,selectimg,selecttheme,rel_topapp,rel_rateus;
	ImageView img_incoming_service,img_outgoing_service,img_top_app;
	TextView txt_incoming_service,txt_outgoing_service,txt_select_bg,txt_select_theme,txt_app_header,txt_new_app;
	/**
	 * Cached copies of the stored on/off flags. The toggle methods re-read the stored value before
	 * switching, so these are not the source of truth.
	 */
	boolean incom_call_service,outgo_call_service;
	/**
	 * Set by the service row clicks. Save_img_path uses them to pick which service gets a cropped
	 * image; a click always sets one true and the other false.
	 */
	boolean incom_call_select = false;
	boolean outgo_call_select = false;
	SharedPreferences.Editor editor;
	String path;
	/**
	 * Stored background number. The toggle methods write 1 when they switch a service on, and
	 * Save_img_path writes 0 along with a custom image path.
	 */
	int background_image_no;
	static File f;
	/**
	 * Filled on GetMarketAppTask's worker thread and read by data_handler's message 1 on the
	 * thread that owns the handler.
	 */
	ArrayList<HomeHeaderAppClass> array_home_header_app = new ArrayList<HomeHeaderAppClass>();
	HomeHeaderAppClass home_header_app_data;
	String app_name,app_pakage,app_icon_url,app_pakage_name;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions image_loader_options;
	AdView admob_banner_view_bottom;
	AdRequest banner_adRequest;
    InterstitialAd admob_interstitial;
    AdRequest interstial_adRequest;
    /**
     * arrAdData holds every parsed ad entry. arraydata holds the up-to-two random picks shown in
     * the grid.
     */
    ArrayList<AdData> arrAdData = new ArrayList<AdData>();
    ArrayList<AdData> arraydata = new ArrayList<AdData>();
	RecordHolder record_holder;
	/**
	 * Target file shared by the capture or copy step and the crop launch that follows it in
	 * onActivityResult.
	 */
	private File cropped_file_temp;
    /**
     * Built in the constructor with no Looper argument, so it is bound to the looper of the thread
     * that constructs the activity. Background tasks send their results through it.
     */
    private Handler                    data_handler;
    /**
     * Static typefaces set in onCreate and reused by the adapter and the dialogs.
     */
    public static Typeface font_type,roboto_font_type;
	TextView txt_ad_header,txt_ad_message;
	String ad_header,ad_message;
	Dialog ad_conform_dialog;
	Button btn_ad_yes,btn_ad_no;
	String response;
	String save_location,save_image_path;
	BufferedInputStream buf;
	InputStream input = null;
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView installs the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		// getAdData and showAd use this context, so it must be set before AdDataFetch runs.
		mContext = this;
		
		//////////////// Font intialize ////////////////////////////
		roboto_font_type = Typeface.createFromAsset(getAssets(), AppHelper.roboto_font_path);
    	font_type = Typeface.createFromAsset(getAssets(), AppHelper.font_path);
    	
    	/////////////////// Image loader Intialize /////////
        imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		// The same placeholder appears while loading, for an empty URI and on failure. RGB_565
		// stores 2 bytes per pixel, half of ARGB_8888.
		image_loader_options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.loading_white)
		.showImageForEmptyUri(R.drawable.loading_white)
		.showImageOnFail(R.drawable.loading_white)
		.cacheInMemory(true).cacheOnDisc(true)
		.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		
		
		setUpActionbar();
		// LoadAd sets show_ad to true, so an interstitial that finishes loading will be shown
		// unless navigation clears the flag first.
		LoadAd();
		AppRater.app_launched(HomeActivity.this);
		
		// Ads
        if(isOnline()){new AdDataFetch().execute();}
		
		incomingservice = (RelativeLayout)findViewById(R.id.home_incomingservice_layout);
		outgoingservice = (RelativeLayout)findViewById(R.id.home_outgoingservice_layout);
		selectimg       = (RelativeLayout)findViewById(R.id.home_selectbg_layout);
		selecttheme     = (RelativeLayout)findViewById(R.id.home_selecttheme_layout);
		
		img_incoming_service = (ImageView)findViewById(R.id.home_img_incomingservice);
		img_outgoing_service = (ImageView)findViewById(R.id.home_img_outgoingservice);
		txt_incoming_service = (TextView)findViewById(R.id.home_txt_incomingservice);
		txt_outgoing_service = (TextView)findViewById(R.id.home_txt_outgoingservice);
		txt_select_bg        = (TextView)findViewById(R.id.home_txt_selectbg);
		txt_select_theme     = (TextView)findViewById(R.id.home_txt_selecttheme);
		
		txt_incoming_service.setTypeface(font_type);
		txt_outgoing_service.setTypeface(font_type);
		txt_select_bg.setTypeface(font_type);
		txt_select_theme.setTypeface(font_type);
		
		share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Read the persisted state so the two service icons match it on entry.
		incom_call_service =Preferences_Value.getIncomingServiceOnOff("INCOMINGCALLSERVICE_ONOFF",HomeActivity.this);
		outgo_call_service =Preferences_Value.getOutgoingServiceOnOff("OUTGOINGCALLSERVICE_ONOFF",HomeActivity.this);
		path = Preferences_Value.getBGPath("IMAGE_PATH",HomeActivity.this);
		background_image_no = Preferences_Value.getBGNo("BACKGROUNG_IMAGE_NO",HomeActivity.this);
		
		if(incom_call_service){
			img_incoming_service.setImageResource(R.drawable.icon_service_on_selector);
		}else{
			img_incoming_service.setImageResource(R.drawable.icon_service_off_selector);
		}
		if(outgo_call_service){
			img_outgoing_service.setImageResource(R.drawable.icon_service_on_selector);
		}else{
			img_outgoing_service.setImageResource(R.drawable.icon_service_off_selector);
		}
		// The row click records which service was chosen before toggling it. A later crop result
		// is then applied to that service.
		incomingservice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				incom_call_select = true;
				outgo_call_select = false;
				Start_Incoming_service();
			}
		});
		outgoingservice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				incom_call_select = false;
				outgo_call_select = true;
				Start_Outgoing_service();
			}
		});
		selectimg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Select_Image();
			}
		});
		selecttheme.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Select_Theme();
			}
		});
	}
	
	/**
	 * Binds the header views and hides the promoted-app area until data_handler's message 1 fills
	 * it. It also starts a pulsing animation on the icon.
	 */
	private void setUpActionbar(){
		
		txt_app_header = (TextView)findViewById(R.id.home_txt_header);
		txt_app_header.setTypeface(font_type);
		txt_app_header.setText("i Caller Screen");
		
		rel_rateus  = (RelativeLayout)findViewById(R.id.home_rateus_layout);
		rel_topapp = (RelativeLayout)findViewById(R.id.home_topapp_layout);
		img_top_app = (ImageView)findViewById(R.id.home_img_appicon);
		txt_new_app = (TextView)findViewById(R.id.home_txt_newapp);
		txt_new_app.setTypeface(font_type);
		
		// Visibility Gone
		rel_topapp.setVisibility(View.GONE);
		img_top_app.setVisibility(View.GONE);
		
		// Animation
		Animation mAnimation= new ScaleAnimation(1f, 0.9f, 1f,0.9f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
		img_top_app.startAnimation(mAnimation);
		mAnimation.setDuration(600);
		mAnimation.setInterpolator(new LinearInterpolator());
		mAnimation.setRepeatCount(Animation.INFINITE);
		mAnimation.setRepeatMode(Animation.REVERSE);
		
		rel_topapp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// app_pakage is assigned in message 1 before the row is made visible, so a tap can
				// only reach this after the value exists.
				if(app_pakage.length() > 0){
					String app_link = AppHelper.rate_url+app_pakage.trim();
					RatingClass.GoToApp(HomeActivity.this, app_link);
				}
			}
		});
		
		rel_rateus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				RatingClass.RateApp(HomeActivity.this);
			}
		});
		
	}

	/**
	 * Clearing show_ad keeps an interstitial that loads later from showing on top of the next
	 * screen.
	 */
	protected void Select_Theme() {
		show_ad = false;
		Intent i = new Intent(HomeActivity.this,Activity_ThemeSelection.class);
		startActivity(i);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * Same as Select_Theme, but it opens the background screen with the same slide transition.
	 */
	protected void Select_Image() {
		show_ad = false;
		Intent i = new Intent(HomeActivity.this,Activity_SetBackground.class);
		startActivity(i);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		
	}

	/**
	 * Toggles against the stored flag rather than the cached field. For example, stored false
	 * becomes true, the background number is set to 1, the icon switches to on and a start toast
	 * appears.
	 */
	protected void Start_Outgoing_service() {
		outgo_call_service =Preferences_Value.getOutgoingServiceOnOff("OUTGOINGCALLSERVICE_ONOFF",HomeActivity.this);
		if(outgo_call_service){
			Preferences_Value.setOutgoingServiceOnOff("OUTGOINGCALLSERVICE_ONOFF",false,HomeActivity.this);
			img_outgoing_service.setImageResource(R.drawable.icon_service_off_selector);
			Toast.makeText(getApplicationContext(), "Outgoing Call Service Stopped...", Toast.LENGTH_SHORT).show();
		}else{
			Preferences_Value.setBGNo("BACKGROUNG_IMAGE_NO",1,HomeActivity.this);
			Preferences_Value.setOutgoingServiceOnOff("OUTGOINGCALLSERVICE_ONOFF",true,HomeActivity.this);
			img_outgoing_service.setImageResource(R.drawable.icon_service_on_selector);
			Toast.makeText(getApplicationContext(), "Outgoing Call Service Started...", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Mirror of Start_Outgoing_service for the incoming flag. Switching on also resets the
	 * background number to 1.
	 */
	protected void Start_Incoming_service() {
		incom_call_service =Preferences_Value.getIncomingServiceOnOff("INCOMINGCALLSERVICE_ONOFF",HomeActivity.this);
		if(incom_call_service){
			Preferences_Value.setIncomingServiceOnOff("INCOMINGCALLSERVICE_ONOFF",false,HomeActivity.this);
			img_incoming_service.setImageResource(R.drawable.icon_service_off_selector);
			Toast.makeText(getApplicationContext(), "Incoming Call Service Stopped...", Toast.LENGTH_SHORT).show();
		}else{
			Preferences_Value.setBGNo("BACKGROUNG_IMAGE_NO",1,HomeActivity.this);
			Preferences_Value.setIncomingServiceOnOff("INCOMINGCALLSERVICE_ONOFF",true,HomeActivity.this);
			img_incoming_service.setImageResource(R.drawable.icon_service_on_selector);
			Toast.makeText(getApplicationContext(), "Incoming Call Service Started...", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void SelectImage() {
		SelectImageDialog();
	}
	
	Dialog setimage_dialog;
	RelativeLayout rel_camera,rel_gallery;
	ImageView  camera_img,gallery_img;
	Uri outputFileUri;
	/**
	 * Shows a transparent dialog with a camera choice and a gallery choice. Each choice launches
	 * its picker first and then dismisses the dialog.
	 */
	public void SelectImageDialog()
	{
		setimage_dialog = new Dialog (HomeActivity.this,R.style.TransparentBackground);
		setimage_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setimage_dialog.setContentView(R.layout.dialog_selectimage);
		
		rel_camera = (RelativeLayout)setimage_dialog.findViewById(R.id.imgdialog_btn_camera);
		rel_gallery = (RelativeLayout)setimage_dialog.findViewById(R.id.imgdialog_btn_gallery);
		
		rel_camera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				takePicture();
				setimage_dialog.dismiss();
			}
		});
		rel_gallery.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openGallery();
				setimage_dialog.dismiss();
			}
		});
		setimage_dialog.show();
	}
	/**
	 * Builds a fixed path in the app folder on external storage and creates the folder if needed.
	 * It announces the file to the media scanner, then asks a camera app to write the full image
	 * there through EXTRA_OUTPUT. Any exception is printed and no capture starts.
	 */
	private void takePicture() {
        try {
        	save_location = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+ AppHelper.Folder_Name;
        	TEMP_CROPPED_PHOTO_FILE_NAME = AppHelper.camera_cropphoto_name;
        	File dir  = new File(save_location);
        	if(!dir.exists()){dir.mkdirs();}
        	File file = new File(save_location+"/"+TEMP_CROPPED_PHOTO_FILE_NAME);
            // From API 19 the single file is scanned. Older versions get an ACTION_MEDIA_MOUNTED
            // broadcast for the file URI.
            if (Build.VERSION.SDK_INT >= 19) {
	            // notify android that file system has been updated
			    Intent mediaScanIntent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE );
			    File f = new File(dir, TEMP_CROPPED_PHOTO_FILE_NAME);
			    Uri contentUri = Uri.fromFile(f);
			    mediaScanIntent.setData(contentUri);
			    sendBroadcast(mediaScanIntent);
			}else{
				File f = new File(dir, TEMP_CROPPED_PHOTO_FILE_NAME);
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(f)));
			}
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Kept in fields because the camera result carries no path. onActivityResult and
            // startCameraCropImage read these back.
            cropped_file_temp = file;
            outputFileUri = Uri.fromFile( cropped_file_temp );
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
        }catch(Exception ex){ex.printStackTrace();}
    }
	
	/**
	 * The chosen image arrives as a content URI in the result's data.
	 */
	private void openGallery() {
        Intent photoPickerIntent = new Intent( Intent.ACTION_PICK );
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
    }
	
	 /**
	  * Handles only RESULT_OK results, so a cancelled picker or crop does nothing. Gallery picks
	  * are copied to a temp file and cropped with CROP_BG_IMAGE. Camera shots are cropped with
	  * CROP_CAMERA_IMAGE. Both crop results hand their image-path extra to Save_img_path.
	  */
	 @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data){
	        if (resultCode == Activity.RESULT_OK){
	            switch( requestCode ){
	                case CROP_BG_IMAGE:
	                	 // This repeats the outer check, so it always passes once that one has.
	                	 if (resultCode == RESULT_OK) {
	                		   String path_bg = null;
	                		   try {
	                			   path_bg = data.getStringExtra("image-path");
	                			   // A crop result without a path returns early, which also skips
	                			   // the super call below.
	                			   if (path_bg == null) {
	                			     return;
	                			   }else{
	                				 Save_img_path(path_bg);
	                				   }
	                		   }
	                		   catch (Exception ex)
	                		   {
	                			   ex.printStackTrace();
	                		   }
	                		 }
	                	 break;
	                case CROP_CAMERA_IMAGE:
	                	 if (resultCode == RESULT_OK) {
	                		   String path_cam = null;
	                		   try {
	                			   path_cam = data.getStringExtra("image-path");
	                			   if (path_cam == null) {
	                			     return;
	                			   }else{
	                				 Save_img_path(path_cam);
	                			   }
	                		   }
	                		   catch (Exception ex)
	                		   {
	                			   ex.printStackTrace();
	                		   }
	                		 }
	                	break;
	                case REQUEST_CODE_GALLERY:
			            try {
			            	// Must run before the copy. It deletes any earlier gallery copy and
			            	// points cropped_file_temp at the file to write.
			            	getBgFileTemp();
			                // Copies the picked image into the temp file and closes both streams
			                // before cropping. If opening or closing throws, the crop screen is
			                // not started.
			                InputStream inputStream = getContentResolver().openInputStream(data.getData());
			                FileOutputStream fileOutputStream = new FileOutputStream(cropped_file_temp);
			                copyStream(inputStream, fileOutputStream);
			                fileOutputStream.close();
			                inputStream.close();
			                
			                startBgCropImage();
			            } catch (FileNotFoundException e) {
			                e.printStackTrace();
			            } catch (IOException e) {
			                e.printStackTrace();
			            }
			            break;
	                case REQUEST_CODE_TAKE_PICTURE:
	            		try {
            			// Reopens the file the camera wrote, using the path of the saved output
            			// URI.
            			input = new FileInputStream(new File(outputFileUri.getPath()));
        					}
	            		catch (FileNotFoundException e) {e.printStackTrace();}
		                 buf = new BufferedInputStream(input);
		                 // The crop screen is given cropped_file_temp's path, which is the same
		                 // file the camera wrote.
		                 startCameraCropImage();
	                break;
	            }
	            super.onActivityResult(requestCode, resultCode, data);
	        }
	 }
	 
	 /**
	  * Prepares the gallery copy target. It removes an old file of the same name, makes the folder
	  * and sets cropped_file_temp, then sends the same scanner broadcast as takePicture.
	  */
	 private void getBgFileTemp(){
     	save_location = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+ AppHelper.Folder_Name;
     	TEMP_CROPPED_PHOTO_FILE_NAME = AppHelper.galley_cropphoto_name;
     	File file = new File(save_location+"/"+TEMP_CROPPED_PHOTO_FILE_NAME);
     	if(file.exists()){file.delete();}
     	File dir  = new File(save_location);
     	if(!dir.exists()){dir.mkdirs();}
		cropped_file_temp = new File(save_location,TEMP_CROPPED_PHOTO_FILE_NAME);
     	if (Build.VERSION.SDK_INT >= 19) {
            // notify intent to store to media file
		    Intent mediaScanIntent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE );
		    File f = new File(dir, TEMP_CROPPED_PHOTO_FILE_NAME);
		    Uri contentUri = Uri.fromFile(f);
		    mediaScanIntent.setData(contentUri);
		    sendBroadcast(mediaScanIntent);
		}else{
			File f = new File(dir, TEMP_CROPPED_PHOTO_FILE_NAME);
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(f)));
		}
	 }
	
	 /**
	  * Copies in 1024-byte chunks until read returns -1, so 2500 bytes go as 1024, 1024 and 452.
	  * It never closes either stream; the caller does. An exception is printed and leaves a
	  * partial copy.
	  */
	 private void copyStream(InputStream input, FileOutputStream output) {
		try {
		        byte[] buffer = new byte[1024];
		        int bytesRead;
		        while ((bytesRead = input.read(buffer)) != -1) {
		            output.write(buffer, 0, bytesRead);
		        }
		    } catch(Exception e) {
		        e.printStackTrace();
		    }
		}
	 
	 /**
	  * Starts the crop screen on the temp file with scaling and a 3:5 aspect, a portrait shape
	  * such as 600 by 1000. The result returns under CROP_BG_IMAGE.
	  */
	 private void startBgCropImage() {
	    	Intent intent = new Intent(this, CropImage.class);
	    	intent.putExtra("image-path", cropped_file_temp.getPath());
	        intent.putExtra("scale",	  true);
	        intent.putExtra("aspectX",    3);
	        intent.putExtra("aspectY",    5);
	        startActivityForResult(intent, CROP_BG_IMAGE);
	 }
	 
	 /**
	  * Same extras as startBgCropImage. Only the request code differs, which lets onActivityResult
	  * tell a camera crop apart.
	  */
	 private void startCameraCropImage() {
		 	Intent intent = new Intent(this, CropImage.class);
	    	intent.putExtra("image-path", cropped_file_temp.getPath());
	        intent.putExtra("scale",	  true);
	        intent.putExtra("aspectX",    3);
	        intent.putExtra("aspectY",    5);
	        startActivityForResult(intent, CROP_CAMERA_IMAGE);
	    }
	 
	/**
	 * Applies a cropped image to the service clicked last. It forces that service on, sets
	 * background number 0 and stores the path, then re-reads the flag to set the icon. If no
	 * service row was clicked in this activity, nothing is stored.
	 */
	private void Save_img_path(String image_path) {
		Log.e("Crop Image Path..............", image_path);
		if(incom_call_select){
			Preferences_Value.setIncomingServiceOnOff("INCOMINGCALLSERVICE_ONOFF",true,HomeActivity.this);
			Preferences_Value.setBGNo("BACKGROUNG_IMAGE_NO",0,HomeActivity.this);
			Preferences_Value.setBGPath("IMAGE_PATH",image_path,HomeActivity.this);
			incom_call_service =Preferences_Value.getIncomingServiceOnOff("INCOMINGCALLSERVICE_ONOFF",HomeActivity.this);
			if(incom_call_service){
				img_incoming_service.setImageResource(R.drawable.icon_service_on_selector);
			}else{
				img_incoming_service.setImageResource(R.drawable.icon_service_off_selector);
			}
			Toast.makeText(getApplicationContext(), "Incoming Call Service Started...", Toast.LENGTH_LONG).show();
		}
		if(outgo_call_select){
			Preferences_Value.setOutgoingServiceOnOff("OUTGOINGCALLSERVICE_ONOFF",true,HomeActivity.this);
			Preferences_Value.setBGNo("BACKGROUNG_IMAGE_NO",0,HomeActivity.this);
			Preferences_Value.setBGPath("IMAGE_PATH",image_path,HomeActivity.this);
			outgo_call_service =Preferences_Value.getOutgoingServiceOnOff("OUTGOINGCALLSERVICE_ONOFF",HomeActivity.this);
			if(outgo_call_service){
				img_outgoing_service.setImageResource(R.drawable.icon_service_on_selector);
			}else{
				img_outgoing_service.setImageResource(R.drawable.icon_service_off_selector);
			}
			Toast.makeText(getApplicationContext(), "Outgoing Call Service Started...", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Fetches the list of promoted apps for the header. onPreExecute runs on the UI thread and
	 * reads this app's own package name so the app can leave itself out.
	 */
	public class GetMarketAppTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
        	app_pakage_name = getApplicationContext().getPackageName().trim();
        }
        @Override
        public String doInBackground(String... args) {

            try {
            	// Cleared on each run so a repeat fetch does not keep entries from the last one.
            	array_home_header_app.clear();
            	RestClient client = new RestClient(AppHelper.market_app_url);
            	client.execute(RestClient.GET);
            	String responseString = client.getResponse();
            	Log.e(TAG, responseString);
            	
            	JSONObject jsonResultObj = null;
            	try {
            		jsonResultObj = new JSONObject(responseString);
            	}catch (Exception e) {
            		Log.e("JSON", e.toString());
            	}
            	
            	if( jsonResultObj == null ){ data_handler.sendMessage(data_handler.obtainMessage(99)); return null; }
            	
            	JSONArray jsonResultArr = jsonResultObj.optJSONArray("data");
            	if(jsonResultArr == null){ data_handler.sendMessage(data_handler.obtainMessage(99)); return null; }
            	
            	// optString returns an empty string for a missing key, so an entry without an icon
            	// still gets in. Message 1 then hides the header if such an entry is picked.
            	for( int i = 0 ; i < jsonResultArr.length ()  ; i++ ) {
            		JSONObject jsonObj = jsonResultArr.optJSONObject(i);
					home_header_app_data = new HomeHeaderAppClass();
            		String app_name 	  = jsonObj.optString("app_name");
            		String pakage_name	  = jsonObj.optString("package_name");
            		String icon_url       = jsonObj.optString("app_icon");
            		// Skips the entry for this app itself, so an empty list reaches message 1 only
            		// if nothing else was listed.
            		if(!app_pakage_name.equals(pakage_name)){
            			home_header_app_data.app_name = app_name;
	            		home_header_app_data.app_pakage_name = pakage_name;
	            		home_header_app_data.app_icon_url = icon_url;
	            		array_home_header_app.add(home_header_app_data);
            		}
            	}
            	
            	// Sent only after the whole list is built. Any exception above is printed and no
            	// message is sent, so the header stays as it was.
            	data_handler.sendMessage(data_handler.obtainMessage(1));
            } catch (Exception e) {
            	e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
		}
    }
	
	@SuppressLint("HandlerLeak")
	public HomeActivity() {
        super();
        
        // Routes worker results to view code. Message 0 shows the ad grid when there are picks and
        // then starts the header fetch, or hides the header when offline. Message 1 shows one
        // random promoted app. Any other what value matches no case.
        data_handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                    switch( msg.what ) {
                    case 0:
                    	// Show gridview
                    	 if(arraydata.size() > 0){
                     		showAd(arraydata);
                     	}
                    	// Get Home Marker APP...
                    	if(RatingClass.isOnline(HomeActivity.this)){
	                    	get_market_app_task = new GetMarketAppTask();
	                        get_market_app_task.execute();
                    	}else{
                    		rel_topapp.setVisibility(View.GONE);
                    		img_top_app.setVisibility(View.GONE);
                    	}
                        break;
                    case 1:
                    	if(array_home_header_app.size() > 0){
                    		// Generate Random Data
			        		int Min = 0;
			        		int Max = array_home_header_app.size()-1;
			        		Random randomGenerator = new Random();
			        		// nextInt(Max - Min + 1) + Min gives an index from 0 to size - 1. With
			        		// 4 apps, nextInt(4) returns 0 to 3.
			        		int randomNumber = randomGenerator.nextInt((Max - Min) + 1) + Min;
				        	Log.e("Random No ::",String.valueOf(randomNumber));
				        	app_name = array_home_header_app.get(randomNumber).app_name.trim();
			        		app_pakage = array_home_header_app.get(randomNumber).app_pakage_name.trim();
			        		app_icon_url = array_home_header_app.get(randomNumber).app_icon_url.trim();
			        		// The header is shown only when the chosen entry has an icon URL.
			        		// Otherwise it stays hidden, even though other entries might have one.
			        		if(app_icon_url.length() > 0){
			        			// Visibility Show
			            		rel_topapp.setVisibility(View.VISIBLE);
			                    img_top_app.setVisibility(View.VISIBLE);
			                    imageLoader.displayImage(app_icon_url, img_top_app,image_loader_options);
			        		}else{
			        			// Visibility Gone
			        			rel_topapp.setVisibility(View.GONE);
			                    img_top_app.setVisibility(View.GONE);
			        		}
                    	}else{
                    		// Visibility Gone
                    		rel_topapp.setVisibility(View.GONE);
                            img_top_app.setVisibility(View.GONE);
                    	}
                        break;
                    }
            }
    	};
    }
	
	/**
	 * Runs getAdData on a worker thread, then draws up to two distinct random entries into
	 * arraydata. Any exception sends message 99 in place of 0.
	 */
	private class AdDataFetch extends AsyncTask<Void, Void, Void> {
    	@Override
    	protected Void doInBackground(Void... arg0) {
    		try{
    			// Call get Ad Data
    			getAdData();
    			
    			if(arrAdData.size() >0){
	    			Random rand = new Random();
	    			// Fresh lists on each run. rands records the indices already taken so no entry
	    			// is picked twice.
	    			arraydata = new ArrayList<AdData>(2);
	    			rands  = new ArrayList<Integer>(2);
	    			int i = 0;
	    			int n;
	    			// Pick up to two distinct ads
	    			while (i < 2 && i < arrAdData.size()) {
	    				n = rand.nextInt(arrAdData.size()); // Gives n such that 0 <= n < arrAdData.size()
	    				if (!rands.contains(n)) {
	    					rands.add(n);
	    					arraydata.add(arrAdData.get(n));
	    					i++;
	    				}
	    			}
    			}
            	// Show Message...
            	data_handler.sendMessage(data_handler.obtainMessage( 0 ));
    		}catch(Exception e){
    			data_handler.sendMessage(data_handler.obtainMessage( 99 ));
    		}
    		
    		return null;
    	}
    	@Override
    	protected void onPostExecute(Void result) {
    		super.onPostExecute(result);
    	}
    	@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
    	}
    }
	
	private Context mContext;
	GridView gridView;
	ArrayList<Integer> rands;
	/**
	 * Makes the static link container visible and inflates a new grid view into it. The grid is
	 * bound to the picks, and tapping a cell opens the Play Store confirmation for that entry.
	 * Each call adds another inflated view to the container.
	 */
	private void showAd(final ArrayList<AdData> data){
		if(data.size() > 0){
			RelativeLayout link_layout = (RelativeLayout) findViewById(R.id.staticlink_lay);
			link_layout.setVisibility(View.VISIBLE);

			View ad_view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.adview_layout, null);
			link_layout.addView(ad_view);
			gridView = (GridView) ad_view.findViewById(R.id.gridView1);

			gridView.setAdapter(new GridViewAdapter(this.mContext, R.layout.adview_listitem, data));

			gridView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					String app_name = data.get(position).getApp_name().trim();
					String pakage_name = data.get(position).getPackage_name().trim();
					GotoAppStoreDialog(app_name,pakage_name);
				}
			});
		}
	}
	
	 /**
	  * Builds a confirmation dialog titled with the app name. Yes opens the store page by market
	  * URI and falls back to the web store URL when no activity handles that scheme. No and Yes
	  * both dismiss the dialog.
	  */
	 public void GotoAppStoreDialog(final String appName,final String pakageName)
		{
			ad_conform_dialog = new Dialog (HomeActivity.this,R.style.TransparentBackground);
			ad_conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			ad_conform_dialog.setContentView(R.layout.dialog_conform_playstore);
			btn_ad_yes = (Button)ad_conform_dialog.findViewById(R.id.dialog_clear_btn_yes);
			btn_ad_no = (Button)ad_conform_dialog.findViewById(R.id.dialog_clear_btn_no);
			txt_ad_header = (TextView)ad_conform_dialog.findViewById(R.id.dialog_clear_txt_header);
			txt_ad_message = (TextView)ad_conform_dialog.findViewById(R.id.dialog_clear_txt_message);
			
			btn_ad_yes.setTypeface(roboto_font_type);
			btn_ad_no.setTypeface(roboto_font_type);
			txt_ad_header.setTypeface(roboto_font_type);
			txt_ad_message.setTypeface(roboto_font_type);
			
			ad_header = appName;
			ad_message = "Are you sure you want to open "+appName+" in Play Store?";
			txt_ad_header.setText(ad_header);
			txt_ad_message.setText(ad_message);
			btn_ad_yes.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						startActivity(new Intent(Intent.ACTION_VIEW,
			            Uri.parse("market://details?id="+pakageName)));
			            ad_conform_dialog.dismiss();
					}catch (ActivityNotFoundException anfe) {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id=" + pakageName)));
			            ad_conform_dialog.dismiss();
					}
				}
			});
			btn_ad_no.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ad_conform_dialog.dismiss();
				}
			});
			ad_conform_dialog.show();
		}
	 
	 /**
	  * Posts this package name as a form field and parses the data array into arrAdData. It runs
	  * on AdDataFetch's thread, and the StrictMode permit-all policy applies to that thread only.
	  * getString throws when a key is missing, which ends parsing quietly and keeps the entries
	  * already added.
	  */
	 private void getAdData(){
     	DefaultHttpClient httpClient = new DefaultHttpClient();
 		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
 		StrictMode.setThreadPolicy(policy);
 		HttpPost httpPost = new HttpPost(AppHelper.home_static_url);
 		try {
			
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(3);
			
			params.add(new BasicNameValuePair("packagename", mContext.getPackageName()));
			httpPost.setEntity(new UrlEncodedFormEntity(params));
			
			try {
				HttpResponse httpResponse = httpClient.execute(httpPost);
				response = EntityUtils.toString(httpResponse.getEntity());
			} catch (Exception e) {
				e.toString();
			}
			// response keeps whatever an earlier call stored if the request above threw.
			Log.i("Response : ", response);
			JSONArray jsonResultArr = new JSONObject(response).getJSONArray("data");
			String appName, packageName,appIcon;
			for (int i = 0; i < jsonResultArr.length(); i++) {
				JSONObject jsonObj = jsonResultArr.getJSONObject(i);
				appName = jsonObj.getString("app_name");
				packageName = jsonObj.getString("package_name");
				appIcon = jsonObj.getString("app_icon");
				
				TapToStartActivity.AdData adData = new TapToStartActivity.AdData();
				adData.setApp_name(appName);
				adData.setPackage_name(packageName);
				adData.setApp_icon(appIcon);
				arrAdData.add(adData);
				// Hands the shared list to AdData on every loop pass, so after the loop it holds
				// every parsed entry.
				AdData.setArrAdData(arrAdData);
			}
 		}catch (JSONException | IOException e) {}
     }
	 
	 /**
	  * Caches a grid cell's icon and name views so a reused cell skips findViewById.
	  */
	 static class RecordHolder {
			ImageView appIcon;
			TextView appName;
	 }
     /**
      * Adapter for the ad grid. It inflates and tags a cell only when no reusable view is passed
      * in. Every call then binds the icon through the shared image loader and the name in the app
      * font at 18 sp.
      */
     private class GridViewAdapter extends ArrayAdapter<TapToStartActivity.AdData> {
	Context context;
	int layoutResourceId;
	ArrayList<AdData> data = new ArrayList<AdData>();
	public GridViewAdapter(Context context, int layoutResourceId,ArrayList<AdData> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
	}
	@Override
	public View getView(int position, View convertView,ViewGroup parent) {
		if (convertView == null) {
			convertView = ((Activity) this.context).getLayoutInflater().inflate(this.layoutResourceId, parent, false);
			record_holder = new RecordHolder();
			record_holder.appIcon = (ImageView) convertView.findViewById(R.id.appicon);
			record_holder.appName = (TextView) convertView.findViewById(R.id.appname);
			
			convertView.setTag(record_holder);
		}
		// record_holder is an activity field, so it only holds the cell being bound during
		// this call.
		record_holder = (RecordHolder) convertView.getTag();
		AdData ad_data = this.data.get(position);
		imageLoader.displayImage(ad_data.getApp_icon(), record_holder.appIcon,image_loader_options);
		record_holder.appName.setText(ad_data.getApp_name());
		record_holder.appName.setTypeface(font_type);
		record_holder.appName.setTextSize(18f);
		return convertView;
	}
	}
     
     /////######################## Advertisement Intialize...######################################//////
 	public boolean isOnline() {
     	ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
     	NetworkInfo netInfo = cm.getActiveNetworkInfo();
     	if (netInfo != null && netInfo.isConnectedOrConnecting() && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected())
     	{return true;}
     	return false;
     }
     
     /**
      * A Boolean object, null until LoadAd sets it true. Navigation methods and onDestroy set it
      * false to stop a late interstitial.
      */
     Boolean show_ad;
 	private void LoadAd(){
 		Toast.makeText(getApplicationContext(), "Loading Ad...", 1000).show();
    	// On a home press, the task is sent back, the activity finishes and the app's own process
    	// is killed.
    	HomeWatcher mHomeWatcher = new HomeWatcher(this);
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
		  public void onHomeLongPressed() {}
		});
		mHomeWatcher.startWatch();
    	show_ad = true;
    	// Admob Banner
     	admob_banner_view_bottom = (AdView)findViewById(R.id.banner_ad);
     	banner_adRequest = new AdRequest.Builder().build();
     	// Starts the bottom banner request with a default AdRequest.
     	admob_banner_view_bottom.loadAd(banner_adRequest);
     	
     	// Admob Interstitial Ad
     	admob_interstitial = new InterstitialAd(this);
     	admob_interstitial.setAdUnitId(AppHelper.admob_interstial_ad_unit);
        interstial_adRequest = new AdRequest.Builder().build();
        admob_interstitial.loadAd(interstial_adRequest);
 		// show Interstitial ad banner 
 		admob_interstitial.setAdListener(new AdListener() {
 			
 			@Override
 			public void onAdLoaded() {
 				Log.e("Ad mob", "Ad loading...");
 				if ((admob_interstitial != null)&&(show_ad)) {
 					admob_interstitial.show();
 				}
 			}
 			
 			@Override
 			public void onAdFailedToLoad(int errorCode) {
 				Log.e("Ad mob", "Ad Failed to Load...");
 			}
 			
 			@Override
 			public void onAdLeftApplication() {
 				super.onAdLeftApplication();
 			}
 		});
 	}
     
     @Override
     protected void onDestroy() {
    	 // Stops an interstitial that finishes loading after destroy from being shown.
    	 show_ad  = false;
    	 super.onDestroy();
     }
     
     /**
      * Clears show_ad and opens ExitListActivity with a reverse slide in place of simply closing.
      * finish makes sure this activity ends.
      */
     @Override
 	public void onBackPressed() {
 		super.onBackPressed();
 		show_ad = false;
 		Intent i = new Intent(getApplicationContext(),ExitListActivity.class);
 		startActivity(i);
 		this.finish();
 		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
 	}

}
