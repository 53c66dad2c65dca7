/*
 * Builds the wallpaper's settings screen from an XML preference resource, hides locked cosmetic
 * items and preset themes until they are earned, and copies preference changes into the shared
 * PetSettings singleton. On each resume it loads the unlocked-item count and royal flag from
 * private SharedPreferences and fills the unlocked array. It then relabels locked list entries,
 * installs change listeners that refuse locked picks, and swaps each theme row between its enabled
 * and disabled layout. Theme rows write a preset into settings, and showThemeApplied pushes that
 * preset back into the lists. onSharedPreferenceChanged copies changed keys into settings, and
 * onPause saves settings and tells other singletons to refresh.
 */
package com.torlarel.fluffysushi;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import java.util.Random;

/**
 * Serves both as the preference screen and as its own SharedPreferences listener; that listener is
 * registered only between onResume and onPause.
 */
public class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * The view returned by the superclass in onCreateView. Every dialog below takes its Context
	 * from it, so no dialog can be shown before onCreateView has run.
	 */
	private View rootView;
	/**
	 * These hold the last accepted value of each list. Each is read when its listener is installed
	 * and updated on every accepted change or applied theme, and a refused pick is reverted to it.
	 */
	private String selectedParticles;
	private String selectedBackground;
	private String selectedGround;
	private String selectedProp;
	private String selectedHat;
	private String selectedEyes;
	private String selectedSong;
	private String selectedGlasses;

	/**
	 * Singletons shared with the rest of the app; settings is the object that the change listener
	 * fills and that onPause saves.
	 */
	private PetSettings settings = PetSettings.getInstance();
	private Utils utils = Utils.getInstance();
	private Random mRnd = new Random();
	/**
	 * Supplies the item ids that each preset theme writes into settings.
	 */
	private Assets themeIds = Assets.getInstance();
	private DataStore dataStore = DataStore.getInstance();

	/**
	 * Entry i is true when i is below the stored unlocked-item count. The lists and theme rows
	 * below test single indices, and the array is rebuilt on each onResume.
	 */
	boolean[] unlocked = new boolean[49];
	/**
	 * Counts clicks on the sushi counter row since the last shuffle click or resume; the shuffle
	 * row reads it and resets it.
	 */
	private int shuffleClicks = 0;

	// *** Private methods ****
	private void setupListPreferences() {

		// The unlock state lives in a private preferences file named by the app_package string,
		// separate from the screen's own preferences.
		Context prefContext = getActivity().getApplicationContext();
		String packageName = getString(R.string.app_package);
		SharedPreferences prefs = prefContext.getSharedPreferences(packageName, prefContext.MODE_PRIVATE);

		if (prefs != null) {
			// Items unlock in order, so the count alone describes the set: a count of 10 unlocks
			// items 0 through 9. If prefs were null, the values already in settings stay.
			settings.unlockedItemCount = prefs.getInt("sUnlockedItemCount", 0);
			settings.royalThemeEnabled = prefs.getBoolean("mRoyalThemeEnabled", false);
		}

		// Collect unlocked items
		for (int i = 0; i < 49; i++) {
			// The array outlives a single resume, so it is cleared first; without this step a
			// smaller count would leave earlier true entries behind.
			unlocked[i] = false;
		}
		for (int i = 0; i < settings.unlockedItemCount; i++) {
			unlocked[i] = true;
			Utils.getInstance().log("item " + i + " is " + unlocked[i]);
		}

		// Setup hats
		String[] hatNames = getResources().getStringArray(R.array.hat_list_names);
		// For hats the relabelled entry sits one position past the value the listener refuses:
		// entry 1 pairs with value "0", entry 4 with "3" and entry 3 with "2". When an item is
		// added, the label index and the listener test must change together.
		if (!unlocked[0]) {
			hatNames[1] = "<< PLAY TO UNLOCK! >>";
		}
		if (!unlocked[14]) {
			hatNames[4] = "<< PLAY TO UNLOCK! >>";
		}
		if (!unlocked[19]) {
			hatNames[3] = "<< PLAY TO UNLOCK! >>";
		}
		// The royal hat depends on the royal flag rather than on an item index.
		if (!settings.royalThemeEnabled) {
			hatNames[5] = "<< PLAY TO UNLOCK! >>";
		}

		// The result of findPreference is cast and used without a null check, so the key must
		// exist in the XML resource.
		final ListPreference lpHats = (ListPreference) findPreference("ilp_hats");
		lpHats.setEntries(hatNames);
		selectedHat = lpHats.getValue();

		lpHats.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			public boolean onPreferenceChange(Preference preference, Object newValue) {
				boolean ret = false;

				// Returning false tells the preference library not to store newValue, and setValue
				// forces the widget back to the last accepted value. Example: with a count of 0,
				// picking "0" is refused and the mini game unlock dialog opens.
				if (newValue.equals("0") && unlocked[0] == false || newValue.equals("3") && unlocked[14] == false
						|| newValue.equals("2") && unlocked[19] == false
						|| newValue.equals("4") && settings.royalThemeEnabled == false) {
					ret = false;
					lpHats.setValue("" + selectedHat);

					// Value "4" is gated by the royal flag, so it leads to the other app's dialog
					// instead of the mini game one.
					if (!newValue.equals("4")) {
						showMiniGameUnlockDialog();
					} else {
						showMyChuUnlockDialog();
					}
				} else {
					// Only accepted values become the fallback for later refusals.
					selectedHat = newValue.toString();
					ret = true;
				}

				return ret;
			}
		});

		// Setup glasses
		String[] glassesNames = getResources().getStringArray(R.array.glasses_list_names);
		// 9, 18, 23, 29,
		if (!unlocked[9]) {
			// Glasses use the same one-position offset: entry 3 pairs with value "2" and item 9,
			// entry 2 pairs with "1" and item 18.
			glassesNames[3] = "<< PLAY TO UNLOCK! >>";
		}
		if (!unlocked[18]) {
			glassesNames[2] = "<< PLAY TO UNLOCK! >>";
		}
		if (!unlocked[23]) {
			glassesNames[4] = "<< PLAY TO UNLOCK! >>";
		}
		if (!unlocked[29]) {
			glassesNames[5] = "<< PLAY TO UNLOCK! >>";
		}
		final ListPreference ilpGlasses = (ListPreference) findPreference("ilp_glasses");
		ilpGlasses.setEntries(glassesNames);
		selectedGlasses = ilpGlasses.getValue();
		ilpGlasses.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// This starts true; the only branch that refuses is the one that matches a locked
				// value.
				boolean ret = true;
				if (newValue.equals("2") && unlocked[9] == false || newValue.equals("1") && unlocked[18] == false
						|| newValue.equals("3") && unlocked[23] == false
						|| newValue.equals("4") && unlocked[29] == false) {
					ret = false;
					ilpGlasses.setValue("" + selectedGlasses);

					showMiniGameUnlockDialog();
				} else {
					selectedGlasses = newValue.toString();
					ret = true;
				}
				return ret;
			}
		});

		// Setup Eyes
		String[] pupils = getResources().getStringArray(R.array.eyes_list_names);
		// Eye entries share their position with their value: entry 2 is value "2", gated by item
		// 4, and entry 4 is value "4", gated by item 6.
		if (!unlocked[4]) {
			pupils[2] = "<< PLAY TO UNLOCK! >>";
		}
		if (!unlocked[6]) {
			pupils[4] = "<< PLAY TO UNLOCK! >>";
		}
		if (!unlocked[11]) {
			pupils[3] = "<< PLAY TO UNLOCK! >>";
		}
		if (!unlocked[13]) {
			pupils[6] = "<< PLAY TO UNLOCK! >>";
		}
		if (!unlocked[17]) {
			pupils[8] = "<< PLAY TO UNLOCK! >>";
		}
		if (!unlocked[21]) {
			pupils[7] = "<< PLAY TO UNLOCK! >>";
		}
		if (!unlocked[24]) {
			pupils[5] = "<< PLAY TO UNLOCK! >>";
		}
		if (!unlocked[26]) {
			pupils[9] = "<< PLAY TO UNLOCK! >>";
		}
		if (!unlocked[28]) {
			pupils[10] = "<< PLAY TO UNLOCK! >>";
		}
		if (settings.collectedSushiAmount < 1500) {
			pupils[11] += "";
		}
		final ListPreference ilpPupil = (ListPreference) findPreference("ilp_eyes");
		ilpPupil.setEntries(pupils);
		selectedEyes = ilpPupil.getValue();
		ilpPupil.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			public boolean onPreferenceChange(Preference preference, Object newValue) {
				boolean ret = true;
				// Value "11" depends on the collected sushi total, not on an item. Example: with
				// 1400 sushi, "11" is refused and the 1500 threshold dialog opens.
				if (newValue.equals("2") && unlocked[4] == false || newValue.equals("4") && unlocked[6] == false
						|| newValue.equals("3") && unlocked[11] == false
						|| newValue.equals("6") && unlocked[13] == false
						|| newValue.equals("8") && unlocked[17] == false
						|| newValue.equals("7") && unlocked[21] == false
						|| newValue.equals("5") && unlocked[24] == false
						|| newValue.equals("9") && unlocked[26] == false
						|| newValue.equals("10") && unlocked[28] == false
						|| newValue.equals("11") && settings.collectedSushiAmount < 1500) {
					ret = false;
					ilpPupil.setValue("" + selectedEyes);
					// Because "11" is the only sushi-gated eye value, every other refusal leads to
					// the mini game dialog.
					if (newValue.equals("11")) {
						showSushiRequirementDialog(1500);
					} else {
						showMiniGameUnlockDialog();
					}
				} else {
					selectedEyes = newValue.toString();
					ret = true;
				}
				return ret;
			}
		});

		// Setup Background
		String[] bgNames = getResources().getStringArray(R.array.bg_list_names);
		// Background entries also share their position with their value. Value "10" depends on the
		// royal flag and "12" on 2000 collected sushi, and the rest depend on single items.
		if (!unlocked[3]) {
			bgNames[2] = "<< PLAY TO UNLOCK! >>";
		}
		if (!unlocked[5]) {
			bgNames[3] = "<< PLAY TO UNLOCK! >>";
		}
		if (!unlocked[8]) {
			bgNames[4] = "<< PLAY TO UNLOCK! >>";
		}
		if (!unlocked[10]) {
			bgNames[5] = "<< PLAY TO UNLOCK! >>";
		}
		if (!unlocked[12]) {
			bgNames[6] = "<< PLAY TO UNLOCK! >>";
		}
		if (!unlocked[16]) {
			bgNames[7] = "<< PLAY TO UNLOCK! >>";
		}
		if (!unlocked[20]) {
			bgNames[9] = "<< PLAY TO UNLOCK! >>";
		}
		if (!unlocked[25]) {
			bgNames[8] = "<< PLAY TO UNLOCK! >>";
		}
		if (!settings.royalThemeEnabled) {
			bgNames[10] = "<< PLAY TO UNLOCK! >>";
		}
		if (!unlocked[27]) {
			bgNames[11] = "<< PLAY TO UNLOCK! >>";
		}
		if (settings.collectedSushiAmount < 2000) {
			bgNames[12] += "";
		}
		final ListPreference ilpBGs = (ListPreference) findPreference("ilp_bg");
		ilpBGs.setEntries(bgNames);
		selectedBackground = ilpBGs.getValue();
		ilpBGs.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			public boolean onPreferenceChange(Preference preference, Object newValue) {
				boolean ret = true;

				// Example: with items 0 to 9 unlocked, "2" (item 3) and "3" (item 5) are accepted,
				// while "5" (item 10) is refused.
				if (newValue.equals("2") && unlocked[3] == false || newValue.equals("3") && unlocked[5] == false
						|| newValue.equals("4") && unlocked[8] == false
						|| newValue.equals("5") && unlocked[10] == false
						|| newValue.equals("6") && unlocked[12] == false
						|| newValue.equals("7") && unlocked[16] == false
						|| newValue.equals("9") && unlocked[20] == false
						|| newValue.equals("8") && unlocked[25] == false
						|| newValue.equals("10") && settings.royalThemeEnabled == false
						|| newValue.equals("11") && unlocked[27] == false
						|| newValue.equals("12") && settings.collectedSushiAmount < 2000) {
					ret = false;
					ilpBGs.setValue("" + selectedBackground);

					// There are three refusal routes: the royal value goes to the pet app dialog,
					// the sushi value to the 2000 threshold dialog, and all item values to the
					// mini game dialog.
					if (newValue.equals("10")) {
						showMyChuUnlockDialog();
					} else if (newValue.equals("12")) {
						showSushiRequirementDialog(2000);
					} else {
						showMiniGameUnlockDialog();
					}
				} else {
					selectedBackground = newValue.toString();
					ret = true;
				}
				return ret;
			}
		});

		// Setup Grounds
		String[] groundNames = getResources().getStringArray(R.array.ground_names);
		// Only one ground is gated: entry 1 pairs with value "0" and item 2.
		if (!unlocked[2]) {
			groundNames[1] = "<< PLAY TO UNLOCK! >>";
		}
		final ListPreference lpGroundNames = (ListPreference) findPreference("lp_grounds");
		lpGroundNames.setEntries(groundNames);
		selectedGround = lpGroundNames.getValue();
		lpGroundNames.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			public boolean onPreferenceChange(Preference preference, Object newValue) {
				boolean ret = true;
				if (newValue.equals("0") && unlocked[2] == false) {
					ret = false;
					lpGroundNames.setValue("" + selectedGround);

					showMiniGameUnlockDialog();
				} else {
					selectedGround = newValue.toString();
					ret = true;
				}
				return ret;
			}
		});

		// Setup Props
		String[] propNames = getResources().getStringArray(R.array.props_names);
		// Props use the one-position offset. Entries 1 and 2 depend on items 7 and 22, entry 3 on
		// the royal flag, and entry 4 on 500 collected sushi.
		if (!unlocked[7]) {
			propNames[1] = "<< PLAY TO UNLOCK! >>";
		}
		if (!unlocked[22]) {
			propNames[2] = "<< PLAY TO UNLOCK! >>";
		}
		if (!settings.royalThemeEnabled) {
			propNames[3] = "<< PLAY TO UNLOCK! >>";
		}
		if (settings.collectedSushiAmount < 500) {
			propNames[4] += "";
		}

		final ListPreference lpProps = (ListPreference) findPreference("lp_props");
		lpProps.setEntries(propNames);
		selectedProp = lpProps.getValue();
		lpProps.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			public boolean onPreferenceChange(Preference preference, Object newValue) {
				boolean ret = true;
				if (newValue.equals("0") && unlocked[7] == false || newValue.equals("1") && unlocked[22] == false
						|| newValue.equals("2") && settings.royalThemeEnabled == false
						|| newValue.equals("3") && settings.collectedSushiAmount < 500) {
					ret = false;

					lpProps.setValue("" + selectedProp);

					// newValue holds a single value, so these three ifs are exclusive and one
					// dialog opens for each refusal.
					if (newValue.equals("0") || newValue.equals("1")) {
						showMiniGameUnlockDialog();
					}

					if (newValue.equals("2")) {
						showMyChuUnlockDialog();
					}

					if (newValue.equals("3")) {
						showSushiRequirementDialog(500);
					}
				} else {
					selectedProp = newValue.toString();
					ret = true;
				}

				return ret;
			}
		});

		// Setup Floating Particles
		String[] newNames = getResources().getStringArray(R.array.lpname_floating_particles);
		if (!unlocked[1]) {
			// Unlike the other lists, this appends the notice to the existing name, so the
			// particle name stays readable; entry 5 pairs with value "4" and item 1.
			newNames[5] += " << PLAY TO UNLOCK! >>";
		}
		final ListPreference lpFP = (ListPreference) findPreference("lpkey_floating_particles");
		lpFP.setEntries(newNames);
		selectedParticles = lpFP.getValue();
		lpFP.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			public boolean onPreferenceChange(Preference preference, Object newValue) {
				boolean ret = true;
				if (newValue.equals("4") && unlocked[1] == false) {
					ret = false;

					lpFP.setValue("" + selectedParticles);

					showMiniGameUnlockDialog();
				} else {
					selectedParticles = newValue.toString();
					ret = true;
				}
				return ret;
			}
		});

		// Setup Music
		String[] musicNames = getResources().getStringArray(R.array.song_names);
		if (settings.collectedSushiAmount < 100) {
			musicNames[5] += "";
		}
		if (settings.collectedSushiAmount < 250) {
			musicNames[6] += "";
		}

		final ListPreference lpSongs = (ListPreference) findPreference("lp_song_list");
		lpSongs.setEntries(musicNames);
		selectedSong = lpSongs.getValue();
		lpSongs.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			public boolean onPreferenceChange(Preference preference, Object newValue) {
				boolean ret = true;

				// Songs "4" and "5" need 100 and 250 collected sushi and have no item gate.
				// Example: with 180 sushi, "4" is accepted and "5" is refused with the 250 dialog.
				if (newValue.equals("4") && settings.collectedSushiAmount < 100
						|| newValue.equals("5") && settings.collectedSushiAmount < 250) {
					ret = false;
					lpSongs.setValue("" + selectedSong);
					if (newValue.equals("4")) {
						showSushiRequirementDialog(100);
					}
					if (newValue.equals("5")) {
						showSushiRequirementDialog(250);
					}
				} else {
					selectedSong = newValue.toString();
					ret = true;
				}
				return ret;
			}
		});
	}

	/**
	 * Chooses each theme row's enabled or disabled layout using the same tests its click handler
	 * applies, so a change to one needs the same change to the other. It reads unlocked, so it
	 * must run after setupListPreferences has rebuilt the array.
	 */
	private void updateThemeLayouts() {
		// Setup Themes
		// beach - assets(20, 22, 23)
		if (unlocked[20] == true && unlocked[22] == true && unlocked[23] == true) {
			findPreference("pref_theme_beach").setLayoutResource(R.layout.pref_theme_beach_enabled);
		} else {
			findPreference("pref_theme_beach").setLayoutResource(R.layout.pref_theme_beach_disabled);
		}

		// lucky green - assets(12,13,14,15)
		if (unlocked[12] == true && unlocked[13] == true && unlocked[14] == true && unlocked[15] == true) {
			findPreference("pref_theme_green").setLayoutResource(R.layout.pref_theme_green_enabled);
		} else {
			findPreference("pref_theme_green").setLayoutResource(R.layout.pref_theme_green_disabled);
		}

		// valentines - assets(6,7,8,9)
		if (unlocked[6] == true && unlocked[7] == true && unlocked[8] == true && unlocked[9] == true) {
			findPreference("pref_theme_valentine").setLayoutResource(R.layout.pref_theme_valentine_enabled);
		} else {
			findPreference("pref_theme_valentine").setLayoutResource(R.layout.pref_theme_valentine_disabled);
		}

		// winter - assets(0,1,2)
		if (unlocked[0] == true && unlocked[1] == true && unlocked[2] == true) {
			findPreference("pref_theme_winter").setLayoutResource(R.layout.pref_theme_winter_enabled);
		} else {
			findPreference("pref_theme_winter").setLayoutResource(R.layout.pref_theme_winter_disabled);
		}

		// royal - mRoyalThemeEnabled flag
		utils.log("globals.mRoyalThemeEnabled " + settings.royalThemeEnabled);
		if (settings.royalThemeEnabled == true) {
			findPreference("pref_theme_royal").setLayoutResource(R.layout.pref_theme_royal_enabled);
		} else {
			findPreference("pref_theme_royal").setLayoutResource(R.layout.pref_theme_royal_disabled);
		}

		// These two themes depend on the sushi total: 500 for sushi delivery and 2000 for rainbow.
		if (settings.collectedSushiAmount >= 500) {
			findPreference("pref_theme_sushidelivery").setLayoutResource(R.layout.pref_theme_sushidelivery_enabled);
		} else {
			findPreference("pref_theme_sushidelivery").setLayoutResource(R.layout.pref_theme_sushidelivery_disabled);
		}

		if (settings.collectedSushiAmount >= 2000) {
			findPreference("pref_theme_rainbow").setLayoutResource(R.layout.pref_theme_rainbow_enabled);
		} else {
			findPreference("pref_theme_rainbow").setLayoutResource(R.layout.pref_theme_rainbow_disabled);
		}
	}

	/**
	 * Pushes the theme fields just written to settings into the list widgets and their kept
	 * selections. This makes the lists show the applied theme, and a refused pick restore it.
	 */
	private void showThemeApplied() {
		ListPreference ilpBG = (ListPreference) findPreference("ilp_bg");
		// Each setValue stores its value in the screen's shared preferences, and a changed value
		// reaches onSharedPreferenceChanged while the listener is registered. The song list is not
		// touched here.
		ilpBG.setValue(selectedBackground = Integer.toString(settings.background));
		ListPreference lpFP = (ListPreference) findPreference("lpkey_floating_particles");
		lpFP.setValue(selectedParticles = Integer.toString(settings.floatingParticles));
		ListPreference lpHats = (ListPreference) findPreference("ilp_hats");
		lpHats.setValue(selectedHat = Integer.toString(settings.hat));
		ListPreference lpGroundNames = (ListPreference) findPreference("lp_grounds");
		lpGroundNames.setValue(selectedGround = Integer.toString(settings.ground));
		ListPreference lpGlasses = (ListPreference) findPreference("ilp_glasses");
		lpGlasses.setValue(selectedGlasses = Integer.toString(settings.glasses));
		ListPreference lpProps = (ListPreference) findPreference("lp_props");
		lpProps.setValue(selectedProp = Integer.toString(settings.prop));
		ListPreference lpEyes = (ListPreference) findPreference("ilp_eyes");
		lpEyes.setValue(selectedEyes = Integer.toString(settings.pupil));

		// Duration 1 equals Toast.LENGTH_LONG. If the fragment has no activity, getActivity()
		// yields null and the exception becomes a log line.
		try {
			Toast.makeText(getActivity().getApplicationContext(), "Theme has been set!", 1).show();
		} catch (Exception ex) {
			utils.log("Can't get context for Toast");
		}
	}

	/**
	 * Shows a cancelable dialog that lists what a theme still needs, built on the missing-items
	 * layout. Its single button only dismisses it.
	 */
	private void showAboutThemeDialog(String msg) {
		final Dialog dialog = new Dialog(rootView.getContext());
		dialog.setContentView(R.layout.layout_missing_items);
		dialog.setTitle("About Theme...");
		dialog.setCancelable(true);

		// Description
		TextView text = (TextView) dialog.findViewById(R.id.missing_items_text);
		text.setText(msg);

		Button buyButton = (Button) dialog.findViewById(R.id.missing_items_dialog_exit);
		buyButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * In these two-button dialogs the view ids, not the variable names, decide the roles:
	 * dialog1_cancel only dismisses, and dialog1_ok dismisses and then acts.
	 */
	private void showPlayStoreDialog() {
		// custom dialog
		final Dialog dialog = new Dialog(rootView.getContext());
		dialog.setContentView(R.layout.layout_dialog_two_btns);

		dialog.setTitle("Brightside app store");
		dialog.setCancelable(true);

		// Description
		TextView text = (TextView) dialog.findViewById(R.id.dialog1text);
		text.setText("Visit Google Play to get more wallpapers?");

		Button buyButton = (Button) dialog.findViewById(R.id.dialog1_cancel);
		buyButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				dialog.dismiss();
			}
		});

		Button closeButton = (Button) dialog.findViewById(R.id.dialog1_ok);
		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				dialog.dismiss();

				try {
					// The developer page address comes from a string resource. If no activity can
					// view it, the exception is ignored and the dialog has already closed.
					String url = getString(R.string.developer_store_page);
					Uri uri = Uri.parse(url);
					startActivity(new Intent(Intent.ACTION_VIEW, uri));
				} catch (Exception ex) {

				}

			}
		});
		dialog.show();
	}

	/**
	 * Offered when the mini game package is not installed; confirming opens its store listing.
	 */
	private void showMiniGameInstallDialog() {
		// custom dialog
		final Dialog dialog = new Dialog(rootView.getContext());
		dialog.setContentView(R.layout.layout_dialog_two_btns);

		dialog.setTitle("Mini Game");
		dialog.setCancelable(true);

		// Description
		TextView text = (TextView) dialog.findViewById(R.id.dialog1text);
		text.setText("Install and play 'Fluffy Sushi Mini Games' to unlock items?");

		Button buyButton = (Button) dialog.findViewById(R.id.dialog1_cancel);
		buyButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				dialog.dismiss();
			}
		});

		Button closeButton = (Button) dialog.findViewById(R.id.dialog1_ok);
		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				dialog.dismiss();

				// The listing address is the store's details prefix followed by the package id
				// from resources.
				String str = "https://play.google.com/store/apps/details?id=";
				str += getString(R.string.minigame_package);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(str));
				startActivity(intent);
			}
		});
		dialog.show();
	}

	/**
	 * Offered when the pet app package is not installed; confirming opens its store listing, and a
	 * failure to start the viewer is ignored.
	 */
	private void showMyChuInstallDialog() {
		// custom dialog
		final Dialog dialog = new Dialog(rootView.getContext());
		dialog.setContentView(R.layout.layout_dialog_two_btns);

		dialog.setTitle("Mini Game");
		dialog.setCancelable(true);

		// Description
		TextView text = (TextView) dialog.findViewById(R.id.dialog1text);
		text.setText("Install and play My Chu 2 - Virtual pet to unlock theme?");

		Button buyButton = (Button) dialog.findViewById(R.id.dialog1_cancel);
		buyButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				dialog.dismiss();
			}
		});

		Button closeButton = (Button) dialog.findViewById(R.id.dialog1_ok);
		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				dialog.dismiss();

				try {
					String str = "https://play.google.com/store/apps/details?id=";
					str += getString(R.string.mychuvirtualpet_package);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(str));
					startActivity(intent);
				} catch (Exception ex) {

				}

			}
		});
		dialog.show();
	}

	/**
	 * Reached from the pro version row. Confirming opens a fixed store listing, and a failure is
	 * ignored.
	 */
	private void showProVersionDialog() {
		final Dialog dialog = new Dialog(rootView.getContext());
		dialog.setContentView(R.layout.layout_dialog_two_btns);

		dialog.setTitle("Brightside app store");
		dialog.setCancelable(true);

		// Description
		TextView text = (TextView) dialog.findViewById(R.id.dialog1text);
		text.setText("Visit Google Play to get PRO version?");

		Button buyButton = (Button) dialog.findViewById(R.id.dialog1_cancel);
		buyButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				dialog.dismiss();
			}
		});

		Button closeButton = (Button) dialog.findViewById(R.id.dialog1_ok);
		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				dialog.dismiss();

				try {
					Uri uri = Uri.parse("https://market.android.com/details?id=com.example.fluffysushipro");
					startActivity(new Intent(Intent.ACTION_VIEW, uri));
				} catch (Exception ex) {

				}

			}
		});
		dialog.show();
	}

	/**
	 * Offered when the mini game is installed. Confirming starts it through its launch intent; if
	 * the package has no launch intent, the resulting exception is swallowed and nothing opens.
	 */
	private void showMiniGameLaunchDialog() {
		final Dialog dialog = new Dialog(rootView.getContext());
		dialog.setContentView(R.layout.layout_dialog_two_btns);

		dialog.setTitle("Mini Game");
		dialog.setCancelable(true);

		// Description
		TextView text = (TextView) dialog.findViewById(R.id.dialog1text);
		text.setText("Play 'Fluffy Sushi Mini Games' to unlock item?");

		Button buyButton = (Button) dialog.findViewById(R.id.dialog1_cancel);
		buyButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				dialog.dismiss();
			}
		});

		Button closeButton = (Button) dialog.findViewById(R.id.dialog1_ok);
		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				dialog.dismiss();

				try {
					Intent i = getActivity().getApplicationContext().getPackageManager()
							.getLaunchIntentForPackage(getString(R.string.minigame_package));
					startActivity(i);
				} catch (Exception ex) {

				}

			}
		});
		dialog.show();
	}

	/**
	 * The pet app counterpart of showMiniGameLaunchDialog, with the same handling when no launch
	 * intent exists.
	 */
	private void showMyChuLaunchDialog() {
		final Dialog dialog = new Dialog(rootView.getContext());
		dialog.setContentView(R.layout.layout_dialog_two_btns);

		dialog.setTitle("Mini Game");
		dialog.setCancelable(true);

		// Description
		TextView text = (TextView) dialog.findViewById(R.id.dialog1text);
		text.setText("Reach level 5 in game My Chu 2- Virtual pet to unlock theme?");

		Button buyButton = (Button) dialog.findViewById(R.id.dialog1_cancel);
		buyButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				dialog.dismiss();
			}
		});

		Button closeButton = (Button) dialog.findViewById(R.id.dialog1_ok);
		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				dialog.dismiss();

				try {
					Intent i = getActivity().getApplicationContext().getPackageManager()
							.getLaunchIntentForPackage(getString(R.string.mychuvirtualpet_package));
					startActivity(i);
				} catch (Exception ex) {

				}

			}
		});
		dialog.show();
	}

	/**
	 * A one-button dialog showing msg under the challenge title; showSushiRequirementDialog builds
	 * the msg.
	 */
	private void showChallengeDialog(String msg) {
		final Dialog dialog = new Dialog(rootView.getContext());
		dialog.setContentView(R.layout.layout_dialog_one_btn);

		dialog.setTitle("Sushi Challenge");
		dialog.setCancelable(true);

		TextView text = (TextView) dialog.findViewById(R.id.dialog1text);
		text.setText(msg);

		Button ok1Btn = (Button) dialog.findViewById(R.id.dialog_one_btn_ok);
		ok1Btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Chooses between the launch and install dialogs for the pet app that grants royal items,
	 * depending on whether its package is installed.
	 */
	private void showMyChuUnlockDialog() {
		// Check if My Chu is installed
		// if it is - show 'cancel\launch' dialog
		// else - show 'cancel\download' dialog
		if (utils.isPackageInstalled(getString(R.string.mychuvirtualpet_package),
				getActivity().getApplicationContext())) {
			showMyChuLaunchDialog();
		} else {
			showMyChuInstallDialog();
		}
	}

	/**
	 * Maps a threshold to a message. Only 0, 100, 250, 500, 1500 and 2000 produce a dialog, and
	 * any other value shows nothing, so callers pass the same threshold their listener tested.
	 */
	private void showSushiRequirementDialog(int sushiNeeded) {
		if (sushiNeeded == 0)
			showChallengeDialog("Not enough sushis collected!");

		if (sushiNeeded == 100)
			showChallengeDialog("Collect 100 sushis to UNLOCK!");
		if (sushiNeeded == 250)
			showChallengeDialog("Collect 250 sushis to UNLOCK!");
		if (sushiNeeded == 500)
			showChallengeDialog("Collect 500 sushis to UNLOCK!");
		if (sushiNeeded == 1500)
			showChallengeDialog("Collect 1500 sushis to UNLOCK!");
		if (sushiNeeded == 2000)
			showChallengeDialog("Collect 2000 sushis to UNLOCK!");
	}

	/**
	 * The mini game counterpart of showMyChuUnlockDialog; it handles every item-gated refusal.
	 */
	private void showMiniGameUnlockDialog() {
		// Check if mini game is installed
		// if it is - show 'cancel\launch' dialog
		// else - show 'cancel\download' dialog
		if (utils.isPackageInstalled(getString(R.string.minigame_package), getActivity().getApplicationContext())) {
			showMiniGameLaunchDialog();
		} else {
			showMiniGameInstallDialog();
		}
	}

	// *** Public methods ****
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// super.onCreateView has already run onCreatePreferences, so findPreference works from
		// here on, and rootView is set before any click can open a dialog.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		rootView = view;

		if (view != null) {
			view.setBackgroundColor(Color.BLACK);
		}

		// Optional rows are null-checked; the theme rows, the shuffle row and the song list below
		// are not, so those keys must exist.
		Preference proVersionLink = findPreference("cbp_proversion");
		if (proVersionLink != null) {
			proVersionLink.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					showProVersionDialog();
					return true;
				}
			});
		}

		// Wallpapers preference
		Preference mainAd = findPreference("pref_main_ad");
		if (mainAd != null) {
			mainAd.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					showPlayStoreDialog();
					return true;
				}
			});
		}

		// Sushi counter
		Preference sushiCounter = findPreference("pref_sushi_counter");
		if (sushiCounter != null && rootView != null) {
			// The summary is set once, when the view is created; sushi added later through the
			// shuffle row appears only after the view is built again.
			sushiCounter.setSummary("Sushi Collected: " + settings.collectedSushiAmount);

			sushiCounter.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					// Every click adds to the count that the shuffle row checks, whether or not
					// the dialog is closed.
					shuffleClicks++;

					final Dialog dialog = new Dialog(rootView.getContext());
					dialog.setContentView(R.layout.layout_sushi_challenge_info);
					dialog.setTitle("Sushi Challenge");
					dialog.setCancelable(true);

					Button aboutButton = (Button) dialog.findViewById(R.id.about_exit);
					aboutButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					dialog.show();

					return true;
				}
			});

		}

		// Fluffy Sushi link
		Preference about = findPreference("aboutapofiss");
		if (about != null && rootView != null) {
			about.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {

					final Dialog dialog = new Dialog(rootView.getContext());
					dialog.setContentView(R.layout.layout_about);
					dialog.setTitle("About");
					dialog.setCancelable(true);

					Button aboutButton = (Button) dialog.findViewById(R.id.about_exit);
					aboutButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					dialog.show();

					return true;
				}
			});
		}

		// How to play info
		Preference info = findPreference("pref_interactiion_info");
		if (info != null && rootView != null) {
			info.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {

					final Dialog dialog = new Dialog(rootView.getContext());
					dialog.setContentView(R.layout.layout_interact_info);
					dialog.setTitle("Info about how to interact");
					dialog.setCancelable(true);

					Button aboutButton = (Button) dialog.findViewById(R.id.interact_info_exit);
					aboutButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					dialog.show();

					return true;
				}
			});
		}

		// Sound info
		Preference soundInfo = findPreference("soundInfo");
		if (soundInfo != null && rootView != null) {
			soundInfo.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {

					final Dialog dialog = new Dialog(rootView.getContext());
					dialog.setContentView(R.layout.layout_sound_volume_info);
					dialog.setTitle("Sound volume");
					dialog.setCancelable(true);

					Button exitButton = (Button) dialog.findViewById(R.id.sound_info__exit);
					exitButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					dialog.show();

					return true;
				}
			});
		}

		// Setup all theme preferences links
		findPreference("pref_theme_rainbow").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Rainbow applies at 2000 sushi or more, and then neither message branch runs.
				// Below 1500 the dialog lists both items; from 1500 to 1999 it lists only the
				// background. Example: 1600 sushi gives the one-line message.
				if (settings.collectedSushiAmount >= 2000) {
					settings.background = themeIds.rainbowBackground;
					settings.floatingParticles = themeIds.floatingParticles;
					settings.ground = themeIds.ground;
					settings.prop = themeIds.prop;
					settings.glasses = themeIds.glasses;
					settings.hat = themeIds.hat;
					settings.pupil = themeIds.rainbowEyes;

					showThemeApplied();
				}

				if (settings.collectedSushiAmount < 1500) {
					String str = "Rainbow Eyes (unlock for 1500 sushis)\n\n";
					str += "Magic Background (unlock for 2000 sushis)";

					showAboutThemeDialog(str);
				}

				if (settings.collectedSushiAmount >= 1500 && settings.collectedSushiAmount < 2000) {
					String str = "Magic Background (unlock for 2000 sushis)";

					showAboutThemeDialog(str);
				}
				return true;
			}
		});

		findPreference("pref_theme_sushidelivery").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Example: 499 sushi shows the prop requirement, while 500 applies the sushi
				// background, prop and eyes.
				if (settings.collectedSushiAmount >= 500) {
					settings.background = themeIds.sushiBackground;
					settings.floatingParticles = themeIds.floatingParticles;
					settings.ground = themeIds.ground;
					settings.prop = themeIds.sushiProp;
					settings.glasses = themeIds.glasses;
					settings.hat = themeIds.hat;
					settings.pupil = themeIds.sushiEyes;

					showThemeApplied();
				} else {
					String str = "Sushi prop (unlock for 500 sushis)";

					showAboutThemeDialog(str);
				}
				return true;
			}
		});

		findPreference("pref_theme_royal").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Royal, beach, green, winter and default leave pupil unchanged. Only rainbow,
				// sushi delivery and valentine set it.
				if (settings.royalThemeEnabled) {
					settings.background = themeIds.royalBackground;
					settings.floatingParticles = themeIds.floatingParticles;
					settings.ground = themeIds.ground;
					settings.prop = themeIds.royalProp;
					settings.glasses = themeIds.glasses;
					settings.hat = themeIds.royalHat;

					showThemeApplied();
				} else {
					showMyChuUnlockDialog();
				}

				return true;
			}
		});

		findPreference("pref_theme_beach").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {

				// Tests the same three items as updateThemeLayouts. When any is missing, the
				// dialog lists only the missing ones; for example, with only item 22 unlocked it
				// lists the background and the glasses.
				if (unlocked[20] == true && unlocked[22] == true && unlocked[23] == true) {
					settings.background = themeIds.beachBackground;
					settings.floatingParticles = themeIds.floatingParticles;
					settings.ground = themeIds.ground;
					settings.prop = themeIds.beachProp;
					settings.glasses = themeIds.beachGlasses;
					settings.hat = themeIds.hat;

					showThemeApplied();
				} else {
					StringBuilder iconListBuilder = new StringBuilder();
					if (unlocked[20] == false) {
						iconListBuilder.append("* Beach background\n\n");
					}
					if (unlocked[22] == false) {
						iconListBuilder.append("* Beach Items\n\n");
					}
					if (unlocked[23] == false) {
						iconListBuilder.append("* Underwater glasses");
					}

					String str = iconListBuilder.toString();

					showAboutThemeDialog(str);
				}

				return true;
			}
		});

		findPreference("pref_theme_green").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Requires items 12 to 15. The message adds one line per missing item in index
				// order.
				if (unlocked[12] == true && unlocked[13] == true && unlocked[14] == true && unlocked[15] == true) {
					settings.background = themeIds.greenBackground;
					settings.floatingParticles = themeIds.floatingParticles;
					settings.ground = themeIds.ground;
					settings.prop = themeIds.prop;
					settings.hat = themeIds.greenHat;
					settings.glasses = themeIds.glasses;

					showThemeApplied();
				} else {
					StringBuilder iconListBuilder = new StringBuilder();
					if (unlocked[12] == false) {
						iconListBuilder.append("* Lucky Green background\n\n");
					}
					if (unlocked[13] == false) {
						iconListBuilder.append("* Green Eyes\n\n");
					}
					if (unlocked[14] == false) {
						iconListBuilder.append("* Lucky Green Hat\n\n");
					}
					if (unlocked[15] == false) {
						iconListBuilder.append("* Shamrock Icon");
					}

					String str = iconListBuilder.toString();

					showAboutThemeDialog(str);
				}

				return true;
			}
		});

		findPreference("pref_theme_valentine").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// The message order (6, 8, 7, 9) differs from index order, so the eyes line comes
				// before the background line.
				if (unlocked[6] == true && unlocked[7] == true && unlocked[8] == true && unlocked[9] == true) {
					settings.background = themeIds.valentineBackground;
					settings.floatingParticles = themeIds.floatingParticles;
					settings.ground = themeIds.ground;
					settings.pupil = themeIds.valentineEyes;
					settings.prop = themeIds.valentineProp;
					settings.hat = themeIds.hat;
					settings.glasses = themeIds.valentineGlasses;

					showThemeApplied();
				} else {
					StringBuilder iconListBuilder = new StringBuilder();

					if (unlocked[6] == false) {
						iconListBuilder.append("* Pink eyes\n\n");
					}

					if (unlocked[8] == false) {
						iconListBuilder.append("* Pink background\n\n");
					}

					if (unlocked[7] == false) {
						iconListBuilder.append("* Heart Candies\n\n");
					}

					if (unlocked[9] == false) {
						iconListBuilder.append("* Heart Glasses");
					}

					String str = iconListBuilder.toString();

					showAboutThemeDialog(str);
				}

				return true;
			}
		});

		findPreference("pref_theme_winter").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Requires items 0, 1 and 2, which come first in unlock order. A count of 3 or
				// more therefore enables this theme.
				if (unlocked[0] == true && unlocked[1] == true && unlocked[2] == true) {
					settings.background = themeIds.sushiBackground;
					settings.floatingParticles = themeIds.winterParticles;
					settings.ground = themeIds.winterGround;
					settings.hat = themeIds.winterHat;
					settings.glasses = themeIds.glasses;
					settings.prop = themeIds.prop;

					showThemeApplied();
				} else {
					StringBuilder iconListBuilder = new StringBuilder();

					if (unlocked[0] == false) {
						iconListBuilder.append("* Snow hat\n\n");
					}
					if (unlocked[1] == false) {
						iconListBuilder.append("* Snowing snow\n\n");
					}
					if (unlocked[2] == false) {
						iconListBuilder.append("* Snow ground");
					}

					String str = iconListBuilder.toString();

					showAboutThemeDialog(str);
				}

				return true;
			}
		});

		// The default theme has no gate and applies on every click.
		findPreference("pref_theme_default").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// set default theme
				settings.background = themeIds.defaultBackground;
				settings.floatingParticles = themeIds.defaultParticles;
				settings.glasses = themeIds.glasses;
				settings.hat = themeIds.hat;
				settings.ground = themeIds.ground;
				settings.prop = themeIds.prop;

				showThemeApplied();

				return true;
			}
		});

		// A click on shuffle after exactly five clicks on the sushi counter
		// adds free sushis
		Preference myPref = (Preference) findPreference("cbp_shuffle");
		myPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			public boolean onPreferenceClick(Preference preference) {
				// Example: five counter clicks followed by a shuffle click add 500 sushi, while
				// six counter clicks add nothing; either way the count returns to 0.
				if (shuffleClicks == 5) {
					settings.collectedSushiAmount += 500;
				}
				shuffleClicks = 0;
				// Returning false lets the preference run its own click handling, so the row still
				// changes its stored value.
				return false;
			}
		});

		// Set song value
		ListPreference lpSongs = (ListPreference) findPreference("lp_song_list");
		// The entry index is song plus one, matching the offset the other lists use: song 0
		// selects the second entry.
		lpSongs.setValueIndex(settings.song + 1);

		return rootView;
	}

	@Override
	public void onCreatePreferences(Bundle bundle, String rootKey) {
		// Inflates the preference tree before onCreateView runs findPreference.
		setPreferencesFromResource(R.xml.wallpaper_settings, rootKey);
	}

	@Override
	public void onPause() {
		// The listener is removed before settings are saved, so preference writes made while
		// paused do not reach settings through this screen.
		super.onPause();
		// Unregister the listener
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		// Save globals
		settings.save(getPreferenceManager(), getString(R.string.app_package));
		// The order here is: save settings, refresh the game manager, stop and then save the data
		// store, and finally flag Assets for a refresh.
		GameManager.getInstance().refresh();
		dataStore.stop();
		dataStore.save();
		Assets.needsRefresh = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the unregister in onPause, so keys changed in every visible stretch of the
		// screen are copied into settings.
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

		// Resetting here means counter clicks made before leaving the screen cannot add up toward
		// the shuffle bonus.
		shuffleClicks = 0;

		settings.appVersion = themeIds.appVersion;

		// setupListPreferences must come before updateThemeLayouts, which reads the unlocked array
		// it fills.
		setupListPreferences();
		updateThemeLayouts();
	}

	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// Each branch copies one key into its settings field, and the default applies when the key
		// is absent. List values are stored as strings and parsed, so their entry values must be
		// numeric.
		if (key.equals("cbp_sound")) {
			settings.soundEnabled = prefs.getBoolean("cbp_sound", true);
		}
		if (key.equals("cb_touch")) {
			settings.touchEnabled = prefs.getBoolean("cb_touch", true);
		}
		if (key.equals("lp_sleepmode")) {
			settings.sleepingMode = Integer.parseInt(prefs.getString("lp_sleepmode", "1"));
		}
		if (key.equals("lp_awaketime")) {
			settings.awakeTime = Integer.parseInt(prefs.getString("lp_awaketime", "10"));
		}
		if (key.equals("cb_shake")) {
			settings.shakeEnabled = prefs.getBoolean("cb_shake", true);
		}
		if (key.equals("cb_ss_transparent")) {
			settings.settingsButtonTransparent = prefs.getBoolean("cb_ss_transparent", false);
		}
		if (key.equals("lp_buttons_placement")) {
			settings.buttonPlacement = Integer.parseInt(prefs.getString("lp_buttons_placement", "0"));
		}
		if (key.equals("ilp_bg")) {
			// Theme clicks arrive here too, because showThemeApplied writes these same keys.
			settings.background = Integer.parseInt(prefs.getString("ilp_bg", "0"));
		}

		if (key.equals("ilp_hats")) {
			settings.hat = Integer.parseInt(prefs.getString("ilp_hats", "-1"));
		}
		if (key.equals("ilp_glasses")) {
			settings.glasses = Integer.parseInt(prefs.getString("ilp_glasses", "-1"));
		}
		if (key.equals("ilp_eyes")) {
			settings.pupil = Integer.parseInt(prefs.getString("ilp_eyes", "0"));
		}
		if (key.equals("lpkey_floating_particles")) {
			settings.floatingParticles = Integer.parseInt(prefs.getString("lpkey_floating_particles", "0"));
		}
		if (key.equals("lp_props")) {
			settings.prop = Integer.parseInt(prefs.getString("lp_props", "-1"));
		}

		if (key.equals("cb_idle_actions")) {
			settings.idleActionsEnabled = prefs.getBoolean("cb_idle_actions", true);
		}
		if (key.equals("lp_idle_intensity")) {
			settings.idleActionsIntensity = Integer.parseInt(prefs.getString("lp_idle_intensity", "5"));
		}
		if (key.equals("lp_extra")) {
			settings.extra = Integer.parseInt(prefs.getString("lp_extra", "-1"));
		}
		if (key.equals("lp_grounds")) {
			settings.ground = Integer.parseInt(prefs.getString("lp_grounds", "-1"));
		}
		if (key.equals("cb_pet")) {
			settings.petEnabled = prefs.getBoolean("cb_pet", true);
		}
		if (key.equals("cb_duckaction")) {
			settings.duckActionEnabled = prefs.getBoolean("cb_duckaction", true);
		}
		if (key.equals("cb_angry")) {
			settings.angryEnabled = prefs.getBoolean("cb_angry", true);
		}
		if (key.equals("cb_meowing")) {
			settings.meowingEnabled = prefs.getBoolean("cb_meowing", true);
		}
		if (key.equals("cb_achu")) {
			settings.achuEnabled = prefs.getBoolean("cb_achu", true);
		}
		if (key.equals("cb_jump")) {
			settings.jumpEnabled = prefs.getBoolean("cb_jump", true);
		}
		if (key.equals("cb_boo")) {
			settings.booEnabled = prefs.getBoolean("cb_boo", true);
		}
		if (key.equals("cb_blowup")) {
			settings.blowUpEnabled = prefs.getBoolean("cb_blowup", true);
		}
		if (key.equals("cb_roll")) {
			settings.rollEnabled = prefs.getBoolean("cb_roll", true);
		}
		// Song is read again on every call, whatever key changed, with "0" used when the key is
		// absent.
		settings.song = Integer.parseInt(prefs.getString("lp_song_list", "0"));
		if (key.equals("cbp_shuffle")) {
			settings.shuffleEnabled = prefs.getBoolean("cbp_shuffle", true);
		}

		if (key.equals("lp_screen_size_ratio")) {
			// The ratio is parsed as a float, unlike the integer lists.
			settings.screenRatio = Float.parseFloat(prefs.getString("lp_screen_size_ratio", "1"));
		}

		utils.log("prefs.mCurGlasses " + settings.glasses);
	}
}
