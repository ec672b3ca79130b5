package com.beltavia.dm.model;

import java.io.IOException;
import java.io.InputStream;

/**
 * Content and properties of an edited document
 */
public interface IDocumentData {

    public InputStream getInputStream() throws IOException;

    public int getDataSize();

    public IPropertyBag getDocumentProperties();
}
