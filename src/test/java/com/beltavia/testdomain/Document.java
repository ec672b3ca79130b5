/*
 * Document bean stored as the DB class "Document", with four mapped fields, of which only pages is
 * mandatory, and links to Folder. Its folder lookup follows Folder.DOCUMENTS while leaveFolder
 * removes the link over Folder.ATTACHMENTS, and recalculateLinkedField keeps folderName equal to
 * the parent folder's item name.
 */
package com.beltavia.testdomain;

import com.beltavia.db.annotations.DBClass;
import com.beltavia.db.annotations.DBField;
import com.beltavia.db.dbengine.DBConnection;
import com.beltavia.db.domain.IDBClass;
import com.beltavia.db.domain.SecureDBItemWithContent;

import java.util.Objects;

/**
 * The caller's document with content, kept in a folder
 */
@DBClass(className = "Document")
public class Document extends SecureDBItemWithContent {

	@DBField(fieldName = "folderName", property = "folderName", maxLength = 400)
	protected String m_folderName;

	@DBField(fieldName = "pages", property = "pages", mandatory = true)
	protected Integer m_pages;

	@DBField(fieldName = "price", property = "price")
	protected Double m_price;

	@DBField(fieldName = "size", property = "size")
	protected Long m_size;

	public String getFolderName() {
		return m_folderName;
	}

	public Integer getPages() {
		return m_pages;
	}

	public <T> T folder() throws Exception {
		return getParentLink(Folder.DOCUMENTS, "Folder", "Document", "", null);
	}

	public void leaveFolder(Folder folder) throws Exception {
		removeParentLink(Folder.ATTACHMENTS, folder, false, "", null);
	}

	@Override
	public boolean recalculateLinkedField(String childFieldName, IDBClass parent, DBConnection<?> con) {
		String name = ((Folder) parent).getItemName();
		// Returns whether folderName changed: renaming the folder from "A" to "B" stores "B" and
		// gives true, and a second call gives false; Objects.equals also counts two nulls as
		// equal.
		if (Objects.equals(name, m_folderName)) {
			return false;
		}
		m_folderName = name;
		return true;
	}
}
