/*
 * Declares what a document processor answers: locking support, property lookup, action bracketing,
 * editor close notices, disposal, and access to the editor and its class loader.
 */
package com.beltavia.dm.model;

/**
 * Opens the documents of an item type in their editor
 */
public interface IDocumentProcessor {

    public boolean supportsLocking();

    public Object getProperty(String propertyName, Object parameter);

    public Object callDocumentManager(String method, Object[] params) throws Exception;

    public void startAction();

    public void stopAction();

    public void closingEditor(IDocumentEditor editor);

    public void editorClosed();

    public void dispose();

    public IDocumentEditor getEditor();

    public ClassLoader getEditorClassLoader();
}
