/*
 * Binds notices to rows of title, date and intro, with a detail area that opens the notice's
 * detail screen. A tap passes the notice id and NoticeDetailActivity to AppUtils.go2Activity.
 */
package com.minezo.miaojue.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.minezo.miaojue.R;
import com.minezo.miaojue.RxHttp.bean.notice.NoticeListResult;
import com.minezo.miaojue.activity.NoticeDetailActivity;
import com.minezo.miaojue.utils.AppUtils;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class NoticeListRecyclerAdapter extends BaseQuickAdapter<NoticeListResult.ListDTO, BaseViewHolder> {
    public NoticeListRecyclerAdapter(int layoutResId, @Nullable List<NoticeListResult.ListDTO> data) {
        super(layoutResId, data);

    }

    public NoticeListRecyclerAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(@NotNull BaseViewHolder holder, NoticeListResult.ListDTO listDTO) {
        AppCompatTextView title = holder.getView(R.id.title);
        AppCompatTextView time = holder.getView(R.id.time);
        AppCompatTextView content = holder.getView(R.id.content);
        RelativeLayout reDetail = holder.getView(R.id.re_detail);
        View line = holder.getView(R.id.line);
        title.setText(listDTO.getTitle());
        time.setText(listDTO.getDate());
        content.setText(listDTO.getIntro());
        // The divider and detail area are set visible on every bind, so each row shows both
        // whatever the layout's default visibility is.
        line.setVisibility(View.VISIBLE);
        reDetail.setVisibility(View.VISIBLE);
        // The listener is replaced on every bind and captures this row's item, so a tap always
        // sends the id of the notice currently shown.
        reDetail.setOnClickListener(v -> {
            AppUtils.go2Activity(getContext(), NoticeDetailActivity.class, listDTO.getId());
        });

    }

}
