/*
 * Packs a small zip holding a folder entry, a text file and a binary file, then encrypts it with
 * EcryptImpl.main, which writes site.z next to the zip. Decrypting and unzipping site.z must give
 * the same bytes back. EcryptedAssetsTask must produce a byte-identical site.z from a copy of the
 * same zip, so encryption gives the same output for the same input. A missing source must raise
 * BuildException.
 */
package com.qualatec.android.encrypt.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EcryptImplTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void mainAndAntTaskEncryptAZipThatDecryptsBack() throws Exception {
		File zip = new File(tmp.newFolder("main"), "site.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("www/"));
			out.putNextEntry(new ZipEntry("www/index.html"));
			out.write("<p>start</p>".getBytes());
			out.putNextEntry(new ZipEntry("www/app.js"));
			// Byte values 254 and 255 check that high bytes survive the round trip unchanged.
			out.write(new byte[] { 0, 1, (byte) 254, (byte) 255 });
		}
		EcryptImpl.main(new String[] { zip.getPath() });
		// The output name is the input name with .zip replaced by .z.
		File z = new File(zip.getParent(), "site.z");
		byte[] ecrypted = Files.readAllBytes(z.toPath());

		File out = tmp.newFolder("out");
		EcryptImpl ei = new EcryptImpl();
		assertTrue(ei.unzip(ei.decryptAssetStream(new FileInputStream(z)), out.getPath()));
		assertArrayEquals("<p>start</p>".getBytes(), Files.readAllBytes(new File(out, "www/index.html").toPath()));
		assertArrayEquals(new byte[] { 0, 1, (byte) 254, (byte) 255 },
				Files.readAllBytes(new File(out, "www/app.js").toPath()));

		File taskZip = new File(tmp.newFolder("task"), "site.zip");
		// Copied into its own folder so the task's site.z cannot be mistaken for the one main
		// wrote.
		Files.copy(zip.toPath(), taskZip.toPath());
		EcryptedAssetsTask task = new EcryptedAssetsTask();
		// Ant tasks need a project before execute.
		task.setProject(new Project());
		task.setSrc(taskZip.getPath());
		task.execute();
		assertArrayEquals(ecrypted, Files.readAllBytes(new File(taskZip.getParent(), "site.z").toPath()));

		task.setSrc(new File(tmp.getRoot(), "none.zip").getPath());
		assertThrows(BuildException.class, task::execute);
	}
}
