package fr.m2m.capture.testing.coherency.example;

import fr.m2m.capture.testing.coherency.CoherencyTesting;
import fr.m2m.capture.testing.coherency.InspectionToApplication;

import java.io.File;

/**
 * Lance un des trois travaux depuis la ligne de commande :
 * <br>convert &lt;dossier Acquisitions&gt; &lt;dossier Applications&gt;
 * <br>reference &lt;dossier BDD&gt; &lt;dossier référence&gt;
 * <br>compare &lt;dossier BDD&gt; &lt;dossier destination&gt; &lt;dossier référence&gt; &lt;rapport&gt; &lt;majeur&gt; &lt;mineur&gt;
 */
public class Example
	{
	public static void main(String[] args) {
		// Both paths are read before the command is checked, so every command, even an unknown
		// one, needs at least three arguments or the array index throws.
		File source = new File(args[1]);
		File destination = new File(args[2]);

		switch (args[0]) {
		case "convert" -> new InspectionToApplication(source, destination).convert(source, destination);
		case "reference" -> new CoherencyTesting(source, destination).createReference();
		// compare alone needs seven arguments; the last two go through as text.
		case "compare" -> new CoherencyTesting(source, destination, new File(args[3]), new File(args[4]), args[5], args[6]).runComparison();
		default -> System.err.println("Unknown command " + args[0]);
		}
	}
	}
