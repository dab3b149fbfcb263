/*
 * Sets up an image banner from a list of URLs. Glide loads each page center-cropped with rounded
 * corners, the banner follows the screen's lifecycle when the context provides one, and a circle
 * indicator marks the current page.
 */
package com.minezo.miaojue.utils;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import java.util.List;

public class Utils {

    // Shows the image URLs in the banner with rounded corners (radius in dp) and a dot indicator.
    public static void initBanner(Context context, Banner banner, List<String> images, float radius) {
        // The radius is converted from dp to pixels once, outside the adapter, so every bound page
        // reuses the same pixel value.
        int px = AppUtils.dp2px(context, radius);
        banner.setAdapter(new BannerImageAdapter<String>(images) {
            @Override
            public void onBindView(BannerImageHolder holder, String url, int position, int size) {
                Glide.with(holder.itemView)
                        .load(url)
                        .transform(new CenterCrop(), new RoundedCorners(px))
                        .into(holder.imageView);
            }
        });
        // A context that is not a LifecycleOwner, such as a plain application context, is skipped
        // and gets no lifecycle observer.
        if (context instanceof LifecycleOwner) {
            banner.addBannerLifecycleObserver((LifecycleOwner) context);
        }
        banner.setIndicator(new CircleIndicator(context));
    }
}
