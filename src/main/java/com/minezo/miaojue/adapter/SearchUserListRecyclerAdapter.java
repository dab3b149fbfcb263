/*
 * Binds user search results to rows of avatar, nickname, account number and a follow button styled
 * by follow state. Follow taps go to the adapter's child click listener.
 */
package com.minezo.miaojue.adapter;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.minezo.miaojue.R;
import com.minezo.miaojue.RxHttp.bean.user.SearchUserListResult;

import de.hdodenhof.circleimageview.CircleImageView;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class SearchUserListRecyclerAdapter extends BaseQuickAdapter<SearchUserListResult.ListDTO, BaseViewHolder> {
    public SearchUserListRecyclerAdapter(int layoutResId, @Nullable List<SearchUserListResult.ListDTO> data) {
        super(layoutResId, data);

    }

    public SearchUserListRecyclerAdapter(int layoutResId) {
        super(layoutResId);
        // Registers btn_follow for child clicks. Only this constructor registers it; the
        // list-taking one does not.
        addChildClickViewIds(R.id.btn_follow);
    }


    @Override
    protected void convert(@NotNull BaseViewHolder holder, SearchUserListResult.ListDTO listDTO) {
        CircleImageView user_photo = holder.getView(R.id.user_photo);
        AppCompatTextView user_name = holder.getView(R.id.user_name);
        AppCompatTextView content = holder.getView(R.id.content);
        AppCompatTextView btn_follow = holder.getView(R.id.btn_follow);
        user_name.setText(listDTO.getNickname());
        // The account number is shown after the "喵觉号：" label; a number of 10086 shows "喵觉号：10086".
        content.setText("喵觉号："+listDTO.getNo());
        Glide.with(getContext()).load(listDTO.getHead_portrait()).into(user_photo);
        //  1已关注 2 未关注
        if (listDTO.getIs_follow() == 1){
            btn_follow.setText("已关注");
            btn_follow.setBackgroundResource(R.drawable.corner_big_trance);
        }else if (listDTO.getIs_follow() == 2){
            btn_follow.setText("关注");
            btn_follow.setBackgroundResource(R.drawable.gradient_orange3);
        }
    }

}
