/*
 * Binds PresetItemModel entries to list rows. Selectable items become preset rows, and
 * non-selectable items become group headers. Edit and clear clicks on a row are forwarded to an
 * IPresetsControlListener. Each bound row is tagged with its item, so a later getView call can
 * tell whether the recycled view still has the right layout.
 */
package com.belnovik.MyDigitRadioPro.Presets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritelor.NetRemoteLib.Node.NodeSysCapsValidModes;
import com.belnovik.MyDigitRadioPro.Mode.ModeIconsResourceIdFactory;
import com.belnovik.MyDigitRadioPro.R;

import java.util.List;

public class PresetsArrayAdapter extends ArrayAdapter<PresetItemModel> {
	private Context mContext;
	private IPresetsControlListener mListener;

	public PresetsArrayAdapter(Context context, int resource, int textViewResourceId, List<PresetItemModel> objects, IPresetsControlListener listener) {
		super(context, resource, textViewResourceId, objects);
		mContext = context;
		mListener = listener;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final PresetItemModel item = getItem(position);
		// A recycled view is reused only when its tagged item has the same selectable flag,
		// because preset rows and headers come from different layouts and lack each other's child
		// views.
		if (v == null || v.getTag() == null || ((PresetItemModel)(v.getTag())).mIsSelectable != item.mIsSelectable) {
			if (item.mIsSelectable) {
				v = li.inflate(R.layout.presets_list_item, null);
			}
			else {
				v = li.inflate(R.layout.group_header_list_item, null);
			}
		}

		if (item.mIsSelectable) {
			TextView tvIndex = (TextView) v.findViewById(R.id.textViewPresetIndex);
			// getIndex shows the key as one-based, so key 0 is displayed as "1.".
			tvIndex.setText(getIndex(item));

			final ImageView imageSource = (ImageView) v.findViewById(R.id.imageSourceIcon);
			final TextView clearButton = (TextView) v.findViewById(R.id.buttonClearPreset);
			final ImageView imageEdit = (ImageView) v.findViewById(R.id.imageViewEdit);
			// A preset with no name or an unknown mode counts as unset: it gets the edit icon and
			// no source icon or clear button. A set preset shows the icon for its mode and the
			// clear button.
			if (TextUtils.isEmpty(item.mName) || item.mMode == NodeSysCapsValidModes.Mode.UnknownMode) {
				imageSource.setVisibility(View.GONE);
				clearButton.setVisibility(View.GONE);
				imageEdit.setVisibility(View.VISIBLE);
			}
			else {
				imageSource.setVisibility(View.VISIBLE);
				clearButton.setVisibility(View.VISIBLE);
				imageEdit.setVisibility(View.GONE);

				ModeIconsResourceIdFactory modeIcons = ModeIconsResourceIdFactory.getInstance();
				int imageId = modeIcons.getModeIconResId(item.mMode);
				imageSource.setImageResource(imageId);
			}

			TextView tv = (TextView) v.findViewById(R.id.text1);
			tv.setText(getText(item));

			imageEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					notifyPresetEditSelected(item);
				}
			});
			clearButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// INVISIBLE rather than GONE hides the button right away but keeps its space,
					// so the row layout does not shift before the list is refreshed.
					clearButton.setVisibility(View.INVISIBLE);
					notifyPresetDeleteRequested(item);
				}
			});
			// The edit icon ends up visible only when the item is editable and the earlier check
			// left it visible. An unset preset on a non-editable item therefore shows neither the
			// edit icon nor the clear button.
			if (!item.mIsEditable || imageEdit.getVisibility() == View.GONE) {
				imageEdit.setVisibility(View.GONE);
			} else {
				imageEdit.setVisibility(View.VISIBLE);
			}
		}
		else {
			String text = getText(item);
			TextView tv = (TextView) v.findViewById(R.id.text1);
			tv.setText(text);
		}
		// The tag is read back by the reuse check at the top of this method on the next bind.
		v.setTag(item);
		return v;
	}

	// only selectable items are enabled, group headers are not
	@Override
	public boolean isEnabled(int position) {
		PresetItemModel item = getItem(position);
		return item.mIsSelectable;
	}

	private String getText(PresetItemModel item) {
		String text = item.mName;
		// TextUtils.isEmpty is true for both null and "", so either one shows the "not set"
		// string.
		if (TextUtils.isEmpty(text)) {
			text = mContext.getString(R.string.preset_not_set);
		}
		return text;
	}

	private String getIndex(PresetItemModel item) {
		return item.mIsSelectable ? (item.mKeyId + 1) + "." : "";
	}

	/**
	 * With no listener, the click is silently ignored.
	 */
	protected void notifyPresetEditSelected(PresetItemModel item) {
		if (mListener != null) {
			mListener.onPresetEditSelected(item);
		}
	}

	protected void notifyPresetDeleteRequested(PresetItemModel item) {
		if (mListener != null) {
			mListener.onPresetDeleteRequested(item);
		}
	}

}
