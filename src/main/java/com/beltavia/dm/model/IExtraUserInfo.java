/*
 * Supplies a user's first name, last name and e-mail address.
 */
package com.beltavia.dm.model;

public interface IExtraUserInfo {

    String getFirstName();

    String getLastName();

    String getEMail();
}
