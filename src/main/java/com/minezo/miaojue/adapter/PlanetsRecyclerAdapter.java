/*
 * Binds planet offers to cards showing an icon, background image, name, price and reward in 喵豆,
 * task text, active value, and durations in days. Each card also has a purchase button whose look
 * depends on whether the planet is already bought. Taps on that button go to the adapter's child
 * click listener rather than being handled here.
 */
package com.minezo.miaojue.adapter;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.minezo.miaojue.R;
import com.minezo.miaojue.RxHttp.bean.ball.AllPlanetListResult;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class PlanetsRecyclerAdapter extends BaseQuickAdapter<AllPlanetListResult.Planet, BaseViewHolder> {
    public PlanetsRecyclerAdapter(int layoutResId, @Nullable List<AllPlanetListResult.Planet> data) {
        super(layoutResId, data);

    }

    public PlanetsRecyclerAdapter(int layoutResId) {
        super(layoutResId);
        // Registers btn_buy_planet so its taps reach the listener set with
        // setOnItemChildClickListener. Only this constructor registers it; the list-taking one
        // does not.
        addChildClickViewIds(R.id.btn_buy_planet);
    }


    @Override
    protected void convert(@NotNull BaseViewHolder holder, AllPlanetListResult.Planet planet) {
        AppCompatTextView star_name = holder.getView(R.id.star_name);
        AppCompatImageView star_ball_img = holder.getView(R.id.star_ball_img);
        AppCompatTextView btn_buy_planet = holder.getView(R.id.btn_buy_planet);
        AppCompatTextView need_dou = holder.getView(R.id.need_dou);
        AppCompatTextView reword_dou = holder.getView(R.id.reword_dou);
        AppCompatTextView task_style = holder.getView(R.id.task_style);
        AppCompatTextView active = holder.getView(R.id.active);
        AppCompatTextView active_time = holder.getView(R.id.active_time);
        AppCompatTextView task_time = holder.getView(R.id.task_time);
        AppCompatImageView planet_bg = holder.getView(R.id.planet_bg);
        Glide.with(getContext()).load(planet.getIcon()).into(star_ball_img);
        Glide.with(getContext()).load(planet.getCover()).into(planet_bg);
        star_name.setText(planet.getTitle());
        // Each value is joined to its unit: a price of 100 shows "100喵豆", and an active_day of 7
        // shows "7天".
        need_dou.setText(planet.getPrice() + "喵豆");
        reword_dou.setText(planet.getTask_bean() + "喵豆");
        task_style.setText(planet.getTask_text());
        active.setText(planet.getGive_active());
        active_time.setText(planet.getActive_day() + "天");
        task_time.setText(planet.getTask_day() + "天");
        // is_buy 1 shows the purchase text on the orange gradient, and 2 shows the bought text on
        // a transparent colour resource. Text and background change together. Any other value
        // leaves the button as the reused view last had it.
        if (planet.getIs_buy() == 1) {
            btn_buy_planet.setText("认购星球");
            btn_buy_planet.setBackgroundResource(R.drawable.gradient_orange3);
        } else if (planet.getIs_buy() == 2) {
            btn_buy_planet.setText("已认购");
            btn_buy_planet.setBackgroundResource(R.color.trance);
        }
    }

}
