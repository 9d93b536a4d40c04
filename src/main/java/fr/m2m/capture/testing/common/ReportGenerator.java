/*
 * Writes a plain-text comparison report, one line per call, and judges two XML files alike by
 * walking their element trees in step. writeHeader starts the file over and must come first,
 * because every other writer only appends and fails on a file that does not exist yet.
 * compareXmlAndWriteStatus parses both files, takes the first mismatch in document order from
 * getFirstDifference and writes IDENTICAL or DIFFERENT with the chrono's time. Elements named in
 * tagToSkip are dropped from child lists at every depth below the root.
 */
package fr.m2m.capture.testing.common;

import static java.nio.file.StandardOpenOption.APPEND;

import fr.cea.impact.core.LogSettings;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Rapport texte d'une comparaison : une ligne par élément comparé, entre un en-tête daté et un pied
 * donnant le temps total.
 */
public class ReportGenerator
	{
	private final File			report;
	/**
	 * Element names ignored wherever they appear as children; the root element is still compared
	 * even if its name is listed.
	 */
	private final List<String>	tagToSkip;

	public ReportGenerator(File report, String[] tagToSkip) {
		this.report = report;
		this.tagToSkip = Arrays.asList(tagToSkip);
	}

	public void writeHeader(long testDateTime) {
		write("Coherency test of " + new Date(testDateTime));
	}

	public void writeStartScenario(String scenario) {
		write("== " + scenario, APPEND);
	}

	public void writeStopScenario() {
		write("== end", APPEND);
	}

	/**
	 * Compare les arbres XML de la référence et de l'élément à vérifier, sans les balises à ignorer,
	 * et arrête le chrono.
	 */
	public void compareXmlAndWriteStatus(File reference, File toCheck, LogSettings.Chrono chrono, String name) {
		// Both files are parsed before the chrono stops, so parse time is counted; a parse failure
		// throws before any line is written and leaves the chrono running.
		String difference = getFirstDifference(parse(reference), parse(toCheck), "");
		chrono.stop();
		write((difference == null ? "IDENTICAL " + name : "DIFFERENT " + name + " at " + difference) + " (" + chrono.getDeltaMs() + " ms)", APPEND);
	}

	/**
	 * Reads the chrono as it stands, without stopping it.
	 */
	public void writeCorruptedFile(Exception e, String name, LogSettings.Chrono chrono) {
		write("CORRUPTED " + name + ": " + e.getMessage() + " (" + chrono.getDeltaMs() + " ms)", APPEND);
	}

	public void writeAddedFile(String name, double timeMs) {
		write("ADDED " + name, APPEND);
	}

	public void writeRemovedFile(String name) {
		write("REMOVED " + name, APPEND);
	}

	public void writeFooter(long totalMs) {
		write("Total time: " + totalMs + " ms", APPEND);
	}

	/** Sans option, le rapport est recommencé. */
	private void write(String line, OpenOption... options) {
		try {
			// With APPEND alone the file is not created, so a missing report raises
			// NoSuchFileException, which is rethrown wrapped in a RuntimeException.
			Files.writeString(report.toPath(), line + System.lineSeparator(), options);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private Element parse(File xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml).getDocumentElement();
		} catch (Exception e) {
			throw new RuntimeException("Cannot read " + xml + ": " + e.getMessage(), e);
		}
	}

	/** Chemin et nature de la première différence, ou null si les deux arbres concordent. */
	private String getFirstDifference(Element reference, Element toCheck, String parentPath) {
		// Checks run in the order name, attributes, text, then children, and the first mismatch
		// found is the one returned.
		String path = parentPath + "/" + reference.getTagName();
		if (!reference.getTagName().equals(toCheck.getTagName())) {
			return path + ": element <" + toCheck.getTagName() + "> instead";
		}
		// Attributes go through sorted maps, so their order in the file does not matter: x=1 y=2
		// equals y=2 x=1.
		if (!getAttributes(reference).equals(getAttributes(toCheck))) {
			return path + ": attributes " + getAttributes(toCheck) + " instead of " + getAttributes(reference);
		}
		if (!getText(reference).equals(getText(toCheck))) {
			return path + ": text \"" + getText(toCheck) + "\" instead of \"" + getText(reference) + "\"";
		}
		List<Element> referenceChildren = getChildren(reference);
		List<Element> toCheckChildren = getChildren(toCheck);
		// Children are paired by position; with <b/><c/> against <c/><b/> the first pair already
		// differs at /a/b.
		for (int i = 0; i < Math.min(referenceChildren.size(), toCheckChildren.size()); i++) {
			String difference = getFirstDifference(referenceChildren.get(i), toCheckChildren.get(i), path);
			if (difference != null) {
				return difference;
			}
		}
		// The count is checked only after every shared position matches: <a><b/><c/></a> against
		// <a><b/></a> gives /a: 1 children instead of 2.
		if (referenceChildren.size() != toCheckChildren.size()) {
			return path + ": " + toCheckChildren.size() + " children instead of " + referenceChildren.size();
		}
		return null;
	}

	private Map<String, String> getAttributes(Element element) {
		Map<String, String> attributes = new TreeMap<String, String>();
		NamedNodeMap nodes = element.getAttributes();
		for (int i = 0; i < nodes.getLength(); i++) {
			attributes.put(nodes.item(i).getNodeName(), nodes.item(i).getNodeValue());
		}
		return attributes;
	}

	private String getText(Element element) {
		StringBuilder text = new StringBuilder();
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
				text.append(node.getNodeValue());
			}
		}
		// Direct text and CDATA children are joined and trimmed, so indentation between elements
		// is ignored and " t " equals "t"; text split by a child element is joined, a<x/>b reading
		// as ab.
		return text.toString().trim();
	}

	private List<Element> getChildren(Element element) {
		List<Element> children = new ArrayList<Element>();
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && !tagToSkip.contains(node.getNodeName())) {
				children.add((Element) node);
			}
		}
		return children;
	}
	}
