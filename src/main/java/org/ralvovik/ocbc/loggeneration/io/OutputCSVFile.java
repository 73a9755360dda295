/*
 * Writes a list of row maps to a CSV file at outPutPath+filename+".csv", encoded in GB2312. The
 * first line is a header made from rowMapper's values in its key order. Each following line is one
 * row, made from that row map's values in the map's own order, joined by commas as they are.
 * Missing parent directories are created first. Any exception is printed, not thrown, and the File
 * is returned either way.
 */
package org.ralvovik.ocbc.loggeneration.io;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OutputCSVFile {
	public static File createCSVFile(
			List<Map<String, String>> exportData,
			LinkedHashMap<String, String> rowMapper,
			String outPutPath,String filename) {
		System.out.println("filename: "+filename);
		System.out.println("outPutPath: "+outPutPath);
		File csvFile = null;
		BufferedWriter csvFileOutputStream = null;
		try {
			// The path is plain concatenation, so outPutPath must end with a separator: "d:/" and
			// "newCSVFile" give d:/newCSVFile.csv.
			csvFile = new File(outPutPath+filename+".csv");
			File parent = csvFile.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			// If the file already exists, createNewFile just returns false, and FileOutputStream
			// then truncates it.
			csvFile.createNewFile();

			csvFileOutputStream = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(csvFile), "GB2312"), 1024);
			// 写入文件头部
			int idx=0;
			for (Iterator<String> propertyIterator = rowMapper.keySet().iterator(); propertyIterator
						.hasNext();) {
					String propertyName =(String) propertyIterator.next();
					idx++;
					String showName=rowMapper.get(propertyName);
					System.out.println("propertyEntry.getValue().toString(): "+showName);
					csvFileOutputStream.write(showName);
					// Commas go only between cells: with four keys, one comma follows each of the
					// first three.
					if (idx <rowMapper.keySet().size()) {
						csvFileOutputStream.write(",");
					}
			}		
			csvFileOutputStream.newLine();
			// 写入文件内容
			for (Iterator<Map<String, String>> iterator = exportData.iterator(); iterator
						.hasNext();) {
				Map<String, String> row = (Map<String, String>) iterator.next();
				idx = 0;
				// Row cells follow the row's own key order, and rowMapper's keys are not used to
				// pick them, so a row must hold its columns in header order to line up.
				for (Iterator<String> keyIterator = row.keySet().iterator(); keyIterator.hasNext();) {
					String colName=(String)keyIterator.next();
					String propertyValue=row.get(colName);
					idx++;
					System.out.println("propertyEntry.getValue().toString(): "+propertyValue);
					csvFileOutputStream.write(propertyValue);
					if (idx < row.keySet().size()) {
						csvFileOutputStream.write(",");
					}
				}
				// A line break goes only between rows. indexOf matches by equals, so a last row
				// equal to an earlier one still gets a trailing break.
				if(exportData.indexOf(row) < exportData.size() - 1){
					csvFileOutputStream.newLine();
				}
			}
			csvFileOutputStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
				try {
					if (csvFileOutputStream != null) {
						csvFileOutputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return csvFile;
	}
	
    /**
     * Sample run: writes the header first,second,third,forth and the line
     * beijing,shanghai,guangzhou,shenzhen to d:/newCSVFile.csv.
     */
    public static void main(String[] args) {
    	 List<Map<String, String>> exportData = new ArrayList<Map<String, String>>();
 		 Map<String, String> row1 = new LinkedHashMap<String,String>();
    	 row1.put("1", "beijing");
    	 row1.put("2", "shanghai");
    	 row1.put("3", "guangzhou");
    	 row1.put("4", "shenzhen");
    	 exportData.add(row1);
    	 
    	 List<String> rowName = new ArrayList<String>();
    	 LinkedHashMap<String,String> rowMapper = new LinkedHashMap<String,String>();
    	 rowMapper.put("1", "first");
    	 rowMapper.put("2", "second");
    	 rowMapper.put("3", "third");
    	 rowMapper.put("4", "forth");
    	
    	 createCSVFile(exportData, rowMapper, "d:/","newCSVFile");
    }
}
