package com.belnovik.MyDigitRadioPro.Multiroom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.pritelor.components.common.DialogsHolder;
import com.pritelor.components.multiroom.IMultiroomOperationListener;
import com.pritelor.components.multiroom.MultiroomGroupManager;
import com.pritelor.components.multiroom.MultiroomOperation;
import com.pritelor.components.multiroom.MultiroomOperationResult;
import com.belnovik.MyDigitRadioPro.R;

import java.util.List;

/**
 * Runs a queue of grouping operations through MultiroomGroupManager, which stops at the first that
 * fails, and hands the (never null) result to the listener on the UI thread. A progress dialog shows
 * meanwhile when the context is a running activity.
 */
public class MultiroomOperationsQueueExecutorTask extends AsyncTask<Void, Void, MultiroomOperationResult>
{
    private static final String PROGRESS_DLG = "multiroom_operations_progress_dlg";
    
    private final Context mContext;
    
    private final List<MultiroomOperation> mOperations;
    
    private final IMultiroomOperationListener mListener;
    
    private ProgressDialog mProgressDlg;
    
    public MultiroomOperationsQueueExecutorTask(final Context context, final List<MultiroomOperation> operations, final IMultiroomOperationListener listener)
    {
        mContext = context;
        mOperations = operations;
        mListener = listener;
    }
    
    @Override
    protected void onPreExecute()
    {
        if (mContext instanceof Activity && !((Activity)mContext).isFinishing())
        {
            mProgressDlg = new ProgressDialog(mContext);
            mProgressDlg.setMessage(mContext.getString(R.string.multiroom_updating_group));
            mProgressDlg.setIndeterminate(true);
            mProgressDlg.setCancelable(false);
            DialogsHolder.addDialogToCollection(PROGRESS_DLG, mProgressDlg);
            mProgressDlg.show();
        }
    }
    
    @Override
    protected MultiroomOperationResult doInBackground(final Void... params)
    {
        return MultiroomGroupManager.getInstance().executeOperations(mOperations);
    }
    
    @Override
    protected void onPostExecute(final MultiroomOperationResult result)
    {
        // The activity may have dismissed it already (DialogsHolder, when it stopped).
        if (mProgressDlg != null && mProgressDlg.isShowing())
            mProgressDlg.dismiss();
        mListener.onOperationComplete(result);
    }
}
