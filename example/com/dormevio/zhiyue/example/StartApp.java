/*
 * Runs the app's launch under Robolectric against a stub content server, follows the activities it
 * starts and prints the final screen's header, feed titles and visible menu entries. The stub
 * server serves the JSON file named by the zhiyue.data property and is stopped in a finally block,
 * so it is stopped even when the run fails. waitForNextActivity and waitIdle drain the main looper
 * in 50 ms steps measured by wall-clock time. find, collect and texts walk the view tree depth
 * first to pull out what print shows.
 */
package com.dormevio.zhiyue.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.LegacyServiceIntentShadow;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.view.activity.SplashActivity;
import com.dormevio.zhiyue.android.view.widget.MenuItemView;
import com.dormevio.zhiyue.stub.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: runs the launcher under Robolectric against the stub content server and prints what the user
 * would see. Run with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dzhiyue.data=FILE
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LegacyServiceIntentShadow.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Without -Dzhiyue.data the bundled sample file under stubs/server is served.
		ContentServer server = ContentServer.startFile(new File(System.getProperty("zhiyue.data", "stubs/server/sample.json")));
		try {
			Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
			// At most four hops past the splash screen; the loop ends early when no activity is
			// started within the wait.
			for (int i = 0; i < 4; i++) {
				Intent next = waitForNextActivity(screen);
				if (next == null)
					break;
				// The started intent's component names the class to build, and the intent itself
				// is passed so the new activity sees its extras.
				screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			}
			// Gives the final screen three seconds of looper work to finish its loads before
			// printing.
			waitIdle(3000);
			print(screen);
		} finally {
			server.stop();
		}
	}

	public static Intent waitForNextActivity(Activity activity) throws InterruptedException {
		// The splash screen gets 10 s to move on; any other screen gets 1.5 s.
		long end = System.currentTimeMillis() + (activity instanceof SplashActivity ? 10000 : 1500);
		Intent next = null;
		while (next == null && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			// Running the queued main-looper tasks lets posted callbacks fire, and those may start
			// the next activity.
			shadowOf(Looper.getMainLooper()).idle();
			// The recorded intent is consumed by this call, so each start is returned once.
			next = shadowOf(activity).getNextStartedActivity();
		}
		return next;
	}

	public static void waitIdle(long millis) throws InterruptedException {
		// For 3000 ms this makes about 60 rounds, each idling the looper and then sleeping 50 ms.
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static void print(Activity screen) {
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		TextView title = (TextView) screen.findViewById(R.id.header_title);
		System.out.println("Header: " + (title == null ? "" : title.getText()));
		View content = screen.findViewById(R.id.main_content);
		// The first AbsListView found depth first under main_content; null when the screen has no
		// such container.
		AbsListView list = content == null ? null : find(content, AbsListView.class);
		if (list != null && list.getAdapter() != null) {
			System.out.println("Feed:");
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				Object item = list.getAdapter().getItem(i);
				// Only CardMetaAtom entries print their article title; other adapter items are
				// skipped.
				if (item instanceof CardMetaAtom)
					System.out.println("  " + ((CardMetaAtom) item).getArticle().getTitle());
			}
		}
		List<MenuItemView> items = new ArrayList<MenuItemView>();
		// Searching from the decor view finds menu items anywhere in the window.
		collect(screen.getWindow().getDecorView(), items);
		if (!items.isEmpty()) {
			System.out.println("Menu:");
			for (MenuItemView item : items) {
				if (item.getVisibility() == View.VISIBLE)
					System.out.println("  " + texts(item));
			}
		}
	}

	/**
	 * Preorder search: a view of the wanted type is returned before its children are looked at, so
	 * an outer match wins over an inner one.
	 */
	public static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	static void collect(View view, List<MenuItemView> items) {
		// A MenuItemView is not searched further, so menu items nested inside it are not
		// collected.
		if (view instanceof MenuItemView) {
			items.add((MenuItemView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), items);
		}
	}

	/**
	 * A TextView gives its own text; a group joins the non-empty texts of its children with " - ",
	 * so children "Home", "" and "3" give "Home - 3".
	 */
	static String texts(View view) {
		if (view instanceof TextView)
			return ((TextView) view).getText().toString();
		StringBuilder sb = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String t = texts(((ViewGroup) view).getChildAt(i));
				if (t.length() > 0)
					sb.append(sb.length() > 0 ? " - " : "").append(t);
			}
		}
		return sb.toString();
	}
}
