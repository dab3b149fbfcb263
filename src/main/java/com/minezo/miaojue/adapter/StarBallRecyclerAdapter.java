/*
 * Binds each BallTaskResult.BallList item to one row of the layout passed to the constructor.
 * BaseQuickAdapter calls convert for every bound row. convert looks up the row's views by id,
 * loads the icon with Glide and fills the text fields. The numeric status then picks the colour
 * and label of the status text.
 */
package com.minezo.miaojue.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.minezo.miaojue.R;
import com.minezo.miaojue.RxHttp.bean.ball.BallTaskResult;

import java.util.List;

public class StarBallRecyclerAdapter extends BaseQuickAdapter<BallTaskResult.BallList, BaseViewHolder> {

    private Boolean isSwith = false;
    private Boolean isCheck = isSwith;

    public StarBallRecyclerAdapter(int layoutResId) {
        super(layoutResId);
    }

    public StarBallRecyclerAdapter(int layoutResId, List<BallTaskResult.BallList> data){
        super(layoutResId,data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, BallTaskResult.BallList ball) {
        AppCompatTextView star_name = holder.getView(R.id.star_name);
        AppCompatImageView star_ball_img = holder.getView(R.id.star_ball_img);
        AppCompatTextView star_time = holder.getView(R.id.star_time);
        AppCompatTextView star_type = holder.getView(R.id.star_type);
        AppCompatTextView active = holder.getView(R.id.active);
        AppCompatTextView active_time = holder.getView(R.id.active_time);
        AppCompatTextView dou = holder.getView(R.id.product_dou);
        // The request is tied to the adapter's context. A new load into the same ImageView
        // replaces the request a recycled row made for its earlier item.
        Glide.with(getContext())
                .load(ball.getIcon())
                .into(star_ball_img);

        star_name.setText(ball.getTitle());
        star_time.setText(ball.getDate());
        active.setText(ball.getGive_active());
        // Concatenating a string turns the value into text, here with a day unit character
        // appended. setText then receives a CharSequence; a bare int would be read as a string
        // resource id.
        active_time.setText(ball.getActive_day()+"天");
        // Appending "" does the same for the bean amount, so it is shown as text rather than
        // looked up as a resource id.
        dou.setText(ball.getBean()+"");

        // Statuses 1 and 2 both use green and 3 uses red. For any other value, star_type keeps the
        // colour and text it last had, which on a recycled row came from an earlier item.
        if(ball.getStatus() == 1){
            star_type.setTextColor(ContextCompat.getColor(getContext(),R.color.green));
            star_type.setText("进行中");
        }else if(ball.getStatus() == 2){
            star_type.setTextColor(ContextCompat.getColor(getContext(),R.color.green));
            star_type.setText("已完成");
        }else if(ball.getStatus() == 3){
            star_type.setTextColor(ContextCompat.getColor(getContext(),R.color.red));
            star_type.setText("已失效");
        }

    }
}
