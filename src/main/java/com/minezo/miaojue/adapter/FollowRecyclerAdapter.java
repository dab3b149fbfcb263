/*
 * Binds follow-list rows with nickname, intro and avatar, and sets the follow button from
 * is_mutual and the mode passed to setType. In mode 1, is_mutual "1" shows "已关注" (followed) and
 * "2" shows "关注" (follow); in mode 2, "1" shows "互相关注" (mutual) and "2" shows "回关" (follow back).
 * Mutual rows get the transparent background and the others get the orange gradient.
 */
package com.minezo.miaojue.adapter;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.minezo.miaojue.R;
import com.minezo.miaojue.RxHttp.bean.follow.MyFollowResult;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FollowRecyclerAdapter extends BaseQuickAdapter<MyFollowResult.ListDTO, BaseViewHolder> {

    /**
     * Stays 0 until setType is called; with 0 no branch matches and the button keeps its layout or
     * recycled look.
     */
    private int type;


    public FollowRecyclerAdapter(int layoutResId, @Nullable List<MyFollowResult.ListDTO> data) {
        super(layoutResId, data);
    }

    public FollowRecyclerAdapter(int layoutResId) {
        super(layoutResId);
        // Button taps reach the host's child click listener; the list constructor does not
        // register them.
        addChildClickViewIds(R.id.btn_follow);

    }

    /**
     * Only rows bound after this call use the new mode; rows already shown change when they are
     * bound again.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, MyFollowResult.ListDTO model) {

        CircleImageView userPhoto = viewHolder.getView(R.id.user_photo);
        AppCompatTextView userName = viewHolder.getView(R.id.user_name);
        AppCompatTextView content = viewHolder.getView(R.id.content);
        AppCompatTextView btnFollow = viewHolder.getView(R.id.btn_follow);

        userName.setText(model.getNickname());
        content.setText(model.getIntro());
        Glide.with(getContext()).load(model.getHead_portrait()).into(userPhoto);

        // 按 is_mutual 和 type 设置按钮文字和背景
        if(model.getIs_mutual().equals("1")) {
            // Other is_mutual values, and modes other than 1 or 2, leave the button unchanged.
            if (type == 1) {
                btnFollow.setText("已关注");
                btnFollow.setBackgroundResource(R.drawable.corner_big_trance);
            } else if (type == 2) {
                btnFollow.setText("互相关注");
                btnFollow.setBackgroundResource(R.drawable.corner_big_trance);
            }

        } else if (model.getIs_mutual().equals("2")) {
            if (type == 1) {
                btnFollow.setText("关注");
                btnFollow.setBackgroundResource(R.drawable.gradient_orange3);

            } else if (type == 2) {
                btnFollow.setText("回关");
                btnFollow.setBackgroundResource(R.drawable.gradient_orange3);

            }

        }


    }

}
