/*
 * Lists two database states, Normal and BeforeFileStorage.
 */
package com.beltavia.db.domain;

public enum DatabaseState {
	Normal,
	BeforeFileStorage
}
