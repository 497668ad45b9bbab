/*
 * Robolectric tests, run with native graphics so that bitmaps hold real pixels, for using a
 * picture of one's own as the call background. One test picks a gallery picture twice, first
 * discarding and then saving the crop, and checks the stored background number and path and the
 * picture size shown on the incoming screen. Another checks that a camera result still reaches the
 * crop screen after the screen is recreated. The last drives CropImage directly to check the
 * frame's shape, a drag and a rotation.
 */
package informative.world.iphoto.callerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;

import image.rb.crop.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(CallerRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OwnPhotoTest {

	/** A 300x200 picture, red on the left half and blue on the right. */
	static File picture() throws Exception {
		// Blue fill first, then red clipped to x 0 to 150, so every column below 150 is red and
		// the rest blue.
		Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.BLUE);
		canvas.clipRect(0, 0, 150, 200);
		canvas.drawColor(Color.RED);
		File file = File.createTempFile("picture", ".png");
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the file keeps the exact colours drawn.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	static CropImage crop(Intent intent) {
		return Robolectric.buildActivity(CropImage.class, intent).setup().get();
	}

	/**
	 * The thresholds are loose because crops are saved as JPEG, which shifts colours slightly.
	 */
	static boolean red(int pixel) {
		return Color.red(pixel) > 200 && Color.blue(pixel) < 60;
	}

	@Test
	public void galleryPictureIsCroppedAndBecomesTheCallBackground() throws Exception {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		Activity_SetBackground screen = Robolectric.buildActivity(Activity_SetBackground.class).setup().get();
		ShadowActivity shadow = shadowOf(screen);
		GridView grid = TestSupport.loadedGrid(screen, R.id.setbg_gridview);
		Uri picked = Uri.fromFile(picture());

		// The first pass discards and must leave the preferences at their defaults; the second
		// pass saves.
		for (boolean save : new boolean[] { false, true }) {
			grid.performItemClick(null, 0, 0);
			ShadowDialog.getLatestDialog().findViewById(R.id.imgdialog_btn_gallery).performClick();
			Intent pick = shadow.getNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_PICK, pick.getAction());
			// Feeds the picked file back as the gallery's result.
			shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

			Intent cropIntent = shadow.getNextStartedActivityForResult().intent;
			// The crop target must lie under AppHelper.Folder_Name.
			assertTrue(cropIntent.getStringExtra("image-path").contains(AppHelper.Folder_Name));
			CropImage crop = crop(cropIntent);
			crop.findViewById(save ? R.id.save : R.id.discard).performClick();
			// Hands the crop screen's result code and intent back to the background screen as its
			// activity result.
			shadow.receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
			if (!save) {
				// The defaults given here equal the expected values, so the checks also pass when
				// nothing was stored.
				assertEquals(1, prefs.getInt("BACKGROUNG_IMAGE_NO", 1));
				assertEquals("", prefs.getString("IMAGE_PATH", ""));
			}
		}
		// Saving must set the background number to 0 and store a path under the app folder.
		assertEquals(0, prefs.getInt("BACKGROUNG_IMAGE_NO", -1));
		String path = prefs.getString("IMAGE_PATH", "");
		assertTrue(path.contains(AppHelper.Folder_Name));

		Activity_Incomingcall call = TestSupport.ringingScreen();
		Bitmap shown = ((BitmapDrawable) ((ImageView) call.findViewById(R.id.Image_Photo)).getDrawable()).getBitmap();
		// 120x200 is the 3:5 crop of the 300x200 picture, and the incoming screen shows it at that
		// size.
		assertEquals(120, shown.getWidth());
		assertEquals(200, shown.getHeight());
	}

	/** The phone's media store, where the camera's target file is filed under its own path. */
	public static class MediaFiles extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// Answers every call with the file URI for the path passed as arg, under EXTRA_STREAM.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		/**
		 * The remaining provider operations return nothing and change nothing.
		 */
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) { return null; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void cameraPhotoReachesTheCropScreenAfterTheScreenIsRecreated() throws Exception {
		// Registers MediaFiles under the media store authority, so media store calls made in this
		// test reach it.
		Robolectric.buildContentProvider(MediaFiles.class).create(MediaStore.AUTHORITY);
		ActivityController<Activity_SetBackground> controller = Robolectric.buildActivity(Activity_SetBackground.class).setup();
		TestSupport.loadedGrid(controller.get(), R.id.setbg_gridview).performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.imgdialog_btn_camera).performClick();
		Intent capture = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
		Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Puts the picture at the path where the capture intent told the camera to save.
		Files.copy(picture().toPath(), new File(photo.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);

		// Recreation replaces the activity instance, and the capture result arrives with null
		// data, so the photo path must still be known to the new instance to reach the crop
		// screen.
		controller.recreate();
		ShadowActivity shadow = shadowOf(controller.get());
		shadow.receiveResult(capture, Activity.RESULT_OK, null);
		assertEquals(photo.getPath(), shadow.getNextStartedActivityForResult().intent.getStringExtra("image-path"));
	}

	@Test
	public void cropFrameHasTheAskedShapeMovesAndRotates() throws Exception {
		File file = picture();
		// 3:5 on a 300x200 picture gives a 120x200 frame centred at x 90 to 210, which spans both
		// colours.
		Intent intent = new Intent().putExtra("image-path", file.getPath()).putExtra("aspectX", 3).putExtra("aspectY", 5);

		CropImage moved = crop(intent);
		ImageView view = (ImageView) moved.findViewById(R.id.image);
		long now = SystemClock.uptimeMillis();
		// A drag leftward from x 200 to x 0; both checked columns of the saved crop must then come
		// from the red half, so the frame has moved off its centred place.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 0, 100, 0));
		moved.findViewById(R.id.save).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(moved).getResultCode());
		assertEquals(file.getPath(), shadowOf(moved).getResultIntent().getStringExtra("image-path"));
		Bitmap out = BitmapFactory.decodeFile(file.getPath());
		// The size stays 120x200; only the position changed.
		assertEquals(120, out.getWidth());
		assertEquals(200, out.getHeight());
		assertTrue(red(out.getPixel(5, 100)) && red(out.getPixel(115, 100)));

		File turned = picture();
		CropImage rotated = crop(new Intent(intent).putExtra("image-path", turned.getPath()));
		// Rotating right turns the picture into 200x300, and the reset 3:5 frame becomes
		// 300*3/5=180 wide and 300 high, at x 10 to 190.
		rotated.findViewById(R.id.rotateRight).performClick();
		rotated.findViewById(R.id.save).performClick();
		out = BitmapFactory.decodeFile(turned.getPath());
		assertEquals(180, out.getWidth());
		assertEquals(300, out.getHeight());
		// A clockwise turn puts the red left half on top, so the top of the crop is red and the
		// bottom is not.
		assertTrue(red(out.getPixel(90, 20)) && !red(out.getPixel(90, 280)));
	}
}
