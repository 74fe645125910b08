/*
 * Offers a choice between taking a new photo and picking one from the gallery, then hands the
 * chosen image path to AddProductActivity and closes itself. The camera path is kept in a field
 * and saved across recreation because it is only read when the camera result returns, while the
 * picker returns its path inside the result intent. Request code 0 marks the camera and 1 the
 * picker.
 */
package com.sc.lazada.component.addproduct;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sc.lazada.alisdk.qap.module.photopicker.PhotoPicker;
import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.component.ComponentResources;

import java.util.ArrayList;

public class AddProductEntryActivity extends AbsBaseActivity {
    private String path;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the camera file path, so a camera result that arrives after the activity
            // was recreated still finds it.
            path = savedInstanceState.getString("photoPath");
        }
        setContentView(ComponentResources.LayoutRes2.activity_add_product_entry);
        setStatusBarTranslucent();

        findViewById(ComponentResources.IdRes2.mask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Passing 0,0 drops the exit animation when the dimmed background is tapped.
                overridePendingTransition(0,0);
            }
        });
        findViewById(ComponentResources.IdRes2.tv_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The returned path is kept because the request-0 branch of onActivityResult reads
                // this field, not the result intent.
                path = CameraLauncher.takePhoto(AddProductEntryActivity.this, 0);
            }
        });
        findViewById(ComponentResources.IdRes2.tv_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a single-choice picker without a camera entry; its result comes back under
                // request code 1.
                PhotoPicker.from(AddProductEntryActivity.this)
                        .pickMode(1)
                        .needCamera(false)
                        .maxCount(1)
                        .startForResult(1);

            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", path);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave this chooser open.
        if(resultCode==RESULT_OK) {
            if (requestCode == 1) {
                ArrayList<String> photoList
                        = data.getStringArrayListExtra("k_photo_list");
                Intent intent = new Intent(AddProductEntryActivity.this, AddProductActivity.class);
                intent.putExtra("photoPath", photoList.get(0));
                startActivity(intent);
                finish();
            } else if (requestCode == 0) {
                Intent intent = new Intent(AddProductEntryActivity.this, AddProductActivity.class);
                intent.putExtra("photoPath", path);
                startActivity(intent);
                finish();
            }
        }
    }
}
