package com.zensarel.resource;

import java.io.InputStream;

/**
 * Provide method to open resource as stream
 *  
 * A user can implement this interface to provide a way to read resources,
 *    for example, from individual files or encrypted packages. 
 */
public interface ResourceStreamOpener {

	/**
	 * Open a resource as stream
	 * 
	 * @param pPath
	 *            Resource path
	 * @return
	 */
	public InputStream openStream(String pPath);

}
