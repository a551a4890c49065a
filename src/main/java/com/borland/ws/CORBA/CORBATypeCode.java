/*
 * Carries a TypeCode description across SOAP as a bean with three properties: a definition URI
 * naming a namespace, a type name, and a CORBATCKind. CORBATypeCodeHelper builds these beans from
 * ORB TypeCodes and reads them back. The static TypeDesc tells the Axis bean serializer how to map
 * the fields to XML elements. Equality and hashing consider only definition and typename.
 */
package com.borland.ws.CORBA;

import org.apache.axis.types.URI;

public class CORBATypeCode implements java.io.Serializable {
    private URI definition;
    private String typename;
    private CORBATCKind kind;


    /**
     * Leaves every field null; bean deserialization creates the object this way and then fills the
     * fields through the setters.
     */
    public CORBATypeCode() {
    }
    
    public CORBATypeCode(URI definition,
                         String typename,
                         CORBATCKind kind) {
        this.definition = definition;
        this.typename = typename;
        this.kind = kind;
    }
    /**
     * Gets the definition value for this CORBATypeCode.
     * 
     * @return definition
     */
    public URI getDefinition() {
        return definition;
    }


    /**
     * Sets the definition value for this CORBATypeCode.
     * 
     * @param definition
     */
    public void setDefinition(URI definition) {
        this.definition = definition;
    }


    /**
     * Gets the typename value for this CORBATypeCode.
     * 
     * @return typename
     */
    public String getTypename() {
        return typename;
    }


    /**
     * Sets the typename value for this CORBATypeCode.
     * 
     * @param typename
     */
    public void setTypename(String typename) {
        this.typename = typename;
    }


    /**
     * Gets the kind value for this CORBATypeCode.
     * 
     * @return kind
     */
    public CORBATCKind getKind() {
        return kind;
    }


    /**
     * Sets the kind value for this CORBATypeCode.
     * 
     * @param kind
     */
    public void setKind(CORBATCKind kind) {
        this.kind = kind;
    }

    /**
     * Holds the argument of an equals call that is in progress. A re-entrant equals on this
     * object, as cyclic object graphs can cause, then returns an identity check instead of
     * recursing without end.
     */
    private Object __equalsCalc = null;
    /**
     * Two instances are equal when their definitions are both null or equal and their typenames
     * are both null or equal. kind is not compared, so beans that differ only in kind count as
     * equal.
     */
    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof CORBATypeCode)) return false;
        CORBATypeCode other = (CORBATypeCode) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        _equals = true && 
            ((this.definition==null && other.getDefinition()==null) || 
             (this.definition!=null &&
              this.definition.equals(other.getDefinition()))) &&
            ((this.typename==null && other.getTypename()==null) || 
             (this.typename!=null &&
              this.typename.equals(other.getTypename())));
        // Clearing the marker before returning lets later calls run the full comparison again.
        __equalsCalc = null;
        return _equals;
    }

    /**
     * Set while hashCode runs, so a re-entrant call returns 0 rather than recursing.
     */
    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // Starts at 1 and adds the hash of each non-null field, so an instance with both fields
        // null hashes to 1.
        int _hashCode = 1;
        if (getDefinition() != null) {
            _hashCode += getDefinition().hashCode();
        }
        if (getTypename() != null) {
            _hashCode += getTypename().hashCode();
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(CORBATypeCode.class, true);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://www.omg.org/IDL-WSDL/1.0/", "CORBA.TypeCode"));
        // Only definition and typename are described, as non-nillable elements of type anyURI and
        // string; kind gets no element description here.
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("definition");
        elemField.setXmlName(new javax.xml.namespace.QName("", "definition"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "anyURI"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("typename");
        elemField.setXmlName(new javax.xml.namespace.QName("", "typename"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           String mechType, 
           Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // The BeanSerializer writes the properties according to typeDesc; mechType is ignored.
        return 
          new  org.apache.axis.encoding.ser.BeanSerializer(
            _javaType, _xmlType, typeDesc);
    }

    /**
     * Get Custom Deserializer
     */
    public static org.apache.axis.encoding.Deserializer getDeserializer(
           String mechType, 
           Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
