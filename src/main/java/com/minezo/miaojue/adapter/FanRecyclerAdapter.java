/*
 * Binds like and comment notification rows with nickname, date and avatar, adding fixed text for
 * type "2" (commented on your work) and "3" (liked your work). With the default "1", or any other
 * value, the content view keeps the text the layout gives it.
 */
package com.minezo.miaojue.adapter;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.minezo.miaojue.R;
import com.minezo.miaojue.RxHttp.bean.follow.MyFanResult;

import java.util.List;

// 赞，评论，关注
public class FanRecyclerAdapter extends BaseQuickAdapter<MyFanResult.ListDTO, BaseViewHolder> {

    /**
     * Defaults to "1" when the list constructor is used, which matches neither text branch.
     */
    String  type = "1";
    public FanRecyclerAdapter(int layoutResId ,String type) {
        super(layoutResId);
        this.type = type;
    }

    public FanRecyclerAdapter(int layoutResId, @Nullable List<MyFanResult.ListDTO> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder viewHolder, MyFanResult.ListDTO model) {

        AppCompatImageView userPhoto = viewHolder.getView(R.id.user_photo);
        AppCompatTextView userName = viewHolder.getView(R.id.user_name);
        AppCompatTextView time = viewHolder.getView(R.id.time);
        AppCompatTextView content = viewHolder.getView(R.id.content);
        AppCompatImageView videoThum = viewHolder.getView(R.id.video_thum);

        userName.setText(model.getNickname());
        time.setText(model.getDate());
        if (type.equals("2")) {
            content.setText("评论了你的作品");
        } else if (type.equals("3")) {
            content.setText("赞了你的作品");
        }

        // Glide loads the avatar asynchronously into the row's image view.
        Glide.with(getContext()).load(model.getHead_portrait()).into(userPhoto);

    }

}
