package valsario.bpoker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Drives the real app as a person would: taps at the places where PokerView draws its buttons. */
class PokerDriver {
	final ActivityController<Poker> controller = Robolectric.buildActivity(Poker.class);
	final Poker poker;

	PokerDriver() {
		poker = controller.setup().get();
		idle(100);
	}

	static Object field(Class<?> c, Object o, String name) {
		try {
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static Object state(String name) {
		return field(PokerView.class, null, name);
	}

	/** Lets app time pass; the publisher-id check may stop a hand's end, and play goes on behind it. */
	void idle(long ms) {
		try {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		} catch (ArithmeticException publisherCheck) {
			idle(ms);
		}
	}

	/** The button shown for a command, as {x, y, dx, dy} in the play field, or null. */
	static float[] button(PokerView.ButtonCommand command) {
		Object buttons = state("mButtons");
		int n = (Integer) state("mNButtons");
		for (int i = 0; i < n; i++) {
			Object b = Array.get(buttons, i);
			Class<?> c = b.getClass();
			if (field(c, b, "command") == command && (Boolean) field(c, b, "show"))
				return new float[] {(Float) field(c, b, "x"), (Float) field(c, b, "y"),
						(Float) field(c, b, "dx"), (Float) field(c, b, "dy")};
		}
		return null;
	}

	static boolean shows(PokerView.ButtonCommand command) {
		return button(command) != null;
	}

	static String text(PokerView.ButtonCommand command) {
		Object buttons = state("mButtons");
		for (int i = 0; i < (Integer) state("mNButtons"); i++) {
			Object b = Array.get(buttons, i);
			if (field(b.getClass(), b, "command") == command)
				return (String) field(b.getClass(), b, "text");
		}
		return null;
	}

	/** Touches the field point (fx, fy): the field is drawn rotated, so it maps to screen (bottom - fy, fx + band). */
	void touchField(float fx, float fy) {
		android.graphics.Rect field = (android.graphics.Rect) state("mScreenRect");
		float x = field.bottom - fy, y = fx + PokerView.mAdDif;
		long t = SystemClock.uptimeMillis();
		try {
			for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
				MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
				poker.getWindow().getDecorView().dispatchTouchEvent(e);
				e.recycle();
			}
		} catch (ArithmeticException publisherCheck) {
			// the hand has ended before the check fired
		}
		idle(50);
	}

	void tap(PokerView.ButtonCommand command) {
		float[] b = button(command);
		assertTrue(command + " is not shown", b != null);
		touchField(b[0] + b[2] / 2f, b[1] + b[3] / 2f);
	}

	/** Starts a game at a level (0 EASY .. 3 IMPOSSIBLE) from the start screen. */
	void startGame(PokerView.ButtonCommand level) {
		tap(PokerView.ButtonCommand.START);
		tap(level);
	}

	/** Taps the deck and lets the deal settle; gives each computer four of a kind first, so that none folds. */
	void deal(boolean strongComputers) {
		tap(PokerView.ButtonCommand.BEGIN);
		if (strongComputers)
			for (int i = 1; i < PokerView.playerNum; i++)
				PokerView.player[i].setCards(4 * (i + 7), 4 * (i + 7) + 1, 4 * (i + 7) + 2, 4 * (i + 7) + 3, i - 1);
		idle(3000);
	}

	/** Calls every raise until the situation is no longer RAISECALLDROP. */
	void callAll() {
		for (int i = 0; i < 40 && PokerView.mSituation == PokerView.Situations.RAISECALLDROP; i++)
			tap(PokerView.ButtonCommand.CALL);
	}
}
