/*
 * Holds a canned JSON string shaped like a Graph API page list reply. It has a data array of four
 * pages, each with a placeholder access token, category, category list, name, id and task list,
 * followed by paging cursors. Nothing here parses it.
 */
package com.sc.lazada.platform.facebook;

/**
 * The field is public, static and not final, so any caller can read or replace the sample text at
 * run time.
 */
public class FacebookTestData {

    // Sample Facebook page list response
    public static String pageListJson = "{ \"data\": [ { \"access_token\": \"<PAGE_ACCESS_TOKEN_1>\", \"category\": \"TV Programme\", \"category_list\": [ { \"id\": \"1400\", \"name\": \"TV programme\" } ], \"name\": \"Test page2\", \"id\": \"100408324660350\", \"tasks\": [ \"ANALYZE\", \"ADVERTISE\", \"MODERATE\", \"CREATE_CONTENT\", \"MANAGE\" ] }, { \"access_token\": \"<PAGE_ACCESS_TOKEN_2>\", \"category\": \"TV Programme\", \"category_list\": [ { \"id\": \"1400\", \"name\": \"TV programme\" } ], \"name\": \"Test page1\", \"id\": \"102022721163373\", \"tasks\": [ \"ANALYZE\", \"ADVERTISE\", \"MODERATE\", \"CREATE_CONTENT\", \"MANAGE\" ] }, { \"access_token\": \"<PAGE_ACCESS_TOKEN_3>\", \"category\": \"Product\\/Service\", \"category_list\": [ { \"id\": \"2201\", \"name\": \"Product\\/service\" } ], \"name\": \"Pub 01\", \"id\": \"110795960277129\", \"tasks\": [ \"ANALYZE\", \"ADVERTISE\", \"MODERATE\", \"CREATE_CONTENT\", \"MANAGE\" ] }, { \"access_token\": \"<PAGE_ACCESS_TOKEN_4>\", \"category\": \"TV Programme\", \"category_list\": [ { \"id\": \"1400\", \"name\": \"TV programme\" } ], \"name\": \"Public page01\", \"id\": \"111361863553405\", \"tasks\": [ \"ANALYZE\", \"ADVERTISE\", \"MODERATE\", \"CREATE_CONTENT\", \"MANAGE\" ] } ], \"paging\": { \"cursors\": { \"before\": \"MTAwNDA4MzI0NjYwMzUw\", \"after\": \"MTExMzYxODYzNTUzNDA1\" } } }";

}
