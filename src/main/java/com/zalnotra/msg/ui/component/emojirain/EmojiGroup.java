/*
 * Holds one configured group of trigger keys and image URLs, with bitmaps attached later by
 * EmojiRainManager once downloads succeed. The constructor keeps only the non-empty strings from
 * each JSON array. For each key it compiles a regex from patternFormat using the lowercased key,
 * and stores it under the key as given. A list or map stays null when its JSON array is null or
 * empty.
 */
package com.zalnotra.msg.ui.component.emojirain;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class EmojiGroup implements Serializable {

    /**
     * Matches the key as the whole text, at the end after whitespace, between whitespace, or at
     * the start before whitespace. For key "ready" it finds "ready" and "i am ready now" but not
     * "already". The key is inserted unescaped, so any regex metacharacters in it keep their regex
     * meaning.
     */
    private String patternFormat = "^%s$|(\\s)+%s$|(\\s)+%s(\\s)+|^%s(\\s)+";
    private List<String> keys;
    private List<String> urls;
    /**
     * Stays null until the manager's first successful image load for this group creates it.
     */
    private List<Bitmap> bitmaps;
    private Map<String, Pattern> patternMaps;

    public EmojiGroup(JSONArray keyArray, JSONArray urlArray) {
        if (null != keyArray && keyArray.length() > 0) {
            keys = new ArrayList<>();
            patternMaps = new HashMap<>();
            for (int i = 0; i < keyArray.length(); i++) {
                String key = keyArray.optString(i);
                if (!TextUtils.isEmpty(key)) {
                    Pattern pattern = Pattern.compile(
                            String.format(patternFormat, key.toLowerCase(), key.toLowerCase(),
                                    key.toLowerCase(), key.toLowerCase()));
                    keys.add(key);
                    patternMaps.put(key, pattern);
                }
            }
        }
        if (null != urlArray && urlArray.length() > 0) {
            urls = new ArrayList<>();
            for (int i=0;i<urlArray.length();i++) {
                String url = urlArray.optString(i);
                if (!TextUtils.isEmpty(url)) {
                    urls.add(url);
                }
            }
        }
    }

    public List<String> getKeys() {
        return keys;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    public void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    public Map<String, Pattern> getPatternMaps() {
        return patternMaps;
    }

    public void setPatternMaps(Map<String, Pattern> patternMaps) {
        this.patternMaps = patternMaps;
    }
}
