package com.pritelor.components.common;

/**
 * A utility class for error messages.
 */
public class ErrorMessageUtil {

    /**
     * The type of the error message
     */
    public enum ErrorMessageType {
        /**
         * Name of the speaker is empty.
         */
        EmptyName,
        /**
         * Name of the speaker exceeds the number of supported characters by the speaker.
         */
        BiggerThanSupportedLimit,
        /**
         * Name of the speaker contains a not allowed character.
         */
        CharacterNotAllowed,
        /**
         * Name of the speaker has a white space as first character.
         */
        WhiteSpaceAtBeginning,
        /**
         * Name of the speaker has multiple consecutive white spaces.
         */
        MultipleWhiteSpaces
    }
}
