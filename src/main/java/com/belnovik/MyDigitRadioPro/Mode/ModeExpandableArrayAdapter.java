package com.belnovik.MyDigitRadioPro.Mode;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritelor.NetRemoteLib.Node.NodeSysCapsValidModes;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.NetRemoteManager;
import com.pritelor.components.common.GuiUtils;
import com.pritelor.components.multiroom.MultiroomGroupManager;
import com.belnovik.MyDigitRadioPro.R;

import java.util.List;
import java.util.Map;

/**
 * Groups come from mSourcesList, and each group's children come from mSourcesMap keyed by that
 * group item. Both collections are kept by reference, not copied.
 */
public class ModeExpandableArrayAdapter extends BaseExpandableListAdapter
{
	private Context mContext;
	private List<ModeItemModel> mSourcesList;
	private Map<ModeItemModel, List<ModeItemModel>> mSourcesMap;

	public ModeExpandableArrayAdapter(Context context, List<ModeItemModel> sourcesList, Map<ModeItemModel, List<ModeItemModel>> sourcesMap)
	{
		this.mContext = context;
		this.mSourcesList = sourcesList;
		this.mSourcesMap = sourcesMap;
	}

	public int getGroupCount()
	{
		return mSourcesList.size();
	}

	/**
	 * Will return the number of children of the
	 * specified group.
	 */
	public int getChildrenCount(int groupPosition)
	{
		// Every group item needs an entry in mSourcesMap, even an empty list. Otherwise get
		// returns null and this line throws NullPointerException.
		return mSourcesMap.get(mSourcesList.get(groupPosition)).size();
	}

	/**
	 * Will return the group at the specified
	 * groupPosition passed to the method.
	 */
	public Object getGroup(int groupPosition)
	{
		return mSourcesList.get(groupPosition);
	}

	/**
	 * Will return the data of the child at the specified
	 * groupPosition and childPosition passed to the method.
	 */
	public Object getChild(int groupPosition, int childPosition)
	{
		return mSourcesMap.get(mSourcesList.get(groupPosition)).get(childPosition);
	}

	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	public boolean hasStableIds()
	{
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	/**
	 * Will return the view of the item in the parent list
	 * at the position of groupPosition
	 */
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		// convertView is never reused for groups. A fresh view is inflated every time, because
		// group rows use three different layouts.
		View v;
		LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ModeItemModel item = (ModeItemModel) getGroup(groupPosition);
		// An mKey of -1 marks a non-mode row: the "more apps" entry, a cast app, or a plain header
		// when mApp is NONE.
		if (item.mKey != -1L) //If this is a mode
		{
			v = li.inflate(R.layout.mode_expandable_group_header_list_item, null);
			TextView tv = (TextView) v.findViewById(R.id.text1);
			tv.setText(getText(item));

			//Set the secondary text view
			String secondaryText = getSecondaryText(item, true, isExpanded, getChildrenCount(groupPosition));
			TextView secondaryTextView = (TextView) v.findViewById(R.id.textSecondary);
			if(TextUtils.isEmpty(secondaryText))
			{
				secondaryTextView.setVisibility(View.GONE);
			}
			else
			{
				secondaryTextView.setVisibility(View.VISIBLE);
				secondaryTextView.setText(secondaryText);
			}

			ImageView icon = (ImageView) v.findViewById(R.id.imageIcon);
			int iIconId = ModeIconsResourceIdFactory.getInstance().getModeIconResId(NodeSysCapsValidModes.ConvertIdToEnum(item.mModeId));
			// The mode-enum lookup falls back to ic_dynamicmode, so this branch normally shows an
			// icon.
			if(iIconId >= 0)
			{
				icon.setImageResource(iIconId);
				
				//Make the drawable the correct active color (doesn't apply to styled source icons)
				if(!item.mModeId.equals(NodeSysCapsValidModes.Mode.AIRABLE_DEEZER.name()) && 
						!item.mModeId.equals(NodeSysCapsValidModes.Mode.AIRABLE_NAPSTER.name()) &&
						!item.mModeId.equals(NodeSysCapsValidModes.Mode.AIRABLE_QOBUZ.name()) &&
						!item.mModeId.equals(NodeSysCapsValidModes.Mode.AIRABLE_TIDAL.name()) &&
						!item.mModeId.equals(NodeSysCapsValidModes.Mode.AIRABLE_ALDI.name()) &&
						!item.mModeId.equals(NodeSysCapsValidModes.Mode.AIRABLE_HOFER.name()) &&
						!item.mModeId.equals(NodeSysCapsValidModes.Mode.Spotify.name()))
				{
					Drawable activeSourceIconDrawable = icon.getDrawable();
					GuiUtils.setTintToDrawable(activeSourceIconDrawable, v.getContext(), R.attr.sources_icon_color);
				}
				
				icon.setVisibility(View.VISIBLE);
			}
			else
			{
				icon.setVisibility(View.GONE);
			}

			//Set if selected
			ImageView imgSelected = (ImageView) v.findViewById(R.id.imageViewSelected);
			// While the group is expanded, the tick is left to the child rows, which show their
			// own mIsCurrentModeSelected.
			if (item.mIsCurrentModeSelected && !isExpanded)
			{
				imgSelected.setVisibility(View.VISIBLE);
			}
			else
			{
				imgSelected.setVisibility(View.GONE);
			}

			tv.setTypeface(null, Typeface.NORMAL);

			ImageView expandableIndicatorImage = (ImageView) v.findViewById(R.id.imageGroupIndicator);
			// The arrow appears only when the group has children. Expanded groups use
			// ic_expanditemarrow, collapsed ones the _down variant.
			if (getChildrenCount(groupPosition) > 0)
			{
				expandableIndicatorImage.setVisibility(View.VISIBLE);
				if(isExpanded)
				{
					expandableIndicatorImage.setImageResource(R.drawable.ic_expanditemarrow);
				}
				else
				{
					expandableIndicatorImage.setImageResource(R.drawable.ic_expanditemarrow_down);
				}
			}
			else
			{
				expandableIndicatorImage.setVisibility(View.GONE);
			}

			// setElevation exists only from Lollipop on. Expanded headers are raised, and
			// collapsed ones sit flat at 0.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				v.setElevation(isExpanded ? mContext.getResources().getDimension(R.dimen.sources_list_header_elevation) : 0.0f);
		}
		else
		{
			// Looked up before branching. The cast app lookup returns -1 for NONE and for any app
			// without an icon, and a negative id hides the ImageView.
			int iIconId = ModeIconsResourceIdFactory.getInstance().getModeIconResId(item.mApp);
			if (item.mApp == ModeItemModel.CastApp.MoreApps)   //If this is the "more apps" item
			{
				v = li.inflate(R.layout.mode_expandable_group_header_list_item, null);
				TextView tv = (TextView) v.findViewById(R.id.text1);
				tv.setTypeface(null, Typeface.NORMAL);
				tv.setText(getText(item));

				ImageView icon = (ImageView) v.findViewById(R.id.imageIcon);
				if (iIconId >= 0)
				{
					icon.setImageResource(iIconId);
					icon.setVisibility(View.VISIBLE);
				}
				else
				{
					icon.setVisibility(View.GONE);
				}

				//Hide the other elements
				TextView secondaryText = (TextView) v.findViewById(R.id.textSecondary);
				secondaryText.setVisibility(View.GONE);
				ImageView imgSelected = (ImageView) v.findViewById(R.id.imageViewSelected);
				imgSelected.setVisibility(View.GONE);
				ImageView expandableIndicatorImage = (ImageView) v.findViewById(R.id.imageGroupIndicator);
				expandableIndicatorImage.setVisibility(View.GONE);
			}
			else if (item.mApp != ModeItemModel.CastApp.NONE)   // If this is a cast app
			{
				v = li.inflate(R.layout.app_list_item, null);

				ImageView appIcon = (ImageView) v.findViewById(R.id.appIcon);
				if (iIconId >= 0)
				{
					appIcon.setImageResource(iIconId);
					appIcon.setVisibility(View.VISIBLE);
				}
				else
				{
					appIcon.setVisibility(View.GONE);
				}

				TextView tv = (TextView) v.findViewById(R.id.text1);
				tv.setText(getText(item));

				//Hide the secondary text
				TextView secondaryText = (TextView) v.findViewById(R.id.textSecondary);
				secondaryText.setVisibility(View.GONE);
			}
			else
			{
				v = li.inflate(R.layout.group_header_list_item, null);
				TextView tv = (TextView) v.findViewById(R.id.text1);
				tv.setText(getText(item));
			}
		}

		// The tag holds the item. getChildView reads it back to decide whether a recycled view has
		// the layout it needs.
		v.setTag(item);
		return v;
	}

	/**
	 * Will return the view of the item in the group list at the position of groupPosition
	 * and in the same position in the group list of childPosition
	 */
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		View v = convertView;
		LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ModeItemModel item = (ModeItemModel) getChild(groupPosition, childPosition);
		if (item.mKey != -1L) //If this is a child
		{
			// Inflate anew when there is no view, no tag, or the recycled view was a header (mKey
			// -1). A mismatched layout must not be reused.
			if (v == null || v.getTag() == null || ((ModeItemModel)v.getTag()).mKey == -1L)
			{
				v = li.inflate(R.layout.mode_list_item, null);
			}
			TextView tv = (TextView) v.findViewById(R.id.text1);
			tv.setText(getChildText(item));

			//Hide the secondary text
			TextView secondaryText = (TextView) v.findViewById(R.id.textSecondary);
			secondaryText.setVisibility(View.GONE);

			ImageView icon = (ImageView) v.findViewById(R.id.imageIcon);
			int iIconId = ModeIconsResourceIdFactory.getInstance().getModeIconResId(NodeSysCapsValidModes.ConvertIdToEnum(item.mModeId));
			if(iIconId >= 0)
			{
				icon.setImageResource(iIconId);
				icon.setVisibility(View.VISIBLE);
			}
			else
			{
				icon.setVisibility(View.GONE);
			}

			//We don't want to show mode icons on children
			icon.setVisibility(View.GONE);

			ImageView imgSelected = (ImageView) v.findViewById(R.id.imageViewSelected);
			if (item.mIsCurrentModeSelected)
			{
				imgSelected.setVisibility(View.VISIBLE);
			}
			else
			{
				imgSelected.setVisibility(View.GONE);
			}

			tv.setTypeface(null, Typeface.NORMAL);
		} 
		else       //If this is a group header
		{
			// The mirror of the child check: reuse only views whose tag is itself a header.
			if (v == null || v.getTag() == null || ((ModeItemModel)v.getTag()).mKey != -1L)
			{
				v = li.inflate(R.layout.group_header_list_item, null);
			}
			TextView tv = (TextView) v.findViewById(R.id.text1);
			tv.setText(getText(item));
		}

		v.setTag(item);
		return v;
	}

	private String getText(ModeItemModel modeItem)
	{
		// DMR is matched ignoring case and shown under the localized local-music string instead of
		// its own name.
		return (modeItem.mModeId.equalsIgnoreCase(NodeSysCapsValidModes.Mode.DMR.name()) ? mContext.getResources().getString(R.string.fs_dok_mode_localmusic) : modeItem.mName);
	}

	//Sources with their own input are associated with a particular device.  The secondary text indicates this.
	//This secondary text is only visible when the current device is in a multiroom group.
	private String getSecondaryText(ModeItemModel modeItem, boolean isGroupHeader, boolean isExpanded, int numChildren)
	{
		// Returns "" rather than null, so getChildText can concatenate the result directly.
		String defRetVal = "";
		if(MultiroomGroupManager.getInstance().isCurrentDeviceInAnyMultiroomGroup())
		{
			//Show only on children, or on a collapsed header that is current or has no children
			boolean secondaryTextVisible = false;
			if(isGroupHeader)
			{
				// A collapsed header shows the text if it is the current mode or has no children.
				// An expanded header never shows it.
				if(!isExpanded && (modeItem.mIsCurrentModeSelected || numChildren <= 0))
				{
					secondaryTextVisible = true;
				}
			}
			else
			{
				secondaryTextVisible = true;
			}
			
			// mKey must be positive, so both -1 rows and key 0 are excluded.
			if(secondaryTextVisible && modeItem.mKey > 0 && ModeRadioUtil.isModeWithOwnInput(modeItem.mModeId))
			{
				if(modeItem.mRadio != null)
				{
					return mContext.getString(R.string.source_on, modeItem.mRadio.getFriendlyName());
				}
				else
				{
					// Falls back to the current radio's name when the item carries no radio. If
					// both are null, the result is empty.
					Radio currRadio = NetRemoteManager.getInstance().getCurrentRadio();
					if(currRadio != null)
					{
						return mContext.getString(R.string.source_on, currRadio.getFriendlyName());
					}
				}
			}
		}

		return defRetVal;
	}
	
	private String getChildText(ModeItemModel modeItem)
	{
		// Children pass isGroupHeader false, so only the multiroom state and the own-input check
		// decide the suffix.
		return (modeItem.mModeId.equalsIgnoreCase(NodeSysCapsValidModes.Mode.DMR.name()) ? 
				mContext.getResources().getString(R.string.fs_dok_mode_localmusic) + " " + getSecondaryText(modeItem, false, false, 0) : 
					modeItem.mName + " " + getSecondaryText(modeItem, false, false, 0));
	}

	//Removes the tick indicating that this is the currently selected mode
	public void removeSelectionTick()
	{
		// Clears the flag on group items only. Children in mSourcesMap keep theirs, and no views
		// are refreshed here.
		for (ModeItemModel currentMode : mSourcesList)
		{
			if (currentMode.mIsCurrentModeSelected)
			{
				currentMode.mIsCurrentModeSelected = false;
			}
		}
	}

	public void dispose()
	{
		// The collections passed to the constructor are cleared, not just released, so the
		// caller's lists end up empty too. Afterwards getGroupCount is 0, and getGroupView would
		// fail on the null context.
		mContext = null;
		mSourcesList.clear();
		mSourcesMap.clear();
	}
}
