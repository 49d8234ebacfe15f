/*
 * Base for the app tests: one local HTTP server shared by every test class, the JVM's HTTP proxy
 * pointed at it before each test, and helpers for stored lesson data, cache files and waiting on
 * background work.
 */
package by.tornevel.curspdd.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import by.tornevel.curspdd.Constants;
import by.tornevel.curspdd.PrefferencesHelper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import lessonserver.LessonServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

// Starts the lesson server stand-in and points the app's proxy settings at it, as the README's start does.
public abstract class WithLessonServer {

	static HttpServer sServer;

	@BeforeClass
	public static void startServer() throws Exception {
		// The static field outlives each class, so the server is started once per JVM even though
		// every subclass runs this.
		if (sServer == null)
			sServer = LessonServer.start(0);
	}

	@Before
	public void reset() {
		MainActivity.mIsExit = false;
		// Repointed before each test because some tests send the proxy to other ports.
		proxyTo(sServer.getAddress().getPort());
	}

	static void proxyTo(int pPort) {
		// HttpURLConnection reads these JVM properties, so requests for the lesson host's URLs go
		// to this local port instead.
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(pPort));
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	static void saveLessons() throws Exception {
		PrefferencesHelper.setData(new String(Files.readAllBytes(Paths.get("stubs/www/android/names.txt")), StandardCharsets.UTF_8), context());
	}

	static File cached(String pName) {
		File folder = context().getExternalCacheDir();
		// Picks the same folder DownloadTask writes to: external cache, else internal, plus the
		// cache subfolder.
		return new File(folder != null ? folder : context().getCacheDir(), Constants.SD_CACHE_FOLDER + "/" + pName);
	}

	static void cache(String pName) throws Exception {
		cached(pName).getParentFile().mkdirs();
		cached(pName).createNewFile();
	}

	static void await(BooleanSupplier pDone) throws InterruptedException {
		// Up to 250 rounds of 20 ms, about 5 s. Idling the main looper lets onPostExecute and
		// toasts run. It returns quietly on timeout, so callers assert afterwards.
		for (int i = 0; i < 250 && !pDone.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
