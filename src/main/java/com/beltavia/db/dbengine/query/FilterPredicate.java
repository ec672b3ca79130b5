package com.beltavia.db.dbengine.query;

import java.util.LinkedList;
import java.util.List;

/**
 * Inner node of the predicate tree. Its children are joined by And or Or, and the whole node can
 * be negated.
 */
public class FilterPredicate implements IFilterPredicate {

    /* ----------------------------------- members ----------------------------------- */
    /**
     * The negation flag of this predicate.
     */
    private boolean m_negate;

    /**
     * The operation chaining this predicate.
     */
    private FilterChainOperation m_operation;

    /**
     * The predicates of this predicate.
     */
    private final LinkedList<IFilterPredicate> m_predicates;

    /* ----------------------------------- constructor ----------------------------------- */
    /**
     * Constructs a predicate container.
     *
     * @param operation
     *            operation for chaining this filter.
     * @param predicates
     *            predicates of this filter.
     */
    public FilterPredicate(final FilterChainOperation operation,
            final IFilterPredicate... predicates) {
        m_negate = false;
        m_operation = operation;
        m_predicates = new LinkedList<IFilterPredicate>();

        // Copies the array into the node's own list, so later changes to the caller's array do not
        // affect it. A null array throws NullPointerException.
        for (IFilterPredicate predicate : predicates) {
            m_predicates.add(predicate);
        }
    }

    /**
     * Constructs a predicate container including a negation flag.
     *
     * @param negate
     *            negation flag.
     * @param operation
     *            operation for chaining this filter.
     * @param predicates
     *            predicates of this filter.
     */
    public FilterPredicate(final boolean negate,
            final FilterChainOperation operation,
            final IFilterPredicate... predicates) {
        m_negate = negate;
        m_operation = operation;
        m_predicates = new LinkedList<IFilterPredicate>();

        for (IFilterPredicate predicate : predicates) {
            m_predicates.add(predicate);
        }
    }

    /**
     * Constructs a predicate container.
     *
     * @param negate
     *            negation flag.
     * @param operation
     *            operation for chaining this filter.
     * @param predicates
     *            list of predicates of this filter.
     */
    public FilterPredicate(final boolean negate,
            final FilterChainOperation operation,
            final List<IFilterPredicate> predicates) {
        m_negate = negate;
        m_operation = operation;
        m_predicates = new LinkedList<IFilterPredicate>();
        // Copies the list. The child objects themselves are shared with the caller.
        m_predicates.addAll(predicates);
    }

    /**
     * Constructs a predicate container.
     *
     * @param negate
     *            negation flag.
     * @param operation
     *            operation for chaining this filter.
     * @param source
     *            source predicate of this filter.
     * @param predicates
     *            predicates of this filter.
     */
    protected FilterPredicate(final boolean negate,
            final FilterChainOperation operation,
            final IFilterPredicate source,
            final IFilterPredicate... predicates) {
        m_negate = negate;
        m_operation = operation;
        m_predicates = new LinkedList<IFilterPredicate>();
        // The source always comes first, ahead of the extra predicates.
        m_predicates.add(source);

        for (IFilterPredicate predicate : predicates) {
            m_predicates.add(predicate);
        }
    }

    /* ----------------------------------- inheritable implementation ----------------------------------- */
    /**
     * is_primitive.
     * 
     * @return boolean.
     */
    @Override
    public boolean isPrimitive() {
        return false;
    }

    /**
     * is_not.
     * 
     * @return boolean.
     */
    @Override
    public boolean isNot() {
        return m_negate;
    }

    /**
     * get_operation.
     * 
     * @return a {@link com.beltavia.db.dbengine.query.FilterChainOperation} object.
     */
    @Override
    public FilterChainOperation getChainOperation() {
        return m_operation;
    }

    /**
     * get_predicates.
     * 
     * @return a {@link java.util.List} object.
     */
    @Override
    public List<IFilterPredicate> getPredicates() {
        // Returns the live internal list, so changes to it alter this predicate.
        return m_predicates;
    }

    /**
     * Combines this predicate with other predicates using the {@link FilterChainOperation#And} operation.
     * 
     * @param predicates
     *            other predicates to be combined.
     * @return the combined predicate.
     */
    @Override
    public IFilterPredicate and(final IFilterPredicate... predicates) {
        // This node, including its own negation flag, becomes the first child of a new non-negated
        // And node.
        return new FilterPredicate(false, FilterChainOperation.And, this,
                predicates);
    }

    /**
     * Combines this predicate with other predicates using the {@link FilterChainOperation#Or} operation.
     *
     * @param predicates
     *            other predicates to be combined.
     * @return the combined predicate.
     */
    @Override
    public IFilterPredicate or(final IFilterPredicate... predicates) {
        return new FilterPredicate(false, FilterChainOperation.Or, this,
                predicates);
    }

    /**
     * {@inheritDoc}
     *
     * Returns a copy of this predicate with the negation flag toggled.
     */
    @Override
    public IFilterPredicate not() {
        // Toggles the flag on a copy. The children go into a new list but remain the same objects.
        return new FilterPredicate(!isNot(), getChainOperation(),
                getPredicates());
    }
}
