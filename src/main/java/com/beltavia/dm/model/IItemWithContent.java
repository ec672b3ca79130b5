package com.beltavia.dm.model;

import java.io.InputStream;

public interface IItemWithContent {

    public void setItemData(IDocumentData data, String propertyName, Object item) throws Exception;

    public InputStream getInputStream(String propertyName, Object item) throws Exception;

    public int getContentSize(String propertyName, Object item) throws Exception;

    public void uncacheContent();
}
