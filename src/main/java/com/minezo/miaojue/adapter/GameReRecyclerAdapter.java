/*
 * Binds each game entry to a row with its title, label, a cover image loaded by Glide, and a card
 * background tinted from the entry's colour string. BaseQuickAdapter calls convert once for each
 * row it binds, passing the reused holder and that position's item. No state is kept between rows.
 */
package com.minezo.miaojue.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.minezo.miaojue.R;
import com.minezo.miaojue.RxHttp.bean.game.GameRelistResult;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class GameReRecyclerAdapter extends BaseQuickAdapter<GameRelistResult.ListDTO, BaseViewHolder> {
    public GameReRecyclerAdapter(int layoutResId, @Nullable List<GameRelistResult.ListDTO> data) {
        super(layoutResId, data);

    }

    public GameReRecyclerAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(@NotNull BaseViewHolder holder, GameRelistResult.ListDTO listDTO) {
        AppCompatTextView game_name = holder.getView(R.id.game_name);
        AppCompatTextView game_lable = holder.getView(R.id.game_lable);
        AppCompatImageView game_img = holder.getView(R.id.game_img);
        CardView llBg = holder.getView(R.id.ll_bg);
        game_name.setText(listDTO.getTitle());
        game_lable.setText(listDTO.getLabel());
        Glide.with(getContext()).load(listDTO.getCover()).into(game_img);
        // colour is sent as "r,g,b"
        String[] split = listDTO.getColour().split(",");
        // Alpha is fixed at 255, so the card is always opaque; "255,128,0" gives an orange card.
        // If the string has fewer than three parts, ArrayIndexOutOfBoundsException is thrown out
        // of convert. A part that is not a plain integer, including one with a space such as "
        // 128", throws NumberFormatException.
        llBg.setCardBackgroundColor(Color.argb(255,Integer.parseInt(split[0]),Integer.parseInt(split[1]),Integer.parseInt(split[2])));
    }

}
