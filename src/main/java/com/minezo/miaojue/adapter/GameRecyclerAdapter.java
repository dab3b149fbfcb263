/*
 * Binds each game entry to a row with a cover, title and intro, and wires the row's play button to
 * open the entry's URL. Convert replaces the click listener on every bind, and the listener
 * captures the item bound at that moment. So a recycled row's button always acts on the item it
 * currently shows.
 */
package com.minezo.miaojue.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.minezo.miaojue.R;
import com.minezo.miaojue.RxHttp.bean.game.GameListResult;
import com.minezo.miaojue.RxHttp.util.ToastUtils;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class GameRecyclerAdapter extends BaseQuickAdapter<GameListResult.ListDTO, BaseViewHolder> {
    public GameRecyclerAdapter(int layoutResId, @Nullable List<GameListResult.ListDTO> data) {
        super(layoutResId, data);

    }

    public GameRecyclerAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(@NotNull BaseViewHolder holder, GameListResult.ListDTO listDTO) {
        AppCompatTextView game_name = holder.getView(R.id.game_name);
        AppCompatTextView game_intro = holder.getView(R.id.game_intro);
        AppCompatImageView game_img = holder.getView(R.id.game_img);
        AppCompatTextView btn_paly = holder.getView(R.id.btn_paly);
        Glide.with(getContext()).load(listDTO.getCover()).into(game_img);
        game_name.setText(listDTO.getTitle());
        game_intro.setText(listDTO.getIntro());
        btn_paly.setOnClickListener(v -> {
            //跳转到该游戏地址
            if (!TextUtils.isEmpty(listDTO.getUrl())){
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The URL is passed to the system as an ACTION_VIEW intent, so the app that
                // handles its scheme opens it. A null or empty URL falls through to the short
                // toast instead.
                Uri content_url = Uri.parse(listDTO.getUrl());
                intent.setData(content_url);
                getContext().startActivity(intent);
            }else {
                ToastUtils.showShort("暂无内容！");
            }

        });
    }

}
