/*
 * Small helpers: a connectivity check, an email format check and the fixed list of app languages.
 */
package com.apps.srashtasoft.siricommands.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;

import com.apps.srashtasoft.siricommands.model.DataLang;

import java.util.ArrayList;

public class ConnectionDetector {
    private final Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing ConnectivityManager and a missing active network both give false.
        return info != null && info.isConnected();
    }

    public static boolean isValidEmail(String email) {
        // The whole text must match the platform's email pattern, so an address cut off right
        // after "@" fails.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** The app's languages; their short codes are also R.array.appLang. */
    public static ArrayList<DataLang> getAllAppLang() {
        ArrayList<DataLang> list = new ArrayList<>();
        // Each call returns a new list in this order, so position 0 is English and position 1 is
        // Hindi.
        list.add(new DataLang("English", "en"));
        list.add(new DataLang("Hindi", "hi"));
        return list;
    }
}
