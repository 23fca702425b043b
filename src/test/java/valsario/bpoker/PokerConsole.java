/*
 * Runs the game as an interactive session. main starts JUnit on the one play test, which launches
 * Poker and then loops over commands from standard input. Each command is sent as touch or key
 * events, the main looper is left to run, and a PNG of the screen is saved. A stack of activity
 * controllers stands in for Android's back stack, and settle moves activities onto and off it as
 * the app starts or finishes them. tap, key and show therefore always reach the top activity or
 * the dialog over it. The session ends on quit, at the end of input, or when the last activity
 * finishes.
 */
package valsario.bpoker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays the phone's part for the game under Robolectric: reads taps and keys from standard input,
 * hands them to the app, brings its activities up and down, and writes the screen to PNG files.
 * Commands, one a line: tap X Y, back, menu, wait MS, quit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PokerConsole {
	/**
	 * The top of the stack is the activity on screen, and Poker stays at the bottom.
	 */
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	/**
	 * Counts screenshots so that each PNG gets the next three-digit number.
	 */
	private int shot = 0;

	/**
	 * JUnitCore runs the test under Robolectric's runner. The exit code is 0 on success and 1 on
	 * failure, and on failure the first exception is printed. A number that fails to parse in a
	 * command also ends the run this way.
	 */
	public static void main(String[] args) {
		Result result = new JUnitCore().run(PokerConsole.class);
		if (!result.wasSuccessful())
			System.out.println("The app stopped: " + result.getFailures().get(0).getException());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		stack.push(Robolectric.buildActivity(Poker.class).setup());
		settle(1000);
		show();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		// A blank line splits to one empty word and takes none of the branches, so it only settles
		// and saves a new screenshot. A tap or wait with the wrong number of words prints the
		// usage line instead.
		for (String line; (line = in.readLine()) != null; ) {
			String[] w = line.trim().split("\\s+");
			if (w[0].equals("quit"))
				return;
			else if (w[0].equals("tap") && w.length == 3)
				tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
			else if (w[0].equals("back"))
				key(KeyEvent.KEYCODE_BACK);
			else if (w[0].equals("menu"))
				key(KeyEvent.KEYCODE_MENU);
			else if (w[0].equals("wait") && w.length == 2)
				settle(Long.parseLong(w[1]));
			else if (!w[0].isEmpty()) {
				System.out.println("commands: tap X Y, back, menu, wait MS, quit");
				continue;
			}
			// Every accepted command is followed by a second of app time, so that animations and
			// timed messages it started finish before the screenshot.
			settle(1000);
			// An empty stack after settle means the last activity has finished.
			if (stack.isEmpty()) {
				System.out.println("The app has ended.");
				return;
			}
			show();
		}
	}

	private Activity top() {
		return stack.peek().get();
	}

	/** The dialog showing over the top activity, if any. */
	private Dialog dialog() {
		// Only the latest dialog is tracked. It counts only while it is showing and only when its
		// context, unwrapped through its ContextWrapper layers, is the top activity, so a dialog
		// left over from an activity below is ignored.
		Dialog d = ShadowDialog.getLatestDialog();
		if (d == null || !d.isShowing())
			return null;
		Context c = d.getContext();
		while (c instanceof ContextWrapper && c != top())
			c = ((ContextWrapper) c).getBaseContext();
		return c == top() ? d : null;
	}

	private Window window() {
		Dialog d = dialog();
		return d != null ? d.getWindow() : top().getWindow();
	}

	private void tap(float x, float y) {
		View screen = window().getDecorView();
		long down = SystemClock.uptimeMillis();
		// Both events carry the same down time, as a real tap does. 100 ms of looper time follow
		// each one, so work posted by the down runs before the up, and every tap takes 200 ms of
		// app time.
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
			screen.dispatchTouchEvent(e);
			e.recycle();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a finger rests a moment
		}
	}

	private void key(int code) {
		Dialog d = dialog();
		// Each key goes down and then up, to the showing dialog if there is one and to the top
		// activity otherwise.
		for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
			KeyEvent e = new KeyEvent(action, code);
			if (d != null)
				d.dispatchKeyEvent(e);
			else
				top().dispatchKeyEvent(e);
		}
	}

	/** Lets app time pass, then starts and ends activities as Android would. */
	private void settle(long ms) {
		// New activities follow Android's order: the one below pauses, the new one is created and
		// resumed, and then the one below stops. Finished activities are popped and destroyed one
		// at a time, and each one uncovered restarts and resumes. The looper idles after each
		// step, so work posted by a lifecycle call runs before the next step.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		Intent started;
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			ActivityController<? extends Activity> below = stack.peek();
			below.pause();
			stack.push(Robolectric.buildActivity(activityClass(started), started).setup());
			below.stop();
			shadowOf(Looper.getMainLooper()).idle();
		}
		while (!stack.isEmpty() && top().isFinishing()) {
			stack.pop().pause().stop().destroy();
			if (!stack.isEmpty())
				stack.peek().restart().resume();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("no such activity: " + intent.getComponent(), e);
		}
	}

	private void show() throws Exception {
		View screen = window().getDecorView();
		// Draws the decor view of the dialog or the activity into a bitmap of its laid-out size.
		// The PNG is written to the working directory, and its name is printed after the top
		// activity's name. PNG is lossless, so the quality value 100 has no effect.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		String name = String.format("screen-%03d.png", ++shot);
		try (FileOutputStream out = new FileOutputStream(name)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(top().getClass().getSimpleName() + " " + name);
	}
}
