package com.taobao.taolive.sdk.business.comment;

import java.util.ArrayList;

/**
 * A page of comments, the token of the next page and the poll delay the server asks for (ms).
 */
public class TBLiveCommentResponseData {

    public ArrayList<Comment> comments;

    public String paginationContext;

    public long delay;
}
