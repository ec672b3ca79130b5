package com.beltavia.example;

import com.beltavia.db.dbengine.DBFactory;
import com.beltavia.dm.core.FileDocumentData;
import com.beltavia.dm.core.PropertyBag;
import com.beltavia.dm.core.PropertyFactory;
import com.beltavia.dm.locking.LockManager;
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
 * What a caller does: opens a storage on a skin, saves, reloads and deletes items
 */
public class Example {

	public static void main(String[] args) throws Exception {
		MemorySkin skin = new MemorySkin();
		File backupDir = Files.createTempDirectory("backup").toFile();
		DBFactory factory = new DBFactory(skin, new LockManager(), null, null, null, false, backupDir, null, null);
		System.out.println("Opened storage " + factory.getInstallationId() + ", schema version " + factory.getSchemaVersion());

		Folder folder = new Folder_DBWrapper();
		folder.setItemName("Invoices");
		folder.setDescription("Invoices of 2026");
		folder.update("", null);
		System.out.println("Saved " + folder + " created by " + folder.getCreatedBy());

		Document doc = new Document_DBWrapper();
		doc.setItemName("Invoice 17");
		PropertyBag props = new PropertyBag();
		props.putProperty(PropertyFactory.newProperty("pages", 3));
		doc.setPropertyBag(props);
		File content = File.createTempFile("invoice", ".txt");
		Files.writeString(content.toPath(), "Invoice 17: 120.00 EUR");
		doc.setItemData(new FileDocumentData(content, null), "", null);
		folder.addLink(Folder.DOCUMENTS, doc, "", null);
		System.out.println("Saved " + doc + " with " + doc.getContentSize("", null) + " bytes of content in " + folder.getItemName());

		doc.uncacheContent();
		doc.reloadItem(true, null);
		System.out.println("Reloaded " + doc + ": pages=" + doc.getProperty("pages").getValue() + ", content='"
				+ new String(doc.getInputStream("", null).readAllBytes(), StandardCharsets.UTF_8) + "'");
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		doc.dumpFieldsAsXml(xml);
		System.out.println("XML: " + xml.toString(StandardCharsets.UTF_8));

		System.out.println("Folder can be deleted while it holds the document: " + folder.canDelete(null));
		doc.delete("", null);
		System.out.println("Deleted " + doc + "; folder can be deleted now: " + folder.canDelete(null)
				+ "; documents stored: " + skin.countRows("Document"));
		factory.dispose();
		Files.delete(content.toPath());
		Files.delete(backupDir.toPath());
	}
}
