/*
 * Drives the Settings screen under Robolectric: each test seeds the app's SharedPreferences,
 * builds the activity, finds its SettingsFragment, then clicks or picks preferences and checks the
 * PetSettings singleton, the latest dialog, started intents or saved values. The @Before step
 * clears PetSettings' static instance so getInstance cannot hand back an object left by an earlier
 * test. The last test also runs a SceneHarness, so the save done on pause can be read back and
 * checked in the libGDX scene.
 */
package com.torlarel.fluffysushi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** The settings screen's jobs, each through the Settings activity and its SettingsFragment. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private ActivityController<Settings> controller;
    private SettingsFragment fragment;

    @Before
    public void freshSettings() throws Exception {
        // The field is static, so set takes a null target object.
        Field instance = PetSettings.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Opens the screen over the app's preferences file holding the given ints. */
    private void open(Object... stored) {
        android.content.Context context = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.app_package), android.content.Context.MODE_PRIVATE).edit();
        // Arguments alternate key and int value, e.g. open("sUnlockedItemCount", 1) writes one
        // entry; an odd count throws ArrayIndexOutOfBoundsException and a wrong type throws
        // ClassCastException.
        for (int i = 0; i < stored.length; i += 2) editor.putInt((String) stored[i], (Integer) stored[i + 1]);
        // commit writes synchronously, so the values are in place before setup() runs the activity
        // through create, start and resume.
        editor.commit();
        controller = Robolectric.buildActivity(Settings.class).setup();
        // Settings must place the fragment in android.R.id.content, or this cast gets null and
        // later lookups fail.
        fragment = (SettingsFragment) controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private Preference pref(String key) {
        return fragment.findPreference(key);
    }

    /** Picks a list entry as the list's dialog does: the value is set only if the listener takes it. */
    private boolean pick(String key, String value) {
        ListPreference list = (ListPreference) pref(key);
        // A false result from the change listener means the refusal already happened, so setValue
        // is skipped and the list keeps its old value.
        if (!list.callChangeListener(value)) return false;
        list.setValue(value);
        return true;
    }

    private String dialogText(int textId) {
        // Reads from the most recently shown dialog, so call it only after the click that opens
        // that dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(textId)).getText().toString();
    }

    @Test
    public void listsTakeUnlockedItemsAndRefuseLockedOnes() {
        open("sUnlockedItemCount", 1);
        PetSettings settings = PetSettings.getInstance();
        // With one unlocked item, entry 4 of the hats list already shows the lock label.
        assertEquals("<< PLAY TO UNLOCK! >>", ((ListPreference) pref("ilp_hats")).getEntries()[4].toString());

        assertTrue(pick("ilp_hats", "0"));
        assertEquals(0, settings.hat);
        // The refused pick leaves both the list value and settings.hat at 0 and opens the unlock
        // dialog checked below.
        assertFalse(pick("ilp_hats", "3"));
        assertEquals("0", ((ListPreference) pref("ilp_hats")).getValue());
        assertEquals(0, settings.hat);
        assertEquals("Install and play 'Fluffy Sushi Mini Games' to unlock items?", dialogText(R.id.dialog1text));

        // Each locked list shows its own unlock message in the same dialog text view.
        assertFalse(pick("ilp_bg", "10"));
        assertEquals("Install and play My Chu 2 - Virtual pet to unlock theme?", dialogText(R.id.dialog1text));
        assertFalse(pick("lp_song_list", "4"));
        assertEquals("Collect 100 sushis to UNLOCK!", dialogText(R.id.dialog1text));
        assertTrue(pick("lp_song_list", "2"));
        assertEquals(2, settings.song);
    }

    @Test
    public void themesApplyTheirItemsOrListWhatIsMissing() {
        open("sUnlockedItemCount", 3);
        PetSettings settings = PetSettings.getInstance();
        // With three unlocked items, winter uses its enabled layout and beach its disabled one.
        assertEquals(R.layout.pref_theme_winter_enabled, pref("pref_theme_winter").getLayoutResource());
        assertEquals(R.layout.pref_theme_beach_disabled, pref("pref_theme_beach").getLayoutResource());

        pref("pref_theme_winter").performClick();
        assertEquals(0, settings.hat);
        assertEquals(4, settings.floatingParticles);
        assertEquals(0, settings.ground);
        assertEquals("0", ((ListPreference) pref("ilp_hats")).getValue());
        // A refused pick afterwards keeps the theme's hat.
        assertFalse(pick("ilp_hats", "3"));
        assertEquals(0, settings.hat);

        // A theme with missing items lists them and applies nothing, so glasses stays -1.
        pref("pref_theme_beach").performClick();
        assertEquals("* Beach background\n\n* Beach Items\n\n* Underwater glasses", dialogText(R.id.missing_items_text));
        assertEquals(-1, settings.glasses);

        // Reopening rebuilds the controller and fragment over the new count of 8.
        open("sUnlockedItemCount", 8);
        pref("pref_theme_valentine").performClick();
        assertEquals("* Pink background\n\n* Heart Glasses", dialogText(R.id.missing_items_text));
    }

    @Test
    public void infoDialogsCloseAndTheStoreLinkOpens() {
        open();
        // Each row holds the preference key, the name of its exit button id and the expected
        // dialog title.
        String[][] dialogs = {{"aboutapofiss", "about_exit", "About"}, {"pref_interactiion_info", "interact_info_exit",
                "Info about how to interact"}, {"soundInfo", "sound_info__exit", "Sound volume"},
                {"pref_sushi_counter", "about_exit", "Sushi Challenge"}};
        for (String[] info : dialogs) {
            pref(info[0]).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            TextView title = dialog.findViewById(android.R.id.title);
            assertTrue(title.isShown());
            assertEquals(info[2], title.getText().toString());
            // The exit id is looked up by name; a name not in the resources gives 0, and
            // findViewById then returns null.
            int exit = fragment.getResources().getIdentifier(info[1], "id", fragment.requireContext().getPackageName());
            dialog.findViewById(exit).performClick();
            assertFalse(dialog.isShowing());
        }
        pref("pref_main_ad").performClick();
        // Confirming the ad dialog must start an ACTION_VIEW intent for the store page.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog1_ok).performClick();
        Intent store = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(fragment.getString(R.string.developer_store_page), store.getDataString());
    }

    @Test
    public void fiveCounterTapsThenShuffleAdd500Sushi() {
        open("mCollectedSushiAmount", 10);
        // Each round taps the counter, then clicks shuffle; only the five-tap round adds sushi, so
        // 10 + 500 = 510, and four or six taps add nothing.
        for (int taps : new int[]{4, 6, 5}) {
            for (int i = 0; i < taps; i++) pref("pref_sushi_counter").performClick();
            pref("cbp_shuffle").performClick();
        }
        assertEquals(510, PetSettings.getInstance().collectedSushiAmount);
    }

    @Test
    public void leavingSavesTheOptionsAndTheSceneShowsThem() throws Exception {
        // The scene starts before the screen opens so that scene.prefs() can read what the pause
        // saves.
        SceneHarness scene = new SceneHarness();
        scene.start();
        try {
            open();
            assertTrue(pick("ilp_hats", "1"));
            ((androidx.preference.CheckBoxPreference) pref("cb_boo")).setChecked(true);
            // Pausing is what writes the options: hat 1 and boo on, and it flags the assets for
            // refresh.
            controller.pause();
            SharedPreferences stored = scene.prefs();
            assertEquals(1, stored.getInt("mCurHat", -1));
            assertTrue(stored.getBoolean("mBoo", false));
            assertTrue(Assets.needsRefresh);
            // A change after a pause and a resume is kept too.
            controller.resume();
            ((androidx.preference.CheckBoxPreference) pref("cb_boo")).setChecked(false);
            // The second pause must save the unchecked box as well, in PetSettings and in the
            // file.
            controller.pause();
            assertFalse(PetSettings.getInstance().booEnabled);
            assertFalse(stored.getBoolean("mBoo", true));
            // Runs on the libGDX side: of the first five children of topGroup, only child 1, the
            // index of the hat picked earlier, is visible.
            scene.onGdx(() -> {
                for (int i = 0; i < 5; i++) {
                    assertEquals(i == 1, GameManager.getInstance().sushiView.topGroup.getChild(i).isVisible());
                }
            });
        } finally {
            // Stopping in finally keeps a failed assertion from leaving the scene running.
            scene.stop();
        }
    }
}
