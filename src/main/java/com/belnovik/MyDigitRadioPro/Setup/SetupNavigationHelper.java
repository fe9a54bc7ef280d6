/*
 * Keeps the wizard's previous and next buttons in step with the current page, asking the page
 * fragment, as IHuiPageSwitchListener, which page comes before or after it. A button is hidden
 * when that answer is null, shown but disabled for NonePage, and enabled otherwise. On the
 * location-access page Next reads as accept and a click requests location permission instead of
 * paging; leaving the cast legal page by Next or Previous stores acceptance as true or false. The
 * constructor needs the pager's adapter set and the fragment's view created.
 */
package com.belnovik.MyDigitRadioPro.Setup;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.pritelor.components.common.CommonPreferences;
import com.pritelor.components.widgets.BlockingViewPager;
import com.belnovik.MyDigitRadioPro.R;
import com.belnovik.MyDigitRadioPro.util.PermissionsUtil;

public class SetupNavigationHelper
{
    private Button mPreviousButton;
    private Button mNextButton;
    private BlockingViewPager mViewPager;
    private SetupMainFragment.FragmentPageSwiperAdapter mPageAdapter;

    public SetupNavigationHelper(Fragment mainFragment, BlockingViewPager viewPager)
    {
        mViewPager = viewPager;
        // Throws ClassCastException unless the pager already holds a
        // SetupMainFragment.FragmentPageSwiperAdapter.
        mPageAdapter = (SetupMainFragment.FragmentPageSwiperAdapter) mViewPager.getAdapter();

        setupControls(mainFragment);
    }

    // NAVIGATION BUTTON LOGIC
    // Invoked from the main fragment when switching pages

    //! Invoked from the UI stuff when controls states changed
    public void updateStateOfNavigationButtons()
    {
        // states of each of the navigation buttons
        IHuiPageSwitchListener pageListener = getPageListenerFromCurrentFragment();
        // With no fragment for the current position, the buttons keep their earlier state.
        if (pageListener != null)
        {
            // The Next label set here is later read by the click handler to choose between
            // requesting permission and paging.
            boolean isOnAccessLocationPage = (mViewPager.getCurrentItem() == ESetupPage.AllowAccessLocation.ordinal());
            if (isOnAccessLocationPage)
            {
                convertToAllowAccessButtons();
            }
            else
            {
                revertToDefaultButtons();
            }

            updatePreviousStateOfButton(pageListener);
            updateNextStateOfButton(pageListener);
        }
    }

    //! Helper to get the Page Listener from Curr-Fragment
    public IHuiPageSwitchListener getPageListenerFromCurrentFragment()
    {
        int index = mViewPager.getCurrentItem();
        // The cast is unchecked, so the current page's fragment must implement
        // IHuiPageSwitchListener or this throws ClassCastException.
        return (IHuiPageSwitchListener) mPageAdapter.getFragment(mViewPager, index);
    }

    private void updateNextStateOfButton(IHuiPageSwitchListener pageListener)
    {
        // Reset first so a hidden or disabled state from the previous page does not carry over.
        resetView(mNextButton);

        // updating Next Button
        ESetupPage setupPage = pageListener.getNextPage();
        updateEnabledStateOfButton(mNextButton, setupPage);
    }

    private void updatePreviousStateOfButton(IHuiPageSwitchListener pageListener)
    {
        resetView(mPreviousButton);

        // updating Previous Button
        ESetupPage setupPage = pageListener.getPreviousPage();
        updateEnabledStateOfButton(mPreviousButton, setupPage);
    }

    public void updatePreviousButtonVisibility(boolean shouldBeVisible)
    {
        resetView(mPreviousButton);

        if (shouldBeVisible)
        {
            // WelcomePage only serves as a non-null value other than NonePage, which shows and
            // enables the button; the real target still comes from the page listener on click.
            updateEnabledStateOfButton(mPreviousButton, ESetupPage.WelcomePage);
        }
        else
        {
            updateEnabledStateOfButton(mPreviousButton, null);
        }
    }

    public void updateNextButtonVisibility(boolean shouldBeVisible)
    {
        resetView(mNextButton);

        if (shouldBeVisible)
        {
            updateEnabledStateOfButton(mNextButton, ESetupPage.WelcomePage);
        }
        else
        {
            updateEnabledStateOfButton(mNextButton, null);
        }
    }

    private void updateEnabledStateOfButton(Button button, ESetupPage setupPage)
    {
        button.setVisibility(setupPage != null ? View.VISIBLE : View.GONE);
        button.setEnabled((setupPage != ESetupPage.NonePage) ? true : false);
    }

    private void resetView(View view)
    {
        view.setVisibility(View.VISIBLE);
        view.setEnabled(true);
    }

    private void setupControls(final Fragment mainFragment)
    {
        mPreviousButton = (Button) mainFragment.getView().findViewById(R.id.btnSetupPreviousStep);
        mNextButton = (Button) mainFragment.getView().findViewById(R.id.btnSetupNextStep);

        mPreviousButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                goToPreviousPage();
            }
        });

        mNextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The button text acts as the mode flag set by convertToAllowAccessButtons: when
                // it equals the accept string, a click asks for location permission and stays on
                // the page.
                if (mainFragment.getString(R.string.setup_accept).contentEquals(mNextButton.getText()))
                {
                    // Location access popup
                    PermissionsUtil.requestLocationPermission(mainFragment.getActivity(), true);
                }
                else
                {
                    goToNextPage();
                }
            }
        });
    }

    public void goToNextPage()
    {
        // Runs before the page changes, while the current item may still be the cast legal page;
        // Next counts as accepting.
        checkForLegalAck(true);

        IHuiPageSwitchListener pageListener = getPageListenerFromCurrentFragment();

        ESetupPage setupPage = pageListener.getNextPage();
        // A null next page hides the Next button instead of moving.
        if (setupPage == null)
        {
            updateNextButtonVisibility(false);
        }
        else
        {
            int indexOfNextPage = setupPage.ordinal();
            mViewPager.setCurrentItem(indexOfNextPage, true);
        }
    }

    private void convertToAllowAccessButtons()
    {
        mNextButton.setText(R.string.setup_accept);
    }

    public void goToPreviousPage()
    {
        checkForLegalAck(false);

        // Restores the Next label before leaving, so the accept text does not remain on the page
        // shown next.
        revertToDefaultButtons();

        IHuiPageSwitchListener pageListener = getPageListenerFromCurrentFragment();

        ESetupPage setupPage = pageListener.getPreviousPage();
        if (setupPage == null)
        {
            updatePreviousButtonVisibility(false);
        }
        else
        {
            int indexOfPreviousPage = setupPage.ordinal();
            mViewPager.setCurrentItem(indexOfPreviousPage, true);
        }
    }

    private void revertToDefaultButtons()
    {
        mNextButton.setText(R.string.next);
    }

    private void checkForLegalAck(boolean wasTheLegalAccepted)
    {
        if (mViewPager.getCurrentItem() == ESetupPage.CastLegalAcceptance.ordinal())
        {
            // Stored both in the setup session and in persistent preferences.
            SetupManager.getInstance().setCastWasAccepted(wasTheLegalAccepted);

            CommonPreferences.getInstance().setCastTosAcceptance(wasTheLegalAccepted);
        }
    }
}
