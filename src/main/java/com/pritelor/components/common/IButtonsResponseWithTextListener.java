package com.pritelor.components.common;

/**
 * OK/Cancel of a dialog; OK carries the text the dialog holds.
 */
public interface IButtonsResponseWithTextListener {
    void onOkClicked(String text);

    void onCancelClicked();
}
