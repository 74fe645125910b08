// Stand-in for the login SDK (com.ali.user.mobile; the maker's, no registry serves it), register part: the profile step
// after a verified code; a plain page here.
package com.ali.user.mobile.register.ui;

import com.ali.user.mobile.base.ui.BaseFragment;

public class AliUserRegisterProfileFragment extends BaseFragment {
}
