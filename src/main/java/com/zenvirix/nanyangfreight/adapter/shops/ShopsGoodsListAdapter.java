/*
 * Fills a grid of goods cards with an image, a name and a combined points-and-price label. Each
 * bind sizes the image to half of the screen width less 1 dp, with a 5:4 width-to-height ratio. It
 * then loads the thumbnail through GlideLoader, or the full goods image when no thumbnail is set.
 * UiUtils builds the price label from the goods point value and the member price.
 */
package com.zenvirix.nanyangfreight.adapter.shops;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ViewUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.model.shops.ShopsGoodsListModel;
import com.zenvirix.nanyangfreight.util.UiUtils;
import com.zenvirix.nanyangfreight.glide.GlideLoader;

import java.util.List;

/**
 * 商品列表适配器
 */
public class ShopsGoodsListAdapter extends HHBaseAdapter<ShopsGoodsListModel> {

    public ShopsGoodsListAdapter(Context context, List<ShopsGoodsListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.item_shops_goods_list, null);
            holder = new ViewHolder();
            holder.linearLayout = ViewUtils.findView(convertView, R.id.ll_isgl_shops);
            holder.goodsImageView = ViewUtils.findView(convertView, R.id.iv_isgl_goods);
            holder.nameTextView = ViewUtils.findView(convertView, R.id.tv_isgl_goods_name);
            holder.integralTextView = ViewUtils.findView(convertView, R.id.tv_isgl_integral);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShopsGoodsListModel model = getList().get(position);
        // Half of the screen width after removing 1 dp, in integer pixels. For example, a 1080 px
        // screen at density 3 gives (1080 - 3) / 2 = 538, and the height below becomes 538 * 4 / 5
        // = 430.
        int width = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 1.0F)) / 2;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width * 4 / 5);
        holder.goodsImageView.setLayoutParams(params);
        // TextUtils.isEmpty treats null and empty the same way, so either case falls back to
        // goods_img. The default_pic drawable is passed together with whichever URL is chosen.
        if (TextUtils.isEmpty(model.getThumb_img())) {
            GlideLoader.getInstance().load2(getContext(), R.drawable.default_pic, model.getGoods_img(), holder.goodsImageView);
        } else {
            GlideLoader.getInstance().load2(getContext(), R.drawable.default_pic, model.getThumb_img(), holder.goodsImageView);
        }
        holder.nameTextView.setText(model.getGoods_name());
        String integral = UiUtils.formatCountAndAmount(getContext(), model.getGoods_point(), model.getMember_price());
        holder.integralTextView.setText(integral);
        return convertView;
    }

    private class ViewHolder {
        LinearLayout linearLayout;
        ImageView goodsImageView;
        TextView nameTextView, integralTextView;
    }
}
