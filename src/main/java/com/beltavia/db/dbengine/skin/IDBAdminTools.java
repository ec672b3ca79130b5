package com.beltavia.db.dbengine.skin;

import com.beltavia.db.dbengine.DBConnection;
import com.beltavia.db.dbengine.DBFactory;
import com.beltavia.db.dbengine.legacy.AclRecord;
import com.beltavia.db.dbengine.legacy.RuleRecord;
import com.beltavia.db.domain.IDBClass;
import com.beltavia.db.schema.LinkMetaInfo;
import com.beltavia.tm.model.IConvParentLinksLoader;
import com.beltavia.tm.model.ItemIdTypePair;
import com.beltavia.utils.TemporaryStorage;

import java.util.List;

@SuppressWarnings("javadoc")
public interface IDBAdminTools<T> {
	/**
	 * The skin that these administration tools work on.
	 */
	IDBSkin<T> getSkin();
	
	/**
	 * Each clean method removes one kind of stored data: links, ACLs, contents, rules or the item
	 * tables.
	 */
	void cleanAllLinks() throws Exception;
	void cleanAllAcls() throws Exception;
	void cleanAllContents() throws Exception;
	void cleanAllRules() throws Exception;
	void cleanAllItemTables() throws Exception;
	
    /**
     * Determines if the DBItem with the id <code>itemId</code> and type <code>className</code> exists in the database.
     * 
     * @param className
     *            name of the DBClass which represents the type of the DBItem.
     * @param itemId
     *            IUID of the DBItem.
     * @return false if such DBItem doesn't exists in the database.
     * @throws Exception
     *             may be thrown in case of communication problems with the database or for some other unexpected
     *             situations.
     */
    boolean hasItem(String className, String itemId) throws Exception;

    /**
     * Stores an imported item together with its ACLs, rules, content stream and modeled parent
     * links in a single call.
     */
    void storeImportedItem(DBFactory dbFactory, IDBClass dbObject, List<AclRecord> newAcls,
            List<RuleRecord> rules, TemporaryStorage.TemporaryStream content,
            List<ItemIdTypePair> modeledParentLinks, int idObjType, IConvParentLinksLoader loader) throws Exception;
    
    /**
     * Each count and fix method takes the link's metadata and a connection supplied by the caller.
     */
    int countBrokenParentLinks(LinkMetaInfo item, DBConnection<?> con) throws Exception;

    int countBrokenChildLinks(LinkMetaInfo item, DBConnection<?> con) throws Exception;

    void fixBrokenParentLinks(LinkMetaInfo item, DBConnection<?> con) throws Exception;

    void fixBrokenChildLinks(LinkMetaInfo item, DBConnection<?> con) throws Exception;

}
