/*
 * Builds the settings screen in code: four list preferences and a jokers checkbox, all stored in
 * the default shared preferences that Poker.onResume hands to the view. Each list saves the index
 * of the chosen label as a string, and its summary shows the label at that index. The summary is
 * filled from the stored value when the screen is built and updated by onPreferenceChange whenever
 * the user picks a new entry.
 */
package valsario.bpoker;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

public class PokerPreference extends PreferenceActivity implements Preference.OnPreferenceChangeListener {
	/**
	 * Each label array pairs with a values array holding its indexes in string form; the summaries
	 * index the label arrays by the parsed value, so the two must keep the same order and length.
	 */
	static final CharSequence[] st_ch = { "Green", "Yellow", "Blue" };
	static final CharSequence[] st_chV = { "0", "1", "2" };
	
	static final CharSequence[] bg_ch = { "Green", "Blue" };
	static final CharSequence[] bg_chV = { "0", "1" };
	
	static final CharSequence[] cb_ch = { "Flowers", "Android", "Clouds", "Straw", "Bikini", "Dance", "Skull" };
	static final CharSequence[] cb_chV = { "0", "1", "2", "3", "4", "5", "6" };
	
	/**
	 * Start money is stored as 0, 1 or 2, not the amount; this label array maps those to 100, 200
	 * and 300.
	 */
	static final CharSequence[] sm_ch = { "100", "200", "300" };
	static final CharSequence[] sm_chV = { "0", "1", "2" };
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPreferenceScreen(createPreferenceHierarchy());
	}

	private PreferenceScreen createPreferenceHierarchy() {
		PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);
		
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplication());
		
		// Unset keys default to "1", so a fresh install shows the second label of each list:
		// Yellow skin, Blue background, Android card back and 200 start money.
		String sskin = settings.getString("pref_skintype", "1");
		int nSkin= Integer.parseInt(sskin);
		
		String sback = settings.getString("pref_cardback", "1");
		int nCardBack = Integer.parseInt(sback);
		
		String ssmoney = settings.getString("pref_startmoney", "1");
		int start_money = Integer.parseInt(ssmoney);
		
		String sbg = settings.getString("pref_bg", "1");
		int bgNum = Integer.parseInt(sbg);
		
		/* Skin type preference*/
		final ListPreference skinList = new ListPreference(this);
		skinList.setEntries(st_ch);
		skinList.setEntryValues(st_chV);
		skinList.setDialogTitle("Select skin type");
		skinList.setKey("pref_skintype");
		skinList.setTitle("Skin Type");
		skinList.setOnPreferenceChangeListener(this);
		skinList.setSummary(st_ch[nSkin]);
		
		root.addPreference(skinList);
		
		/* BackGround preference*/
				final ListPreference bgList = new ListPreference(this);
				bgList.setEntries(bg_ch);
				bgList.setEntryValues(bg_chV);
				bgList.setDialogTitle("Select background");
				bgList.setKey("pref_bg");
				bgList.setTitle("BackGround");
				bgList.setOnPreferenceChangeListener(this);
				bgList.setSummary(bg_ch[bgNum]);

			root.addPreference(bgList);
		
		/* CardBack preference*/
		final ListPreference cardbackList = new ListPreference(this);
		cardbackList.setEntries(cb_ch);
		cardbackList.setEntryValues(cb_chV);
		cardbackList.setDialogTitle("Select card back");
		cardbackList.setKey("pref_cardback");
		cardbackList.setTitle("Card Back");
		cardbackList.setOnPreferenceChangeListener(this);
		cardbackList.setSummary(cb_ch[nCardBack]);

		root.addPreference(cardbackList);
		
		/* StartMoney preference*/
		final ListPreference startmoneyList = new ListPreference(this);
		startmoneyList.setEntries(sm_ch);
		startmoneyList.setEntryValues(sm_chV);
		startmoneyList.setDialogTitle("Select start money value");
		startmoneyList.setKey("pref_startmoney");
		startmoneyList.setTitle("Start Money");
		startmoneyList.setOnPreferenceChangeListener(this);
		startmoneyList.setSummary(sm_ch[start_money]);

		root.addPreference(startmoneyList);
		
		/* Jokers preference */
		CheckBoxPreference cbJokers = new CheckBoxPreference(this);
		cbJokers.setKey("pref_jokers");
		cbJokers.setTitle("With the Jokers");
		cbJokers.setOnPreferenceChangeListener(this);

		root.addPreference(cbJokers);

		return root;
	}

		/* Preference listener sets the summary string value to the value currently selected */
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// newValue is the entry value the user chose, an index string; picking Blue skin gives
		// "2", and st_ch[2] becomes the summary.
		String key=preference.getKey();
		
		if(key=="pref_skintype") {
			String cs = (String)newValue;
			preference.setSummary( st_ch[ Integer.parseInt ( cs ) ] );
		}
		if(key=="pref_bg") {
			String cs = (String)newValue;
			preference.setSummary( bg_ch[ Integer.parseInt ( cs ) ] );
		}
		if(key=="pref_cardback") {
			String cs = (String)newValue;
			preference.setSummary( cb_ch[ Integer.parseInt ( cs ) ] );
		}
		if(key=="pref_startmoney") {
			String cs = (String)newValue;
			preference.setSummary( sm_ch[ Integer.parseInt ( cs ) ] );
		}
		
		// Returning true accepts the change, so the new index string is saved.
		return true; // false = discard!
	}
}
