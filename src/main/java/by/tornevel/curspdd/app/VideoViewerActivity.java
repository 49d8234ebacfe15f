/*
 * Plays one lesson video from the cache folder, downloading it first if it is absent. onCreate
 * reads the lesson id from the intent. If the file exists, it goes straight to showVideoView.
 * Otherwise a cancellable progress dialog runs a DownloadTask on the URL that getUrl finds in the
 * stored lesson JSON, and playback starts after a non-empty success response.
 */
package by.tornevel.curspdd.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import by.tornevel.curspdd.Constants;
import by.tornevel.curspdd.PrefferencesHelper;
import by.tornevel.curspdd.R;
import by.tornevel.curspdd.asynctasks.CallbackAsyncTask;
import by.tornevel.curspdd.asynctasks.DownloadTask;
import by.tornevel.curspdd.bo.LessonModel;
import by.tornevel.curspdd.bo.LessonModelContainer;

import com.google.gson.Gson;

import java.io.File;
import java.util.List;

public class VideoViewerActivity extends Activity {
	
	/**
	 * Intent key for the lesson id, read as a String.
	 */
	public static final String VIDEO_NUMBER_EXTRA = "videoNumberExtra";	
	
	@Override
	protected void onCreate(Bundle pSavedInstanceState){
		super.onCreate(pSavedInstanceState);
		setContentView(R.layout.activity_video_viewer);
		
		final String number = getIntent().getStringExtra(VIDEO_NUMBER_EXTRA);
		
		if(isFileExist(number))
			showVideoView(number);
		else{
			// The screen stays on only while a download is needed.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			showProgressDialog(number);	
		}
	}

	private void showVideoView(final String pNumber){
		
		// Posted through runOnUiThread so the method can be called from the download callback as
		// well as from onCreate; on the UI thread it runs at once.
		runOnUiThread(new Runnable() {
			
		    @Override
		    public void run() {

		        getWindow().setFormat(PixelFormat.TRANSLUCENT);
		        VideoView videoHolder = (VideoView) findViewById(R.id.video_viewer);
		        videoHolder.setMediaController(new MediaController(VideoViewerActivity.this));
		        File file = getApplicationContext().getExternalCacheDir();
				if (file==null)
					file = getApplicationContext().getCacheDir();	
		        // Builds the same path that isFileExist checks. For example, id "3" gives
		        // <cache>/CursPddCache/urok3.mp4. This matches getMissingFiles only when the
		        // lesson URL's last segment has this same form.
		        Uri video = Uri.parse(file.toString()+"/"+Constants.SD_CACHE_FOLDER+"/"+Constants.VIDEO_NAME_BEFORE_NUMBER+
		        		pNumber+Constants.VIDEO_FORMAT);
		        videoHolder.setVideoURI(video);
		        videoHolder.start();
		        }
		});
	}

	/**
	 * External cache directory first, internal cache as fallback, just as in playback and in
	 * DownloadVideosActivity, so all three agree on where files live.
	 */
	private Boolean isFileExist(final String pNumber) {
				
		File file = getApplicationContext().getExternalCacheDir();
		if (file==null)
			file = getApplicationContext().getCacheDir();			
		File videoFile = new File(file.toString()+"/"+Constants.SD_CACHE_FOLDER+"/",
				Constants.VIDEO_NAME_BEFORE_NUMBER+pNumber+Constants.VIDEO_FORMAT);
		if (!videoFile.exists())
			return false;			
		else
			return true;
	}

	private void showProgressDialog(final String pNumber){		
		final ProgressDialog progressDialog = new ProgressDialog(VideoViewerActivity.this);
        progressDialog.setMessage(getString(R.string.downloading));
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    	progressDialog.setCancelable(true);	            	
    	                 
        final DownloadTask downloadTask = 
        		new DownloadTask(new CallbackAsyncTask<String>() {

            @Override
            public void onSuccess(final String pResponse) {
            	
            	// A null or empty response starts no playback, and the dialog path leaves the
            	// activity open.
            	if(pResponse!=null && !pResponse.equals("")){    
            		showVideoView(pNumber);	                      
            	}       	
            }

            @Override
            public void onError(Exception pException) {
            	Toast.makeText(getApplicationContext(), getString(R.string.error_downloading_video), Toast.LENGTH_LONG).show();
            	// A failed download closes the viewer, since there is nothing to play.
            	VideoViewerActivity.this.finish();								
            }      
        }, VideoViewerActivity.this,progressDialog);
        downloadTask.execute(getUrl(pNumber));
            
        progressDialog.setOnCancelListener(new OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface pDialog) {
				// Cancelling the dialog stops the transfer; the activity itself stays open.
				downloadTask.cancel(true);
				
			}
		});
	}
	
	
	/**
	 * Searches the stored lessons in order for a matching id and returns the first match's URL, or
	 * null when no id matches.
	 */
	private String getUrl(final String pNumber){
		Gson gson = new Gson();
		final String data = PrefferencesHelper.getData(getApplicationContext());
		LessonModelContainer container = gson.fromJson(data, LessonModelContainer.class);
		List<LessonModel> allFiles = container.getList();
		for(int i=0;i<allFiles.size();i++){
			if(allFiles.get(i).getLessonId().equals(pNumber))
				return allFiles.get(i).getLessonUrl();
		}
		return null;
	}
}
