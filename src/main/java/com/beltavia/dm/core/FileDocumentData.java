/*
 * Serves a document's content from a file, together with a property bag that is not checked for
 * null. The file must be non-null at construction, or NullArgumentException is thrown. Each
 * getInputStream call opens a new stream, which the caller must close.
 */
package com.beltavia.dm.core;

import com.beltavia.dm.exceptions.NullArgumentException;
import com.beltavia.dm.model.IDocumentData;
import com.beltavia.dm.model.IPropertyBag;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Document data kept in a file
 */
public class FileDocumentData implements IDocumentData {

    private final File m_file;
    private final IPropertyBag m_properties;

    public FileDocumentData(File file, IPropertyBag properties) throws NullArgumentException {
        if (file == null) {
            throw new NullArgumentException("file");
        }
        m_file = file;
        m_properties = properties;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return new FileInputStream(m_file);
    }

    @Override
    public int getDataSize() {
        // A missing file reports 0, because File.length returns 0 in that case.
        return (int) m_file.length();
    }

    @Override
    public IPropertyBag getDocumentProperties() {
        return m_properties;
    }
}
