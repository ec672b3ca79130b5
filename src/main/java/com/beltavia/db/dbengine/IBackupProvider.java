package com.beltavia.db.dbengine;

/**
 * dummy interface
 */
interface IBackupProvider {
}
