// Stand-in for the login SDK (com.ali.user.mobile; the maker's, no registry serves it), register part: the choice made in
// RegionDialogFragment.
package com.ali.user.mobile.register.ui;

import com.ali.user.mobile.model.RegionInfo;

public interface RegionListener {
    void onClick(RegionInfo regionInfo);
}
