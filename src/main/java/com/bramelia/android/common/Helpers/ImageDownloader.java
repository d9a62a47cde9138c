package com.bramelia.android.common.Helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.AsyncTask;

import com.bramelia.android.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Async Task to load bitmap from URL
 * Class ImageDownloader.java
 *
 */
public class ImageDownloader extends AsyncTask<String, Integer, Bitmap> {

	/**
	 * Kept as a field so onCancelled can abort a decode in progress. It stays null until the
	 * non-GIF branch starts.
	 */
	private BitmapFactory.Options options;
	private final Context context;
	private final String iName;
	private final SendHttpPost.AsyncResponse listener;// event for finish download image

	public ImageDownloader(Context context, String iName, SendHttpPost.AsyncResponse listener){
		this.context = context;
		this.iName = iName;
		this.listener = listener;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		Bitmap bitmap = null;
		HttpURLConnection connection = null;
		InputStream input = null;
		try {
			URL url = new URL(params[0]);
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			//Check header if it is GIF
			// getContentType matches the header name in any case (the map's get did not on the JVM).
			System.out.println("get connection header : " + connection.getContentType().contains("gif") + "  |" + iName + "|");
			// A missing Content-Type header makes getContentType() return null. The resulting
			// exception is caught below and the task returns null.
			if(connection.getContentType().contains("gif")){
				// The GIF branch saves from the URL itself and leaves the returned bitmap null.
				Utils.saveGifImage(context, params[0], iName);
			}else{
				options = new BitmapFactory.Options();
				input = connection.getInputStream();
				bitmap = BitmapFactory.decodeStream(input, null, options);
				// Scales to fit the cover cell size, keeping the aspect ratio. For example,
				// 600x900 into 120x160 uses min(0.2, 0.178) = 0.178, giving about 107x160.
				bitmap = resizeBitmapKeepAspectRatio(bitmap, context.getResources().getDimension(R.dimen.booklist_mylibrary_cell_cover_width), context.getResources().getDimension(R.dimen.booklist_mylibrary_cell_cover_height));
				saveImage(context, bitmap, iName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (input != null) {
				try { input.close(); } catch (IOException ignored) { }
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
		// Null for GIFs and after any failure.
		return bitmap;
	}

	public static Bitmap resizeBitmapKeepAspectRatio(Bitmap source, float newWidth, float newHeight)
	{
		try {
			// CENTER uses the smaller of the two ratios, so the result fits both limits. A null
			// source throws inside the try, and null is returned.
			Matrix resizeMatrix = new Matrix();
			resizeMatrix.setRectToRect(
					new RectF(0, 0, source.getWidth(), source.getHeight()),
					new RectF(0, 0, newWidth, newHeight),
					Matrix.ScaleToFit.CENTER );

			// bitmapResized is the new bitmap
			return Bitmap.createBitmap( source, 0, 0, source.getWidth(), source.getHeight(), resizeMatrix, true );
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	//================= Control ===========================//

	@Override
	protected void  onPostExecute(Bitmap bitmap){
		isCancelled();
		// Null means the cover file was saved; any other text tells the listener it failed.
		listener.processFinish(new File(Utils.getAppDirectory(context), iName).exists() ? null : "failed", null);
	}

	@Override
	protected void onCancelled() {
		// Only takes effect while decodeStream is running in the non-GIF branch.
		if(options != null)
			options.requestCancelDecode();
	}

	//================ Static helpers =====================//

	public static Bitmap getBitmapFromURL(final String imgUrl) {
		// This is a blocking network call and must run off the main thread. Any exception returns
		// null.
		HttpURLConnection connection = null;
		InputStream input = null;
		try {
			URL url = new URL(imgUrl);
			connection = (HttpURLConnection)url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			input = connection.getInputStream();
			return BitmapFactory.decodeStream(input);
		} catch (Exception ex) {
			return null;
		} finally {
			if (input != null) {
				try { input.close(); } catch (IOException ignored) { }
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Will save image into the app directory, creating the directory if needed
	 * @param context
	 * @param image_bitmap
	 * @param image_name
	 */
	public static void saveImage(Context context, Bitmap image_bitmap, String image_name) {
		// A failed decode or resize produces null, and nothing is written.
		if (image_bitmap == null){
			return;
		}
		if (!Utils.getAppDirectory(context).exists()) {
			Utils.getAppDirectory(context).mkdirs();
		}
		Utils.saveBitmapFile(image_bitmap, new File(Utils.getAppDirectory(context), image_name));
	}

}
