/*
 * Binds a user's video entries to cells showing a cover and one caption. The caption shows either
 * the duration or the view count, depending on the adapter-wide type field.
 */
package com.minezo.miaojue.adapter;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.minezo.miaojue.R;
import com.minezo.miaojue.RxHttp.bean.video.SearchVideoResult;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class MineVideoRecyclerAdapter extends BaseQuickAdapter<SearchVideoResult.ListDTO, BaseViewHolder> {
    /**
     * One mode shared by every row: 1 shows the duration, 2 shows the view count. It starts at 1.
     */
    int type = 1;

    public MineVideoRecyclerAdapter(int layoutResId) {
        super(layoutResId);
    }

    public MineVideoRecyclerAdapter(int layoutResId, @Nullable List<SearchVideoResult.ListDTO> data) {
        super(layoutResId, data);

    }

    /**
     * Only rows bound after this call use the new mode. Rows already on screen keep their caption
     * until they are bound again, for example after notifyDataSetChanged.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, SearchVideoResult.ListDTO listDTO) {
        AppCompatImageView video_img = holder.getView(R.id.video_img);
        AppCompatTextView play_count = holder.getView(R.id.play_count);
        // type  1 时间
        // type 2 点击量
        if (type == 1) {
            play_count.setText(listDTO.getDuration());
        } else if (type == 2) {
            play_count.setText(listDTO.getView_count());
        }
        Glide.with(getContext()).load(listDTO.getCover()).into(video_img);
    }

}
