package com.apps.srashtasoft.siricommands.interfaces;

/**
 * Taps in the lists: a subject row gives its subject and content, a language row its short code.
 */
public interface onClicksEvent {
    void onClick(String subject, String content);

    void onClickCommandsLang(String lang);
}
