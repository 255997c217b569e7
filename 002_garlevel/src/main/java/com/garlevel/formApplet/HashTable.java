package com.garlevel.formApplet;

import java.util.Hashtable;

/**
 * Hashtable with case-insensitive String keys.
 * Keys are stored in upper case, so every key passed in must be a String.
 */
@SuppressWarnings("unchecked")
class HashTable extends Hashtable {
	//Looks up the key in upper case so that it is not case-sensitive
	@SuppressWarnings("unchecked")
	@Override
	public synchronized Object get(Object key) {
		return( super.get(((String)key).toUpperCase()));
	}
	//Stores the value under the key in upper case so that it is not case-sensitive
	@SuppressWarnings("unchecked")
	@Override
		public synchronized Object put(Object key, Object value)
	{
			return( super.put(((String)key).toUpperCase(),value));
	}
	//Removes the key in upper case so that it is not case-sensitive
	@Override
		public synchronized Object remove(Object control)
	{
			Object obj= super.remove(((String)control).toUpperCase());
			return obj;
		    	
	}
  }
