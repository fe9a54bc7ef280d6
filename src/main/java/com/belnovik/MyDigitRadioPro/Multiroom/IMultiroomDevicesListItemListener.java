/*
 * Callbacks a multiroom list row fires when a speaker or group is tapped or edited.
 */
package com.belnovik.MyDigitRadioPro.Multiroom;

import com.pritelor.components.multiroom.MultiroomItemModel;

public interface IMultiroomDevicesListItemListener {
    void onSpeakerOrGroupClicked(MultiroomItemModel device);

    void onEditGroup(MultiroomItemModel device);
}
