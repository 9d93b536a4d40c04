package fr.m2m.capture.testing.coherency;

import capVision.gui.lang.LocalizationResourceManager;

import fr.cea.impact.core.AppPropertiesManager;
import fr.cea.impact.core.IAppProperties;
import fr.cea.impact.core.ImpactModelFacade;
import fr.cea.impact.core.LogSettings;
import fr.cea.impact.core.utils.io.ApplicationImpactDataFile;
import fr.cea.impact.core.utils.io.ApplicationImpactDataFileController;
import fr.cea.impact.core.utils.io.IApplicationImpactDataFile;
import fr.cea.impact.core.utils.io.IImpactDataFile;
import fr.cea.impact.core.utils.io.IInspectionImpactDataFile;
import fr.cea.impact.core.utils.io.InspectionImpactDataFile;
import fr.cea.impact.core.utils.io.InspectionImpactDataFileController;
import fr.cea.impact.presenter.tools.HALHelper;
import fr.m2m.capture.properties.IAutoProperty;
import fr.m2m.capture.testing.common.ReportGenerator;
import fr.m2m.hal.CaptureHalApiProvider;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.hal.platform.IPlatformProperties;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * 
 * Permet de vérifier qu'après mise à jour du code, la sauvegarde des applications/inspections est toujours la même que l'existante.
 * 
 * 1er lancement :
 * <br>Prévoir un dossier de source de la BDD originale, et réaliser une conversion des Inspections dans un dossier Application.
 * <br>Prévoir un dossier de destination vide (si besoin).
 * <br>Le dossier de destination conservera la nouvelle sauvegarde des données de la BDD (en format Application).
 * <br>Cette dossier doit être conservé comme dossier de référence pour l'appel de test ci-dessous. 
 * utiliser <b>createReference()</b>.
 * <br>
 * 
 * Pour des tests ultérieurs :
 * <br>Prévoir le dossier de la BDD original avec les conversions Inspections en dossier Application (dont le dossier de référence est issu du premier lancement).
 * <br>Prévoir le dossier de destination vide (si besoin).
 * utiliser <b>runComparison()</b> pour vérifier la concordance entre la référence et les derniers calculs.
 * <br>
 * 
 * Attention : Les deux méthodes n'ont pas le même paramètres d'initialisation de la classe
 * 
 */
public class CoherencyTesting
	{
	private final File				source;
	private ReportGenerator			reportGenerator;
	private final File				reference;

	private ImpactModelFacade		impactModelFacade_Gekko;

	private final String[]			tagToSkip;

	private final File				destination;
	private long					testDateTime;

	private final String			applicationsFolder		= "Applications";
	private final String			inspectionsFolder		= "Acquisitions";

	private String	majorVersionIndex;
	private String	minorVersionIndex;

	/**
	 * Initialisation pour la création de la référence (sans rapport ni référence existante)
	 * 
	 * @param source
	 * @param destination
	 */
	public CoherencyTesting(File source, File destination) {
		this(source, destination, null, null, null, null);
	}

	/**
	 * Permet de réaliser une référence ou une comparaison partielle (versions d'applications limitées par rapport à la base de données)
	 * 
	 * @param source
	 * @param destination
	 * @param reference
	 * @param report
	 * @param majorVersionIndex
	 * @param minorVersionIndex
	 */
	public CoherencyTesting(File source, File destination, File reference, File report, String majorVersionIndex, String minorVersionIndex) {
		this.source = source;
		// These tags are passed to the report generator as tags to skip, since they differ between
		// builds even when the saved data match.
		tagToSkip = new String[] { "softwareDate", "softwareVersion" };

		if (report != null) {
			testDateTime = System.currentTimeMillis();
			reportGenerator = new ReportGenerator(report, getTagToSkip());
		}
		this.reference = reference;
		this.destination = destination;
		this.majorVersionIndex = majorVersionIndex;
		this.minorVersionIndex = minorVersionIndex;

		// A missing source only prints a message; the object is still built without a facade, and
		// later calls fail on listFiles.
		if (!source.exists()) {
			System.err.println("Source doesn't exist");
			return;
		}

		if (!destination.exists()) {
			destination.mkdir();
		}

		// chargement de la facade pour gérer les conversions des datafiles
		getFacade();
	}

	// ************* METHODES PUBLIQUES PRINCIPALES ************* //

	/*
	 * Creation des references
	 */
	public void createReference() {
		/* APPLICATIONS */
		List<IApplicationImpactDataFile> apps = ApplicationImpactDataFileController.getSingleton().getApplicationImpactDataFiles(getSource());

		createApplicationsReference(apps);

		/* INSPECTIONS */
		List<IInspectionImpactDataFile> acqs = InspectionImpactDataFileController.getSingleton().getInspectionImpactDataFiles(getSource());

		// Applications are built first, then inspections, each under destination at its path
		// relative to source (Applications\... or Acquisitions\...).
		createInspectionsReference(acqs);

		System.out.println("Creation done.");
	}

	/*
	 * Test de comparaison
	 */
	public void runComparison() {
		reportGenerator.writeHeader(testDateTime);

		LogSettings.Chrono chronoTotal;

		/* APPLICATIONS */
		reportGenerator.writeStartScenario(applicationsFolder);

		chronoTotal = new LogSettings.Chrono();
		chronoTotal.start();
		// runComparison needs the six-argument constructor with non-null reference, report and
		// both version indices; otherwise reportGenerator is null or parseInt fails on a null
		// string.
		List<File> appsRef = getApplicationImpactDataFiles(getApplicationsReference(), Integer.parseInt(majorVersionIndex),
				Integer.parseInt(minorVersionIndex));
		List<File> appsToCheck = getApplicationImpactDataFiles(getApplicationsSource(), Integer.parseInt(majorVersionIndex),
				Integer.parseInt(minorVersionIndex));

		runApplicationsComparison(appsRef, appsToCheck);
		reportGenerator.writeStopScenario();

		/* INSPECTIONS */
		reportGenerator.writeStartScenario(inspectionsFolder);

		List<File> acqsRef = getInspectionImpactDataFiles(getInspectionsReference(), Integer.parseInt(majorVersionIndex),
				Integer.parseInt(minorVersionIndex));
		List<File> acqsToCheck = getInspectionImpactDataFiles(getInspectionsSource(), Integer.parseInt(majorVersionIndex),
				Integer.parseInt(minorVersionIndex));

		runInspectionsComparison(acqsRef, acqsToCheck);
		reportGenerator.writeStopScenario();
		chronoTotal.stop();
		reportGenerator.writeFooter(chronoTotal.getDeltaMs());

		System.out.println("Comparison done.");
	}

	// ************* METHODES INTERNES ************* //

	private List<File> getApplicationImpactDataFiles(
			File source,
			int majorNb,
			int minorNb) {
		ArrayList<File> appFiles = new ArrayList<File>();

		for (File appsByVersion : source.listFiles()) {
			String[] versionNb = appsByVersion.getName().split("\\.");

			// Only version folders up to and including majorNb.minorNb are kept, compared
			// numerically: with a limit of 2.3, folder "1.9" and "2.3" are kept, "2.4" and "3.0"
			// are not. Every entry directly under source must be named "<int>.<int>..." or
			// parseInt throws, and a name with no dot fails on versionNb[1] when its major equals
			// the limit.
			if (Integer.parseInt(versionNb[0]) < majorNb || Integer.parseInt(versionNb[0]) == majorNb && Integer.parseInt(versionNb[1]) <= minorNb) {
				for (IApplicationImpactDataFile aidf : ApplicationImpactDataFileController.getSingleton().getApplicationImpactDataFiles(appsByVersion)) {
					try {
						appFiles.add(new File(aidf.getRootFolder().getCanonicalPath()));
					} catch (IOException e) {
						throw new RuntimeException(e);
					}
				}
			}
		}

		return appFiles;
	}

	private List<File> getInspectionImpactDataFiles(
			File source,
			int majorNb,
			int minorNb) {
		ArrayList<File> acqFiles = new ArrayList<File>();

		for (File acqsByVersion : source.listFiles()) {
			String[] versionNb = acqsByVersion.getName().split("\\.");

			if (Integer.parseInt(versionNb[0]) < majorNb || Integer.parseInt(versionNb[0]) == majorNb && Integer.parseInt(versionNb[1]) <= minorNb) {
				for (IInspectionImpactDataFile iidf : InspectionImpactDataFileController.getSingleton().getInspectionImpactDataFiles(acqsByVersion)) {
					try {
						acqFiles.add(new File(iidf.getRootFolder().getCanonicalPath()));
					} catch (IOException e) {
						throw new RuntimeException(e);
					}
				}
			}
		}

		return acqFiles;
	}

	private void createApplicationsReference(List<IApplicationImpactDataFile> apps) {
		for (IApplicationImpactDataFile app : apps) {
			System.out.println("creating reference app < " + app.getRootFolder().getName() + " >");
			loadAndSaveFromDbRef(app, getDestination());
			System.out.println("----");
		}
	}

	private ApplicationImpactDataFile getApplicationImpactDataFileFrom(File file) {
		return (ApplicationImpactDataFile) ApplicationImpactDataFileController.getSingleton().getImpactDataFileFrom(file);
	}

	private String getApplicationNameFrom(File file) {
		return getApplicationImpactDataFileFrom(file).getRootFolder().getName();
	}

	private void runApplicationsComparison(List<File> appsRef, List<File> appsToCheck) {
		LogSettings.Chrono chronoTotal = new LogSettings.Chrono();
		LogSettings.Chrono chrono = new LogSettings.Chrono();
		File app;
		ApplicationImpactDataFile impactDataFileToCheck;
		String rootFolderRefName;
		Iterator<File> appsRefIterator = null;
		Iterator<File> appsToCheckIterator = appsToCheck.iterator();

		chronoTotal.start();

		while (appsToCheckIterator.hasNext()) {
			app = appsToCheckIterator.next();
			String rootFolderToCheckName = getApplicationNameFrom(app);

			System.out.println("creating new model app < " + rootFolderToCheckName + " >");
			chrono.start();
			try {
				// Creation
				impactDataFileToCheck = new ApplicationImpactDataFile(loadAndSaveFromDbRef(getApplicationImpactDataFileFrom(app), getDestination()));

				// on compare a chaque reference si le nom correspond
				appsRefIterator = appsRef.iterator();

				while (appsRefIterator.hasNext()) {
					File impactDataFileRef = appsRefIterator.next();
					rootFolderRefName = getApplicationNameFrom(impactDataFileRef);

					// References are matched by root folder name only, not by version folder, so
					// two versions holding an application of the same name pair with whichever
					// reference comes first in the list.
					if (rootFolderRefName.equals(rootFolderToCheckName)) {
						System.out.println("comparing with reference new model app < " + rootFolderToCheckName + " >");
						reportGenerator.compareXmlAndWriteStatus(getApplicationImpactDataFileFrom(impactDataFileRef).getRootXmlEntry(),
								impactDataFileToCheck.getRootXmlEntry(), chrono,
								impactDataFileRef.getParentFile().getName() + "\\" + impactDataFileRef.getName());
						System.out.println("----");
						// Matched pairs are removed from both lists so that whatever remains after
						// the loop is reported as added (only in source) or removed (only in
						// reference).
						appsToCheckIterator.remove();
						appsRef.remove(impactDataFileRef);
						break;
					}
				}
			} catch (RuntimeException e) {
				chrono.stop();
				reportGenerator.writeCorruptedFile(e, rootFolderToCheckName, chrono);

				appsToCheckIterator.remove();
				// The first reference of the same name, as the scan would match it, is dropped so
				// that it is not reported as removed.
				appsRef.stream().filter(ref -> getApplicationNameFrom(ref).equals(rootFolderToCheckName)).findFirst().ifPresent(appsRef::remove);
			}
		}
		chronoTotal.stop();

		// Sortie des fichiers non traites
		for (File remainingApp : appsToCheck) {
			reportGenerator.writeAddedFile(remainingApp.getParentFile().getName() + "\\" + remainingApp.getName(), 0.0);
		}
		for (File remainingApp : appsRef) {
			reportGenerator.writeRemovedFile(remainingApp.getParentFile().getName() + "\\" + remainingApp.getName());
		}
	}

	private void createInspectionsReference(List<IInspectionImpactDataFile> acqs) {
		for (IInspectionImpactDataFile acq : acqs) {
			System.out.println("creating reference acq < " + acq.getRootFolder().getName() + " >");
			loadAndSaveFromDbRef(acq, getDestination());
			System.out.println("----");
		}
	}

	private IInspectionImpactDataFile getInspectionImpactDataFileFrom(File file) {
		return (IInspectionImpactDataFile) InspectionImpactDataFileController.getSingleton().getImpactDataFileFrom(file);
	}

	private String getInspectionNameFrom(File file) {
		return getInspectionImpactDataFileFrom(file).getRootFolder().getName();
	}

	private void runInspectionsComparison(List<File> acqsRef, List<File> acqsToCheck) {
		LogSettings.Chrono chronoTotal = new LogSettings.Chrono();
		LogSettings.Chrono chrono = new LogSettings.Chrono();
		File acq;
		InspectionImpactDataFile impactDataFileToCheck;
		String rootFolderRefName;
		Iterator<File> acqsRefIterator = null;
		Iterator<File> acqsToCheckIterator = acqsToCheck.iterator();

		chronoTotal.start();
		while (acqsToCheckIterator.hasNext()) {
			acq = acqsToCheckIterator.next();
			String rootFolderToCheckName = getInspectionNameFrom(acq);

			System.out.println("creating new model acq < " + rootFolderToCheckName + " >");
			chrono.start();
			try {
				// Creation
				impactDataFileToCheck = new InspectionImpactDataFile(loadAndSaveFromDbRef(getInspectionImpactDataFileFrom(acq), getDestination()));

				// on compare a chaque reference si le nom correspond
				acqsRefIterator = acqsRef.iterator();

				while (acqsRefIterator.hasNext()) {
					File impactDataFileRef = acqsRefIterator.next();
					rootFolderRefName = getInspectionNameFrom(impactDataFileRef);

					if (rootFolderRefName.equals(rootFolderToCheckName)) {
						System.out.println("comparing with reference new model acq < " + rootFolderToCheckName + " >");
						reportGenerator.compareXmlAndWriteStatus(getInspectionImpactDataFileFrom(impactDataFileRef).getRootXmlEntry(),
								impactDataFileToCheck.getRootXmlEntry(), chrono,
								impactDataFileRef.getParentFile().getName() + "\\" + impactDataFileRef.getName());
						System.out.println("----");
						// Removing from acqsRef directly is allowed here because the break below
						// leaves the inner iterator before it is used again.
						acqsRef.remove(impactDataFileRef);
						acqsToCheckIterator.remove();
						break;
					}
				}
			} catch (RuntimeException e) {
				chrono.stop();
				reportGenerator.writeCorruptedFile(e, rootFolderToCheckName, chrono);

				// The first reference of the same name, as the scan would match it, is dropped so
				// that it is not reported as removed.
				acqsRef.stream().filter(ref -> getInspectionNameFrom(ref).equals(rootFolderToCheckName)).findFirst().ifPresent(acqsRef::remove);
				acqsToCheckIterator.remove();
			}
		}
		chronoTotal.stop();

		// Sortie des fichiers non traités
		for (File remainingAcq : acqsToCheck) {
			reportGenerator.writeAddedFile(remainingAcq.getParentFile().getName() + "\\" + remainingAcq.getName(), 0.0);
		}
		for (File remainingAcq : acqsRef) {
			reportGenerator.writeRemovedFile(remainingAcq.getParentFile().getName() + "\\" + remainingAcq.getName());
		}

	}

	/* Création de la référence de la BDD */
	private File loadAndSaveFromDbRef(IImpactDataFile file, File destination) {
		return loadAndSave(file, new File(destination, getDbRefTestNameFor(file)));
	}

	private File loadAndSave(IImpactDataFile file, File destination) {
		File parentDir = destination.getParentFile();

		// Create dir of impact data file if necessary
		if (!parentDir.exists()) {
			parentDir.mkdirs(); // unlike mkdir, also creates the missing parent directories
		}

		// conversion des fichiers
		getFacade().loadModel(file, null);

		// sauvegarde qui représente la référence des données issues de la BDD
		saveRootFile(file, destination);

		return destination;
	}

	private boolean isApplicationFile(IImpactDataFile source) {
		return source instanceof IApplicationImpactDataFile;
	}

	private boolean isInspectionFile(IImpactDataFile source) {
		return source instanceof IInspectionImpactDataFile;
	}

	private void saveRootFile(IImpactDataFile source, File destination) {
		IImpactDataFile impactDataFileDst;

		if (isApplicationFile(source)) {
			ApplicationImpactDataFile aidf = (ApplicationImpactDataFile) source;

			try {
				impactDataFileDst = aidf.createImpactDataFile(destination);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		} else if (isInspectionFile(source)) {
			InspectionImpactDataFile iidf = (InspectionImpactDataFile) source;
			try {
				impactDataFileDst = iidf.createImpactDataFile(destination);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		} else {
			throw new RuntimeException("ImpactDataFile : unknown type");
		}
		try {
			if (impactDataFileDst.getRootFolder().exists()) {
				// Any earlier save at the same place is wiped first, so files left over from a
				// previous run cannot remain in the new output and change the comparison.
				FileUtils.deleteDirectory(impactDataFileDst.getRootFolder());
			}
			if (!impactDataFileDst.getRootFolder().exists()) {
				impactDataFileDst.getRootFolder().mkdir();
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

		try {
			getFacade().saveImpactModelEntry(impactDataFileDst);
		} catch (Throwable t) {
			t.printStackTrace();
			LogSettings.printLn("Conversion failed ! (" + t.getMessage() + ")");
			throw new RuntimeException(t);
		}
	}

	private ImpactModelFacade getFacade() {
		if (impactModelFacade_Gekko == null) {
			// The facade is built once and reused for every conversion, with a fixed emulated
			// platform and mux; GEK_APP_HOME must be set or the paths start with "null".
			EnumPlatform enumPlatform = EnumPlatform.SALAMANDER_EMU;
			IPlatformProperties.Revision platformRevision = null;
			EnumMuxUS enumMuxUS = EnumMuxUS.MUX_64x128;

			IAppProperties appPropertiesManager_Gekko = new AppPropertiesManager(
					new File(System.getenv("GEK_APP_HOME") + "\\cfg\\application.properties"), false, enumPlatform, platformRevision, enumMuxUS) {
				private final IAutoProperty<Boolean> autoPropertyFalse = new IAutoProperty<Boolean>()
				{

					public boolean isAutoMode() {
						return false;
					}

					@Override
					public Boolean getValue() {
						return false;
					}

				};

				public final IAutoProperty<Boolean> showMemoryInfo() {
					return autoPropertyFalse;
				}
			};

			File halRootFile = new File(System.getenv("GEK_APP_HOME"), "HAL");
			IHAL hal = CaptureHalApiProvider.getHAL();

			hal.initialize(halRootFile, halRootFile, halRootFile, enumPlatform, enumMuxUS);

			impactModelFacade_Gekko = new ImpactModelFacade(
					appPropertiesManager_Gekko,
					LocalizationResourceManager.getSingleton().getLangManager(),
					new HALHelper(hal),
					hal);
		}
		return impactModelFacade_Gekko;
	}

	private String getDbRefTestNameFor(IImpactDataFile impactDataFile) {
		String absolutePath = impactDataFile.getRootFolder().getAbsolutePath();
		// Gives the path relative to source, without the leading separator: source "C:\db" and
		// root "C:\db\Applications\1.2\foo" give "Applications\1.2\foo". The data file must
		// therefore lie under source.
		return absolutePath.substring(getSource().getAbsolutePath().length() + 1);
	}

	// ************* GETTERS *************//

	// ************* SOURCE *************//
	private File getSource() {
		return source;
	}

	private File getApplicationsSource() {
		return new File(getSource(), applicationsFolder);
	}

	private File getInspectionsSource() {
		return new File(getSource(), inspectionsFolder);
	}

	// ************* REFERENCE *************//
	private File getReference() {
		return reference;
	}

	private File getApplicationsReference() {
		return new File(getReference(), applicationsFolder);
	}

	private File getInspectionsReference() {
		return new File(getReference(), inspectionsFolder);
	}

	// ************* DESTINATION *************//
	private File getDestination() {
		return destination;
	}

	private File getApplicationsDestination() {
		return new File(getDestination(), applicationsFolder);
	}

	private File getInspectionsDestination() {
		return new File(getDestination(), inspectionsFolder);
	}

	private String[] getTagToSkip() {
		return tagToSkip;
	}

}
