/*
 * Binds notification rows for new followers, comments and likes. The type string passed at
 * construction selects the row style: "2" (comment) and "3" (like) show fixed text and the cover
 * of the work, and "1" (follow) hides the cover and shows a follow button that reflects mutual
 * status. The list constructor keeps the default "1" and does not register clicks on btn_follow.
 */
package com.minezo.miaojue.adapter;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.minezo.miaojue.R;
import com.minezo.miaojue.RxHttp.bean.comm.MyCommResult;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

// 关注、评论、点赞
public class FanCommLikeRecyclerAdapter extends BaseQuickAdapter<MyCommResult.ListDTO, BaseViewHolder> {

    /**
     * Defaults to "1", the follower style, when the list constructor is used.
     */
    String  type = "1";

    public FanCommLikeRecyclerAdapter(int layoutResId ,String type) {
        super(layoutResId);
        this.type = type;

        // Taps on the follow button reach the host's child click listener.
        addChildClickViewIds(R.id.btn_follow);

    }

    public FanCommLikeRecyclerAdapter(int layoutResId, @Nullable List<MyCommResult.ListDTO> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder viewHolder, MyCommResult.ListDTO model) {

        CircleImageView userPhoto = viewHolder.getView(R.id.user_photo);
        AppCompatTextView userName = viewHolder.getView(R.id.user_name);
        AppCompatTextView time = viewHolder.getView(R.id.time);
        AppCompatTextView content = viewHolder.getView(R.id.content);
        AppCompatTextView btnFollow = viewHolder.getView(R.id.btn_follow);
        AppCompatImageView videoThum = viewHolder.getView(R.id.video_thum);

        userName.setText(model.getNickname());
        time.setText(model.getDate());
        // For "2" and "3" the visibility of the button and the cover is not changed here, so they
        // keep the layout's settings.
        if (type.equals("2")) {
            content.setText("评论了你的作品");
            Glide.with(getContext()).load(model.getCover()).into(videoThum);
        } else if (type.equals("3")) {
            content.setText("赞了你的作品");
            Glide.with(getContext()).load(model.getCover()).into(videoThum);
        } else if (type.equals("1")) {
            btnFollow.setVisibility(View.VISIBLE);
            videoThum.setVisibility(View.GONE);
            content.setText("关注你");
            // is_mutual "1" shows "互相关注" (mutual follow) on a transparent background; any other
            // value shows "关注" (follow) on the orange gradient.
            if (model.getIs_mutual().equals("1")) {
                // 互相关注
                btnFollow.setBackgroundResource(R.drawable.corner_big_trance);
                btnFollow.setText("互相关注");
            } else {
                // 关注
                btnFollow.setBackgroundResource(R.drawable.gradient_orange3);
                btnFollow.setText("关注");
            }
        }

        // The avatar is loaded for every type.
        Glide.with(getContext()).load(model.getHead_portrait()).into(userPhoto);

    }

}
