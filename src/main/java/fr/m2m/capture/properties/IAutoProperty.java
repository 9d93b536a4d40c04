package fr.m2m.capture.properties;

/**
 * Propriété dont la valeur peut être donnée ou calculée automatiquement.
 */
public interface IAutoProperty<T>
	{
	boolean isAutoMode();

	T getValue();
	}
