/*
 * Downloads the URL given to execute into the app's cache folder and reports the saved file's path
 * or the failure to the callback. A dialog is shown for the whole download, and progress updates
 * make it a 0 to 100 bar. The background step returns null or the exception, and onPostExecute
 * closes the dialog and turns that result into onSuccess or onError.
 */
package by.tornevel.curspdd.asynctasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import by.tornevel.curspdd.Constants;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class DownloadTask extends AsyncTask<String, Integer, Exception> {

	private CallbackAsyncTask<String> mCallback;
	private Context mContext;
	private ProgressDialog mProgressDialog;
	private File mFile;

	public DownloadTask(CallbackAsyncTask<String> pCallback, Context pContext, ProgressDialog pProgressDialog) {
		mCallback = pCallback;
		mContext = pContext;
		mProgressDialog = pProgressDialog;
	}

	@Override
	protected void onPreExecute() {
		mProgressDialog.show();
	}

	@Override
	protected Exception doInBackground(String... pUrls) {
		try {
			File folder = mContext.getExternalCacheDir();
			if (folder == null)
				folder = mContext.getCacheDir();
			folder = new File(folder, Constants.SD_CACHE_FOLDER);
			folder.mkdirs();
			// The file is named after the URL's last path segment, so .../android/urok2.mp4 is
			// saved as urok2.mp4 at a predictable path.
			mFile = new File(folder, pUrls[0].substring(pUrls[0].lastIndexOf('/') + 1));
			HttpURLConnection connection = ResponseTask.connect(pUrls[0]);
			int length = connection.getContentLength();
			InputStream input = connection.getInputStream();
			OutputStream output = new FileOutputStream(mFile);
			byte[] buffer = new byte[4096];
			long total = 0;
			int count;
			while (!isCancelled() && (count = input.read(buffer)) != -1) {
				output.write(buffer, 0, count);
				total += count;
				// A length of -1 means the server announced none, so no progress is published.
				// Total is a long so total*100 can't overflow: 2048 of 4096 bytes gives 50.
				if (length > 0)
					publishProgress((int) (total * 100 / length));
			}
			output.close();
			input.close();
			if (isCancelled())
				throw new InterruptedIOException();
			// A body shorter than announced, such as 3 of 1000 bytes, fails here, and the catch
			// deletes the partial file so it never counts as cached.
			if (length > 0 && total < length)
				throw new EOFException();
			return null;
		} catch (Exception e) {
			if (mFile != null)
				mFile.delete();
			return e;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... pValues) {
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setMax(100);
		mProgressDialog.setProgress(pValues[0]);
	}

	@Override
	protected void onPostExecute(Exception pException) {
		mProgressDialog.dismiss();
		if (pException == null)
			mCallback.onSuccess(mFile.getPath());
		else
			mCallback.onError(pException);
	}
}
