/*
 * Binds a user's video upload log to rows of cover, title, date and a status label, coloured by
 * status code. Taps on btn_follow are routed to the adapter's child click listener.
 */
package com.minezo.miaojue.adapter;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.minezo.miaojue.R;
import com.minezo.miaojue.RxHttp.bean.video.VideoAddLogResult;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class PublishVideoLogRecyclerAdapter extends BaseQuickAdapter<VideoAddLogResult.ListDTO, BaseViewHolder> {
    public PublishVideoLogRecyclerAdapter(int layoutResId, @Nullable List<VideoAddLogResult.ListDTO> data) {
        super(layoutResId, data);

    }

    public PublishVideoLogRecyclerAdapter(int layoutResId) {
        super(layoutResId);
        // Registers btn_follow for child clicks. Only this constructor registers it; the
        // list-taking one does not.
        addChildClickViewIds(R.id.btn_follow);
    }


    @Override
    protected void convert(@NotNull BaseViewHolder holder, VideoAddLogResult.ListDTO listDTO) {
        AppCompatImageView user_photo = holder.getView(R.id.user_photo);
        AppCompatTextView user_name = holder.getView(R.id.user_name);
        AppCompatTextView content = holder.getView(R.id.content);
        AppCompatTextView log_type = holder.getView(R.id.log_type);
        // The title goes into the name view, the date into the content view, and the cover into
        // the photo view.
        user_name.setText(listDTO.getTitle());
        content.setText(listDTO.getDate());
        Glide.with(getContext()).load(listDTO.getCover()).into(user_photo);
        log_type.setText(listDTO.getStatus_text());
        // 1上传2发布3未通过4已删除
        if (listDTO.getStatus() == 1) {
            log_type.setAlpha(0.6f);
            log_type.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        } else if (listDTO.getStatus() == 2) {
            log_type.setAlpha(1.0f);
            log_type.setTextColor(ContextCompat.getColor(getContext(), R.color.green2));
        } else if (listDTO.getStatus() == 3) {
            log_type.setAlpha(1.0f);
            log_type.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
        } else if (listDTO.getStatus() == 4) {
            log_type.setAlpha(1.0f);
            log_type.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
        }
    }

}
