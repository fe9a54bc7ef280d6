/*
 * Maps Android layout resource ids and layout tags to generated binding classes for the
 * data-binding runtime, and maps binding ids back to property names. getLayoutId turns a tag such
 * as "layout/about_activity_0" into an R.layout id, and getDataBinder switches on such an id to
 * call the matching binding class's static bind with the given view and DataBindingComponent.
 * convertBrIdToString reads a fixed name table held in InnerBrLookup. An unknown tag yields 0, and
 * an unknown layout id yields null, so callers have to handle both results.
 */
package android.databinding;

import android.view.View;

import com.belnovik.MyDigitRadioPro.R;
import com.belnovik.MyDigitRadioPro.databinding.AboutActivityBinding;
import com.belnovik.MyDigitRadioPro.databinding.BrowseContextMenuDialogBinding;
import com.belnovik.MyDigitRadioPro.databinding.BrowseFormItemBaseBinding;
import com.belnovik.MyDigitRadioPro.databinding.BrowseFormItemButtonBinding;
import com.belnovik.MyDigitRadioPro.databinding.BrowseFormItemComboboxBinding;
import com.belnovik.MyDigitRadioPro.databinding.BrowseFormItemPasswordBinding;
import com.belnovik.MyDigitRadioPro.databinding.BrowseFormItemStringBinding;
import com.belnovik.MyDigitRadioPro.databinding.BrowseIrFragmentBinding;
import com.belnovik.MyDigitRadioPro.databinding.BrowseListItemLabelBinding;
import com.belnovik.MyDigitRadioPro.databinding.BrowseListItemNotAvailableTrackBinding;
import com.belnovik.MyDigitRadioPro.databinding.BrowseListItemParentBinding;
import com.belnovik.MyDigitRadioPro.databinding.BrowseListItemPlayableBinding;
import com.belnovik.MyDigitRadioPro.databinding.BrowseMessageBaseBinding;
import com.belnovik.MyDigitRadioPro.databinding.BrowseMessageButtonBinding;
import com.belnovik.MyDigitRadioPro.databinding.IsuListItemBinding;
import com.belnovik.MyDigitRadioPro.databinding.NoConnectionFragmentBinding;
import com.belnovik.MyDigitRadioPro.databinding.NowPlayingFragmentBinding;
import com.belnovik.MyDigitRadioPro.databinding.VolumeCtrlFragmentBinding;

class DataBinderMapper {

    final static int TARGET_MIN_SDK = 15;

    public DataBinderMapper() {
    }

    /**
     * Each case binds the view with the binding class generated for that layout and returns at
     * once. Java case labels must be compile-time constants, so this switch depends on the
     * R.layout fields being final. Adding a layout needs a case here and a matching tag in
     * getLayoutId, or a lookup that starts from a tag cannot reach it.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        ViewDataBinding viewdatabinding = null;
        switch (layoutId) {
            case R.layout.about_activity:
                viewdatabinding = AboutActivityBinding.bind(view, bindingComponent);
                return viewdatabinding;

            case R.layout.browse_context_menu_dialog:
                viewdatabinding = BrowseContextMenuDialogBinding.bind(view, bindingComponent);
                return viewdatabinding;

            case R.layout.browse_form_item_base:
                viewdatabinding = BrowseFormItemBaseBinding.bind(view, bindingComponent);
                return viewdatabinding;

            case R.layout.browse_form_item_button:
                viewdatabinding = BrowseFormItemButtonBinding.bind(view, bindingComponent);
                return viewdatabinding;

            case R.layout.browse_form_item_combobox:
                viewdatabinding = BrowseFormItemComboboxBinding.bind(view, bindingComponent);
                return viewdatabinding;

            case R.layout.browse_form_item_password:
                viewdatabinding = BrowseFormItemPasswordBinding.bind(view, bindingComponent);
                return viewdatabinding;

            case R.layout.browse_form_item_string:
                viewdatabinding = BrowseFormItemStringBinding.bind(view, bindingComponent);
                return viewdatabinding;

            case R.layout.browse_ir_fragment:
                viewdatabinding = BrowseIrFragmentBinding.bind(view, bindingComponent);
                return viewdatabinding;

            case R.layout.browse_list_item_label:
                viewdatabinding = BrowseListItemLabelBinding.bind(view, bindingComponent);
                return viewdatabinding;

            case R.layout.browse_list_item_not_available_track:
                viewdatabinding = BrowseListItemNotAvailableTrackBinding.bind(view, bindingComponent);
                return viewdatabinding;

            case R.layout.browse_list_item_parent:
                viewdatabinding = BrowseListItemParentBinding.bind(view, bindingComponent);
                return viewdatabinding;

            case R.layout.browse_list_item_playable:
                viewdatabinding = BrowseListItemPlayableBinding.bind(view, bindingComponent);
                return viewdatabinding;

            case R.layout.browse_message_base:
                viewdatabinding = BrowseMessageBaseBinding.bind(view, bindingComponent);
                return viewdatabinding;

            case R.layout.browse_message_button:
                viewdatabinding = BrowseMessageButtonBinding.bind(view, bindingComponent);
                return viewdatabinding;

            case R.layout.isu_list_item:
                viewdatabinding = IsuListItemBinding.bind(view, bindingComponent);
                return viewdatabinding;

            case R.layout.no_connection_fragment:
                viewdatabinding = NoConnectionFragmentBinding.bind(view, bindingComponent);
                return viewdatabinding;

            case R.layout.now_playing_fragment:
                viewdatabinding = NowPlayingFragmentBinding.bind(view, bindingComponent);

                return viewdatabinding;

            case R.layout.volume_ctrl_fragment:
                viewdatabinding = VolumeCtrlFragmentBinding.bind(view, bindingComponent);
                return viewdatabinding;
        }
        // Reached only when layoutId matched no case, so viewdatabinding is still null here.
        return viewdatabinding;
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view[], int layoutId) {
        return null;
    }

    /**
     * Matching is exact and case-sensitive, because a String switch compares with equals. For
     * example, "layout/about_activity_0" gives R.layout.about_activity, while
     * "layout/About_activity_0" or "layout/about_activity_1" gives 0.
     */
    int getLayoutId(String tag) {
        // 0 serves as the not-found result, both for a null tag and for a tag with no case.
        int result = 0;
        // Null has to be screened out first, because a switch on a null String throws
        // NullPointerException.
        if (tag == null) {
            result = 0;
        } else {
            switch (tag) {
                case "layout/browse_form_item_button_0":
                    result = R.layout.browse_form_item_button;
                    break;
                case "layout/browse_form_item_base_0":
                    result = R.layout.browse_form_item_base;
                    break;
                case "layout/about_activity_0":
                    result = R.layout.about_activity;
                    break;
                case "layout/browse_list_item_label_0":
                    result = R.layout.browse_list_item_label;
                    break;
                case "layout/browse_form_item_password_0":
                    result = R.layout.browse_form_item_password;
                    break;
                case "layout/browse_ir_fragment_0":
                    result = R.layout.browse_ir_fragment;
                    break;
                case "layout/volume_ctrl_fragment_0":
                    result = R.layout.volume_ctrl_fragment;
                    break;
                case "layout/browse_context_menu_dialog_0":
                    result = R.layout.browse_context_menu_dialog;
                    break;
                case "layout/no_connection_fragment_0":
                    result = R.layout.no_connection_fragment;
                    break;
                case "layout/browse_message_button_0":
                    result = R.layout.browse_message_button;
                    break;
                case "layout/browse_list_item_parent_0":
                    result = R.layout.browse_list_item_parent;
                    break;
                case "layout/browse_form_item_string_0":
                    result = R.layout.browse_form_item_string;
                    break;
                case "layout/browse_message_base_0":
                    result = R.layout.browse_message_base;
                    break;
                case "layout/isu_list_item_0":
                    result = R.layout.isu_list_item;
                    break;
                case "layout/now_playing_fragment_0":
                    result = R.layout.now_playing_fragment;
                    break;
                case "layout/browse_form_item_combobox_0":
                    result = R.layout.browse_form_item_combobox;
                    break;
                case "layout/browse_list_item_playable_0":
                    result = R.layout.browse_list_item_playable;
                    break;
                case "layout/browse_list_item_not_available_track_0":
                    result = R.layout.browse_list_item_not_available_track;
                    break;
            }
        }
        return result;
    }

    /**
     * The id is used directly as an index into sKeys, so id 0 gives "_all", id 1 gives
     * "controllerName" and id 17 gives "viewModel".
     */
    String convertBrIdToString(int id) {
        String tmpVal = null;
        // Negative ids and ids of 18 or more return null instead of throwing
        // ArrayIndexOutOfBoundsException.
        if (id >= 0 && id < InnerBrLookup.sKeys.length) {
            tmpVal = InnerBrLookup.sKeys[id];
        }
        return tmpVal;
    }

    /**
     * Nested holder class, so the name table is built only when InnerBrLookup is first
     * initialized, which happens on the first convertBrIdToString call.
     */
    private static class InnerBrLookup {
        /**
         * Position i must hold the name whose binding id is i, because convertBrIdToString indexes
         * by id. Inserting or reordering entries therefore changes which name every later id
         * returns. After "_all", the entries are in ASCII order, which is why "playControlVM"
         * comes before "playbackInfoVM".
         */
        static String[] sKeys = new String[] {
                "_all"
                ,"controllerName"
                ,"currentFirmwareVersion"
                ,"friendlyDuration"
                ,"isElapsedTimeVisible"
                ,"isProgressBarVisible"
                ,"isUpdateAvailable"
                ,"playControlVM"
                ,"playbackInfoVM"
                ,"radioFriendlyName"
                ,"radioIsLost"
                ,"secondLineInfoText"
                ,"speakerSettings"
                ,"updateDescription"
                ,"updateImageResource"
                ,"updateInfoText"
                ,"updateInfoTextColor"
                ,"viewModel"};
    }
}
