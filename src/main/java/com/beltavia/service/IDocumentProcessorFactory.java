/*
 * Builds a document processor for a given database class; it may throw any exception.
 */
package com.beltavia.service;

import com.beltavia.db.domain.IDBClass;
import com.beltavia.dm.model.IDocumentProcessor;

public interface IDocumentProcessorFactory {

  IDocumentProcessor getDocumentProcessor(IDBClass dbClass) throws Exception;
}
