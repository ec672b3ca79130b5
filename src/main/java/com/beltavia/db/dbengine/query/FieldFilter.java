package com.beltavia.db.dbengine.query;

import com.beltavia.db.schema.fields.IQualifiedField;

import java.util.ArrayList;
import java.util.List;

/**
 * Leaf of the predicate tree: one field, one operation, one value.
 */
public class FieldFilter implements IFilterPredicate {

    /* ------------------------------------------ members ------------------------------------------ */

    /*
     * field
     */
    private final IQualifiedField m_field;

    /*
     * operation
     */
    private final SearchOperation m_operation;

    /*
     * value
     */
    private String m_value;

    /* ----------------------------------- constructor(s) ----------------------------------- */

    /**
     * Creates a new FieldFilter instance.
     * 
     * @param field
     * @param operation
     * @param value
     */
    public FieldFilter(final IQualifiedField field, final SearchOperation operation, final String value) {

        if (field == null) {
            throw new NullPointerException("field cannot be null");
        }

        if (operation == null) {
            throw new NullPointerException("operation cannot be null");
        }

        // value must be non-null for every operation, including IsNull and IsNotNull.
        if (value == null) {
            throw new NullPointerException("value cannot be null");
        }

        m_field = field;
        m_operation = operation;
        m_value = value;
    }

    /* ----------------------------------- gets and sets ----------------------------------- */

    /**
     * Gets the value.
     * 
     * @return Returns a String
     */
    public final String getValue() {
        return m_value;
    }

    /**
     * Sets the value.
     *
     * @param value The value to set
     */
    public final void setValue(String value) {
        // Field and operation are fixed after construction. Only the value can change, under the
        // same non-null rule.
        if (value == null) {
            throw new NullPointerException("value cannot be null");
        }
        m_value = value;
    }

    /**
     * Gets the field.
     * 
     * @return Returns an IQualifiedField
     */
    public final IQualifiedField getField() {
        return m_field;
    }

    /**
     * Gets the operation.
     * 
     * @return Returns a SearchOperation
     */
    public final SearchOperation getOperation() {
        return m_operation;
    }

    /* ----------------------------------- implementation of IFilterPredicate ----------------------------------- */
    /**
     * is_primitive.
     * 
     * @return boolean.
     */
    @Override
    public boolean isPrimitive() {
        return true;
    }

    /**
     * is_not.
     * 
     * @return boolean.
     */
    @Override
    public boolean isNot() {
        // Negation is expressed by swapping the operation in not(), never by a flag.
        return false;
    }

    /**
     * get_operation.
     * 
     * @return a {@link com.beltavia.db.dbengine.query.FilterChainOperation} object.
     */
    @Override
    public FilterChainOperation getChainOperation() {
        // A leaf has no chain operation.
        return null;
    }

    /**
     * get_predicates.
     * 
     * @return a {@link java.util.List} object.
     */
    @Override
    public List<IFilterPredicate> getPredicates() {
        // A fresh empty list on every call, so adding to it changes nothing.
        return new ArrayList<IFilterPredicate>();
    }

    /**
     * or.
     *
     * @param predicates a {@link com.beltavia.db.dbengine.query.IFilterPredicate} object.
     * @return a {@link com.beltavia.db.dbengine.query.IFilterPredicate} object.
     */
    @Override
    public IFilterPredicate or(final IFilterPredicate... predicates) {
        // Builds a new node with this filter as its first child. This filter is left unchanged.
        return new FilterPredicate(false, FilterChainOperation.Or, this, predicates);
    }

    /**
     * {@inheritDoc}
     *
     * Returns a copy of this filter with the negated search operation.
     */
    @Override
    public IFilterPredicate not() {
        // The new filter shares the field and the current value. Calling not() twice restores the
        // original operation.
        return new FieldFilter(m_field, negateOperation(), m_value);
    }

    /**
     * Inverts the search operation.
     */
    private SearchOperation negateOperation() {
        // Maps each operation to its logical complement, for example Greater to LessOrEqual and
        // GreaterOrEqual to Less.
        switch (m_operation) {
        case Contains:
            return SearchOperation.NotContains;
        case ContainsIgnoreCase:
            return SearchOperation.NotContainsIgnoreCase;
        case Equals:
            return SearchOperation.NotEquals;
        case GreaterOrEqual:
            return SearchOperation.Less;
        case Greater:
            return SearchOperation.LessOrEqual;
        case IsNotNull:
            return SearchOperation.IsNull;
        case IsNull:
            return SearchOperation.IsNotNull;
        case Less:
            return SearchOperation.GreaterOrEqual;
        case LessOrEqual:
            return SearchOperation.Greater;
        case NotContains:
            return SearchOperation.Contains;
        case NotContainsIgnoreCase:
            return SearchOperation.ContainsIgnoreCase;
        case NotEquals:
            return SearchOperation.Equals;
        case StartsWith:
            return SearchOperation.NotStartsWith;
        case NotStartsWith:
            return SearchOperation.StartsWith;
        case NotStartsWithIgnoreCase:
            return SearchOperation.StartsWithIgnoreCase;
        case StartsWithIgnoreCase:
            return SearchOperation.NotStartsWithIgnoreCase;
        default:
            // Reached if a SearchOperation constant is added without a case here.
            throw new Error("Unknown Search operation " + m_operation);
        }
    }

    /**
     * and.
     *
     * @param predicates a {@link com.beltavia.db.dbengine.query.IFilterPredicate} object.
     * @return a {@link com.beltavia.db.dbengine.query.IFilterPredicate} object.
     */
    @Override
    public IFilterPredicate and(final IFilterPredicate... predicates) {
        return new FilterPredicate(false, FilterChainOperation.And, this, predicates);
    }
}
