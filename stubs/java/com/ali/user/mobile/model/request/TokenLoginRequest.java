// Stand-in for the login SDK (com.ali.user.mobile; the maker's, no registry serves it), social part: a token login request:
// the client fields (filled from the SDK's data provider) plus the token and its type.
package com.ali.user.mobile.model.request;

import com.ali.user.mobile.app.dataprovider.DataProvider;
import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.info.AppInfo;

import java.util.Locale;

public class TokenLoginRequest extends LoginRequestBase {
    public String token;
    public String tokenType;

    public void buildBaseParam() {
        DataProvider provider = DataProviderFactory.getDataProvider();
        appName = provider.getAppkey();
        ttid = provider.getTTID();
        appVersion = provider.getAppVersion();
        site = provider.getSite();
        utdid = AppInfo.getInstance().getUtdid();
        locale = Locale.getDefault().toString();
    }
}
