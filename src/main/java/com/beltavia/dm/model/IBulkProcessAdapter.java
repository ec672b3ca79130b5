/*
 * Contract for an adapter used in bulk document processing: callers inject the document processor,
 * the document item, a database connection and a tax module holder as untyped objects, and the
 * preProcess, process and postProcess methods each take and return an Object array and may throw
 * any Exception.
 */
package com.beltavia.dm.model;

public interface IBulkProcessAdapter {

    String getBulkProcessAdapterId();

    String getBulkProcessAdapterPublicName();

    void setBulkDocumentProcessor(Object documentProcessor);

    void setBulkDocumentItem(Object documentItem);

    void setDBConnection(Object connection);

    Object getDBConnection();

    void setBulkTaxModuleHolder(Object taxModuleHolder);

    Object[] preProcess(Object[] parameters) throws Exception;

    Object[] process(Object[] parameters) throws Exception;

    Object[] postProcess(Object[] parameters) throws Exception;

    Object getDocumentItem() throws Exception;

    /**
     * Returns the document module for this adapter.
     *
     * @return the document module
     * @throws Exception
     */
    Object getDocumentModule() throws Exception;
}
