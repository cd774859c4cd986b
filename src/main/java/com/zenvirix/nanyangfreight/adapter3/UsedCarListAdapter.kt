/*
 * Binds a list of UserUsedCarListModel entries to rows of hh_item_used_car_list, reusing inflated
 * rows through a ViewHolder kept on each view's tag. For each row, getView fills in the image,
 * text and price fields. It then uses usedCarState to choose a status label and which of three
 * action buttons to show. Button taps go back through the listener with the row position and the
 * tapped view, so the owner picks the action from the view's id.
 */
package com.zenvirix.nanyangfreight.adapter3

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.albetia.hhbaseutils.ViewUtils
import com.zenvirix.nanyangfreight.R
import com.zenvirix.nanyangfreight.glide.GlideLoader
import com.zenvirix.nanyangfreight.imp.AdapterViewClickListener
import com.zenvirix.nanyangfreight.third.model.UserUsedCarListModel

class UsedCarListAdapter(
    private val context: Context,
    private val items: List<UserUsedCarListModel>,
    // 使用 val 让 listener 成为属性
    val listener: AdapterViewClickListener
) : BaseAdapter() {

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any = position

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * A null convertView means a new row, so the layout is inflated and its child views are looked
     * up once. A recycled row gets its holder back from the tag instead, which is why every field
     * below must be set again on each call.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: ViewHolder

        if (convertView == null) {
            view = View.inflate(context, R.layout.hh_item_used_car_list, null)
            holder = ViewHolder().apply {
                thumb = ViewUtils.findView(view, R.id.iv_hh_car_img)
                title = ViewUtils.findView(view, R.id.tv_hh_car_title)
                specs = ViewUtils.findView(view, R.id.tv_hh_car_specs)
                time = ViewUtils.findView(view, R.id.tv_hh_car_time)
                status = ViewUtils.findView(view, R.id.tv_hh_car_status)
                price = ViewUtils.findView(view, R.id.tv_hh_car_price)
                address = ViewUtils.findView(view, R.id.tv_hh_car_address)
                deleteButton = ViewUtils.findView(view, R.id.tv_hh_car_delete)
                publishButton = ViewUtils.findView(view, R.id.tv_hh_car_publish)
                cancelButton = ViewUtils.findView(view, R.id.tv_hh_car_cancel)
                layout = ViewUtils.findView(view, R.id.ll_hh_car_state)
            }
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }

        val model = items[position]
        GlideLoader.getInstance().loadRounded(context, R.mipmap.hh_ic_good_default, model.getThumbImg(), holder.thumb)

        // Html.fromHtml with a flags argument exists only from API 24 (N). Older devices use the
        // deprecated one-argument form, which needs the suppressions. Both branches format the
        // same strings from the same fields.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.title.text = Html.fromHtml(context.getString(R.string.hh_publish_time_is, model.usedCarModelName, model.carBrand), Html.FROM_HTML_MODE_COMPACT)
            holder.specs.text = Html.fromHtml(context.getString(R.string.hh_model_is, model.truckLenName, model.carLoad, model.horsePower), Html.FROM_HTML_MODE_COMPACT)
        } else {
            @Suppress("DEPRECATION")
            holder.title.text = Html.fromHtml(context.getString(R.string.hh_publish_time_is, model.usedCarModelName, model.carBrand))
            @Suppress("DEPRECATION")
            holder.specs.text = Html.fromHtml(context.getString(R.string.hh_model_is, model.truckLenName, model.carLoad, model.horsePower))
        }

        holder.time.text = context.getString(R.string.hh_publish_time_is2, model.boardingTime)
        holder.price.text = context.getString(R.string.hh_car_price_is, model.carPrice)
        holder.address.text = model.originRegionAddress

        // Visibility is reset before the state switch because rows are recycled. Without this, a
        // button shown for one item would stay visible when the view is reused for an item in
        // another state.
        holder.layout.visibility = View.VISIBLE
        holder.deleteButton.visibility = View.GONE
        holder.publishButton.visibility = View.GONE
        holder.cancelButton.visibility = View.GONE

        // The state is compared as a string. For example, "3" keeps the bar visible with delete
        // and publish, "1" shows only cancel, and "0" and "2" hide the whole bar. Any other value
        // matches no branch, so the status text is not set on this call and the bar stays visible
        // with all buttons gone.
        when (model.usedCarState) {
            "0" -> {
                holder.status.text = context.getString(R.string.hh_under_review)
                holder.layout.visibility = View.GONE
            }
            "1" -> {
                holder.status.text = context.getString(R.string.hh_car_state_is_show)
                holder.cancelButton.visibility = View.VISIBLE
            }
            "2" -> {
                holder.status.text = context.getString(R.string.hh_car_state_offline3)
                holder.layout.visibility = View.GONE
            }
            "3" -> {
                holder.status.text = context.getString(R.string.hh_car_delete)
                holder.deleteButton.visibility = View.VISIBLE
                holder.publishButton.visibility = View.VISIBLE
            }
        }

        // Listeners are attached on every bind, not just at inflate, so a recycled row reports its
        // current position rather than the position it was first bound to.
        holder.deleteButton.setOnClickListener(ItemClickListener2(position))
        holder.cancelButton.setOnClickListener(ItemClickListener2(position))
        holder.publishButton.setOnClickListener(ItemClickListener2(position))

        return view
    }

    /**
     * Holds one row's child views so the lookups run once per inflated row. Every lateinit field
     * is assigned in getView's inflate branch before it is first read.
     */
    private class ViewHolder {
        lateinit var thumb: ImageView
        lateinit var title: TextView
        lateinit var specs: TextView
        lateinit var time: TextView
        lateinit var status: TextView
        lateinit var price: TextView
        lateinit var address: TextView
        lateinit var deleteButton: TextView
        lateinit var publishButton: TextView
        lateinit var cancelButton: TextView
        lateinit var layout: LinearLayout
    }

    /**
     * Captures the row position at bind time and forwards it with the clicked view. Being an inner
     * class, it can reach the adapter's listener.
     */
    private inner class ItemClickListener2(private val position: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            listener.adapterViewClick(position, v)
        }
    }
}
