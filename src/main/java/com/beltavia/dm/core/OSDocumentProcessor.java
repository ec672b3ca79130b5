package com.beltavia.dm.core;

import com.beltavia.dm.editor.DocumentEditor;
import com.beltavia.dm.exceptions.EditDocumentException;
import com.beltavia.dm.model.IDocumentEditor;
import com.beltavia.dm.model.IDocumentProcessor;

import java.io.File;

/**
 * This document processor is responsible for manipulating documents with an external
 * editor from outside the Document Management System.
 *
 * @see IDocumentProcessor
 */
public class OSDocumentProcessor implements IDocumentProcessor {
	
	/**
	 * Fixed id returned by getId. It is the same for every instance of this processor.
	 */
	private static final String processorId = "2C7FCC03-962D-4972-93A0-B813B03C26BB";
	
	private static final String processorName = "OS Processor";
	
	private static final String processorDescription = "OS external document processor";
	
	/**
	 * Returns a full name describing the processor.
	 * 
	 * @return a full name describing the processor.
 	 */	
	public String getFullName() {
	    return processorDescription;
	}

	/**
	 * Returns the assigned id of this document processor.
	 * 
	 * @return the id of this document processor.
	 */
	public String getId() {
	    return processorId;
	}
	
	/**
	 * Returns the assigned name of this document processor.
	 * 
	 * @return the name of this document processor.
	 */
	public String getName() {
	    return processorName;
	}

	/**
	 * The processor handles the locking of documents himself.
	 * 
	 * @return true.
	 */
	@Override
	public boolean supportsLocking() {
	    // Reports locking support without any locking code in this class.
	    return true;
	}

	/**
	 * Returns the value of the given property name.
	 * 
	 * @param propertyName
	 *            the property name.
	 * @param parameter
	 *            a possible parameter.
	 * @return the value of the property.
	 */
	@Override
	public Object getProperty(final String propertyName, final Object parameter) {
		// Returns null for every property name and parameter.
		return null;
	}
	
	/**
	 * This method has no implementation for this processor instance.
	 *  
	 * @see com.beltavia.dm.model.IDocumentProcessor#callDocumentManager(java.lang.String, java.lang.Object[])
	 */
	@Override
	public Object callDocumentManager(final String method, final Object[] params) throws Exception {
		// Always throws, whatever the method name and parameters.
		throw new UnsupportedOperationException();
	}

	/**
	 * Implementation for a new OS processor instance. Does nothing.
	 */
	@Override
	public void startAction() {
		// No action needed.
	}

	/**
	 * Implementation for a new OS processor instance. Does nothing.
	 */
	@Override
	public void stopAction() {
		// No action needed.
	}

	/**
	 * Dummy implementation, ignores everything and returns immediately.
	 * 
	 * @param editor the editor to cleanup
	 */
    @Override
    public void closingEditor(final IDocumentEditor editor) {
    }

	/**
	 * Dummy implementation, ignores everything and returns immediately.
	 */
	@Override
	public void editorClosed() {
	}

	/**
	 * Dummy implementation, ignores everything and returns immediately.
	 */
	@Override
	public void dispose() {
	}
	
	
    /**
     * Creates a new editor. 
     * @see com.beltavia.dm.model.IDocumentProcessor#getEditor()
     */
	@Override
	public IDocumentEditor getEditor() {
      // Each call creates a new editor with an empty string argument.
      return new DocumentEditor("");
	}
	
	
	@Override
	public ClassLoader getEditorClassLoader() {
		// Matches the loader of the editors created by getEditor.
		return DocumentEditor.class.getClassLoader();
	}

	/**
	 * Gets the root directory where the editors objects controlled by this processor resides.
	 * This implementation does nothing.
	 * 
	 * @return a null pointer.
	 */
	public File getEditorModuleRootDir() throws EditDocumentException {
		// Always returns null. Callers must not expect a directory.
		return null;
	}
}
