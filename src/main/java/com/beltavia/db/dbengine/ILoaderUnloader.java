package com.beltavia.db.dbengine;

/**
 * dummy interface
 */
public interface ILoaderUnloader {
}
