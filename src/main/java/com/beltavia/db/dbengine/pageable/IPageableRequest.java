package com.beltavia.db.dbengine.pageable;

import com.beltavia.db.domain.IDBClass;

public interface IPageableRequest<T extends IDBClass> {

    /**
     * CURR, PREV or NEXT. Together with the page and size, this selects which rows are delivered.
     */
    PageRequestType getType();

    /**
     * @return the pageNumber
     */
    int getPage();

    /**
     * @return the pageSize
     */
    int getSize();

    /**
     * @return the target
     */
    IPageResultCallback<T> getTarget();

}
