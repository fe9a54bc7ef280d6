/*
 * Lists the languages the radio offers and lets the user pick one, or offers the phone's own
 * language. setupControls picks the radio by the UDN given to setUseRadioUDN, or else the current
 * radio. It binds an empty list to the adapter and asks LanguageUtil for the languages, which
 * arrive in onLanguageUpdate. A choice goes through SaveLanguage, which shows progress on the
 * chosen row, calls setLanguage and marks that row set in the ILanguageSet callback. The checkbox
 * switches the screen between the full list and a label showing the detected language with a save
 * button.
 */
package com.belnovik.MyDigitRadioPro.Settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.NetRemoteManager;
import com.pritelor.components.common.BaseFragment;
import com.belnovik.MyDigitRadioPro.IChildFragment;
import com.belnovik.MyDigitRadioPro.R;

import java.util.ArrayList;
import java.util.Locale;

public class LanguageFragment extends BaseFragment implements IChildFragment, ILanguageUpdate, ILanguageSettingClickListener {

	private ListView mListView;
	/**
	 * Set by setUseRadioUDN; when null, setupControls uses NetRemoteManager's current radio.
	 */
	private String mRadioUdn;
	private LanguageArrayAdapter mListAdapter;
    private LanguageUtil lu;
	/**
	 * The adapter is built on this list. onLanguageUpdate refills it in place, and the save paths
	 * change flags on its items before notifying the adapter.
	 */
	private ArrayList<LanguageItemModel> languagesList;
	/**
	 * The language that matches the phone locale; the save button saves this item.
	 */
	LanguageItemModel languageItemModel;
    TextView automaticallyDetectedLanguage;
    CheckBox languageCheckBox;
    private Button saveLanguage;

    public static final String FRAGMENT_TAG = "LANGUAGE_FRAGMENT";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.language_fragment, container, false);
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);
        setupControls();
    }



    protected void setupControls() {
        mListView = (ListView) getView().findViewById(R.id.languagesAvailableListView);
        automaticallyDetectedLanguage = (TextView) getView().findViewById(R.id.textLanguageDetected);
        saveLanguage = (Button) getView().findViewById(R.id.saveLanguageButton);

        Radio currentRadio = mRadioUdn != null ? NetRemoteManager.getInstance().getRadio(mRadioUdn)
                : NetRemoteManager.getInstance().getCurrentRadio();
        lu = new LanguageUtil(currentRadio);
        languagesList = new ArrayList<LanguageItemModel>();
        mListAdapter = new LanguageArrayAdapter(getActivity(),
                R.layout.language_settings_list_item,
                R.id.text1,
                languagesList, this);
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                onListItemClicked(position);
            }
        });
        // This fragment is passed as the ILanguageUpdate, so the list arrives later in
        // onLanguageUpdate. Until then the view shows no rows.
        lu.getLanguageList(this, null);

        languageCheckBox = (CheckBox) getView().findViewById(R.id.detectLanguage);
        languageCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking shows the detected language. Unchecking brings back the list and hides
                // both the label and the save button.
                if(languageCheckBox.isChecked()){
                    OnCheckBoxSelected();
                }else{
                    mListView.setVisibility(View.VISIBLE);
                    automaticallyDetectedLanguage.setVisibility(View.GONE);
                    saveLanguage.setVisibility(View.GONE);
                }
            }
        });

    }

    private void OnCheckBoxSelected() {
        Boolean bLanguageCompatible = false;
        mListView.setVisibility(View.GONE);
        automaticallyDetectedLanguage.setVisibility(View.VISIBLE);

        // The phone language's name in the default locale is compared with each row's name,
        // ignoring case; for example, a device set to English gives "English", which matches a row
        // named "english".
        String phoneLanguage = Locale.getDefault().getDisplayLanguage();
        if(mListAdapter != null){
            // Scans every row without stopping, so if several names match, the last one is kept.
            for (LanguageItemModel lItem : languagesList) {
                if(lItem.mName.equalsIgnoreCase(phoneLanguage)){
                    languageItemModel = lItem;
                    automaticallyDetectedLanguage.setText(lItem.mName);
                    saveLanguage.setVisibility(View.VISIBLE);
                    saveLanguage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SaveLanguage(languageItemModel);
                            // Unchecking also fires the checkbox listener, whose else branch
                            // restores the list view.
                            languageCheckBox.setChecked(false);
                            saveLanguage.setVisibility(View.GONE);
                            automaticallyDetectedLanguage.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                        }
                    });
                    bLanguageCompatible = true;
                }
            }
        }
        // With no match, the label shows the incompatibility text and this pass sets no save
        // listener.
        if(!bLanguageCompatible)
            automaticallyDetectedLanguage.setText(R.string.phone_lanuage_incompatible);
    }

    private void onListItemClicked(int position){
        try {
            final LanguageItemModel item = mListAdapter.getItem(position);
            // Rows already set are skipped. Unlike SaveLanguage, no progress is shown while the
            // change is applied, and any exception is silently swallowed.
            if(!item.mIsSet){
                lu.setLanguage(item.mKeyId,new ILanguageSet() {

                    @Override
                    public void langugageSet() {
                        // Clears every row first so that only the clicked item ends up set.
                        for (LanguageItemModel lItem : languagesList) {
                            lItem.mIsSet = false;
                        }
                        item.mIsProgressVisible = false;
                        item.mIsSet = true;
                        mListAdapter.notifyDataSetChanged();
                    }

                });
            }
        }catch (Exception e) {}

    }

	@Override
	public String getTitle() {
        return getString(R.string.undok_language);
	}

	@Override
	public boolean isBackButtonHandledByFragment(boolean upButton) {
		return false;
	}

	@Override
	public void onBackButton() {
		
	}

	@Override
	public String getStaticTag() {
		return FRAGMENT_TAG;
	}

	@Override
	public void setUseRadioUDN(String radioUDN) {
		// Must be called before onActivityCreated to affect which radio setupControls uses.
		mRadioUdn = radioUDN;
	}

    @Override
    public void onLanguageUpdate(ArrayList<LanguageItemModel> lList) {
        // A null list leaves the current rows as they are.
        if(lList != null){
            languagesList.clear();
            languagesList.addAll(lList);
            mListAdapter.notifyDataSetChanged();
            mListView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onListItemClick(LanguageItemModel item) {
        // A language that is already set is not sent to the radio again.
        if(!item.mIsSet){
            SaveLanguage(item);
        }
    }

    private void SaveLanguage(final LanguageItemModel item) {
        try{
            if(item != null && mListAdapter != null){
                // Rows are matched by mKeyId. With rows A, B and C, where B is set, saving C
                // clears every set flag and shows progress only on C.
                for (LanguageItemModel lItem : languagesList) {
                    if(lItem.mKeyId == item.mKeyId){
                        lItem.mIsSet = false;
                        lItem.mIsProgressVisible = true;
                    }else{
                        lItem.mIsSet = false;
                        lItem.mIsProgressVisible = false;
                    }
                }
                mListAdapter.notifyDataSetChanged();
            }
            // Sent even when mListAdapter is null and the first block was skipped; any exception
            // here is swallowed.
            lu.setLanguage(item.mKeyId,new ILanguageSet() {

                @Override
                public void langugageSet() {
                    // Once the radio reports the language set, the chosen key becomes the only set
                    // row and all progress is cleared; for example, C becomes set and A and B stay
                    // unset.
                    for (LanguageItemModel lItem : languagesList) {
                        if(lItem.mKeyId == item.mKeyId){
                            lItem.mIsSet = true;
                            lItem.mIsProgressVisible = false;
                        }else{
                            lItem.mIsSet = false;
                            lItem.mIsProgressVisible = false;
                        }
                    }
                    mListAdapter.notifyDataSetChanged();
                }

            });
        } catch (Exception e) {}
    }
}
