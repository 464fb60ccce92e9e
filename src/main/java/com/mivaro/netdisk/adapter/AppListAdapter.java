/*
 * Shows each TransferTask as a row in a list of installed apps. The task's file path is looked up
 * as a package name to find an icon, while the row's name and size come from the task itself. Rows
 * are recycled through an AppViewHolder stored in the view tag. The check mark appears only on
 * selected rows while select mode is on.
 */
package com.mivaro.netdisk.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.model.TransferTask;

public class AppListAdapter extends SelectableListAdapter<TransferTask> {
    private Context context;
    private PackageManager packageManager;
    private LayoutInflater inflater;

    public AppListAdapter(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    public boolean isSelectMode() {
        return selectMode;
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, not values taken from the task.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PackageInfo pInfo = null;
        AppViewHolder holder = null;
        // A new row is inflated and its holder is stored as the tag, so recycled rows reuse that
        // holder instead of looking up the child views again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_local_app, null);
            holder = new AppViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AppViewHolder) convertView.getTag();
        }

        TransferTask appFile = getItem(position);
        try {
            // The file path is passed as a package name. If no installed package matches, the
            // exception is printed and pInfo stays null, which the next branch turns into an empty
            // icon.
            pInfo = packageManager.getPackageInfo(appFile.getFilePath(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pInfo != null) {
            holder.icon.setImageDrawable(pInfo.applicationInfo.loadIcon(packageManager));
        } else {
            // Clearing the icon matters on recycled rows, which would otherwise keep the previous
            // app's icon.
            holder.icon.setImageDrawable(null);
        }
        holder.name.setText(appFile.getFileName());
        // formatFileSize turns the byte count into a short human-readable size string in the
        // context's locale.
        holder.size.setText(Formatter.formatFileSize(context, appFile.getFileSize()));
        if (isSelectMode() && isSelected(position)) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        return convertView;
    }

}
