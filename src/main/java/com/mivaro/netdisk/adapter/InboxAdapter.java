/*
 * Backs an expandable list whose groups are lists of ShareDetail items passed in through
 * setGroups, which must be called before the list asks for counts or views. Selection is kept
 * apart from the data as SelectedPosition entries that hold a group index and a child index.
 * toggleSelection adds or removes these entries, and isSelected reads them when binding children
 * in check mode. removeSelectedItems deletes the chosen items from the shared group lists and
 * drops their selection entries, so indices held outside the adapter may then point at other
 * items.
 */
package com.mivaro.netdisk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.model.ShareDetail;
import com.mivaro.netdisk.utils.tools.FileTypeUtil;
import com.mivaro.netdisk.utils.tools.ToolUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InboxAdapter extends BaseExpandableListAdapter {
    private List<ArrayList<ShareDetail>> groups;
    private LayoutInflater inflater;
    protected boolean checkMode;
    protected List<SelectedPosition> selected;

    public InboxAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.selected = new ArrayList<SelectedPosition>();
    }

    /**
     * Returns the text after the last dot, or an empty string for null, for a name with no dot, or
     * when the dot is the last character. For example, "a.tar.gz" gives "gz" and "notes." gives
     * "".
     */
    private String getFileExtension(String name) {
        if (name != null) {
            int dotIndex = name.lastIndexOf(".");
            if (dotIndex >= 0 && dotIndex + 1 < name.length())
                return name.substring(dotIndex + 1);
            else
                return "";
        } else
            return "";
    }

    /**
     * Sums the sizes of all groups. removeSelectedItems compares against this total to detect that
     * every item was chosen.
     */
    public int getTotalChildCount(){
    	int count = 0;
    	for(int i = 0; i < getGroupCount(); i++)
    	{
    		count += getChildrenCount(i);
    	}
    	return count;
    }
    
    public ShareDetail getFile(int groupPosition, int childPosition) {
        return groups.get(groupPosition).get(childPosition);
    }
    
    public ArrayList<ShareDetail> getGroupItems(int groupPosition) {
        return groups.get(groupPosition);
    }

    public void removeSelectedItems(List<SelectedPosition> positions) {
        // When the number of positions equals the total, everything is cleared at once. This
        // relies on the positions being distinct and in range.
        if (positions.size() == getTotalChildCount()) {
            clearSelection();
            groups.clear();
        } else {
            // Sorting from the highest group and child downward means each removal shifts only
            // indices already handled. For example, removing (0,3) before (0,1) keeps (0,1)
            // pointing at the same item.
            Collections.sort(positions, new PositionComparator(this));
            for (SelectedPosition p : positions) {
                // A position already in the selected list is toggled off here, so its entry is
                // dropped together with the item.
                toggleSelection(p.getGroupIndex(), p.getChildIndex());
                
                if (groups.get(p.getGroupIndex()).size() > 1) {
                    groups.get(p.getGroupIndex()).remove(p.getChildIndex());
                } else {
                    groups.get(p.getGroupIndex()).remove(p.getChildIndex());
                    groups.remove(p.getGroupIndex());
                }
            }
        }
    }

    public void setCheckMode(boolean mode) {
        this.checkMode = mode;
    }

    public List<SelectedPosition> getSelectedPositions() {
        return selected;
    }

    /**
     * findSelected returns null when no entry matches, and contains(null) is then false, so a new
     * entry is added.
     */
    public void toggleSelection(int groupPosition, int childPosition) {
        if (selected.contains(findSelected(groupPosition, childPosition)))
            selected.remove(findSelected(groupPosition, childPosition));
        else
            selected.add(new SelectedPosition(this, groupPosition, childPosition));
    }

    public void setGroups(List<ArrayList<ShareDetail>> groups) {
        this.groups = groups;
    }

    public SelectedPosition findSelected(int groupPosition, int childPosition) {
        for (SelectedPosition s : selected) {
            if (groupPosition == s.getGroupIndex() && childPosition == s.getChildIndex())
                return s;
        }
        return null;
    }

    public void clearSelection() {
        selected.clear();
    }

    /**
     * The bounds checks return false for indices past the current data. The group check also keeps
     * getChildrenCount from being called with a group that does not exist.
     */
    public boolean isSelected(int groupPosition, int childPosition) {
        return groupPosition < getGroupCount() && childPosition < getChildrenCount(groupPosition)
                && findSelected(groupPosition, childPosition) != null;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.inbox_group_item, null);
        }

        TextView groupName = (TextView) convertView.findViewById(R.id.group_name);
        // The header is the part of the first child's url before the first space, so every group
        // must be non-empty and its first url non-null.
        groupName.setText(groups.get(groupPosition).get(0).getUrl().split(" ")[0]);
        return convertView;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        return groups.size();

    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItems(groupPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).size();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.inbox_child_item, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        ShareDetail group = groups.get(groupPosition).get(childPosition);
        holder.name.setText(group.getName());
        holder.origin.setText("来自:"+group.getSize());
        holder.size.setText(ToolUtils.formatFileSize(group.getTime()));
        // The time text is the second space-separated token of the url. A url without a space
        // makes index 1 throw ArrayIndexOutOfBoundsException.
        holder.time.setText(group.getUrl().split(" ")[1]);
        // Image files get the picture icon, and names without a usable extension get the generic
        // icon. Any other extension is mapped to an icon by FileTypeUtil.
        if (ToolUtils.isImageFile(group.getName()))
            holder.icon.setImageResource(R.drawable.icon_list_picture);
        else if (getFileExtension(group.getName()).length() == 0) {
            holder.icon.setImageResource(R.drawable.icon_list_other);
        } else {
            holder.icon.setImageResource(FileTypeUtil.getFileIconRes(getFileExtension(group.getName())));
        }
        // INVISIBLE rather than GONE keeps the check box's space, so the row layout does not shift
        // when check mode is toggled.
        if (checkMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(isSelected(groupPosition, childPosition));
        } else{
            holder.checkBox.setVisibility(View.INVISIBLE);
        }
        // Only a group's last child shows the alternate separator. Both separators are set on
        // every bind because recycled rows carry the previous row's state.
        if(isLastChild){
        	holder.bottomLine.setVisibility(View.GONE);
        	holder.lastBottomLine.setVisibility(View.VISIBLE);
        }
        else{
        	holder.bottomLine.setVisibility(View.VISIBLE);
        	holder.lastBottomLine.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getFile(groupPosition, childPosition);
    }
}
