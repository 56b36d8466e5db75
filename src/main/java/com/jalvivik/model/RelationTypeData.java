/*
 * Pairs a relation key with its display name; both are fixed by the constructor, since nothing
 * else writes them.
 */
package com.jalvivik.model;

/**
 * 与被保险人关系
 */
public class RelationTypeData {

    private String typeKey;
    private String typeName;

    public RelationTypeData(String typeKey, String typeName) {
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
