/*
 * Ant task that encodes the file named by its src attribute into a .z file using EcryptImpl. Any
 * IOException is rethrown as a BuildException, so the build fails.
 */
package com.qualatec.android.encrypt.impl;

import java.io.IOException;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * EcryptedAssetsTask ant
 *
 */
public class EcryptedAssetsTask extends Task{
	
	
	private String src;

	@Override
	public void execute() throws BuildException {
	    System.out.println("原始文件: " + src);
	    
	    EcryptImpl ei = new EcryptImpl();
	    
		try {
			String path = ei.ecryptAssets(src);
			System.out.println("生成加密文件: " + path);
			
		} catch (IOException e) {
			throw new BuildException(e);
		}
		
	}
	
	/**
	 * Ant calls this for the src attribute before execute.
	 */
	public void setSrc(String src) {
		this.src = src;
	}


}
