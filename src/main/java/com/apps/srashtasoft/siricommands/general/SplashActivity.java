/*
 * Launch screen that applies the app language, checks for a required update, then checks premium
 * status before moving to HomeActivity. onCreate settles the locale from preferences or the
 * device. Each onResume asks ForceUpdateChecker, whose onUpdateNeeded callback either shows an
 * update dialog or starts verifyOnPlayStore. The premium result is saved as the SHOW_ADS
 * preference, false when the purchase is found. showSplash then opens home after a short delay, at
 * most once per instance.
 */
package com.apps.srashtasoft.siricommands.general;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.apps.srashtasoft.siricommands.FirebaseService.forceUpdate.ForceUpdateChecker;
import com.apps.srashtasoft.siricommands.R;
import com.apps.srashtasoft.siricommands.Utils.ConnectionDetector;
import com.apps.srashtasoft.siricommands.Utils.payment.checkPremium.verifyOnPlayStore;

import java.util.Locale;

public class SplashActivity extends AppCompatActivity implements ForceUpdateChecker.OnUpdateNeededListener, verifyOnPlayStore.verifyOnPlayStoreListener {
    ConnectionDetector connectionDetector;
    Configuration config;
    Locale myLocale;
    String lang, commandLang;
    /**
     * dialogShow stops repeated update checks from stacking dialogs; homeStarted lets showSplash
     * run only once.
     */
    boolean dialogShow = false, homeStarted = false;
    AlertDialog.Builder dialog;
    verifyOnPlayStore verifyOnPlayStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        connectionDetector = new ConnectionDetector(this);
        dialog = new AlertDialog.Builder(this);
        getLang();
    }

    private void getLang() {
        getLangFromPreference();
        setAppLang();

    }

    private void getLangFromPreference() {
        lang = PreferenceManager.getDefaultSharedPreferences(this).getString("APP_LANG", "");
        commandLang = PreferenceManager.getDefaultSharedPreferences(this).getString("COMMAND_LANG", "");
    }

    /**
     * With no saved language, the device language is used when it is listed in R.array.appLang,
     * and English otherwise; that choice is written back. For example, a device language missing
     * from the array saves "en", so the next launch takes the first branch. The locale becomes the
     * JVM default and is applied to this activity's resources.
     */
    private void setAppLang() {
        if (!"".equals(lang)) {
            myLocale = new Locale(lang);
        } else {
            String deviceLang = Locale.getDefault().getLanguage();
            String[] arrLang = getResources().getStringArray(R.array.appLang);
            boolean isBelongToUrLang = false;
            for (String lan : arrLang) {
                if (lan.equals(deviceLang))
                    isBelongToUrLang = true;
            }
            if (isBelongToUrLang)
                myLocale = new Locale(deviceLang);
            else
                myLocale = new Locale("en");
            lang = myLocale.getLanguage();
        }
        Locale.setDefault(myLocale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config = getResources().getConfiguration();
            config.setLocale(myLocale);
        } else {
            config = getResources().getConfiguration();
            config.locale = myLocale;
        }
        getResources().updateConfiguration(config,
                getResources().getDisplayMetrics());

        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("APP_LANG", lang).apply();

    }

    private void showSplash() {
        // Home is started once, however often a resume runs the checks again.
        if (homeStarted)
            return;
        homeStarted = true;
        // Waits 1500 ms off the main thread so the splash stays visible. The finally block starts
        // home even if the sleep is interrupted, and finish removes the splash from the back
        // stack.
        Thread th = new Thread() {
            public void run() {
                try {
                    sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                    finish();
                }
            }
        };
        th.start();
    }


    /**
     * fileUpdate true means a newer version exists. Update opens updateUrl, and when
     * forceUpdateNeed is false a No, thanks button continues to the premium check. The dialog
     * cannot be cancelled, so under a forced update Update is the only way out. With no update,
     * the premium check starts at once.
     */
    @Override
    public void onUpdateNeeded(boolean fileUpdate, final String updateUrl, final boolean forceUpdateNeed) {
        if (fileUpdate) {
            if (!dialogShow) {
                dialog.setCancelable(false).setTitle("New version available")
                        .setMessage("Please, update app to new version to continue.")
                        .setPositiveButton("Update",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        redirectStore(updateUrl);
                                        dialogShow = false;

                                    }
                                });
                if (!forceUpdateNeed)
                    dialog.setNegativeButton("No, thanks",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    verifyOnPlayStore = new verifyOnPlayStore(SplashActivity.this,SplashActivity.this);
                                }
                            });

                dialog.create();
                dialog.show();
                // Marked as shown so that a later resume, which runs the check again, does not
                // open a second dialog. Update clears the mark, so the dialog can return when the
                // user comes back from the store.
                dialogShow = true;
            }
        } else {
            dialogShow = false;
            verifyOnPlayStore = new verifyOnPlayStore(this,this);
        }
    }

    private void redirectStore(String updateUrl) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
        // NEW_TASK opens the store link in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, the first included, so coming back from the store checks again.
        ForceUpdateChecker.with(this).onUpdateNeeded(this).check();
    }

    @Override
    public void onSuccess() {
        // Premium owned means ads are off. onFailure stores the opposite, so any failed or
        // negative check shows ads.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("SHOW_ADS", false).apply();
        showSplash();
    }

    @Override
    public void onFailure() {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("SHOW_ADS", true).apply();
        showSplash();
    }
}
