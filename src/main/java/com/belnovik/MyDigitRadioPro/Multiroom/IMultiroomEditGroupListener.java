/*
 * Callback fired when a device's selection state changes while a group is edited.
 */
package com.belnovik.MyDigitRadioPro.Multiroom;

public interface IMultiroomEditGroupListener {
    void onDeviceSelectionChanged(MultiroomEditGroupItemModel model, boolean selected);
}
