package valsario.bpoker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

/** Drives the real app as a person would: taps at the places where PokerView draws its buttons. */
class PokerDriver {
	final ActivityController<Poker> controller = Robolectric.buildActivity(Poker.class);
	final Poker poker;

	@SuppressWarnings({"unchecked", "rawtypes"})
	PokerDriver() {
		try { // a new process: no wait left over from an earlier test's game
			Field wait = PokerView.class.getDeclaredField("mWaitType");
			wait.setAccessible(true);
			wait.set(null, Enum.valueOf((Class) wait.getType(), "NONE"));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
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

	/** The shown PokerView button for a command, or null. */
	private static Object shownButton(PokerView.ButtonCommand command) {
		Object buttons = state("mButtons");
		for (int i = 0; i < (Integer) state("mNButtons"); i++) {
			Object b = Array.get(buttons, i);
			if (field(b.getClass(), b, "command") == command && (Boolean) field(b.getClass(), b, "show"))
				return b;
		}
		return null;
	}

	/** The button shown for a command, as {x, y, dx, dy} in the play field, or null. */
	static float[] button(PokerView.ButtonCommand command) {
		Object b = shownButton(command);
		if (b == null)
			return null;
		Class<?> c = b.getClass();
		return new float[] {(Float) field(c, b, "x"), (Float) field(c, b, "y"), (Float) field(c, b, "dx"), (Float) field(c, b, "dy")};
	}

	static boolean shows(PokerView.ButtonCommand command) {
		return shownButton(command) != null;
	}

	static String text(PokerView.ButtonCommand command) {
		Object b = shownButton(command);
		return b == null ? null : (String) field(b.getClass(), b, "text");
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
			// the hand's end was set before the check fired; play goes on behind it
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

	/** Taps the deck and lets the deal settle, optionally with strong computers. */
	void deal(boolean strongComputers) {
		tap(PokerView.ButtonCommand.BEGIN);
		if (strongComputers)
			strengthenComputers();
		idle(3000);
	}

	/** Gives each computer four of a kind (3s to 6s), so that none folds when it owes. */
	static void strengthenComputers() {
		for (int i = 1; i < PokerView.playerNum; i++)
			PokerView.player[i].setCards(4 * i, 4 * i + 1, 4 * i + 2, 4 * i + 3, i - 1);
	}

	PokerView view() {
		return (PokerView) ((ViewGroup) poker.findViewById(android.R.id.content)).getChildAt(0);
	}

	void key(int code) {
		for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP})
			poker.dispatchKeyEvent(new KeyEvent(action, code));
		idle(50);
	}

	private static Object anime(int n, String name) {
		Object anime = Array.get(state("mAnime"), n);
		return field(anime.getClass(), anime, name);
	}

	/** The card picture that animation slot n shows: 0 is the back, a card c shows c + 1. */
	static int shown(int n) {
		return (Integer) anime(n, "type");
	}

	static float targetX(int n) {
		return (Float) anime(n, "xTarget");
	}

	/** What the screen shows in words: the text that PokerView draws. */
	String screenText() {
		Canvas canvas = new Canvas();
		poker.getWindow().getDecorView().draw(canvas);
		ShadowLegacyCanvas drawn = (ShadowLegacyCanvas) Shadow.extract(canvas);
		StringBuilder words = new StringBuilder();
		for (int i = 0; i < drawn.getTextHistoryCount(); i++)
			words.append(drawn.getDrawnTextEvent(i).text).append('\n');
		return words.toString();
	}

	/** Calls every raise until the situation is no longer RAISECALLDROP. */
	void callAll() {
		for (int i = 0; i < 40 && PokerView.mSituation == PokerView.Situations.RAISECALLDROP; i++)
			tap(PokerView.ButtonCommand.CALL);
	}
}
