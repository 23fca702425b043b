package valsario.bpoker;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PokerLaunchTest {
	@Test
	public void explore() {
		PokerDriver d = new PokerDriver();
		System.out.println("rect " + PokerDriver.state("mScreenRect") + " dif " + PokerView.mAdDif + " sit " + PokerView.mSituation);
		for (PokerView.ButtonCommand c : PokerView.ButtonCommand.values()) if (PokerDriver.shows(c)) System.out.println(c + " " + java.util.Arrays.toString(PokerDriver.button(c)));
		d.startGame(PokerView.ButtonCommand.DIF1);
		System.out.println("sit " + PokerView.mSituation + " text " + PokerView.mPlayerText + " money " + PokerView.player[0].money);
		d.deal(true);
		System.out.println("sit " + PokerView.mSituation + " text " + PokerView.mPlayerText + " bank " + PokerView.bankMoney + " stavka " + PokerView.stavka);
		d.callAll();
		System.out.println("sit " + PokerView.mSituation + " text " + PokerView.mPlayerText + " bank " + PokerView.bankMoney + " stavka " + PokerView.stavka);
		d.tap(PokerView.ButtonCommand.CHANGE1);
		d.tap(PokerView.ButtonCommand.DOCHANGE);
		d.idle(3000);
		System.out.println("sit " + PokerView.mSituation + " text " + PokerView.mPlayerText + " bank " + PokerView.bankMoney + " stavka " + PokerView.stavka);
		d.callAll();
		System.out.println("sit " + PokerView.mSituation + " text " + PokerView.mPlayerText + " bank " + PokerView.bankMoney + " stavka " + PokerView.stavka);
	}
}
