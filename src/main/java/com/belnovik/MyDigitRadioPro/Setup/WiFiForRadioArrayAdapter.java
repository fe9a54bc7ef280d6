/*
 * Shows the Wi-Fi networks from the radio's scan list, one row per scan item, with the SSID made
 * readable, a WPS suffix for WPS-capable networks, and a privacy image only for networks with
 * privacy set.
 */
package com.belnovik.MyDigitRadioPro.Setup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pritelor.NetRemoteLib.Node.BaseSysNetWlanScanList;
import com.pritelor.components.common.RadioNodeUtil;
import com.belnovik.MyDigitRadioPro.R;

import java.util.List;

public class WiFiForRadioArrayAdapter extends ArrayAdapter<BaseSysNetWlanScanList.ListItem>
{
	Context mContext = null;

	public WiFiForRadioArrayAdapter(Context context, int textViewResourceId, List<BaseSysNetWlanScanList.ListItem> objects)
	{
		super(context, textViewResourceId, objects);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled row is reused when given, and the row layout is inflated only when
		// convertView is null.
		View v = convertView;
		LayoutInflater li;
		li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		BaseSysNetWlanScanList.ListItem scanItem = getItem(position);
		if (v == null)
		{
			v = li.inflate(R.layout.hui_list_item_select_wifi, null);
		}

		String text = RadioNodeUtil.getHumanReadableSSID(scanItem.getSSID());
		if (scanItem.getWpsCapability())
			text = text + " " + mContext.getString(R.string.wps_part);

		TextView tv = (TextView) v.findViewById(R.id.text1);
		tv.setText(text);

		View imageView = v.findViewById(R.id.privacyImageView);
		// GONE rather than INVISIBLE, so open networks leave no gap for the image.
		imageView.setVisibility(scanItem.getPrivacy()? View.VISIBLE : View.GONE);
		return v;
	}
}
