package net.sourceforge.gallarel;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import net.sourceforge.gallarel.httputils.Urls;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/** The app's data directory (the build makes it), and waiting on background work. */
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
}
