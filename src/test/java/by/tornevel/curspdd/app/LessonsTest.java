/*
 * Covers the lesson list screen and the video viewer. The list shows the saved lessons and sends
 * the chosen number to the viewer. The viewer plays a cached file directly, downloads a missing
 * one before playing it, and closes with an error toast when the lesson can't be fetched.
 */
package by.tornevel.curspdd.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.VideoView;

import by.tornevel.curspdd.PrefferencesHelper;
import by.tornevel.curspdd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class LessonsTest extends WithLessonServer {

	@Test
	public void listShowsSavedLessonsAndOpensViewer() throws Exception {
		saveLessons();
		LessonsListActivity activity = Robolectric.buildActivity(LessonsListActivity.class).setup().get();
		ListAdapter adapter = activity.getListAdapter();
		// The saved names.txt holds three lessons, and the adapter's items are their titles.
		assertEquals(3, adapter.getCount());
		assertEquals("Урок 2. Дорожные знаки", adapter.getItem(1));

		// Clicking position 1, the second row, must send "2" as the lesson number.
		shadowOf(activity.getListView()).performItemClick(1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoViewerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("2", intent.getStringExtra(VideoViewerActivity.VIDEO_NUMBER_EXTRA));
	}

	@Test
	public void viewerPlaysCachedLesson() throws Exception {
		// An empty file is enough: the viewer plays whatever sits at the cached path, with no
		// request made.
		cache("urok1.mp4");
		ShadowVideoView video = shadowOf(videoOf(viewer("1")));
		assertEquals(cached("urok1.mp4").getPath(), video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
	}

	@Test
	public void viewerDownloadsMissingLessonThenPlays() throws Exception {
		saveLessons();
		final ShadowVideoView video = shadowOf(videoOf(viewer("3")));
		// Lesson 3 isn't cached, so the URI stays unset until the download finishes, and the test
		// waits for it.
		await(() -> video.getVideoURIString() != null);
		assertTrue(cached("urok3.mp4").exists());
		assertEquals(cached("urok3.mp4").getPath(), video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
	}

	@Test
	public void viewerClosesWhenDownloadFails() throws Exception {
		PrefferencesHelper.setData("{\"list\":[{\"lessonId\":\"4\",\"lessonUrl\":\"http://www.video-lessons.example/android/urok4.mp4\"}]}", context());
		// "4" is in the saved list but must fail to download, and "5" isn't listed at all. Both
		// must end in the same toast and close the viewer.
		for (String number : new String[] {"4", "5"}) {
			// Reset on each pass so the toast from "4" can't satisfy the check for "5".
			ShadowToast.reset();
			final VideoViewerActivity activity = viewer(number);
			await(activity::isFinishing);
			assertTrue(activity.isFinishing());
			assertEquals(activity.getString(R.string.error_downloading_video), ShadowToast.getTextOfLatestToast());
		}
	}

	private static VideoViewerActivity viewer(String pNumber) {
		Intent intent = new Intent(context(), VideoViewerActivity.class).putExtra(VideoViewerActivity.VIDEO_NUMBER_EXTRA, pNumber);
		return Robolectric.buildActivity(VideoViewerActivity.class, intent).setup().get();
	}

	private static VideoView videoOf(VideoViewerActivity pActivity) {
		return (VideoView) pActivity.findViewById(R.id.video_viewer);
	}
}
