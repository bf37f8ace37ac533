/*
 * Runs targets of build.xml from the working directory in a fresh Ant project and checks the files
 * they leave. makeimglist must write loading.txt image lists whose paths use ../img/ for develop
 * and ../www/img/ for release, replacing any old list. removesprite must strip "-sprite" from file
 * names, leave other names alone, and fail with BuildException when src is not a folder.
 */
package com.qualatec.android.ant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AntTasksTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static void runTarget(String target, Map<String, String> properties) {
		Project project = new Project();
		project.init();
		// User properties are set before build.xml is read, and Ant lets user properties win over
		// property definitions in the build file.
		properties.forEach(project::setUserProperty);
		ProjectHelper.configureProject(project, new File("build.xml"));
		project.executeTarget(target);
	}

	private static HashSet<String> lines(File file) throws Exception {
		// A set makes the checks ignore line order and repeated lines.
		return new HashSet<>(Files.readAllLines(file.toPath()));
	}

	@Test
	public void makeImgListWritesDevelopAndReleaseLists() throws Exception {
		File developImg = tmp.newFolder("img");
		File releaseImg = tmp.newFolder("www-img");
		File developList = tmp.newFolder("develop");
		File releaseList = tmp.newFolder("release");
		for (File dir : new File[] { developImg, releaseImg }) {
			new File(dir, "a.png").createNewFile();
			new File(dir, "b.jpg").createNewFile();
		}
		// A stale entry checks that the list is overwritten rather than appended to.
		Files.write(new File(developList, "loading.txt").toPath(), "../img/old.png\n".getBytes());

		runTarget("makeimglist", Map.of("developImgDir", developImg.getPath(),
				"developImgListDir", developList.getPath(), "releaseImgDir", releaseImg.getPath(),
				"releaseImgListDir", releaseList.getPath()));

		assertEquals(new HashSet<>(Arrays.asList("../img/a.png", "../img/b.jpg")),
				lines(new File(developList, "loading.txt")));
		assertEquals(new HashSet<>(Arrays.asList("../www/img/a.png", "../www/img/b.jpg")),
				lines(new File(releaseList, "loading.txt")));
	}

	@Test
	public void removeSpriteRenamesSpriteFilesAndRejectsNonFolder() throws Exception {
		File dir = tmp.newFolder("sprites");
		new File(dir, "a-sprite.png").createNewFile();
		new File(dir, "b.png").createNewFile();

		runTarget("removesprite", Map.of("src", dir.getPath()));

		// a-sprite.png becomes a.png; b.png keeps its name.
		assertEquals(new HashSet<>(Arrays.asList("a.png", "b.png")), new HashSet<>(Arrays.asList(dir.list())));

		File plain = tmp.newFile("plain.png");
		assertThrows(BuildException.class, () -> runTarget("removesprite", Map.of("src", plain.getPath())));
	}
}
