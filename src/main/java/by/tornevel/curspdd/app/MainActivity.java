/*
 * Home screen whose buttons open the lesson list or one of two fixed web links. Each resume first
 * obeys an exit request from the download screen by finishing. Otherwise it checks the saved
 * lesson list against the cached files and opens the download screen when anything is missing, so
 * coming back from that screen runs the check again.
 */
package by.tornevel.curspdd.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import by.tornevel.curspdd.Constants;
import by.tornevel.curspdd.PrefferencesHelper;
import by.tornevel.curspdd.R;

public class MainActivity extends Activity {

	/**
	 * Static so the download screen can ask this one to close: cancelling there sets it, and
	 * onResume reads and clears it.
	 */
	public static boolean mIsExit;

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		setContentView(R.layout.activity_main);

		Button seeVideos = (Button) findViewById(R.id.see_videos);
		seeVideos.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View pArg0) {
				startActivity(new Intent(getApplicationContext(), LessonsListActivity.class));
			}
		});

		Button writeReview = (Button) findViewById(R.id.write_review);
		writeReview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View pArg0) {
				openLink(Constants.REVIEW_LINK);
			}
		});

		Button otherCources = (Button) findViewById(R.id.other_cources);
		otherCources.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View pArg0) {
				openLink(Constants.OTHER_COURCES_LINK);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mIsExit) {
			// Cleared before finishing; otherwise the next launch would close at once.
			mIsExit = false;
			finish();
			return;
		}
		String data = PrefferencesHelper.getData(getApplicationContext());
		boolean isMissing;
		try {
			isMissing = data == null || DownloadVideosActivity.getMissingFiles(data, getApplicationContext()).size() > 0;
		} catch (Exception e) {
			isMissing = true;
		}
		if (isMissing)
			startActivity(new Intent(getApplicationContext(), DownloadVideosActivity.class));
	}

	private void openLink(String pLink) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pLink)));
	}
}
