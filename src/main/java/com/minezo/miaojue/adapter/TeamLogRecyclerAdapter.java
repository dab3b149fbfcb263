/*
 * Fills each row of a log list from a BeanLogResult.ListDTO, setting its remark, date and price
 * text in convert, which BaseQuickAdapter calls for every bound row.
 */
package com.minezo.miaojue.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.minezo.miaojue.R;
import com.minezo.miaojue.RxHttp.bean.user.BeanLogResult;

import java.util.List;

public class TeamLogRecyclerAdapter extends BaseQuickAdapter<BeanLogResult.ListDTO, BaseViewHolder> {

    private Boolean isSwith = false;
    private Boolean isCheck = isSwith;

    public TeamLogRecyclerAdapter(int layoutResId) {
        super(layoutResId);
    }

    public TeamLogRecyclerAdapter(int layoutResId, List<BeanLogResult.ListDTO> data){
        super(layoutResId,data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, BeanLogResult.ListDTO list) {
        AppCompatTextView text = holder.getView(R.id.text1);
        AppCompatTextView time = holder.getView(R.id.time);
        AppCompatTextView bean = holder.getView(R.id.bean);

        text.setText(list.getRemark());
        time.setText(list.getDate());
        // Appending "" makes the price a String, so setText shows the number instead of treating
        // an int as a string resource id.
        bean.setText(list.getPrice()+"");

    }
}
