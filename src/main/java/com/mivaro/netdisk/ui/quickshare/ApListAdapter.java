/*
 * Shows the activity's scanResults list in a list view, one row per access point with its SSID,
 * BSSID and capabilities. It reads the list on every call instead of keeping its own copy, so
 * changes appear after a notify. A null list is treated as empty everywhere. Rows are recycled
 * through an ApViewHolder kept in each view's tag.
 */
package com.mivaro.netdisk.ui.quickshare;

import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.netdisk.R;

class ApListAdapter extends BaseAdapter {

    final ScanReceiverActivity activity;

    private LayoutInflater inflater;

    public ApListAdapter(ScanReceiverActivity activity) {
        super();
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list asks for no views.
        return activity.scanResults == null ? 0 : activity.scanResults.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.scanResults == null ? null : activity.scanResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id; 0 is returned while the list is null.
        return activity.scanResults == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (activity.scanResults == null)
            return null;

        ApViewHolder viewHolder = null;
        // A row is inflated only when no recycled view is passed in. Its three text views are
        // looked up once and cached in the holder, so recycled rows skip findViewById.
        if (convertView == null) {
            viewHolder = new ApViewHolder(this);
            // Inflated with a null parent, so the row is built without reference to the list it
            // goes into.
            convertView = inflater.inflate(R.layout.wifi_ap_list_item_layout, null);
            viewHolder.ssidView = (TextView) convertView.findViewById(R.id.ap_ssid);
            viewHolder.bssidView = (TextView) convertView.findViewById(R.id.ap_bssid);
            viewHolder.capabilitiesView = (TextView) convertView.findViewById(R.id.ap_capabilities);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ApViewHolder) convertView.getTag();
        }
        ScanResult accessPoint = (ScanResult) activity.scanResults.get(position);

        viewHolder.ssidView.setText(accessPoint.SSID);
        viewHolder.bssidView.setText(accessPoint.BSSID);
        viewHolder.capabilitiesView.setText(accessPoint.capabilities);
        return convertView;
    }

}
