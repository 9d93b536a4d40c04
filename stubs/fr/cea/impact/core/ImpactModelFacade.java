/*
 * Stand-in for the outside data-model library's facade: the model is the XML document of a data
 * file's root.xml, loaded as it is and saved again with the date of the save.
 */
package fr.cea.impact.core;

import capVision.gui.lang.LocalizationResourceManager;
import fr.cea.impact.core.utils.io.IImpactDataFile;
import fr.cea.impact.presenter.tools.HALHelper;
import fr.m2m.hal.IHAL;

import java.io.File;
import java.time.Instant;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ImpactModelFacade
	{
	private Document	model;

	public ImpactModelFacade(IAppProperties appProperties, LocalizationResourceManager.LangManager langManager, HALHelper halHelper, IHAL hal) {
	}

	/** Makes the model of file the current one; the second argument is not used. */
	public void loadModel(IImpactDataFile file, Object unused) {
		File xml = file.getRootXmlEntry();
		try {
			model = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
		} catch (Exception e) {
			throw new IllegalStateException("Cannot load model " + xml + ": " + e.getMessage(), e);
		}
	}

	/** Writes the current model as the root.xml of file, with softwareDate set to now. */
	public void saveImpactModelEntry(IImpactDataFile file) throws Exception {
		NodeList dates = model.getElementsByTagName("softwareDate");
		Node date = dates.getLength() > 0 ? dates.item(0) : model.getDocumentElement().appendChild(model.createElement("softwareDate"));
		date.setTextContent(Instant.now().toString());
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(model), new StreamResult(file.getRootXmlEntry()));
	}
	}
