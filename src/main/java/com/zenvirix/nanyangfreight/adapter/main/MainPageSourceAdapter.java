/*
 * Binds freight source listings into home-page rows showing start and end city, freight type name
 * and fees, with rows reused through a tagged ViewHolder. Tapping the row's "see" view opens
 * SourceInfoActivity for that listing and passes its id under the "source_id" extra.
 */
package com.zenvirix.nanyangfreight.adapter.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.model.main.MainPageFreightSourceInfo;
import com.zenvirix.nanyangfreight.second.activity.source.SourceInfoActivity;

import java.util.List;

public class MainPageSourceAdapter extends HHBaseAdapter<MainPageFreightSourceInfo> {

	public MainPageSourceAdapter(Context context, List<MainPageFreightSourceInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			convertView = View.inflate(getContext(), R.layout.item_mian_page_source, null);
			holder = new ViewHolder();
			holder.startCityNameTextView = (TextView) convertView.findViewById(R.id.tv_mps_start_city);
			holder.endCityNameTextView = (TextView) convertView.findViewById(R.id.tv_mps_end_city);
			holder.sourceTypeNameTextView = (TextView) convertView.findViewById(R.id.tv_mps_type);
			holder.priceTextView = (TextView) convertView.findViewById(R.id.tv_mps_price);
			holder.seeTextView = (TextView) convertView.findViewById(R.id.tv_mps_see);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MainPageFreightSourceInfo freightSourceInfo = getList().get(position);
		holder.startCityNameTextView.setText(freightSourceInfo.getStart_city_name());
		holder.endCityNameTextView.setText(freightSourceInfo.getEnd_city_name());
		holder.sourceTypeNameTextView.setText(freightSourceInfo.getFreight_type_name());
		holder.priceTextView.setText(freightSourceInfo.getFreight_fees());
		// The listener is replaced on every bind and looks the item up again when tapped, so it
		// sends the id of whatever item sits at this position in the list at click time.
		holder.seeTextView.setOnClickListener((v)-> {
			Intent intent = new Intent(getContext(), SourceInfoActivity.class);
			// The extra key is a plain string, so any reader of this intent has to use the same
			// "source_id" key.
			intent.putExtra("source_id", getList().get(position).getFreight_source_id());
			getContext().startActivity(intent);
		});
		return convertView;
	}

	/**
	 * Holds the row's five text views so a recycled row skips findViewById; one instance is
	 * created per inflated row and stored as its tag.
	 */
	private class ViewHolder {
		TextView startCityNameTextView, endCityNameTextView, sourceTypeNameTextView, priceTextView, seeTextView;
	}

}
