package com.mivaro.thirdClass.core;

import java.util.ArrayList;

/**
 * Base of Status and Results (mapping 20, name only): the references to the answered command.
 */
public abstract class ResponseCommand extends ItemizedCommand {
	protected String msgRef;
	protected String cmdRef;
	protected ArrayList targetRef;
	protected ArrayList sourceRef;

	protected ResponseCommand() {
	}

	protected ResponseCommand(CmdID cmdID, String msgRef, String cmdRef, TargetRef targetRef,
			SourceRef sourceRef, Item[] items) {
		super(cmdID, null, items);
		this.msgRef = msgRef;
		this.cmdRef = cmdRef;
		// A null reference gives an empty list, so no element is written for it.
		this.targetRef = new ArrayList();
		if (targetRef != null) {
			this.targetRef.add(targetRef);
		}
		this.sourceRef = new ArrayList();
		if (sourceRef != null) {
			this.sourceRef.add(sourceRef);
		}
	}

	public ArrayList<TargetRef> getTargetRef() {
		return targetRef;
	}

	public ArrayList<SourceRef> getSourceRef() {
		return sourceRef;
	}
}
