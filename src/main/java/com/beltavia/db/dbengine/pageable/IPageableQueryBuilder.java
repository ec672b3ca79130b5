/*
 * Declares the query operations behind paged list views over a table type T, on top of the
 * filter-expression building it inherits. Almost every call takes a searchFor instance of T, and
 * most also take a topic, a filter array and ACL parameters. From these inputs it yields counts,
 * statistics, group counts, pages, distinct values, records looked up by primary key, and full
 * workloads. Each deprecated method has a current twin that adds a String mandant argument just
 * before aclParams. getPages returns nothing and hands its results to each request's callback
 * target. Every method declares throws Exception, so callers must handle checked failures.
 */
package com.beltavia.db.dbengine.pageable;

import com.beltavia.db.dbengine.criteria.acl.AclParametersDTO;
import com.beltavia.db.dbengine.criteria.distinct.DistinctValuesRequestDTO;
import com.beltavia.db.dbengine.criteria.distinct.DistinctValuesResponseDTO;
import com.beltavia.db.dbengine.criteria.filter.ColumnFilterDTO;
import com.beltavia.db.dbengine.criteria.filter.IFilterExpressionBuilder;
import com.beltavia.db.dbengine.criteria.group.GroupByDTO;
import com.beltavia.db.dbengine.criteria.group.GroupCountDTO;
import com.beltavia.db.dbengine.criteria.group.GroupsHiddenDTO;
import com.beltavia.db.dbengine.criteria.sort.SortStateDTO;
import com.beltavia.db.dbengine.criteria.topic.QueryTopicDTO;
import com.beltavia.db.domain.IDBClass;

import java.util.List;
import java.util.Map;

/**
 * Anyone holding this builder also gets every IFilterExpressionBuilder operation for the same T.
 */
public interface IPageableQueryBuilder<T extends IDBClass> extends IFilterExpressionBuilder<T> {

    /**
     * Older count form without mandant; the overload below takes the same inputs plus mandant
     * before aclParams.
     */
    @Deprecated
    int getCount(final T searchFor, final QueryTopicDTO topic,
            final ColumnFilterDTO[] filters, final AclParametersDTO aclParams)
            throws Exception;

    /**
     * Returns a plain int count for the given searchFor, topic, filters, mandant and aclParams.
     */
    int getCount(final T searchFor, final QueryTopicDTO topic,
            final ColumnFilterDTO[] filters, final String mandant,
            final AclParametersDTO aclParams) throws Exception;

    /**
     * Computes the frequency of filter results using some types of statistical
     * calculations according to a selected topic
     * 
     * @param searchFor
     *            table
     * @param topic
     *            statistical topic (see QueryTopicDTO)
     * @param filters
     *            filter expression
     * @param mandant
     *            includes a mandant into the search
     * @param aclParams
     *            access expression
     * @return hash map containing frequencies with statistical names as keys
     * @throws Exception
     */
    Map<String, Integer> getStatistics(final T searchFor,
            final QueryTopicDTO topic, final ColumnFilterDTO[] filters,
            final String mandant, final AclParametersDTO aclParams)
            throws Exception;

    /**
     * Older group count form without mandant; groupBy stays the last argument in both forms.
     */
    @Deprecated
    GroupCountDTO getGroupCount(final T searchFor, QueryTopicDTO topic,
            final ColumnFilterDTO[] filters, final AclParametersDTO aclParams,
            final GroupByDTO groupBy) throws Exception;

    /**
     * Returns a GroupCountDTO for the grouping that groupBy describes, which comes after
     * aclParams.
     */
    GroupCountDTO getGroupCount(final T searchFor, QueryTopicDTO topic,
            final ColumnFilterDTO[] filters, final String mandant,
            final AclParametersDTO aclParams, final GroupByDTO groupBy)
            throws Exception;

    /**
     * Older single-page form without mandant; the current overload inserts mandant between filters
     * and aclParams.
     */
    @Deprecated
    ListDataObject<T>[] getPage(final T searchFor, int pageIndex, int pageSize,
            int pageCount, final QueryTopicDTO queryTopic,
            SortStateDTO[] sortOrder, final ColumnFilterDTO[] filters,
            final AclParametersDTO aclParams,
            final GroupsHiddenDTO hiddenGroups) throws Exception;

    /**
     * Fetches one page and returns it directly as a ListDataObject array. Position and size come
     * from the int arguments pageIndex, pageSize and pageCount, and hiddenGroups is passed last.
     */
    ListDataObject<T>[] getPage(final T searchFor, int pageIndex, int pageSize,
            int pageCount, final QueryTopicDTO queryTopic,
            SortStateDTO[] sortOrder, final ColumnFilterDTO[] filters,
            final String mandant, final AclParametersDTO aclParams,
            final GroupsHiddenDTO hiddenGroups) throws Exception;

    /**
     * Older batch form without mandant; like the current one it returns nothing.
     */
    @Deprecated
    void getPages(T searchFor, IPageableRequest<T>[] requests,
            QueryTopicDTO queryTopic, SortStateDTO[] sortOrder,
            ColumnFilterDTO[] filters, AclParametersDTO aclParams,
            GroupsHiddenDTO hiddenGroups) throws Exception;

    /**
     * Batch form. Each IPageableRequest carries its own type, page number, size and
     * IPageResultCallback target, and that target's setResult accepts a ListDataObject array. This
     * method returns void, so results reach the caller through those targets.
     */
    void getPages(T searchFor, IPageableRequest<T>[] requests,
            QueryTopicDTO queryTopic, SortStateDTO[] sortOrder,
            ColumnFilterDTO[] filters, String mandant,
            AclParametersDTO aclParams, GroupsHiddenDTO hiddenGroups)
            throws Exception;

    /**
     * Older distinct count form without mandant.
     */
    @Deprecated
    int getDistinctCount(T searchFor, QueryTopicDTO queryTopic,
            ColumnFilterDTO[] filters, AclParametersDTO aclParams,
            DistinctValuesRequestDTO request) throws Exception;

    /**
     * Returns an int count for the distinct-values request, narrowed by the same topic, filter,
     * mandant and ACL arguments as the other queries.
     */
    int getDistinctCount(T searchFor, QueryTopicDTO queryTopic,
            ColumnFilterDTO[] filters, String mandant,
            AclParametersDTO aclParams, DistinctValuesRequestDTO request)
            throws Exception;

    /**
     * Older distinct values form without mandant.
     */
    @Deprecated
    DistinctValuesResponseDTO getDistinctValues(T searchFor,
            QueryTopicDTO queryTopic, ColumnFilterDTO[] filters,
            AclParametersDTO aclParams, DistinctValuesRequestDTO request)
            throws Exception;

    /**
     * Returns a DistinctValuesResponseDTO built for the given DistinctValuesRequestDTO.
     */
    DistinctValuesResponseDTO getDistinctValues(T searchFor,
            QueryTopicDTO queryTopic, ColumnFilterDTO[] filters,
            String mandant, AclParametersDTO aclParams,
            DistinctValuesRequestDTO request) throws Exception;

    /**
     * Looks up rows by a List of primary keys typed as Object. It takes only a topic and a sort
     * order: no filters, mandant or ACL parameters.
     */
    List<ListDataObject<T>> selectListDataObjectsByPrimaryKeys(
        final T searchFor, final QueryTopicDTO queryTopic,
            final SortStateDTO[] sortOrder, final List<Object> primaryKeys)
            throws Exception;

    /**
     * Older workload form without mandant.
     */
    @Deprecated
    List<ListDataObject<T>> getListDataObjectWorkload(
            final T searchFor, final QueryTopicDTO topic,
            final SortStateDTO[] sortOrder, final ColumnFilterDTO[] filters,
            final AclParametersDTO aclParams) throws Exception;

    /**
     * Returns the matching rows as a List of ListDataObject rather than paging them.
     */
    List<ListDataObject<T>> getListDataObjectWorkload(
            final T searchFor, final QueryTopicDTO topic,
            final SortStateDTO[] sortOrder, final ColumnFilterDTO[] filters,
            final String mandant, final AclParametersDTO aclParams)
            throws Exception;

    /**
     * Like selectListDataObjectsByPrimaryKeys, but it returns full T records and takes no topic.
     */
    List<T> selectRecordsByPrimaryKeys(final T searchFor,
            final SortStateDTO[] sortOrder, final List<Object> primaryKeys)
            throws Exception;

    /**
     * Returns a map from String keys to T, looked up by primary keys in sort order.
     */
    Map<String, T> selectMandantsByNPDeclarationPrimaryKeys(
            final T searchFor, final SortStateDTO[] sortOrder,
            final List<Object> primaryKeys) throws Exception;

    /**
     * Shares the exact signature of the NP variant; only the method name tells them apart.
     */
    Map<String, T> selectMandantsByJPDeclarationPrimaryKeys(
            final T searchFor, final SortStateDTO[] sortOrder,
            final List<Object> primaryKeys) throws Exception;

    /**
     * Older complete workload form without mandant.
     */
    @Deprecated
    List<T> getCompleteWorkload(final T searchFor,
            final QueryTopicDTO queryTopic, final SortStateDTO[] sortOrder,
            final ColumnFilterDTO[] filters, final AclParametersDTO aclParams)
            throws Exception;

    /**
     * Returns every matching record as a List of T rather than a page of rows.
     */
    List<T> getCompleteWorkload(final T searchFor,
            final QueryTopicDTO queryTopic, final SortStateDTO[] sortOrder,
            final ColumnFilterDTO[] filters, final String mandant,
            final AclParametersDTO aclParams) throws Exception;

    /**
     * Older primary-key workload form without mandant.
     */
    @Deprecated
    List<Object> getCompletePrimaryKeyWorkload(
            final T searchFor, final QueryTopicDTO queryTopic,
            final SortStateDTO[] sortOrder, final ColumnFilterDTO[] filters,
            final AclParametersDTO aclParams) throws Exception;

    /**
     * Returns only the primary keys of the matching records, as a List of Object.
     */
    List<Object> getCompletePrimaryKeyWorkload(
            final T searchFor, final QueryTopicDTO queryTopic,
            final SortStateDTO[] sortOrder, final ColumnFilterDTO[] filters,
            final String mandant, final AclParametersDTO aclParams)
            throws Exception;

    /**
     * Older category count form without mandant.
     */
    @Deprecated
    Map<String, Integer> getCategoryCount(
            final T searchFor, final QueryTopicDTO topic,
            final ColumnFilterDTO[] filters,
            final ColumnFilterDTO[] categoryFilters,
            final AclParametersDTO aclParams) throws Exception;

    /**
     * Takes a second filter array, categoryFilters, besides filters, and returns counts in a map
     * from String to Integer.
     */
    Map<String, Integer> getCategoryCount(
            final T searchFor, final QueryTopicDTO topic,
            final ColumnFilterDTO[] filters,
            final ColumnFilterDTO[] categoryFilters, String mandant,
            final AclParametersDTO aclParams) throws Exception;

}
