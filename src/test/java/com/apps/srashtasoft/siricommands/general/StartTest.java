/*
 * Robolectric tests of the app's start through SplashActivity: the language it saves, the ads
 * flag, and the update dialog driven by Remote Config values. Each test starts the local data
 * server in setUp and stops it in tearDown. The stub Remote Config keeps its values in one static
 * map that outlives each test, so tearDown publishes the version and forced flag back after every
 * test.
 */
package com.apps.srashtasoft.siricommands.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.os.Looper;
import android.view.View;

import com.apps.srashtasoft.siricommands.App;
import com.apps.srashtasoft.siricommands.FirebaseService.forceUpdate.ForceUpdateChecker;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

/** The start from SplashActivity and the update prompt. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The Robolectric application's default preferences; the tests read the APP_LANG and SHOW_ADS
     * values the start leaves there.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws Exception {
        App.server("stubs/server/subjects.json");
    }

    @After
    public void tearDown() {
        App.server.stop();
        // Without this, the 2.0 and forced values published by the update tests would still be
        // read by the next test's start.
        FirebaseRemoteConfig.publish(ForceUpdateChecker.KEY_CURRENT_VERSION, "");
        FirebaseRemoteConfig.publish(ForceUpdateChecker.KEY_UPDATE_REQUIRED, false);
    }

    @Test
    public void startGoesUnpaidToHomeWithTheDeviceLanguage() throws Exception {
        // The device language is set before the start because, with nothing saved, APP_LANG is
        // taken from it.
        Locale.setDefault(Locale.ENGLISH);
        App.start(HomeActivity.class);
        assertEquals("en", prefs.getString("APP_LANG", ""));
        // No billing service on the device: the app answers unpaid.
        assertTrue(prefs.getBoolean("SHOW_ADS", false));
    }

    @Test
    public void languageFallsBackToEnglishOrKeepsTheSavedOne() throws Exception {
        // French is not kept: with nothing saved, the start saves "en".
        Locale.setDefault(Locale.FRENCH);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals("en", prefs.getString("APP_LANG", ""));

        Locale.setDefault(new Locale("hi"));
        // The "en" saved by the French run has to be removed first, or the saved value would win
        // over the Hindi device language.
        prefs.edit().remove("APP_LANG").commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals("hi", prefs.getString("APP_LANG", ""));

        // With "en" saved and the device in Hindi, the start keeps the saved language and applies
        // it to the default Locale, which the assert reads.
        prefs.edit().putString("APP_LANG", "en").commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals("en", Locale.getDefault().getLanguage());
    }

    @Test
    public void newerVersionPromptsUpdateThatCanBeDeclined() throws Exception {
        // Remote Config reports 2.0 while the app's own version is 1.0, so the start shows the
        // update dialog with its decline button.
        FirebaseRemoteConfig.publish(ForceUpdateChecker.KEY_CURRENT_VERSION, "2.0");
        FirebaseRemoteConfig.publish(ForceUpdateChecker.KEY_UPDATE_URL, "https://apps.example/store");
        Robolectric.buildActivity(SplashActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New version available", shadowOf(dialog).getTitle());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the queued main-looper tasks, so work posted by the click is done before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://apps.example/store", store.getDataString());

        // Declining the dialog lets the start go on to HomeActivity.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        App.follow(HomeActivity.class);
    }

    @Test
    public void forcedUpdateCannotBeDeclinedAndSameVersionPromptsNothing() throws Exception {
        FirebaseRemoteConfig.publish(ForceUpdateChecker.KEY_CURRENT_VERSION, "2.0");
        FirebaseRemoteConfig.publish(ForceUpdateChecker.KEY_UPDATE_REQUIRED, true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A forced update hides the decline button and makes the dialog not cancelable, so neither
        // a button nor back can skip it.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());

        // The app's own version: no prompt, the start goes on to Home.
        FirebaseRemoteConfig.publish(ForceUpdateChecker.KEY_CURRENT_VERSION, "1.0");
        App.start(HomeActivity.class);
    }
}
