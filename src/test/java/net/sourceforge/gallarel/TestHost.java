package net.sourceforge.gallarel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import net.sourceforge.gallarel.httputils.Urls;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/** The app's data directory (the build makes it), waiting on background work, and what the tests do on screens. */
public class TestHost {
	public static final File DATA_DIR = new File("/data/data/com.drarivo.charge.institute");
	private static StandInServer server;

	/** The stand-in server (started once), with the app's host pointed at it. */
	public static StandInServer server() {
		if (server == null) {
			server = StandInServer.start(0);
			Urls.Host = "http://127.0.0.1:" + server.port();
			Urls.mUrls = new Urls();
		}
		return server;
	}

	/**
	 * What a test of the started app needs first: the stand-in server, the permissions the user allows, and
	 * the key pair of this test's application start.
	 */
	public static StandInServer appReady() throws InterruptedException {
		StandInServer started = server();
		grantPermissions();
		waitForKeyPair();
		return started;
	}

	/** The device's animations are off: the home tab's endless price marquee ends at once instead of keeping the looper busy. */
	public static void animationsOff() {
		ValueAnimator.setDurationScale(0);
	}

	/**
	 * Waits until this test's application start has made its key pair: each start makes a new one on
	 * a background thread, so a test that read the key before would decrypt later replies with the
	 * wrong one.
	 */
	public static void waitForKeyPair() throws InterruptedException {
		waitFor(() -> MyApplication.map_keyPair != null && !appThreadRunning());
		settle(500); // and the reply to its refresh of the stored user, which would overwrite a test's user
	}

	private static boolean appThreadRunning() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().startsWith(MyApplication.class.getName() + "$")) {
					return true;
				}
			}
		}
		return false;
	}

	/** The user allows what the app asks for (location, storage, camera, phone). */
	public static void grantPermissions() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
	}

	/** Runs the main looper for the given time, letting network replies arrive. */
	public static void settle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Runs the main looper until the condition holds (30 s at most). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** The next screen the activity starts (waits for it, as after a network reply). */
	public static Intent next(Activity a) throws InterruptedException {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The intent of the next screen the activity starts, checked to be for the given screen (waits as next does). */
	public static Intent nextIntent(Activity from, Class<?> screen) throws InterruptedException {
		Intent intent = next(from);
		assertNext(screen, intent);
		return intent;
	}

	/** The started intent is for the given screen. */
	public static void assertNext(Class<?> screen, Intent started) {
		assertEquals(screen.getName(), started.getComponent().getClassName());
	}

	/** Starts the next screen the activity starts, as the system would, checked to be the given one (waits as next does). */
	public static <T extends Activity> T next(Activity from, Class<T> screen) throws InterruptedException {
		return Robolectric.buildActivity(screen, nextIntent(from, screen)).setup().get();
	}

	/** Waits until the latest toast shows the text. */
	public static void waitForToast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The text the screen's text view shows. */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
