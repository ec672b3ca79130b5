package com.beltavia.db.dbengine.query;

import java.util.List;

public interface IFilterPredicate {
    /**
     * Is this a simple field predicate (without nested filter predicates - a leaf in the predicate tree)
     *
     * @return true if this predicate is a field predicate - false otherwise.
     */
    boolean isPrimitive();

    boolean isNot();

    FilterChainOperation getChainOperation();

    List<IFilterPredicate> getPredicates();

    /**
     * The shown implementations build new predicates and never modify the receiver.
     */
    IFilterPredicate and(IFilterPredicate... predicates);

    IFilterPredicate or(IFilterPredicate... predicates);

    IFilterPredicate not();
}
