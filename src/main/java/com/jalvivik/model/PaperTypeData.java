/*
 * Pairs a document type key with its display name; both are set only by the constructor.
 */
package com.jalvivik.model;

/**
 * 证件类型
 */
public class PaperTypeData {

    private String typeKey;
    private String typeName;

    public PaperTypeData(String typeKey, String typeName) {
        this.typeKey = typeKey;
        this.typeName = typeName;
    }

    public String getTypeKey() {
        return typeKey;
    }

    public String getTypeName() {
        return typeName;
    }
}
