/*
 * Shows a list of countries in a dialog, marks the configured one, and when the user picks a
 * different one applies it app-wide and notifies a listener. setCountries must run first: it
 * stores the listener, records the starting index in both mPosition and selectedPosition, and
 * fills the LoginDialogAdapter. A row click from LoginItemBlock arrives in invalidate, which moves
 * the check mark and dismisses. onDismiss then compares the two indexes, and only a difference
 * triggers the country switch. The window is sized to 90% of screen width and 60% of screen
 * height.
 */
package com.sc.lazada.platform.login.main.cl;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Window;

import com.sc.lazada.alisdk.uploader.UploaderSetup;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.common.ui.view.DialogImp;
import com.sc.lazada.common.ui.view.recycler.IRecyclerItemCallback;
import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.impl.CountryConfig;
import com.sc.lazada.kit.impl.CountryItem;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.platform.AppResources;

import java.util.ArrayList;
import java.util.List;

public class CountryDialog extends Dialog implements IRecyclerItemCallback, DialogInterface.OnDismissListener {

    private Activity mActivity;
    private RecyclerView recyclerView;
    private LoginDialogAdapter countryAdapter;
    private int mPosition = -1;//position selected when the data was set
    /**
     * Starts at -1 like mPosition, so if setCountries finds no match, dismissing without a click
     * applies nothing.
     */
    private int selectedPosition = -1;
    private OnLoginDismissListener dismissListener;
    /**
     * Kept so showUnsupportedNotice can tell whether a notice is already on screen and not open a
     * second one.
     */
    private DialogImp noticeDialog;

    public CountryDialog(@NonNull Activity context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(AppResources.LayoutResources.login_country_dialog);
        getWindow().setBackgroundDrawableResource(AppResources.ColorResources.transparent);
        this.mActivity = context;
        // Width comes from the display helper and height from the stored screen height; on a
        // 1080x1920 screen this gives 972x1152, with the cast dropping any fraction.
        int width = (int) (0.9 * DisplayUtils.getScreenWidth());
        int height = (int) (0.6 * StorageUtils.LazadaCoreRecord.getScreenHeight());
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setLayout(width, height);
        }
        // Registered on itself so every way of closing, whether by a row click, back press or
        // outside touch, ends in onDismiss.
        setOnDismissListener(this);
        recyclerView = findViewById(AppResources.Id.login_dialog_recy);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        countryAdapter = new LoginDialogAdapter(context, this);
        recyclerView.setAdapter(countryAdapter);
    }

    /**
     * Country names are compared case-insensitively with the configured country, and a match
     * stores its index in both fields. With one match the fields are equal, so closing without a
     * click changes nothing; if several items match, the last index is kept. A null list leaves
     * the adapter and both indexes untouched, but the listener is still stored.
     */
    public void setCountries(OnLoginDismissListener listener, ArrayList<CountryItem> data) {
        this.dismissListener = listener;
        String defaultRegionName = CountryConfig.getCountry();
        if (data != null) {
            int size = data.size();
            for (int i = 0; i < size; i++) {
                CountryItem countryItem = data.get(i);
                if (!TextUtils.isEmpty(defaultRegionName) && defaultRegionName.equalsIgnoreCase(countryItem.countryName)) {
                    countryItem.isChecked = true;
                    selectedPosition = i;
                    mPosition = i;
                }
            }
            countryAdapter.setData(data);
            countryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Receives the clicked row's index. An index inside the list becomes the only checked item and
     * the new selectedPosition, while an index past the end leaves the selection as it was. The
     * dialog closes in either case, so the choice is acted on in onDismiss.
     */
    @Override
    public void invalidate(int position) {
        if (countryAdapter.getData() != null) {
            List<?> data = countryAdapter.getData();
            int size = data.size();
            if (position < size) {
                for (int i = 0; i < size; i ++) {
                    CountryItem countryItem = (CountryItem) data.get(i);
                    countryItem.isChecked = (i == position);
                }
                selectedPosition = position;
                countryAdapter.notifyDataSetChanged();
            }
        }

        dismiss();
    }

    /**
     * Does nothing without a listener or a selection. With mPosition 2 and a click on row 5,
     * hasChange is true. The configured country is set first, then tracking and uploader
     * environment are refreshed and the network layer is switched, so the listener runs after the
     * app is already on the new country. Re-clicking the selected row leaves the indexes equal and
     * skips all of this, as does a plain dismissal.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissListener != null && selectedPosition >= 0) {
            boolean hasChange = mPosition != selectedPosition;
            Object object = countryAdapter.getItem(selectedPosition);
            if (object instanceof CountryItem) {
                CountryItem countryItem = (CountryItem) countryAdapter.getItem(selectedPosition);
                if (hasChange) {
                    CountryConfig.setCountry(countryItem.countryName);
                    UTTrackUtils.setVentureProperty();
                    UploaderSetup.putEnvironmentElements();
                    AppContext.getAppInterface().switchMtopCountry();
                    dismissListener.onChangeCountry(countryItem.countryName);
                }
            }
        }
    }

    /**
     * Returns true when a notice is already showing or when the region has a notice to show. Only
     * the two region names matched below produce a notice, each with its own language text and
     * mobile-site address; for any other region url stays null, nothing is built and false is
     * returned.
     */
    private boolean showUnsupportedNotice(String region) {
        if (noticeDialog != null && noticeDialog.isShowing()) {
            return true;
        }

        String url = null;
        String title = null;
        String content = null;
        String cancelText = null;
        String confirmText = null;

        if (StringUtils2.equals(region, "INDONESIA")) {
            url = "https://m.seller-portal-id.example/m";
            title = "Negara Belum Tersedi";
            content = "Terima kasih Anda telah mengunduh versi terbaru dari aplikasi Seller Center, namun negara yang Anda pilih saat ini masih belum tersedia. Kami mohon maaf atas ketidaknyamanannya dan akan segera membuka akses untuk negara Anda. Untuk sementara, Anda dapat mengakses Seller Center melalui versi mobile site.";
            cancelText = "Batalkan";
            confirmText = "Buka di browser";
        } else if (StringUtils2.equals(region, "PHILIPPINES")) {
            url = "https://m.seller-portal-ph.example/m";
            title = "Country Not Supported";
            content = "Thank you for updating the latest version of the Seller Center APP. The country you have selected is currently unavailable. We apologize for the inconvenience and will bring access to your country soon. In the meanwhile, you can access the mobile site.";
            cancelText = "Cancel";
            confirmText = "View in browser";
        }

        if (StringUtils2.isNotBlank(url)) {
            final String noticeUrl = url;
            DialogImp.DialogImpListener listener = new DialogImp.DialogImpListener() {
                @Override
                public void onCancel(DialogImp dialog) {
                    // Dismisses only a visible dialog, and only while the activity is not
                    // finishing.
                    if(dialog != null && dialog.isShowing() && !mActivity.isFinishing()) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onConfirm(DialogImp dialog) {
                    // Confirming opens the mobile site in an external viewer and finishes the
                    // current activity.
                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(noticeUrl));
                    mActivity.startActivity(intent);
                    mActivity.finish();
                }
            };
            noticeDialog = new DialogImp.DialogBuilder()
                    .setTitle(title)
                    .setContent(content)
                    .setCancelButton(cancelText, listener)
                    .setConfirmButton(confirmText, listener)
                    .build(mActivity);
            noticeDialog.show();
        }

        return StringUtils2.isNotBlank(url);
    }
}
