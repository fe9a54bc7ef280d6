/*
 * Process-wide holder for the shared VolumeDataModel and the volume update task; a new
 * UpdateVolumeTask starts only when none exists or the last one has finished, otherwise the
 * running task just gets the new listener.
 */
package com.belnovik.MyDigitRadioPro.Volume;

import android.os.AsyncTask;

import com.pritelor.components.common.TaskHelper;

public class UndokVolumeManager {
    private static UndokVolumeManager mInstance = null;
    private VolumeDataModel volumeDataModel;
    /**
     * Last task started, kept so its status can be checked before another one is started.
     */
    UpdateVolumeTask updateVolumeTask = null;



    private UndokVolumeManager(){
        volumeDataModel = new VolumeDataModel();
    }

    /**
     * Created on the first call; every later call returns that same instance.
     */
    public static UndokVolumeManager getInstance(){
        if(mInstance == null)
        {
            mInstance = new UndokVolumeManager();
            return mInstance;
        }
        else {
            return mInstance;
        }
    }

    public VolumeDataModel getVolumeDataModel(){return volumeDataModel;}

    public void updateVolumeTask(IVolumeUpdatesListener volumeListener) {
        if (updateVolumeTask == null || updateVolumeTask.getStatus() == AsyncTask.Status.FINISHED) {
            updateVolumeTask = new UpdateVolumeTask(volumeListener);

            TaskHelper.execute(updateVolumeTask);
        } else {
            updateVolumeTask.setInterfaceListener(volumeListener);
        }
    }
}
