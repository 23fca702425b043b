/*
 * Plays the app through PokerDriver, which taps where PokerView draws its buttons and reads
 * PokerView's static state. The tests check the start and difficulty screens, the deal and ante,
 * the bet dialog, call, raise, fold and draw, the end of a hand and of the game, settings,
 * leaving, pausing and resizing. A new driver and Poker activity are set up before each test. Most
 * hands use deal(true), which gives the computers four of a kind so they stay in and a bet stands
 * when the player acts. The last two tests call PokerView's rules directly, one of them through
 * reflection.
 */
package valsario.bpoker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valsario.bpoker.PokerView.ButtonCommand.*;
import static valsario.bpoker.PokerView.player;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;
import android.view.View;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Each thing a player does in the game, driven through Poker as a person would. */
@RunWith(RobolectricTestRunner.class)
public class PokerGameTest {
	/**
	 * Rebuilt by launch before each test, with PokerView's wait state set back to NONE.
	 */
	private PokerDriver d;

	@Before
	public void launch() {
		d = new PokerDriver();
	}

	@Test
	public void launchShowsStartScreenFromPackagedArt() {
		assertEquals(PokerView.Situations.STARTSCREEN, PokerView.mSituation);
		assertEquals("START", PokerDriver.text(START));
		assertEquals("SETTINGS", PokerDriver.text(SETTINGS));
		assertEquals("EXIT", PokerDriver.text(EXIT));
		Rect field = (Rect) PokerDriver.state("mScreenRect");
		// The play field must be non-empty and wider than it is high.
		assertTrue(field.right > field.bottom && field.bottom > 0);
		assertEquals(80f, PokerView.mColodaWidth, 0f); // the card back's picture
		assertTrue(d.screenText().contains("by Acme Games"));
	}

	@Test
	public void startOpensDifficultyScreen() {
		d.tap(START);
		assertEquals(PokerView.Situations.DIFSCREEN, PokerView.mSituation);
		assertEquals(Arrays.asList("EASY", "NORMAL", "HARD", "IMPOSSIBLE"),
				Arrays.asList(PokerDriver.text(DIF1), PokerDriver.text(DIF2), PokerDriver.text(DIF3), PokerDriver.text(DIF4)));
	}

	@Test
	public void difficultyStartsGameWithItsComputers() {
		// DIF4 is the IMPOSSIBLE level. All five seats start with 200, exactly one computer has
		// megaShooler 1, and the other three have shooler 7..9.
		d.startGame(DIF4);
		assertEquals(PokerView.Situations.BEGIN, PokerView.mSituation);
		assertEquals("Let's Play!", PokerView.mPlayerText);
		assertTrue(PokerDriver.shows(BEGIN));
		assertEquals(5, PokerView.playerNum);
		int mega = 0;
		for (int i = 0; i < 5; i++) {
			assertEquals(200, player[i].money);
			if (i > 0 && player[i].megaShooler == 1)
				mega++;
			else if (i > 0)
				assertTrue(player[i].shooler >= 7 && player[i].shooler <= 9);
		}
		assertEquals(1, mega);

		// Back returns to the start screen, and EASY then gives every computer shooler 0.
		d.key(KeyEvent.KEYCODE_BACK);
		d.startGame(DIF1);
		for (int i = 1; i < 5; i++)
			assertEquals(0, player[i].shooler);
	}

	@Test
	public void dealPaysAnteAndShowsTheHand() {
		d.startGame(DIF1);
		PokerView.razdacha = 4; // the dealer sits last, so the player opens
		d.tap(BEGIN);
		// Each of the five seats pays an ante of 1, so the bank holds 5 and each stack falls from
		// 200 to 199. Five distinct codes per hand show that no card was dealt twice to the same
		// player.
		assertEquals(5, PokerView.bankMoney);
		for (int i = 0; i < 5; i++) {
			assertEquals(199, player[i].money);
			assertEquals(5, Arrays.stream(player[i].compact).distinct().count());
		}
		// Right after the tap, slot 1 still shows the card back, 0. Once 3000 ms have passed, slot
		// i + 1 and mMyCards[i] both show compact[i] + 1.
		assertEquals(0, PokerDriver.shown(1));
		d.idle(3000);
		for (int i = 0; i < 5; i++) {
			assertEquals(player[0].compact[i] + 1, PokerView.mMyCards[i]);
			assertEquals(player[0].compact[i] + 1, PokerDriver.shown(i + 1));
		}
		assertEquals(PokerView.kombNames[player[0].komb], PokerView.mPlayerText);
		assertEquals(PokerView.Situations.BETDROP, PokerView.mSituation);
		assertTrue(PokerDriver.shows(BET) && PokerDriver.shows(DROP));
	}

	@Test
	public void betDialogAddsUpToTheLimitAndPays() {
		d.startGame(DIF1);
		PokerView.razdacha = 4;
		d.deal(true);
		d.tap(BET);
		assertEquals(PokerView.Situations.SELECTBETMONEY, PokerView.mSituation);
		// The limit is capped at 50, so 199 in hand gives 50. BETOK with nothing chosen leaves the
		// dialog open.
		assertEquals(50, PokerView.mBetLimit);
		d.tap(BETOK);
		assertEquals(PokerView.Situations.SELECTBETMONEY, PokerView.mSituation);
		// 1 + 5 = 6. Five taps of 10 would reach 56, but addBet stops at the limit of 50. Cancel
		// returns to BETDROP, and the next BET starts again from 0.
		d.tap(BET1);
		d.tap(BET5);
		assertEquals(6, PokerView.mBetMoney);
		for (int i = 0; i < 5; i++)
			d.tap(BET10);
		assertEquals(50, PokerView.mBetMoney);
		d.tap(BETCANCEL);
		assertEquals(PokerView.Situations.BETDROP, PokerView.mSituation);

		d.tap(BET);
		assertEquals(0, PokerView.mBetMoney);
		d.tap(BET5);
		int bank = PokerView.bankMoney;
		// A bet of 5 takes 199 down to 194. The bank may grow by more than 5 because computers
		// answer within the same tap.
		d.tap(BETOK);
		assertEquals(194, player[0].money);
		assertEquals(5, player[0].stavka);
		assertTrue(PokerView.bankMoney >= bank + 5);
	}

	@Test
	public void callPaysWhatIsOwed() {
		d.startGame(DIF1);
		d.deal(true);
		assertEquals(PokerView.Situations.RAISECALLDROP, PokerView.mSituation);
		assertEquals("RAISE", PokerDriver.text(RAISE));
		// What is owed is the table bet less the player's own stavka, and CALL pays exactly that.
		int owed = PokerView.stavka - player[0].stavka, money = player[0].money;
		assertTrue(owed > 0);
		d.tap(CALL);
		assertEquals(money - owed, player[0].money);
	}

	@Test
	public void raisePaysWhatIsOwedAndTheAmount() {
		d.startGame(DIF1);
		d.deal(true);
		int owed = PokerView.stavka - player[0].stavka, money = player[0].money, table = PokerView.stavka;
		d.tap(RAISE);
		assertEquals(PokerView.Situations.SELECTBETMONEY, PokerView.mSituation);
		// The limit is the money left after paying what is owed, capped at 50: for example, 199 in
		// hand and 5 owed gives min(50, 194) = 50. After BET5 the player pays what is owed plus 5,
		// and their stavka becomes the old table bet plus 5.
		assertEquals(Math.min(50, money - owed), PokerView.mBetLimit);
		d.tap(BET5);
		d.tap(BETOK);
		assertEquals(money - owed - 5, player[0].money);
		assertEquals(table + 5, player[0].stavka);
	}

	@Test
	public void foldReturnsCardsAndComputersFinishTheHand() {
		d.startGame(DIF1);
		d.deal(true);
		// Folding clears play and sends the player's cards, slots 1..5, back to the deck's x. The
		// computers then play the hand out within the same tap, the bank is paid out to 0, and the
		// screen waits in CONTINUE.
		d.tap(DROP);
		assertFalse(player[0].play);
		for (int i = 1; i <= 5; i++)
			assertEquals(PokerView.mColodaX, PokerDriver.targetX(i), 0.01f);
		assertEquals(PokerView.Situations.CONTINUE, PokerView.mSituation);
		assertEquals("You lost", PokerView.mPlayerText);
		assertEquals(0, PokerView.bankMoney);
	}

	@Test
	public void drawExchangesTheMarkedCards() {
		d.startGame(DIF1);
		d.deal(true);
		// callAll ends the betting round, which leads to the draw. The first tap on CHANGE1 marks
		// slot 0 and turns its card face down. The second tap unmarks it and shows its face again.
		d.callAll();
		assertEquals(PokerView.Situations.DOCHANGE, PokerView.mSituation);
		int[] before = player[0].compact.clone();
		d.tap(CHANGE1);
		assertEquals(1, player[0].compactChange[0]);
		assertEquals(0, PokerDriver.shown(1));
		d.tap(CHANGE1);
		assertEquals(0, player[0].compactChange[0]);
		assertEquals(before[0] + 1, PokerDriver.shown(1));
		d.tap(CHANGE1);
		d.tap(CHANGE3);
		d.tap(DOCHANGE);
		d.idle(3000);

		int[] after = player[0].compact;
		Coloda deck = PokerView.coloda;
		// The two new cards are the last two taken from the deck: coloda[num - 2] goes to slot 0
		// and coloda[num - 1] to slot 2. Marked slots are filled in slot order, and unmarked slots
		// keep their cards.
		assertEquals(deck.coloda[deck.num - 2], after[0]);
		assertEquals(deck.coloda[deck.num - 1], after[2]);
		assertTrue(after[0] != before[0] && after[2] != before[2]);
		assertEquals(before[1], after[1]);
		assertEquals(before[3], after[3]);
		assertEquals(before[4], after[4]);
		assertEquals(PokerView.kombNames[player[0].komb], PokerView.mPlayerText);
		for (int i = 1; i < 5; i++)
			if (player[i].play)
				assertEquals(1, player[i].changeNum); // four of a kind draws to its kicker
		assertEquals(PokerView.Situations.RAISECALLDROP, PokerView.mSituation);
	}

	@Test
	public void handEndsWithTheBestHandTakingTheBank() throws Exception {
		d.startGame(DIF1);
		d.tap(BEGIN);
		PokerDriver.strengthenComputers();
		// The hands are replaced after BEGIN while the 3000 ms deal is still running. 48, 44, 40,
		// 36 and 32 all have suit 0 and ranks 12 down to 8.
		player[0].setCards(48, 44, 40, 36, 32); // a straight flush beats four of a kind
		d.idle(3000);
		d.callAll();
		// DOCHANGE with no card marked draws nothing, so the straight flush stands.
		d.tap(DOCHANGE);
		d.idle(3000);
		d.callAll();

		assertEquals(PokerView.Situations.CONTINUE, PokerView.mSituation);
		assertEquals("You won", PokerView.mPlayerText);
		assertEquals(0, PokerView.bankMoney);
		// Chips only change hands: once the bank is paid out, the five stacks of 200 still add up
		// to 1000.
		int total = 0;
		for (int i = 0; i < 5; i++)
			total += player[i].money;
		assertEquals(1000, total);
		assertEquals(0, PokerView.razdacha); // the dealer chip goes to the winner
		// At the end, the hands of the computers still in are turned face up. Slot i * 5 + 1 is
		// computer i's first card.
		int first = -1, second = -1;
		for (int i = 1; i < 5; i++)
			if (player[i].play) {
				assertEquals(player[i].compact[0] + 1, PokerDriver.shown(i * 5 + 1));
				if (first < 0) first = i; else if (second < 0) second = i;
			}

		// Touching a computer's seat moves its first card to mOpenCardsX. Touching a second seat
		// sends the first seat's card back to mCompOpenCardsX[0] plus that seat's x, so only one
		// computer's hand is pulled out at a time.
		d.touchField(player[first].x + 5, player[first].y + 5);
		assertEquals(PokerView.mOpenCardsX, PokerDriver.targetX(first * 5 + 1), 0.01f);
		d.touchField(player[second].x + 5, player[second].y + 5);
		assertEquals(PokerView.mOpenCardsX, PokerDriver.targetX(second * 5 + 1), 0.01f);
		assertEquals(PokerView.mCompOpenCardsX[0] + player[first].x, PokerDriver.targetX(first * 5 + 1), 0.01f);

		for (int i = 1; i < 5; i++) // computers that bet all they had keep a chip, so all five seats deal again
			player[i].money = Math.max(player[i].money, 1);
		// A new deal enters DIAL and takes the ante of 1 from each of the five seats again.
		d.tap(BEGIN);
		assertEquals(PokerView.Situations.DIAL, PokerView.mSituation);
		assertEquals(5, PokerView.bankMoney);
	}

	@Test
	public void computerWithoutMoneyLeavesAndSeatsMoveUp() {
		d.startGame(DIF1);
		player[2].money = 0;
		player[3].money = 150;
		player[4].money = 120;
		int hiCall4 = player[4].hiCall;
		d.tap(BEGIN);
		// Seat 2, with no money, leaves at the deal. Seats 3 and 4 move down to 2 and 3, keeping
		// their hiCall and their money less the ante: 150 becomes 149 and 120 becomes 119.
		assertEquals(4, PokerView.playerNum);
		assertEquals(149, player[2].money);
		assertEquals(119, player[3].money);
		assertEquals(hiCall4, player[3].hiCall);
	}

	@Test
	public void noComputerMoneyShowsTheWinScreen() {
		d.startGame(DIF1);
		for (int i = 1; i < 5; i++)
			player[i].money = i < 4 ? 0 : 1;
		d.deal(true); // the last computer's last chip pays the ante, and the hand goes on
		// Three computers leave, leaving the player and one computer. After the fold, that
		// computer's money is set to 0, so the next deal finds no computer able to play and shows
		// WIN.
		assertEquals(2, PokerView.playerNum);
		d.tap(DROP);
		player[1].money = 0;
		d.tap(BEGIN);
		assertEquals(PokerView.Situations.WIN, PokerView.mSituation);
		assertTrue(d.screenText().contains("Congratulations!!!"));
		d.idle(5000); // the card bursts settle and relaunch under one poll
		Handler waiter = (Handler) PokerDriver.state("mWaiter");
		// The queue is walked through MessageQueue's mMessages list and each message's next field.
		// Exactly one message aimed at mWaiter may remain.
		int polls = 0;
		for (Message m = (Message) PokerDriver.field(MessageQueue.class, Looper.getMainLooper().getQueue(), "mMessages"); m != null;
				m = (Message) PokerDriver.field(Message.class, m, "next"))
			if (m.getTarget() == waiter)
				polls++;
		assertEquals(1, polls);
	}

	@Test
	public void noPlayerMoneyShowsGameOver() {
		d.startGame(DIF1);
		player[0].money = 1;
		d.deal(true); // the last chip pays the ante, and the hand goes on
		d.tap(DROP);
		// The ante empties the player's stack. After the fold, the next BEGIN finds the player
		// with nothing and shows LOSE.
		assertEquals(0, player[0].money);
		d.tap(BEGIN);
		assertEquals(PokerView.Situations.LOSE, PokerView.mSituation);
		assertTrue(d.screenText().contains("Game Over"));
	}

	@Test
	public void settingsListChoicesAndTheGameUsesThem() throws Exception {
		d.key(KeyEvent.KEYCODE_MENU);
		// The menu key and the SETTINGS button each start PokerPreference. The test then does what
		// Android would: it pauses Poker, creates the settings activity from the intent, and stops
		// Poker.
		assertEquals(PokerPreference.class.getName(), nextStarted().getComponent().getClassName());
		d.tap(SETTINGS);
		Intent intent = nextStarted();
		assertEquals(PokerPreference.class.getName(), intent.getComponent().getClassName());

		d.controller.pause();
		ActivityController<PokerPreference> settings = Robolectric.buildActivity(PokerPreference.class, intent).setup();
		d.controller.stop();
		PreferenceScreen root = settings.get().getPreferenceScreen();
		String[] titles = {"Skin Type", "BackGround", "Card Back", "Start Money", "With the Jokers"};
		String[] summaries = {"Yellow", "Blue", "Android", "200"};
		// All five titles are checked, but summaries only for the four lists, because the fifth
		// preference is a checkbox.
		for (int i = 0; i < 5; i++) {
			assertEquals(titles[i], root.getPreference(i).getTitle().toString());
			if (i < 4)
				assertEquals(summaries[i], root.getPreference(i).getSummary().toString());
		}
		String[] choices = {"2", "0", "6", "2"};
		String[] shown = {"Blue", "Green", "Skull", "300"};
		// Each choice goes through the list's change listener, and the value is set only when the
		// listener accepts it. The summary then shows the chosen entry, for example "2" for Skin
		// Type shows Blue.
		for (int i = 0; i < 4; i++) {
			ListPreference list = (ListPreference) root.getPreference(i);
			if (list.getOnPreferenceChangeListener().onPreferenceChange(list, choices[i])) // as its dialog does
				list.setValue(choices[i]);
			assertEquals(shown[i], list.getSummary().toString());
		}
		((CheckBoxPreference) root.getPreference(4)).setChecked(true);
		// Settings are finished and Poker restarts in Android's order. Back in Poker, skin 2 gives
		// pngButtonSkin 2 and skinBetMoneyField 7, background 0 gives bgNum 0, and card back 6
		// makes mCards[0] the sprite at index 18.
		settings.get().finish();
		settings.pause();
		d.controller.restart().resume();
		settings.stop().destroy();
		d.idle(100);

		assertEquals(2, (int) (Integer) PokerDriver.state("pngButtonSkin"));
		assertEquals(7, (int) (Integer) PokerDriver.state("skinBetMoneyField"));
		assertEquals(0, PokerView.bgNum);
		Object back = ((Object[]) PokerDriver.state("mCards"))[0];
		assertTrue(back == ((Object[]) PokerDriver.state("mBmpSprites"))[18]);
		d.startGame(DIF1);
		// Start money 300 goes to the player. With jokers on, the 54-card deck sorts to end in 52
		// and 53.
		assertEquals(300, player[0].money);
		d.tap(BEGIN);
		int[] dealt = Arrays.copyOf(PokerView.coloda.coloda, 54);
		Arrays.sort(dealt);
		assertEquals(53, dealt[53]);
		assertEquals(52, dealt[52]);

		ActivityController<PokerPreference> again = Robolectric.buildActivity(PokerPreference.class).setup();
		// A new settings activity still shows Blue, so the choice was stored and not only held by
		// the first activity.
		assertEquals("Blue", again.get().getPreferenceScreen().getPreference(0).getSummary().toString());
	}

	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void exitAndBackEndTheAppOrReturnToStart() {
		d.startGame(DIF1);
		d.key(KeyEvent.KEYCODE_BACK);
		// Back during a game returns to the start screen without finishing the activity.
		assertEquals(PokerView.Situations.STARTSCREEN, PokerView.mSituation);
		assertFalse(d.poker.isFinishing());

		d.key(KeyEvent.KEYCODE_BACK);
		assertTrue(d.poker.isFinishing());
		d.controller.pause().stop().destroy();
		// SAVED is read with a default of true, so false shows that it was written as false when
		// the activity closed. The next launch opens on STARTSCREEN.
		assertFalse(d.poker.getPreferences(Activity.MODE_PRIVATE).getBoolean("SAVED", true));

		PokerDriver next = new PokerDriver();
		assertEquals(PokerView.Situations.STARTSCREEN, PokerView.mSituation);
		next.tap(EXIT);
		// EXIT finishes the activity within 1500 ms of app time.
		next.idle(1500);
		assertTrue(next.poker.isFinishing());
	}

	@Test
	public void pauseAndResumeKeepTheGame() {
		d.startGame(DIF1);
		d.deal(true);
		int[] money = new int[5];
		int[][] cards = new int[5][];
		for (int i = 0; i < 5; i++) {
			money[i] = player[i].money;
			cards[i] = player[i].compact.clone();
		}
		int bank = PokerView.bankMoney, table = PokerView.stavka;
		// While Poker is stopped, the test wipes the bank, the table bet, the situation and every
		// hand in the static fields. After restart and resume they all come back, so resume
		// restores the hand and does not rely on those fields.
		d.controller.pause().stop();
		PokerView.bankMoney = 0;
		PokerView.stavka = 0;
		PokerView.mSituation = PokerView.Situations.NOTHING;
		for (int i = 0; i < 5; i++)
			player[i].setCards(0, 1, 2, 3, 4);
		d.controller.restart().resume();
		d.idle(100);
		assertEquals(PokerView.Situations.RAISECALLDROP, PokerView.mSituation);
		assertEquals(bank, PokerView.bankMoney);
		assertEquals(table, PokerView.stavka);
		for (int i = 0; i < 5; i++) {
			assertEquals(money[i], player[i].money);
			assertArrayEquals(cards[i], player[i].compact);
		}
		assertTrue(PokerDriver.shows(CALL));
	}

	@Test
	public void newScreenSizeRelaysTheCurrentScreen() {
		d.startGame(DIF1);
		d.deal(true);
		float[] before = PokerDriver.button(CALL);
		View screen = d.poker.getWindow().getDecorView();
		// Laying the window out at 480 by 800 lays the field out again. Its right edge becomes 800
		// - 72 = 728, and the CALL button moves by more than 1. The button still works at its new
		// place and pays what is owed.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		assertEquals(800 - 72, ((Rect) PokerDriver.state("mScreenRect")).right);
		float[] after = PokerDriver.button(CALL);
		assertNotEquals(before[0], after[0], 1f);
		int owed = PokerView.stavka - player[0].stavka, money = player[0].money;
		d.tap(CALL);
		assertEquals(money - owed, player[0].money);
	}

	// The rules of the game that live in PokerView.

	@Test
	public void betLimitClampsAndAddBetCaps() {
		PokerView view = d.view();
		// setBetLimit keeps the limit within 1..50: 0 becomes 1 and 120 becomes 50. With the limit
		// at 30 and 25 chosen, adding 10 stops at 30 instead of 35.
		view.setBetLimit(0);
		assertEquals(1, PokerView.mBetLimit);
		view.setBetLimit(120);
		assertEquals(50, PokerView.mBetLimit);
		view.setBetLimit(30);
		PokerView.mBetMoney = 25;
		view.addBet(10);
		assertEquals(30, PokerView.mBetMoney);
	}

	@Test
	public void winnerByValueThenTopCardThenFlushSuitThenLowerSeat() throws Exception {
		PokerView view = d.view();
		// getWiner is private, so it is called by reflection. It returns the winning seat among
		// seats 0..playerNum - 1 that have play set, and here playerNum 3 limits it to three
		// seats.
		Method winner = PokerView.class.getDeclaredMethod("getWiner");
		winner.setAccessible(true);
		PokerView.playerNum = 3;
		for (int i = 0; i < 3; i++)
			player[i].play = true;
		player[0].setCards(2, 3, 10, 15, 29);  // pair of 2s, hearts and diamonds
		player[1].setCards(4, 5, 10, 15, 29);  // pair of 3s
		player[2].setCards(0, 4, 8, 13, 29);   // high card
		// A pair of rank 1 beats a pair of rank 0, and once seat 1 is out, seat 0 wins. Given two
		// equal hands, the lower seat wins.
		assertEquals(1, winner.invoke(view));
		player[1].play = false;
		assertEquals(0, winner.invoke(view));
		player[1].play = true;
		player[1].setCards(0, 1, 10, 15, 29);  // the same pair, but its top card is lower
		assertEquals(0, winner.invoke(view));
		player[1].setCards(2, 3, 10, 15, 29);  // an exact tie keeps the lower seat
		assertEquals(0, winner.invoke(view));
		player[0].setCards(0, 8, 16, 24, 44);  // spades flush to the king
		player[2].setCards(3, 7, 11, 19, 43);  // diamonds flush to the queen: the higher suit
		// Between two flushes, seat 2's higher suit wins even though its top card, 43, is below
		// seat 0's 44.
		assertEquals(2, winner.invoke(view));
	}
}
