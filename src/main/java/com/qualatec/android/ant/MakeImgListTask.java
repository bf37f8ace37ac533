/*
 * Ant task that writes a loading.txt into each of two list directories, with one line per entry of
 * the matching image directory: ../img/name for development and ../www/img/name for release. Ant
 * fills the four paths through the setters, then execute builds the development list before the
 * release one.
 */
package com.qualatec.android.ant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class MakeImgListTask extends Task{
	private String developImgDir;
	private String developImgListDir;
	private String releaseImgDir;
	private String releaseImgListDir;
	
	private void makeList(String listDir,
			String imgDir,boolean isDevelop) throws IOException {	
        
		File file = new File(imgDir);
        StringBuilder sb = new StringBuilder(107);
        // listFiles returns null when imgDir is not a readable directory, so the loop throws a
        // NullPointerException, which the IOException catch in execute does not handle.
        for (File imgFile : file.listFiles()) {
        	if(isDevelop)
        		sb.append("../img/" + imgFile.getName() + "\n");
        	else
        		sb.append("../www/img/" + imgFile.getName() + "\n");
		}
        
        File listFile = new File(listDir +
        		File.separator+"loading.txt");

        if (listFile.exists()) {
        	listFile.delete();
        }
        
        // The stream is closed even if the write fails; getBytes uses the platform default
        // charset.
        try (FileOutputStream outStream = new FileOutputStream(listFile)) {
        	outStream.write(sb.toString().getBytes());
        }

	}

	@Override
	public void execute() throws BuildException {
		try {
			makeList(developImgListDir, developImgDir, true);
			// The release list is written only if the development one succeeded. An IOException fails
			// the build.
			makeList(releaseImgListDir, releaseImgDir, false);
		} catch (IOException e) {
			throw new BuildException(e);
		}
	}


	public void setDevelopImgDir(String developImgDir) {
		this.developImgDir = developImgDir;
	}

	public void setDevelopImgListDir(String developImgListDir) {
		this.developImgListDir = developImgListDir;
	}

	public void setReleaseImgDir(String releaseImgDir) {
		this.releaseImgDir = releaseImgDir;
	}

	public void setReleaseImgListDir(String releaseImgListDir) {
		this.releaseImgListDir = releaseImgListDir;
	}

}
