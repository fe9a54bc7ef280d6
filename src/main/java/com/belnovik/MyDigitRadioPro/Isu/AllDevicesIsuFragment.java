/*
 * When the activity is created, wraps each available radio in an IsuUpdater and an IsuViewModel,
 * lists them, and starts one background task that checks them in turn. Each view model receives
 * the per-radio check and progress callbacks. The fragment's own IAllDevicesIsuListener methods
 * set one overall status line. Pressing a row's button runs that radio's update on a separate
 * pooled task. Background work reaches the UI only through showStatus, which redraws the rows
 * along with the status.
 */
package com.belnovik.MyDigitRadioPro.Isu;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnovik.MyDigitRadioPro.IChildFragment;
import com.belnovik.MyDigitRadioPro.R;
import com.belnovik.MyDigitRadioPro.databinding.IsuListItemBinding;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.NetRemoteManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Software update of every speaker found: each is checked for an update when the screen opens, and a
 * speaker with one gets an update button.
 */
public class AllDevicesIsuFragment extends Fragment implements IChildFragment, IAllDevicesIsuListener {

    public static final String FRAGMENT_TAG = "TAG_ALL_DEVICES_ISU_FRAGMENT";

    /**
     * Backs the adapter; it is filled on the UI thread, while background tasks work on a copy.
     */
    private final ArrayList<IsuViewModel> mViewModels = new ArrayList<>();
    private ArrayAdapter<IsuViewModel> mAdapter;
    private TextView mStatusText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.all_devices_isu_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mStatusText = (TextView) getView().findViewById(R.id.isuStatusText);
        mAdapter = new ArrayAdapter<IsuViewModel>(getContext(), R.layout.isu_list_item, mViewModels) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each call inflates a new row binding and does not reuse convertView.
                final IsuViewModel viewModel = getItem(position);
                IsuListItemBinding binding = IsuListItemBinding.inflate(LayoutInflater.from(getContext()), parent, false);
                binding.setViewModel(viewModel);
                // The button shows only while the view model reports an update, and this is read
                // again each time the list redraws.
                binding.updateRadioButton.setVisibility(viewModel.getIsUpdateAvailable() ? View.VISIBLE : View.GONE);
                binding.updateRadioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Hidden on press; a later redraw sets its visibility from the view model
                        // again.
                        view.setVisibility(View.GONE);
                        update(viewModel);
                    }
                });
                return binding.getRoot();
            }
        };
        ((ListView) getView().findViewById(R.id.isuList)).setAdapter(mAdapter);

        // Cleared first so a repeated call rebuilds the list rather than appending to it; radios
        // that are not available get no row.
        mViewModels.clear();
        for (Radio radio : NetRemoteManager.getInstance().getRadios()) {
            if (radio.isAvailable()) {
                mViewModels.add(new IsuViewModel(getContext(), new IsuUpdater(radio)));
            }
        }
        mAdapter.notifyDataSetChanged();
        // Passes a copy so the background loop never iterates the list that the UI thread changes.
        checkForUpdates(new ArrayList<>(mViewModels));
    }

    /**
     * Checks the speakers one after the other, then tells what was found.
     */
    private void checkForUpdates(final List<IsuViewModel> viewModels) {
        // Runs on AsyncTask's shared thread pool, which keeps the blocking polls in checkForUpdate
        // off the UI thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                boolean isAnyUpdate = false;
                boolean isAnyOptional = false;
                boolean isAnyFailed = false;
                try {
                    for (IsuViewModel viewModel : viewModels) {
                        Boolean hasUpdate = viewModel.getUpdater().checkForUpdate(viewModel);
                        // null marks a failed check, which affects the status only if no radio has
                        // an update.
                        if (hasUpdate == null) {
                            isAnyFailed = true;
                        } else if (hasUpdate) {
                            isAnyUpdate = true;
                            // Any non-mandatory update marks the result as optional.
                            isAnyOptional |= !viewModel.getUpdater().isMandatory();
                        }
                    }
                } catch (InterruptedException e) {
                    // Interruption ends the run with no status shown.
                    return;
                }
                // An update anywhere wins over failures. With one failed radio and one with a
                // mandatory update, isAnyUpdate is true and isAnyOptional false, so the
                // important-updates text shows.
                if (isAnyUpdate) {
                    updatesAreAvailable(isAnyOptional);
                } else if (isAnyFailed) {
                    failed();
                } else {
                    noUpdatesAvailable();
                }
            }
        });
    }

    private void update(final IsuViewModel viewModel) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocks while it polls, reporting progress to the view model; the status
                    // below follows either outcome.
                    viewModel.getUpdater().updateFirmware(viewModel);
                } catch (InterruptedException e) {
                    return;
                }
                // The background check looks at the radio again, so My Home's badge counts it only while it still has an update.
                IsuBackgroundManager.getInstance().onRadioFound(viewModel.getUpdater().getRadio());
                isuFinished();
            }
        });
    }

    @Override
    public void updatesAreAvailable(boolean bIsAtLeastOneOptional) {
        // true picks the plain text; false, meaning every update found is mandatory, picks the
        // important one.
        showStatus(bIsAtLeastOneOptional ? R.string.isu_updates_available : R.string.isu_important_updates_available);
    }

    @Override
    public void noUpdatesAvailable() {
        showStatus(R.string.isu_no_updates);
    }

    @Override
    public void failed() {
        showStatus(R.string.isu_check_failed);
    }

    @Override
    public void isuFinished() {
        showStatus(R.string.isu_finished);
    }

    /**
     * Shows the status and the rows' update buttons as they are now; from any thread.
     */
    private void showStatus(final int statusResId) {
        Activity activity = getActivity();
        // Once the fragment is detached there is no activity, and the status is dropped.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mStatusText.setText(statusResId);
                    // Redraws the rows so their buttons follow the view models' current state.
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.isu_title);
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
    }
}
