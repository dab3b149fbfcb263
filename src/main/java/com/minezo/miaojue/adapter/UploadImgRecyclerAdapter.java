/*
 * Shows a list of picked images in which an item whose url2 is exactly "add" acts as the add tile.
 * Every other item is loaded as an image with a visible delete icon. Tapping delete removes that
 * item from the adapter's own data list.
 */
package com.minezo.miaojue.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.minezo.miaojue.R;
import com.minezo.miaojue.RxHttp.bean.user.UpImgResult;

import java.util.List;

public class UploadImgRecyclerAdapter extends BaseQuickAdapter<UpImgResult, BaseViewHolder> {

    public UploadImgRecyclerAdapter(int layoutResId, List<UpImgResult> data){
        super(layoutResId,data);
    }

    public UploadImgRecyclerAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, UpImgResult list) {
        AppCompatImageView img = holder.getView(R.id.img);
        AppCompatImageView delete_icon = holder.getView(R.id.delete_icon);

        // equals is called on getUrl2(), so url2 must be non-null for every item. The add tile
        // must carry the literal "add".
        if(list.getUrl2().equals("add")){
            img.setImageResource(R.drawable.feedback_add);
            delete_icon.setVisibility(View.GONE);
        }else{
            delete_icon.setVisibility(View.VISIBLE);
            Glide.with(getContext())
                    .setDefaultRequestOptions(new RequestOptions().error(R.drawable.default_error_icon))
                    .load(list.getUrl2())
                    .into(img);
        }

        // The listener is attached on every bind, even on the add tile where the icon is hidden.
        // The position is looked up at click time, because earlier removals shift items. After
        // removing, the row at the old index is redrawn, and it now holds the next item.
        delete_icon.setOnClickListener(view -> {
            int position = getItemPosition(list);
            remove(list);
            notifyItemChanged(position);
        });
    }
}
