/*
 * Writes message models as an HTML table with ID, Address and Body columns into a file inside a
 * directory it creates when absent. The constructor only stores its arguments, and export does the
 * work, returning true or throwing IOException.
 */
package com.dorlatia.repairsms;

import com.brsanthu.dataexporter.DataExporter;
import com.brsanthu.dataexporter.output.html.HtmlExporter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class HtmlExport {
	public HtmlExport(List<SmsListModel> smsList, String directoryPath,
			String fileName) {
		this.smsList = smsList;
		this.directoryPath = directoryPath;
		this.fileName = fileName;
	}
	List<SmsListModel> smsList;
	String directoryPath;
	String fileName;
	
	public boolean export() throws IOException {
		File directory = new File(directoryPath);
		if (directory.isFile()){
			directory.delete();
		}
		// A plain file sitting at the directory path is deleted first so that mkdirs can create
		// the directory in its place.
		if (!directory.isDirectory() && !directory.exists()){
			directory.mkdirs();
		}
		File f = new File(directory.getAbsolutePath() + "/" +fileName);
		
		FileWriter writer = new FileWriter(f);
		DataExporter exporter = new HtmlExporter(writer);
		exporter.addColumn ("ID", "Address", "Body");
		
		// with no selection, every message is exported
		boolean anySelect = false;
		for (SmsListModel slm:smsList){
			if (slm.isSelected()){
				anySelect = true;
				break;
			}
		}
		// IDs count only the exported rows: if items 2 and 5 are the only selected ones, they get
		// IDs 1 and 2.
		int id = 1;
		for (SmsListModel slm:smsList){
			if (anySelect && !slm.isSelected()){
				continue;
			}
			exporter.addRow(id, slm.getAddress(),slm.getBody());
			id++;
		}
		
		writer.flush();
		writer.close();
		return true;
	}
}
