// Stand-in for the login SDK (com.ali.user.mobile; the maker's, no registry serves it), register part: the SDK's own
// mobile register presenter, whose name RegisterPresenter logs under; the app's RegisterPresenter does the work.
package com.ali.user.mobile.register.presenter;

public class MobileRegisterPresenter {
}
