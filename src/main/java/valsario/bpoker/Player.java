/*
 * Models one seat in a five-card poker game with two wild cards. The hand is held as five card
 * codes in compact and as the 54-slot presence array karta, where rank is index/4, suit is
 * index%4, and slots 52 and 53 are wild. The seat ranks its hand into komb 0 to 9 with maxkarta as
 * tiebreak, picks cards to swap, and sizes bets from per-player tuning fields. Every evaluator
 * marks its counted cards in the shared used array and resets komb through clearUsed, so
 * calcKombination must run again before komb is read. setCards, update, fromArray and fromPref
 * rebuild karta from compact, and the array and preference pairs mirror the same fields.
 */
package valsario.bpoker;

import android.content.SharedPreferences;

/**
 * Holds no reference to other seats: table state reaches makeStavka as parameters, and replacement
 * codes reach shoolerSelectChange the same way.
 */
public class Player {
	/**
	 * Set to 1 only by profile 5 of generatePlayer; otherwise it is only copied by the save and
	 * load methods.
	 */
	public int megaShooler;
	/**
	 * Sticky flag raised when makeStavka decides to meet a large playerStavka; once set, later
	 * calls without userBlefDroper -1 keep matching.
	 */
	boolean meUserBlefDroper=false;
	public int[] karta=new int[54];                //Карты на руке игрока
	public int[] change=new int[54];               //Карты которые хочет заменить
	public int[] used=new int[54];                 //Использованные для определения позиции и шанса
	/**
	 * The five card codes in hand position order; karta is derived from it, and compactChange
	 * flags the same five positions.
	 */
	public int[] compact=new int[5];
	public int[] compactChange=new int[5];
	/**
	 * calcKombination sets it to one of these values: 0 nothing, 1 pair, 2 two pairs, 3 three, 4
	 * straight, 5 flush, 6 full house, 7 four, 8 straight flush, 9 five of one rank.
	 */
	public int komb;  		                        //Комбинация
	/**
	 * A card index, not a rank: the highest natural card the winning evaluator marked in used, so
	 * a test such as >47 means the top card is in rank 12 (indices 48 to 51).
	 */
	public int maxkarta;							//Старшая карта
	public int[] anused=new int[54];               //Анализ
	public enum Analiz {AN_NONE,AN_FLASH4,AN_STREET4}
    /**
     * Set by analiz; it stays AN_NONE unless the hand is one card short of a flush or straight.
     */
    public Analiz ankomb;
	/**
	 * Starts false, so the first clearUsed skips zeroing; find32 clears it between findPara and
	 * find3 so that the pair marks survive.
	 */
	private boolean needClear;	
	public int stavka,money;
	public boolean play;
	/**
	 * Besides clearing used, it resets komb to 0 on every call, so any evaluator leaves komb at 0
	 * until calcKombination sets it.
	 */
	private void clearUsed() {
		if (needClear)
		for (int i=0;i<54;i++) {
			used[i]=0;
		}
		// Re-arms clearing for the next evaluator after a skipped pass.
		needClear=true;
		komb=0;
	}
	private void clearAnUsed() {
		for (int i=0; i<54;i++) {
			anused[i]=0;
		}
	}
	private void copyKartaAnUsed() {
		for (int i=0; i<54;i++) {
			anused[i]=karta[i];
		}
	}
	private void copyAnUsed() {
		for (int i=0; i<54;i++) {
			used[i]=anused[i];
		}
	}
	/**
	 * Also zeroes changeNum, so the swap count restarts with each new choice.
	 */
	private void clearChange() {
		for (int i=0;i<54;i++) { change[i]=0; }
		for (int i=0;i<5;i++) { compactChange[i]=0; }
		changeNum=0;
	}
	/**
	 * Returns the highest rank whose natural cards plus both wild slots total exactly 2, or -1;
	 * the wild slots are added for every rank. Only that rank's four natural slots are marked in
	 * used, never the wild slots.
	 */
	private int findPara() {      
		clearUsed();
		int res=-1;
		int sum,i;
		for (i=0;i<13;i++) {
			sum=karta[i*4]+karta[i*4+1]+karta[i*4+2]+karta[i*4+3]+karta[52]+karta[53];
			if (sum==2) {
				res=i;
			}
		}
		if (res>=0) {
			for (i=0;i<4;i++) {
				used[res*4+i]=karta[res*4+i];
			}
			return res;
		}
		else return res;
	}
	/**
	 * Counts ranks holding exactly two natural cards, ignoring wild slots, and returns the highest
	 * one when there are at least two. Each pair found stays marked in used even when the result
	 * is -1.
	 */
	private int findPara2() {      
		clearUsed();
		int res=0;
		int resmax=-1;
		int sum,i,j;
		for (i=0;i<13;i++) {
			sum=karta[i*4]+karta[i*4+1]+karta[i*4+2]+karta[i*4+3];
			if (sum==2) {res++;
			             resmax=i;
			             for (j=0;j<4;j++)
			                 used[resmax*4+j]=karta[resmax*4+j];
			    }
		}
		if (res>1) return resmax;
		else return -1;
	}
	/**
	 * Same scan as findPara with a target of 3, so two natural cards plus one wild card, or one
	 * plus two, also count.
	 */
	private int find3() {        
		clearUsed();
		int res=-1;
		int sum,i;
		for (i=0;i<13;i++) {
			sum=karta[i*4]+karta[i*4+1]+karta[i*4+2]+karta[i*4+3]+karta[52]+karta[53];
			if (sum==3) {
				res=i;
			}
		}
		if (res>=0) {
			for (i=0;i<4;i++) {
				used[res*4+i]=karta[res*4+i];
			}
			return res;
		}
		else return res;
	}
	/**
	 * Same scan with a target of 4, returning the highest matching rank.
	 */
	private int find4() {        
		clearUsed();
		int res=-1;
		int sum,i;
		for (i=0;i<13;i++) {
			sum=karta[i*4]+karta[i*4+1]+karta[i*4+2]+karta[i*4+3]+karta[52]+karta[53];
			if (sum==4) {
				res=i;
			}
		}
		if (res>=0) {
			for (i=0;i<4;i++) {
				used[res*4+i]=karta[res*4+i];
			}
			return res;
		}
		else return res;
	}
	/**
	 * Five of one rank needs wild cards, since a rank has only four natural slots; the scan
	 * returns the first match from the lowest rank and marks the whole hand.
	 */
	private int find5() {        
		clearUsed();
		int sum,i;
		for (i=0;i<13;i++) {
			sum=karta[i*4]+karta[i*4+1]+karta[i*4+2]+karta[i*4+3]+karta[52]+karta[53];
			if (sum==5) { 
				allUsed();
				return i;
			}
		}
		return -1;
	}
	/**
	 * Counts natural cards per suit slot and adds both wild slots to each count; returns the suit
	 * reaching 5, marking the whole hand, or -1.
	 */
	private int findFlush() { 
		clearUsed();
		int res=-1;
		int suma, sumd, sumc, sumb, i;
		suma=0;
		sumd=0;
		sumc=0;
		sumb=0;
		for (i=0;i<52;i++) {
			if (karta[i]==1) {
				switch (i%4) {
				  case 0: suma++; break;
				  case 1: sumd++; break;
				  case 2: sumc++; break;
				  case 3: sumb++; break;
				}
			}
		}
		if (suma+karta[52]+karta[53]==5) { res=0; allUsed();}
		if (sumd+karta[52]+karta[53]==5) { res=1; allUsed();}
		if (sumc+karta[52]+karta[53]==5) { res=2; allUsed();}
		if (sumb+karta[52]+karta[53]==5) { res=3; allUsed();}
		return res;
	}
	/**
	 * Full house test. With both wild cards it reports none; with one, two natural pairs plus the
	 * wild card suffice; with none, it needs one exact pair rank and one exact triple rank.
	 */
	private int find32() {
		if (karta[52]==1 && karta[53]==1) return -1;
		else 
		if (karta[52]==1 || karta[53]==1) return findPara2();
		else {
		   int r2=findPara(); 
		   // Keeps find3's clearUsed from erasing the marks findPara just made, so used ends
		   // holding both ranks.
		   needClear=false;
		   int r3=find3();
		   needClear=true;
		   if (r2>=0 && r3>=0) {allUsed(); return r3;}
		   else return -1; 		
		}
	}
	/**
	 * Slides a five-rank window down from the top (ranks 8 to 12 first), counting distinct natural
	 * ranks plus joker. For example, ranks 3, 4, 5, 6 with one wild card fail at window top 8 (3
	 * present plus 1) and match at top 7, which is returned.
	 */
	private int findStraight(int joker) {
		clearUsed();
		int res=-1;
		int i;
		
		int[] cards=new int[13];
		for (i=0;i<13;i++) {
			cards[i]=0;
		}
		for (i=0;i<52;i++) {
			if (karta[i]==1) {
				// Duplicate ranks collapse here, so a pair adds only one rank to any window.
				cards[i/4]=1;
			}
		}
		for (i=12;i>=4;i--) {
			if ((cards[i]+cards[i-1]+cards[i-2]+cards[i-3]+cards[i-4])+joker==5) {
				allUsed();
				return i;
			}
		}
		return res;
	}
	private void allUsed() {
		for (int i=0;i<54;i++) {
			used[i]=karta[i];
		}		
	}
	/**
	 * Scans natural indices from 51 down and returns the first one marked in both used and karta;
	 * index 0 is never tested, so 0 also stands for none found.
	 */
	private int findMaxUsed() {
		for (int i=51;i>=1;i--) {
			if (used[i]==1 && karta[i]==1) {
				return i;
			}
		}
		return 0;
	}
	/**
	 * Tests rankings strongest first and stops at the first hit, so used and maxkarta describe
	 * only the winning ranking.
	 */
	public void calcKombination() {     
        int res, j; 
		res=find5();
        if (res>=0) { komb=9; maxkarta=findMaxUsed(); return; }
        else {
          // A straight flush is a flush and a straight over the same five cards; findStraight runs
          // here only after findFlush has matched.
          if (findFlush() >=0 && (findStraight(karta[52]+karta[53])>=0)) {komb=8; maxkarta=findMaxUsed();  return;} 
          else { 
        	if (find4()>=0) {komb=7;  maxkarta=findMaxUsed();  return; } 
        	else {
        	  if	(find32()>=0) {
        		komb=6;  maxkarta=findMaxUsed();
        		return; 
        	  } 
        	  else { 
        	  	if	(findFlush() >=0) {
        	  		komb=5; maxkarta=findMaxUsed(); return; 
        	    } 
        	  	else {
        	  		if	(findStraight(karta[52]+karta[53])>=0) {
        	  			komb=4; 
        	  			maxkarta=findMaxUsed(); return; }
        	  		else { 
        	  			if	(find3()>=0) { komb=3; maxkarta=findMaxUsed(); return; } 
        	  			else {
        	  				if	(findPara2()>=0) { komb=2; maxkarta=findMaxUsed(); return; } 
        	  				else {
        	  					if	(findPara()>=0) { komb=1; maxkarta=findMaxUsed(); return; } 
        	  				    else { 
        	  				    	// The scan starts at 51, so the wild slots are never taken as
        	  				    	// the high card.
        	  				    	komb=0; 
        	  				    	maxkarta=0;
        	  				    	for (j=51;j>=0;j--) {
        	  				    		if (karta[j]==1) {
        	  				    			maxkarta=j;
        	  				    			return;
        	  				    		}
        	  				    	}
        	  				    } 
        	  				} 
        	  			} } } } } }}
	}
	/**
	 * Loads a new hand: compact keeps the order, karta the presence, swap flags are cleared and
	 * the ranking is recomputed. Equal codes share one karta slot, so the hand then counts fewer
	 * than five cards.
	 */
	public void setCards(int c1,int c2, int c3, int c4, int c5) {
		int i;
		compact[0]=c1;
		compact[1]=c2;
		compact[2]=c3;
		compact[3]=c4;
		compact[4]=c5;
		for (i=0;i<54;i++) { karta[i]=0; }
		karta[c1]=1;
		karta[c2]=1;
		karta[c3]=1;
		karta[c4]=1;
		karta[c5]=1;
		compactChange[0]=0;
		compactChange[1]=0;
		compactChange[2]=0;
		compactChange[3]=0;
		compactChange[4]=0;
		calcKombination();
	}
	/**
	 * Changes compact only; karta and komb stay stale until update runs.
	 */
	public void setCard(int n, int c) {
		compact[n]=c;
	}
	/**
	 * Rebuilds karta and the ranking from compact, which restores the hand after
	 * shoolerSelectChange's trials or a series of setCard calls.
	 */
	public void update() {
		int i;
		for (i=0;i<54;i++) { karta[i]=0; }
		karta[compact[0]]=1;
		karta[compact[1]]=1;
		karta[compact[2]]=1;
		karta[compact[3]]=1;
		karta[compact[4]]=1;
		calcKombination();
	}
	Randomizer rnd=new Randomizer();
	public int genRnd(int min, int max,int avr) {
		return rnd.genRnd(min, max, avr);
	}
	/**
	 * Work arrays for genRND2, sized 501 so every index up to the 500 clamp fits.
	 */
	private int grnd[]=new int[501];
	private float fgrnd[]=new float[501];
	// Weighted random value in [min,max], peaking at the point set by hi (percent of the range)
	int genRND2(int min,int max,int hi) {
		// When max is not above min, min is returned without drawing.
		if (max>min) {
		if (max>500) max=500;
		// avr is the peak; for example, min 10, max 20 and hi 50 give avr 15.
		int avr=min+((max-min)*hi/100);
		int maxn=1;
		// maxn is the peak weight: the distance to the farther end plus 2, so both ends keep a
		// weight of at least 2. With 10..20 and peak 15, maxn is 7 and the weights run
		// 2,3,4,5,6,7,6,5,4,3,2.
		if (avr-min>max-avr) maxn=avr+2-min;
		else maxn=max+2-avr;
		grnd[avr]=maxn;
		int i;
		if (min<avr)
		for (i=min;i<avr;i++) {
			grnd[i]=maxn-(avr-i);
		}
		if (avr<max)
		for (i=avr+1;i<=max;i++) {
			grnd[i]=maxn-(i-avr);
		}
		// Turns the weights into running totals; in the example n ends at 47.
		int n=0;
		for (i=min;i<=max;i++) {
			n=n+grnd[i];
			grnd[i]=n;
		}
		for (i=min;i<=max;i++) {
			// Dividing by n+1 keeps the last fraction below 1 (47/48 here), so a draw above it
			// falls through to return max. The peak's chance is 7/48.
			fgrnd[i]=grnd[i]/(n+1.0f);
		}
		float r=(float)Math.random();
		for (i=min;i<=max;i++) {
		   if (fgrnd[i]>=r) { return i; }	
		}
		return max;
		}
		else return min;
	}
	/**
	 * Uniform integer from 0 to 9999; since 10000 divides by 10, a test such as rand()%10<3 holds
	 * for 30% of draws.
	 */
	public int rand() {
		return (int)(Math.random()*10000);
	}
	public void analiz() { // Анализ на флеш-4, стрит-4
		ankomb=Analiz.AN_NONE;
		clearAnUsed();
		int[] mas=new int[4];
		int[] kar=new int[14];
		int i;
		int j;
		// mas counts natural cards per suit slot and kar per rank; the wild slots enter only
		// through the explicit karta[52]+karta[53] terms.
		for (i=0;i<52;i++) {
			mas[i%4]=mas[i%4]+karta[i];
		}
		for (i=0;i<52;i++) {
			kar[i/4]=kar[i/4]+karta[i];
		}					
		// Flush draw: a suit whose natural count plus the wild cards reaches 4. anused then holds
		// the hand minus the first off-suit natural card, which becomes the card to swap.
		for (i=0;i<4;i++) {
			if (mas[i]+karta[52]+karta[53]==4) {
				ankomb=Analiz.AN_FLASH4;
				copyKartaAnUsed();
				for (j=0;j<52;j++) {
					if (j%4!=i) {
						if (anused[j]==1) {anused[j]=0;  break;}
					}
				}
				return;
			}
		}
		int k=karta[52]+karta[53];
		// With no wild card, four consecutive ranks form a straight draw and the lowest window
		// wins. Inside the window one card per rank is kept; extra copies and all cards outside
		// the window are dropped from anused.
		if (k==0) { 
			for (i=0;i<10;i++) {
				if (kar[i]>0 && kar[i+1]>0 && kar[i+2]>0 && kar[i+3]>0) {
					ankomb=Analiz.AN_STREET4; 
					copyKartaAnUsed();
					for (j=0;j<52;j++) {
						if (j/4>=i && j/4<=i+3) {
							if (kar[j/4]>1 ) {
							  if(anused[j]>0) {
								anused[j]=0;
								kar[j/4]--;
							  }
							}
						} else anused[j]=0;
					}
					return;
				}
			}
		}
		// With one wild card, three natural cards within a four-rank window count; the sum
		// includes duplicates, so a pair inside adds 2. anused keeps the window cards and the wild
		// slots, which this loop never reaches. Two wild cards give no straight draw here.
		if (k==1) {
			for (i=0;i<10;i++) {
				if (kar[i]+kar[i+1]+kar[i+2]+kar[i+3]==3) {
				  ankomb=Analiz.AN_STREET4; 
				  copyKartaAnUsed();
				  for (j=0;j<52;j++) {
					  if (j/4<i || j/4>i+3) {
					      anused[j]=0;
					  }
				  }
				  return;
				}
			}
		}
	}
	
	/**
	 * Returns a stake in forYou's units. The bluff path and both strategies either add to forYou
	 * or return it unchanged, and a 0 passes to the fallback rules below.
	 */
	public int makeStavka(int allstavka, int forYou, boolean stateDial,int gamerNum,int hiStavka,int hiStavka2, int playerStavka, int userBlef,int userBlefDroper) {
		int st;
		// Both the ranking and the draw flag are refreshed first, because evaluators run elsewhere
		// leave komb at 0.
		calcKombination();
		analiz();
		// Bluff mode needs blef above 0 and blefState past it. generatePlayer gives blef 0 to
		// profiles 0, 2, 4 and 5, and to profiles 1 and 3 half the time.
		if (blefState>blef && blef>0) {
			// Only the local parameter changes, so the later userBlefDroper==-1 test fails for
			// this call and the sticky-flag rule applies instead.
			if (userBlefDroper==-1) {
				userBlefDroper=0;
				meUserBlefDroper=true;
			}
			if (!stateDial) {
				// Equal-precedence operators group left to right, so rand()%2*2 is 0 or 2; with
				// allstavka below 10 the amount over forYou ranges from 0 to 6.
				if (allstavka<10) st=forYou+(rand()%2*2)+rand()%5;
				else 
				 if (allstavka<20) st=forYou+(rand()%2*10)+(rand()%2*10);
				  else st=forYou+(rand()%2*20)+(rand()%2*20)+(rand()%2*10);
			} else {
				if (allstavka<30) st=forYou+5+rand()%11;
				else st=forYou+20+rand()%2*30;
			}
		} else {
			if (version==1) {
			   // makeStavka2 works in tenths of this unit, hence the division; makeStavka1 already
			   // divides internally.
			   st=makeStavka2(forYou, stateDial); st=st/10; 
			} else
			  st=makeStavka1(forYou, stateDial);
		}
		// A gap of 2 to 5 between playerStavka and stavka can still be matched with nothing or a
		// pair. For komb 0 the chance is (hiStavka+1-d)/(hiStavka+1); for example, hiStavka 9 and
		// d 3 give 7 in 10.
		if (st==0 && !stateDial) {
			int d=playerStavka-stavka;
			if (d>1 && d<=5) {
			   if (komb==0) {
				   if (rand()%(hiStavka+1)>=d) {
					   st=forYou;
				       return st;
				    }
			   } else
			    if (komb==1) {
			     if (rand()%(hiStavka2+1)>=d) {
				     st=forYou;
			         return st;
			     }
			  }
			}
		}
		if (st==0) {
		// Above a playerStavka of 5 with userBlefDroper -1, meeting needs komb above 2, or a risk
		// roll combined with two pairs or a pre-stateDial draw, and then a userBlef-in-20 roll.
		// Meeting sets the sticky flag.
		if (playerStavka>5) {
		  if (userBlefDroper==-1) {
			if (komb>2 || (rand()%101<risk && (komb>1 || (ankomb!=Analiz.AN_NONE && !stateDial)))) {
			if (rand()%20<userBlef) {
				meUserBlefDroper=true;
				st=forYou;
				return st;
			}	
			}

		  } else {
			 // Once the flag is set, this seat keeps matching, except when it holds nothing at
			 // stateDial.
			 if (meUserBlefDroper) { if (komb==0 && stateDial) st=0; else st=forYou;  return st;  }
		  }
		}
		  // With stavka of 10 or more it always matches; before stateDial it also matches any
		  // forYou below stavka.
		  if (!stateDial) {
			if (stavka>=10) { st=forYou; return st; }
			if (forYou<=stavka-1) { st=forYou; return st; }
		} else { if (stavka>=10)  { st=forYou;return st;  }}
		}
		return st;
	}
	/**
	 * Rule-table strategy used when version is not 1. Before stateDial, forYou 0 draws an opening
	 * bet from genRnd and divides it by 10. Otherwise each komb branch answers a small forYou with
	 * itself or a raise and matches larger amounts with falling odds. maxkarta above 47, 43, 39
	 * and 23 means the top card's rank is at least 12, 11, 10 and 6.
	 */
	public int makeStavka1(int forYou,boolean stateDial) {       //Сделать ставку
		int res=0;
		int k=karta[52]+karta[53];
		if (!stateDial) {
			if (forYou==0) {
			 int min=0;
			 int max=0;
			 int avr=0;
			 if (komb==0) 
			 { 
				
				 if (ankomb!=Analiz.AN_NONE) { 
					 min=10;
					 max=10;
					 avr=10;
				 } else {
				     min=7;
				     max=10;
				     avr=10;
				     
				 }
			 } else
			 if (komb==1) { 
				 min=10;
				 max=10;
				 avr=10;			 
			 } else
			 if (komb==2) { 
			     min=10;
			     max=20;
			     avr=13; 			
			 } else
			 if (komb==3) { 
			     min=10;
			     max=20;
			     avr=16; 
			 } else
			 {
			     min=10;
			     max=20;
			     avr=19; 
			 }	 
			 // Each wild card widens the opening range by 10, one unit after the division; for
			 // example, komb 2 with one wild card calls genRnd(10,30,13).
			 max=max+k*10;
			 if (max<10) max=10;
			 res=genRnd(min,max,avr);
			 res=res/10;
		 }
		 else {   
		   if (komb==0) { 
			 if (ankomb!=Analiz.AN_NONE) {
			   if (forYou<=5) res=forYou;
			   else if (forYou<=10) res=forYou*(rand()%2);
			   else res=0;
			 }
			 else
		     if (forYou>1) res=0; 
			 else 
			 res=rand()%10<2?0:1;
		   } else
		   if (komb==1) { 
			   // The trailing else below pairs with the maxkarta<=47 && k<=0 test, so it covers a
			   // rank-12 pair or a pair made with a wild card. There, forYou 1 may become 2 and
			   // forYou 3 is matched 30% of the time.
			   if (maxkarta<=47 && ankomb!=Analiz.AN_NONE && forYou<=5) res=forYou;
			   else if (maxkarta<=47 && k<=0) 
				   if(forYou==1) res=1;
				   else if(forYou==2 && rand()%10<5) res=2;
				   else res=0;
				   else 
					 if (forYou==1) res=1+rand()%2;
					 else if(forYou==2) res=2;
					 else if (forYou==3 && rand()%10<3) res=3;
					 else res=0;
		   } else
		   if (komb==2) { 
			   if (maxkarta>43)
			      if (forYou==1) res=1+rand()%3;
			      else if (forYou==2) res=2;
			      else if (forYou==3 && rand()%10<7) res=3;
			      else res=0;
			   else 
				   if (forYou==1) res=1+rand()%2;
				   else if (forYou==2) res=2;
				   else if (forYou==3 && rand()%10<4) res=3;
				   else res=0;
		   } else
		   if (komb==3) {
			   // Three of a kind: the top-card tier and the wild count k set how far a larger
			   // forYou is matched, with each later test drawing afresh. For example, rank 12 with
			   // no wild card matches up to 6, then 7 to 9 half the time, under 30 at 30%, and
			   // otherwise at 20%.
			   if (maxkarta>47) 
			     if (forYou==1) res=2+rand()%3;
			     else if (forYou==2) res=2+rand()%3;
			     else if (forYou==3) res=3+rand()%2;
			     else
			     if (k>1) { 
  			       if (forYou<15) res=forYou; 
			       else 
			       if (forYou<30 && rand()%10<5) res=forYou; 
			       else 
				       if (rand()%10<3) res=forYou;
				       else res=0;
			     }
			     else if (k>0) { 
	  			       if (forYou<10) res=forYou; 
				       else 
				          if (forYou<20 && rand()%10<5) res=forYou; 
				          else 
					        if (rand()%10<3) res=forYou;
					        else res=0;
			     } 
			     else {     
		 			   if (forYou<=6) res=forYou; 
			           else 
				         if (forYou<10 && rand()%10<5) res=forYou; 
				         else 
					       if (forYou<30 && rand()%10<3) res=forYou;
					       else if (rand()%10<2) res=forYou;
					       	else res=0;
			     }
               else 
			   if (maxkarta>39) 
			      if (forYou==1) res=2+rand()%2;
			      else if (forYou==2) res=2+rand()%2;
			      else if (forYou==3) res=3+rand()%2;
			      else
			       if (k>1) { 
	  			         if (forYou<15) res=forYou; 
				         else 
				          if (forYou<20 && rand()%10<5) res=forYou; 
				          else 
					        if (rand()%10<2) res=forYou;
					        else res=0;
			       }
			       else if (k>0) { 
		  			       if (forYou<10) res=forYou; 
					        else 
					       	 if (forYou<15 && rand()%10<5) res=forYou; 
					         else 
						       if (rand()%10<2) res=forYou;
						       else res=0;
			       } 
			       else {     
			 			   if (forYou<=6) res=forYou; 
				           else 
					         if (forYou<10 && rand()%10<5) res=forYou; 
					         else 
						       if (forYou<20 && rand()%10<3) res=forYou;
						       else if (rand()%10<2) res=forYou;
						       	else res=0;
			        }    
				   else
				   if (maxkarta>23) 
					   if (forYou==1) res=1+rand()%2;
					   else if (forYou==2) res=2+rand()%2;
					   else if (forYou==3) res=3;
					   else						   
						   if (k>1) { 
				  			  if (forYou<10) res=forYou; 
						      else 
						      	if (forYou<15 && rand()%10<5) res=forYou; 
							    else 
							       if (rand()%10<1) res=forYou;
							       else res=0;
						   }
						   else if (k>0) { 
						  	   if (forYou<6) res=forYou; 
						  	   else
		        	           if (forYou<10 && rand()%10<5) res=forYou; 
							   else 
									       if (rand()%10<1) res=forYou;
									       else res=0;
						   } 
						   else {     
						        	 if (forYou<8 && rand()%10<5) res=forYou; 
						        	 else 
						        	       if (forYou<12 && rand()%10<3) res=forYou;
								           else if (rand()%10<1) res=forYou;
								          	else res=0;
						   }    
				   else 
					   if (ankomb!=Analiz.AN_NONE && forYou<=5) res=forYou;      //На четырки
					   else if (forYou==1) res=1+rand()%2;
			 			else if (forYou==2) res=2;
						else if (forYou==3) res=3;
						else if (k>1) { 
							    if (forYou<6) res=forYou; 
							    else 
							       if (forYou<10 && rand()%10<5) res=forYou; 
							       else 
								       if (rand()%10<1) res=forYou;
								       else res=0;
						}
						else if (k>0) { 
							    if (forYou<6) res=forYou; 
							    else 
							       if (forYou<10 && rand()%10<3) res=forYou; 
							       else 
								       if (rand()%10<1) res=forYou;
								       else res=0;
						} else
						{ 
							if (forYou<7 && rand()%10<5) res=forYou; 
							else 
							  if (forYou<10 && rand()%10<3) res=forYou;
							  else if (rand()%10<1) res=forYou;
							       else res=0;
						}					   
		   } else
		   if (komb==4) {  

		    // Straight: amounts 1 to 3 get a small random raise. Larger amounts are matched up to
		    // 10 (up to 15 with two wild cards, and above that on a coin flip), with falling odds
		    // after that.
		    if (forYou==1) res=1+rand()%3;
		    else if (forYou==2) res=2+rand()%2; 
		    else if (forYou==3) res=3+rand()%2;
		    else
		     if (k>1 && (forYou<=15 || rand()%10<5)) res=forYou;
			 else if (forYou<=10) res=forYou;
	  	      else 
				        if (forYou<=15 && rand()%10<5) res=forYou; 
				        else 
					      if (rand()%10<3) res=forYou;
					      else res=0;
		   } 	else	
		   if (komb==5) {  
			 if (forYou==1) res=1+rand()%3;
			 else if (forYou==2) res=2+rand()%2;
			 else {
			   // m is the top used card's suit slot plus one, from 1 to 4, and sets the random
			   // raise spread. With m 4 or two wild cards, large amounts are matched outright
			   // unless forYou exceeds 20 and a coin flip sends them to the graded tests.
			   int m=maxkarta%4+1;
			   if (forYou==3) res=3+rand()%m;
			   else
			   if (forYou==4) res=4+rand()%m;
			   else {
		        if ((k<=1 && m!=4) || (forYou>20 && rand()%10>=5)) {
  			      if (m==3 && (forYou<=15 || rand()%10<5)) res=forYou; 
			      else if (forYou<=10) res=forYou;
	  	        else 
				      if (forYou<=15 && rand()%10<5) res=forYou; 
				      else 
					   if (rand()%10<3) res=forYou;
					   else res=0;
		        } else res=forYou;
			   }
		   }
		   } else
		   if (komb==6) { 
			 if (forYou==1) res=1+rand()%3;
			 else if (forYou==2) res=2+rand()%2;
			 else if (forYou==3) res=3+rand()%3;
			 else if (forYou<=6) res=6+rand()%4;
			 else if (forYou<=10) res=10+rand()%5;
			 else res=forYou;
		   } 
		   else if (komb>6) { 
		     if (forYou==1) res=1+rand()%3;
		   		 else if (forYou==2) res=2+rand()%2;
		   		 else if (forYou==3) res=3+rand()%3;
		   		 else if (forYou<=6) res=6+rand()%4;
		   		 else if (forYou<=10) res=10+rand()%5;
		   		 else
		   			 if (forYou<=50)  
		   		        if (rand()%3!=0) res=forYou+10;
		   		        else  if (rand()%2!=0) res=forYou+20;
		   		              else 
		   			            if (rand()%2!=0) res=forYou+50;
		   			             else res=forYou;
		   		            		   		else res=forYou;
		   }
		 }		 
		} else {
			if (forYou==0) {   
				// Each row is min, max and peak for genRnd at stateDial with nothing to match. For
				// example, two pairs with top index 20 select row 4, which gives genRnd(10,25,20)
				// before the division by 10.
				int[][] data={{0,10,3},
							  {10,15,11},
							  {10,20,15},
							  {10,25,18},
							  {10,25,20},
							  {10,30,20},
							  {10,30,28},
							  {14,33,30},
							  {20,35,30},
							  {20,37,33},
							  {20,40,35},
							  {20,60,35}};
				int d=0;
				if (komb==0) {
					d=0;
				} else
				  if (komb==1 && maxkarta<9) d=1;
				  else
			      if (komb==1) d=2;
			     else 
				  if (komb==2 && maxkarta<9) d=3;
			     else
				  if (komb==2) d=4;
			     else 
				  if (komb==3 && maxkarta<9) d=5;
				 else 
				  if (komb==3 && maxkarta<11) d=6;
			     else
				  if (komb==3) d=7;
				else 
				  if (komb==4) d=8;
				else 
				  if (komb==5) d=9;
				else
				  if (komb==6) d=10;
				else
				  if (komb==7) d=10;
				else 
				  d=11;
				int min=data[d][0];
				int max=data[d][1];
				int avr=data[d][2];
				if (max<10) max=10; 
				 res=genRnd(min,max,avr); res=res/10;
			}	
		 else {
			   // At stateDial with something to match, holding nothing always gives 0.
			   if (komb==0) {
					 res=0;
		      } else
		      if (komb==1) {
		    	 // A pair matches 1, and matches 2 only with a top index above 43 or a wild card;
		    	 // any larger amount gets 0.
		    	 if (forYou==1) res=1;
		    	 else 
		            if ((maxkarta<=43 && k<=0) || forYou!=2) res=0; 
		            else 
		              res=2; 
		      } else
		      if (komb==2) {  
		    	 if (forYou==1) res=1;
		    	 else 
		    	 if (forYou==2) res=2;
		    	 else
			   	   if (maxkarta>43 && forYou==3 && (rand()%2!=0) ) res=3; 
		           else 
		          	   if (forYou<=10 && rand()%10<2 ) res=forYou; 
		        	   else res=0;
		      } else
		      if (komb==3) {   
			   if (maxkarta>47) 
			     if (forYou==1) res=3+rand()%3;
			     else if (forYou==2) res=3+rand()%4;
			     else if (forYou==3) res=3+rand()%5;
			     else
			     if (k>1) { 
  			       if (forYou<=25) res=forYou; 
			       else 
			       if (forYou<=50 && rand()%10<5) res=forYou; 
			       else 
				       if (rand()%10<3) res=forYou;
				       else res=0;
			     }
			     else if (k>0) { 
	  			       if (forYou<=15) res=forYou; 
				       else 
				          if (forYou<=25 && rand()%10<5) res=forYou; 
				          else 
					        if (rand()%10<3) res=forYou;
					        else res=0;
			     } 
			     else {     
		 			   if (forYou<=10) res=forYou; 
			           else 
				         if (forYou<=20 && rand()%10<5) res=forYou; 
				         else 
					       if (forYou<=40 && rand()%10<3) res=forYou;
					       else if (rand()%10<2) res=forYou;
					       	else res=0;
			     }
			     else if (maxkarta>39) 
				      if (forYou==1) res=2+rand()%3;
				      else if (forYou==2) res=2+rand()%3;
				      else if (forYou==3) res=3+rand()%4;
				      else
				     if (k>1) { 
	  			       if (forYou<15) res=forYou; 
				        else 
				         if (forYou<20 && rand()%10<5) res=forYou; 
				         else 
					        if (rand()%10<2) res=forYou;
					        else res=0;
				     }
				    else {     
			  			       if (forYou<=10) res=forYou; 
						        else 
						       	 if (forYou<=15 && rand()%10<5) res=forYou; 
						         else 
							       if (forYou<=30 && rand()%10<3) res=forYou;
							       else if (rand()%10<2) res=forYou;
							       else res=0;
				    }     
				      else if (maxkarta>23) 
		 			      if (forYou==1) res=1+rand()%2;
		 			      else if (forYou==2) res=2;
		 			      else if (forYou==3) res=3;
		 			      else
		 			     if (k>1) { 
 			  			       if (forYou<10) res=forYou; 
		 				       else 
		 				        if (forYou<15 && rand()%10<5) res=forYou; 
		 				        else 
			  		              	if (rand()%10<1) res=forYou;
		 				   	       	else res=0;
		 			     }
							else {     
			 			  			       if (forYou<=10 && rand()%10<5) res=forYou; 
						        			else 
								       	       if (forYou<=15 && rand()%10<3) res=forYou; 
								               else 
								      	      	if (rand()%10<1) res=forYou;
								       	       	else res=0;
							}	
		                	
		        else {
				 			   if (forYou==1) res=1+rand()%2;
				 			   else if (forYou==2) res=2;
				 			   else if (forYou==3) res=3;
				 			   else	 if (forYou<=7 && rand()%10<5) res=forYou; 
				    		     else {
				    		    		 if (forYou<=10 && rand()%10<3) res=forYou;
				    			       	   else if (rand()%10<1) res=forYou;
				    		          	     else res=0;
				    		     }
		       } 
		      } else
		      if (komb==4) {  
		    	 if (forYou==1) res=1+rand()%3;
		    	 else	if (forYou==2) res=2+rand()%4;
		    	 else if (forYou==3) res=3+rand()%6;
		    	 else
		    	 if (k>1 && (forYou<=20 || rand()%10<5)) res=forYou; 
			 	  else if (forYou<=15) res=forYou;
	  	            else 
				        if (forYou<=20 && rand()%10<5) res=forYou; 
				        else 
					        if (rand()%10<3) res=forYou;
					        else res=0;
		       } else
		      if (komb==5) {    
		    	 if (forYou==1) res=1+rand()%3;
		    	 else if (forYou==2) res=2+rand()%3;
		         else {
		          // The same suit-slot spread as before stateDial, widened by 2 for forYou 3 and
		          // 4.
		          int m=maxkarta%4+1;
		          if (forYou==3) res=3+rand()%(m+2);
		          else if (forYou==4) res=4+rand()%(m+2);
		          else 
		          if (forYou==5) res=5+rand()%m;
		          else {
		          if ((k<=1 && m!=4) || (forYou>40 && rand()%10>=5)) {
		            if (m==1 && (forYou<=30 || rand()%10<5)) res=forYou; 
		            else if (forYou<=20) res=forYou;
		            else 
		                if (forYou<=50 && rand()%10<5) res=forYou; 
		                else 
		          	       if (rand()%10<5) res=forYou;
		          		   else res=0;
		          } else res=forYou;
		          }
		         }
		      } else if (komb==6) { 
		    	 if (forYou==1) res=2+rand()%3;
		    	 else if (forYou==2) res=3+rand()%2;
		    	 else if (forYou==3) res=4+rand()%4;
		    	 else if (forYou<=6) res=6+rand()%11;
		    	 else if (forYou<=10) res=10+rand()%21;
		    	 else res=forYou;
		       } else if (komb==7) { 
		    	   if (forYou==1) res=2+rand()%3;
			    	 else if (forYou==2) res=3+rand()%2;
			    	 else if (forYou==3) res=5+rand()%3;
			    	 else if (forYou<=6) res=6+rand()%16;
			    	 else if (forYou<10) res=10+rand()%26;
			    	 else 
			    		if (forYou<=50)  
			    		 if (rand()%3!=0) res=forYou+10;
			    		 else if (rand()%3!=0) res=forYou+20;
			    			  else if (rand()%3!=0) res=forYou+30;
			    			   	else if (rand()%3!=0) res=forYou+40;
			    			   	     else if (rand()%2!=0) res=forYou+50;
			    			   	          else res=forYou;
		    	  	  else res=forYou;
		       } else if (komb==8) { 
			    	 // Straight flush and five of a kind lean to bigger raises; for amounts of 11
			    	 // to 50, komb 8 adds 30 half the time.
			    	 if (forYou==1) res=2+rand()%3;
			    	 else if (forYou==2) res=3+rand()%2;
			    	 else if (forYou==3) res=6+rand()%3;
			    	 else if (forYou<=6) res=8+rand()%16;
			    	 else if (forYou<=10) res=15+rand()%26;
			    	 else 
				    	 if (forYou<=50)
				    	  if (rand()%2!=0) res=forYou+30;
				    	  else if (rand()%3!=0) res=forYou+40;
				    	  else if (rand()%2!=0) res=forYou+20;
					             else if (rand()%2!=0) res=forYou+10;
			    		             else res=forYou+50;
				    	 else  if (rand()%2!=0) res=forYou+30;
		    	                    	else if (rand()%2!=0) res=forYou+50;
		    	                    		 else res=forYou;
				  } else if (komb==9) { 	 		  	  
			    	 if (forYou==1) res=2+rand()%3;
			    	 else if (forYou==2) res=3+rand()%2;
			    	 else if (forYou==3) res=4+rand()%3;
			    	 else if (forYou<=6) res=10+rand()%16;
			    	 else if (forYou<=10) res=13+rand()%21;
			    	 else if (forYou<=50) 
			    		      if (rand()%2!=0) res=forYou+10;
			    		      else if (rand()%2!=0) res=forYou+20;
			    		              else res=forYou+50;
		    	  	 else if (rand()%2!=0) res=forYou+50;
	    	                 else if (rand()%2!=0) res=forYou+30;
	    	                       else res=forYou;
		      }
        }
		
		}
        return res;     
	}
	public void compSelectChange() {  // Кого менять
		clearChange(); 
		int i;
		int r;
		// These evaluator calls overwrite used and leave komb at 0, and nothing here recomputes
		// it.
		int poker=find5();
		int flush=findFlush();
		int p32=find32();
		int straight=findStraight(karta[52]+karta[53]);
		// A made five-card ranking keeps every card, so nothing is swapped.
		if (poker>=0 || flush>=0 || p32>=0 || straight>=0) {
          for (i=0;i<54;i++) {
              used[i]=karta[i];
           }
		} else {
		  analiz();
		  r=find4();
		  if (r<0) {	
		     r=find3();
		     // Three of a kind below rank 6 is given up for a flush or straight draw by taking
		     // analiz's keep set.
		     if (r>=0 && r<6 && ankomb!=Analiz.AN_NONE) { 
		    	 copyAnUsed();
		     }
		  }
		  // Two pairs keep both pairs as findPara2 marked them, so only the fifth card is swapped.
		  if (r<0) r=findPara2();
		  if (r<0) {
			  r=findPara();
			  // A single pair always yields to a draw, since ranks run from 0 to 12. Otherwise, in
			  // bluff mode, the whole hand is kept and, on a coin flip, the lowest-index card is
			  // dropped.
			  if (r>=0 && r<13 && ankomb!=Analiz.AN_NONE) {
		          copyAnUsed();
			  } else
			  if (r>=0 && blefState>blef) {
			      for (i=0;i<54;i++) {
				      used[i]=karta[i];
			       }
				    if (rand()%2!=0) {
				        for (i=0;i<54;i++) {
				        	if (karta[i]!=0) {
				        		used[i]=0;
				        		break;
				        	}
				        }
				    	  
				    }
			  }
		  }
	      // With nothing made, a draw keeps analiz's set; without one, bluff mode keeps everything
	      // (perhaps minus one card), and the plain case uses the index-44 rule below.
	      if (r<0) {
	    	  if (ankomb==Analiz.AN_NONE) {
	    		  if (blefState>blef) {
	    		      for (i=0;i<54;i++) {
	    			      used[i]=karta[i];
	    		       }
	    			    if (rand()%2!=0) {
	    			        for (i=0;i<54;i++) {
	    			        	if (karta[i]!=0) {
	    			        		used[i]=0;
	    			        		break;
	    			        	}
	    			        }
	    			    	  
	    			    }
	    		  } else {
			          // With no draw and no bluff, only the kings, aces and wild cards (index 44
			          // up) are kept.
			          for (i=0;i<44;i++) {
				          used[i]=0;
			           }
			          for (i=44;i<54;i++) {
				          used[i]=karta[i];
			           }
	    		  }
			  } else copyAnUsed();
	      }
		}
        // Only natural slots are flagged, so wild cards are never swapped; compactChange then maps
        // the flags back to hand positions.
        for (i=0;i<52;i++) {
            if (karta[i]==1 && used[i]==0) {
                change[i]=1; changeNum++;
            }
        }
		for (i=0;i<5;i++) {
			if (change[compact[i]]==1) compactChange[i]=1; else compactChange[i]=0;
		}
	}
	/**
	 * Scores hand strength from 0 to 100 for makeStavka2. A flush or better gets 100; a draw is
	 * worth 50 with nothing, or with a pair whose top index is under 44. Otherwise the score is
	 * maxkarta*100/52, with a floor of 50 from two pairs up; for example, three with top index 47
	 * scores 90.
	 */
	private int countHIK() {
		int res=0;
		if (komb>=5) {
			res=100;
			return res;
		}
		if (komb==0) {
          if (ankomb!=Analiz.AN_NONE) res=50;
		  else res=0;
		  return res;
		}
		if (komb==1) {
	          if (maxkarta<44 && ankomb!=Analiz.AN_NONE) res=50;
			  else res=maxkarta*100/(44+8);
			  return res;		
		}
	    res=maxkarta*100/(44+8);
	    if (res<50) res=50;
	    return res;		
	}
	/**
	 * Parameter-driven strategy used when version is 1; its results are in tenths of makeStavka's
	 * unit. Each data row, indexed by komb, gives an opening base and then min, mid, max and a
	 * call allowance cal, all scaled by countHIK's score.
	 */
	private int makeStavka2(int forYou,boolean stateDial) {
		int res=0;
		int k=karta[52]+karta[53];
		// The clamp keeps 100-hiCall+1 at 2 or more for the modulus below, and it also changes the
		// stored field.
		if (hiCall>=100) hiCall=99;
		if (hiCall<=0) hiCall=1;
		int hik=countHIK();
		if (!stateDial) {
			int[][] data={{0,8,10,8,5},
						  {0,10,20,20,10},
						  {10,15,30,30,20},
						  {20,18,40,60,40},
						  {20,25,50,100,100},
						  {22,25,80,200,200},
						  {24,30,100,300,10000},
						  {26,30,100,1000,10000},
						  {28,30,100,1000,10000},
						  {29,30,100,1000,10000}};
			 int h,min,mid,max,cal;
			 h=data[komb][0];
			 min=data[komb][1];
			 mid=data[komb][2];
			 max=data[komb][3];
			 cal=data[komb][4];
			 if (forYou==0) {
				 if (stavka>1) h=h*2;
				 // Opening bet. For example, komb 2 (h 10) with stavka at most 1, hiDial 50 and
				 // hik 50 gives a top of 10*50*50/100/50+10 = 15, so genRND2(10,15,hiDialNeed)
				 // runs.
				 res=genRND2(10, (h*hiDial*hik/100)/50+10, hiDialNeed);
			 } else {
				 if (komb==0 && ankomb!=Analiz.AN_NONE) {
				   // A draw with nothing matches when forYou*10 is below a threshold drawn between
				   // hiCall and 100; the *100/100 factors leave values unchanged. With hiCall 60,
				   // a forYou up to 5 always matches.
				   if (forYou*10<(hiCall*100/100)+(rand()%(100-hiCall+1))*100/100) res=forYou*10; 
				   else res=0;
				 }
				 else {
					// The raise span is mid-min while stavka+forYou stays under mid, otherwise
					// max-mid; one wild card multiplies it by 1.5 and two by 2. For example, komb
					// 3 (18, 40, 60) with no wild card gives 22 below mid.
					if (stavka+forYou<mid) {
		 				if (k==1) { 
		 					res=mid-min+(mid-min)/2;
		 				} else if (k==2) { 
		 					res=(mid-min)*2;
		 				} else {
		 					res=mid-min;	
		 				}
					} else {
						if (k==1) { 
		 					res=max-mid+(max-mid)/2;
		 				} else if (k==2) { 
		 					res=(max-mid)*2;
		 				} else {
		 					res=(max-mid);
		 				}
					}
					// The span is scaled by hiRize*hik/5000, a factor of 1 at hiRize 50 and hik
					// 100; genRND2 then caps the top at 500.
					res=(res*hiRize*hik/100)/50;
					res=genRND2(min, min+res, hiRizeNeed);
					// If the drawn raise falls short of forYou*10, an allowance of hiCall to 100
					// percent of cal is added. Reaching forYou*10 gives a plain match; otherwise
					// the result is 0.
					if (res<forYou*10) { 
						res=res+(hiCall*cal/100)+(rand()%(100-hiCall+1))*cal/100;
						if (res<forYou*10) res=0;
						else res=forYou*10;
					}
				 }
			 }
		} else {
			int[][] data={{0,0,0,0,0},
					  {0,10,10,10,10},
					  {10,10,20,30,20},
					  {20,20,40,80,100},
					  {20,30,100,150,500},
					  {22,30,150,250,1000},
					  {24,30,200,700,10000},
					  {26,30,200,1000,10000},
					  {28,30,300,1000,10000},
					  {29,30,300,1000,10000}};
		 int mul,min,mid,max,cal;
		 mul=data[komb][0];
		 min=data[komb][1];
		 mid=data[komb][2];
		 max=data[komb][3];
		 cal=data[komb][4];
		 // At stateDial, holding nothing never bets.
		 if (komb==0) res=0;
		 else {
			 if (forYou==0) {
				 if (stavka>1) mul=mul*2;
				 res=genRND2(10,(mul*hiDial*hik/100)/50+10, hiDialNeed);
			 } else {
				 if (stavka+forYou<mid) {
					if (k==1) { 
	 					res=mid-min+(mid-min)/2;
	 				} else if (k==2) { 
	 					res=(mid-min)*2;
	 				} else {
	 					res=mid-min;	
	 				}
				} else {
					if (k==1) { 
	 					res=max-mid+(max-mid)/2;
	 				} else if (k==2) { 
	 					res=(max-mid)*2;
	 				} else {
	 					res=(max-mid);
	 				}
				}
				res=(res*hiRize*hik/100)/50;
				res=genRND2(min, min+res, hiRizeNeed);
				// Raises are capped at 500 tenths, 50 units, over forYou.
				if (res>forYou*10+500) { res=forYou*10+500; }
				if (res<forYou*10) { 
					res=res+(hiCall*cal/100)+(rand()%(100-hiCall+1))*cal/100;
					if (res<forYou*10) res=0;
					else res=forYou*10;
				}
			 }
		}
	  }

		return res;
	}
	/**
	 * Draws a personality by profile number 0 to 5; any other value changes nothing. Profiles 0
	 * and 1 leave shoolerSkill as it was. The hi* values feed makeStavka2 and genRND2, and version
	 * picks between the two strategies.
	 */
	public void generatePlayer(int type) {
		if (type==0) {
		    shooler=0;
			megaShooler=0; 
			blef=0;
			hiDial=rand()%40+30;
			hiDialNeed=rand()%40+30;
			hiRize=rand()%40+30;
			hiRizeNeed=rand()%40+30;
			hiCall=rand()%71+30;
			version=    rand()%2;
			risk=rand()%50+1;
		} else 
	    if (type==1) {
		    shooler=0; 
		    megaShooler=0; 
		    // A value of 30 to 89, kept or zeroed on a coin flip, so half of these players never
		    // bluff.
		    blef=(rand()%60+30)*(rand()%2);
			hiDial=rand()%71+30;
			hiDialNeed=rand()%71+30;
			hiRize=rand()%71+30;
			hiRizeNeed=rand()%71+30;
			hiCall=rand()%71+30;
			version=    rand()%2;
			risk=rand()%50+1;
		} else 
		if (type==2) {
		    shooler=4+rand()%7; 
		    megaShooler=0;
		    shoolerSkill=1+rand()%2; 
        	blef=0;
			hiDial=50;
			hiDialNeed=50;
			hiRize=50;
			hiRizeNeed=70;
			hiCall=100;
			version=1;
			risk=100;
		} else 
		if (type==3) {
		    shooler=5+rand()%5; 
		    megaShooler=0; 
		    shoolerSkill=1+rand()%4;
		    blef=(rand()%60+30)*(rand()%2);
			hiDial=60+rand()%41;
			hiDialNeed=60+rand()%41;
			hiRize=60+rand()%41;
			hiRizeNeed=60+rand()%41;
			hiCall=100;
			version=rand()%2;
			risk=rand()%100+1;
		} else 
		if (type==4) {
		    shooler=7+rand()%3; 
		    megaShooler=0; 
		    shoolerSkill=3+rand()%3;
			blef=0;
			hiDial=100;
			hiDialNeed=100;
			hiRize=100;
			hiRizeNeed=100;
			hiCall=100;
			version=rand()%2;
			risk=90+rand()%10;
		} else 
		if (type==5) {
		    shooler=20; 
		    megaShooler=1;
		    shoolerSkill=5;
			version=1;
			risk=100;
			blef=0;
			hiDial=70;
			hiDialNeed=100;
			hiRize=70;
			hiRizeNeed=100;
			hiCall=100;
		}
	}
	/**
	 * Recomputes the ranking and returns 1 only for a seat still in play holding three of a kind
	 * or better.
	 */
	public int isInGame() {
		if (!play) return 0; else {
			calcKombination();
			if (komb>=3) return 1;
			else return 0;
		}
	}
	private void clearKarta() {
		for (int i=0;i<54;i++) {
			karta[i]=0;
		}
	}
	/**
	 * With probability (shooler+1)/10, certain from 9 up, it tries every set of hand positions no
	 * larger than shoolerSkill, puts k1, k2 and so on into the chosen positions in order, and
	 * keeps the set with the best ranking. Otherwise it falls back to compSelectChange; even
	 * shooler 0 takes the search one time in ten.
	 */
	void shoolerSelectChange(int k1,int k2,int k3,int k4,int k5) { 	
		if ((shooler)>=(rand()%10)) {
		int s1,s2,s3,s4,s5;
		int nk;
		int s1w=0,s2w=0,s3w=0,s4w=0,s5w=0;
		int[] k=new int[5];
		k[0]=k1;
		k[1]=k2;
		k[2]=k3;
		k[3]=k4;
		k[4]=k5;
		calcKombination();
		int oldkomb=komb;
		int winkomb=komb;
		int winmax=maxkarta;
	for (s1=0;s1<=1;s1++) {
		for (s2=0;s2<=1;s2++) {
			for (s3=0;s3<=1;s3++) {
				for (s4=0;s4<=1;s4++) {
					for (s5=0;s5<=1;s5++) {
						// Sets larger than shoolerSkill are skipped; with skill 0 only the empty
						// set runs, and it cannot beat the current hand.
						if (shoolerSkill>=(s1+s2+s3+s4+s5)) {
								nk=0;
								clearKarta();
								if (s1==1) {
									karta[k[nk]]=1;
									nk++;
								} else 
									karta[compact[0]]=1;
								if (s2==1) {
									karta[k[nk]]=1;
									nk++;
								} else 
									karta[compact[1]]=1;
								if (s3==1) {
									karta[k[nk]]=1;
									nk++;
								} else 
									karta[compact[2]]=1;
								if (s4==1) {
									karta[k[nk]]=1;
									nk++;
								} else 
									karta[compact[3]]=1;
								if (s5==1) {
									karta[k[nk]]=1;
									nk++;
								} else 
									karta[compact[4]]=1;
								calcKombination();
								// A tie in komb with a higher maxkarta is recorded as the winner,
								// but only a higher komb passes the check after the loops.
								if ((komb>winkomb) || (komb==winkomb && maxkarta>winmax)) {
									s1w=s1;
									s2w=s2;
									s3w=s3;
									s4w=s4;
									s5w=s5;
									winkomb=komb;
									winmax=maxkarta;
								}
						}
					}
				}
			}
		}
	}
	// karta now holds the last set tried, so the winning set is rebuilt. Afterwards karta, komb
	// and used describe the improved hand, while compact keeps the original codes.
	if (winkomb>oldkomb) {
		nk=0;
		clearKarta();
		if (s1w==1) {
			karta[k[nk]]=1;
			nk++;
		} else 
			karta[compact[0]]=1;
		if (s2w==1) {
			karta[k[nk]]=1;
			nk++;
		} else 
			karta[compact[1]]=1;
		if (s3w==1) {
			karta[k[nk]]=1;
			nk++;
		} else 
			karta[compact[2]]=1;
		if (s4w==1) {
			karta[k[nk]]=1;
			nk++;
		} else 
			karta[compact[3]]=1;
		if (s5w==1) {
			karta[k[nk]]=1;
			nk++;
		} else 
			karta[compact[4]]=1;
		calcKombination();
		clearChange();
		if (s1w==1) {change[compact[0]]=1; changeNum=changeNum+1;} 
		if (s2w==1) {change[compact[1]]=1; changeNum=changeNum+1;}
		if (s3w==1) {change[compact[2]]=1; changeNum=changeNum+1;}
		if (s4w==1) {change[compact[3]]=1; changeNum=changeNum+1;}
		if (s5w==1) {change[compact[4]]=1; changeNum=changeNum+1;}
		// Below skill 5, other natural positions that the new ranking does not use are also
		// flagged; compact[i]<52 keeps the wild slots out.
		if (shoolerSkill<5) {
		for (int i=0;i<5;i++) {
			if (compact[i]<52)
			if (change[compact[i]]==0 && used[compact[i]]==0) {
				change[compact[i]]=1;
				changeNum++;
			}
		}
		}
		for (int i=0;i<5;i++) {
			if (change[compact[i]]==1) {
				compactChange[i]=1;
			} 
		}
	}
	else { update(); compSelectChange(); } // update() puts back the own cards over the last subset tried
	
	}
	else compSelectChange();
	}
	/**
	 * Packs the saved state into a fixed 23-slot layout that fromArray reads back slot for slot.
	 * karta and komb are not stored, because update rebuilds them.
	 */
	public int[] toArray() {
		int[] arr=new int[23];
		arr[0]=money;
		arr[1]=0; if (play) arr[1]=1;
		arr[2]=compact[0];
		arr[3]=compact[1];
		arr[4]=compact[2];
		arr[5]=compact[3];
		arr[6]=compact[4];
		arr[7]=stavka;
		arr[8]=blef;
		arr[9]=blefState;
		arr[10]=hiDial;
		arr[11]=hiDialNeed;
		arr[12]=hiRize;
		arr[13]=hiRizeNeed;
		arr[14]=hiCall;
		arr[15]=version;
		arr[16]=risk;
		arr[17]=changeNum;
		arr[18]=shooler;
		arr[19]=shoolerSkill;
		arr[20]=megaShooler;
		arr[21]=roundNum;
		arr[22]=0; if (meUserBlefDroper) arr[22]=1;
		return arr;
	}
	/**
	 * Needs at least 23 entries in toArray's order, and ends with update so that karta and komb
	 * match the restored compact.
	 */
	public void fromArray(int[] arr) {
		money=arr[0];
		play=arr[1]==1;
		compact[0]=arr[2];
		compact[1]=arr[3];
		compact[2]=arr[4];
		compact[3]=arr[5];
		compact[4]=arr[6];
		stavka=arr[7];
		blef=arr[8];
		blefState=arr[9];
		hiDial=arr[10];
		hiDialNeed=arr[11];
		hiRize=arr[12];
		hiRizeNeed=arr[13];
		hiCall=arr[14];
		version=arr[15];
		risk=arr[16];
		changeNum=arr[17];
		shooler=arr[18];
		shoolerSkill=arr[19];
		megaShooler=arr[20];
		roundNum=arr[21];
		meUserBlefDroper=arr[22]==1;
		update();
	}
	/**
	 * Writes the same fields as toArray under key plus field name. It only puts values into the
	 * editor, so committing them is left to the caller.
	 */
	public void toPref(String key,SharedPreferences.Editor map) {
		map.putInt(key+"money", money);
		map.putBoolean(key+"play",play);
		map.putInt(key+"compact0",compact[0]);
		map.putInt(key+"compact1",compact[1]);
		map.putInt(key+"compact2",compact[2]);
		map.putInt(key+"compact3",compact[3]);
		map.putInt(key+"compact4",compact[4]);
		map.putInt(key+"stavka",stavka);
		map.putInt(key+"blef",blef);
		map.putInt(key+"blefState",blefState);
		map.putInt(key+"hiDial",hiDial);
		map.putInt(key+"hiDialNeed",hiDialNeed);
		map.putInt(key+"hiRize",hiRize);
		map.putInt(key+"hiRizeNeed",hiRizeNeed);
		map.putInt(key+"hiCall",hiCall);
		map.putInt(key+"version",version);
		map.putInt(key+"risk",risk);
		map.putInt(key+"changeNum",changeNum);
		map.putInt(key+"shooler",shooler);
		map.putInt(key+"shoolerSkill",shoolerSkill);
		map.putInt(key+"megaShooler",megaShooler);
		map.putInt(key+"roundNum",roundNum);
		map.putBoolean(key+"meUserBlefDroper",meUserBlefDroper);
	}
	/**
	 * Missing keys read as 0 or false. Like fromArray, it rebuilds karta and komb from compact.
	 */
	public void fromPref(String key,SharedPreferences map) {
		// With no saved hand, all five compact slots read 0, and update leaves karta with only
		// index 0 set.
		money=map.getInt(key+"money",0);
		play=map.getBoolean(key+"play",false);
		compact[0]=map.getInt(key+"compact0",0);
		compact[1]=map.getInt(key+"compact1",0);
		compact[2]=map.getInt(key+"compact2",0);
		compact[3]=map.getInt(key+"compact3",0);
		compact[4]=map.getInt(key+"compact4",0);
		stavka=map.getInt(key+"stavka",0);
		blef=map.getInt(key+"blef",0);
		blefState=map.getInt(key+"blefState",0);
		hiDial=map.getInt(key+"hiDial",0);
		hiDialNeed=map.getInt(key+"hiDialNeed",0);
		hiRize=map.getInt(key+"hiRize",0);
		hiRizeNeed=map.getInt(key+"hiRizeNeed",0);
		hiCall=map.getInt(key+"hiCall",0);
		version=map.getInt(key+"version",0);
		risk=map.getInt(key+"risk",0);
		changeNum=map.getInt(key+"changeNum",0);
		shooler=map.getInt(key+"shooler",0);
		shoolerSkill=map.getInt(key+"shoolerSkill",0);
		megaShooler=map.getInt(key+"megaShooler",0);
		roundNum=map.getInt(key+"roundNum",0);
		meUserBlefDroper=map.getBoolean(key+"meUserBlefDroper", false);
		update();
	}
    float x,y,dx,dy;
	/**
	 * Bluff mode in makeStavka and compSelectChange holds while blefState exceeds blef; makeStavka
	 * also requires blef above 0.
	 */
	public int blef,blefState;
	/**
	 * Tuning weights for makeStavka2. hiDial and hiRize scale opening and raise sizes, hiDialNeed
	 * and hiRizeNeed set genRND2's peak percent, and hiCall sets the call allowance.
	 */
	public int hiDial, hiDialNeed,hiRize,hiRizeNeed,hiCall;
	/**
	 * risk is a percent threshold tested against rand()%101 in makeStavka; version 1 selects
	 * makeStavka2.
	 */
	public int risk,version;
	/**
	 * The number of flagged swaps, recounted by compSelectChange and shoolerSelectChange.
	 */
	public int changeNum;
	/**
	 * shooler sets the chance of the set search in shoolerSelectChange, and shoolerSkill the most
	 * positions it may replace.
	 */
	public int shooler,shoolerSkill;
	public int roundNum;
}
