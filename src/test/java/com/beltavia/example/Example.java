/*
 * Runs the storage API end to end on an in-memory skin: a folder is saved, and two documents with
 * a page count and text content are linked into it. One document is reloaded and printed with its
 * properties, its content and an XML dump of its fields, and the other is deleted. The factory is
 * disposed before its temporary backup directory is removed.
 */
package com.beltavia.example;

import com.beltavia.db.dbengine.DBFactory;
import com.beltavia.dm.core.FileDocumentData;
import com.beltavia.dm.core.PropertyBag;
import com.beltavia.dm.core.PropertyFactory;
import com.beltavia.dm.locking.LockManager;
import com.beltavia.dm.model.IProperty;
import com.beltavia.host.MemorySkin;
import com.beltavia.testdomain.Document;
import com.beltavia.testdomain.Document_DBWrapper;
import com.beltavia.testdomain.Folder;
import com.beltavia.testdomain.Folder_DBWrapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * What a caller does: opens a storage on a skin, saves items with content, reloads one and deletes another
 */
public class Example {

	/**
	 * The content is read from a temporary file, which is deleted once the document is linked into
	 * the folder's DOCUMENTS link.
	 */
	private static Document saveDocument(Folder folder, String name, int pages, String text) throws Exception {
		Document doc = new Document_DBWrapper();
		doc.setItemName(name);
		PropertyBag props = new PropertyBag();
		props.putProperty(PropertyFactory.newProperty("pages", pages));
		doc.setPropertyBag(props);
		File content = File.createTempFile("content", ".txt");
		Files.writeString(content.toPath(), text);
		doc.setItemData(new FileDocumentData(content, null), "", null);
		folder.addLink(Folder.DOCUMENTS, doc, "", null);
		Files.delete(content.toPath());
		System.out.println("Saved " + doc + " with " + doc.getContentSize("", null) + " bytes of content in " + folder.getItemName());
		return doc;
	}

	public static void main(String[] args) throws Exception {
		MemorySkin skin = new MemorySkin();
		File backupDir = Files.createTempDirectory("backup").toFile();
		DBFactory factory = new DBFactory(skin, new LockManager(), null, null, null, false, backupDir, null, null);
		System.out.println("Opened storage " + factory.getInstallationId() + ", schema version " + factory.getSchemaVersion());

		Folder folder = new Folder_DBWrapper();
		folder.setItemName("Invoices");
		folder.update("", null);
		System.out.println("Saved " + folder + " created by " + folder.getCreatedBy());
		Document invoice = saveDocument(folder, "Invoice 17", 3, "Invoice 17: 120.00 EUR");
		Document reminder = saveDocument(folder, "Reminder 17", 1, "Please pay invoice 17");

		// Dropping the cached content and reloading makes the printout show stored values.
		invoice.uncacheContent();
		invoice.reloadItem(true, null);
		System.out.print("Reloaded " + invoice + ":");
		for (IProperty prop : invoice.getPropertyBag().getAllProperties()) {
			System.out.print(" " + prop.getName() + "=" + prop.getValue());
		}
		System.out.println("\nContent: " + new String(invoice.getInputStream("", null).readAllBytes(), StandardCharsets.UTF_8));
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		// Writes the item's fields as XML into the buffer, which is decoded as UTF-8 below.
		invoice.dumpFieldsAsXml(xml);
		System.out.println("XML: " + xml.toString(StandardCharsets.UTF_8));

		reminder.delete("", null);
		System.out.println("Deleted " + reminder + "; documents stored: " + skin.countRows("Document")
				+ "; folder can be deleted: " + folder.canDelete(null));
		factory.dispose();
		// Files.delete only removes an empty directory, so this throws if the backup directory
		// still holds files.
		Files.delete(backupDir.toPath());
	}
}
