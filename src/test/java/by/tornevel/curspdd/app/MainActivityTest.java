/*
 * Checks MainActivity's resume logic and buttons. Data that yields no usable lesson list sends it
 * to the downloader, a fully cached list keeps it open with each button starting its own intent,
 * and the exit flag closes it and is cleared.
 */
package by.tornevel.curspdd.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import by.tornevel.curspdd.Constants;
import by.tornevel.curspdd.PrefferencesHelper;
import by.tornevel.curspdd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends WithLessonServer {

	@Test
	public void opensDownloaderWithoutLessonList() {
		// An empty string and text that isn't a list must both lead to the downloader, each on a
		// fresh activity.
		for (String data : new String[] {"", "not a list"}) {
			PrefferencesHelper.setData(data, context());
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			assertEquals(DownloadVideosActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void staysWithCachedLessonsAndOpensButtons() throws Exception {
		saveLessons();
		for (int i = 1; i <= 3; i++)
			cache("urok" + i + ".mp4");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(activity);
		assertNull(shadow.getNextStartedActivity());

		// getNextStartedActivity removes the intent it returns, so each click is checked against
		// its own intent.
		activity.findViewById(R.id.see_videos).performClick();
		assertEquals(LessonsListActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.write_review).performClick();
		Intent review = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, review.getAction());
		assertEquals(Constants.REVIEW_LINK, review.getDataString());
		activity.findViewById(R.id.other_cources).performClick();
		assertEquals(Constants.OTHER_COURCES_LINK, shadow.getNextStartedActivity().getDataString());
	}

	@Test
	public void finishesOnResumeAfterExit() {
		MainActivity.mIsExit = true;
		// setup() runs onResume, which must finish the activity and clear the flag.
		assertTrue(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
		assertFalse(MainActivity.mIsExit);
	}
}
