/*
 * Holds a Replace command and converts it to and from XML through the JiBX runtime, using index
 * 15. There are two parallel marshal/unmarshal pairs, one named binding and one named
 * bindingHiddenData. Both write the same sequence: inherited group, Meta, items. They differ only
 * in which JiBX_MungeAdapter methods handle the item list and in how the start of the items is
 * detected on input. Unlike Put, a Cred element on input is sent to the inherited group read by
 * JiBX_binding_unmarshal_1_1 instead of being read separately.
 */
package com.mivaro.thirdClass.core;

import java.io.Serializable;
import java.util.ArrayList;

import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallable;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class Replace extends ModificationCommand implements Serializable, IMarshallable, IUnmarshallable {
  /**
   * getName returns this value for every instance.
   */
  public static String COMMAND_NAME = "Replace";

  /**
   * JiBX_binding_newinstance_4_0 uses this constructor before unmarshalling fills the fields.
   */
  protected Replace() {}

  public Replace(final CmdID commandId,
                 final boolean noResponse,
                 final Cred cred,
                 final Meta meta,
                 final Item[] items) {
    super(commandId, meta, items);
    // False is stored as null, so only a suppressed response keeps a value in noResp.
    noResp = noResponse ? new Boolean(noResponse) : null;
    setCred(cred);
  }

  public String getName() {
    return COMMAND_NAME;
  }

  public void marshal(IMarshallingContext context) throws JiBXException {
    // Index 15 matches JiBX_getIndex, and the class name selects the Replace marshaller.
    context.getMarshaller(15, "com.mivaro.thirdClass.core.Replace").marshal(this, context);
  }

  public void unmarshal(final IUnmarshallingContext ctx) throws JiBXException {
    ctx.getUnmarshaller(15).unmarshal(this, ctx);
  }


  public final static String JiBX_bindingList =
    "|com.mivaro.thirdClass.core.JiBX_bindingFactory" +
    "|com.mivaro.thirdClass.core.JiBX_bindingHiddenDataFactory" +
    "|";

  public int JiBX_getIndex() {
    return 15;
  }

  /**
   * Used by the bindingHiddenData binding. The only difference from JiBX_binding_marshal_4_0 is
   * that items are written with the adapter's _1_33 method instead of _1_2. Null Meta or items are
   * skipped.
   */
  public final void JiBX_bindingHiddenData_marshal_4_0(MarshallingContext ictx)
	                        throws JiBXException {
		ictx.pushObject(this);
		JiBX_binding_marshal_1_1(ictx);
		if (this.meta != null) {
			Meta item1 = this.meta;
			ictx.getMarshaller(46, "com.mivaro.thirdClass.core.Meta").marshal(item1, ictx);
		}
		if (this.items != null) {
			JiBX_MungeAdapter.JiBX_bindingHiddenData_marshal_1_33(this.items, ictx);
		}
		ictx.popObject();
	}

	public final Replace JiBX_bindingHiddenData_unmarshal_4_0(final UnmarshallingContext ictx)
	               throws JiBXException {
		ictx.pushTrackedObject(this);
		// The flags cover the inherited group, Meta and items, in that order. A repeated group
		// throws a name exception.
		boolean[] flags = new boolean[3];
		while (true) {
			Meta mk11 = null;
			ArrayList mk12 = null;
			// A Cred element counts as the start of the inherited group here, so Cred, CmdID and
			// NoResp together can be read only once.
			if (ictx.isAt(null, "CmdID") ||
				 ictx.isAt(null, "NoResp") ||
				 ictx.getUnmarshaller(44).isPresent(ictx)) {
				if (flags[0]) {
					ictx.throwNameException(
									"Duplicate element ", null,
									"(unknown name, position 0" +
									" in binding structure)");
				}
				flags[0] = true;
				JiBX_binding_unmarshal_1_1(ictx);
				continue;
			} else if (ictx.getUnmarshaller(46).isPresent(ictx)) {
				if (flags[1]) {
					ictx.throwNameException(
									"Duplicate element ", null,
									"(unknown name, position 1" +
									" in binding structure)");
				}
				flags[1] = true;
				if (!ictx.getUnmarshaller(
									46).isPresent(ictx)) {
					mk11 = null;
				} else {
					mk11 = this.meta;
					// The current meta, possibly null, is passed in, and the returned object
					// replaces the field.
					mk11 = (Meta)ictx.getUnmarshaller(
									46)
									.unmarshal(mk11,ictx);
				}
				this.meta = mk11;
				continue;
			} else if (ictx.isAt(null, "Item")) {
				if (flags[2]) {
					ictx.throwNameException(
									"Duplicate element ", null,
									"(unknown name, position 2" +
									" in binding structure)");
				}
				flags[2] = true;
				if (!ictx.isAt(
									null, "Item")) {
					mk12 = null;
				} else {
					mk12 = this.items;
					if (mk12 == null) {
						// A list is created only when none exists yet, so the reader always
						// receives a list.
						mk12 = JiBX_MungeAdapter.JiBX_binding_newinstance_1_0(ictx);
					}
					mk12 = JiBX_MungeAdapter.JiBX_bindingHiddenData_unmarshal_1_33(mk12,ictx);
				}
				this.items = mk12;
				continue;
			} else {
				// The first unknown element stops the loop without being consumed.
				break;
			}
		}
		// This balances the pushTrackedObject call made on entry.
		ictx.popObject();
		return this;
  }

  /**
   * Used by the default binding. It writes the inherited group, then Meta, then items through the
   * adapter's _1_2 method, and omits null fields.
   */
  public final void JiBX_binding_marshal_4_0(MarshallingContext ictx)
                          throws JiBXException {
    ictx.pushObject(this);
    JiBX_binding_marshal_1_1(ictx);
    if (this.meta != null) {
      Meta item1 = this.meta;
      ictx.getMarshaller(46, "com.mivaro.thirdClass.core.Meta").marshal(item1, ictx);
    }
    if (this.items != null) {
      JiBX_MungeAdapter.JiBX_binding_marshal_1_2(this.items, ictx);
    }
    ictx.popObject();
  }

  public static Replace JiBX_binding_newinstance_4_0(final UnmarshallingContext ictx) {
    return new Replace();
  }

  public final Replace JiBX_binding_unmarshal_4_0(final UnmarshallingContext ictx)
               throws JiBXException {
    ictx.pushTrackedObject(this);
    // The flag positions match the bindingHiddenData reader: group, Meta, items.
    boolean[] flags = new boolean[3];
    while (true) {
      Meta mk11 = null;
      ArrayList mk12 = null;
      // As in the hidden-data reader, Cred is folded into the inherited group handled by
      // JiBX_binding_unmarshal_1_1.
      if (ictx.isAt(null, "CmdID") ||
          ictx.isAt(null, "NoResp") ||
          ictx.getUnmarshaller(44).isPresent(ictx)) {
        if (flags[0]) {
          ictx.throwNameException(
                          "Duplicate element ", null,
                          "(unknown name, position 0" +
                          " in binding structure)");
        }
        flags[0] = true;
        JiBX_binding_unmarshal_1_1(ictx);
        continue;
      } else if (ictx.getUnmarshaller(46).isPresent(ictx)) {
        if (flags[1]) {
          ictx.throwNameException(
                          "Duplicate element ", null,
                          "(unknown name, position 1" +
                          " in binding structure)");
        }
        flags[1] = true;
        if (!ictx.getUnmarshaller(
                            46).isPresent(ictx)) {
          mk11 = null;
        } else {
          mk11 = this.meta;
          mk11 = (Meta)ictx.getUnmarshaller(
                                  46)
                          .unmarshal(mk11,ictx);
        }
        this.meta = mk11;
        continue;
      } else if (ictx.getUnmarshaller(33).isPresent(ictx)) {
        if (flags[2]) {
          ictx.throwNameException(
                          "Duplicate element ", null,
                          "(unknown name, position 2" +
                          " in binding structure)");
        }
        flags[2] = true;
        if (!ictx.getUnmarshaller(
                                  33).isPresent(ictx)) {
          mk12 = null;
        } else {
          mk12 = this.items;
          if (mk12 == null) {
            mk12 = JiBX_MungeAdapter.JiBX_binding_newinstance_1_0(ictx);
          }
          // The adapter's _1_2 reader pairs with the _1_2 writer used in JiBX_binding_marshal_4_0.
          mk12 = JiBX_MungeAdapter.JiBX_binding_unmarshal_1_2(mk12,ictx);
        }
        this.items = mk12;
        continue;
      } else {
        // Unrecognized content ends the loop and is left for the caller.
        break;
      }
    }
    ictx.popObject();
    return this;
  }
}
