package foundation;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Reads and writes the files of one path: JL12 input files (XML), display settings files and
 * viewpoint files. Settings and viewpoints are text, one entry a line, its name and each value
 * separated by a tab, so names with spaces stay whole.
 */
public class FileUtils {

	private String FileName = "";

	public FileUtils() {}

	public FileUtils(String path) { FileName = path; }

	public String getFileName() { return FileName; }
	public void setFileName(String path) { FileName = path; }

	public Document loadXMLFile() throws SAXException, IOException, ParserConfigurationException {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(FileName));
	}

	/**
	 * Display settings: a line "key TAB value" for each entry.
	 */
	public void saveDefsFile(Hashtable<String, String> defs) throws IOException {
		Hashtable<String, String[]> lines = new Hashtable<String, String[]>();
		Enumeration<String> keys = defs.keys();
		while (keys.hasMoreElements()) {
			String key = keys.nextElement();
			lines.put(key, new String[] { defs.get(key) });
		}
		saveDefFile(lines);
	}

	public Hashtable<String, String> loadDefsFile() throws IOException {
		Hashtable<String, String> defs = new Hashtable<String, String>();
		Hashtable<String, String[]> lines = loadDefFile();
		Enumeration<String> keys = lines.keys();
		while (keys.hasMoreElements()) {
			String key = keys.nextElement();
			if (lines.get(key).length != 1) throw new IOException("Invalid definition for " + key + " in " + FileName);
			defs.put(key, lines.get(key)[0]);
		}
		return defs;
	}

	/**
	 * Viewpoints: a line "name TAB value TAB value ..." for each entry.
	 */
	public void saveDefFile(Hashtable<String, String[]> defs) throws IOException {
		List<String> lines = new ArrayList<String>();
		Enumeration<String> keys = defs.keys();
		while (keys.hasMoreElements()) {
			String key = keys.nextElement();
			lines.add(key + "\t" + String.join("\t", defs.get(key)));
		}
		Files.write(new File(FileName).toPath(), lines, StandardCharsets.UTF_8);
	}

	public Hashtable<String, String[]> loadDefFile() throws IOException {
		Hashtable<String, String[]> defs = new Hashtable<String, String[]>();
		for (String line : Files.readAllLines(new File(FileName).toPath(), StandardCharsets.UTF_8)) {
			if (line.equals("")) continue;
			String[] parts = line.split("\t", -1);
			if (parts.length < 2) throw new IOException("Invalid line in " + FileName + ": " + line);
			String[] values = new String[parts.length - 1];
			System.arraycopy(parts, 1, values, 0, values.length);
			defs.put(parts[0], values);
		}
		return defs;
	}
}
