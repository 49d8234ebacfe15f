/*
 * Drives the download screen against the local lesson server, a dead port and a one-off socket
 * server that sends bad data. It checks a full download that closes the screen, the error toasts
 * that keep it open, the removal of a partial file, and that cancelling asks the app to exit.
 */
package by.tornevel.curspdd.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import by.tornevel.curspdd.PrefferencesHelper;
import by.tornevel.curspdd.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadVideosActivityTest extends WithLessonServer {

	@Test
	public void downloadsLessonsAndCloses() throws Exception {
		DownloadVideosActivity activity = Robolectric.buildActivity(DownloadVideosActivity.class).setup().get();
		activity.findViewById(R.id.download).performClick();
		await(activity::isFinishing);
		assertTrue(activity.isFinishing());
		assertEquals(0, DownloadVideosActivity.getMissingFiles(PrefferencesHelper.getData(context()), context()).size());
		// Compares sizes to prove the cached copy is the complete file the server sent.
		assertEquals(new File("stubs/www/android/urok2.mp4").length(), cached("urok2.mp4").length());
	}

	@Test
	public void showsToastsOnErrors() throws Exception {
		// Nothing listens on port 1, so the connection fails and the internet_missing toast is
		// expected.
		proxyTo(1);
		assertToast(R.string.internet_missing);
		// The list arrives but can't be parsed, which must show error_process_data instead.
		serve("not a list");
		assertToast(R.string.error_process_data);
	}

	@Test
	public void removesPartiallyDownloadedLesson() throws Exception {
		// The only listed lesson gets the cut-short body, so its download fails with
		// internet_missing and its file must not be left behind.
		serve("{\"list\":[{\"lessonId\":\"1\",\"lessonUrl\":\"http://www.video-lessons.example/android/urok1.mp4\"}]}");
		assertToast(R.string.internet_missing);
		assertFalse(cached("urok1.mp4").exists());
	}

	@Test
	public void cancelExitsApp() {
		DownloadVideosActivity activity = Robolectric.buildActivity(DownloadVideosActivity.class).setup().get();
		activity.findViewById(R.id.cancel).performClick();
		// The flag makes MainActivity finish on its next resume, so cancelling leaves the app.
		assertTrue(MainActivity.mIsExit);
		assertTrue(activity.isFinishing());
	}

	// Replies to names.txt with pList, and to any other path with a body cut short of the length it announces.
	private static void serve(final String pList) throws Exception {
		// Port 0 lets the system pick a free port.
		final ServerSocket server = new ServerSocket(0);
		new Thread(() -> {
			while (true)
				try (Socket socket = server.accept()) {
					BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
					// Through a proxy the request line carries the full URL, so a substring test
					// on it is enough to tell the list from a lesson.
					boolean isList = request.readLine().contains("names.txt");
					String body = isList ? pList : "cut";
					// Reads past the headers up to the blank line, so the reply is sent only after
					// the whole request has arrived.
					while (!request.readLine().isEmpty())
						;
					// Lessons announce 1000 bytes but send the 3 of "cut", and Connection: close
					// ends the stream early, so the client sees a short body.
					socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nConnection: close\r\nContent-Length: "
							+ (isList ? body.getBytes(StandardCharsets.UTF_8).length : 1000) + "\r\n\r\n" + body).getBytes(StandardCharsets.UTF_8));
				} catch (IOException e) {
					return;
				}
		}).start();
		proxyTo(server.getLocalPort());
	}

	private static void assertToast(int pText) throws Exception {
		// Cleared first so a toast from an earlier call can't satisfy the wait. startsWith allows
		// the message to carry extra detail after the expected text.
		ShadowToast.reset();
		DownloadVideosActivity activity = Robolectric.buildActivity(DownloadVideosActivity.class).setup().get();
		activity.findViewById(R.id.download).performClick();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(pText)));
		assertFalse(activity.isFinishing());
	}
}
