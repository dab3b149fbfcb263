/*
 * Binds account log entries to list rows: remark, date, and an amount prefixed by the entry's type
 * text.
 */
package com.minezo.miaojue.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.minezo.miaojue.R;
import com.minezo.miaojue.RxHttp.bean.user.BeanLogResult;

import java.util.List;

public class ActiveLogRecyclerAdapter extends BaseQuickAdapter<BeanLogResult.ListDTO, BaseViewHolder> {

    public ActiveLogRecyclerAdapter(int layoutResId, @Nullable List<BeanLogResult.ListDTO> data) {
        super(layoutResId, data);
    }

    public ActiveLogRecyclerAdapter(int layoutResId) {
        super(layoutResId);

    }

    @Override
    protected void convert(BaseViewHolder viewHolder, BeanLogResult.ListDTO model) {

        AppCompatTextView text = viewHolder.getView(R.id.text1);
        AppCompatTextView time = viewHolder.getView(R.id.time);
        AppCompatTextView bean = viewHolder.getView(R.id.bean);



        text.setText(model.getRemark());
        time.setText(model.getDate());
        String type = model.getType_text();
        // A null or empty type_text falls back to "+", so a price of 10 shows "+10", while a
        // type_text of "-" shows "-10".
        if (TextUtils.isEmpty(type)) {
            type = "+";
        }
        bean.setText(type + model.getPrice());



    }

}
