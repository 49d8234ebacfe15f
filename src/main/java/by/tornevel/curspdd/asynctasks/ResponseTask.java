/*
 * Fetches a URL's whole body off the main thread and passes the text, or the exception, to the
 * callback. The background result is an Object that onPostExecute sorts by type. Its static
 * connect, which DownloadTask also uses, rejects any status but 200.
 */
package by.tornevel.curspdd.asynctasks;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ResponseTask extends AsyncTask<String, Void, Object> {

	private CallbackAsyncTask<String> mCallback;

	public ResponseTask(CallbackAsyncTask<String> pCallback) {
		mCallback = pCallback;
	}

	@Override
	protected Object doInBackground(String... pUrls) {
		try {
			InputStream input = connect(pUrls[0]).getInputStream();
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = input.read(buffer)) != -1)
				output.write(buffer, 0, count);
			input.close();
			// The bytes are decoded only after all are collected, so multi-byte characters split
			// across two 4096-byte reads stay intact.
			return output.toString("UTF-8");
		} catch (Exception e) {
			return e;
		}
	}

	@Override
	protected void onPostExecute(Object pResult) {
		if (pResult instanceof Exception)
			mCallback.onError((Exception) pResult);
		else
			mCallback.onSuccess((String) pResult);
	}

	static HttpURLConnection connect(String pUrl) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(pUrl).openConnection();
		// getResponseCode sends the request. Any status but 200, such as 404, becomes an
		// IOException carrying the code and the server's message.
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
			throw new IOException(connection.getResponseCode() + " " + connection.getResponseMessage());
		return connection;
	}
}
