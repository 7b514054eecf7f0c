/*
 * Stand-in for the HTML output of com.brsanthu.dataexporter, which no registry serves: writes
 * an HTML table, text escaped, to the writer as the calls come, as nothing finishes the export.
 */
package com.brsanthu.dataexporter.output.html;

import com.brsanthu.dataexporter.DataExporter;

import java.io.IOException;
import java.io.Writer;

public class HtmlExporter extends DataExporter {
	private final Writer writer;

	public HtmlExporter(Writer writer) {
		this.writer = writer;
	}

	@Override
	public void addColumn(String... names) throws IOException {
		writer.write("<html><body><table border=\"1\">\n");
		writeRow("th", names);
	}

	@Override
	public void addRow(Object... values) throws IOException {
		writeRow("td", values);
	}

	private void writeRow(String tag, Object[] cells) throws IOException {
		writer.write("<tr>");
		for (Object cell : cells) {
			String text = String.valueOf(cell).replace("&", "&amp;").replace("<", "&lt;")
					.replace(">", "&gt;").replace("\"", "&quot;");
			writer.write("<" + tag + ">" + text + "</" + tag + ">");
		}
		writer.write("</tr>\n");
	}
}
