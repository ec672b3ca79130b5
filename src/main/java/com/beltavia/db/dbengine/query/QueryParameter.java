package com.beltavia.db.dbengine.query;

import com.beltavia.db.schema.fields.DbFieldType;

/**
 * Immutable pair of a value and its field type. The type is kept separately because a null value
 * carries no type of its own.
 */
public class QueryParameter {

    /* -------------------------------------- member -------------------------------------- */
    private final DbFieldType m_type;
    /**
     * May be null; the constructor does not check it.
     */
    private final Object m_value;

    /**
     * Creates a new QueryParameter instance.
     * 
     * @param type
     * @param value
     */
    public QueryParameter(final DbFieldType type, final Object value) {
        m_type = type;
        m_value = value;
    }

    /* -------------------------------------- gets and sets -------------------------------------- */
    /**
     * Gets the type.
     * 
     * @return Returns a DbFieldType
     */
    public final DbFieldType getType() {
        return m_type;
    }

    /**
     * Gets the value.
     * 
     * @return Returns an Object
     */
    public final Object getValue() {
        return m_value;
    }
}
