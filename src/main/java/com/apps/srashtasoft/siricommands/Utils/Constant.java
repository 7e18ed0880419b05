package com.apps.srashtasoft.siricommands.Utils;

public class Constant {
    /** The app's Base64 public key from the store's console; purchases are checked against it. */
    public static final String BILLING_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    /** The server's base URL: this machine unless the system property "server.url" names another. */
    public static String getBaseUrl() {
        return System.getProperty("server.url", "http://localhost:8080/");
    }
}
