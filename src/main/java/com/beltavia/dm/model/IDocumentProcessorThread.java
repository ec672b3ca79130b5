/*
 * A runnable document worker that also receives document events: prepare opens an item in an
 * OpenType mode for an identity, session and security context, after which the document can be
 * saved, closed, driven by action codes or sent editor calls by method name, and
 * getThrownException reports any failure.
 */
package com.beltavia.dm.model;

import com.beltavia.db.domain.IDBClass;
import com.beltavia.dm.exceptions.EditDocumentException;

public interface IDocumentProcessorThread extends Runnable, IDocumentListener {

    public boolean prepare(IDBClass item, OpenType mode, IIdentity identity, String sessionId, String securityContext) throws EditDocumentException;

    public IDBClass getItem();

    public OpenType getType();

    public boolean closeDocument();

    public boolean saveDocument();

    public void activateEditorWindow();

    public Object performAction(int action, Object reference);

    public Object callDocumentEditor(String methodName, Object[] arguments) throws Exception;

    /**
     * @return the exception thrown during processing of the document, or null
     * if there is none.
     */
    public Throwable getThrownException();
}
