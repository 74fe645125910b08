/*
 * Fills ${key} placeholders in a template string with values from a JSON object, for message
 * bodies whose content is split into template text and data. The scan copies the text between
 * placeholders, looks each key up in the parsed map and escapes the value for use inside a JSON
 * string. A backslash before ${, or before } inside a key, keeps that tag literally.
 */
package com.taobao.message.platform.convert;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class TemplateConverter {

    private static final String CLOSE_TAG = "}";
    private static final String OPEN_TAG = "${";

    /**
     * An empty template returns the data, and empty data or data that is not a JSON object returns
     * the template. Example: for template Hi ${name}! with data {"name":"Bob"}, Hi is copied from
     * 0 to 3, the key name is read between 5 and 9, Bob is appended, then the tail ! gives Hi
     * Bob!.
     */
    public static String evaluate(String templateInfo, String data) {
        if (templateInfo == null || templateInfo.isEmpty()) {
            return data;
        }
        if (data == null || data.isEmpty()) {
            return templateInfo;
        }

        String dataStr = data;
        String template = templateInfo;
        Map m = null;
        try {
            m = (Map) JSON.parseObject(dataStr);
        } catch (Exception e) {
            return template;
        }
        if (m == null || "".equals(template)) {
            return template;
        }

        char[] charArry = template.toCharArray();
        // index of the first character not yet copied to the result
        int start = 0;
        int open = template.indexOf(OPEN_TAG, 0);
        if (open == -1) {
            return template;
        }

        StringBuilder result = new StringBuilder();
        StringBuilder key = null;

        while (open > -1) {
            // Example: template a\${x} gives a${x}, because after the literal tag the scan looks
            // for the next ${ and finds none, so the tail is copied as it is.
            if (open > 0 && charArry[open - 1] == '\\') {
                // escaped open tag: drop the backslash and keep the tag literally
                result.append(charArry, start, open - start - 1);
                result.append(OPEN_TAG);
                open += OPEN_TAG.length();
                start = open;
            } else {
                if (key == null) {
                    key = new StringBuilder();
                } else {
                    key.setLength(0);
                }
                result.append(charArry, start, open - start);
                int keyStart = open + OPEN_TAG.length();
                start = template.indexOf(CLOSE_TAG, keyStart);
                while (start > -1) {
                    // A backslash before } keeps that brace in the key, so ${a\}b} looks up a}b.
                    if (start > keyStart && charArry[start - 1] == '\\') {
                        key.append(charArry, keyStart, start - keyStart - 1);
                        key.append(CLOSE_TAG);
                        keyStart = start + CLOSE_TAG.length();
                        start = template.indexOf(CLOSE_TAG, keyStart);
                    } else {
                        key.append(charArry, keyStart, start - keyStart);
                        break;
                    }
                }
                // No closing brace: the rest, from ${ onward, is copied unchanged and the loop
                // ends.
                if (start == -1) {
                    result.append(charArry, open, charArry.length - open);
                    start = charArry.length;
                } else {
                    Object val = m.get(key.toString());
                    // Missing keys insert nothing; backslashes are doubled and each double quote
                    // gets a backslash, so a value a"b is written as a\"b, which fits inside a
                    // JSON string.
                    String subHtml = val == null ? "" : val.toString().replace("\\", "\\\\");
                    result.append(subHtml == null ? "" : subHtml
                            .toString().replaceAll("\"","\\\\\""));
                    // Moves past the closing brace.
                    start++;
                }
            }
            open = template.indexOf(OPEN_TAG, start);
        }
        // Copies any text after the last placeholder.
        if (start < charArry.length)
            result.append(charArry, start, charArry.length - start);

        return result.toString();


    }

}
