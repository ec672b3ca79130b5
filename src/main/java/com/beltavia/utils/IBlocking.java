/*
 * Work unit that BlockingDbCall.perform runs, returning a result or throwing.
 */
package com.beltavia.utils;

public interface IBlocking<T> 
{
	
	public  T perform() throws Exception; 

}
