// Stand-in for MuPDF (a PDF renderer that can't be had here).
package com.artifex.mupdf;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** An opened document: the file must exist and begin as a PDF does. */
public class MuPDFCore {
	final String path;

	public MuPDFCore(String path) throws Exception {
		byte[] head = new byte[5];
		InputStream in = new FileInputStream(path);
		try {
			if (in.read(head) != head.length || !new String(head, "US-ASCII").equals("%PDF-")) {
				throw new IOException("not a PDF file: " + path);
			}
		} finally {
			in.close();
		}
		this.path = path;
	}
}
