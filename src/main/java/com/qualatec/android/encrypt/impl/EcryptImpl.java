/*
 * Provides a byte-shift codec, MD5 hashing and zip extraction for encrypted asset archives. At
 * build time, ecryptAssets (run through main or the Ant task) subtracts 2 from every byte of a zip
 * and writes the result beside it as a .z file. At run time, decryptAssetStream adds 2 back to
 * every byte, holding the whole result in memory, and unzip writes the entries to a directory. The
 * shift wraps modulo 256 because only the low 8 bits are written: byte 0 becomes 0xFE, and 0xFE
 * plus 2 gives 256, which is written as 0. getMD5Checksum lets a caller detect a changed archive.
 */
package com.qualatec.android.encrypt.impl;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 必须加强其安全性，此项目只是为项目保护提供一种解决方案，请避免使用此demo方法
 * 
 *
 */
public class EcryptImpl {

	/**
	 * Output buffer size for ecryptAssets, 2 MiB.
	 */
	private static final int BUFFER_SIZE = 2 * 1024 * 1024;

	/**
	 * 计算输入流内容的MD5值
	 * 可以根据此方法，判断加密的assets文件是否发生改变
	 */
	public static String getMD5Checksum(InputStream is) {
        MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace(System.err);
		}
        byte[] b = new byte[1024];
        DigestInputStream digester = new DigestInputStream(is, md);

		try {
			while (digester.read(b) != -1);
			digester.close();
			// The caller's stream is closed too, so it cannot be reused for decoding.
			is.close();
		} catch (IOException e) {
			e.printStackTrace(System.err);
		}
        byte[] digest = md.digest();

        String result = "";
        for (byte temp : digest) {
            // Adding 0x100 forces three hex digits and substring(1) drops the leading 1, keeping
            // zero padding: 0x0A gives "10a", then "0a". The result is 32 lowercase hex
            // characters.
            result += Integer.toString((temp & 0xff) + 0x100, 16).substring(1);
        }

        return result;

    }	

	
	/**
	 * 同命令行运行
	 * $1 原始文件.zip
	 * @param args
	 * @throws IOException
	 */
	 public static void main(String[] args) throws IOException {

		 
		EcryptImpl ei = new EcryptImpl();
		
		// args[0] is the path of the zip to encode.
		System.out.println("原始文件: " + args[0]);
	    String path = ei.ecryptAssets(args[0]);
	    System.out.println("生成加密文件: " + path);

	 }
	
	/**
	 * 流转换
	 * @param bos
	 * @return
	 */
	public static ByteArrayInputStream o2i(ByteArrayOutputStream bos)
	{
		return new ByteArrayInputStream(bos.toByteArray());
	}
	
	
	/**
	 * 解密算法，默认加密算法为 j = i - 2 ，解密算法为 j = i + 2;
	 * @param i
	 * @return j
	 */
	protected int decrypt(int i) {
		// For 254 or 255 this returns 256 or 257; OutputStream.write keeps only the low 8 bits, so
		// 0 or 1 is written.
		return i + 2;
	}

	/**
	 * 
	 * @param is
	 * @return 对流进行解密后的流
	 * @throws IOException
	 */
	public InputStream decryptAssetStream(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		int ret;
		// Reads one byte at a time, and the whole decoded content stays in memory until it is
		// wrapped by o2i.
		while ((ret = is.read()) != -1) {

			out.write(decrypt(ret));

		}
		
		return o2i(out);

	}

	/**
	 * 加密算法，默认加密算法为 j = i - 2 ，解密算法为 j = i + 2;
	 * @param i
	 * @return j
	 */
	protected int ecrypt(int i) {
		// For 0 or 1 this returns -2 or -1, which write stores as 0xFE or 0xFF; decrypt maps these
		// back.
		return i - 2;
	}

	
	/**
	 * 加密输入文件，输出到同一目录下的 .z 文件
	 * 
	 * @param inputDir
	 * @return
	 * @throws IOException
	 */
	public String ecryptAssets(String inputDir) throws IOException {

		File inputFile = new File(inputDir);
		String name = inputFile.getName();
		
		// The file name must contain a dot, or substring(0, -1) throws; "a.b.zip" gives "a.b".
		String baseName = name.substring(0, name.lastIndexOf("."));

		String zipPath = inputFile.getParent() + File.separator + baseName + ".z";


		FileInputStream fis = new FileInputStream(inputFile);
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(zipPath), BUFFER_SIZE);

		int i;
		while ((i = fis.read()) != -1) {
			bos.write(ecrypt(i));
		}
		bos.flush();
		bos.close();
		fis.close();
		return zipPath;
	}

	/**
	 * Returns false if reading or writing an entry throws IOException, and true otherwise; both
	 * streams are closed in either case.
	 */
	public boolean unzip(InputStream is, String targetPath) {
		
		File targetDir = new File(targetPath);
		
		targetDir.mkdirs();
		
		ZipInputStream zipIn = new ZipInputStream(is);
		byte[] buff = new byte[1024];
		
		targetPath += File.separator;

		try {

			// read zip entry
			ZipEntry zipEntry = null;

			while ((zipEntry = zipIn.getNextEntry()) != null) {

				String name = zipEntry.getName();
				if (zipEntry.isDirectory()) {
					// Directory entry names end in "/", which is removed before the folder is
					// created.
					name = name.substring(0, name.length() - 1);
					File folder = new File(targetPath + name);
					folder.mkdir();
				} else {
					// The entry's parent directory must already exist, or this throws and unzip
					// returns false.
					FileOutputStream fos = new FileOutputStream(targetPath + name);
					int len;
					// read returns -1 at the end of the current entry, not at the end of the
					// archive.
					while ((len = zipIn.read(buff)) != -1) {
						fos.write(buff, 0, len);
						fos.flush();
					}
					fos.close();
				}

			}
		} catch (IOException e) {
			e.printStackTrace(System.err);
			return false;
		}finally{
			
			if (zipIn != null) {
				 try {
					 
					 is.close();
					 
				 } catch (IOException e1) {
				      e1.printStackTrace();
				 } finally {
					 try {
						 zipIn.close();
					 } catch (IOException e2) {
						 e2.printStackTrace();
					 }
				 }
	
			 }
			
		}

		return true;

	}

}
