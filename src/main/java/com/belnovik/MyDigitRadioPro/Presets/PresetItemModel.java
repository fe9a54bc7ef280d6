/*
 * Data for one preset list row: display name, numeric key, whether it is a preset row or a header,
 * whether it can be edited, and the owning radio and mode. An empty name or UnknownMode marks an
 * unset preset.
 */
package com.belnovik.MyDigitRadioPro.Presets;

import com.pritelor.NetRemoteLib.Node.NodeSysCapsValidModes;
import com.pritelor.NetRemoteLib.Radio.Radio;

public class PresetItemModel {
	public PresetItemModel(String title, long id, boolean isSelectable, boolean isEditable, Radio radio, NodeSysCapsValidModes.Mode mode) {
		mName = title;
		mKeyId = id;
		mIsSelectable = isSelectable;
		mIsEditable = isEditable;
		mRadio = radio;
		mMode = mode;
	}

	public String mName; // preset name
	public long mKeyId;
	public boolean mIsSelectable;
	public boolean mIsEditable;
	public Radio mRadio = null;
	public NodeSysCapsValidModes.Mode mMode = NodeSysCapsValidModes.Mode.UnknownMode;
}
