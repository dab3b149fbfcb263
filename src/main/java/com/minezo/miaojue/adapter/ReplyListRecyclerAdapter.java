/*
 * Binds comment replies to rows with an avatar, name, text, like count, date, like icon and a
 * delete button. Taps on the like area and on delete are registered as child clicks, so the
 * hosting screen handles liking and deleting. This adapter only reflects is_like and is_del.
 */
package com.minezo.miaojue.adapter;

import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.minezo.miaojue.R;
import com.minezo.miaojue.RxHttp.bean.comm.ReplyListResult;

import de.hdodenhof.circleimageview.CircleImageView;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class ReplyListRecyclerAdapter extends BaseQuickAdapter<ReplyListResult.ListDTO, BaseViewHolder> {
    public ReplyListRecyclerAdapter(int layoutResId, @Nullable List<ReplyListResult.ListDTO> data) {
        super(layoutResId, data);

    }

    public ReplyListRecyclerAdapter(int layoutResId) {
        super(layoutResId);
        // Both ids share the one child click listener, which receives the clicked view; its id
        // tells a like tap from a delete tap. Only this constructor registers them.
        addChildClickViewIds(R.id.ll_heart,R.id.btn_del);
    }


    @Override
    protected void convert(@NotNull BaseViewHolder holder, ReplyListResult.ListDTO listDTO) {
        CircleImageView user_photo = holder.getView(R.id.user_photo);
        AppCompatImageView heart_img = holder.getView(R.id.heart_img);
        AppCompatTextView comm_heart_count = holder.getView(R.id.comm_heart_count);
        AppCompatTextView user_name = holder.getView(R.id.user_name);
        AppCompatTextView comm_content = holder.getView(R.id.comm_content);
        AppCompatTextView time = holder.getView(R.id.time);
        AppCompatTextView btnDel = holder.getView(R.id.btn_del);
        LinearLayout ll_heart = holder.getView(R.id.ll_heart);


        Glide.with(getContext()).load(listDTO.getHead_portrait()).into(user_photo);
        user_name.setText(listDTO.getNickname());
        comm_content.setText(listDTO.getContent());
        // The like count is shown as returned. The icon below is chosen separately from is_like,
        // so the two can only disagree if the data does.
        comm_heart_count.setText(listDTO.getLike_count());
        time.setText(listDTO.getDate());
        // 1已点赞0未点赞
        if (listDTO.getIs_like() == 1){
            heart_img.setImageResource(R.drawable.red_heart_icon);
        }else if (listDTO.getIs_like() == 0){
            heart_img.setImageResource(R.drawable.grey_heart_icon);
        }
        // 是否可删除1可删除0不可删除
        if (listDTO.getIs_del() == 1){
            btnDel.setEnabled(true);
        }else if (listDTO.getIs_del() == 0){
            btnDel.setEnabled(false);
        }
    }

}
