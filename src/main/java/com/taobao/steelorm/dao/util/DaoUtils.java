package com.taobao.steelorm.dao.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DaoUtils {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * True for null, for empty, and for text that is only whitespace by Character.isWhitespace. A
     * non-breaking space does not count as whitespace there.
     */
    public static boolean isBlank(String cs) {
        int strLen;
        if (cs == null || (strLen = cs.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Two nulls compare equal; null against non-null is false.
     */
    public static boolean equalsIgnoreCase(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equalsIgnoreCase(str2);
    }

    /**
     * Single pass. Replaced text is never searched again: "ab" with a→b and b→c gives "bc", not
     * "cc".
     */
    public static String replaceEach(String text, String[] searchList, String[] replacementList) {
        return replaceEachRecursive(text, searchList, replacementList, false, 0);
    }

    private static String replaceEachRecursive(String text, String[] searchList, String[] replacementList,
                                               boolean repeat, int timeToLive) {

        // Null or empty inputs return text unchanged before the length check runs, so mismatched
        // arrays are only reported when both are non-empty.
        if (text == null || text.length() == 0 || searchList == null || searchList.length == 0
                || replacementList == null || replacementList.length == 0) {
            return text;
        }

        // if recursing, this shouldn't be less than 0
        if (timeToLive < 0) {
            throw new IllegalStateException("TimeToLive of " + timeToLive + " is less than 0: " + text);
        }

        int searchLength = searchList.length;
        int replacementLength = replacementList.length;

        // make sure lengths are ok, these need to be equal
        if (searchLength != replacementLength) {
            throw new IllegalArgumentException("Search and Replace array lengths don't match: " + searchLength + " vs " + replacementLength);
        }

        // keep track of which still have matches
        boolean[] noMoreMatchesForReplIndex = new boolean[searchLength];

        // index on index that the match was found
        int textIndex = -1;
        int replaceIndex = -1;
        int tempIndex = -1;

        // index of replace array that will replace the search string found
        // NOTE: logic duplicated below START
        for (int i = 0; i < searchLength; i++) {
            // Null or empty search entries and null replacements are skipped. An empty search
            // string would otherwise match at every position.
            if (noMoreMatchesForReplIndex[i] || searchList[i] == null || searchList[i].length() == 0 || replacementList[i] == null) {
                continue;
            }
            tempIndex = text.indexOf(searchList[i]);

            // see if we need to keep searching for this
            if (tempIndex == -1) {
                // Searching only moves forward. An entry with no match from here on can never
                // match later, so it is dropped for the rest of the pass.
                noMoreMatchesForReplIndex[i] = true;
            } else {
                // The earliest match wins. Because the comparison is strict, ties go to the lower
                // index: with search ["ab","a"] on "ab", "ab" is replaced.
                if (textIndex == -1 || tempIndex < textIndex) {
                    textIndex = tempIndex;
                    replaceIndex = i;
                }
            }
        }
        // NOTE: logic mostly below END

        // no search strings found, we are done
        if (textIndex == -1) {
            return text;
        }

        int start = 0;

        // get a good guess on the size of the result buffer so it doesn't have to double if it goes over a bit
        int increase = 0;

        // count the replacement text elements that are larger than their corresponding text being replaced
        for (int i = 0; i < searchList.length; i++) {
            if (searchList[i] == null || replacementList[i] == null) {
                continue;
            }
            int greater = replacementList[i].length() - searchList[i].length();
            if (greater > 0) {
                increase += 3 * greater; // assume 3 matches
            }
        }
        // have upper-bound at 20% increase, then let Java take over
        increase = Math.min(increase, text.length() / 5);

        StringBuilder buf = new StringBuilder(text.length() + increase);

        while (textIndex != -1) {
            for (int i = start; i < textIndex; i++) {
                buf.append(text.charAt(i));
            }
            buf.append(replacementList[replaceIndex]);

            // Resuming after the matched text keeps matches from overlapping and keeps inserted
            // text from being rescanned.
            start = textIndex + searchList[replaceIndex].length();

            textIndex = -1;
            replaceIndex = -1;
            tempIndex = -1;
            // find the next earliest match
            // NOTE: logic mostly duplicated above START
            for (int i = 0; i < searchLength; i++) {
                if (noMoreMatchesForReplIndex[i] || searchList[i] == null || searchList[i].length() == 0 || replacementList[i] == null) {
                    continue;
                }
                tempIndex = text.indexOf(searchList[i], start);

                // see if we need to keep searching for this
                if (tempIndex == -1) {
                    noMoreMatchesForReplIndex[i] = true;
                } else {
                    if (textIndex == -1 || tempIndex < textIndex) {
                        textIndex = tempIndex;
                        replaceIndex = i;
                    }
                }
            }
            // NOTE: logic duplicated above END

        }
        int textLength = text.length();
        for (int i = start; i < textLength; i++) {
            buf.append(text.charAt(i));
        }
        String result = buf.toString();
        if (!repeat) {
            return result;
        }

        // Only reached when repeat is true. timeToLive drops by one per pass and throws once below
        // zero.
        return replaceEachRecursive(result, searchList, replacementList, repeat, timeToLive - 1);
    }

    /**
     * Whitespace-only input yields null, the same as null or empty input.
     */
    public static String trimToNull(String str) {
        String ts = trim(str);
        return isEmpty(ts) ? null : ts;
    }

    public static String trim(String str) {
        return str == null ? null : str.trim();
    }

    public static boolean isEmptyArray(Object[] array) {
        return array == null || array.length == 0;
    }

    /**
     * ASCII and other Unicode digits only; no sign or decimal point, so "-1" and "1.0" are false.
     * Length is not limited.
     */
    public static boolean isNumeric(String str) {
        if (isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Walks from type up to, but not including, Object, with subclass fields first. Includes
     * private and static fields. Object.class itself gives an empty array.
     */
    @SuppressWarnings("rawtypes")
    public static Field[] getAllFields(Class type) {

        List<Field> fields = new ArrayList<Field>();
        for (Class tmp = type; tmp != Object.class; tmp = tmp.getSuperclass()) {
            Field[] array = tmp.getDeclaredFields();
            if (!isEmptyArray(array)) {
                Collections.addAll(fields, array);
            }
        }
        return fields.toArray(new Field[fields.size()]);
    }
    
    /**
     * Finds public methods only, through Class.getMethod. Returns null instead of throwing when
     * nothing matches.
     */
    public static Method getMethod(Class<?> tableClass, String methodName, Class<?>... parameterTypes) {
    	Class<?> tmp = tableClass;
    	while(tmp != Object.class) {
    		try {
				return tmp.getMethod(methodName, parameterTypes);
			} catch (NoSuchMethodException e) {
				tmp = tmp.getSuperclass();
			}
    	}
    	return null;
    }
}
