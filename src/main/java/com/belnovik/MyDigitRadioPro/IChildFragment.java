package com.belnovik.MyDigitRadioPro;

/**
 * Every fragment that can be shown in the overlay container.
 */
public interface IChildFragment {
    /**
     * @return the title for the action bar; null or empty gives the default title.
     */
    String getTitle();

    boolean isBackButtonHandledByFragment(boolean upButton);

    void onBackButton();

    /**
     * @return the FragmentFactory tag of this fragment.
     */
    String getStaticTag();

    void setUseRadioUDN(String radioUDN);
}
