/*
 * Failure handler for PictureTypeFragment loaders. It closes the loading dialog, completes the
 * pull refresh and marks the grid finished, then reports the error by loader id and destroys the
 * loader.
 */
package com.mivaro.netdisk.ui.frame;

import com.mivaro.netdisk.R;

class PictureTypeLoaderErrorRunnable implements Runnable
{

    PictureTypeLoaderErrorRunnable(PictureTypeFragment picturetypefragment, int i)
    {
        fragment = picturetypefragment;
        loaderId = i;
    }

    public void run()
    {
        fragment.loadingDialog.dismiss();
        fragment.pullRefreshHelper.setRefreshComplete();
        fragment.gridView.setLoadFinished(true);
        // The grid's load-more flag is not touched here. Loader 2 uses the error state only when
        // the adapter is empty; otherwise it shows the toast.
        if (loaderId == 2 && fragment.adapter.getItems().size() == 0)
        {
            fragment.stateHelper.showError(fragment.getResources().getString(R.string.get_file_network_error));
        } else
        if (loaderId == 5)
        {
            fragment.fileOperator.onOperationFailed(fragment.getResources().getString(R.string.request_error));
        } else
        if (loaderId == 12)
        {
            fragment.fileOperator.onBatchOperationFailed(fragment.getResources().getString(R.string.request_error));
        } else
        {
            fragment.showToast(R.string.request_error);
        }
        // Removing the loader lets the next initLoader for this id start a new request.
        fragment.getLoaderManager().destroyLoader(loaderId);
    }

    final PictureTypeFragment fragment;
    private final int loaderId;
}
