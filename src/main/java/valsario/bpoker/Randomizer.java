package valsario.bpoker;

public class Randomizer {
	
	Randomizer(){}
	
	
	//random
    public int genRnd(int min, int max, int avr) {
    	int res;
    	float r;
    	
    	if (max <= min) return min;
    	
    	r=0;
    	// Compound random
    	for(int i=0; i<5; i++) {
    		r+= 101.0f * Math.random();
    	}
    	r/= 5.0f;
    	r/= 100.0f; // and normalization
    	// compensator
    	if(r < 0.5f) r = min + (avr - min)*r*2.0f;
    	else
    		r = avr + (r - 0.5f)*2.0f*(max - avr);
    		
    	// Arithmetic rounding
		if((r-(int)r) > 0.5f) r = r+1.0f;
		
		// With min 0, avr 10, max 20 and r 0.625, r becomes 12.5 and res is 12: exactly .5 does not
		// round up.
		res = (int)r;
        return res;
    }
    public int rnd(int max) {
    	if(max <= 0) return 0;
    	return (int) (Math.random()*max);
    }
}
