/*
 * One environment's configuration: its name, parent name, description, lobby URL, production and
 * editable flags, plus string values and optional-enabled flags. The values and flags live in
 * arrays indexed by the template items' index and sized from the template's string item count.
 * Missing values can be inherited from a parent config, and getCopy makes an editable duplicate.
 */
package com.dalmenia.betdroid_lib.environments.config;

import java.util.Arrays;

public class EnvironmentConfigData {
	private String name;
	private String extendsConfig;
	private String description;
	private String lobbyUrl;
	private String[] stringValues;
	private boolean[] stringOptionalEnableValues;
	private boolean isProduction = true;
	private boolean isEditable = false;

	public final EnvironmentConfigTemplate tags;

	public EnvironmentConfigData(EnvironmentConfigTemplate tags) {
		this.tags = tags;
		this.stringValues = new String[tags._getStringItemsCount()];
		// Optional-enabled flags share the string items' index space, so an optional item's index
		// must fall within the string item count.
		this.stringOptionalEnableValues = new boolean[tags._getStringItemsCount()];
		Arrays.fill(stringOptionalEnableValues, false);
	}

	/**
	 * Values for items that are not StringItem are ignored without any error.
	 */
	public void putValue(ConfigTemplates.AbstractItem item, String value) {
		if (item instanceof ConfigTemplates.StringItem) {
			putValue((ConfigTemplates.StringItem) item, value);
		}
	}

	public void putValue(ConfigTemplates.StringItem item, String value) {
		stringValues[item.index] = value;
	}

	public String getValue(ConfigTemplates.StringItem item) {
		return stringValues[item.index];
	}

	public void setValueEnabled(ConfigTemplates.StringItemOptional item, boolean isEnabled) {
		stringOptionalEnableValues[item.index] = isEnabled;
	}


	public boolean isValueEnabled(ConfigTemplates.StringItemOptional item) {
		return stringOptionalEnableValues[item.index];
	}

	public String getName() {
		return name;
	}

	public String getLobbyUrl() {
		return lobbyUrl;
	}

	public void setLobbyUrl(String lobbyUrl) {
		this.lobbyUrl = lobbyUrl;
	}

	public void setName(String _name) {
		name = _name;
	}

	public String getExtendsConfig() {
		return extendsConfig;
	}

	public void setExtendsConfig(String n) {
		extendsConfig = n;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String d) {
		description = d;
	}

	@Override
	public String toString() {
		return Arrays.toString(stringValues);
	}

	/**
	 * Only null slots inherit, so an empty string still counts as set. For example, child [null,
	 * "x"] with parent ["a", "b"] becomes ["a", "x"]. Configs built from templates of different
	 * sizes throw. Name, flags and metadata are not inherited.
	 */
	public void putValuesFromParentConfig(EnvironmentConfigData parentConfig) {
		if (parentConfig == null) {
			return;
		}
		if (stringValues.length != parentConfig.stringValues.length) {
			throw new RuntimeException("Size different " + stringValues.length + " " + parentConfig.stringValues.length);
		}
		for (int i = 0; i < stringValues.length; i++) {
			if (stringValues[i] == null) {
				stringValues[i] = parentConfig.stringValues[i];
			}
		}
	}

	public boolean isCustom() {return isEditable; }
	public boolean isEditable() {return isEditable; }
	public void setEditable(boolean b) { isEditable = b; }

	/**
	 * Returns null for items that are not StringItem, the same as for a string value that was
	 * never set.
	 */
	public String getValue(ConfigTemplates.AbstractItem i) {
		if (i instanceof ConfigTemplates.StringItem) {
			return getValue((ConfigTemplates.StringItem) i);
		}
		return null;
	}

	public boolean isProduction() {
		return isProduction;
	}

	public void setProduction(boolean production) {
		isProduction = production;
	}

	/**
	 * Copies the string values and optional-enabled flags, adds "-Copy" to the name and marks the
	 * copy editable. The description, lobby URL and parent name are left unset, and the production
	 * flag goes back to its default of true.
	 */
	public EnvironmentConfigData getCopy() {
		EnvironmentConfigData e = new EnvironmentConfigData(tags);
		for (int i = 0; i < stringValues.length; i++) {
			e.stringValues[i] = stringValues[i];
		}
		e.setName(getName() + "-Copy");
		e.setEditable(true);
		for (ConfigTemplates.StringItemOptional i : tags.stringItemsOptional) {
			e.setValueEnabled(i, isValueEnabled(i));
		}
		return e;
	}
}
