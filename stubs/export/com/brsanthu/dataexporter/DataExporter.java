/*
 * Stand-in for the exporter library com.brsanthu.dataexporter, which no registry serves:
 * only what HtmlExport calls. Columns and rows go to the output as they are added.
 */
package com.brsanthu.dataexporter;

import java.io.IOException;

public abstract class DataExporter {
	public abstract void addColumn(String... names) throws IOException;

	public abstract void addRow(Object... values) throws IOException;
}
