/*
 * Holds the table-driven description of one JiBX binding that the runtime uses to create
 * marshalling and unmarshalling contexts. getInstance makes a single instance lazily, and its
 * private constructor fills parallel string arrays. In them, position i describes mapped class
 * m_classes[i]: the accessor class that writes it, the one that reads it, and the element name and
 * namespace it is registered under. The two create methods pass these arrays to new context
 * objects, and the remaining getters return the same arrays.
 */
package com.mivaro.thirdClass.core;

import org.jibx.runtime.IBindingFactory;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_bindingHiddenDataFactory implements IBindingFactory {
	
	
	/**
	 * Shared factory created on the first getInstance call; every later call returns this same
	 * object.
	 */
	private static IBindingFactory m_inst;
	
	
	/**
	 * Fully qualified reader class name for each mapped class; a null slot means that class has no
	 * reader class of its own.
	 */
	private String[] m_unmarshallers;
	
	
	/**
	 * Writer class names, in the same order and with the same null slots as m_unmarshallers.
	 */
	private String[] m_marshallers;
	
	
	/**
	 * Mapped class names; the last entry, hiddenData, has no package prefix and a null slot in
	 * both accessor lists.
	 */
	private String[] m_classes;
	
	
	/**
	 * Namespace URIs referred to by index in the accessors' startTag and endTag calls; every tag
	 * shown here uses index 0.
	 */
	private String[] m_uris;
	
	
	/**
	 * Prefix for the entry of m_uris at the same position; the two syncml namespaces have null, so
	 * no fixed prefix is set for them.
	 */
	private String[] m_prefixes;
	
	
	/**
	 * Element name registered for each mapped class. Names may repeat, as Item does for both Item
	 * and DevInfItem, and null marks classes with no element of their own, such as
	 * AbstractCommand.
	 */
	private String[] m_globalNames;
	
	
	/**
	 * Namespace for the entry of m_globalNames at the same position; only a few are set, for
	 * example syncml:devinf for DevInf at index 36.
	 */
	private String[] m_globalUris;
	
	
	/**
	 * Left null by the constructor, so no ID name table is passed to the unmarshalling context.
	 */
	private String[] m_idNames;
	
	
    // all per-class arrays are indexed like m_classes (51 entries)
    private JiBX_bindingHiddenDataFactory() {
    	// Index 9 here is the Exec accessor and index 30 the ComplexData accessor, the same
    	// indexes their isExtension methods accept; the null slots are at 20, 23, 31 and 50.
    	m_unmarshallers = new String[] {
    		"com.mivaro.thirdClass.core.JiBX_bindingSyncML_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingSyncHdr_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingSyncBody_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingAbstractCommand_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingHiddenDataAdd_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingAlert_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingAtomic_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingCopy_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingDelete_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingHiddenDataExec_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingGet_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingMap_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingMapItem_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingMove_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingPut_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingHiddenDataReplace_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingResults_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingSearch_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingSequence_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingStatus_access",
    		null,
    		"com.mivaro.thirdClass.core.JiBX_bindingTargetRef_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingSourceRef_access",
    		null,
    		"com.mivaro.thirdClass.core.JiBX_bindingChal_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingSource_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingTarget_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingFilter_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingSync_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingData_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingHiddenDataComplexData_access",
    		null,
    		"com.mivaro.thirdClass.core.JiBX_bindingAnchor_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingHiddenDataItem_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingDevInfItem_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingDevInfData_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingDevInf_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingCTCap_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingCTCapV1Handler_38",
    		"com.mivaro.thirdClass.core.JiBX_bindingProperty_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingDataStore_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingFilterCap_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingSyncType_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingExt_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingHiddenDataCred_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingMetInf_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingMeta_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingEMI_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingNextNonce_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingMem_access",
    		null,
		};
    	// Matches m_unmarshallers entry for entry, so each class is written by the same accessor
    	// class that reads it.
    	m_marshallers = new String[] {
    		"com.mivaro.thirdClass.core.JiBX_bindingSyncML_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingSyncHdr_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingSyncBody_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingAbstractCommand_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingHiddenDataAdd_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingAlert_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingAtomic_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingCopy_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingDelete_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingHiddenDataExec_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingGet_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingMap_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingMapItem_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingMove_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingPut_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingHiddenDataReplace_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingResults_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingSearch_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingSequence_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingStatus_access",
    		null,
    		"com.mivaro.thirdClass.core.JiBX_bindingTargetRef_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingSourceRef_access",
    		null,
    		"com.mivaro.thirdClass.core.JiBX_bindingChal_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingSource_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingTarget_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingFilter_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingSync_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingData_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingHiddenDataComplexData_access",
    		null,
    		"com.mivaro.thirdClass.core.JiBX_bindingAnchor_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingHiddenDataItem_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingDevInfItem_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingDevInfData_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingDevInf_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingCTCap_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingCTCapV1Handler_38",
    		"com.mivaro.thirdClass.core.JiBX_bindingProperty_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingDataStore_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingFilterCap_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingSyncType_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingExt_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingHiddenDataCred_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingMetInf_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingMeta_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingEMI_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingNextNonce_access",
    		"com.mivaro.thirdClass.core.JiBX_bindingMem_access",
    		null,
		};
    	// Position in this list is the class index used everywhere, for example Data 29,
    	// ComplexData 30 and Cred 44. An insertion here must be mirrored in every parallel array
    	// and in the index numbers checked by isExtension.
    	m_classes = new String[] {
    		"com.mivaro.thirdClass.core.SyncML",
    		"com.mivaro.thirdClass.core.SyncHdr",
    		"com.mivaro.thirdClass.core.SyncBody",
    		"com.mivaro.thirdClass.core.AbstractCommand",
    		"com.mivaro.thirdClass.core.Add",
    		"com.mivaro.thirdClass.core.Alert",
    		"com.mivaro.thirdClass.core.Atomic",
    		"com.mivaro.thirdClass.core.Copy",
    		"com.mivaro.thirdClass.core.Delete",
    		"com.mivaro.thirdClass.core.Exec",
    		"com.mivaro.thirdClass.core.Get",
    		"com.mivaro.thirdClass.core.Map",
    		"com.mivaro.thirdClass.core.MapItem",
    		"com.mivaro.thirdClass.core.Move",
    		"com.mivaro.thirdClass.core.Put",
    		"com.mivaro.thirdClass.core.Replace",
    		"com.mivaro.thirdClass.core.Results",
    		"com.mivaro.thirdClass.core.Search",
    		"com.mivaro.thirdClass.core.Sequence",
    		"com.mivaro.thirdClass.core.Status",
    		"com.mivaro.thirdClass.core.ResponseCommand",
    		"com.mivaro.thirdClass.core.TargetRef",
    		"com.mivaro.thirdClass.core.SourceRef",
    		"com.mivaro.thirdClass.core.ItemizedCommand",
    		"com.mivaro.thirdClass.core.Chal",
    		"com.mivaro.thirdClass.core.Source",
    		"com.mivaro.thirdClass.core.Target",
    		"com.mivaro.thirdClass.core.Filter",
    		"com.mivaro.thirdClass.core.Sync",
    		"com.mivaro.thirdClass.core.Data",
    		"com.mivaro.thirdClass.core.ComplexData",
    		"com.mivaro.thirdClass.core.CData",
    		"com.mivaro.thirdClass.core.Anchor",
    		"com.mivaro.thirdClass.core.Item",
    		"com.mivaro.thirdClass.core.DevInfItem",
    		"com.mivaro.thirdClass.core.DevInfData",
    		"com.mivaro.thirdClass.core.DevInf",
    		"com.mivaro.thirdClass.core.CTCap",
    		"com.mivaro.thirdClass.core.CTCapV1",
    		"com.mivaro.thirdClass.core.Property",
    		"com.mivaro.thirdClass.core.DataStore",
    		"com.mivaro.thirdClass.core.FilterCap",
    		"com.mivaro.thirdClass.core.SyncType",
    		"com.mivaro.thirdClass.core.Ext",
    		"com.mivaro.thirdClass.core.Cred",
    		"com.mivaro.thirdClass.core.MetInf",
    		"com.mivaro.thirdClass.core.Meta",
    		"com.mivaro.thirdClass.core.EMI",
    		"com.mivaro.thirdClass.core.NextNonce",
    		"com.mivaro.thirdClass.core.Mem",
    		"hiddenData",
		};
    	// Five namespaces; an accessor's tag index selects one of these, so index 0 is the first
    	// entry.
    	m_uris = new String[] {
    		"",
    		"http://www.w3.org/XML/1998/namespace",
    		"http://www.w3.org/2001/XMLSchema-instance",
    		"syncml:metinf",
    		"syncml:devinf",
		};
    	m_prefixes = new String[] {
    		"",
    		"xml",
    		"xsi",
    		null,
    		null,
		};
    	// Data (29) has null while ComplexData (30) is registered as Data, and DevInfData (35) is
    	// also Data, so an element name alone does not single out one class.
    	m_globalNames = new String[] {
    		"SyncML",
    		"SyncHdr",
    		"SyncBody",
    		null,
    		"Add",
    		"Alert",
    		"Atomic",
    		"Copy",
    		"Delete",
    		"Exec",
    		"Get",
    		"Map",
    		"MapItem",
    		"Move",
    		"Put",
    		"Replace",
    		"Results",
    		"Search",
    		"Sequence",
    		"Status",
    		null,
    		"TargetRef",
    		"SourceRef",
    		null,
    		"Chal",
    		"Source",
    		"Target",
    		"Filter",
    		"Sync",
    		null,
    		"Data",
    		null,
    		"Anchor",
    		"Item",
    		"Item",
    		"Data",
    		"DevInf",
    		"CTCap",
    		"CTCap",
    		"Property",
    		"DataStore",
    		"FilterCap",
    		"SyncType",
    		"Ext",
    		"Cred",
    		"MetInf",
    		"Meta",
    		"EMI",
    		"NextNonce",
    		"Mem",
    		null,
		};
    	// Besides DevInf, the entries set are syncml:metinf for Anchor (32), MetInf (45), EMI
    	// (47), NextNonce (48) and Mem (49); Meta (46), between them, stays null.
    	m_globalUris = new String[] {
    		null,
    		null,
    		null,
    		null,
    		null,
    		null,
    		null,
    		null,
    		null,
    		null,
    		null,
    		null,
    		null,
    		null,
    		null,
    		null,
    		null,
    		null,
    		null,
    		null,
    		null,
    		null,
    		null,
    		null,
    		null,
    		null,
    		null,
    		null,
    		null,
    		null,
    		null,
    		null,
    		"syncml:metinf",
    		null,
    		null,
    		null,
    		"syncml:devinf",
    		null,
    		null,
    		null,
    		null,
    		null,
    		null,
    		null,
    		null,
    		"syncml:metinf",
    		null,
    		"syncml:metinf",
    		"syncml:metinf",
    		"syncml:metinf",
    		null,
		};
    	m_idNames = null;
    }
    
    public static IBindingFactory getInstance() {
    	// The arrays are built only while m_inst is still null, so they are created once and
    	// shared by every context made afterwards.
    	if (m_inst == null) {
    		m_inst = new JiBX_bindingHiddenDataFactory();
    	}
    	return m_inst;
    }
    
    public IMarshallingContext createMarshallingContext() {
    	// The writer gets the class list and writer list, indexed in parallel, plus the namespace
    	// table that the accessors' tag indexes point into; this factory is passed as the owner.
    	return new MarshallingContext(m_classes,
    		m_marshallers, m_uris, this);
    }
    
    public IUnmarshallingContext createUnmarshallingContext() {
    	// 51 is the number of mapped classes, the length of every per-class array. The reader also
    	// gets the reader list, element names, element namespaces and ID names, all indexed the
    	// same way.
    	return new UnmarshallingContext(51,
    		m_unmarshallers, m_globalUris, m_globalNames, m_idNames, this);
    }
    
    public String[] getElementNames() {
    	// Returns the factory's own array, not a copy.
    	return m_globalNames;
    }
    
    
    public String[] getElementNamespaces() {
    	return m_globalUris;
    }
    
    
    public int getTypeIndex(String s) {
    	// Returns -1 for every name, so no type index is ever found by name through this factory.
    	return -1;
    }
    
    
    public String[] getMappedClasses() {
    	return m_classes;
    }
    
    
    public String[] getNamespaces() {
    	return m_uris;
    }
    
    
    public String[] getPrefixes() {
    	return m_prefixes;
    }
    
    
    public String getCompilerDistribution() {
    	return "jibx_1_1_2";
    }
    
    
    public int getCompilerVersion() {
    	return 131072;
    }
}
