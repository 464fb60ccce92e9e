package com.mivaro.thirdClass.core;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Command with a Meta and a list of Item (mapping 23, name only).
 */
public abstract class ItemizedCommand extends AbstractCommand {
	protected ArrayList items;
	protected Meta meta;

	protected ItemizedCommand() {
	}

	protected ItemizedCommand(CmdID cmdID, Meta meta, Item[] items) {
		super(cmdID);
		this.meta = meta;
		// The array is copied, so callers may reuse it.
		this.items = items == null ? new ArrayList() : new ArrayList(Arrays.asList(items));
	}

	public ArrayList<Item> getItems() {
		return items;
	}

	public void setItems(ArrayList<Item> items) {
		this.items = items;
	}
}
