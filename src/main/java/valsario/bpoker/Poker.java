/*
 * Hosts the full-screen PokerView with an ad banner laid over it and ties the game to the activity
 * lifecycle. onCreate builds the view. onResume reads settings, then either restores the state
 * saved by onPause or shows the start screen. onPause saves state unless the player is quitting
 * from the start screen. WaitHandler checks once a second whether the view has ended the game and
 * then finishes the activity; Back returns to the start screen and Menu opens settings.
 */
package valsario.bpoker;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.admob.android.ads.AdView;
import com.admob.android.ads.SimpleAdListener;

import java.util.Calendar;

public class Poker extends Activity {
	private static final String TAG = "Poker";
	Bundle md;
	WaitHandler waiter = new WaitHandler();
	private boolean backPressed = false; // True when we're quitting and should not remember game situation
	
	/**
	 * Static so WaitHandler can reach it; each onCreate replaces it with a new view bound to the
	 * current activity.
	 */
	private static PokerView view;
	
	static AdView ad;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		                     WindowManager.LayoutParams.FLAG_FULLSCREEN); // full screen
		
		PackageManager pm = getPackageManager();
		ActivityInfo info;
		try
		{
		    info = pm.getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
		}
		catch (PackageManager.NameNotFoundException e)
		{
		    // It's us, it'll be found, this won't happen
		    return;
		}

		md = info.applicationInfo.metaData;

		view = new PokerView(getApplication(), this);
		
		setContentView(view); 
		
		ad = new AdView(this);
		ad.setKeywords("Android Game Card Joker Poker Flush Straight Money Puzzle Sex");
		ad.setRequestInterval(90);
		ad.setAdListener(new AdListener());
		this.addContentView( ad,
							 new ViewGroup.LayoutParams(
									 ViewGroup.LayoutParams.MATCH_PARENT,
									 ViewGroup.LayoutParams.WRAP_CONTENT));

      backPressed = false; // put us into a state of starting a game
      // An initial situation only; onResume, which follows, picks the start screen or the restored
      // game.
      view.GenerateSituation(PokerView.Situations.NOTHING);
		
		// Starts the once-a-second END check; onResume restarts it after a pause.
		waiter.sleep(1000);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG,"onResume");
		
		// Read the preferences
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		view.readPreferences(settings);
		// Restore our current state
		SharedPreferences pref = getPreferences(MODE_PRIVATE);
		// SAVED is written true only by onPause; clearing it right after reading means a saved
		// game is restored once, and onPause sets it again on the next pause.
		if(pref.getBoolean("SAVED", false))
			view.restoreStatePref(pref);
		else
			view.GenerateSituation(PokerView.Situations.STARTSCREEN);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("SAVED", false);
		editor.commit();
		

		waiter.sleep(1000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the END check while paused; onResume schedules it again.
		waiter.stop();
		Log.d(TAG,"onPause");
		
		// Remember our situation
		SharedPreferences pref = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		if(backPressed) // If we're quitting, don't save
			editor.putBoolean("SAVED", false);
		else {
			view.saveStatePref(editor);
			editor.putBoolean("SAVED",true);
		}
		editor.commit();
	}
    
	@Override
	public void onRestoreInstanceState(Bundle map) {
		super.onRestoreInstanceState(map);
	}
	
	@Override
	public void onSaveInstanceState(Bundle map) {
		super.onSaveInstanceState(map);
	}
	
	@Override
	public void onDestroy() {
		Log.d(TAG,"onDestroy");
		super.onDestroy();
	}
	
	@Override
	public void onStop() {
		Log.d(TAG,"onStop");
		super.onStop();
		view.onStop();
	}
	
	@Override
	public void onRestart() {
		Log.d(TAG,"onRestart");
		super.onRestart();
	}

	@Override
	public void onStart() {
		Log.d(TAG,"onStart");
		super.onStart();
		view.onStart();
	}
    
	/* listening the keys */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = false;
        
        // Back first stops any wait in the view. Away from the start screen it returns there and
        // consumes the key. On the start screen it leaves res false so the Activity's default Back
        // handling runs, and backPressed makes onPause skip saving.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	view.StopWait();
        	if(PokerView.mSituation != PokerView.Situations.STARTSCREEN) {
        		view.GenerateSituation(PokerView.Situations.STARTSCREEN);
        		res = true;
        	} else {
        		backPressed = true;
        	}
        }
        
        if(keyCode == KeyEvent.KEYCODE_MENU) {
        	view.doSettings();
        	res=true;
        }
        // Keys that neither branch consumed go to the Activity's default handling.
        if(!res) res = super.onKeyDown(keyCode, event);
        return res;
    }

	@Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

	/** class that listens for ads to be requested, loaded, or to fail to load. */
	private class AdListener extends SimpleAdListener {
		@Override
		/** called when an ad fails to load */
		public void onFailedToReceiveAd(AdView adView) {
			super.onFailedToReceiveAd(adView);
		}

		@Override
		public void onFailedToReceiveRefreshedAd(AdView adView) {
		    super.onFailedToReceiveRefreshedAd(adView);
		}

		/** called each time an ad loads */
		@Override
		public void onReceiveAd(AdView adView) {
			super.onReceiveAd(adView);
		}

		@Override
		/** called when an ad is refreshed */
		public void onReceiveRefreshedAd(AdView adView) {
			super.onReceiveRefreshedAd(adView);
		}
		
	}
	
	class WaitHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each message either finishes the activity or queues the next check a second later,
			// so one message keeps circulating until view.END is set.
			if(view.END)
				Poker.this.finish();
			else
				waiter.sendEmptyMessageDelayed(0,1000);
		}
		
		public void sleep(long delayMillis) {
            // Dropping pending messages first keeps a single check queued, so calling sleep twice
            // does not double the polling.
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMillis);
        }
		
		public void stop() {
			removeMessages(0);
		}
	}

    public void rememberClick() {
    	SharedPreferences pref = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// Only the day of the month is kept, so a click on the 3rd of any month stores 3.
		int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		editor.putInt("AdClicked", day);
		editor.commit();
    }
}
