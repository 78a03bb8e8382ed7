package com.cisco.crs.spanlink;

import com.cisco.cluster.Cluster;
import com.cisco.cluster.License;
import com.cisco.config.Config;
import com.cisco.config.ConfigCustomizerPanel;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigListener;
import com.cisco.config.ConfigMergeException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.ConfigSchema;
import com.cisco.config.Customizable;
import com.cisco.crs.cluster.config.ClusterConfig;
import com.cisco.expression.ExpressionPanel;
import com.cisco.expression.IntegerExpressionVetoer;
import com.cisco.io.NativeInputStream;
import com.cisco.io.NativeOutputStream;
import com.cisco.log.Log;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JComponent;

/**
 * The <tt>SL</tt> cluster configuration.
 */
@edu.umd.cs.findbugs.annotations.SuppressWarnings("UPM_UNCALLED_PRIVATE_METHOD")
public class SLConfig extends Config
	implements ClusterConfig, Customizable {

	// public //

	/**
	 * Sets the <i>max number of recording per span</i>.
	 *
	 * @param rec an <i>int</i>.
	 */
	public void setMaxRecordings(int rec) {
		// getICDSeats returns -1 when no seat license has a positive count, and only that case is
		// rejected as unsupported. When the license cannot be read, its IllegalStateException
		// propagates from here.
		int max = getICDSeats();
		if (max < 0) {
			throw new UnsupportedOperationException(
				"unsupported operation on a non-IPCC Express system."
			);
		}

		// The accepted range is 0 to max inclusive, and max never exceeds MAX_NUMBER_RECORDINGS.
		// With 30 licensed seats, 0 to 30 pass and 31 is rejected.
		if (rec < 0 || rec > max) {
			throw new IllegalArgumentException(
				"invalid number of recordings: " + rec
			);
		}

		// canClose and the import and read paths assign this field directly, so they skip the
		// range check above.
		recordings = rec;
	}

	/**
	 * Returns the <i>max number of recording per span</i>.
	 *
	 * @return an <i>int</i>.
	 */
	public int getMaxRecordings() {
		return recordings;
	}

	/**
	 * Returns the <tt>SL</tt> configuration.
	 *
	 * @return the <tt>SL</tt> config.
	 * @exception ConfigException if an error occurs during this operation.
	 * @exception IOException if an I/O error occurs during this operation.
	 * @exception ClassNotFoundException if a class could not be found.
	 */
	public static SLConfig getSLConfig()
		throws
			ConfigException,
			IOException,
			ClassNotFoundException,
			ConfigNotFoundException {

		return (SLConfig)Config.get(SLConfig.class);
	}

	/**
	 * Deletes the <tt>SL</tt> configuration.
	 *
	 * @exception ConfigException if an error occurs during this operation.
	 */
	public static void deleteSLConfig()
		throws ConfigException {

		Config.delete(SLConfig.class);
	}

	/**
	 * Adds the specified configuration listener.
	 *
	 * @param l the configuration listener to add.
	 * @exception ConfigException if an error occurs during this operation.
	 */
	public static void addConfigListener(ConfigListener l)
		throws ConfigException {

		Config.addConfigListener(SLConfig.class, l);
	}

	// protected //

	/**
	 * Prohibits instantiation.
	 */
	protected SLConfig() {
		// Every instance must come through SLConfig(int), so the seat and range checks always run
		// on construction.
		throw new IllegalStateException("invalid constructor");
	}

	/**
	 * Creates a new <tt>SLConfig</tt> object.
	 *
	 * @param rec the <i>max number of recordings per span</i>.
	 */
	public SLConfig(int rec) {
		super(SCHEMA);

		// Runs after the schema is set. Construction therefore fails on a system without seats,
		// even for 0.
		setMaxRecordings(rec);
	}

	/**
	 * Returns a <code>String</code> that represents the value
	 * of this object.
	 *
	 * @return a string representation of this object.
	 */
	public String paramString() {
		return super.paramString() +
			",max. recordings=" + recordings;
	}

	/**
	 * Returns a <code>String</code> representation of this object.
	 *
	 * @return a formatted string representation.
	 */
	public String toString() {
		return "SLConfig[" + paramString() + ']';
	}

	/**
	 * Merges the specified objects.
	 *
	 * @param src a configuration.
	 * @param base a configuration.
	 * @param dest a configuration.
	 * @exception ConfigMergeException if the configuration cannot be merged.
	 */
	private void mergeObject(Config src, Config base, Config dest)
		throws ConfigMergeException {

		;
	}

	/**
	 * Refreshes all the <tt>SL</tt> configurations.
	 *
	 * @exception ConfigException if an error occurs during this operation.
	 */
	public static void refreshAll()
		throws ConfigException {

		Config.refreshAll(SLConfig.class);
	}

	// private //

	private static final int CURRENT_SERIAL_VERSION = 1;
	/**
	 * importObject compares the exported version against CURRENT_SERIAL_VERSION, so exported data
	 * only imports while both constants stay equal.
	 */
	private static final int CURRENT_EXPORT_VERSION = 1;

	static final long serialVersionUID = 9923914392338419L;

	// the maximum number of recordings per SpanLink
	private int recordings = DEF_MAX_RECORDINGS;

	/**
	 * This is the hard cap applied by getICDSeats to any licensed count. It is also the value
	 * returned for the MCET and MTEST facilities.
	 */
	public static final int MAX_NUMBER_RECORDINGS 	= 84;
	public static final int DEF_MAX_RECORDINGS	= 0;

	// the schema
	public static final ConfigSchema SCHEMA =
		new ConfigSchema(
			SLConfig.class, CURRENT_EXPORT_VERSION, 2
		);

	// the static initializer
	static {
		// Static initializers run in textual order, so SCHEMA is already built when it is
		// registered at class load.
		Config.register(SCHEMA);
	}

	/**
	 * Returns the number of ipcc express purchased seats for the workstation.
	 */
	public static final int getICDSeats() {
		// Seat counts are tried in the order standard, enhanced, premium, and the first positive
		// count wins. For example, STD_SEAT 0 and ENH_SEAT 120 give 120, which is then capped to
		// 84.
		int rec;
		try {
			License license = Cluster.getCluster().getLicense();

			// Standard
			rec = license.get("STD_SEAT");

			// Enhanced
			if (rec <= 0) {
				rec = license.get("ENH_SEAT");

				// Premium
				if (rec <= 0) {
					rec = license.get("PRE_SEAT");

					if (rec <= 0) {
						// No seat type has a positive count.
						return -1;
					}
				}
			}
		} catch (IllegalStateException e) {
			// If the license API fails, the MCET and MTEST default log facilities get the cap
			// instead. A failing facility lookup is ignored and the original error is rethrown
			// wrapped.
			try {
				if ("MCET".equalsIgnoreCase(Log.getDefaultFacility()) ||
					"MTEST".equalsIgnoreCase(Log.getDefaultFacility())) {
					return MAX_NUMBER_RECORDINGS;
				}
			} catch (IllegalStateException e0) {
				;
			}

			throw new com.cisco.lang.IllegalStateException(
				"unable to get the number of seats for IPCC Express " +
					"from the license API", e
			);
		}

		// Caps the count, so 50 gives 50 and 120 gives 84.
		return (rec < MAX_NUMBER_RECORDINGS)? rec : MAX_NUMBER_RECORDINGS;
	}

	/**
	 * Returns the configuration customizer.
	 *
	 * @return the configuration customizer.
	 */
	private JComponent getCustomizer() {
		return new ConfigCustomizerPanel() {
			private final ExpressionPanel recExprPanel =
				ConfigCustomizerPanel.newExpressionPanel(
					"Max. Recordings", Integer.class, false,
						getMaxRecordings(),
							new IntegerExpressionVetoer(
								0, getICDSeats(), true
							)
				);

			{
				// Runs after the field initializer, so recExprPanel is already built.
				add(new JComponent[] { recExprPanel });
			}

			// This member hides the static getICDSeats inside the panel. It maps -1 to 0, so the
			// vetoer bound becomes 0 to 0, and it maps any exception to the cap.
			private int getICDSeats() {
				try {
					int max = SLConfig.getICDSeats();
					return (max > -1)? max : 0;
				} catch (Exception e) {
					return MAX_NUMBER_RECORDINGS;
				}
			}

			@Override
			public boolean canClose() {
				// All fields must parse first. Only a non-error evaluation is written back.
				if (!parseAll()) {
					return false;
				}

				// check the expression
				Object r = recExprPanel.evaluate();
				if (r == ExpressionPanel.ERROR) {
					return false;
				}

				// Writes the field directly and does not call setMaxRecordings.
				recordings = ((Integer)r).intValue();
				return true;
			}
		};
	}

	/**
	 * Imports the configuration data.
	 *
	 * @param in the input stream in use.
	 * @exception IOException if an I/O error occurs during this operation.
	 * @exception ClassNotFoundException if a class could not be found.
	 */
	private void importObject(NativeInputStream in)
		throws IOException, ClassNotFoundException {

		// The exported layout is a version int followed by the recordings int. Any other version
		// fails with IOException.
		int v = in.readINT();
		if (v == CURRENT_SERIAL_VERSION) {
			importObjectCurrentVersion(in);
		} else {
			importObjectIncompatibleVersion(v, in);
		}
	}

	/**
	 * Exports the configuration data.
	 *
	 * @param out the output stream in use.
	 * @exception IOException if an I/O error occurs during this operation.
	 */
	private void exportObject(NativeOutputStream out)
		throws IOException {

		// The write order must mirror importObject.
		out.writeINT(CURRENT_EXPORT_VERSION);
		exportObjectCurrentVersion(out);
	}

	/**
	 * Imports the configuration data in the current version format.
	 *
	 * @param in the input stream in use.
	 * @exception IOException if an I/O error occurs during this operation.
	 * @exception ClassNotFoundException if a class could not be found.
	 */
	private void importObjectCurrentVersion(NativeInputStream in)
		throws IOException, ClassNotFoundException {

		recordings = in.readINT();
	}

	/**
	 * Exports the configuration data in the current version format.
	 *
	 * @param out the output stream in use.
	 * @exception IOException if an I/O error occurs during this operation.
	 */
	private void exportObjectCurrentVersion(NativeOutputStream out)
		throws IOException {

		out.writeINT(recordings);
	}

	/**
	 * Imports the configuration data in the specified incompatible version
	 * format.
	 *
	 * @param v the incompatible version.
	 * @param in the input stream in use.
	 * @exception IOException if an I/O error occurs during this operation.
	 * @exception ClassNotFoundException if a class could not be found.
	 */
	private void importObjectIncompatibleVersion(
		int v, NativeInputStream in
	) throws IOException, ClassNotFoundException {

		throw new IOException("unsupported version format: " + v);
	}

	// Object serialization //

	/**
	 * Reads this configuration from the specified input stream.
	 *
	 * @param in the input stream in use.
	 * @exception IOException if an i/o error occurs during this operation.
	 * @exception ClassNotFoundException if a class could not be found.
	 */
	private void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException {

		// The serial layout is a version int followed by the recordings int, in the same order
		// writeObject uses.
		int v = in.readInt();
		if (v == CURRENT_SERIAL_VERSION) {
			readObjectCurrentVersion(in);
		} else {
			readObjectIncompatibleVersion(v, in);
		}
	}

	/**
	 * Writes this configuration to the specified output stream.
	 *
	 * @param out the output stream in use.
	 * @exception IOException if an i/o error occurs during this operation.
	 */
	private void writeObject(ObjectOutputStream out)
		throws IOException {

		out.writeInt(CURRENT_SERIAL_VERSION);
		writeObjectCurrentVersion(out);
	}

	/**
	 * Reads this configuration from the specified input stream
	 * written in the current version format.
	 *
	 * @param in the input stream in use.
	 * @exception IOException if an i/o error occurs during this operation.
	 * @exception ClassNotFoundException if a class could not be found.
	 */
	private void readObjectCurrentVersion(ObjectInputStream in)
		throws IOException, ClassNotFoundException {

		recordings = in.readInt();
	}

	/**
	 * Writes this configuration to the specified output stream
	 * written in the current version format.
	 *
	 * @param out the output stream in use.
	 * @exception IOException if an i/o error occurs during this operation.
	 */
	private void writeObjectCurrentVersion(ObjectOutputStream out)
		throws IOException {

		out.writeInt(recordings);
	}

	/**
	 * Reads this configuration from the specified input stream
	 * written in an incompatible version format.
	 *
	 * @param v the incompatible version.
	 * @param in the input stream in use.
	 * @exception IOException if an i/o error occurs during this operation.
	 * @exception ClassNotFoundException if a class could not be found.
	 */
	private void readObjectIncompatibleVersion(
		int v, ObjectInputStream in
	) throws IOException, ClassNotFoundException {

		throw new IOException("unsupported version format: " + v);
	}
}
