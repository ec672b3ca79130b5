/*
 * Adds binary content to a DB item by caching it in a temporary stream. setItemData stages new
 * content and marks it dirty. saveItemToStorage first saves the item through the superclass, then,
 * only for dirty content, saves a version and writes the content to file storage or the DB skin,
 * and finally drops the cache. getInputStream loads content into the same cache on demand. The
 * lock object guards both the cache and the dirty flag.
 */
package com.beltavia.db.domain;

import com.beltavia.db.annotations.DBClass;
import com.beltavia.db.annotations.DBField;
import com.beltavia.db.dbengine.DBConnection;
import com.beltavia.db.dbengine.DBFactory;
import com.beltavia.db.dbengine.skin.IFileStorage;
import com.beltavia.db.dbengine.skin.SkinType;
import com.beltavia.dm.model.IDocumentData;
import com.beltavia.dm.model.IItemWithContent;
import com.beltavia.dm.model.ISecuredItem;
import com.beltavia.system.tools.StringTools;
import com.beltavia.utils.TemporaryStorage;

import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base abstract class for items with content: contains functionaliry to read and write binary content
 */
@DBClass(className="DBItemWithContent", isAbstract=true, hasContent=true)
public class DBItemWithContent extends DBItem implements IItemWithContent
{
	private static final Logger LOGGER = LoggerFactory.getLogger(DBItemWithContent.class);
	/**
	 * Temporary cache for the content
	 * @transient no need to serialize
	 */
	private transient TemporaryStorage.TemporaryStream tempContentStream;
	/**
	 * Flag indicating that the content of the object is dirty
	 */
	private boolean contentDirty;
	
	/**
	 * Lock for tempContentStream and contentDirty; it is transient like the cache it guards.
	 */
	private final transient Object sync = new Object();
	@DBField(fieldName="nativeContent", property="nativeContent", mandatory=true)
	protected boolean nativeContent;
	
	public DBItemWithContent()
	{
		super();
		synchronized (sync) {
			this.tempContentStream = null;
			this.contentDirty = false;
		}
		this.nativeContent = true;
	}
	@Override 
	public boolean equals(Object obj){
		return super.equals(obj);
	}
	
	@Override
	public int hashCode() {
		return super.hashCode();
	}

	/**
	 * Ignores context and returns the field; saveItemToStorage calls it before saving, so a
	 * subclass override decides the stored value.
	 */
	public boolean isNativeContent(Object context)
	{
		return nativeContent;
	}
	
	@Override
	public void setItemData(IDocumentData data, String securityContext, Object context) throws Exception
	{
		// Requires permission 4 on secured items before the cache is touched, so a refusal leaves
		// the staged content as it was.
		if (this instanceof ISecuredItem){
			((ISecuredItem)this).validatePermission(4L, securityContext, context);
		}
		synchronized (sync) {
			// The old cache is deleted first, which also clears the dirty flag; the flag is set
			// again only after the new content is stored.
			deleteTempStream();
			if (data != null) {
				try (InputStream in = data.getInputStream()) {
					tempContentStream = TemporaryStorage.getInstance().store(in, data.getDataSize());
				}
			} else {
				// Null data stages empty content of size 0, so the next save writes empty content
				// instead of skipping the write.
				tempContentStream = TemporaryStorage.getInstance().store(null, 0);
			}
			contentDirty = true;
		}
	}

	@Override
	public void uncacheContent()
	{
		// Also discards unsaved content, because deleteTempStream clears the dirty flag.
		deleteTempStream();
	}
	
	protected final void deleteTempStream()
	{
		synchronized (sync) {
			if (tempContentStream != null)
			{
				TemporaryStorage.getInstance().delete(tempContentStream);
				tempContentStream = null;
				LOGGER.debug("Temp storage cleaned up for item {}", this);
			}
			// The flag is reset even when there was no cache.
			contentDirty = false;
		}
	}
	
	@Override
	protected boolean saveItemToStorage(String userName, String[] updateDateProperties, Object context) throws Exception
	{
		nativeContent = isNativeContent(context);
		boolean retval = super.saveItemToStorage(userName, updateDateProperties,context);
		// Content is written only when the superclass save reports success.
		if (retval) {
			synchronized (sync) {
				if (contentDirty) {
					// A version is saved from the staged stream before the current content is
					// overwritten.
					DBFactory.getInstance().getVersionContentManager().saveVersion(this, tempContentStream, userName);
					if (isUsingFileStorage()) {
						String dbClassName = ((I_DBFacade) this).getDBClassName();
						String itemId = getItemId();
						IFileStorage fs = getDbSkin().getFileStorage();
						// The item is marked deleted while it is rewritten and unmarked only after
						// saveItem returns, so if saveItem throws, the mark stays.
						fs.markDeleted(dbClassName, itemId);
						fs.saveItem(dbClassName, itemId, tempContentStream);
						// File is saved: marking it as not deleted without further checking
						fs.removeDeleted(dbClassName, itemId);
					} else {
						getDbSkin().saveItemContentToStorage(this, tempContentStream, context);
					}
				}
				// Dropping the cache after a save makes the next read load the stored content.
				deleteTempStream();
			}
		}
		return retval;
	}

	@Override
	public void delete(String securityContext, DBConnection<?> context) throws Exception
	{
		// The id is read before super.delete, and version content is removed only if super.delete
		// does not throw.
		String itemId = getItemId();
		super.delete(securityContext, context);
		DBFactory.getInstance().getVersionContentManager().deleteItem(itemId);
	}
	
	/**
	 * {@inheritDoc}
	 * No need for item to be in database as content is kept in memory
	 */
	@Override
	public int getContentSize(String securityContext, Object context) throws Exception 
	{
		// Requires permission 2. A cached stream, even one not yet saved, gives the size without a
		// storage lookup.
		if (this instanceof ISecured){
			((ISecured)this).validatePermission(2L, securityContext, context);
		}
		synchronized(sync){
			if (tempContentStream != null) {
				return tempContentStream.getSize();
			}
		}
		if (isUsingFileStorage()) {
			IFileStorage fs = getDbSkin().getFileStorage();
			String dbClassName = ((I_DBFacade) this).getDBClassName();
			return fs.getItemSize(dbClassName, getItemId());
		} else {
			return getDbSkin().getItemContentSize(this, context);
		}
	}

	@Override
	public InputStream getInputStream(String securityContext, Object context) throws Exception 
	{
		try {
			// Reading requires permission 2 on secured items.
			if (this instanceof ISecured){
				((ISecured)this).validatePermission(2L, securityContext, context);
			}
			InputStream retval = null;
			int size = 0;
			String actionText = "Using cached content"; 
			synchronized (sync) {
				if (this.tempContentStream == null)
				{
					if (isUsingFileStorage()) {
						// try to load content from file storage
						IFileStorage fs = getDbSkin().getFileStorage();
						String dbClassName = ((I_DBFacade) this).getDBClassName();
						String itemId = getItemId();
						size = fs.getItemSize(dbClassName, itemId); 
						// A size of zero or less, or a null stream, caches empty content instead
						// of reading from file storage.
						if (size > 0) {
							try(InputStream tmp = fs.getItemContent(dbClassName, itemId)){
								if (tmp != null && size > 0) {
									this.tempContentStream = TemporaryStorage.getInstance().store(tmp, size);
								} else {
									this.tempContentStream = TemporaryStorage.getInstance().store(null, 0);
								}								
							}
						} else {
							this.tempContentStream = TemporaryStorage.getInstance().store(null, 0);
						}
					} else {
						// loading item content
						this.tempContentStream = getDbSkin().getItemContents(this, context);
					}				
					actionText = "Loading content"; 
				} 
				// The stream and size are taken while the lock is held, so a concurrent uncache
				// cannot clear the cache between the check and the use.
				retval = this.tempContentStream.getInputStream();
				size = this.tempContentStream.getSize();
			}
			LOGGER.debug("{} for Item {} Size={}", actionText, this, size);
			return retval;
		} catch (Exception e) {
			// Exceptions are always rethrown and logged unless they are the OrientDB null-content
			// case; other Throwables are wrapped in an Exception.
			if (!isOmitBinaryContentIsNullStacktraceWithOrientDb(e)) {
				LOGGER.error("Failed to get Item contents", e);
			}
			throw e;
		} catch (Throwable t) {
			logError("Failed to get Item contents", t);
			throw new Exception("rethrowing", t);
		}
	}
	
	private final void logError(String format, Throwable t) {
		LOGGER.error(format, t);
	}
	/**
	 * Checks whether the error is the OrientDB "Binary content is null" error, which is not logged
	 * @return true if the error should not be logged
	 */
	private boolean isOmitBinaryContentIsNullStacktraceWithOrientDb(Exception e) {
		// Applies only when the active skin is OrientDB, and matches on the message prefix.
		if (null != e && SkinType.OrientDB == DBFactory.getInstance().getSkin().getType()) {
			return StringTools.getStr(e.getMessage()).startsWith("Binary content is null");
		}
		return false;
	}

	private boolean isUsingFileStorage(){
		boolean retval = false;
		try {
			// A skin that lacks usesFileStorage throws AbstractMethodError, which is read as no
			// file storage.
			retval = getDbSkin().usesFileStorage();
		} catch (AbstractMethodError e) {
			// the skin does not implement that method
			retval = false;
		}
		return retval;
	}

	public int getInputStreamSize(String securityContext,Object context) throws Exception {
		// Loads the content into the cache through getInputStream, closes the returned stream and
		// reports the cached size; the nested lock in getInputStream is reentrant, so the single
		// thread holding the lock does not block itself.
		synchronized (sync) {
			InputStream is = getInputStream(securityContext, context);
			is.close();
			if (tempContentStream != null) {
				return tempContentStream.getSize();
			} else {
				return 0;
			}
		}
		
	}
	
	/**
	 * {@inheritDoc}
	 * Drops the cached content unless it is dirty and reloadIfDirty is false
	 */
	@Override
	public void reloadItem(boolean reloadIfDirty, Object context) throws Exception 
	{
		// After the superclass reload, dirty content survives only when reloadIfDirty is false;
		// with true, the cache is dropped and the dirty flag is cleared.
		super.reloadItem(reloadIfDirty, context);
		if (contentDirty && !reloadIfDirty) {
			return;
		} else {
			deleteTempStream();
		}
	}
}
