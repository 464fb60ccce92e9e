package com.mivaro.thirdClass.core;

import java.util.ArrayList;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * Marshaller for CTCapV1. The DevInf 1.1 form is flat: CTType starts a content type, PropName a
 * property, ParamName a parameter of that property; ValEnum, DataType, Size, DisplayName and
 * NoTruncate belong to the latest of these.
 */
public class CTCapV1Handler implements IMarshaller, IUnmarshaller {
	private final String uri;
	private final int index;
	private final String name;

	public CTCapV1Handler(String uri, int index, String name) {
		this.uri = uri;
		this.index = index;
		this.name = name;
	}

	public boolean isExtension(int index) {
		return false;
	}

	public boolean isPresent(IUnmarshallingContext ictx) throws JiBXException {
		return ictx.isAt(uri, name);
	}

	public void marshal(Object obj, IMarshallingContext ictx) throws JiBXException {
		MarshallingContext ctx = (MarshallingContext) ictx;
		CTCapV1 v1 = (CTCapV1) obj;
		ctx.startTag(index, name);
		for (Object c : v1.ctCaps) {
			CTCap cap = (CTCap) c;
			ctx.element(index, "CTType", cap.ctType);
			if (cap.properties == null) {
				continue;
			}
			for (Object p : cap.properties) {
				Property prop = (Property) p;
				ctx.element(index, "PropName", prop.propName);
				writeDetails(ctx, prop.valEnums, prop.dataType, prop.maxSize, prop.displayName);
				if (prop.noTruncate != null && prop.noTruncate.booleanValue()) {
					ctx.startTagAttributes(index, "NoTruncate").closeStartEmpty();
				}
				if (prop.propParams == null) {
					continue;
				}
				for (Object pp : prop.propParams) {
					PropParam param = (PropParam) pp;
					ctx.element(index, "ParamName", param.paramName);
					writeDetails(ctx, param.valEnums, param.dataType, null, param.displayName);
				}
			}
		}
		ctx.endTag(index, name);
	}

	public Object unmarshal(Object obj, IUnmarshallingContext ictx) throws JiBXException {
		UnmarshallingContext ctx = (UnmarshallingContext) ictx;
		CTCapV1 v1 = obj == null ? new CTCapV1() : (CTCapV1) obj;
		ctx.parsePastStartTag(uri, name);
		CTCap cap = null;
		Property prop = null;
		PropParam param = null;
		while (true) {
			if (ctx.isAt(uri, "CTType")) {
				cap = new CTCap();
				cap.ctType = ctx.parseElementText(uri, "CTType");
				cap.properties = new ArrayList();
				v1.ctCaps.add(cap);
				prop = null;
				param = null;
			} else if (cap != null && ctx.isAt(uri, "PropName")) {
				prop = new Property();
				prop.propName = ctx.parseElementText(uri, "PropName");
				prop.valEnums = new ArrayList();
				prop.propParams = new ArrayList();
				cap.properties.add(prop);
				param = null;
			} else if (prop != null && ctx.isAt(uri, "ParamName")) {
				param = new PropParam();
				param.paramName = ctx.parseElementText(uri, "ParamName");
				param.valEnums = new ArrayList();
				prop.propParams.add(param);
			} else if (prop != null && ctx.isAt(uri, "ValEnum")) {
				String value = ctx.parseElementText(uri, "ValEnum");
				(param != null ? param.valEnums : prop.valEnums).add(value);
			} else if (prop != null && ctx.isAt(uri, "DataType")) {
				String value = ctx.parseElementText(uri, "DataType");
				if (param != null) {
					param.dataType = value;
				} else {
					prop.dataType = value;
				}
			} else if (prop != null && ctx.isAt(uri, "Size")) {
				prop.maxSize = Integer.valueOf(ctx.parseElementText(uri, "Size").trim());
			} else if (prop != null && ctx.isAt(uri, "DisplayName")) {
				String value = ctx.parseElementText(uri, "DisplayName");
				if (param != null) {
					param.displayName = value;
				} else {
					prop.displayName = value;
				}
			} else if (prop != null && ctx.isAt(uri, "NoTruncate")) {
				ctx.parseElementText(uri, "NoTruncate");
				prop.noTruncate = Boolean.TRUE;
			} else {
				break;
			}
		}
		ctx.parsePastCurrentEndTag(uri, name);
		return v1;
	}

	/**
	 * Writes ValEnum*, DataType?, Size? and DisplayName? of a property or parameter.
	 */
	private void writeDetails(MarshallingContext ctx, ArrayList valEnums, String dataType,
			Integer size, String displayName) throws JiBXException {
		if (valEnums != null) {
			for (Object v : valEnums) {
				ctx.element(index, "ValEnum", (String) v);
			}
		}
		if (dataType != null) {
			ctx.element(index, "DataType", dataType);
		}
		if (size != null) {
			ctx.element(index, "Size", size.intValue());
		}
		if (displayName != null) {
			ctx.element(index, "DisplayName", displayName);
		}
	}
}
