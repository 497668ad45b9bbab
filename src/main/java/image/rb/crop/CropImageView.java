/*
 * Displays the bitmap through ImageView's own matrix and draws a white frame over the part that
 * will be cropped. The frame is a Rect in bitmap pixels: setImage centres the largest rectangle of
 * the asked aspect, onDraw maps it to the screen through the image matrix, and drags turn screen
 * deltas back into bitmap pixels before shifting it. CropImage reads this same Rect when saving.
 */
package image.rb.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows the picture fitted to the view with a crop frame over it. The frame, kept in the
 * picture's own pixels, is the largest of the given aspect and follows the user's finger.
 */
public class CropImageView extends ImageView {

	private Bitmap mBitmap;
	private Rect mCrop = new Rect();
	private Paint mFramePaint = new Paint();
	private float mLastX, mLastY;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFramePaint.setColor(Color.WHITE);
		mFramePaint.setStyle(Paint.Style.STROKE);
		mFramePaint.setStrokeWidth(4);
	}

	public void setImage(Bitmap bitmap, int aspectX, int aspectY) {
		mBitmap = bitmap;
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// Cross-multiplied aspect test: for a 300x200 bitmap at 3:5, 300*5=1500 exceeds 200*3=600,
		// so the width shrinks to 200*3/5=120 and the frame is 120x200.
		if (w * aspectY > h * aspectX) {
			w = h * aspectX / aspectY;
		} else {
			h = w * aspectY / aspectX;
		}
		// Centres the frame; in that example left is (300-120)/2=90 and top is 0.
		int left = (bitmap.getWidth() - w) / 2;
		int top = (bitmap.getHeight() - h) / 2;
		mCrop.set(left, top, left + w, top + h);
		setImageBitmap(bitmap);
	}

	public Rect getCropRect() {
		return mCrop;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mBitmap != null) {
			RectF frame = new RectF(mCrop);
			// Converts bitmap coordinates to content coordinates; the padding offset then places
			// the frame where ImageView draws the picture.
			getImageMatrix().mapRect(frame);
			frame.offset(getPaddingLeft(), getPaddingTop());
			canvas.drawRect(frame, mFramePaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mBitmap == null) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float[] values = new float[9];
			getImageMatrix().getValues(values);
			// Finger travel is divided by the displayed scale to get bitmap pixels, because mCrop
			// is not kept in screen units.
			int dx = Math.round((event.getX() - mLastX) / values[Matrix.MSCALE_X]);
			int dy = Math.round((event.getY() - mLastY) / values[Matrix.MSCALE_Y]);
			// Clamps the shift so the frame stays inside the bitmap: leftward travel is limited to
			// -left, rightward travel to the room after right, and the same holds vertically.
			dx = Math.max(-mCrop.left, Math.min(dx, mBitmap.getWidth() - mCrop.right));
			dy = Math.max(-mCrop.top, Math.min(dy, mBitmap.getHeight() - mCrop.bottom));
			mCrop.offset(dx, dy);
			invalidate();
		}
		// Updated on every event, including the down, so the first move is measured from where the
		// finger landed.
		mLastX = event.getX();
		mLastY = event.getY();
		return true;
	}
}
