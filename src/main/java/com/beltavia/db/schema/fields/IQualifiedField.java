package com.beltavia.db.schema.fields;

/**
 * Field named together with its DB class in a query
 */
public interface IQualifiedField extends IDbField {
}
