/*
 * Contract for the Errand table lookups that a database skin supplies; code obtains an instance
 * through ErrandQueriesFactory. Every method runs on a DBConnection passed in by the caller and
 * may throw any Exception.
 */
package com.beltavia.db.errand;

import com.beltavia.db.dbengine.DBConnection;

import java.util.List;

/**
 * Skin-provided queries on the Errand tables, obtained through
 * {@link ErrandQueriesFactory}.
 */
public interface IErrandQueries {

    List<String> findIdsByParent(String parentType, String parentId,
                                  DBConnection<?> con) throws Exception;

    List<String> findIdsByLifecycleAndStatus(String lifecycleKey, String status,
                                             int limit,
                                             DBConnection<?> con) throws Exception;

    /**
     * Returns a single id as a String, unlike the finders that return lists of ids.
     */
    String findLatestSourceIdOfType(String errandId, String sourceType,
                                    DBConnection<?> con) throws Exception;

    List<ErrandSourceLite> findSourcesOfErrand(String errandId,
                                                DBConnection<?> con) throws Exception;

    List<ErrandEventLite> findEventsOfErrand(String errandId,
                                              DBConnection<?> con) throws Exception;

    /**
     * Looks up by errand source id rather than by errand id, unlike the other single-value
     * finders.
     */
    String findPayloadOfSource(String errandSourceId,
                               DBConnection<?> con) throws Exception;

    String findLatestPayloadOfType(String errandId, String payloadType,
                                   DBConnection<?> con) throws Exception;

    /**
     * Returns whole payload rows for a producer type rather than bare ids.
     */
    List<ErrandPayload> findReadyPayloads(String producerType, int limit,
                                          DBConnection<?> con) throws Exception;
}
