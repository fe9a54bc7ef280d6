/*
 * Lists the languages a radio offers and lets the user choose one, either by tapping a row or by
 * ticking a box that matches the phone's display language. setupControls must run first: it binds
 * the views, copies the given list and builds the adapter, which reports taps back through
 * onListItemClick. Both ways of choosing put the choice in languageItemModel. SaveLanguage then
 * sends that choice to the radio through LanguageUtil, marks it as set and stores the list in
 * SetupManager.
 */
package com.belnovik.MyDigitRadioPro.Setup.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.common.BaseFragment;
import com.belnovik.MyDigitRadioPro.R;
import com.belnovik.MyDigitRadioPro.Settings.ILanguageSettingClickListener;
import com.belnovik.MyDigitRadioPro.Settings.LanguageArrayAdapter;
import com.belnovik.MyDigitRadioPro.Settings.LanguageItemModel;
import com.belnovik.MyDigitRadioPro.Settings.LanguageUtil;
import com.belnovik.MyDigitRadioPro.Setup.SetupManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageBaseFragment extends BaseFragment implements ILanguageSettingClickListener{

	ListView mListView;
	TextView automaticallyDetectedLanguage;

	CheckBox languageCheckBox;
	Button saveLanguage;
	List<LanguageItemModel> languagesList;
	LanguageItemModel languageItemModel = null;
	LanguageArrayAdapter mListAdapter;
	LanguageUtil lu;
	Radio mRadio;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.language_fragment, container, false);
	}	
	
	/**
	 * Runs on every activation and rebuilds the list copy and adapter each time, with no pending
	 * choice. A null list gives an empty list, and the save button always starts hidden.
	 */
	protected void setupControls(Radio radio, List<LanguageItemModel> langList)
	{
        mRadio = radio;
        languageItemModel = null;
        lu = new LanguageUtil(mRadio);
		mListView = (ListView)getView().findViewById(R.id.languagesAvailableListView);
		automaticallyDetectedLanguage = (TextView)getView().findViewById(R.id.textLanguageDetected);
		
		saveLanguage = (Button)getView().findViewById(R.id.saveLanguageButton);
		saveLanguage.setVisibility(View.GONE);
		
		// A fresh list is built on each call, so the adapter rows never keep entries from an
		// earlier call.
		languagesList = new ArrayList<>();

		// copy languages list
        if (langList != null)
            languagesList.addAll(langList);

		mListAdapter = new LanguageArrayAdapter(getActivity(), R.layout.language_settings_list_item, R.id.text1, languagesList, this);
		mListView.setAdapter(mListAdapter);
		
		languageCheckBox = (CheckBox)getView().findViewById(R.id.detectLanguage);		
		languageCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				// Unticking restores the list and hides the detected text and the save button, but
				// a choice found by detection stays in languageItemModel.
				if(languageCheckBox.isChecked())
				{
					OnCheckBoxSelected();
				}
				else
				{
					mListView.setVisibility(View.VISIBLE);
					automaticallyDetectedLanguage.setVisibility(View.GONE);
					saveLanguage.setVisibility(View.GONE);
				}				
			}
		});
	}
	
	protected void OnCheckBoxSelected(){
		
		Boolean bLanguageCompatible = false;
		
		mListView.setVisibility(View.GONE);		
		automaticallyDetectedLanguage.setVisibility(View.VISIBLE);
		// The phone locale's language name is written in that same language; for example, a German
		// locale gives Deutsch, which matches only an item whose mName is exactly Deutsch.
		String phoneLanguage = Locale.getDefault().getDisplayLanguage();
		if(mListAdapter != null)
		{
			// The loop does not stop at a match, so if several items share the name, the last one
			// becomes the choice.
			for(LanguageItemModel lItem:languagesList)
			{
				if(lItem.mName.equals(phoneLanguage))
				{
					automaticallyDetectedLanguage.setText(phoneLanguage);
					bLanguageCompatible = true;
					languageItemModel = lItem;	
				}
			}
		}
		// When nothing matches, the text reports the language as incompatible and
		// languageItemModel keeps any earlier choice.
		if(!bLanguageCompatible)
		{
			automaticallyDetectedLanguage.setText(R.string.phone_lanuage_incompatible);
		}
	}
	
	public void SaveLanguage()
	{	
		// Without a choice, nothing is sent to the radio or stored.
		if(languageItemModel != null)
		{			
			lu.setLanguage(languageItemModel.mKeyId, null);
			UpdateLanguageList(languageItemModel);

			SetupManager.getInstance().setLanguageList(languagesList);
		}
	}	

    private void UpdateLanguageList(LanguageItemModel item)
    {
        try
        {
            if (item != null && mListAdapter != null)
            {
                for(LanguageItemModel lItem : languagesList)
                {
                    // Items whose key id equals the chosen one are flagged as set and all others
                    // are cleared, then the adapter redraws.
                    if(lItem.mKeyId == item.mKeyId)
                        lItem.mIsSet = true;
                    else
                        lItem.mIsSet = false;
                }

                mListAdapter.notifyDataSetChanged();
            }
        }
        catch (Exception ignored)
        {}
    }

	@Override
	public void onListItemClick(LanguageItemModel item) {
		// A tap only records and marks the choice; nothing reaches the radio until SaveLanguage
		// runs.
		languageItemModel = item;
		UpdateLanguageList(item);
	}

}
