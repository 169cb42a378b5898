/*
 * Feeds the ad ViewPager from a list of ready ImageViews, one page per image. instantiateItem adds
 * the image at a position to the pager and returns it as that page's key, and destroyItem removes
 * it again.
 */
package com.ralrebex.user.Adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * The home tab's ad pager: one page per image.
 */
public class Fragment_main_viewapger_adapter extends PagerAdapter {
    private List<ImageView> images;

    public Fragment_main_viewapger_adapter(List<ImageView> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is keyed by its ImageView, so a view belongs to a page exactly when it is that
        // same object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = images.get(position);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
