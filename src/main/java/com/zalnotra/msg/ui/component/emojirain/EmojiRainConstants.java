/*
 * Default configuration in the shape loadConfig parses: a "config" array whose objects hold "key"
 * and "url" string arrays, plus a JSON array of two language codes.
 */
package com.zalnotra.msg.ui.component.emojirain;

public class EmojiRainConstants {

    public static final String DEFAULT_CONFIG_JSON =
            "{\"config\":[{\"key\":[\"Selamat Hari Raya\",\"Aidilfitri\",\"ready\",\"tersedia\",\"Mubarak\",\"Ramadan\",\"Puasa\"],\"url\":[\"https://cdn.example/other/im/b9237d667fcf6201ddea929a789ec7cb.png\"]}]}";

    public static final String SUPPORTED_LANGUAGES = "[\"id\",\"my\"]";
}
