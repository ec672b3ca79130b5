/*
 * Controls an open document editor: edit or view with a listener, save, close, bring its window
 * forward and pass actions or calls through.
 */
package com.beltavia.dm.model;

public interface IDocumentEditor {

    public void editDocument(IDocumentListener listener);

    public void viewDocument(IDocumentViewListener listener);

    public boolean closeDocument();

    public boolean saveDocument();

    public void activateEditorWindow();

    public Object performAction(int actionVerb, Object param);

    public Object callDocumentEditor(String operation, Object[] parameters) throws Exception;
}
