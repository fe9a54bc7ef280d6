package com.belnovik.MyDigitRadioPro.Settings;

import com.belnovik.MyDigitRadioPro.Setup.ILanguageSupported;
import com.pritelor.NetRemoteLib.Node.NodeInfo;
import com.pritelor.NetRemoteLib.Node.NodeSysCapsValidLang;
import com.pritelor.NetRemoteLib.Node.NodeSysLang;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.common.RadioNodeUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * Reads the radio's languages and sets its language. Results arrive on the UI thread; without a radio
 * the list is null and the language unsupported.
 */
public class LanguageUtil {

    private final Radio mRadio;

    public LanguageUtil(Radio radio) {
        mRadio = radio;
    }

    /**
     * The radio's languages, its current one set, to updateListener (null when they cannot be read),
     * and whether it has languages to supportedListener. Either listener may be null.
     */
    public void getLanguageList(final ILanguageUpdate updateListener, final ILanguageSupported supportedListener) {
        RadioNodeUtil.getNodesFromRadioAsync(mRadio, new Class[]{NodeSysCapsValidLang.class, NodeSysLang.class}, false,
                new RadioNodeUtil.INodesResultListener() {
                    @Override
                    public void onNodesResult(Map<Class, NodeInfo> nodes) {
                        NodeSysCapsValidLang languages = (NodeSysCapsValidLang) nodes.get(NodeSysCapsValidLang.class);
                        NodeSysLang currentLanguage = (NodeSysLang) nodes.get(NodeSysLang.class);
                        ArrayList<LanguageItemModel> languageList = null;
                        if (languages != null) {
                            languageList = new ArrayList<>();
                            for (NodeSysCapsValidLang.ListItem language : languages.getEntries()) {
                                languageList.add(new LanguageItemModel(language.getLangLabel(), language.getKey(),
                                        currentLanguage != null && language.getKey().equals(currentLanguage.getValue())));
                            }
                        }
                        if (updateListener != null) {
                            updateListener.onLanguageUpdate(languageList);
                        }
                        if (supportedListener != null) {
                            supportedListener.OnLanguageIsSupported(languageList != null);
                        }
                    }
                });
    }

    /**
     * Sets the radio's language; listener (may be null) hears when the radio took it.
     */
    public void setLanguage(long keyId, final ILanguageSet listener) {
        RadioNodeUtil.setNodeToRadioAsync(mRadio, new NodeSysLang(keyId), new RadioNodeUtil.INodeSetResultListener() {
            @Override
            public void onNodeSetResult(boolean success) {
                if (success && listener != null) {
                    listener.langugageSet();
                }
            }
        });
    }
}
