/*
 * Binds comments to rows: avatar loaded with Glide, nickname, text, like count, heart icon and
 * delete button state. The heart, delete and reply children are registered for click events only
 * in the one-argument constructor, so an adapter built with the list constructor reports no child
 * clicks.
 */
package com.minezo.miaojue.adapter;

import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.minezo.miaojue.R;
import com.minezo.miaojue.RxHttp.bean.comm.CommResult;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CommRecyclerAdapter extends BaseQuickAdapter<CommResult.CommData, BaseViewHolder> {

    public CommRecyclerAdapter(int layoutResId, @Nullable List<CommResult.CommData> data) {
        super(layoutResId, data);
    }

    public CommRecyclerAdapter(int layoutResId) {
        super(layoutResId);

        // The hosting screen receives taps on these three views through its child click listener.
        addChildClickViewIds(R.id.ll_heart, R.id.btn_del, R.id.btn_reply);

    }

    @Override
    protected void convert(BaseViewHolder viewHolder, CommResult.CommData model) {

        CircleImageView userPhoto = viewHolder.getView(R.id.user_photo);
        AppCompatImageView heartImg = viewHolder.getView(R.id.heart_img);
        AppCompatTextView heartCount = viewHolder.getView(R.id.comm_heart_count);
        AppCompatTextView userName = viewHolder.getView(R.id.user_name);
        AppCompatTextView content = viewHolder.getView(R.id.comm_content);
        AppCompatTextView btnDel = viewHolder.getView(R.id.btn_del);
        LinearLayout llHeart = viewHolder.getView(R.id.ll_heart);


        Glide.with(getContext()).load(model.getHead_portrait()).into(userPhoto);
        userName.setText(model.getNickname());
        content.setText(model.getContent());
        heartCount.setText(model.getLike_count());
        // is_like 1 shows the red heart and 0 the grey one; any other value leaves whatever icon
        // the recycled row had.
        if (model.getIs_like() == 1) {
            heartImg.setImageResource(R.drawable.red_heart_icon);
        } else if (model.getIs_like() == 0) {
            heartImg.setImageResource(R.drawable.grey_heart_icon);
        }

        // is_del 1 enables the delete button and 0 disables it; other values keep the recycled
        // row's previous state.
        if (model.getIs_del() == 1) {
            btnDel.setEnabled(true);
        } else if (model.getIs_del() == 0) {
            btnDel.setEnabled(false);
        }

    }

}
