package valsario.bpoker;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PokerLaunchTest {
	@Test
	public void launchShowsStartScreen() {
		Poker poker = Robolectric.buildActivity(Poker.class).setup().get();
		assertEquals(PokerView.Situations.STARTSCREEN, PokerView.mSituation);
	}
}
