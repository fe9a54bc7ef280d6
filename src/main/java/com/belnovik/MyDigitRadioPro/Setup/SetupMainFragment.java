/*
 * Hosts the setup wizard as a ViewPager of child fragments, one per ESetupPage value except the
 * last, where a page's position equals its enum ordinal. On each page selection the listener sets
 * the action-bar title, hides the keyboard and tells the new and previous fragments they were
 * activated or deactivated; resume and pause send the same events to the current page. On resume
 * it also checks the radio link through SetupManager and returns to the connect page when the link
 * is gone. SetupNavigationHelper, created last, drives the previous and next buttons.
 */
package com.belnovik.MyDigitRadioPro.Setup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.widgets.BlockingViewPager;
import com.belnovik.MyDigitRadioPro.R;
import com.belnovik.MyDigitRadioPro.Setup.fragments.Allow_Location_Access_Fragment;
import com.belnovik.MyDigitRadioPro.Setup.fragments.CastLegal_Fragment;
import com.belnovik.MyDigitRadioPro.Setup.fragments.ChooseConnectionType_Fragment;
import com.belnovik.MyDigitRadioPro.Setup.fragments.ConfigureClock_Fragment;
import com.belnovik.MyDigitRadioPro.Setup.fragments.ConfigureEthernet_Fragment;
import com.belnovik.MyDigitRadioPro.Setup.fragments.ConfigureWpsFragment;
import com.belnovik.MyDigitRadioPro.Setup.fragments.ConnectToHeadless_Fragment;
import com.belnovik.MyDigitRadioPro.Setup.fragments.FinishSetup_Fragment;
import com.belnovik.MyDigitRadioPro.Setup.fragments.Language_Fragment;
import com.belnovik.MyDigitRadioPro.Setup.fragments.NameOfHeadless_Fragment;
import com.belnovik.MyDigitRadioPro.Setup.fragments.SelectWifi_Fragment;
import com.belnovik.MyDigitRadioPro.Setup.fragments.SettingUp_Fragment;
import com.belnovik.MyDigitRadioPro.Setup.fragments.Technologies_Fragment;
import com.belnovik.MyDigitRadioPro.Setup.fragments.Welcome_Fragment;

import java.util.HashMap;

public class SetupMainFragment extends Fragment
{
	public static final String FRAGMENT_TAG = "MainSetupFragment";

	/**
	 * One less than the number of ESetupPage constants, so the constant with the highest ordinal
	 * never gets a page; positions 0 to NUM_FRAGMENTS - 1 map straight to ordinals.
	 */
	private static final int NUM_FRAGMENTS = ESetupPage.values().length - 1;

	private BlockingViewPager mPager;

	private FragmentPageSwiperAdapter mAdapter;

	private ViewPager.OnPageChangeListener mPageChangeListener;

    public SetupNavigationHelper mSetupNavigationHelper;

	private SetupManager mSetupManager;

	/**
	 * Position of the page selected last, kept so the next selection can send it a deactivation
	 * event; starts at the first page.
	 */
	private int mPrevFragmentPosition = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState)
	{
		// Only inflates the layout; the pager and buttons inside it are looked up later in
		// onActivityCreated, once getView() returns this view.
		return inflater.inflate(R.layout.hui_main_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Stored before setupControls, because the selection, resume and pause handlers all read
		// it.
		mSetupManager = SetupManager.getInstance();
		setupControls();
	}

	@Override
	public void onResume()
	{
		// Do not check if the Cast stuff is showing
		if (mPager.getCurrentItem() != ESetupPage.CastLegalAcceptance.ordinal())
		{
			// check if our current connection is ok. If it is not, close it and return to the connect page
			checkIfTheCurrentConnectionIsOk();
		}

		// notify the fragment it's active!
		sendActivatedEventToCurrentFragment();

		super.onResume();
	}

	@Override
	public void onPause()
	{
		// Deactivation goes to whatever page is current at pause time, matching the activation
		// sent in onResume.
		sendDeactivatedEventToCurrentFragment();
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		// The anonymous listener holds a reference to this fragment, so it is detached from the
		// pager before the fragment goes away.
		mPager.removeOnPageChangeListener(mPageChangeListener);
		super.onDestroy();
	}

	private void setupControls()
	{
		// The layout's pager view must be a BlockingViewPager or this cast throws
		// ClassCastException.
		mPager = (BlockingViewPager) getView().findViewById(R.id.pager);

		// The child fragment manager makes the page fragments belong to this fragment rather than
		// to the activity.
		mAdapter = new FragmentPageSwiperAdapter(getChildFragmentManager());
		mPageChangeListener = new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int i, float v, int i2)
			{
			}

			@Override
			public void onPageSelected(int pageIndex)
			{
				// Without an activity there is no action bar or keyboard to touch, so the whole
				// event is dropped, including the activation and deactivation notices.
				if (getActivity() != null)
				{
					// Stays -1 when the selected page matches no case below.
					int strCode = -1;
					// convert to a friendly navigation string
					ESetupPage setupPage = ESetupPage.values()[pageIndex];

					switch (setupPage)
					{
						case WelcomePage:
							strCode = R.string.setup_title_introduction;
							break;

						case AllowAccessLocation:
							strCode = R.string.setup_title_introduction;
							break;

						case ConnectToHeadlessRadio:
							strCode = R.string.setup_title_select_wifi;
							break;

						case CastLegalAcceptance:
							strCode = R.string.setup_title_cast_legal_acceptance;
							break;

						case TechnologiesSupported:
							strCode = R.string.setup_title_technologies_supported;
							break;

						case SelectName:
							strCode = R.string.setup_title_name_of_device;
							break;

						case SetClock:
							strCode = R.string.setup_title_set_clock;
							break;

						case SetLanguage:
							strCode = R.string.undok_language;
							break;

						case ChooseConnectionType:
							strCode = R.string.setup_title_choose_connection_type;
							break;

						case SetEthernet:
							strCode = R.string.setup_title_ethernet;
							break;

						case SetWirelessAP:
							strCode = R.string.setup_title_wifi;
							break;

						case SetWPS:
							strCode = R.string.setup_wps_title;
							break;

						case SettingUpConfigNodes:
							strCode = R.string.setup_title_configuring_device;
							break;

						case FinishPage:
							strCode = R.string.setup_title_finished;
							break;
						default:
							break;
					}

					closeOnScreenKeyboard();

					((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(strCode);
                    // Activation goes to the new page before deactivation goes to the old one; the
                    // new position is then remembered for the next selection.
                    notifyFragmentActivated(pageIndex);
                    notifyFragmentDeactivated(mPrevFragmentPosition);
                    mPrevFragmentPosition = pageIndex;
				}
			}

			@Override
			public void onPageScrollStateChanged(int i)
			{
			}
		};

		// The adapter is attached before the helper is built, since SetupNavigationHelper reads it
		// back from the pager with getAdapter().
		mPager.setAdapter(mAdapter);
		mPager.setEnabled(false);
		mPager.addOnPageChangeListener(mPageChangeListener);

		mSetupNavigationHelper = new SetupNavigationHelper(this, mPager);
	}

	private void checkIfTheCurrentConnectionIsOk()
	{
		Radio radio = mSetupManager.getCurrentRadio();

		// Any one of three conditions drops the link: the phone is on a different Wi-Fi than the
		// radio's connection, no radio is held, or the radio reports its connection is not OK.
		boolean shouldCloseRadioConnection = mSetupManager.isConnectedToADifferentWiFiThanRadiosConnection() || (radio == null) || (!radio.isConnectionOk());
		if (shouldCloseRadioConnection)
		{
            mSetupManager.closeRadioConnection();
		}

		// Checked after the close above, so a link that was just closed also leads back to the
		// connect page.
		if (!mSetupManager.isConnectedToRadio())
		{
            goToConnectToHeadlessPageIfNeeded();
		}
	}

	private void goToNameOfDevicePageIfInConnectToHeadlessPage()
	{
		// Only advances while the user is still on the connect page; on any other page a
		// connection event leaves the pager alone.
		int pageIndex = mPager.getCurrentItem();

		int indexOfConnectToHeadlessPage = ESetupPage.ConnectToHeadlessRadio.ordinal();
		boolean isOnConnectToHeadLessPage = pageIndex == indexOfConnectToHeadlessPage;

		if (isOnConnectToHeadLessPage)
		{
			goToSetupPage(ESetupPage.SelectName);
		}
	}

    public boolean goToConnectToHeadlessPageIfNeeded()
    {
        boolean shouldReturnToConnectToHeadless = true;

        int pageIndex = mPager.getCurrentItem();
        int indexOfConnectToHeadlessPage = ESetupPage.ConnectToHeadlessRadio.ordinal();
        int indexOfSettingUpFragment = ESetupPage.SettingUpConfigNodes.ordinal();

        boolean pastConnectToHeadlessPage = pageIndex > indexOfConnectToHeadlessPage;
        boolean beforeSettingUpPage = pageIndex < indexOfSettingUpFragment;

        // Moves only when the current page lies strictly after ConnectToHeadlessRadio and strictly
        // before SettingUpConfigNodes by ordinal; the connect page itself and pages from setting
        // up onward stay put, and the method then returns false.
        if (pastConnectToHeadlessPage && beforeSettingUpPage)
        {
            mPager.setCurrentItem(indexOfConnectToHeadlessPage, true);
        }
        else
        {
            shouldReturnToConnectToHeadless = false;
        }

        return shouldReturnToConnectToHeadless;
    }


	private void notifyFragmentActivated(int pageIndex)
	{   // extract a page switch listener from the fragment and notify
		FragmentActivity activity = getActivity();
		if (activity != null)
		{
			// Hands the current activity to SetupManager on each activation, so it works with the
			// activity that hosts the visible page.
			mSetupManager.setActivity(activity);

			// getFragment creates the page through the adapter if it is not cached yet, so this
			// can return a fresh fragment.
			Fragment currFragment = mAdapter.getFragment(mPager, pageIndex);
			if (currFragment != null)
			{
				try
				{
					// Pages that do not implement IHuiPageSwitchListener throw here, and the empty
					// catch skips them.
					IHuiPageSwitchListener fragmentListener = (IHuiPageSwitchListener) currFragment;
					fragmentListener.onFragmentActivated();
				} catch (ClassCastException e)
				{   // Curr-fragment doesn't implement interface for notifications about activation
				}
			}
		}
	}

	private void notifyFragmentDeactivated(int pageIndex)
	{   // similar to "notifyFragmentActivated"
		// Unlike activation, no activity check is made here, so this also runs during onPause.
		Fragment currFragment = mAdapter.getFragment(mPager, pageIndex);
		if (currFragment != null)
		{
			try
			{
				IHuiPageSwitchListener fragmentListener = (IHuiPageSwitchListener) currFragment;
				fragmentListener.onFragmentDeactivated();
			}
			catch (ClassCastException e)
			{   // Curr-fragment doesn't implement interface for notifications about deactivation
			}
		}
	}

	// public api for controlling the main fragment
    public void goToSetupPage(ESetupPage setupPage)
    {
        // Works because adapter positions equal ESetupPage ordinals; the move is animated.
        int indexOfPage = setupPage.ordinal();
        mPager.setCurrentItem(indexOfPage, true);
    }

    public void reconnectToInitialWiFiOnExitIfNeeded()
    {
        int pageIndex = mPager.getCurrentItem();

        // Pages before the last two always reconnect the phone to its first Wi-Fi, the last page
        // reconnects only after a failed setup, and the second-to-last page never does. With
        // NUM_FRAGMENTS of 14, positions 0 to 11 reconnect, 12 does not, and 13 depends on the
        // setup state.
        if (pageIndex < NUM_FRAGMENTS - 2)
        {
            mSetupManager.reconnectToInitialWiFiNetwork();
        }
        else if (pageIndex == NUM_FRAGMENTS - 1)
        {
            // on the last page, reconnect only if the setup failed
            boolean couldNotConnectToTheWiFi = mSetupManager.getStateOfSetup() == EStateOfCheckingHeadlessSetup.CouldntConnectToWiFi;
            boolean couldNotSetTheNodesProperly = mSetupManager.getStateOfSetup() == EStateOfCheckingHeadlessSetup.NodesWereNotSetCorrectly;

            if (couldNotConnectToTheWiFi || couldNotSetTheNodesProperly)
            {
                mSetupManager.reconnectToInitialWiFiNetwork();
            }
        }
    }

    /**
     * Jumps to position 0 without animation, unlike goToSetupPage.
     */
    public void setupNewSpeaker()
    {
        // reset to the first page
        mPager.setCurrentItem(0);
    }

    // end public api

	// private stuff for the event notifications
	private void sendActivatedEventToCurrentFragment()
	{
		// mPager stays null until setupControls has run in onActivityCreated, so events before
		// that are skipped.
		if (mPager != null)
		{
			int pageIndex = mPager.getCurrentItem();
			notifyFragmentActivated(pageIndex);
		}
	}

	private void sendDeactivatedEventToCurrentFragment()
	{
		if (mPager != null)
		{
			int pageIndex = mPager.getCurrentItem();
			notifyFragmentDeactivated(pageIndex);
		}
	}

    private void closeOnScreenKeyboard()
    {
        // getActivity() is used without a check; the only caller is onPageSelected, which has
        // already checked it.
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null)
        {
            View focusedView = getActivity().getCurrentFocus();
            if (focusedView != null)
            {
                IBinder windowToken = focusedView.getWindowToken();
                if (windowToken != null)
                {
                    // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
                    inputManager.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    public void onConnectedToHeadlessAP(boolean showGreenConnectedMessage)
    {
        // True moves on to naming the device when still on the connect page; false only refreshes
        // the navigation buttons so the current page's answers are shown.
        if (showGreenConnectedMessage)
        {
            goToNameOfDevicePageIfInConnectToHeadlessPage();
        }
        else
        {
            mSetupNavigationHelper.updateStateOfNavigationButtons();
        }
    }

	// Pager adapter
	@SuppressLint("UseSparseArrays")
	public class FragmentPageSwiperAdapter extends FragmentPagerAdapter
	{
		/**
		 * Live page fragments keyed by position, filled by getItem and instantiateItem and cleared
		 * per position in destroyItem; the class suppresses lint's SparseArray suggestion for this
		 * map.
		 */
		private HashMap<Integer, Fragment> mFragmentsMap = new HashMap<>();

		public FragmentPageSwiperAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public int getCount()
		{
			return NUM_FRAGMENTS;
		}

		@Override
		public Fragment getItem(int position)
		{
			Fragment newFragment;

			// Returns the cached fragment if present; otherwise builds one from the enum value at
			// this position and caches it, null included when no case matches.
			if (mFragmentsMap.get(position) != null)
			{
				newFragment = mFragmentsMap.get(position);
			}
			else
			{
				newFragment = null;
				// instantiate the correct fragment
				ESetupPage setupPage = ESetupPage.values()[position];

				switch (setupPage)
				{
					case WelcomePage:
						newFragment = new Welcome_Fragment();
						break;

					case AllowAccessLocation:
						newFragment = new Allow_Location_Access_Fragment();
						break;

					case ConnectToHeadlessRadio:
						newFragment = new ConnectToHeadless_Fragment();
						break;

					case TechnologiesSupported:
						newFragment = new Technologies_Fragment();
						break;

					case CastLegalAcceptance:
						newFragment = new CastLegal_Fragment();
						break;

					case SelectName:
						newFragment = new NameOfHeadless_Fragment();
						break;

					case SetClock:
						newFragment = new ConfigureClock_Fragment();
						break;

					case SetLanguage:
						newFragment = new Language_Fragment();
						break;

					case ChooseConnectionType:
						newFragment = new ChooseConnectionType_Fragment();
						break;

					case SetEthernet:
						newFragment = new ConfigureEthernet_Fragment();
						break;

					case SetWirelessAP:
						newFragment = new SelectWifi_Fragment();
						break;

					case SetWPS:
						newFragment = new ConfigureWpsFragment();
						break;

					case SettingUpConfigNodes:
						newFragment = new SettingUp_Fragment();
						break;

					case FinishPage:
						newFragment = new FinishSetup_Fragment();
						break;
					default:
						break;
				}

				mFragmentsMap.put(position, newFragment);
			}

			return newFragment;
		}

		@Override

		public Object instantiateItem(ViewGroup container, int position)
		{
			Object fragment;
			// A cached fragment is returned without calling super, so the FragmentManager is not
			// asked for it again; only uncached positions go through the normal lookup or getItem.
			if (mFragmentsMap.get(position) != null)
			{
				fragment = mFragmentsMap.get(position);
			}
			else
			{
				fragment = super.instantiateItem(container, position);
				mFragmentsMap.put(position, (Fragment) fragment);
			}
			return fragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			super.destroyItem(container, position, object);
			// The entry is dropped after super, so the next instantiateItem for this position goes
			// back through the FragmentManager.
			mFragmentsMap.remove(position);
		}

		public Fragment getFragment(ViewGroup container, int position)
		{
			// Falls back to instantiateItem so callers can reach a page's fragment before the
			// pager has created it.
			return mFragmentsMap.get(position) == null ? (Fragment) instantiateItem(container, position) : mFragmentsMap.get(position);
		}
	}
}
