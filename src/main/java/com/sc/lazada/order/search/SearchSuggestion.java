/*
 * One suggestion: label is displayed, value becomes the order query term.
 */
package com.sc.lazada.order.search;

public class SearchSuggestion {
    public String label;
    public String value;


}
