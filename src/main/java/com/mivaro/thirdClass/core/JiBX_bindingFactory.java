/*
 * Supplies the JiBX runtime with the tables for one binding and builds the marshalling and
 * unmarshalling contexts that read them. Callers first obtain the shared instance through
 * getInstance, then ask it for contexts. Those contexts receive parallel arrays aligned by index,
 * so position i in the class, marshaller, unmarshaller, element-name and element-namespace arrays
 * all describe one mapping. For example, index 10 pairs the Get class with JiBX_bindingGet_access
 * and the element name Get with a null namespace, while index 36 pairs DevInf with the
 * syncml:devinf namespace. Null entries in the handler arrays, as at 20 and 23, leave that class
 * without a handler of its own. The getters return the arrays themselves, so writing into one
 * changes what later contexts receive.
 */
package com.mivaro.thirdClass.core;

import org.jibx.runtime.IBindingFactory;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * Binding factory implementation.
 */
public class JiBX_bindingFactory implements IBindingFactory
{
    //
    // Lazily created factory instance.
    //
    private static IBindingFactory m_inst;
    /**
     * Returns the shared factory, creating it on the first call that finds the field null; later
     * calls that see it set return that same object, and the private constructor keeps other
     * classes from making further instances.
     */
    public static IBindingFactory getInstance() {
        if (m_inst == null) {
            // The constructor does no work; every table is filled by field initializers, so the
            // new instance is complete as soon as construction returns.
            m_inst = new JiBX_bindingFactory();
        }
        return m_inst;
    }
    
    /**
     * Constructor.
     */
    private JiBX_bindingFactory() {
    }

    /**
     * Names of classes implementing unmarshallers, by index.
     */
    private String[] m_unmarshallers = new String[] {
        "com.mivaro.thirdClass.core.JiBX_bindingSyncML_access", // 0
        "com.mivaro.thirdClass.core.JiBX_bindingSyncHdr_access", // 1
        "com.mivaro.thirdClass.core.JiBX_bindingSyncBody_access", // 2
        "com.mivaro.thirdClass.core.JiBX_bindingAbstractCommand_access", // 3
        "com.mivaro.thirdClass.core.JiBX_bindingAdd_access", // 4
        "com.mivaro.thirdClass.core.JiBX_bindingAlert_access", // 5
        "com.mivaro.thirdClass.core.JiBX_bindingAtomic_access", // 6
        "com.mivaro.thirdClass.core.JiBX_bindingCopy_access", // 7
        "com.mivaro.thirdClass.core.JiBX_bindingDelete_access", // 8
        "com.mivaro.thirdClass.core.JiBX_bindingExec_access", // 9
        "com.mivaro.thirdClass.core.JiBX_bindingGet_access", // 10
        "com.mivaro.thirdClass.core.JiBX_bindingMap_access", // 11
        "com.mivaro.thirdClass.core.JiBX_bindingMapItem_access", // 12
        "com.mivaro.thirdClass.core.JiBX_bindingMove_access", // 13
        "com.mivaro.thirdClass.core.JiBX_bindingPut_access", // 14
        "com.mivaro.thirdClass.core.JiBX_bindingReplace_access", // 15
        "com.mivaro.thirdClass.core.JiBX_bindingResults_access", // 16
        "com.mivaro.thirdClass.core.JiBX_bindingSearch_access", // 17
        "com.mivaro.thirdClass.core.JiBX_bindingSequence_access", // 18
        "com.mivaro.thirdClass.core.JiBX_bindingStatus_access", // 19
        null, // 20
        "com.mivaro.thirdClass.core.JiBX_bindingTargetRef_access", // 21
        "com.mivaro.thirdClass.core.JiBX_bindingSourceRef_access", // 22
        null, // 23
        "com.mivaro.thirdClass.core.JiBX_bindingChal_access", // 24
        "com.mivaro.thirdClass.core.JiBX_bindingSource_access", // 25
        "com.mivaro.thirdClass.core.JiBX_bindingTarget_access", // 26
        "com.mivaro.thirdClass.core.JiBX_bindingFilter_access", // 27
        "com.mivaro.thirdClass.core.JiBX_bindingSync_access", // 28
        "com.mivaro.thirdClass.core.JiBX_bindingData_access", // 29
        "com.mivaro.thirdClass.core.JiBX_bindingComplexData_access", // 30
        "com.mivaro.thirdClass.core.JiBX_bindingCData_access", // 31
        "com.mivaro.thirdClass.core.JiBX_bindingAnchor_access", // 32
        "com.mivaro.thirdClass.core.JiBX_bindingItem_access", // 33
        "com.mivaro.thirdClass.core.JiBX_bindingDevInfItem_access", // 34
        "com.mivaro.thirdClass.core.JiBX_bindingDevInfData_access", // 35
        "com.mivaro.thirdClass.core.JiBX_bindingDevInf_access", // 36
        "com.mivaro.thirdClass.core.JiBX_bindingCTCap_access", // 37
        "com.mivaro.thirdClass.core.JiBX_bindingCTCapV1Handler_38", // 38
        "com.mivaro.thirdClass.core.JiBX_bindingProperty_access", // 39
        "com.mivaro.thirdClass.core.JiBX_bindingDataStore_access", // 40
        "com.mivaro.thirdClass.core.JiBX_bindingFilterCap_access", // 41
        "com.mivaro.thirdClass.core.JiBX_bindingSyncType_access", // 42
        "com.mivaro.thirdClass.core.JiBX_bindingExt_access", // 43
        "com.mivaro.thirdClass.core.JiBX_bindingCred_access", // 44
        "com.mivaro.thirdClass.core.JiBX_bindingMetInf_access", // 45
        "com.mivaro.thirdClass.core.JiBX_bindingMeta_access", // 46
        "com.mivaro.thirdClass.core.JiBX_bindingEMI_access", // 47
        "com.mivaro.thirdClass.core.JiBX_bindingNextNonce_access", // 48
        "com.mivaro.thirdClass.core.JiBX_bindingMem_access", // 49
        null // 50
    };
    
    /**
     * Names of classes implementing marshallers, by index.
     */
    private String[] m_marshallers = new String[] {
        "com.mivaro.thirdClass.core.JiBX_bindingSyncML_access", // 0
        "com.mivaro.thirdClass.core.JiBX_bindingSyncHdr_access", // 1
        "com.mivaro.thirdClass.core.JiBX_bindingSyncBody_access", // 2
        "com.mivaro.thirdClass.core.JiBX_bindingAbstractCommand_access", // 3
        "com.mivaro.thirdClass.core.JiBX_bindingAdd_access", // 4
        "com.mivaro.thirdClass.core.JiBX_bindingAlert_access", // 5
        "com.mivaro.thirdClass.core.JiBX_bindingAtomic_access", // 6
        "com.mivaro.thirdClass.core.JiBX_bindingCopy_access", // 7
        "com.mivaro.thirdClass.core.JiBX_bindingDelete_access", // 8
        "com.mivaro.thirdClass.core.JiBX_bindingExec_access", // 9
        "com.mivaro.thirdClass.core.JiBX_bindingGet_access", // 10
        "com.mivaro.thirdClass.core.JiBX_bindingMap_access", // 11
        "com.mivaro.thirdClass.core.JiBX_bindingMapItem_access", // 12
        "com.mivaro.thirdClass.core.JiBX_bindingMove_access", // 13
        "com.mivaro.thirdClass.core.JiBX_bindingPut_access", // 14
        "com.mivaro.thirdClass.core.JiBX_bindingReplace_access", // 15
        "com.mivaro.thirdClass.core.JiBX_bindingResults_access", // 16
        "com.mivaro.thirdClass.core.JiBX_bindingSearch_access", // 17
        "com.mivaro.thirdClass.core.JiBX_bindingSequence_access", // 18
        "com.mivaro.thirdClass.core.JiBX_bindingStatus_access", // 19
        null, // 20
        "com.mivaro.thirdClass.core.JiBX_bindingTargetRef_access", // 21
        "com.mivaro.thirdClass.core.JiBX_bindingSourceRef_access", // 22
        null, // 23
        "com.mivaro.thirdClass.core.JiBX_bindingChal_access", // 24
        "com.mivaro.thirdClass.core.JiBX_bindingSource_access", // 25
        "com.mivaro.thirdClass.core.JiBX_bindingTarget_access", // 26
        "com.mivaro.thirdClass.core.JiBX_bindingFilter_access", // 27
        "com.mivaro.thirdClass.core.JiBX_bindingSync_access", // 28
        "com.mivaro.thirdClass.core.JiBX_bindingData_access", // 29
        "com.mivaro.thirdClass.core.JiBX_bindingComplexData_access", // 30
        "com.mivaro.thirdClass.core.JiBX_bindingCData_access", // 31
        "com.mivaro.thirdClass.core.JiBX_bindingAnchor_access", // 32
        "com.mivaro.thirdClass.core.JiBX_bindingItem_access", // 33
        "com.mivaro.thirdClass.core.JiBX_bindingDevInfItem_access", // 34
        "com.mivaro.thirdClass.core.JiBX_bindingDevInfData_access", // 35
        "com.mivaro.thirdClass.core.JiBX_bindingDevInf_access", // 36
        "com.mivaro.thirdClass.core.JiBX_bindingCTCap_access", // 37
        "com.mivaro.thirdClass.core.JiBX_bindingCTCapV1Handler_38", // 38
        "com.mivaro.thirdClass.core.JiBX_bindingProperty_access", // 39
        "com.mivaro.thirdClass.core.JiBX_bindingDataStore_access", // 40
        "com.mivaro.thirdClass.core.JiBX_bindingFilterCap_access", // 41
        "com.mivaro.thirdClass.core.JiBX_bindingSyncType_access", // 42
        "com.mivaro.thirdClass.core.JiBX_bindingExt_access", // 43
        "com.mivaro.thirdClass.core.JiBX_bindingCred_access", // 44
        "com.mivaro.thirdClass.core.JiBX_bindingMetInf_access", // 45
        "com.mivaro.thirdClass.core.JiBX_bindingMeta_access", // 46
        "com.mivaro.thirdClass.core.JiBX_bindingEMI_access", // 47
        "com.mivaro.thirdClass.core.JiBX_bindingNextNonce_access", // 48
        "com.mivaro.thirdClass.core.JiBX_bindingMem_access", // 49
        null // 50
    };
    
    /**
     * Names of classes mapped in this binding.
     */
    private String[] m_classes = new String[] {
        "com.mivaro.thirdClass.core.SyncML", // 0
        "com.mivaro.thirdClass.core.SyncHdr", // 1
        "com.mivaro.thirdClass.core.SyncBody", // 2
        "com.mivaro.thirdClass.core.AbstractCommand", // 3
        "com.mivaro.thirdClass.core.Add", // 4
        "com.mivaro.thirdClass.core.Alert", // 5
        "com.mivaro.thirdClass.core.Atomic", // 6
        "com.mivaro.thirdClass.core.Copy", // 7
        "com.mivaro.thirdClass.core.Delete", // 8
        "com.mivaro.thirdClass.core.Exec", // 9
        "com.mivaro.thirdClass.core.Get", // 10
        "com.mivaro.thirdClass.core.Map", // 11
        "com.mivaro.thirdClass.core.MapItem", // 12
        "com.mivaro.thirdClass.core.Move", // 13
        "com.mivaro.thirdClass.core.Put", // 14
        "com.mivaro.thirdClass.core.Replace", // 15
        "com.mivaro.thirdClass.core.Results", // 16
        "com.mivaro.thirdClass.core.Search", // 17
        "com.mivaro.thirdClass.core.Sequence", // 18
        "com.mivaro.thirdClass.core.Status", // 19
        "com.mivaro.thirdClass.core.ResponseCommand", // 20
        "com.mivaro.thirdClass.core.TargetRef", // 21
        "com.mivaro.thirdClass.core.SourceRef", // 22
        "com.mivaro.thirdClass.core.ItemizedCommand", // 23
        "com.mivaro.thirdClass.core.Chal", // 24
        "com.mivaro.thirdClass.core.Source", // 25
        "com.mivaro.thirdClass.core.Target", // 26
        "com.mivaro.thirdClass.core.Filter", // 27
        "com.mivaro.thirdClass.core.Sync", // 28
        "com.mivaro.thirdClass.core.Data", // 29
        "com.mivaro.thirdClass.core.ComplexData", // 30
        "com.mivaro.thirdClass.core.CData", // 31
        "com.mivaro.thirdClass.core.Anchor", // 32
        "com.mivaro.thirdClass.core.Item", // 33
        "com.mivaro.thirdClass.core.DevInfItem", // 34
        "com.mivaro.thirdClass.core.DevInfData", // 35
        "com.mivaro.thirdClass.core.DevInf", // 36
        "com.mivaro.thirdClass.core.CTCap", // 37
        "com.mivaro.thirdClass.core.CTCapV1", // 38
        "com.mivaro.thirdClass.core.Property", // 39
        "com.mivaro.thirdClass.core.DataStore", // 40
        "com.mivaro.thirdClass.core.FilterCap", // 41
        "com.mivaro.thirdClass.core.SyncType", // 42
        "com.mivaro.thirdClass.core.Ext", // 43
        "com.mivaro.thirdClass.core.Cred", // 44
        "com.mivaro.thirdClass.core.MetInf", // 45
        "com.mivaro.thirdClass.core.Meta", // 46
        "com.mivaro.thirdClass.core.EMI", // 47
        "com.mivaro.thirdClass.core.NextNonce", // 48
        "com.mivaro.thirdClass.core.Mem", // 49
        "hiddenData"
    };
    
    /**
     * Namespace URIs used in this binding.
     */
    private String[] m_uris = new String[] {
        "", // 0
        "http://www.w3.org/XML/1998/namespace", // 1
        "http://www.w3.org/2001/XMLSchema-instance", // 2
        "syncml:metinf", // 3
        "syncml:devinf" // 4
    };
    
    /**
     * Prefixes used in this binding.
     */
    private String[] m_prefixes = new String[] {
        "", // 0
        "xml", // 1
        "xsi", // 2
        null, // 3
        null // 4
    };
    
    /**
     * Names of XML elements mapped as global elements in this binding.
     */
    private String[] m_globalNames = new String[] {
        "SyncML", // 0
        "SyncHdr", // 1
        "SyncBody", // 2
        null, // 3
        "Add", // 4
        "Alert", // 5
        "Atomic", // 6
        "Copy", // 7
        "Delete", // 8
        "Exec", // 9
        "Get", // 10
        "Map", // 11
        "MapItem", // 12
        "Move", // 13
        "Put", // 14
        "Replace", // 15
        "Results", // 16
        "Search", // 17
        "Sequence", // 18
        "Status", // 19
        null, // 20
        "TargetRef", // 21
        "SourceRef", // 22
        null, // 23
        "Chal", // 24
        "Source", // 25
        "Target", // 26
        "Filter", // 27
        "Sync", // 28
        null, // 29
        "Data", // 30
        "Data", // 31
        "Anchor", // 32
        "Item", // 33
        "Item", // 34
        "Data", // 35
        "DevInf", // 36
        "CTCap", // 37
        "CTCap", // 38
        "Property", // 39
        "DataStore", // 40
        "FilterCap", // 41
        "SyncType", // 42
        "Ext", // 43
        "Cred", // 44
        "MetInf", // 45
        "Meta", // 46
        "EMI", // 47
        "NextNonce", // 48
        "Mem", // 49
        null // 50
    };
    
    /**
     * Namespace URIs for global elements in this binding.
     */
    private String[] m_globalUris = new String[] {
        null, // 0
        null, // 1
        null, // 2
        null, // 3
        null, // 4
        null, // 5
        null, // 6
        null, // 7
        null, // 8
        null, // 9
        null, // 10
        null, // 11
        null, // 12
        null, // 13
        null, // 14
        null, // 15
        null, // 16
        null, // 17
        null, // 18
        null, // 19
        null, // 20
        null, // 21
        null, // 22
        null, // 23
        null, // 24
        null, // 25
        null, // 26
        null, // 27
        null, // 28
        null, // 29
        null, // 30
        null, // 31
        "syncml:metinf", // 32
        null, // 33
        null, // 34
        null, // 35
        "syncml:devinf", // 36
        null, // 37
        null, // 38
        null, // 39
        null, // 40
        null, // 41
        null, // 42
        null, // 43
        null, // 44
        "syncml:metinf", // 45
        null, // 46
        "syncml:metinf", // 47
        "syncml:metinf", // 48
        "syncml:metinf", // 49
        null // 50
    };
    
    /**
     * ID names used in this binding (none).
     */
    private String[] m_idNames = null;

    /**
     * Get type index by name; no types are indexed in this binding.
     */
    public int getTypeIndex(String uri) {
        // Returns -1 for every argument, null included, because the argument is never read.
        return -1;
    }
    
    /**
     * Get compiler distribution for this binding.
     */
    public String getCompilerDistribution() {
        // The literal is constant, so every call returns the same string whatever state the
        // factory is in, and nothing else in this class reads it.
        return "jibx_1_1_2";
    }
    
    /**
     * Get format version for this binding.
     */
    public int getCompilerVersion() {
        // Returns a fixed hexadecimal constant; nothing here computes or checks it, so changing
        // the tables leaves it unchanged.
        return 0x20000;
    }
    
    /**
     * Get bound classes for marshalling.
     * 
     * @return names of classes mapped in this binding
     */
    public String[] getMappedClasses() {
        // Hands back the class-name array itself, not a copy, in the index order the marshaller
        // tables follow: entry 4 is Add and m_marshallers[4] names JiBX_bindingAdd_access. Entries
        // 20 and 23 are listed although both handler tables hold null at those positions. The last
        // entry, index 50, is the bare string hiddenData rather than a package-qualified class
        // name.
        return m_classes;
    }

    /**
     * Get namespace URIs for indexing.
     * 
     * @return URIs found in binding, in index order
     */
    public String[] getNamespaces() {
        // Returns the five namespace URIs in index order. The numeric namespace argument that the
        // access classes pass to startTag and endTag selects an entry here, and those classes
        // always pass 0, the first entry.
        return m_uris;
    }

    /**
     * Get namespace prefixes for URIs used in binding.
     * 
     * @return prefixes found in binding
     */
    public String[] getPrefixes() {
        // Prefixes line up with getNamespaces by index. Index 1 pairs xml with the XML namespace
        // and index 2 pairs xsi with the schema-instance namespace, while indexes 3 and 4, the
        // syncml:metinf and syncml:devinf URIs, have null prefixes.
        return m_prefixes;
    }

    /**
     * Get names of XML elements mapped as global elements for use by
     * unmarshalling context.
     * 
     * @return elements in matched namespaces(s)
     */
    public String[] getElementNames() {
        // Names line up with the class table, so an element traces to its class by position.
        // Several names repeat: Data at 30, 31 and 35, Item at 33 and 34, and CTCap at 37 and 38.
        // Indexes 3, 20, 23, 29 and 50 are null, giving those classes no global element.
        return m_globalNames;
    }

    /**
     * Get namespace URIs for global elements for use by unmarshalling context.
     * 
     * @return namespaces for elements
     */
    public String[] getElementNamespaces() {
        // Only indexes 32, 36, 45, 47, 48 and 49 carry a namespace, for Anchor, DevInf, MetInf,
        // EMI, NextNonce and Mem; every other index is null. The repeated names Data, Item and
        // CTCap are therefore null here at each of their positions.
        return m_globalUris;
    }

    /**
     * Create marshalling context for factory's binding.
     */
    public IMarshallingContext createMarshallingContext() {
        // Builds a new marshalling context on each call from the class, marshaller and URI tables
        // plus this factory. The access classes cast the context they receive back to
        // MarshallingContext, which a context made here satisfies.
        return new MarshallingContext(m_classes, m_marshallers, m_uris, this);
    }
    
    /**
     * Create unmarshalling context for factory's binding.
     */
    public IUnmarshallingContext createUnmarshallingContext() {
        // Builds a new unmarshalling context on each call. The count 51 equals the length of the
        // unmarshaller, element-name and element-namespace arrays passed with it, so adding a
        // mapping means growing all three tables and this count together. m_idNames is passed as
        // null.
        return new UnmarshallingContext(51, m_unmarshallers,
            m_globalUris, m_globalNames, m_idNames, this);
    }
}
