/*
 * Binds team level entries to rows of a name and an icon, choosing a lit or an unlit icon for each
 * entry.
 */
package com.minezo.miaojue.adapter;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.minezo.miaojue.R;
import com.minezo.miaojue.RxHttp.bean.team.TeamLevelResult;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class LevelRecyclerAdapter extends BaseQuickAdapter<TeamLevelResult.ListDTO, BaseViewHolder> {
    public LevelRecyclerAdapter(int layoutResId, @Nullable List<TeamLevelResult.ListDTO> data) {
        super(layoutResId, data);

    }

    public LevelRecyclerAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(@NotNull BaseViewHolder holder, TeamLevelResult.ListDTO listDTO) {
        AppCompatTextView level_name = holder.getView(R.id.level_name);
        AppCompatImageView level_img = holder.getView(R.id.level_img);
        level_name.setText(listDTO.getTitle());
        // Only an is_show value of exactly 1 loads the regular icon. 0, or any other value, loads
        // the unlit icon, so every row gets one of the two images.
        if (listDTO.getIs_show() == 1){
            Glide.with(getContext()).load(listDTO.getIcon()).into(level_img);
        }else {
            Glide.with(getContext()).load(listDTO.getUnlit_icon()).into(level_img);
        }

    }

}
