/*
 * Binds each AboutItemModel to a list row showing the device name, software version, IP and MAC,
 * and either the Wi-Fi name and signal strength or an Ethernet label, depending on whether the
 * wired interface is connected. Taps on the name or the edit button go to the
 * IAboutDevicesListener given at construction. Glide loads the radio icon from the radio's image
 * URL and hides the icon when there is no URL or loading fails. Each bind also asks the manager's
 * current radio, not the row's radio, for its Google Cast version and writes the answer to that
 * row's views on the UI thread.
 */
package com.belnovik.MyDigitRadioPro.About;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pritelor.NetRemoteLib.Node.NodeCastVersion;
import com.pritelor.NetRemoteLib.Node.NodeInfo;
import com.pritelor.NetRemoteLib.Radio.IGetNodeCallback;
import com.pritelor.NetRemoteLib.Radio.NodeErrorResponse;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.NetRemoteManager;
import com.belnovik.MyDigitRadioPro.R;

import java.util.List;

public class AboutDevicesArrayAdapter extends ArrayAdapter<AboutItemModel>
{
  private Context mContext;
  private IAboutDevicesListener mListener;

  public AboutDevicesArrayAdapter(Context context, int resource, int textViewResourceId, List<AboutItemModel> objects, IAboutDevicesListener listener)
  {
    super(context, resource, textViewResourceId, objects);

    mContext = context;
    mListener = listener;
  }

  @Override
  @SuppressLint("InflateParams")
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // A recycled row is reused as is, so every view below must be reset for the new item.
    View v = convertView;
    LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    final AboutItemModel item = getItem(position);

    if (v == null)
    {
        // Inflated without a parent, so the layout is not attached here; the list attaches the
        // returned view itself.
        v = li.inflate(R.layout.about_device_list_item, null);
    }

    if (item.mDeviceRadio != null)
    {
      TextView deviceNameText = (TextView) v.findViewById(R.id.textEditName);
      deviceNameText.setText(item.mDeviceRadio.getFriendlyName());
      deviceNameText.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          notifyOnEditNameClicked(item);
        }
      });
    }
    else
    {
      // A recycled row keeps no name or edit target of the device it showed before.
      TextView deviceNameText = (TextView) v.findViewById(R.id.textEditName);
      deviceNameText.setText("");
      deviceNameText.setOnClickListener(null);
    }

    Button editNameBtn = (Button) v.findViewById(R.id.buttonEditName);
    // The button is wired even when the item has no radio, so the listener can receive an item
    // whose mDeviceRadio is null.
    editNameBtn.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        notifyOnEditNameClicked(item);
      }
    });

    TextView versionText = (TextView) v.findViewById(R.id.textVersion);
    versionText.setText(getVersionDisplayText(item.mVersion));

    TextView ipAddressText = (TextView) v.findViewById(R.id.textIPAddress);
    ipAddressText.setText(item.mIPAddress);

    TextView macAddressText = (TextView) v.findViewById(R.id.textMACAddress);
    macAddressText.setText(item.mMACAddress);

    TextView wifiNetworkNameText = (TextView) v.findViewById(R.id.textWifiNetworkName);
    TextView ethernetNetworkNameText = (TextView) v.findViewById(R.id.textEthernetNetworkName);
    // The Ethernet label is set on every bind, while only its visibility depends on the wired flag
    // below.
    ethernetNetworkNameText.setText(mContext.getString(R.string.ethernet_network_name));

    View wifiStrengthLayout = (View) v.findViewById(R.id.layoutWifiStrength);

    // The wired flag alone chooses the branch: when true, the Wi-Fi name and strength views are
    // hidden even if Wi-Fi fields are filled.
    if(item.mWiredInterfaceConnected)
    {
      // Hide WiFi UI elements and show Ethernet ones
      ethernetNetworkNameText.setVisibility(View.VISIBLE);
      wifiNetworkNameText.setVisibility(View.GONE);
      wifiStrengthLayout.setVisibility(View.GONE);
    }
    else
    {
      wifiNetworkNameText.setText(mContext.getString(R.string.name_of_wifi_network, getWifiNetworkName(item)));
      wifiNetworkNameText.setVisibility(View.VISIBLE);
      ethernetNetworkNameText.setVisibility(View.GONE);

      ProgressBar wifiStrengthProgress = (ProgressBar)v.findViewById(R.id.progressWifiStrength);
      // The percentage is passed straight to the bar, so its meaning depends on the bar's maximum
      // set in the layout.
      wifiStrengthProgress.setProgress(item.mWifiNetworkStrengthPercent);
      wifiStrengthLayout.setVisibility(View.VISIBLE);
    }

    ImageView radioIconImage = (ImageView) v.findViewById(R.id.imageRadioIcon);
    updateRadioIcon(item.mDeviceRadio, radioIconImage);

    //Google Cast: the answer goes to this row's views
    getGoogleCastVersion((TextView) v.findViewById(R.id.textViewGoogleCastDescription), (TextView) v.findViewById(R.id.textViewGoogleCastVersion));
    return v;
  }

  /**
   * With a null listener, taps are silently ignored.
   */
  protected void notifyOnEditNameClicked(AboutItemModel item)
  {
    if (mListener != null)
    {
      mListener.onEditNameBtnClick(item);
    }
  }

  private String getWifiNetworkName(AboutItemModel item)
  {
    return item.mWifiNetworkName;
  }

  private String getVersionDisplayText(String version)
  {
    // The version is inserted as a format argument into the software_version string resource.
    return mContext.getString(R.string.software_version, version);
  }

  private void updateRadioIcon(Radio radio, final ImageView radioIconImageView)
  {
    if (radio != null && radio.getImageURL() != null)
    {
      Glide.with(getContext()).load(radio.getImageURL().toString())
          .listener(new RequestListener<String, GlideDrawable>()
          {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource)
            {
              radioIconImageView.setVisibility(View.GONE);
              return true;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource)
            {
              // Visibility is restored because a recycled row may have hidden this view for an
              // earlier item; returning false lets Glide set the drawable.
              radioIconImageView.setVisibility(View.VISIBLE);
              return false;
            }
          })
          .into(radioIconImageView);
    }
    else
    {
      // Covers both a missing radio and a radio without an image URL.
      radioIconImageView.setVisibility(View.GONE);
    }
  }

  //Google Cast
  private void getGoogleCastVersion(final TextView googleCastDescription, final TextView googleCastVersion)
  {
    // With no current radio no request is made, so a recycled row keeps the Cast views from its
    // earlier item.
    Radio radio = NetRemoteManager.getInstance().getCurrentRadio();

    if (radio != null)
    {
      radio.getNode(NodeCastVersion.class, false, new IGetNodeCallback()
      {
        @Override
        public void getNodeResult(NodeInfo node)
        {
          NodeCastVersion castVersion = (NodeCastVersion)node;
          // The result arrives through the callback, possibly off the UI thread, so updating views
          // is left to setGoogleCastVersion.
          setGoogleCastVersion(castVersion.getValue(), googleCastDescription, googleCastVersion);
        }

        @Override
        public void getNodeError(Class nodeType, NodeErrorResponse error)
        {
          // Any node error is treated as no Cast version, which hides both views.
          setGoogleCastVersion(null, googleCastDescription, googleCastVersion);
        }
      });
    }
  }

  private void setGoogleCastVersion(String castVersion, final TextView googleCastDescription, final TextView googleCastVersion)
  {
    // When the context is not an Activity, the result is dropped and the views stay as they were.
    if (mContext instanceof Activity)
    {
      Activity activity = (Activity)mContext;
      // Copied to a final local so the Runnable can capture it.
      final String version = castVersion;
      activity.runOnUiThread(new Runnable()
      {
        @Override
        public void run()
        {
          if (version != null)
          {
            googleCastVersion.setVisibility(View.VISIBLE);
            googleCastVersion.setText(version);
            googleCastDescription.setVisibility(View.VISIBLE);
          }
          else
          {
            googleCastVersion.setVisibility(View.GONE);
            googleCastDescription.setVisibility(View.GONE);
          }
        }
      });
    }
  }
}
