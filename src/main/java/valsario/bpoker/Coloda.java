/*
 * Keeps a deck order in coloda; toss reshuffles it by drawing unused cards at random and marking
 * each drawn one -1 in initcoloda, then getCard deals in order by advancing num while readCard
 * peeks ahead of it.
 */
package valsario.bpoker;

public class Coloda {
	public int []coloda = new int[54];
	public int num = 0;
	
	public int []initcoloda = new int[54];
	
	
	Coloda() {
		int i;
		
		for(i=0; i<54; i++) {
			coloda[i] = i;
			initcoloda[i] = i;
		}
		num = 0;
	}

	public void toss(boolean jokers) {
		int i,c;
		
		for(i=0; i<54; i++) initcoloda[i] = i;
		
		// Pick a random card, each as likely; if it's already taken, pick again
		if (jokers) for(i=0; i<54; i++) {
			do c = (int) (Math.random()*54.0); while (initcoloda[c] < 0);
		    coloda[i] = c;
		    initcoloda[c] = -1;
		}
		else for(i=0; i<52; i++) {
			do c = (int) (Math.random()*52.0); while (initcoloda[c] < 0);
		    coloda[i] = c;
		    initcoloda[c] = -1;
		}

		this.num = 0;
	}
	
	public int getCard() {
		num++;
		return coloda[num-1];
	}
	
	public int readCard(int move) {
		return coloda[num+move];
	}
}
