/*
 * Runs the app under Robolectric against the local CommandServer loaded from a data file, and
 * checks what Home, its dialogs and its follow-on screens do. Each test starts a fresh server in
 * setUp and stops it in tearDown. App.home() waits until the drawer lists subjects, while
 * App.start() returns as soon as Home is shown. The helpers read the shown commands, cut the
 * network, open the app's Realm file directly and build subjects to seed it. A Binder class serves
 * the billing service for the purchase tests.
 */
package com.apps.srashtasoft.siricommands.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.android.vending.billing.IInAppBillingService;
import com.apps.srashtasoft.siricommands.App;
import com.apps.srashtasoft.siricommands.R;
import com.apps.srashtasoft.siricommands.model.DataLang;
import com.apps.srashtasoft.siricommands.model.DataModel;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/** Home and its screens, started from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * These are the same default preferences the app reads, so tests can check saved values and
     * set SHOW_ADS or PRIVACY_POLICY before a start.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void setUp() throws Exception {
        // App.server also points "server.url" at the new server and clears the default Realm
        // configuration.
        App.server("stubs/server/subjects.json");
    }

    @After
    public void tearDown() {
        App.server.stop();
    }

    private static String content(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.xTvContent)).getText().toString();
    }

    private static void offline() {
        // With no active network, ConnectionDetector.isConnectingToInternet() reports false.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private Realm realm() {
        // Uses the same file name and schema version as RealmController, so seeded rows land in
        // the store Home reads. Because a default is already set, RealmController keeps this one.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder(app).name("default.realm").schemaVersion(0).build());
        return Realm.getDefaultInstance();
    }

    private static DataModel subject(int id, String name) {
        DataModel subject = new DataModel();
        subject.setId(id);
        subject.setSubject(name);
        // The content is an HTML list, which Home shows as one line per command.
        subject.setContent("<ul><li>" + name + " command</li></ul>");
        return subject;
    }

    @Test
    public void firstStartDownloadsStoresAndShowsAllWithTheTour() throws Exception {
        Realm realm = realm();
        // Id 99 is not among the server's subjects, so it can only be gone if Home cleared the
        // store before saving the download.
        realm.copyToRealmOrUpdate(subject(99, "Stale"));
        realm.commitTransaction();

        HomeActivity home = App.home();
        assertEquals(List.of("Calls", "Messages", "Music"), App.subjects(home));
        assertTrue(content(home).contains("Call Mom") && content(home).contains("Turn the volume up"));
        // Both values come from the getData answer and are saved on the first start.
        assertEquals("1", prefs.getString("VERSION", ""));
        assertEquals("https://apps.example/commands/privacy.html", prefs.getString("PRIVACY_POLICY", ""));
        // The full reload cleared what was cached before.
        assertEquals(3, realm.where(DataModel.class).findAll().size());
        ViewGroup decor = (ViewGroup) home.getWindow().getDecorView();
        // The tour's overlay is added as the decor view's last child, on top of everything else.
        assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof TapTargetView);
    }

    @Test
    public void laterStartTakesNewerDataElseShowsTheCache() throws Exception {
        App.home();
        // App.server points "server.url" at the new server before Home starts again.
        App.server.stop();
        App.server("src/test/resources/subjects-v2.json");
        HomeActivity home = App.home();
        // Only the new subjects remain, so the newer version replaced the cache instead of adding
        // to it.
        assertEquals(List.of("Timers", "Weather"), App.subjects(home));
        assertEquals("2", prefs.getString("VERSION", ""));

        // The same version again: the server sends nothing new and the cache is shown.
        Realm realm = realm();
        // This row exists only in the cache: if Home lists it, Home read the store instead of
        // downloading.
        realm.copyToRealmOrUpdate(subject(7, "Cached"));
        realm.commitTransaction();
        home = App.home();
        assertTrue(App.subjects(home).contains("Cached"));
        // The tour is not shown on this later start.
        assertFalse(home.showTooltip);
    }

    @Test
    public void offlineStartAfterARestartShowsTheCache() throws Exception {
        App.home();
        // As after a restart, the store is read back from its file.
        File files = app.getFilesDir();
        Files.copy(new File(files, "default.realm").toPath(), new File(files, "restarted.realm").toPath());
        // Home reads the copy through this default configuration, since RealmController keeps a
        // configuration that is already set.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder(app).name("restarted.realm").schemaVersion(0).build());
        offline();
        // With no network and no server, the list can only come from the copied file.
        App.server.stop();
        HomeActivity home = App.home();
        assertEquals(List.of("Calls", "Messages", "Music"), App.subjects(home));
        assertTrue(content(home).contains("Play some jazz"));

        // A cache that can't be read gives no store: Home starts with nothing listed.
        Files.write(new File(files, "damaged.realm").toPath(), new byte[] {1});
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder(app).name("damaged.realm").schemaVersion(0).build());
        // App.start is used instead of App.home, because home would wait up to ten seconds for
        // rows that never appear.
        assertTrue(App.subjects(App.start(HomeActivity.class)).isEmpty());
    }

    @Test
    public void failedCallTellsTheUser() throws Exception {
        // The network still reports connected, so the call is made and fails on the stopped
        // server. That gives the connection error, not the server error.
        App.server.stop();
        HomeActivity home = App.start(HomeActivity.class);
        App.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(home.getString(R.string.errorConnection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void subjectTapShowsItsCommandsAndShowAllRestores() throws Exception {
        HomeActivity home = App.home();
        // Row 1 is Messages, the second subject in the listed order.
        App.row(home.findViewById(R.id.xRvNavMenu), 1).performClick();
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        assertEquals("Messages", toolbar.getTitle());
        // The HTML list renders as one command per line; trim drops the surrounding whitespace.
        assertEquals("Read my new messages\nSend a message to Anna", content(home).trim());

        home.findViewById(R.id.xBtnShowAllCommand).performClick();
        assertEquals(home.getString(R.string.app_name), toolbar.getTitle());
        assertTrue(content(home).contains("Call Mom") && content(home).contains("Skip this song"));
    }

    @Test
    public void searchFiltersTheShownCommandsAndEmptyRestores() throws Exception {
        HomeActivity home = App.home();
        SearchView search = (SearchView) ((Toolbar) home.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.xOptSearch).getActionView();
        // Matching ignores case, so "CALL" keeps both call commands.
        search.setQuery("CALL", false);
        assertEquals("Call Mom\nCall John on speaker", content(home).trim());
        search.setQuery("", false);
        assertTrue(content(home).contains("Play some jazz"));

        // After a subject tap, search covers only that subject.
        App.row(home.findViewById(R.id.xRvNavMenu), 2).performClick();
        search.setQuery("a", false);
        assertEquals("Play some jazz", content(home).trim());
    }

    @Test
    public void feedbackIsCheckedInOrderThenSent() throws Exception {
        HomeActivity home = App.home();
        shadowOf(home).clickMenuItem(R.id.xOptFeedback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.xEtName);
        EditText email = dialog.findViewById(R.id.xEtEmail);
        EditText message = dialog.findViewById(R.id.xEtMessage);
        // Each row gives the name, email and message to type, then the expected error's string
        // resource name. The failing array names the field that must carry that error. Fields are
        // checked in order, so the first empty or bad field is reported even when later ones are
        // also empty.
        String[][] steps = {{"", "", "", "errorName"}, {"Ann", "", "", "errorEmail"},
                {"Ann", "ann@", "", "errorInvalidEmail"}, {"Ann", "ann@example.com", "", "errorFeedback"}};
        EditText[] failing = {name, email, email, message};
        for (int i = 0; i < steps.length; i++) {
            name.setText(steps[i][0]);
            email.setText(steps[i][1]);
            message.setText(steps[i][2]);
            dialog.findViewById(R.id.xBtnFeedback).performClick();
            // getIdentifier turns a resource name such as "errorEmail" into its string id.
            int error = home.getResources().getIdentifier(steps[i][3], "string", home.getPackageName());
            assertEquals(home.getString(error), String.valueOf(failing[i].getError()));
        }
        assertTrue(App.server.feedback.isEmpty());

        message.setText("Great list");
        dialog.findViewById(R.id.xBtnFeedback).performClick();
        assertTrue(App.idleUntil(() -> !dialog.isShowing()));
        assertEquals("Thank you for your feedback.", ShadowToast.getTextOfLatestToast());
        // The server keeps each form it received, and the first one holds the message typed last.
        assertEquals("Great list", App.server.feedback.get(0).get("message"));
    }

    @Test
    public void privacyOpensTheSavedUrlOrTheFallback() throws Exception {
        // While offline, no getData answer saves PRIVACY_POLICY, so the first click gets Home's
        // built-in fallback.
        offline();
        HomeActivity home = App.start(HomeActivity.class);
        shadowOf(home).clickMenuItem(R.id.xOptPrivacy);
        assertEquals("https://apps.example/privacy_policy.html", shadowOf(home).getNextStartedActivity().getDataString());

        // commit() writes at once, so the next click reads the saved URL.
        prefs.edit().putString("PRIVACY_POLICY", "https://apps.example/commands/privacy.html").commit();
        shadowOf(home).clickMenuItem(R.id.xOptPrivacy);
        assertEquals("https://apps.example/commands/privacy.html", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateOpensTheStoreOrTheBrowserAndShareOffersTheAppText() throws Exception {
        HomeActivity home = App.home();
        shadowOf(home).clickMenuItem(R.id.xOptRate);
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());

        shadowOf(home).clickMenuItem(R.id.xOptShare);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(home.getString(R.string.app_details)));

        // With no app for market: links, the store page opens in a browser.
        Intent browser = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://play.google.com/store/apps/details?id=" + home.getPackageName()));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(browser, new android.content.pm.ResolveInfo());
        // With activity checks on, starting an intent that no activity resolves throws. Only the
        // browser intent is registered, so the market: link fails and Home falls back to the
        // browser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(home).clickMenuItem(R.id.xOptRate);
        assertEquals(browser.getDataString(), shadowOf(home).getNextStartedActivity().getDataString());

    }

    @Test
    public void settingsPicksTheAppLanguageAndReturnsHome() throws Exception {
        HomeActivity home = App.home();
        Realm realm = realm();
        // A command language is stored in Realm, yet the app language dialog still lists only
        // getAllAppLang's two entries.
        realm.copyToRealmOrUpdate(new DataLang("Deutsch", "de"));
        realm.commitTransaction();
        shadowOf(home).clickMenuItem(R.id.xOptSetting);
        SettingActivity settings = App.follow(SettingActivity.class);
        assertEquals("English", ((TextView) settings.findViewById(R.id.xTvAppLang)).getText().toString());

        settings.findViewById(R.id.xLlAppLang).performClick();
        RecyclerView languages = ShadowDialog.getLatestDialog().findViewById(R.id.xRvLang);
        assertEquals(2, languages.getAdapter().getItemCount());
        // Row 1 is Hindi, index 1 of getAllAppLang, so "hi" is saved and applied to the resources'
        // locale.
        App.row(languages, 1).performClick();
        assertEquals("hi", prefs.getString("APP_LANG", ""));
        assertEquals("hi", settings.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // Only the tapped row shows checked, not the one saved before.
        assertFalse(((RadioButton) App.row(languages, 0)).isChecked());
        assertTrue(((RadioButton) App.row(languages, 1)).isChecked());
        App.follow(HomeActivity.class);

        // The command language row opens its own dialog; a pick reloads Home in that language.
        settings.findViewById(R.id.xLlCommandLang).performClick();
        // Row 0 of this dialog is the stored "de" language.
        App.row(ShadowDialog.getLatestDialog().findViewById(R.id.xRvLang), 0).performClick();
        assertEquals("de", prefs.getString("COMMAND_LANG", ""));
        // The new Home receives the picked code as the commands_lang extra.
        assertEquals("de", App.follow(HomeActivity.class).getIntent().getStringExtra("commands_lang"));
    }

    @Test
    public void bannerFollowsShowAds() throws Exception {
        HomeActivity home = App.home();
        // SHOW_ADS defaults to true, so one banner view is added.
        assertEquals(1, ((LinearLayout) home.findViewById(R.id.xLLAdView)).getChildCount());

        // commit() runs before the new activity is built, because it reads the flag while
        // building. AdsHelperClass then returns before adding a view.
        prefs.edit().putBoolean("SHOW_ADS", false).commit();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(0, ((LinearLayout) home.findViewById(R.id.xLLAdView)).getChildCount());
    }

    @Test
    public void pushSubscribesToAllAndTakesTheToken() throws Exception {
        HomeActivity home = App.home();
        assertTrue(FirebaseMessaging.getInstance().topics.contains("all"));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), home.fcm_id);
    }

    /** The store's billing service, as the store app would serve it: one item, bought on its screen. */
    static class Store extends Binder implements IInAppBillingService {
        Store() {
            // Attaching under DESCRIPTOR makes IInAppBillingService.Stub.asInterface return this
            // object itself, with no proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        public int isBillingSupported(int apiVersion, String packageName, String type) {
            // 0 means OK, so setup keeps this service and Donate can start a flow.
            return 0;
        }

        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
            // No RESPONSE_CODE is set, which getResponseCode reads as OK.
            Bundle answer = new Bundle();
            answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                    new Intent("store.BUY"), PendingIntent.FLAG_IMMUTABLE));
            return answer;
        }

        public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
            Bundle answer = new Bundle();
            // Empty lists and no continuation token end the inventory query after one page, with
            // nothing owned.
            answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
            answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
            return answer;
        }

        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            return 0;
        }
    }

    @Test
    public void purchaseResultIsHandedBackAndItsSignatureChecked() throws Exception {
        ComponentName store = new ComponentName("com.android.vending", "Billing");
        // Registering a service for the bind action makes queryIntentServices non-empty, and the
        // next line makes bindService connect to a Store.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(store);
        shadowOf(app.getPackageManager()).addIntentFilterForService(store,
                new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(store, new Store());
        HomeActivity home = App.home();
        shadowOf(home).clickMenuItem(R.id.xOptDonate);
        // 10001 is the request code Home gives the purchase flow.
        assertEquals(10001, shadowOf(home).getLastIntentSenderRequest().requestCode);

        Intent bought = new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"siricommands.srashtasoft.iap4\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "c2lnbmVk");
        // Home forwards the result to the helper, which clears its pending flow.
        home.onActivityResult(10001, android.app.Activity.RESULT_OK, bought);
        // A second delivery finds no flow pending and returns false.
        assertFalse(home.mHelper.handleActivityResult(10001, android.app.Activity.RESULT_OK, bought));
        // Not signed with the app's key: the purchase is not taken, the ads stay.
        assertTrue(prefs.getBoolean("SHOW_ADS", false));
    }

    @Test
    public void donateWithoutBillingEndsUnpaidWithoutACrash() throws Exception {
        HomeActivity home = App.home();
        // No billing service is registered, so setup hears "billing unavailable" and Donate stays
        // hidden.
        assertFalse(((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.xOptDonate).isVisible());
        shadowOf(home).clickMenuItem(R.id.xOptDonate);
        // The default here is false, so this passes only when SHOW_ADS is stored as true.
        assertTrue(prefs.getBoolean("SHOW_ADS", false));
        // No flow was started, so the helper has nothing pending and returns false.
        assertFalse(home.mHelper.handleActivityResult(10001, android.app.Activity.RESULT_OK, new Intent()));
    }
}
