// Stand-in for the login SDK's social module (com.taobao.android.sns4android.rpc; the maker's, no registry
// serves it): the login info of the app-launch query (installed partner apps, last entrance, site, source).
package com.taobao.android.sns4android.rpc;

import com.taobao.android.sns4android.model.SNSAppModel;

import java.util.List;

public class SNSListRequest {
    public List<SNSAppModel> snsAppList;
    public String clientLastLoginEntrance;
    public int site;
    public String snsSource;
}
