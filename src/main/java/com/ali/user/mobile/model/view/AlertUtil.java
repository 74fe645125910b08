/*
 * Builds a confirmation dialog from an AlertModel: it inflates a title, content and footer layout,
 * fills the title and content text views, and hands the view to an IDialogHelper with a single
 * acknowledge button whose click handler does nothing.
 */
package com.ali.user.mobile.model.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ali.user.mobile.helper.IDialogHelper;
import com.ali.user.mobile.security.biz.R;

public class AlertUtil {

    /**
     * The context must be an Activity, because it is cast to one for the dialog helper.
     */
    public static void alertConfirm(Context context, AlertModel alertModel,IDialogHelper dialogHelper){
        LayoutInflater mInflater = LayoutInflater.from(context);
        View popLayout = mInflater.inflate(R.layout.aliuser_alert_confirm_dialog, null);

        TextView tvTitle = (TextView) popLayout.findViewById(R.id.dialog_title);
        TextView tvContent = (TextView) popLayout.findViewById(R.id.dialog_content);
        TextView tvFooter = (TextView) popLayout.findViewById(R.id.dialog_footer);

        // An empty title leaves the title view as inflated, while content is skipped only when
        // null, so an empty string still blanks it.
        if (!TextUtils.isEmpty(alertModel.title)) {
            tvTitle.setText(alertModel.title);
        }
        if (null != alertModel.content) {
            tvContent.setText(alertModel.content);
        }

        dialogHelper.alert((Activity) context,
                "", popLayout,
                context.getString(R.string.aliuser_i_know),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }, null, null, false, null);

    }
}
