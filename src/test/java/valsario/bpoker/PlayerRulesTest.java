/*
 * Checks the game's rules away from the screen. It covers how a Player scores five cards into komb
 * and maxkarta, which cards the plain and the cheating computer choose to draw, how Coloda
 * shuffles and deals, how far Randomizer spreads, how a computer answers a bet, and whether a seat
 * survives a round trip through SharedPreferences and through an int array. Every test builds its
 * hands with the hand helper, so each case starts from a new Player holding five fixed cards.
 * Robolectric supplies the SharedPreferences that the last test writes to.
 */
package valsario.bpoker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the game rests on: hand values, draws, the deck, bets and saving a seat. */
@RunWith(RobolectricTestRunner.class)
public class PlayerRulesTest {
	/**
	 * Takes exactly five card codes: fewer throw ArrayIndexOutOfBoundsException and extras are
	 * ignored. The hands here read a card c as rank c / 4 and suit c % 4, so 0..3 are one rank in
	 * four suits, and 52 and 53 are the jokers.
	 */
	private static Player hand(int... cards) {
		Player p = new Player();
		p.setCards(cards[0], cards[1], cards[2], cards[3], cards[4]);
		return p;
	}

	@Test
	public void handValues() {
		// Row k must score komb k, so one loop pins the whole order of hand values, from 0 for
		// high card up to 9 for five of a kind.
		int[][] hands = {
				{0, 5, 10, 15, 29},   // high card
				{0, 1, 10, 15, 29},   // pair
				{0, 1, 8, 9, 29},     // two pair
				{0, 1, 2, 15, 29},    // three of a kind
				{0, 5, 10, 15, 16},   // straight 2..6
				{0, 8, 16, 24, 40},   // flush
				{0, 1, 2, 4, 5},      // full house
				{0, 1, 2, 3, 29},     // four of a kind
				{0, 4, 8, 12, 16},    // straight flush
				{0, 1, 2, 3, 52}};    // five of a kind with a joker
		for (int k = 0; k < hands.length; k++)
			assertEquals("hand " + Arrays.toString(hands[k]), k, hand(hands[k]).komb);
		// maxkarta is checked against the largest code in each row: 29 in the high-card row and 40
		// in the flush row.
		assertEquals(29, hand(hands[0]).maxkarta);
		assertEquals(40, hand(hands[5]).maxkarta);
	}

	@Test
	public void wildCardRules() {
		// A joker counts as whichever card gives the best hand. With the pair 0,1 it gives three
		// of a kind, 3. With four cards of suit 0 it gives a flush, 5. In 0,5,14,19, ranks
		// 0,1,3,4, it stands in for rank 2 and gives a straight, 4.
		assertEquals(3, hand(0, 1, 52, 15, 29).komb);  // fills a rank
		assertEquals(5, hand(0, 8, 16, 24, 52).komb);  // fills a suit
		assertEquals(4, hand(0, 5, 14, 19, 52).komb);  // fills the gap of 2,3,_,5,6
		// Two jokers with 0,1 make four of a kind, which outranks the full house the same cards
		// could form.
		assertEquals(7, hand(0, 1, 4, 52, 53).komb);   // two jokers make no full house
		assertEquals(6, hand(0, 1, 4, 5, 52).komb);    // one joker and two pairs do
	}

	@Test
	public void computerChoosesCardsToDraw() {
		// compSelectChange sets one flag per slot in compactChange, where 1 means draw, and sets
		// changeNum to the number drawn. A made flush draws none, a pair keeps its two cards, and
		// four suited cards draw only the odd fifth.
		Player flush = hand(0, 8, 16, 24, 40);
		flush.compSelectChange();
		assertEquals(0, flush.changeNum);
		Player pair = hand(0, 1, 10, 15, 29);
		pair.compSelectChange();
		assertArrayEquals(new int[] {0, 0, 1, 1, 1}, pair.compactChange);
		Player flushDraw = hand(0, 8, 16, 24, 29);
		flushDraw.compSelectChange();
		assertArrayEquals(new int[] {0, 0, 0, 0, 1}, flushDraw.compactChange);
	}

	@Test
	public void highCardHandKeepsItsKingWhateverItsSuit() {
		// Codes 44..47 share rank 44 / 4 = 11, so the same draw for all four shows that the kept
		// card is chosen by rank alone.
		for (int king = 44; king <= 47; king++) {
			Player p = hand(king, 1, 6, 11, 29);
			p.compSelectChange();
			assertArrayEquals("king " + king, new int[] {0, 1, 1, 1, 1}, p.compactChange);
		}
	}

	@Test
	public void cheaterFindsTheBetterHandInTheCardsToCome() {
		// shoolerSelectChange is given the five cards still to come and marks the draw that does
		// best with them. The loop hands those cards to the marked slots in order, as a deal
		// would, and update scores the new hand. Here 48..51 are one rank, so drawing four turns
		// high card into komb 7.
		Player p = hand(0, 5, 10, 15, 29);
		p.generatePlayer(5);
		int[] next = {48, 49, 50, 51, 16};
		p.shoolerSelectChange(next[0], next[1], next[2], next[3], next[4]);
		int n = 0;
		for (int i = 0; i < 5; i++)
			if (p.compactChange[i] == 1)
				p.setCard(i, next[n++]);
		p.update();
		assertEquals(7, p.komb); // four aces
		// When no draw from the coming cards beats the hand, the cheat draws just as the plain
		// computer does with a pair.
		Player keeps = hand(0, 1, 10, 15, 29);
		keeps.generatePlayer(5);
		keeps.shoolerSelectChange(17, 26, 35, 36, 47); // nothing to come betters the pair
		assertArrayEquals(new int[] {0, 0, 1, 1, 1}, keeps.compactChange);
	}

	@Test
	public void deckDealsEachCardOnce() {
		// toss(false) must leave the first 52 entries a permutation of 0..51, and toss(true) must
		// make the whole array a permutation of 0..53. After sorting, entry i equal to i shows
		// that each card is there once and none is missing.
		Coloda deck = new Coloda();
		deck.toss(false);
		int[] cards = Arrays.copyOf(deck.coloda, 52);
		Arrays.sort(cards);
		for (int i = 0; i < 52; i++)
			assertEquals(i, cards[i]);
		deck.toss(true);
		cards = deck.coloda.clone();
		Arrays.sort(cards);
		for (int i = 0; i < 54; i++)
			assertEquals(i, cards[i]);
		// readCard(i) looks i cards ahead without dealing, and getCard deals the next card, so two
		// deals must return what the two looks showed.
		int next = deck.readCard(0), after = deck.readCard(1);
		assertEquals(next, deck.getCard());
		assertEquals(after, deck.getCard());
	}

	@Test
	public void tossGivesEveryCardTheSameChance() {
		Coloda deck = new Coloda();
		for (int size : new int[] {52, 54}) {
			int[] first = new int[size];
			int next = 0;
			for (int n = 0; n < 1000 * size; n++) {
				deck.toss(size == 54);
				first[deck.coloda[0]]++;
				if (deck.coloda[1] == (deck.coloda[0] + 1) % size)
					next++;
			}
			for (int c = 0; c < size; c++)
				assertTrue("card " + c + " came first " + first[c] + " times in " + 1000 * size, first[c] > 800 && first[c] < 1200);
			assertTrue("the next card followed " + next + " times", next < 1200); // about 1000 when fair
		}
	}

	@Test
	public void randomValuesSpreadOverTheirRange() {
		// genRnd(0, 20, 10) is drawn 5000 times into 0..20. Reaching both 7 and 16 shows the
		// values are not stuck near 10.
		Randomizer rnd = new Randomizer();
		boolean[] seen = new boolean[21];
		for (int n = 0; n < 5000; n++)
			seen[rnd.genRnd(0, 20, 10)] = true;
		assertTrue(seen[7] && seen[16]); // between min and average, and near max
	}

	@Test
	public void computerAnswersACall() {
		// The returned number is the amount paid. 0 is a fold, and the 3 returned at 13 when the
		// seat already has stavka 10 equals 13 - 10. The full house's 6..9 is 5 plus an extra
		// 1..4.
		Player weak = hand(0, 5, 14, 27, 45);  // nothing, no draw
		assertEquals(0, weak.makeStavka(5, 3, false, 5, 0, 0, 0, 0, -1));      // folds
		weak.stavka = 10;
		assertEquals(3, weak.makeStavka(13, 3, false, 5, 0, 0, 0, 0, -1));     // its own 10 keeps it in
		Player twoPair = hand(0, 1, 8, 9, 29);
		assertEquals(2, twoPair.makeStavka(2, 2, false, 5, 0, 0, 0, 0, -1));   // calls
		Player full = hand(0, 1, 2, 4, 5);
		int raise = full.makeStavka(5, 5, false, 5, 0, 0, 0, 0, -1);
		assertTrue(raise >= 6 && raise <= 9);                                  // raises
	}

	@Test
	public void savedSeatComesBackWhole() {
		// A seat is copied two ways, through toPref and fromPref and through toArray and
		// fromArray. Both copies must give back the same array, the same karta and the same komb.
		// commit writes synchronously, so fromPref reads the saved values.
		Player p = hand(0, 1, 8, 9, 29);
		p.generatePlayer(3);
		p.money = 123;
		p.stavka = 7;
		p.play = true;
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("t", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		p.toPref("p", editor);
		editor.commit();
		Player fromPref = new Player();
		fromPref.fromPref("p", prefs);
		Player fromArray = new Player();
		fromArray.fromArray(p.toArray());
		for (Player q : new Player[] {fromPref, fromArray}) {
			assertArrayEquals(p.toArray(), q.toArray());
			assertArrayEquals(p.karta, q.karta);
			assertEquals(p.komb, q.komb);
		}
	}
}
