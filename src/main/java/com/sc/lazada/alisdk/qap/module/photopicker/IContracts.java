/*
 * Contract pairing a photo-list view, which receives a Cursor and an upload result, with a
 * presenter that loads photos and uploads avatars.
 */
package com.sc.lazada.alisdk.qap.module.photopicker;

import android.database.Cursor;

public interface IContracts {
    interface View {
        void showPhotoList(Cursor cursor);

        void onUploadAvatarResult(boolean result);
    }

    interface Presenter {
        void loadPhotoList();
        void uploadAvatar(String filePath);
    }
}
