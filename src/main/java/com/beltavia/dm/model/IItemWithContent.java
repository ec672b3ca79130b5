/*
 * Gives content access for an item: data is set and streamed under a security context plus an
 * opaque context, its size can be read, and any cached content can be released.
 */
package com.beltavia.dm.model;

import java.io.InputStream;

public interface IItemWithContent {

    public void setItemData(IDocumentData data, String securityContext, Object context) throws Exception;

    public InputStream getInputStream(String securityContext, Object context) throws Exception;

    public int getContentSize(String securityContext, Object context) throws Exception;

    public void uncacheContent();
}
