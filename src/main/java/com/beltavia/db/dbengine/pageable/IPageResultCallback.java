/*
 * Callback target that receives one page of list rows as an array.
 */
package com.beltavia.db.dbengine.pageable;

import com.beltavia.db.domain.IDBClass;

public interface IPageResultCallback<T extends IDBClass> {
    void setResult(ListDataObject<T>[] result);
}
