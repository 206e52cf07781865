/*
 * Shows each channel as a list item with its thumbnail and name, and narrows each item so about
 * four fit across the screen. convert fills the image and text; onBindViewHolder runs the base
 * binding and then overwrites the item width.
 */
package com.solmelio.gansu.news.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.tools.ScreenUtils;
import com.solmelio.gansu.core.adapter.BaseRecyclerAdapter;
import com.solmelio.gansu.core.holder.CommonViewHolder;
import com.solmelio.gansu.dao.model.response.ChannelBean;
import com.solmelio.gansu.news.R;

import java.util.List;

/**
 * 频道适配器
 */

public class ChannelAdapter extends BaseRecyclerAdapter<ChannelBean, CommonViewHolder> {

    public ChannelAdapter(Context context, List<ChannelBean> items) {
        super(context, items);
    }

    @Override
    public int getItemLayout(int position) {
        return R.layout.item_child_channel;
    }

    @Override
    public void convert(CommonViewHolder holder, int position, ChannelBean item) {
        // A null item returns early, so the holder's views keep whatever they showed before.
        if (item == null) {
            return;
        }
        ImageView imageView = (ImageView) holder.getView(R.id.iv_channel_logo);
        // Both loading and failure show the same placeholder, and all fetched images are
        // disk-cached.
        RequestOptions requestOptions = new RequestOptions().
                diskCacheStrategy(DiskCacheStrategy.ALL).
                placeholder(R.drawable.vc_image_loading_1_1).
                error(R.drawable.vc_image_loading_1_1);
        Glide.with(holder.getContext()).
                load(item.getThumb()).
                apply(requestOptions).
                into(imageView);

        holder.setText(R.id.tv_channel_name, item.getName());
    }


    @Override
    public int getItemType(int position) {
        // Every position uses the single view type 0.
        return 0;
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Example: screen 1080, padding 8, margin 4 gives 270 - 16 - 8 = 246. The cast throws if
        // the params are not MarginLayoutParams.
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // four items per screen row
        layoutParams.width = (ScreenUtils.getScreenWidth(context) / 4 - holder.itemView.getPaddingLeft() * 2)
                - ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin * 2;
    }

}
