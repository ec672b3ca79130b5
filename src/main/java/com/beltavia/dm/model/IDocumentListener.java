/*
 * Extends the viewer callbacks with saving the edited data, supplying properties and refreshing
 * the document's lock at the interval it reports.
 */
package com.beltavia.dm.model;

import java.io.IOException;

/**
 * Receives the notifications of a document editor
 */
public interface IDocumentListener extends IDocumentViewListener {

    public boolean saveDocument(IDocumentData documentData) throws IOException;

    public IPropertyBag getDocumentProperties();

    public void updateLock() throws IOException;

    public long getUpdateLockInterval();
}
