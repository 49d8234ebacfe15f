/*
 * The tasks here call one of these two from onPostExecute, on the main thread.
 */
package by.tornevel.curspdd.asynctasks;

public interface CallbackAsyncTask<T> {

	void onSuccess(T pResponse);

	void onError(Exception pException);
}
