/*
 * Binds each UserMenuResult.UserMenu to a menu cell by loading its icon through Glide and setting
 * its title. convert is the only per-row step and runs for every bound cell.
 */
package com.minezo.miaojue.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.minezo.miaojue.R;
import com.minezo.miaojue.RxHttp.bean.user.UserMenuResult;

import java.util.List;

public class UserMenueRecyclerAdapter extends BaseQuickAdapter<UserMenuResult.UserMenu, BaseViewHolder> {

    private Boolean isSwith = false;
    private Boolean isCheck = isSwith;

    public UserMenueRecyclerAdapter(int layoutResId) {
        super(layoutResId);
    }

    public UserMenueRecyclerAdapter(int layoutResId, List<UserMenuResult.UserMenu> data){
        super(layoutResId,data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, UserMenuResult.UserMenu userMenu) {
        AppCompatTextView buttonText = holder.getView(R.id.menu_text);
        AppCompatImageView icon = holder.getView(R.id.menu_icon);

        // Unlike the team and upload adapters, no error drawable is set here, so a failed icon
        // load shows no replacement image.
        Glide.with(getContext())
                .load(userMenu.getIcon())
                .into(icon);
        buttonText.setText(userMenu.getTitle());

    }
}
