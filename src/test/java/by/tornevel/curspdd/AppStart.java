/*
 * A single test builds MainActivity through its whole start, dumps its view tree and then rebuilds
 * and dumps the activity it asked to start. Nothing is asserted; the printed text is the result.
 */
package by.tornevel.curspdd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import by.tornevel.curspdd.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The app's host here: starts MainActivity as the launcher would, prints its screen,
// then starts and prints the activity of this app that it opened, if any.
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		// setup() runs through onResume, so the lesson check has already run and may have recorded
		// a start of the downloader.
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		print(activity);
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next != null)
			print(Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get());
	}

	private static void print(Activity pActivity) {
		System.out.println("== " + pActivity.getClass().getSimpleName() + ": " + pActivity.getTitle());
		print(pActivity.getWindow().getDecorView());
	}

	private static void print(View pView) {
		// Buttons are TextViews, so their labels print too. isShown skips views hidden by
		// themselves or by a parent.
		if (pView instanceof TextView && pView.isShown())
			System.out.println(((TextView) pView).getText());
		if (pView instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) pView).getChildCount(); i++)
				print(((ViewGroup) pView).getChildAt(i));
	}
}
