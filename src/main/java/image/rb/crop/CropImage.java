/*
 * Loads the picture named by the "image-path" extra at a power-of-two reduced size and hands it to
 * CropImageView with the "aspectX" and "aspectY" extras. Rotating replaces the held bitmap and
 * resets the frame through setImage. Saving cuts the view's crop rectangle out of the current
 * bitmap and writes it over the same file as a JPEG. A discard or a write failure sets
 * RESULT_CANCELED, and a file that cannot be decoded finishes the screen without setting a result.
 */
package image.rb.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the picture at the "image-path" extra to the "aspectX":"aspectY" frame the user places,
 * writes the crop back to that path as a JPEG and returns the path as "image-path".
 */
public class CropImage extends Activity {

	/**
	 * Longest side, in pixels, the decoded bitmap may keep; the sample size stops at the first
	 * power of two that brings the larger side to this or below.
	 */
	private static final int MAX_SIDE = 2048;

	private String mImagePath;
	private int mAspectX, mAspectY;
	private Bitmap mBitmap;
	private CropImageView mImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cropimage);
		mImageView = (CropImageView) findViewById(R.id.image);

		Bundle extras = getIntent().getExtras();
		mImagePath = extras.getString("image-path");
		mAspectX = extras.getInt("aspectX");
		mAspectY = extras.getInt("aspectY");

		// Camera pictures are read at a reduced size so that they fit in memory.
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions into outWidth and outHeight and allocates no
		// pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(mImagePath, options);
		options.inSampleSize = 1;
		// Integer division against the limit: a 5000x3000 file tests 5000, then 2500, then 1250,
		// so inSampleSize ends at 4.
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		// The second pass decodes the pixels; null here means the path held nothing decodable.
		mBitmap = BitmapFactory.decodeFile(mImagePath, options);
		if (mBitmap == null) {
			finish();
			return;
		}
		mImageView.setImage(mBitmap, mAspectX, mAspectY);

		findViewById(R.id.discard).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		findViewById(R.id.rotateLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rotate(-90);
			}
		});
		findViewById(R.id.rotateRight).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rotate(90);
			}
		});
		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveCrop();
			}
		});
	}

	/**
	 * The rotated copy becomes mBitmap, so a later save crops from the turned picture; setImage
	 * then re-centres the largest frame for the new width and height, dropping any earlier drag.
	 */
	private void rotate(float degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
		mImageView.setImage(mBitmap, mAspectX, mAspectY);
	}

	private void saveCrop() {
		Rect r = mImageView.getCropRect();
		// The rectangle is already in mBitmap's pixels, the coordinates setImage and the touch
		// handler keep, so it is used without scaling.
		Bitmap cropped = Bitmap.createBitmap(mBitmap, r.left, r.top, r.width(), r.height());
		try {
			// Writes over the file that was read, so the path returned below names the cropped
			// JPEG.
			FileOutputStream out = new FileOutputStream(mImagePath);
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("image-path", mImagePath));
		finish();
	}
}
