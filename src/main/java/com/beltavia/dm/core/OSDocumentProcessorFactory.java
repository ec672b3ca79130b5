package com.beltavia.dm.core;

import com.beltavia.db.domain.IDBClass;
import com.beltavia.dm.model.IDocumentProcessor;
import com.beltavia.service.IDocumentProcessorFactory;

/**
 * Hands out the processor that opens a document in the program the operating system assigns to it
 */
public class OSDocumentProcessorFactory implements IDocumentProcessorFactory {

    @Override
    public IDocumentProcessor getDocumentProcessor(IDBClass dbClass) {
        return new OSDocumentProcessor();
    }
}
