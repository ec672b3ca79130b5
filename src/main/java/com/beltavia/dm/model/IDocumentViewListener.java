package com.beltavia.dm.model;

import java.io.IOException;
import java.io.InputStream;

/**
 * Receives the notifications of a document viewer
 */
public interface IDocumentViewListener {

    public String getDocumentName();

    public InputStream getDocumentStream() throws IOException;

    public void notifyClosing();

    public void notifyClosed();
}
