/*
 * Stores one area-code configuration record (an area code, a region code, a daylight-savings flag
 * string and an integer GMT zone) in the Config store, under a four-column schema keyed on the
 * area code. The static helpers query, list, delete, refresh and add listeners by handing this
 * class or its schema to Config. Records are saved in two ways, as index-addressed import/export
 * records and as Java serialization, and each path writes a version number first and dispatches on
 * it when reading. Version 1 data held the area code as a short, and both readers turn that into a
 * decimal string. A Swing customizer edits the four fields and writes them back only when every
 * input parses and evaluates.
 */
package com.cisco.crs.outbound;

import com.cisco.config.Config;
import com.cisco.config.ConfigCustomizerPanel;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigExportRecord;
import com.cisco.config.ConfigImportRecord;
import com.cisco.config.ConfigListener;
import com.cisco.config.ConfigMergeException;
import com.cisco.config.ConfigSchema;
import com.cisco.config.ConfigSchemaNotFoundException;
import com.cisco.config.MutableConfigQuery;
import com.cisco.expression.ExpressionPanel;
import com.cisco.expression.IntegerExpressionVetoer;
import com.cisco.expression.StringTemplateExpressionVetoer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JComponent;

/**
 * AreaCode ConfigObject class.
 */
@edu.umd.cs.findbugs.annotations.SuppressWarnings(value = "UPM_UNCALLED_PRIVATE_METHOD")
public class AreaCodeConfig extends Config {

	static final long serialVersionUID = 5493595969666662265L;

	/**
	 * These column names and the *_INDEX constants below must stay in the same order as the
	 * columns in SCHEMA, because queries, imports and exports address columns by position.
	 */
	public static final String AREA_CODE_COL = "areaCode";
	public static final String REGION_CODE_COL = "regionCode";
	public static final String DAYLIGHT_SAVINGS_ENABLED_COL = "daylightSavingsEnabled";
	public static final String GMT_ZONE_COL = "gmtZone";

	private static final int AREA_CODE_INDEX = 0;
	private static final int REGION_CODE_INDEX = 1;
	private static final int DAYLIGHT_SAVINGS_ENABLED_INDEX = 2;
	private static final int GMT_ZONE_INDEX = 3;

	/**
	 * Only column 0, the area code, is listed in the key-index array, so lookups and deletes by
	 * area code go through that column.
	 */
	public static final ConfigSchema SCHEMA = new ConfigSchema(
			AreaCodeConfig.class, 1,
			new ConfigSchema.Column[] { new ConfigSchema.Column(AREA_CODE_COL, String.class),
					new ConfigSchema.Column(REGION_CODE_COL, String.class),
					new ConfigSchema.Column(DAYLIGHT_SAVINGS_ENABLED_COL, String.class),
					new ConfigSchema.Column(GMT_ZONE_COL, Integer.class) },
			new int[] { AREA_CODE_INDEX }, 1);

	// 
	// static methods:
	//

	static {
		// Runs in the static initializer, so the schema is registered with Config before any
		// query, delete or listener call for this class.
		Config.register(SCHEMA);
	}

	public static Config[] getAreaCode(String areaCode) throws ConfigException,
			IOException, ClassNotFoundException {
		// Only the key column is set, so the query matches on area code alone; for example
		// getAreaCode("408") asks for the records whose areaCode column equals "408".
		MutableConfigQuery cq = new MutableConfigQuery(SCHEMA);
		cq.setValue(AREA_CODE_INDEX, areaCode);
		return Config.getAll(cq);
	}

	public static Config[] getAllAreaCodes() throws ConfigException,
			IOException, ClassNotFoundException {
		return Config.getAll(AreaCodeConfig.class);
	}

	public static void delete(String areaCode) throws ConfigException {
		Config.delete(AreaCodeConfig.class, areaCode);
	}

	public static void refreshAll() throws ConfigException {
		Config.refreshAll(AreaCodeConfig.class);
	}

	public static void addConfigListener(ConfigListener listener)
			throws ConfigException {
		try {
			Config.addConfigListener(AreaCodeConfig.class, listener);
		} catch (ConfigSchemaNotFoundException e) {
			// The missing-schema case is rethrown as an unchecked state exception with the
			// original as its cause, so ConfigException is the only checked failure callers see.
			throw new com.cisco.lang.IllegalStateException(e.getMessage(), e);
		}
	}

	//
	// Instance Data
	//
	private String areaCode;
	private String regionCode;
	/**
	 * The customizer checks this flag string with a template vetoer built from "YN".
	 */
	private String dstEnabled;
	/**
	 * The customizer passes the bounds 0 and 23 to its integer vetoer for this value.
	 */
	private int gmtZone;

	//
	// Constructors
	//

	protected AreaCodeConfig() { // to disable uninitialized attributes
		super();
		// Always throws, so an instance can only be built through the four-argument constructor,
		// which supplies the schema.
		throw new IllegalStateException("invalid constructor");
	}

	public AreaCodeConfig(String areaCode, String regionCode,
			String dstEnabled, int gmtZone) {
		super(SCHEMA);
		this.areaCode = areaCode;
		this.regionCode = regionCode;
		this.dstEnabled = dstEnabled;
		this.gmtZone = gmtZone;
	}

	//
	// Accessors
	//

	public String getAreaCode() {
		return areaCode;
	}

	public String getRegionCode() {
		return regionCode;
	}

	public void setRegionCode(String regionCode) {
		this.regionCode = regionCode;
	}

	public String getDSTenabled() {
		return dstEnabled;
	}

	public void setDSTenabled(String dstEnabled) {
		this.dstEnabled = dstEnabled;
	}

	public void setGMTzone(int gmtZone) {
		this.gmtZone = gmtZone;
	}

	public int getGMTzone() {
		return gmtZone;
	}

	//
	// Configuration operations
	//
	public String toString() {
		return "AreaCodeConfig[" + paramString() + ']';
	}

	public String paramString() {
		return super.paramString() + ",areaCode=" + areaCode + ",regionCode="
				+ regionCode + ",dstEnabled=" + dstEnabled + ",gmtZone="
				+ gmtZone;
	}

	/**
	 * The panel fields start from the object's current values. They shadow the outer fields of the
	 * same names, which is why canClose writes back through AreaCodeConfig.this.
	 */
	private JComponent getCustomizer() {
		return new ConfigCustomizerPanel() {

			private final ExpressionPanel areaCode = newExpressionPanel(
					"Area Code", String.class, false, getAreaCode());

			private final ExpressionPanel regionCode = newExpressionPanel(
					"Region Code", String.class, true, getRegionCode());

			private final ExpressionPanel dstEnabled = newExpressionPanel(
					"Daylight Savings Time Enabled", String.class, false,
					getDSTenabled(), new StringTemplateExpressionVetoer("YN"));

			private final ExpressionPanel gmtZone = newExpressionPanel(
					"GMT Zone", Integer.class, false, Integer.valueOf(getGMTzone()),
					new IntegerExpressionVetoer(0, 23, false));

			{
				// The instance initializer runs after the field initializers above, so all four
				// panels exist when they are added in display order.
				add(new JComponent[] { areaCode, regionCode, dstEnabled,
						gmtZone });
			}

			// Any parse failure or ERROR result returns false before any assignment, so a rejected
			// edit leaves every field of the record unchanged.
			public boolean canClose() {
				if (parseAll() == false) {
					return false;
				}

				Object areaCodeValue = areaCode.evaluate();
				Object regionCodeValue = regionCode.evaluate();
				Object dstEnabledValue = dstEnabled.evaluate();
				Object gmtZoneValue = gmtZone.evaluate();

				if ((areaCodeValue == ExpressionPanel.ERROR)
						|| (regionCodeValue == ExpressionPanel.ERROR)
						|| (dstEnabledValue == ExpressionPanel.ERROR)
						|| (gmtZoneValue == ExpressionPanel.ERROR)) {
					return false;
				} else {
					AreaCodeConfig.this.areaCode = (String) areaCodeValue;
					AreaCodeConfig.this.regionCode = (String) regionCodeValue;
					AreaCodeConfig.this.dstEnabled = (String) dstEnabledValue;
					// The GMT panel is typed Integer, so its value is cast and unboxed with
					// intValue().
					AreaCodeConfig.this.setGMTzone(((Integer) gmtZoneValue).intValue());
					return true;
				}
			}
		};
	}

	private void mergeObject(Config src, Config base, Config dest)
			throws ConfigMergeException {
	}

	//
	// daa-xml persistance support and export support
	//
	private static final int CURRENT_EXPORT_VERSION = 2;
	/**
	 * A record whose schema version matches the current one is read directly; any other version
	 * goes through the older-format reader.
	 */
	private void importObject(ConfigImportRecord record) throws IOException,
			ClassNotFoundException {
		int version = record.getSchema().getVersion();

		if (version == SCHEMA.getVersion()) {
			importObjectCurrentVersion(record);
		} else {
			importObjectIncompatibleVersion(version, record);
			// After an older record is read, the object is moved onto the current schema, so a
			// later export uses the current column layout.
			super.setSchema(SCHEMA);
		}
	}

	/**
	 * Column indexes and types here must match the reads in importObjectCurrentVersion: three
	 * objects, then an int for the GMT zone.
	 */
	private void exportObject(ConfigExportRecord record) throws IOException {
		record.writeObject(AREA_CODE_INDEX, areaCode);
		record.writeObject(REGION_CODE_INDEX, regionCode);
		record.writeObject(DAYLIGHT_SAVINGS_ENABLED_INDEX, dstEnabled);
		record.writeInt(GMT_ZONE_INDEX, gmtZone);
	}

	private void importObjectCurrentVersion(ConfigImportRecord record)
			throws IOException, ClassNotFoundException {
		areaCode = (String) record.readObject(AREA_CODE_INDEX);
		regionCode = (String) record.readObject(REGION_CODE_INDEX);
		dstEnabled = (String) record.readObject(DAYLIGHT_SAVINGS_ENABLED_INDEX);
		gmtZone = record.readInt(GMT_ZONE_INDEX);
	}

	private void importObjectVersionOne(ConfigImportRecord record)
			throws IOException, ClassNotFoundException {
		// In version 1 the area code was a short, for example 408, which becomes the string "408".
		areaCode = Short.valueOf(record.readShort(AREA_CODE_INDEX)).toString();
		regionCode = (String) record.readObject(REGION_CODE_INDEX);
		dstEnabled = (String) record.readObject(DAYLIGHT_SAVINGS_ENABLED_INDEX);
		gmtZone = record.readInt(GMT_ZONE_INDEX);
	}

	/**
	 * Version 1 is the only older format accepted; any other version fails with an IOException
	 * naming it.
	 */
	private void importObjectIncompatibleVersion(int version,
			ConfigImportRecord record) throws IOException,
			ClassNotFoundException {
		switch (version) {
		case 1:
			importObjectVersionOne(record);
			return;
		default:
			// unknown prior version or incompatible/incomplete format
			throw new IOException("unsupported version format: " + version);
		}
	}

	//
	// java object serialization support
	//
	private static final int CURRENT_SERIAL_VERSION = 2;
	private void importObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		int version = in.readInt();
		if (version == CURRENT_SERIAL_VERSION) {
			importObjectCurrentVersion(in);
		} else {
			importObjectIncompatibleVersion(version, in);
		}
	}
	/**
	 * Writes CURRENT_EXPORT_VERSION, and importObject(ObjectInputStream) compares what it reads
	 * against CURRENT_SERIAL_VERSION. Both are 2, so the two constants must change together for a
	 * write and read to round-trip.
	 */
	private void exportObject(ObjectOutputStream out) throws IOException {
		out.writeInt(CURRENT_EXPORT_VERSION);
		exportObjectCurrentVersion(out);
	}
	private void importObjectCurrentVersion(ObjectInputStream in) throws IOException, ClassNotFoundException {
	}
	private void exportObjectCurrentVersion(ObjectOutputStream out) throws IOException {
	}
	private void importObjectIncompatibleVersion(int version, ObjectInputStream in) throws IOException, ClassNotFoundException {
	}
	//
	// java object serialisation support
	//
	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		// Reads happen in the order writeObject writes: the version int, then the fields, then the
		// section that exportObject appended.
		int version = in.readInt();
		if (version == CURRENT_SERIAL_VERSION) {
			readObjectCurrentVersion(in);
		} else {
			readObjectIncompatibleVersion(version, in);
		}
		// Reads the trailing section that writeObject's exportObject call wrote; leaving it out
		// would misalign the stream against what was written.
		importObject(in);
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		// Stream layout: version int 2, three strings (area, region, daylight flag), the GMT int,
		// then the export section.
		out.writeInt(CURRENT_SERIAL_VERSION);
		writeObjectCurrentVersion(out);
		exportObject(out);
	}

	private void readObjectCurrentVersion(ObjectInputStream in)
			throws IOException, ClassNotFoundException {
		areaCode = (String) in.readObject();
		regionCode = (String) in.readObject();
		dstEnabled = (String) in.readObject();
		gmtZone = in.readInt();
	}

	/**
	 * A stream of version 1 is read through the old layout, and any other version is rejected with
	 * an IOException.
	 */
	private void readObjectIncompatibleVersion(int version,
			ObjectInputStream in) throws IOException, ClassNotFoundException {
		switch (version) {
		case 1:
			readObjectVersionOne(in);
			return;
		default:
			// unknown prior version or incompatible/incomplete format
			throw new IOException("unsupported version format: " + version);
		}
	}

	private void readObjectVersionOne(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		// Version 1 streams hold the area code as a short, which is turned into its decimal
		// string.
		areaCode = Short.valueOf(in.readShort()).toString();
		regionCode = (String) in.readObject();
		dstEnabled = (String) in.readObject();
		gmtZone = in.readInt();
	}

	private void writeObjectCurrentVersion(ObjectOutputStream out)
			throws IOException {
		out.writeObject(areaCode);
		out.writeObject(regionCode);
		out.writeObject(dstEnabled);
		out.writeInt(gmtZone);
	}
}
