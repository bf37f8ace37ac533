/*
 * Ant task that renames each file in the src directory whose name contains "-sprite" in any case,
 * removing every such occurrence, so icon-Sprite.png becomes icon.png; a src that is not a
 * directory fails the build.
 */
package com.qualatec.android.ant;

import java.io.File;
import java.io.FilenameFilter;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class RemoveSpriteTask extends Task {
	private String src;

	@Override
	public void execute() throws BuildException {
		System.out.println("需要更名文件夹: " + this.src);

		File f = new File(this.src);
		if (f.isDirectory()) {

			File[] children = f.listFiles(new FilenameFilter() {

				@Override
				public boolean accept(File dir, String name) {
					// Matching ignores case, as does replaceAll below, which removes every
					// occurrence of "-sprite".
					return (name.toLowerCase().indexOf("-sprite") > -1);
				}
			});

			for (File file : children) {
				String newName = file.getName().replaceAll("(?i)-sprite", "");
				// The file keeps its parent directory; only the name changes.
				String newPath = file.getParent() + File.separator + newName;
				System.out.println("改名文件: " + newPath);
				file.renameTo(new File(newPath));
			}

		} else {
			throw new BuildException(this.src + "不是一个文件夹");
		}
	}

	public void setSrc(String src) {
		this.src = src;
	}

}
