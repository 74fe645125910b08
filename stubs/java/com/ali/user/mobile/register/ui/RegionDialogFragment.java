// Stand-in for the login SDK (com.ali.user.mobile; the maker's, no registry serves it), register part: a dialog listing the
// regions given; a tap hands the region to the listener and closes the dialog.
package com.ali.user.mobile.register.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.ali.user.mobile.model.RegionInfo;

import java.util.ArrayList;
import java.util.List;

public class RegionDialogFragment extends DialogFragment {
    private List<RegionInfo> regions = new ArrayList<>();
    private RegionListener listener;
    private RegionInfo current;
    private String[] labels = new String[0];

    public void setList(List list) {
        regions = list == null ? new ArrayList<RegionInfo>() : (List<RegionInfo>) list;
    }

    public void setRegionListener(RegionListener listener) {
        this.listener = listener;
    }

    public void setCurrentRegion(RegionInfo current) {
        this.current = current;
    }

    public void setupAdapter(Activity activity) {
        labels = new String[regions.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = regions.get(i).name + " " + regions.get(i).code;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int checked = current == null ? -1 : indexOf(current.domain);
        return new AlertDialog.Builder(getActivity())
                .setSingleChoiceItems(labels, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onClick(regions.get(which));
                        }
                        dismissAllowingStateLoss();
                    }
                }).create();
    }

    private int indexOf(String domain) {
        for (int i = 0; i < regions.size(); i++) {
            if (regions.get(i).domain != null && regions.get(i).domain.equals(domain)) {
                return i;
            }
        }
        return -1;
    }
}
