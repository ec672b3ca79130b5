/*
 * A security role with a numeric id, names, a description, an XML form, a class name, list
 * visibility and a security context.
 */
package com.beltavia.dm.model;

public interface ISecurityRole {

    int getRoleId();

    String getName();

    String getDisplayName();

    boolean isRestrictive();

    String toXmlFragment();

    String getDescription();

    String getDbClassName();

    boolean isVisibleInList();

    String getSecurityContext();
}
