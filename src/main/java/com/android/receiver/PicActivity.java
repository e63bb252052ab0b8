/*
 * Lets the user take or choose a picture and crop it. The target size comes from the "detail" JSON
 * extra. onCreate reads the target width and height, wires the pick and rotate buttons and shows a
 * source dialog. PicSourceDialogListener then starts the camera (request 888) or the gallery
 * (request 998). onActivityResult decodes the picture, downsampled toward the target size, into
 * the crop view. A 1 s delayed AspectRatioTask then locks the crop frame to the target ratio. The
 * bitmap field holds the one current image, which is recycled before it is replaced and on
 * destroy. Setup failures finish the activity.
 */
package com.android.receiver;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;

import com.edmodo.cropper.CropImageView;

import java.io.IOException;
import java.io.InputStream;

import lockscreen.theme.zxm.AmusementPark.R;

import org.json.JSONObject;

public class PicActivity extends Activity {

	private Button pickButton;
	private Button rotateButton;

	private Bitmap bitmap;

	private AlertDialog sourceDialog;

	CropImageView cropView;

	int targetWidth, targetHeight;

	String position;
	
	/**
	 * For a 3000x4000 image and a 480x800 request, the quarters are 750 and 1000. Size 1 passes
	 * (1000>800, 750>480) and doubles to 2. At 2, 500 is not above 800, so the result is 2. An
	 * image within the request on both sides gets 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
            int reqWidth, int reqHeight)  {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int quarterHeight = height / 4;
            final int quarterWidth = width / 4;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // a quarter of the height and width larger than the requested height and width.
            while ((quarterHeight / inSampleSize) > reqHeight
                    && (quarterWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }
	
    /**
     * Decodes in two passes. The first pass only reads the bounds, so the stream is opened again
     * for the real decode. Each stream is closed after its pass.
     */
    public static Bitmap decodeUri(ContentResolver cr, Uri uri, int reqWidth, int reqHeight) throws IOException
    {
    	final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        
        try (InputStream bounds = cr.openInputStream(uri)) {
            // With inJustDecodeBounds set, this pass fills outWidth and outHeight without
            // allocating pixels.
            BitmapFactory.decodeStream(bounds, null, options);
        }
        
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        try (InputStream in = cr.openInputStream(uri)) {
            // May return null if the stream cannot be decoded; IOException from opening either
            // stream reaches the caller.
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
	
	
    /**
     * Uses the same bounds-then-decode steps as decodeUri but reads the file path directly, so the
     * file can simply be decoded twice.
     */
    public static Bitmap decodeFile(String filePath, int reqWidth, int reqHeight)  {
        
    	final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
       
        BitmapFactory.decodeFile(filePath, options);
        
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }
	
	
	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Output path of a camera shot, set by PicSourceDialogListener. It is also kept in the
	 * "PicActivity" preferences so the path survives if this activity is recreated while the
	 * camera runs.
	 */
	String photoPath;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// The source dialog is closed on any result, including a cancelled pick.
			if (sourceDialog != null) {
				sourceDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (resultCode == RESULT_OK) {
				// 998 is the gallery request and 888 the camera request, both started by
				// PicSourceDialogListener.
				if (requestCode == 998) {
					// Get the Uri of the selected file
					Uri uri = data.getData();
					ContentResolver cr = this.getContentResolver();
					
					try {
						// The old image is freed before decoding the new one, so two large bitmaps
						// are not held at once.
						if (bitmap != null) {
							bitmap.recycle();
							System.gc();
						}
						
						bitmap = decodeUri(cr, uri, targetWidth, targetHeight);
						cropView.setImageBitmap(bitmap);
						
						final ProgressDialog progressDialog = new ProgressDialog(
								this);
						progressDialog.show();
						// The ratio is width per 100 of height in integer math, so 720x1280 gives
						// 56. A zero height throws here and falls into the outer catch, which
						// finishes the activity.
						int aspect = targetWidth * 100 / targetHeight;
						// AspectRatioTask runs one second later on this thread's looper. It closes
						// the dialog and fixes the crop frame.
						new Handler().postDelayed(new AspectRatioTask(
										this, progressDialog, aspect),
								1000);
					} catch (IOException e) {
						e.printStackTrace();
						finish();
					}

				} else if (requestCode == 888) {
					if (bitmap != null) {
						bitmap.recycle();
						System.gc();
					}
					
					
					// An empty field means the activity was recreated, so the path is read back
					// from preferences and then cleared there so it is not reused.
					if(TextUtils.isEmpty(photoPath)){
						photoPath = getSharedPreferences("PicActivity", MODE_PRIVATE).getString("photoPath", "");
						getSharedPreferences("PicActivity", MODE_PRIVATE).edit().putString("photoPath","").commit();
					}
					
					
					// With storage and a saved path, the full-size file is decoded. Otherwise the
					// small bitmap the camera returns in the "data" extra is used.
					if (isExternalStorageMounted() && !TextUtils.isEmpty(photoPath)) {
						bitmap = decodeFile(photoPath, targetWidth, targetHeight);
						cropView.setImageBitmap(bitmap);
						final ProgressDialog progressDialog = new ProgressDialog(
								this);
						progressDialog.show();

						int aspect = targetWidth * 100 / targetHeight;
						new Handler().postDelayed(new AspectRatioTask(
										this, progressDialog, aspect),
								1000);

						// Cleared so that a later result without a new path does not reload this
						// file.
						photoPath = null;
					} else {
						bitmap = (Bitmap) data.getExtras().get("data");
						cropView.setImageBitmap(bitmap);
						final ProgressDialog progressDialog = new ProgressDialog(
								this);
						progressDialog.show();

						int aspect = targetWidth * 100 / targetHeight;
						new Handler().postDelayed(new AspectRatioTask(
										this, progressDialog, aspect),
								1000);
					}
				}
			} else {
				// Any result other than RESULT_OK, such as backing out of the camera or gallery,
				// closes the activity.
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);

			setContentView(R.layout.activity_pic);
			cropView = (CropImageView) findViewById(R.id.CropImageView);
			pickButton = (Button) findViewById(R.id.button1);
			Intent intent = getIntent();
			String size = intent.getStringExtra("detail");
			// The extra must be JSON with integer width and height. A missing extra or field
			// throws and the activity finishes.
			JSONObject sizeObj = new JSONObject(size);
			targetWidth = sizeObj.getInt("width");
			targetHeight = sizeObj.getInt("height");
			// position is optional. When it is missing it stays null, and the third dialog choice
			// then leaves it out of its message.
			try {
				position = sizeObj.getString("position");
			} catch (Exception e) {
				e.printStackTrace();
			}

			pickButton.setOnClickListener(new PickButtonListener(this));

			rotateButton = (Button) findViewById(R.id.button2);
			rotateButton.setOnClickListener(new PicRotateListener(this));

			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
			// Item order matters: PicSourceDialogListener treats index 0 as camera, 1 as gallery
			// and 2 as the broadcast choice.
			dialogBuilder.setSingleChoiceItems(R.array.take_pic_arr, 0,
					new PicSourceDialogListener(this));
			dialogBuilder.setTitle(R.string.take_pic_title);
			sourceDialog = dialogBuilder.create();
			// Only an explicit cancel, such as the back key, ends the dialog without a choice, and
			// PicCancelListener then finishes the activity.
			sourceDialog.setCanceledOnTouchOutside(false);
			sourceDialog.setOnCancelListener(new PicCancelListener(this));
			sourceDialog.show();

		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The view drops its reference before the bitmap is recycled, so it never draws a recycled
		// bitmap.
		cropView.setImageBitmap(null);
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}
}
