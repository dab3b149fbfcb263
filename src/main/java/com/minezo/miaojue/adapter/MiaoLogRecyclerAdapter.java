/*
 * Fills each row of a log list with an entry's remark, date and price, one text view each. Convert
 * runs once per bound row and keeps no state.
 */
package com.minezo.miaojue.adapter;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.minezo.miaojue.R;
import com.minezo.miaojue.RxHttp.bean.user.MiaoBeanResult;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class MiaoLogRecyclerAdapter extends BaseQuickAdapter<MiaoBeanResult.ListDTO, BaseViewHolder> {
    public MiaoLogRecyclerAdapter(int layoutResId, @Nullable List<MiaoBeanResult.ListDTO> data) {
        super(layoutResId, data);

    }
    public MiaoLogRecyclerAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, MiaoBeanResult.ListDTO listDTO) {
        AppCompatTextView textView = holder.getView(R.id.text1);
        AppCompatTextView timeView = holder.getView(R.id.time);
        AppCompatTextView beanView = holder.getView(R.id.bean);
        textView.setText(listDTO.getRemark());
        timeView.setText(listDTO.getDate());
        // The price is shown exactly as getPrice returns it, with no formatting or unit. The row
        // layout passed to the constructor must contain the text1, time and bean views.
        beanView.setText(listDTO.getPrice());
    }
}
