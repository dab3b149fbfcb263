/*
 * Fills each row of a task log with the entry's title, date and price. It uses the same view ids
 * (text1, time, bean) as the bean log list, so one row layout serves both.
 */
package com.minezo.miaojue.adapter;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.minezo.miaojue.R;
import com.minezo.miaojue.RxHttp.bean.ball.PlanetTaskLogResult;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class PlanetLogRecyclerAdapter extends BaseQuickAdapter<PlanetTaskLogResult.ListDTO, BaseViewHolder> {
    public PlanetLogRecyclerAdapter(int layoutResId, @Nullable List<PlanetTaskLogResult.ListDTO> data) {
        super(layoutResId, data);

    }

    public PlanetLogRecyclerAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, PlanetTaskLogResult.ListDTO listDTO) {
        AppCompatTextView text1 = holder.getView(R.id.text1);
        AppCompatTextView bean_time = holder.getView(R.id.time);
        AppCompatTextView bean_price = holder.getView(R.id.bean);
        text1.setText(listDTO.getTitle());
        bean_time.setText(listDTO.getDate());
        // The price is shown exactly as returned, with no unit added, unlike the planet cards,
        // which append one.
        bean_price.setText(listDTO.getPrice());
    }
}
