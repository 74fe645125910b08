/*
 * Serializable value holder for one country entry: name, phone code, a checked flag, language
 * options and an int flagId.
 */
package com.sc.lazada.kit.impl;

import java.io.Serializable;
import java.util.List;

public class CountryItem implements Serializable {
    public String countryName;
    public String phoneCode;
    public boolean isChecked;
    public String language0;
    public String language1;
    public List<String> extraLanguage;
    public int flagId;

}
