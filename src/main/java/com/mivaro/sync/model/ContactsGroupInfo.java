/*
 * Holds one contact group's state as strings, plus three lists of raw contact ids split into
 * added, deleted and unchanged, and renders it as quoted key-value text. The default constructor
 * sets index "0", group status "N", title status "N" and empty strings elsewhere.
 */
package com.mivaro.sync.model;

import java.util.ArrayList;
import java.util.List;

public class ContactsGroupInfo
{
	
	private String mGroupIndex;
	private String mServerId;
	private String mGroupId;
	private String mGroupStatus;
	private String mGroupTitle;
	/**
	 * The three lists start empty and non-null in every constructor except the copy constructor,
	 * which takes the source's lists; setters may replace them with null, and toString prints a
	 * null list as [].
	 */
	private List<String> mRawContactIdAddList = new ArrayList<String>();
	private List<String> mRawContactIdDeleteList = new ArrayList<String>();
	private List<String> mRawContactIdNormalList = new ArrayList<String>();
	private String mTitleStatus;
	public ContactsGroupInfo()
	{
		this.mGroupIndex = "0";
		this.mServerId = "";
		this.mGroupId = "";
		this.mGroupStatus = "N";
		this.mGroupTitle = "";
		this.mTitleStatus = "N";
	}

	public ContactsGroupInfo(ContactsGroupInfo contactsGroupInfo)
	{
		this.mGroupIndex = contactsGroupInfo.mGroupIndex;
		this.mServerId = contactsGroupInfo.mServerId;
		this.mGroupId = contactsGroupInfo.mGroupId;
		this.mGroupStatus = contactsGroupInfo.mGroupStatus;
		this.mGroupTitle = contactsGroupInfo.mGroupTitle;
		this.mTitleStatus = contactsGroupInfo.mTitleStatus;
		// The lists are assigned by reference, not copied, so the new object and the source share
		// them, and an id added through one shows in the other.
		this.mRawContactIdAddList = contactsGroupInfo.mRawContactIdAddList;
		this.mRawContactIdDeleteList = contactsGroupInfo.mRawContactIdDeleteList;
		this.mRawContactIdNormalList = contactsGroupInfo.mRawContactIdNormalList;
	}

	/**
	 * Sets the six string fields; the id lists keep their empty initial values.
	 */
	public ContactsGroupInfo(String mGroupIndex, String mServerId,
			String mGroupId, String mGroupStatus, String mGroupTitle,
			String mTitleStatus)
	{
		this.mGroupIndex = mGroupIndex;
		this.mServerId = mServerId;
		this.mGroupId = mGroupId;
		this.mGroupStatus = mGroupStatus;
		this.mGroupTitle = mGroupTitle;
		this.mTitleStatus = mTitleStatus;
	}

	public String getGroupId()
	{
		return mGroupId;
	}

	public String getGroupIndex()
	{
		return mGroupIndex;
	}

	public String getGroupStatus()
	{
		return mGroupStatus;
	}

	public String getGroupTitle()
	{
		return mGroupTitle;
	}

	/**
	 * Returns the live list, so callers can add ids directly without calling the setter.
	 */
	public List<String> getRawContactIdAddList()
	{
		return mRawContactIdAddList;
	}

	public List<String> getRawContactIdDeleteList()
	{
		return mRawContactIdDeleteList;
	}

	public List<String> getRawContactIdNormalList()
	{
		return mRawContactIdNormalList;
	}

	public String getServerId()
	{
		return mServerId;
	}

	public String getTitleStatus()
	{
		return mTitleStatus;
	}

	public void setGroupId(final String mGroupId)
	{
		this.mGroupId = mGroupId;
	}

	public void setGroupIndex(final String mGroupIndex)
	{
		this.mGroupIndex = mGroupIndex;
	}

	public void setGroupStatus(final String mGroupStatus)
	{
		this.mGroupStatus = mGroupStatus;
	}

	public void setGroupTitle(final String mGroupTitle)
	{
		this.mGroupTitle = mGroupTitle;
	}

	public void setRawContactIdAddList(List<String> mRawContactIdAddList)
	{
		this.mRawContactIdAddList = mRawContactIdAddList;
	}

	public void setRawContactIdDeleteList(List<String> mRawContactIdDeleteList)
	{
		this.mRawContactIdDeleteList = mRawContactIdDeleteList;
	}

	public void setRawContactIdNormalList(List<String> mRawContactIdNormalList)
	{
		this.mRawContactIdNormalList = mRawContactIdNormalList;
	}

	public void setServerId(final String mServerId)
	{
		this.mServerId = mServerId;
	}

	public void setTitleStatus(final String mTitleStatus)
	{
		this.mTitleStatus = mTitleStatus;
	}

	@Override
	public String toString()
	{

		// Output is a comma-separated run of "key":"value" pairs with no enclosing braces; a
		// default instance yields
		// "mGroupIndex":"0","mGroupId":"","mServerId":"","mGroupStatus":"N","mGroupTitle":"","mRawContactIdAddList":[],"mRawContactIdDeleteList":[],"mRawContactIdNormalList":[],"mTitleStatus":"N".
		// A null string field appears as "null" in quotes, and 250 is only the starting capacity.
		StringBuffer sBuff = new StringBuffer(250);
		
		sBuff.append("\"mGroupIndex\":")
					.append("\"").append(mGroupIndex).append("\"")
					.append(",")
					.append("\"mGroupId\":")
					.append("\"").append(mGroupId).append("\"")
					.append(",")
					.append("\"mServerId\":")
					.append("\"").append(mServerId).append("\"")
					.append(",")
					.append("\"mGroupStatus\":")
					.append("\"").append(mGroupStatus).append("\"")
					.append(",")
					.append("\"mGroupTitle\":")
					.append("\"").append(mGroupTitle).append("\"")
					.append(",")
					.append("\"mRawContactIdAddList\":")
					.append("[");
		// A null list and an empty list both yield [], so the brackets always stay balanced.
		if (mRawContactIdAddList != null
				&& mRawContactIdAddList.size() != 0)
		{
			for (int i = 0; i < mRawContactIdAddList.size(); i++)
			{
				// Only the first element is written without a leading comma, so ids "5" and "9"
				// become "5","9".
				if(i == 0){
					sBuff.append("\"").append(mRawContactIdAddList.get(i)).append("\"");
				}else{
					sBuff.append(",")
					.append("\"").append(mRawContactIdAddList.get(i)).append("\"");
				}
			}
		}
		sBuff.append("]")
					.append(",")
					.append("\"mRawContactIdDeleteList\":")
					.append("[");
		if (mRawContactIdDeleteList != null
				&& mRawContactIdDeleteList.size() != 0)
		{
			for (int i = 0; i < mRawContactIdDeleteList.size(); i++)
			{
				if(0 == i){
					sBuff.append("\"").append(mRawContactIdDeleteList.get(i)).append("\"")	;
				}else{
					sBuff.append(",")
					.append("\"").append(mRawContactIdDeleteList.get(i)).append("\"");
				}
			}
		}
		sBuff.append("]")
					.append(",")
					.append("\"mRawContactIdNormalList\":")
					.append("[");
		if (mRawContactIdNormalList != null
				&& mRawContactIdNormalList.size() != 0)
		{
			for (int i = 0; i < mRawContactIdNormalList.size(); i++)
			{
				if(0 == i){
					sBuff.append("\"").append(mRawContactIdNormalList.get(i)).append("\"");
				}else{
					sBuff.append(",")
					.append("\"").append(mRawContactIdNormalList.get(i)).append("\"");
				}
			}
		}
		// mTitleStatus comes last and has no trailing comma.
		sBuff.append("]")
					.append(",")
					.append("\"mTitleStatus\":")
					.append("\"").append(mTitleStatus).append("\"");
		return sBuff.toString();

	}
}
