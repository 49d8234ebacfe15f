/*
 * Fetches the lesson list, stores it, and downloads every lesson video not yet in the cache
 * folder, one at a time. The download button runs a ResponseTask on the list URL. On success the
 * JSON is saved through PrefferencesHelper and diffed against the cache by getMissingFiles.
 * showProgressDialog then downloads the head of the static queue mFilesToDownload, drops it on
 * success and calls itself again until the queue is empty, then finishes. Cancel and back set
 * MainActivity.mIsExit before leaving.
 */
package by.tornevel.curspdd.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import by.tornevel.curspdd.Constants;
import by.tornevel.curspdd.PrefferencesHelper;
import by.tornevel.curspdd.R;
import by.tornevel.curspdd.asynctasks.CallbackAsyncTask;
import by.tornevel.curspdd.asynctasks.DownloadTask;
import by.tornevel.curspdd.asynctasks.ResponseTask;
import by.tornevel.curspdd.bo.LessonModel;
import by.tornevel.curspdd.bo.LessonModelContainer;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadVideosActivity extends Activity {

	/**
	 * Static queue of lessons still to fetch; element 0 is always the one in progress, and it is
	 * removed only after its download succeeds.
	 */
	private static List<LessonModel> mFilesToDownload;
	
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {

		super.onCreate(pSavedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_downloader);
		
		Button cancel = (Button) findViewById(R.id.cancel); 
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View pArg0) {
				MainActivity.mIsExit=true;
				finish();				
			}
		});
		
		Button download = (Button) findViewById(R.id.download); 
		download.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View pArg0) {
				// Keeps the screen on while the list and the videos download, so the device does
				// not sleep mid-transfer.
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

				ResponseTask responseTask = new ResponseTask(new CallbackAsyncTask<String>() {

					@Override
					public void onSuccess(final String pResponse) {
						try{
							
							// Stores the JSON before computing missing files, so
							// LessonsListActivity and VideoViewerActivity can later read the same
							// list from preferences.
							PrefferencesHelper.setData(pResponse,getApplicationContext());							
							mFilesToDownload = getMissingFiles(pResponse,getApplicationContext());
							if (mFilesToDownload.size() > 0) {
								runOnUiThread(new Runnable() {								                					
									@Override
									public void run() {											           
										showProgressDialog();
									}
								});							
							} else {								
								// Nothing is missing, so the activity closes straight away.
								finish();							
							}						
						}catch(Exception e){
							Toast.makeText(getApplicationContext(), 
									getString(R.string.error_process_data)+e.getMessage(), Toast.LENGTH_LONG).show();
						}						
					}

					@Override
					public void onError(Exception pException) {
						Toast.makeText(getApplicationContext(), 
								getString(R.string.internet_missing)+pException.getMessage(), Toast.LENGTH_LONG).show();						
					}
				});
				responseTask.execute(Constants.JSON_STRING_URL);
			}

		});
	}

	/**
	 * Creates a new dialog for each file, with the remaining count in its message; for example,
	 * with 3 files queued it shows the "left" string, 3, then the "video" string.
	 */
	private void showProgressDialog(){
		final ProgressDialog pd = new ProgressDialog(DownloadVideosActivity.this);
        pd.setMessage(getString(R.string.left)+" "+mFilesToDownload.size()+" "+getString(R.string.video));
        pd.setIndeterminate(true);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    	pd.setCancelable(true);	            	
    	                 
        final DownloadTask downloadTask = 
        		new DownloadTask(new CallbackAsyncTask<String>() {

            @Override
            public void onSuccess(final String pResponse) {
            	
            	// A null or empty response leaves the queue untouched and starts no further
            	// download, so the chain stops there.
            	if(pResponse!=null && !pResponse.equals("") && mFilesToDownload.size()>0){   
            		
            		mFilesToDownload.remove(0);           		
            		
            		// One file is gone, so the next dialog and download start; when the last one
            		// finishes, the activity closes.
            		if(mFilesToDownload.size()>0)                        
                        runOnUiThread(new Runnable() {
						                					
								@Override
								public void run() {											           
									showProgressDialog();								
								}
							});
					else		
						finish();				
            		
            	}       	
            }

            @Override
            public void onError(Exception pException){            	
            	Toast.makeText(getApplicationContext(),getString(R.string.internet_missing)+pException.getMessage(), Toast.LENGTH_LONG).show();            	
            }      
        }, DownloadVideosActivity.this,pd);
        downloadTask.execute(mFilesToDownload.get(0).getLessonUrl());
            
        // Cancelling the dialog cancels the running task, which halts the chain because the next
        // step starts only from onSuccess.
        pd.setOnCancelListener(new OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface pDialog) {
				downloadTask.cancel(true);
				
			}
		});
	}	
	
	/**
	 * Parses the JSON with Gson and returns, in list order, each lesson whose file is absent from
	 * the CursPddCache folder under the external cache directory. The internal cache is used when
	 * external storage is unavailable.
	 */
	public static List<LessonModel> getMissingFiles(String pData,Context pContext){
		List<LessonModel> list = new ArrayList<LessonModel>();	
		Gson gson = new Gson();		 
		LessonModelContainer container = gson.fromJson(pData, LessonModelContainer.class);		 
		List<LessonModel> allFiles = container.getList();		
		List<LessonModel> files2Download = new ArrayList<LessonModel>();
		for(int i=0;i<allFiles.size();i++){
			
			File file = pContext.getExternalCacheDir();
			if (file==null)
				file = pContext.getCacheDir();			
			// The file name is the URL's last segment: "a/b/lesson3.mp4" gives "lesson3.mp4". A
			// URL with no '/' gives lastIndexOf -1 +1 = 0, so the whole URL is used.
			File videoFile = new File(file.toString()+"/"+Constants.SD_CACHE_FOLDER+"/",
					allFiles.get(i).getLessonUrl().substring(allFiles.get(i).getLessonUrl().lastIndexOf('/')+1,
							allFiles.get(i).getLessonUrl().length()));
			if (!videoFile.exists()) {				
				files2Download.add(allFiles.get(i));				
			}
		}
		return files2Download;
	}

	@Override
	public void onBackPressed() {	
		// Back sets the same flag as the cancel button.
		MainActivity.mIsExit=true;
		super.onBackPressed();
	}
	
}
