/*
 * Supplies ViewPager pages, each a center-cropped ImageView showing one drawable. The images come
 * from the app config when it lists any, and from the built-in five drawables otherwise.
 */
package com.sc.lazada.component.tutorial;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sc.lazada.kit.config.ConfigManager2;
import com.sc.lazada.platform.AppResources;

public class TutorialAdapter extends PagerAdapter {

    /**
     * Fallback images, replaced when the config returns a non-empty array.
     */
    private int[] lazadaImages = {
            AppResources.Drawable.tutorial_1,
            AppResources.Drawable.tutorial_2,
            AppResources.Drawable.tutorial_3,
            AppResources.Drawable.tutorial_4,
            AppResources.Drawable.tutorial_5
    };

    public TutorialAdapter() {
        // Read once, at construction, so a later config change does not affect an existing
        // adapter.
        int[] tutorials = ConfigManager2.getInstance().getAppConfig().getTutorials();
        if (tutorials != null && tutorials.length > 0) {
            lazadaImages = tutorials;
        }
    }

    @Override
    public int getCount() {
        return lazadaImages.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new ImageView is created for every page, with no recycling; destroyItem removes it
        // again.
        ImageView img = new ImageView(container.getContext());
        img.setImageResource(lazadaImages[position]);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(img);
        return img;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check matches
        // them.
        return view == object;
    }
}
