/*
 * Folder bean stored as the DB class "Folder". It looks up children over its two links to Document
 * and logs every link notification as text in m_events. Renaming also asks for the folderName
 * field of its documents to be recalculated, which Document.recalculateLinkedField carries out per
 * child.
 */
package com.beltavia.testdomain;

import com.beltavia.db.annotations.DBClass;
import com.beltavia.db.annotations.DBField;
import com.beltavia.db.dbengine.DBConnection;
import com.beltavia.db.domain.DBItem;
import com.beltavia.db.domain.SecureDBItem;
import com.beltavia.db.schema.LinkMetaInfo;
import com.beltavia.dm.exceptions.NullArgumentException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The caller's folder: holds documents over FolderDocument and, privately, attachments over FolderAttachment
 */
@DBClass(className = "Folder")
public class Folder extends SecureDBItem {
	public static final String DOCUMENTS = "FolderDocument";
	public static final String ATTACHMENTS = "FolderAttachment";

	@DBField(fieldName = "description", property = "description", maxLength = 200)
	protected String m_description;

	/** Link notifications received, in order */
	public final List<String> m_events = new CopyOnWriteArrayList<String>();

	public String getDescription() {
		return m_description;
	}

	public void setDescription(String description) {
		String old = m_description;
		m_description = description;
		dispatchFirePropertyChange("description", old, description);
	}

	@Override
	public void setItemName(String displayName) throws NullArgumentException {
		super.setItemName(displayName);
		// Posted after the new name is in place, naming the link, the child class and the field to
		// recompute.
		postChildUpdateTask(DOCUMENTS, "Document", "folderName");
	}

	@Override
	protected String[] getPrivateChildLinks() {
		return new String[] { ATTACHMENTS };
	}

	public <T> T documentByName(String name) throws Exception {
		return getChildItemByName(DOCUMENTS, "Document", name, "", null);
	}

	public boolean hasDocument(Document doc) throws Exception {
		return hasChild(DOCUMENTS, doc, null);
	}

	/**
	 * The class names are fixed to Folder and Document, so linkId should be one of the two
	 * Folder-to-Document links.
	 */
	public <T> T singleChild(String linkId) throws Exception {
		return getChildLink(linkId, "Folder", "Document", "", null);
	}

	@Override
	public void childLinkAdded(LinkMetaInfo linkInfo, DBItem childItem, DBConnection<?> context) {
		// A document named Report linked over DOCUMENTS gives "added FolderDocument Report"; on
		// removal, " deleting" is appended when the child itself is being deleted.
		m_events.add("added " + linkInfo.getLinkId() + " " + childItem.getItemName());
	}

	@Override
	public void childLinkRemoved(LinkMetaInfo linkInfo, DBItem childItem, boolean deletingItem, DBConnection<?> context) {
		m_events.add("removed " + linkInfo.getLinkId() + " " + childItem.getItemName() + (deletingItem ? " deleting" : ""));
	}
}
