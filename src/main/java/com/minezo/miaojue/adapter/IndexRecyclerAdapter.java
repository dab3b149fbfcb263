/*
 * Binds each video item to a row holding a cover image and a VideoView. The cover is fetched as a
 * Bitmap, and the image view is then resized to the screen width while keeping the cover's aspect
 * ratio. The VideoView is only given the file path; nothing here starts playback.
 */
package com.minezo.miaojue.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.minezo.miaojue.R;
import com.minezo.miaojue.RxHttp.bean.video.ReVideoResult;
import com.minezo.miaojue.utils.AppUtils;

import java.util.List;

public class IndexRecyclerAdapter extends BaseQuickAdapter<ReVideoResult.Video, BaseViewHolder> {

    private Boolean isSwith = false;
    private Boolean isCheck = isSwith;

    public IndexRecyclerAdapter(int layoutResId) {
        super(layoutResId);
    }

    public IndexRecyclerAdapter(int layoutResId, List<ReVideoResult.Video> data) {
        super(layoutResId, data);

    }


    @Override
    protected void convert(BaseViewHolder holder, ReVideoResult.Video video) {
        AppCompatImageView thumImg = holder.getView(R.id.thum_img);
        AppCompatImageView btnPlay = holder.getView(R.id.tv_play);
        VideoView video_player = holder.getView(R.id.video_player);
        // The cover is loaded as a Bitmap into a custom target, so its pixel size is known before
        // the view is sized. A failed load leaves the view as it is; a cleared one drops the bitmap.
        Glide.with(getContext()).asBitmap().load(video.getCover()).into(new CustomViewTarget<View, Bitmap>(thumImg) {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {

            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
                thumImg.setImageDrawable(placeholder);
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                thumImg.setImageBitmap(resource);
                // scale the cover to the screen width, keeping its aspect ratio
                int screenWidth = AppUtils.getScreenWidth(getContext());
                // The width is cast to float first to avoid integer division. On a 1080 px screen
                // with a 1920 px wide cover, integer division would give 0 instead of 0.5625.
                float rate = (float) screenWidth / resource.getWidth();
                int vw2 = (int) (resource.getWidth() * rate);
                int vh2 = (int) (resource.getHeight() * rate);
                ViewGroup.LayoutParams para = thumImg.getLayoutParams();
                para.width = vw2;
                para.height = vh2;
                // With a 1080 px screen and a 540x960 cover, rate is 2.0, giving 1080x1920; 1920
                // is above 1200, so FIT_XY is used. A 1920x1080 cover gives rate 0.5625 and
                // 1080x607, which uses FIT_CENTER.
                if (vh2 > 1200) {
                    thumImg.setScaleType(ImageView.ScaleType.FIT_XY);
                } else {
                    thumImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                // The params object was changed in place. Passing it back through setLayoutParams
                // makes the view request a layout at the new size.
                thumImg.setLayoutParams(para);
            }
        });

        // The cover is made visible on every bind, so each reused row starts with its cover
        // showing. setVideoPath only sets the source and does not start playback.
        thumImg.setVisibility(View.VISIBLE);
        video_player.setVideoPath(video.getFiles());

    }

}
