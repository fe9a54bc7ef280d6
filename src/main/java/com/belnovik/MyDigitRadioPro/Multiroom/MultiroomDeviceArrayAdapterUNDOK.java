/*
 * Adapter that turns multiroom speakers and groups into list cards. getView picks a selected or
 * plain card layout from the item's active flag and binds the title and click listeners, which
 * forward to the listener. It then hands off to helpers for the icon, the playing-mode line, the
 * member list of a group, the availability spinner and the not-available mark. For a group header,
 * these helpers look up the group's server device through the MultiroomGroupManager singleton. The
 * icon image loads through Glide, and a background thread swaps in a standby icon when the radio
 * reports power off. dispose clears the shared context, listener and items, which stops both
 * getView and pending standby updates.
 */
package com.belnovik.MyDigitRadioPro.Multiroom;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.pritelor.NetRemoteLib.Node.BaseMultiroomGroupState;
import com.pritelor.NetRemoteLib.Node.BaseSysCapsValidModes;
import com.pritelor.NetRemoteLib.Node.BaseSysPower;
import com.pritelor.NetRemoteLib.Node.NodeSysCapsValidModes;
import com.pritelor.NetRemoteLib.Node.NodeSysPower;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.common.GuiUtils;
import com.pritelor.components.multiroom.MultiroomDeviceModel;
import com.pritelor.components.multiroom.MultiroomGroupManager;
import com.pritelor.components.multiroom.MultiroomItemModel;
import com.pritelor.loggerlib.FsLogger;
import com.pritelor.loggerlib.LogLevel;
import com.belnovik.MyDigitRadioPro.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MultiroomDeviceArrayAdapterUNDOK extends ArrayAdapter<MultiroomItemModel> {
    /**
     * The same list object given to the ArrayAdapter constructor, so getView reads the adapter's
     * backing data and dispose's clear empties that data too.
     */
    private List<MultiroomItemModel> items;
    /**
     * Set to null by dispose. getView and the standby thread both test it before use. The standby
     * path casts it to Activity, so it must be an Activity there.
     */
    private Context mContext;

    /**
     * Receives taps on a whole card and on either edit control of that card.
     */
    private IMultiroomDevicesListItemListener mDeviceListListener;
    public MultiroomDeviceArrayAdapterUNDOK(Context context, List<MultiroomItemModel> objects, IMultiroomDevicesListItemListener deviceListListener) {
        // The base layout id is only handed to the superclass, because getView inflates its own
        // card layouts.
        super(context, R.layout.multiroom_card, objects);
        this.items = objects;
        this.mContext = context;
        this.mDeviceListListener = deviceListListener;
    }

    /**
     * View holder stored as the card's tag, so rebinding a recycled card skips the findViewById
     * lookups.
     */
    private class MRItem {
        TextView line1;
        View cardView;
        View editButton;
        View editButton2;
        ImageView radioIconImage;
        TextView secondLineText;
        ProgressBar radioAvailabilityCheckingProgress;
        ImageView notAvailableImage;
    }

    /**
     * getView casts the tag to the subclass that matches the row's active flag. When that cast
     * throws, the holder stays null and a fresh layout is inflated.
     */
    private class MRItemSelected extends MRItem {

    }

    private class MRItemUnSelected extends MRItem {

    }

    /**
     * Used for both card layouts, so each layout must define all these ids. A missing id leaves
     * its field null, and the later binding call on that field fails.
     */
    private MRItem loadLayout(View convertView) {
        MRItem holder = new MRItem();
        holder.line1 = (TextView) convertView.findViewById(R.id.info_text_line1);
        holder.cardView = convertView.findViewById(R.id.card_view);
        holder.editButton = convertView.findViewById(R.id.buttonEditGroup);
        // The image button whose icon updateGroupingImageButton switches between edit and add.
        holder.editButton2 = convertView.findViewById(R.id.buttonEditGroupImg);
        holder.radioIconImage = (ImageView) convertView.findViewById(R.id.imageIcon);

        holder.secondLineText = (TextView) convertView.findViewById(R.id.info_text_line2);

        holder.radioAvailabilityCheckingProgress = (ProgressBar) convertView.findViewById(R.id.progressCheckingRadioAvailable);
        holder.notAvailableImage = (ImageView) convertView.findViewById(R.id.imageNotAvailable);

        return holder;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // After dispose the context is gone, so the row returns null instead of being built.
        if (mContext == null) {
            return null;
        }
        // Declared final so the click listeners below capture this position's model.
        final MultiroomItemModel itemModel = items.get(position);
        final boolean isActive = itemModel.getIsActive();


        MRItem holder = null;

        if (convertView != null) {
            try {
                if (isActive)
                    holder = (MRItemSelected) convertView.getTag();
                else
                    holder = (MRItemUnSelected) convertView.getTag();
            } catch (ClassCastException ce) {
                // Could not cast tag
                // Warning, if viewtype of converView, mismatches holdertype,
                // this will force to inflate
            }
        }

        // Inflates a card when there is nothing to recycle or the recycled tag did not fit.
        // Passing parent with false gives the card the parent's layout params without attaching
        // it, because the list view attaches it.
        if (convertView == null || holder == null) {
            LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (isActive) {
                convertView = li.inflate(R.layout.multiroom_card_selected, parent, false);
                holder = loadLayout(convertView);
            } else {
                convertView = li.inflate(R.layout.multiroom_card, parent, false);
                holder = loadLayout(convertView);
            }

            convertView.setTag(holder);
        }

        // update text lines
        holder.line1.setText(itemModel.toString());

        // Listeners are reset on every bind, because a recycled card may still hold listeners
        // bound to another position's model.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeviceListListener.onSpeakerOrGroupClicked(itemModel);
            }
        });
        // One listener serves both the edit view and its image button.
        View.OnClickListener editGroup = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeviceListListener.onEditGroup(itemModel);
            }
        };
        holder.editButton.setOnClickListener(editGroup);
        holder.editButton2.setOnClickListener(editGroup);

        // The edit control shows for group headers and for multiroom-capable single radios. A
        // radio that is null counts as not capable.
        boolean isGroup = itemModel.getIsGroupHeader();
        boolean isMultiroomCapable = false;
        if (itemModel.getRadio() != null) {
            isMultiroomCapable = itemModel.getRadio().isMultiroomCapable();
        }

        if (isGroup || isMultiroomCapable) {
            holder.editButton.setVisibility(View.VISIBLE);
            updateGroupingImageButton(convertView, isGroup);
        } else {
            holder.editButton.setVisibility(View.GONE);
        }

        updateRadioIcon(itemModel, holder.radioIconImage);

        updateInfoText(holder.secondLineText, itemModel);

        updateSpeakersList(convertView, itemModel);

        updateRadioAvailabilityCheckProgress(holder.radioAvailabilityCheckingProgress, itemModel);
        updateRadioAvailability(holder.notAvailableImage, itemModel);

        return convertView;
    }

    /**
     * For a group, availability comes from the server device's radio. The mark shows only when a
     * radio is known and unavailable, so a group without a server hides it.
     */
    private void updateRadioAvailability(ImageView imagenotAvailableText, MultiroomItemModel device) {
        Radio radio = null;
        boolean isGroup = device.getIsGroupHeader();
        if (isGroup) {
            MultiroomDeviceModel serverDevice = MultiroomGroupManager.getInstance().getServerDeviceFromGroupId(device.getGroupId());
            if (serverDevice != null) {
                radio = serverDevice.mRadio;
            }
        } else {
            radio = device.getRadio();
        }

        if (radio != null && !radio.isAvailable()) {
            imagenotAvailableText.setVisibility(View.VISIBLE);
        } else {
            imagenotAvailableText.setVisibility(View.GONE);
        }
    }

    /**
     * Member-row variant with the opposite default: a member whose radio is null shows the mark,
     * as does an unavailable one.
     */
    private void updateRadioAvailability(ImageView imagenotAvailableText, MultiroomDeviceModel device) {
        Radio radio = device.mRadio;

        if (radio != null && radio.isAvailable()) {
            imagenotAvailableText.setVisibility(View.GONE);
        } else {
            imagenotAvailableText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Groups never show the spinner, and a single speaker shows it only while its radio is
     * checking availability. When the radio is null the visibility is left as it was.
     */
    private void updateRadioAvailabilityCheckProgress(ProgressBar radioAvailabilityCheckingProgress, MultiroomItemModel device) {
        boolean isGroup = device.getIsGroupHeader();
        if (isGroup) {
            radioAvailabilityCheckingProgress.setVisibility(View.GONE);
        } else {
            Radio radio = device.getRadio();
            if (radio != null) {
                if (radio.isCheckingAvailability()) {
                    radioAvailabilityCheckingProgress.setVisibility(View.VISIBLE);
                } else {
                    radioAvailabilityCheckingProgress.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Group headers get the edit-group icon, and single speakers get the add-to-group icon.
     */
    private void updateGroupingImageButton(View v, boolean isGroup) {
        ImageButton button = (ImageButton) v.findViewById(R.id.buttonEditGroupImg);
        if (isGroup) {
            button.setImageResource(R.drawable.ic_editgroup);
        } else {
            button.setImageResource(R.drawable.ic_addgroup);
        }
    }

    /**
     * Tint colours come from theme attributes, so they follow the active theme. A null view is
     * ignored.
     */
    private void setTintOfIcons(ImageView ic, boolean setActive) {
        if (ic != null) {
            if (setActive)
                ic.setColorFilter(GuiUtils.getColorFromAttribute(ic.getContext(),
                        R.attr.activegroup_icon_color));
            else
                ic.setColorFilter(GuiUtils.getColorFromAttribute(ic.getContext(),
                        R.attr.inactivegroup_icon_color));
        }
    }

    /**
     * Fills the group card's member list. The layout and divider are hidden for non-group rows.
     */
    private void updateSpeakersList(View convertView, final MultiroomItemModel device) {
        ViewGroup groupSpeakersLayout = (ViewGroup) convertView.findViewById(R.id.layoutSpeakers);
        View groupSpeakersDividerView = convertView.findViewById(R.id.dividerSpeakersList);
        boolean isGroup = device.getIsGroupHeader();
        if (isGroup) {
            groupSpeakersLayout.setVisibility(View.VISIBLE);
            groupSpeakersDividerView.setVisibility(View.VISIBLE);

            // An active group uses the selected member-row layout so it matches its selected card.
            int speakerItemLayoutId = R.layout.multiroom_card_speaker_item;
            boolean isActive = device.getIsActive();
            if (isActive) {
                speakerItemLayoutId = R.layout.multiroom_card_speaker_item_selected;
            }

            List<MultiroomDeviceModel> deviceList = MultiroomGroupManager.getInstance().getAllDevicesForGroupId(device.getGroupId());
            if (deviceList.size() > 0) {
                // sort devices in group
                // 1. show server first
                // 2. show others by name
                Collections.sort(deviceList, new Comparator<MultiroomDeviceModel>() {
                    @Override
                    public int compare(MultiroomDeviceModel lhs, MultiroomDeviceModel rhs) {
                        int res = 0;
                        if (lhs.mGroupRole == BaseMultiroomGroupState.Ord.SERVER) {
                            res = -1;
                        } else if (rhs.mGroupRole == BaseMultiroomGroupState.Ord.SERVER) {
                            res = 1;
                        } else {
                            if (lhs.mRadio != null && rhs.mRadio != null) {
                                res = lhs.mRadio.getFriendlyName().compareToIgnoreCase(
                                        rhs.mRadio.getFriendlyName());
                            }
                        }
                        return res;
                    }
                });

                // Clears member rows left from an earlier bind of this recycled card, which would
                // otherwise pile up.
                groupSpeakersLayout.removeAllViews();
                LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                for (MultiroomDeviceModel deviceItem : deviceList) {
                    // Inflated with no parent, so addView supplies default layout params.
                    View speakerItemView = li.inflate(speakerItemLayoutId, null);

                    TextView tv = (TextView) speakerItemView.findViewById(R.id.text1);

                    ImageView notAvailableImage = (ImageView) speakerItemView.findViewById(R.id.imageNotAvailable);

                    tv.setText(deviceItem.mRadio.getFriendlyName());
                    // Calls the MultiroomDeviceModel overload, which marks members with no radio
                    // as not available.
                    updateRadioAvailability(notAvailableImage, deviceItem);

                    groupSpeakersLayout.addView(speakerItemView);
                }
            }
        } else {
            groupSpeakersLayout.setVisibility(View.GONE);
            groupSpeakersDividerView.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces whatever image the card holds with the standby icon and tints it to match the row's
     * active state.
     */
    private void showStandByIcon(final ImageView radioIconImage, boolean setActive) {
        radioIconImage.setImageResource(R.drawable.ic_standby_card);
        setTintOfIcons(radioIconImage, setActive);
        radioIconImage.setVisibility(View.VISIBLE);
    }

    /**
     * A group shows the server's playing mode only while that server's radio is available.
     * Otherwise the text view is not touched here.
     */
    private void updateInfoText(TextView secondLineText, MultiroomItemModel currentDeviceModel) {
        boolean isGroup = currentDeviceModel.getIsGroupHeader();
        if (isGroup) {
            MultiroomDeviceModel serverDevice = MultiroomGroupManager.getInstance().getServerDeviceFromGroupId(currentDeviceModel.getGroupId());
            if (serverDevice != null && serverDevice.mRadio != null && serverDevice.mRadio.isAvailable()) {
                updatePlayingSourceText(serverDevice.mRadio, secondLineText);
            }
        } else {
            updatePlayingSourceText(currentDeviceModel.getRadio(), secondLineText);
        }
    }

    /**
     * Cleared and hidden first, so a recycled card shows no stale mode while the asynchronous
     * lookup runs.
     */
    private void updatePlayingSourceText(final Radio radio, final TextView secondLineText) {
        secondLineText.setText("");
        secondLineText.setVisibility(View.GONE);

        if (radio == null) {
            FsLogger.log("Radio should not be null here - updatePlayingSourceText", LogLevel.Error);
        } else {
            radio.getModeAsListItemAsync(new Radio.IRadioModeAsListItemCallback() {

                @Override
                public void getCurrentModeAsListItem(BaseSysCapsValidModes.ListItem currentMode) {
                    if (currentMode != null) {
                        // The mode id is compared with enum constant names. DMR shows the
                        // local-music string. UnknownMode, Audsync and None show empty text that
                        // is still visible. Any other mode shows its label. A null mode keeps the
                        // line hidden.
                        if (currentMode.getId().equals(NodeSysCapsValidModes.Mode.DMR.name())) {
                            secondLineText.setText(R.string.fs_dok_mode_localmusic);
                        } else if (currentMode.getId().equals(NodeSysCapsValidModes.Mode.UnknownMode.name())) {
                            secondLineText.setText("");
                        } else if (currentMode.getId().equals(NodeSysCapsValidModes.Mode.Audsync.name())) {
                            secondLineText.setText("");
                        } else if (currentMode.getId().equals(NodeSysCapsValidModes.Mode.None.name())) {
                            secondLineText.setText("");
                        } else {
                            secondLineText.setText(currentMode.getLabel());
                        }
                        secondLineText.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Clears the previous bitmap so a recycled card does not show another device's image. Group
     * headers get the tinted group icon, and then the radio is resolved the same way as in
     * updateRadioAvailability.
     */
    private void updateRadioIcon(final MultiroomItemModel currentDeviceModel, final ImageView radioIconImage) {
        radioIconImage.setImageBitmap(null);

        boolean isGroupHeader = currentDeviceModel.getIsGroupHeader();
        final boolean isCurrentSelected = currentDeviceModel.getIsActive();

        Radio radio = null;
        if (isGroupHeader) {
            radioIconImage.setImageResource(R.drawable.ic_group);
            radioIconImage.setVisibility(View.VISIBLE);
            setTintOfIcons(radioIconImage, currentDeviceModel.getIsActive());

            // is group, get server Device
            MultiroomDeviceModel serverDevice = MultiroomGroupManager.getInstance().getServerDeviceFromGroupId(currentDeviceModel.getGroupId());
            if (serverDevice != null)
                radio = serverDevice.mRadio;
        } else {
            radio = currentDeviceModel.getRadio();
        }

        // A final copy so the background thread can use the radio.
        final Radio fRadio = radio;
        if (fRadio != null && fRadio.isAvailable()) {
            // Group headers keep the group icon, and only single speakers load the radio's own
            // image.
            if (!isGroupHeader) {
                updateRadioIconImage(radio, radioIconImage, true);
            }

            // The power node is queried on a separate thread, so the query does not block the UI
            // thread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    NodeSysPower powerNode = fRadio.getNodeSyncGetter(NodeSysPower.class, true).get();
                    // Only a readable power state of OFF switches to the standby icon. A null node
                    // or any other state leaves the current icon.
                    if (powerNode != null && powerNode.getValueEnum() == BaseSysPower.Ord.OFF) {
                        // standby mode

                        // make sure context still exists (maybe adapter is disposed)
                        if (mContext != null) {
                            // device in standby, show standby icon
                            Activity parent = (Activity) mContext;
                            // View changes must run on the UI thread, so the icon swap is posted
                            // there.
                            parent.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showStandByIcon(radioIconImage, isCurrentSelected);
                                }
                            });


                        }
                    }
                }
            }, "Get Standby State In Homescreen adapter");
            thread.start();
        }
    }

    private void updateRadioIconImage(final Radio rd, final ImageView radioIconImage, boolean use8080Port) {
        if (rd == null || rd.getImageURL() == null) {
            return;
        }

        String bitmapURL = "";
        if (use8080Port) {
            bitmapURL = rd.getImageURL().toString();
        } else {
            bitmapURL = rd.getImageURL().toString().replace("8080", "80");
        }

        // use glide to load image async and cache it
        Glide.with(radioIconImage.getContext())
                .load(bitmapURL)
                .signature(new StringSignature(rd.getUDN()))
                .listener(new RequestListener<String, GlideDrawable>() {

                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {

                        // Only a "Connection refused" failure triggers the port-80 retry, and only
                        // for a load on the original URL. This keeps it to one retry per original
                        // load, for each row on its own.
                        if (e != null && e.getMessage() != null && e.getMessage().contains("Connection refused") && use8080Port) {
                            // try one other port 80
                            updateRadioIconImage(rd, radioIconImage, false);
                        }
                        // The icon is hidden even when a retry has started. The retry's
                        // onResourceReady makes it visible again if that load succeeds.
                        radioIconImage.setVisibility(View.GONE);
                        // Returning true marks the failure as handled, so Glide does not apply its
                        // own failure handling to the target.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Clears any tint left by the standby or group icon, so the loaded image
                        // shows in its own colours.
                        radioIconImage.setColorFilter(null);
                        radioIconImage.setVisibility(View.VISIBLE);
                        // Returning false lets Glide place the loaded drawable into the view.
                        return false;
                    }
                })
                .into(radioIconImage);


    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Nulling the context stops later getView calls and the standby posts of running threads.
     * Clearing items also empties the list the base adapter holds, and no change notification is
     * sent.
     */
    public void dispose() {
        mContext = null;
        mDeviceListListener = null;
        items.clear();
    }
}
