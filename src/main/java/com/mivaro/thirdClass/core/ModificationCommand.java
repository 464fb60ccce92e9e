package com.mivaro.thirdClass.core;

/**
 * Base of the commands that change data: Add, Copy, Delete, Exec, Replace.
 */
public abstract class ModificationCommand extends ItemizedCommand {
	protected ModificationCommand() {
	}

	protected ModificationCommand(CmdID cmdID, Meta meta, Item[] items) {
		super(cmdID, meta, items);
	}
}
