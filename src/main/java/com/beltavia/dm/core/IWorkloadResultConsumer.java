/*
 * Receives the result of a list workload, either as list data objects of a DBClass type or as a
 * list of beans.
 */
package com.beltavia.dm.core;

import com.beltavia.db.dbengine.pageable.ListDataObject;
import com.beltavia.db.domain.IDBClass;

import java.util.List;

public interface IWorkloadResultConsumer<T> {
    
    <E extends IDBClass> void handleListDataObjectsWorkload(List<ListDataObject<E>> workloadResult);

    void handleBeanListWorkload(List<T> workloadResult);
    
}
