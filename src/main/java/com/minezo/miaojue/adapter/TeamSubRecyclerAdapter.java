/*
 * Binds each TeamSubResult.ListDTO to a row about one team member. The sex code picks an icon and
 * the real-name code picks a background for the badge. Phone, nickname and the team and activity
 * counts are copied straight into text views. The avatar loads through Glide, with a default image
 * when the load fails.
 */
package com.minezo.miaojue.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.minezo.miaojue.R;
import com.minezo.miaojue.RxHttp.bean.team.TeamSubResult;

import java.util.List;

public class TeamSubRecyclerAdapter extends BaseQuickAdapter<TeamSubResult.ListDTO, BaseViewHolder> {


    public TeamSubRecyclerAdapter(int layoutResId, List<TeamSubResult.ListDTO> data){
        super(layoutResId,data);
    }

    public TeamSubRecyclerAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TeamSubResult.ListDTO list) {
        AppCompatTextView nick_name = holder.getView(R.id.nick_name);
        AppCompatImageView user_photo = holder.getView(R.id.user_photo);
        AppCompatImageView sex = holder.getView(R.id.sex);
        AppCompatTextView is_realname = holder.getView(R.id.is_realname);
        AppCompatTextView phone = holder.getView(R.id.phone);
        AppCompatTextView team_count = holder.getView(R.id.team_count);
        AppCompatTextView active_team_count = holder.getView(R.id.active_team_count);
        AppCompatTextView commu_active = holder.getView(R.id.commu_active);

        // Sex 2 shows the women icon; 1 and every other value show the man icon, so every bind
        // sets some icon.
        if(list.getSex() == 1){
            sex.setImageResource(R.drawable.man_icon);
        }else if(list.getSex() ==2){
            sex.setImageResource(R.drawable.women_icon);
        }else{
            sex.setImageResource(R.drawable.man_icon);
        }

        // Only codes 1 (green) and 2 (yellow) set a background. Any other value leaves the
        // background that the recycled view last had.
        if(list.getIs_realname() == 1){
            is_realname.setBackgroundResource(R.drawable.button_corner_green);
        }else if(list.getIs_realname() ==2){
            is_realname.setBackgroundResource(R.drawable.button_corner_yellow);
        }

        phone.setText(list.getPhone());
        nick_name.setText(list.getNickname());
        team_count.setText(list.getTeam_count());
        active_team_count.setText(list.getTeam_active());
        commu_active.setText(list.getCommunity_active());

        // The error drawable is set through the request manager's default options, so a failed
        // avatar load shows the default user image instead of an empty view.
        Glide.with(getContext())
                .setDefaultRequestOptions(new RequestOptions().error(R.drawable.user_default))
                .load(list.getHead_portrait())
                .into(user_photo);
    }
}
