package com.sc.lazada.platform.login.main.cl;

/**
 * Receives the choice made in a login dialog; the dialogs call it from their dismiss handling.
 */
public interface OnLoginDismissListener {
    /**
     * change country call
     * @param country
     */
    void onChangeCountry(String country);

    /**
     * change language call
     * @param language
     */
    void onChangeLanguage(String language);

    /**
     * change email call
     * @param email
     */
    void onChangeEmail(String email);
}
