package com.beltavia.db.dbengine.skin;

public interface INewDbProvider
{
    /**
     * Installs the database (create database schema, install additional components 
     * like fulltext, etc.).
     * @param host The host the database resides on.
     * @return true if the database was installed, false if the user cancelled the installation.
     */
    public boolean installDatabase(String host) throws Exception;
}
