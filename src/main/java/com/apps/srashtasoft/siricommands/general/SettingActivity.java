/*
 * Settings screen where the user picks the app display language and the language of the command
 * list. onCreate binds the views, takes the app languages from ConnectionDetector and the command
 * languages from Realm, then shows the saved choices read from default shared preferences under
 * APP_LANG and COMMAND_LANG. Tapping a row opens a dialog whose RecyclerView lists one of the two
 * sets. A pick saves its code and starts HomeActivity, passing the command language in the
 * commands_lang extra; an app-language pick is first applied to the resources.
 */
package com.apps.srashtasoft.siricommands.general;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.apps.srashtasoft.siricommands.Adapter.AdapterLang;
import com.apps.srashtasoft.siricommands.R;
import com.apps.srashtasoft.siricommands.Utils.ConnectionDetector;
import com.apps.srashtasoft.siricommands.Utils.RealmController;
import com.apps.srashtasoft.siricommands.interfaces.onClicksEvent;
import com.apps.srashtasoft.siricommands.model.DataLang;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Locale;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.xLlCommandLang)
    LinearLayout xLlCommandLang;
    @BindView(R.id.xLlAppLang)
    LinearLayout xLlAppLang;
    @BindView(R.id.xLlOtherSetting)
    LinearLayout xLlOtherSetting;
    Activity activity;
    RecyclerView xRvCommandsLang;
    ArrayList<DataLang> commandsLangList;
    ArrayList<DataLang> appLangList;
    AdapterLang adapterLang;
    /**
     * Holds the dialog most recently shown by openLangDialog; the pick callbacks dismiss it if it
     * is still showing.
     */
    Dialog dialog = null;
    /**
     * Codes loaded from preferences by getDataFromStorage; they are empty when nothing has been
     * saved yet.
     */
    String selectedCommandlang, selectedApplang;
    @BindView(R.id.xTvCommandLang)
    TextView xTvCommandLang;
    @BindView(R.id.xTvAppLang)
    TextView xTvAppLang;
    Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Order matters: views must be bound before findViewById attaches listeners to them.
        // findViewById also sets activity and both lists, which setRealmObject and
        // getDataFromStorage read.
        ButterKnife.bind(this);
        findViewById();
        setRealmObject();
        getRealmData();
        getDataFromStorage();
    }


    /**
     * Takes the Realm from RealmController. When that returns null, it only registers a default
     * configuration named default.realm at schema version 0 and leaves realm null, so getRealmData
     * adds nothing. Exceptions are printed and swallowed.
     */
    private void setRealmObject() {
        try {
            realm = RealmController.with(this).getRealm();
            if (realm == null) {
                Realm.setDefaultConfiguration(new RealmConfiguration.Builder(
                        activity).name("default.realm").schemaVersion(0)
                        .build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getRealmData() {
        try {
            if (realm != null) {
                commandsLangList = new ArrayList<>();
                // Copies every stored DataLang row into a plain list that replaces the one from
                // findViewById. With realm null, the earlier empty list stays.
                RealmResults<DataLang> realmResult = realm.where(DataLang.class).findAll();

                for (int i = 0; i < realmResult.size(); i++) {
                    commandsLangList.add(realmResult.get(i));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void findViewById() {
        setTitle(getResources().getString(R.string.action_settings));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ActionBar supportActionbar = getSupportActionBar();
        supportActionbar.setDisplayHomeAsUpEnabled(true);
        supportActionbar.setHomeAsUpIndicator(R.drawable.arrow_back_white_36);
        activity = this;
        xLlCommandLang.setOnClickListener(this);
        xLlAppLang.setOnClickListener(this);
        xLlOtherSetting.setOnClickListener(this);
        commandsLangList = new ArrayList<>();
        appLangList = new ArrayList<>();

        // Replaces the empty list created just above with the app languages from
        // ConnectionDetector.
        appLangList = ConnectionDetector.getAllAppLang();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar back arrow closes the screen; the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The app-language and command-language rows open the dialog; the other row does nothing.
        if (id == R.id.xLlAppLang) {
                openLangDialog(1);
        } else if (id == R.id.xLlCommandLang) {
                openLangDialog(2);
        }
    }

    /**
     * langType 1 fills the dialog with app languages and any other value with command languages;
     * the same type code goes to AdapterLang. The dialog spans the screen width and wraps its
     * height.
     */
    private void openLangDialog(int langType) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_lang);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        Button xBtnLangOption = dialog.findViewById(R.id.xBtnLangOption);
        xRvCommandsLang = dialog.findViewById(R.id.xRvLang);
        xRvCommandsLang.setHasFixedSize(false);
        xRvCommandsLang.setLayoutManager(new LinearLayoutManager(activity));
        if (langType == 1) {
            xRvCommandsLang.setVisibility(View.VISIBLE);
            xBtnLangOption.setText("Application language");
            setDataListApp();
        } else {
            xRvCommandsLang.setVisibility(View.VISIBLE);
            xBtnLangOption.setText("Command language");
            setDataListCommands();
        }
        dialog.show();
    }

    private void setDataListApp() {
        adapterLang = new AdapterLang(activity, appLangList, 1, new onClicksEvent() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onClickCommandsLang(String lang) {
                // Sets the picked locale on a fresh Configuration. On API 17 and above it calls
                // createConfigurationContext; on older versions it updates the base context's
                // resources directly. updateLangInApp then applies the locale to this activity's
                // resources.
                Locale myLocale = new Locale(lang);
                Locale.setDefault(myLocale);
                Configuration config = new Configuration();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    config.setLocale(myLocale);
                    getApplicationContext().createConfigurationContext(config);
                } else {
                    config.locale = myLocale;
                    getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

                }
                // The pick is saved under APP_LANG here and again inside updateLangInApp.
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("APP_LANG", lang).apply();
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                updateLangInApp(lang);

            }

            @Override
            public void onClick(String fullName, String shortName) {

            }
        });
        xRvCommandsLang.setAdapter(adapterLang);
    }

    private void updateLangInApp(String lang) {
        Locale myLocale;
        // An empty code falls back to the device language when it appears in R.array.appLang, and
        // to English otherwise. For example, a device language missing from that array gives
        // Locale("en"). The empty code itself is what gets saved, so later launches work out the
        // fallback again.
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

        }
        Locale.setDefault(myLocale);
        Configuration config;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config = getResources().getConfiguration();
            config.setLocale(myLocale);
        } else {
            config = getResources().getConfiguration();
            config.locale = myLocale;
        }
        // Writes the locale into the activity's current resource configuration, so strings loaded
        // after this use the new language.
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("APP_LANG", lang).apply();
        // Passes an empty commands_lang, unlike a command-language pick, which passes its code.
        restartActivity("");
    }

    private void setDataListCommands() {
        adapterLang = new AdapterLang(activity, commandsLangList, 2, new onClicksEvent() {
            @Override
            public void onClickCommandsLang(String langcode) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                // The command language is only saved and passed on; unlike an app-language pick,
                // no locale changes here.
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("COMMAND_LANG",langcode).apply();
                restartActivity(langcode);
            }

            @Override
            public void onClick(String fullName, String shortName) {

            }
        });
        xRvCommandsLang.setAdapter(adapterLang);
    }

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, the activities above an existing HomeActivity in the task are
     * closed, this screen among them. Without an existing HomeActivity, a new one is started.
     */
    private void restartActivity(String langcode) {
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("commands_lang", langcode);
        startActivity(intent);
    }

    /**
     * Shows the full name of each saved language by comparing short codes without regard to case,
     * so a saved "EN" matches an entry whose short name is "en". If several entries match, the
     * last one wins. With no match or nothing saved, the row keeps its layout text.
     */
    private void getDataFromStorage() {
        selectedCommandlang = PreferenceManager.getDefaultSharedPreferences(activity).getString("COMMAND_LANG", "");
        selectedApplang = PreferenceManager.getDefaultSharedPreferences(activity).getString("APP_LANG", "");
        for (int i = 0; i < appLangList.size(); i++) {
            if (appLangList.get(i).getLang_short_name().equalsIgnoreCase(selectedApplang)) {
                xTvAppLang.setText(appLangList.get(i).getLang_full_name());
            }
        }
        for (int j = 0; j < commandsLangList.size(); j++) {
            if (commandsLangList.get(j).getLang_short_name().equalsIgnoreCase(selectedCommandlang)) {
                xTvCommandLang.setText(commandsLangList.get(j).getLang_full_name());
            }
        }
    }

}
