/*
 * Holds one user's profile for the configuration store. Eight fields map onto the schema columns
 * that the static finders query through Config. The rest of the profile travels only in a
 * versioned block appended to the Java serialization stream. Five editor tabs copy field values
 * into widgets, and each tab writes values back only after its own canClose checks pass. The
 * capability flags are packed into one bitmask by capToInt and unpacked by intToCap; both the
 * schema record and the serialized core block use this same encoding.
 */
package com.cisco.crs.user;

import com.cisco.config.Config;
import com.cisco.config.ConfigCustomizer;
import com.cisco.config.ConfigCustomizerPanel;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigExportRecord;
import com.cisco.config.ConfigImportRecord;
import com.cisco.config.ConfigListener;
import com.cisco.config.ConfigMergeException;
import com.cisco.config.ConfigQuery;
import com.cisco.config.ConfigSchema;
import com.cisco.config.Customizable;
import com.cisco.config.MutableConfigQuery;
import com.cisco.expression.ExpressionPanel;
import com.cisco.expression.ExpressionTable;
import com.cisco.expression.IntegerExpressionVetoer;
import com.cisco.expression.StringLengthExpressionVetoer;
import com.cisco.user.DialableNameCapability;

import java.awt.Toolkit;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;

/**
 * The annotation silences FindBugs' uncalled-private-method report. mergeObject,
 * importObject(ConfigImportRecord), exportObject(ConfigExportRecord) and getCustomizer have no
 * caller inside this class.
 */
@edu.umd.cs.findbugs.annotations.SuppressWarnings("UPM_UNCALLED_PRIVATE_METHOD")
public final class UserConfig extends Config implements Customizable
{
	/**
	 * Keep this value fixed so that streams written earlier still match the class. A different
	 * value makes ObjectInputStream reject the existing data with InvalidClassException.
	 */
	static final long serialVersionUID = -4717410374757449444L;

	/**
	 * writeObject writes this tag first, and readObject compares it before reading any field. Any
	 * other value makes readObject throw, so changing it without keeping a reader for the old
	 * value breaks existing streams.
	 */
	private static final int CURRENT_SERIAL_VERSION = 2;
	/**
	 * Tags the second stream block, which holds the fields outside the schema.
	 * importObject(ObjectInputStream) checks it apart from CURRENT_SERIAL_VERSION, so the two
	 * blocks can be versioned independently.
	 */
	private static final int CURRENT_EXPORT_VERSION = 2;

	/**
	 * Each bit is a distinct power of two, so capToInt can OR the bits together and intToCap can
	 * test each one alone. For example, agent plus HR is 1 | 8 = 9.
	 */
	public static final int AGENT_CAP = 1;
	public static final int ADMIN_CAP = 2;
	public static final int SUP_CAP = 4;
	public static final int HR_CAP = 8;
	public static final int AUTH_CAP = 16;

	/**
	 * The finders pass these names to setValue and SCHEMA declares its columns with them, so a
	 * renamed constant changes both sides together.
	 */
	public static final String USER_ID_COL = "resourceLoginID";
	public static final String USER_CAPS_COL = "capabilities";
	public static final String LAST_NAME_COL = "resourceLastName";
	public static final String FIRST_NAME_COL = "resourceFirstName";
	public static final String AGENT_EXT_COL = "extension";
	public static final String PRIM_EXT_COL = "primaryExtension";
	public static final String KEYPAD_MAPPING_COL = "keyPadMapping";
	public static final String RESOURCE_ALIAS_COL = "resourceAlias";

	/**
	 * Positions in SCHEMA's column array. exportObject and importObjectCurrentVersion read and
	 * write by these indexes, so reordering the columns without updating these constants swaps
	 * values between columns.
	 */
	private static final int USER_ID_INDEX = 0;
	private static final int USER_CAPS_INDEX = 1;
	private static final int LAST_NAME_INDEX = 2;
	private static final int FIRST_NAME_INDEX = 3;
	private static final int AGENT_EXT_INDEX = 4;
	private static final int PRIM_EXT_INDEX = 5;
	private static final int KEYPAD_MAPPING_INDEX = 6;
	private static final int RESOURCE_ALIAS_INDEX = 7;

	/**
	 * Column types must agree with exportObject. Only the capabilities column is Integer and is
	 * written with writeInt; the other seven are Strings written with writeObject. The int array
	 * holds USER_ID_INDEX alone.
	 */
	public static final ConfigSchema SCHEMA =
		new ConfigSchema(UserConfig.class, 1,
						 new ConfigSchema.Column[] {
							 new ConfigSchema.Column(USER_ID_COL, String.class),
							 new ConfigSchema.Column(USER_CAPS_COL, Integer.class),
							 new ConfigSchema.Column(LAST_NAME_COL, String.class),
							 new ConfigSchema.Column(FIRST_NAME_COL, String.class),
							 new ConfigSchema.Column(AGENT_EXT_COL, String.class),
							 new ConfigSchema.Column(PRIM_EXT_COL, String.class),
							 new ConfigSchema.Column(KEYPAD_MAPPING_COL, String.class),
							 new ConfigSchema.Column(RESOURCE_ALIAS_COL, String.class)
						 },
						 new int[] { USER_ID_INDEX },
						 1);

	/**
	 * Runs once when the class is initialised, before QUERY below is built, because static
	 * initialisers run in text order. Any call to a static finder therefore registers SCHEMA
	 * first.
	 */
	static
	{
		Config.register(SCHEMA);
	}

	/**
	 * Shared base query. Each finder wraps it in a new MutableConfigQuery and sets values on that
	 * wrapper, not on QUERY itself.
	 */
	public static final ConfigQuery QUERY = new ConfigQuery(SCHEMA);

	/**
	 * Always throws, so callers must use UserConfig(String), which enforces a usable identifier.
	 */
	protected UserConfig()
	{
		throw new IllegalStateException("invalid constructor");
	}

	/**
	 * super(SCHEMA) runs before the checks. A null id throws NullPointerException and "" throws
	 * IllegalArgumentException. setId applies neither check, so this rule holds only at
	 * construction.
	 */
	public UserConfig(String id)
	{
		super(SCHEMA);

		if(id == null)
			throw new NullPointerException("invalid null user identifier");

		if(id.length() == 0)
			throw new IllegalArgumentException("invalid empty user identifier");

		this.id = id;
	}

	/**
	 * Returns what Config.get yields for this class, cast to UserConfig. The three checked
	 * exceptions pass straight through from Config.get.
	 */
	public static UserConfig getUserConfig()
		throws ConfigException, IOException, ClassNotFoundException
	{
		return (UserConfig)Config.get(UserConfig.class);
	}

	public static void addConfigListener(ConfigListener l)
		throws ConfigException
	{
		Config.addConfigListener(UserConfig.class, l);
	}

	/**
	 * Like the one-argument form, but the listener is registered against the record with this id.
	 */
	public static void addConfigListener(String id, ConfigListener l)
		throws ConfigException
	{
		Config.addConfigListener(UserConfig.class, id, l);
	}

	public static UserConfig getUserConfigById(String id)
		throws ConfigException, IOException, ClassNotFoundException
	{
		return (UserConfig)Config.get(UserConfig.class, id);
	}

	/**
	 * The pattern goes unchanged to Config.getAll, which defines its syntax.
	 */
	public static Config[] getAllUserConfigByIdPattern(String pattern)
		throws ConfigException, IOException, ClassNotFoundException
	{
		return(Config.getAll(UserConfig.class, pattern));
	}

	public static Config[] getAllUserConfig()
		throws ConfigException, IOException, ClassNotFoundException
	{
		return(Config.getAll(UserConfig.class));
	}

	/**
	 * Each call builds a fresh anonymous MutableConfigQuery from QUERY and sets the column in its
	 * instance initializer block. The parameter is captured there, which compiles only because it
	 * is effectively final.
	 */
	public static Config[] getAllUserConfigByPrimaryExtension(String extension)
		throws ConfigException, IOException, ClassNotFoundException
	{
		return(Config.getAll(new MutableConfigQuery(QUERY) {
			{ setValue(PRIM_EXT_COL, extension); }
		}));
	}

	public static Config[] getAllUserConfigByAgentExtension(String extension)
		throws ConfigException, IOException, ClassNotFoundException
	{
		return(Config.getAll(new MutableConfigQuery(QUERY) {
			{ setValue(AGENT_EXT_COL, extension); }
		}));
	}

	/**
	 * The five capability finders differ only in the bit passed for USER_CAPS_COL: AGENT_CAP 1,
	 * ADMIN_CAP 2, SUP_CAP 4, HR_CAP 8 and AUTH_CAP 16. All five pass the same third argument, 2.
	 */
	public static Config[] getAllAgentUserConfig()
		throws ConfigException, IOException, ClassNotFoundException
	{
		return(Config.getAll(new MutableConfigQuery(QUERY) {
			{ setValue(USER_CAPS_COL, Integer.valueOf(AGENT_CAP), 2); }
		}));
	}

	public static Config[] getAllAdministratorUserConfig()
		throws ConfigException, IOException, ClassNotFoundException
	{
		return(Config.getAll(new MutableConfigQuery(QUERY) {
			{ setValue(USER_CAPS_COL, Integer.valueOf(ADMIN_CAP), 2); }
		}));
	}

	public static Config[] getAllSupervisorUserConfig()
		throws ConfigException, IOException, ClassNotFoundException
	{
		return(Config.getAll(new MutableConfigQuery(QUERY) {
			{ setValue(USER_CAPS_COL, Integer.valueOf(SUP_CAP), 2); }
		}));
	}

	public static Config[] getAllHistoricalReportingUserConfig()
		throws ConfigException, IOException, ClassNotFoundException
	{
		return(Config.getAll(new MutableConfigQuery(QUERY) {
			{ setValue(USER_CAPS_COL, Integer.valueOf(HR_CAP), 2); }
		}));
	}

	public static Config[] getAllAuthenticationUserConfig()
		throws ConfigException, IOException, ClassNotFoundException
	{
		return(Config.getAll(new MutableConfigQuery(QUERY) {
			{ setValue(USER_CAPS_COL, Integer.valueOf(AUTH_CAP), 2); }
		}));
	}

	/**
	 * Queries KEYPAD_MAPPING_COL, which holds keypadMapping, the digit form that setKeypadName
	 * derives, and not keypadName itself. The third argument here is 4, unlike the 2 used by the
	 * capability finders.
	 */
	public static Config[] getAllUserConfigByKeypadMapping(String pattern)
		throws ConfigException, IOException, ClassNotFoundException
	{
		return(Config.getAll(new MutableConfigQuery(QUERY) {
			{ setValue(KEYPAD_MAPPING_COL, pattern, 4); }
		}));
	}

	// config members

	private String id = "";

	public String getId()
	{
		return(id);
	}

	public void setId(String id)
	{
		this.id = id;
	}

	/**
	 * Null means no password is stored, and authenticatePassword then fails for every input. The
	 * General tab stores its confirmed entry here as a String.
	 */
	private String pwd = null;

	public void setPassword(String pwd)
	{
		this.pwd = pwd;
	}

	/**
	 * Returns true only when a password is stored and String.equals matches it exactly, case
	 * included. A null argument yields false.
	 */
	public boolean authenticatePassword(String pwd)
	{
		return(this.pwd != null && this.pwd.equals(pwd));
	}

	/**
	 * Follows the same rules as pwd: null means no PIN, and authenticatePIN then always returns
	 * false.
	 */
	private String pin = null;

	public void setPIN(String pin)
	{
		this.pin = pin;
	}

	public boolean authenticatePIN(String pin)
	{
		return(this.pin != null && this.pin.equals(pin));
	}

	/**
	 * Columned fields such as this default to "" rather than null, so a new record exports
	 * non-null values for them.
	 */
	private String firstName = "";

	public String getFirstName()
	{
		return(firstName);
	}

	public void setFirstName(String firstName)
	{
		this.firstName = firstName;
	}

	private String lastName = "";

	public String getLastName()
	{
		return(lastName);
	}

	public void setLastName(String lastName)
	{
		this.lastName = lastName;
	}

	/**
	 * Optional fields from here on default to null and are saved only in the serialization stream
	 * block, never in a schema column.
	 */
	private String middleName = null;

	public String getMiddleName()
	{
		return middleName;
	}

	public void setMiddleName(String middleName)
	{
		this.middleName = middleName;
	}

	private String nickName = null;

	public String getNickname()
	{
		return nickName;
	}

	public void setNickname(String nickName)
	{
		this.nickName = nickName;
	}

	private String eMail = null;

	public String getEmail()
	{
		return eMail;
	}

	public void setEmail(String eMail)
	{
		this.eMail = eMail;
	}

	private String keypadName = null;

	public String getKeypadName()
	{
		return keypadName;
	}

	/**
	 * Recomputes keypadMapping whenever the name is set through this method. The stream readers
	 * assign keypadName and keypadMapping separately and do not recompute either one from the
	 * other.
	 */
	public void setKeypadName(String keypadName)
	{
		this.keypadName = keypadName;
		this.keypadMapping = DialableNameCapability.toDigit(keypadName);
	}

	/**
	 * Has no setter of its own. Only setKeypadName and the readers change it, and it is the value
	 * exported to KEYPAD_MAPPING_COL.
	 */
	private String keypadMapping = "";

	public String getKeypadMapping()
	{
		return(keypadMapping);
	}

	private String resourceAlias = "";

	public String getResourceAlias()
	{
		return resourceAlias;
	}

	public void setResourceAlias(String resourceAlias)
	{
		this.resourceAlias = resourceAlias;
	}

	private String primaryExt = "";

	public String getPrimaryExtension()
	{
		return(primaryExt);
	}

	public void setPrimaryExtension(String primaryExt)
	{
		this.primaryExt = primaryExt;
	}

	private String pager = null;

	public String getPager()
	{
		return pager;
	}

	public void setPager(String pager)
	{
		this.pager = pager;
	}

	private String telephone = null;

	public String getTelephone()
	{
		return telephone;
	}

	public void setTelephone(String telephone)
	{
		this.telephone = telephone;
	}

	private String fax = null;

	public String getFax()
	{
		return fax;
	}

	public void setFax(String fax)
	{
		this.fax = fax;
	}

	private String home = null;

	public String getHome()
	{
		return home;
	}

	public void setHome(String home)
	{
		this.home = home;
	}

	private String mobile = null;

	public String getMobile()
	{
		return mobile;
	}

	public void setMobile(String mobile)
	{
		this.mobile = mobile;
	}

	/**
	 * The four pronunciation arrays keep null distinct from an empty array. In the stream block
	 * they are written as a -1 or 0 length prefix respectively.
	 */
	private String[] fnAltPron = null;

	public String[] getFnameAltPron()
	{
		return fnAltPron;
	}

	public void setFnameAltPron(String[] fnAltPron)
	{
		this.fnAltPron = fnAltPron;
	}

	private String[] mnAltPron = null;

	public String[] getMnameAltPron()
	{
		return mnAltPron;
	}

	public void setMnameAltPron(String[] mnAltPron)
	{
		this.mnAltPron = mnAltPron;
	}

	private String[] lnAltPron = null;

	public String[] getLnameAltPron()
	{
		return lnAltPron;
	}

	public void setLnameAltPron(String[] lnAltPron)
	{
		this.lnAltPron = lnAltPron;
	}

	private String[] nnAltPron = null;

	public String[] getNnameAltPron()
	{
		return nnAltPron;
	}

	public void setNnameAltPron(String[] nnAltPron)
	{
		this.nnAltPron = nnAltPron;
	}

	private String assocPC = null;

	public String getAssocidatedPC()
	{
		return assocPC;
	}

	public void setAssociatedpc(String assocPC)
	{
		this.assocPC = assocPC;
	}

	private String department = null;

	public String getDepartment()
	{
		return department;
	}

	public void setDepartment(String department)
	{
		this.department = department;
	}

	private String manager = null;

	public String getManager()
	{
		return manager;
	}

	public void setManager(String manager)
	{
		this.manager = manager;
	}

	private String title = null;

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	private String building = null;

	public String getBuilding()
	{
		return building;
	}

	public void setBuilding(String building)
	{
		this.building = building;
	}

	private String site = null;

	public String getSite()
	{
		return site;
	}

	public void setSite(String site)
	{
		this.site = site;
	}

	/**
	 * Both locales are written whole with writeObject, and null is allowed.
	 */
	private Locale wLocale = null;

	public Locale getWrittenLocale()
	{
		return(wLocale);
	}

	public void setWrittenLocale(Locale wLocale)
	{
		this.wLocale = wLocale;
	}

	private Locale sLocale = null;

	public Locale getSpokenLocale()
	{
		return(sLocale);
	}

	public void setSpokenLocale(Locale sLocale)
	{
		this.sLocale = sLocale;
	}

	/**
	 * isAdmin, isAuth, isAgent, isSupervisor and isHRClient are the flags packed into the
	 * capabilities column by capToInt. isCTIClient has no *_CAP bit.
	 */
	private boolean isAdmin = false;

	public boolean hasAdministratorCapability()
	{
		return(isAdmin);
	}

	public void setAdministratorCapability(boolean status)
	{
		this.isAdmin = status;
	}

	private boolean isAuth = false;

	public boolean hasAuthenticationCapability()
	{
		return(isAuth);
	}

	public void setAuthenticationCapability(boolean status)
	{
		this.isAuth = status;
	}

	/**
	 * Kept outside the bitmask; it travels as its own int in the stream block.
	 */
	private int adminLevel = 0;

	public int getAdminLevel()
	{
		return(adminLevel);
	}

	public void setAdminLevel(int adminLevel)
	{
		this.adminLevel = adminLevel;
	}

	private boolean isAgent = false;

	public boolean hasAgentCapability()
	{
		return(isAgent);
	}

	public void setAgentCapability(boolean status)
	{
		this.isAgent = status;
	}

	private String agentExt = "";

	public String getAgentExtension()
	{
		return(agentExt);
	}

	public void setAgentExtension(String agentExt)
	{
		this.agentExt = agentExt;
	}

	/**
	 * Milliseconds value, 0 by default. The Capabilities tab also stores 0 when its date field
	 * evaluates to null.
	 */
	private long agentLastLogon = 0;

	public long getAgentLastLogon()
	{
		return(agentLastLogon);
	}

	public void setAgentLastLogon(long lastLogon)
	{
		this.agentLastLogon = lastLogon;
	}

	private boolean isSupervisor = false;

	public boolean hasSupervisorCapability()
	{
		return(isSupervisor);
	}

	public void setSupervisorCapability(boolean status)
	{
		this.isSupervisor = status;
	}

	private boolean isCTIClient = false;

	public boolean hasCTIClientCapability()
	{
		return(isCTIClient);
	}

	public void setCTIClientCapability(boolean status)
	{
		this.isCTIClient = status;
	}

	/**
	 * Kept outside the capabilities bitmask; it is serialized as its own int in the stream block.
	 */
	private int reportMap = 0;
	public void setHistoricalReportMap(int reportMap)
	{
		this.reportMap = reportMap;
	}

	public int getHistoricalReportMap()
	{
		return reportMap;
	}

	private boolean isHRClient = false;

	public boolean hasHRClientCapability()
	{
		return(isHRClient);
	}

	public void setHRClientCapability(boolean status)
	{
		this.isHRClient = status;
	}

	public String toString()
	{
		return("UserConfig[" + paramString() + ']');
	}

	/**
	 * Collects the four pronunciation lists into buf first, each entry followed by one space, and
	 * splices buf in after the spoken locale. A null array prints only its label. For example,
	 * fnAltPron {"Jon","Jonny"} contributes "Alt. firstname pronunciations=Jon Jonny ". pwd and
	 * pin never appear in the text.
	 */
	public String paramString()
	{
		StringBuffer buf = new StringBuffer(256);

		buf.append("Alt. firstname pronunciations=");
		if(fnAltPron != null) {
			for(int i=0; i<fnAltPron.length; ++i) {
				buf.append(fnAltPron[i]).append(" ");
			}
		}

		buf.append("Alt. middlename pronunciations=");
		if(mnAltPron != null) {
			for(int i=0; i<mnAltPron.length; ++i) {
				buf.append(mnAltPron[i]).append(" ");
			}
		}

		buf.append("Alt. lastname pronunciations=");
		if(lnAltPron != null) {
			for(int i=0; i<lnAltPron.length; ++i) {
				buf.append(lnAltPron[i]).append(" ");
			}
		}

		buf.append("Alt. nickname pronunciations=");
		if(nnAltPron != null) {
			for(int i=0; i<nnAltPron.length; ++i) {
				buf.append(nnAltPron[i]).append(" ");
			}
		}

		return(super.paramString() +
			   ",id=" + id +
			   ",firstname=" + firstName +
			   ",middlename=" + middleName +
			   ",lastname=" + lastName +
			   ",nickname=" + nickName +
			   ",written locale=" + wLocale +
			   ",spoken locale=" + sLocale +
			   buf.toString() +
			   ",is an agent=" + isAgent +
			   ",agent extension=" + agentExt +
			   ",agent last logon timestamp=" + Long.toString(agentLastLogon) +
			   ",is an admin=" + isAdmin +
			   ",admin level=" + adminLevel +
			   ",is a supervisor=" + isSupervisor +
			   ",is a CTI client=" + isCTIClient +
			   ",is an HR client=" + isHRClient +
			   ",keypadName=" + keypadName +
			   ",keypadMapping=" + keypadMapping +
			   ",title=" + title +
			   ",manager=" + manager +
			   ",department=" + department +
			   ",eMail=" + eMail +
			   ",primary extension=" + primaryExt +
			   ",telephone=" + telephone +
			   ",pc=" + assocPC +
			   ",fax=" + fax +
			   ",home=" + home +
			   ",mobile=" + mobile +
			   ",pager=" + pager +
			   ",site=" + site +
			   ",building=" + building +
			   ",alias=" + resourceAlias
			  );
	}

	////////////////////////
	// Customizable //
	///////////////////////

	private ConfigCustomizerPanel getGeneralCustomizer()
	{
		// Widgets take the field values current when this panel is built. Java runs the field
		// initializers before the initializer block below, so every widget exists when add is
		// called.
		return(new ConfigCustomizerPanel() {

				   private final ExpressionPanel id =
					   newExpressionPanel("User ID", String.class, false, UserConfig.this.id, new StringLengthExpressionVetoer(1, 50));
				   private final ExpressionPanel fName =
					   newExpressionPanel("First Name", String.class, false, UserConfig.this.firstName);
				   private final ExpressionPanel mName =
					   newExpressionPanel("Middle Name", String.class, true, UserConfig.this.middleName);
				   private final ExpressionPanel lName =
					   newExpressionPanel("Last Name", String.class, false, UserConfig.this.lastName);
				   private final ExpressionPanel nName =
					   newExpressionPanel("Nickname", String.class, true, UserConfig.this.nickName);
				   // Both password fields, and likewise both PIN fields, are created from the
				   // stored value. An unchanged existing entry therefore passes the match check.
				   private final JPasswordField pwd =
					   newPasswordField("Password", true, UserConfig.this.pwd);
				   private final JPasswordField cpwd =
					   newPasswordField("Confirm Password", true, UserConfig.this.pwd);
				   private final JPasswordField pin =
					   newPasswordField("PIN", true, UserConfig.this.pin);
				   private final JPasswordField cpin =
					   newPasswordField("Confirm PIN", true, UserConfig.this.pin);
				   private final ExpressionPanel eMail =
					   newExpressionPanel("eMail", String.class, true, UserConfig.this.eMail);

				   {
					   add(new JComponent[] {id, fName, mName, lName, nName, pwd, cpwd, pin, cpin, eMail});
				   }

				   // Checks run in this order: parsing, evaluation errors, password, then PIN. The
				   // enclosing UserConfig is written only after all checks pass, so a rejected
				   // close leaves this tab's fields unchanged.
				   public boolean canClose()
				   {
					   if(!parseAll())
						   return(false);

					   Object uid = id.evaluate();
					   Object fn = fName.evaluate();
					   Object mn = mName.evaluate();
					   Object ln = lName.evaluate();
					   Object nn = nName.evaluate();
					   Object myEmail = eMail.evaluate();

					   // A failed evaluation is signalled by the ERROR sentinel, compared by
					   // identity.
					   if(uid == ExpressionPanel.ERROR ||
						  fn == ExpressionPanel.ERROR ||
						  mn == ExpressionPanel.ERROR ||
						  ln == ExpressionPanel.ERROR ||
						  nn == ExpressionPanel.ERROR ||
						  myEmail == ExpressionPanel.ERROR)
						   return(false);

					   char myPwd[] = pwd.getPassword();
					   char cMyPwd[] = cpwd.getPassword();

					   // An empty password blocks closing, so a user saved through this tab always
					   // ends with a non-empty password. Focus returns to the password field.
					   if (null == myPwd || 0 == myPwd.length)
					   {
						   Toolkit tk = Toolkit.getDefaultToolkit();
						   tk.beep();
						   javax.swing.JOptionPane.showMessageDialog(pwd, "Invalid Password entered. Try again.", "Password Error",javax.swing.JOptionPane.ERROR_MESSAGE);
						   pwd.requestFocus();
						   return(false);
					   }
					   
					   // String.valueOf turns both char arrays into strings before comparing them.
					   // For example, "abc" against "abd" fails and clears both fields so the user
					   // retypes both.
					   if (null == cMyPwd || 0 == cMyPwd.length || 
							   !String.valueOf(cMyPwd).equals(String.valueOf(myPwd)))
					   {
						   Toolkit tk = Toolkit.getDefaultToolkit();
						   tk.beep();
						   javax.swing.JOptionPane.showMessageDialog(cpwd,"Password and Confirmed Password do not match. Try again.", 
								   "Admin NT Password Error",
								   javax.swing.JOptionPane.ERROR_MESSAGE);
						   pwd.setText("");
						   cpwd.setText("");
						   pwd.requestFocus();
						   return(false);
					   }
						
					   char myPin[] = pin.getPassword();
					   char cMyPin[] = cpin.getPassword();
					   
					   // The PIN follows the same rules: it must be non-empty and must equal its
					   // confirmation.
					   if (null == myPin || 0 == myPin.length)
					   {
						   Toolkit tk = Toolkit.getDefaultToolkit();
						   tk.beep();
						   javax.swing.JOptionPane.showMessageDialog(pin, "Invalid PIN entered. Try again.", "PIN Error",javax.swing.JOptionPane.ERROR_MESSAGE);
						   pin.requestFocus();
						   return(false);
					   }
					   
					   if (null == cMyPin || 0 == cMyPin.length || 
							   !String.valueOf(cMyPin).equals(String.valueOf(myPin)))
					   {
						   Toolkit tk = Toolkit.getDefaultToolkit();
						   tk.beep();
						   javax.swing.JOptionPane.showMessageDialog(cpin,"PIN and Confirmed PIN do not match. Try again.", 
								   "PIN Error",
								   javax.swing.JOptionPane.ERROR_MESSAGE);
						   pin.setText("");
						   cpin.setText("");
						   pin.requestFocus();
						   return(false);
					   }

					   // Commits only after every check above has passed. The password and PIN are
					   // stored as Strings built from the char arrays.
					   UserConfig.this.id = (String)uid;
					   UserConfig.this.firstName = (String)fn;
					   UserConfig.this.middleName = (String)mn;
					   UserConfig.this.lastName = (String)ln;
					   UserConfig.this.nickName = (String)nn;
					   UserConfig.this.pwd = String.valueOf(myPwd);
					   UserConfig.this.pin = String.valueOf(myPin);
					   UserConfig.this.eMail = (String)myEmail;

					   return(true);
				   }
			   });
	}

	private ConfigCustomizerPanel getDetailsCustomizer()
	{
		// Details tab: all seven widgets here are created with true, as the optional fields of the
		// General tab are. The two Locale widgets yield Locale values, which canClose casts.
		return(new ConfigCustomizerPanel() {

				   private final ExpressionPanel title =
					   newExpressionPanel("Job Title", String.class, true, UserConfig.this.title);
				   private final ExpressionPanel manager =
					   newExpressionPanel("Manager", String.class, true, UserConfig.this.manager);
				   private final ExpressionPanel department =
					   newExpressionPanel("Department", String.class, true, UserConfig.this.department);
				   private final ExpressionPanel site =
					   newExpressionPanel("Site", String.class, true, UserConfig.this.site);
				   private final ExpressionPanel building =
					   newExpressionPanel("Building", String.class, true, UserConfig.this.building);
				   private final ExpressionPanel wLocale =
					   newExpressionPanel("Written Locale", Locale.class, true, UserConfig.this.wLocale);
				   private final ExpressionPanel sLocale =
					   newExpressionPanel("Spoken Locale", Locale.class, true, UserConfig.this.sLocale);

				   {
					   add(new JComponent[] {title, manager, department, site, building, wLocale, sLocale});
				   }

				   // Follows the same pattern as the General tab: parse, evaluate, reject on any
				   // ERROR, then write all seven fields together.
				   public boolean canClose()
				   {
					   if(!parseAll())
						   return(false);

					   Object myTitle = title.evaluate();
					   Object myMgr = manager.evaluate();
					   Object myDept = department.evaluate();
					   Object mySite = site.evaluate();
					   Object myBld = building.evaluate();
					   Object myWLocale = wLocale.evaluate();
					   Object mySLocale = sLocale.evaluate();

					   if(myTitle == ExpressionPanel.ERROR ||
						  myMgr == ExpressionPanel.ERROR ||
						  myDept == ExpressionPanel.ERROR ||
						  mySite == ExpressionPanel.ERROR ||
						  myBld == ExpressionPanel.ERROR ||
						  myWLocale == ExpressionPanel.ERROR ||
						  mySLocale == ExpressionPanel.ERROR)
						   return(false);

					   UserConfig.this.title = (String)myTitle;
					   UserConfig.this.manager = (String)myMgr;
					   UserConfig.this.department = (String)myDept;
					   UserConfig.this.site = (String)mySite;
					   UserConfig.this.building = (String)myBld;
					   UserConfig.this.wLocale = (Locale)myWLocale;
					   UserConfig.this.sLocale = (Locale)mySLocale;

					   return(true);
				   }
			   });
	}

	/**
	 * Telephony tab: Primary Extension and Dialable Name are created with false, like the General
	 * tab's required fields; the rest use true.
	 */
	private ConfigCustomizerPanel getTelephonyCustomizer()
	{
		return(new ConfigCustomizerPanel() {

				   private final ExpressionPanel primaryExt =
					   newExpressionPanel("Primary Extension", String.class, false, UserConfig.this.primaryExt);
				   private final ExpressionPanel keypadName =
					   newExpressionPanel("Dialable Name", String.class, false, UserConfig.this.keypadName);
				   private final ExpressionPanel telephone =
					   newExpressionPanel("Telephone", String.class, true, UserConfig.this.telephone);
				   private final ExpressionPanel fax =
					   newExpressionPanel("Fax", String.class, true, UserConfig.this.fax);
				   private final ExpressionPanel home =
					   newExpressionPanel("Home", String.class, true, UserConfig.this.home);
				   private final ExpressionPanel mobile =
					   newExpressionPanel("Mobile", String.class, true, UserConfig.this.mobile);
				   private final ExpressionPanel pager =
					   newExpressionPanel("Pager", String.class, true, UserConfig.this.pager);
				   private final ExpressionPanel assocPC =
					   newExpressionPanel("Associated PC", String.class, true, UserConfig.this.assocPC);

				   {
					   add(new JComponent[] {primaryExt, keypadName, telephone, fax, home, mobile, pager, assocPC});
				   }

				   public boolean canClose()
				   {
					   if(!parseAll())
						   return(false);

					   Object myExt = primaryExt.evaluate();
					   Object myKeypadName = keypadName.evaluate();
					   Object myTel = telephone.evaluate();
					   Object myFax = fax.evaluate();
					   Object myHome = home.evaluate();
					   Object myMobile = mobile.evaluate();
					   Object myPager = pager.evaluate();
					   Object myPC = assocPC.evaluate();

					   if(myTel == ExpressionPanel.ERROR ||
						  myFax == ExpressionPanel.ERROR ||
						  myHome == ExpressionPanel.ERROR ||
						  myMobile == ExpressionPanel.ERROR ||
						  myPager == ExpressionPanel.ERROR ||
						  myPC == ExpressionPanel.ERROR ||
						  myExt == ExpressionPanel.ERROR ||
						  myKeypadName == ExpressionPanel.ERROR)
						   return(false);

					   UserConfig.this.primaryExt = (String)myExt;
					   // Goes through setKeypadName rather than the field, so keypadMapping is
					   // recomputed from the new dialable name.
					   setKeypadName((String)myKeypadName);
					   UserConfig.this.telephone = (String)myTel;
					   UserConfig.this.fax = (String)myFax;
					   UserConfig.this.home = (String)myHome;
					   UserConfig.this.mobile = (String)myMobile;
					   UserConfig.this.pager = (String)myPager;
					   UserConfig.this.assocPC = (String)myPC;

					   return(true);
				   }
			   });
	}

	/**
	 * Boolean flags are boxed for the widgets. The last-logon value is shown as a Date built from
	 * its milliseconds.
	 */
	private ConfigCustomizerPanel getCapabilitiesCustomizer()
	{
		return(new ConfigCustomizerPanel() {

				   private final ExpressionPanel isAdmin =
					   newExpressionPanel("Administrator", Boolean.class, false,
										  (UserConfig.this.isAdmin) ? Boolean.TRUE : Boolean.FALSE);
				   private final ExpressionPanel adminLevel =
					   newExpressionPanel("Administrator Level", Integer.class, false,
										  Integer.valueOf(UserConfig.this.adminLevel),
										  new IntegerExpressionVetoer(1, 10, true));

				   private final ExpressionPanel isSupervisor =
					   newExpressionPanel("Supervisor", Boolean.class, false,
										  (UserConfig.this.isSupervisor) ? Boolean.TRUE : Boolean.FALSE);

				   private final ExpressionPanel isAgent =
					   newExpressionPanel("Agent", Boolean.class, false,
										  (UserConfig.this.isAgent) ? Boolean.TRUE : Boolean.FALSE);
				   private final ExpressionPanel agentExt =
					   newExpressionPanel("Agent Extension", String.class, false, UserConfig.this.agentExt);
				   private final ExpressionPanel agentLastLogon =
					   newExpressionPanel("Agent Last Logon", Date.class, true,
										  new Date(UserConfig.this.agentLastLogon));

				   private final ExpressionPanel isCTIClient =
					   newExpressionPanel("CTI Client", Boolean.class, false,
										  (UserConfig.this.isCTIClient) ? Boolean.TRUE : Boolean.FALSE);

				   private final ExpressionPanel isHRClient =
					   newExpressionPanel("HR Client", Boolean.class, false,
										  (UserConfig.this.isHRClient) ? Boolean.TRUE : Boolean.FALSE);

				   private final ExpressionPanel reportMap =
					   newExpressionPanel("Historical Report", Integer.class, false,
										  Integer.valueOf(UserConfig.this.reportMap));

				   {
					   add(new JComponent[] {isAdmin, adminLevel,
											 isSupervisor,
											 isAgent, agentExt, agentLastLogon,
											 isHRClient, reportMap
										}
						  );
				   }

				   public boolean canClose()
				   {
					   if(!parseAll())
						   return(false);

					   Object myIsAdmin = isAdmin.evaluate();
					   Object myAdminLevel = adminLevel.evaluate();
					   Object myIsSuper = isSupervisor.evaluate();
					   Object myIsAgent = isAgent.evaluate();
					   Object myAgentExt = agentExt.evaluate();
					   Object myLastLogon = agentLastLogon.evaluate();
					   Object myIsCTI = isCTIClient.evaluate();
					   Object myIsHR = isHRClient.evaluate();
					   Object myReportMap = reportMap.evaluate();

					   if(myIsAdmin == ExpressionPanel.ERROR ||
						  myAdminLevel == ExpressionPanel.ERROR ||
						  myIsSuper == ExpressionPanel.ERROR ||
						  myIsAgent == ExpressionPanel.ERROR ||
						  myAgentExt == ExpressionPanel.ERROR ||
						  myLastLogon == ExpressionPanel.ERROR ||
						  myIsCTI == ExpressionPanel.ERROR ||
						  myIsHR == ExpressionPanel.ERROR ||
						  myReportMap == ExpressionPanel.ERROR)
						   return(false);

					   // The unboxing casts rely on evaluate returning the type each widget was
					   // created with: Boolean, Integer, String or Date.
					   UserConfig.this.isAdmin = ((Boolean)myIsAdmin).booleanValue();
					   UserConfig.this.adminLevel = ((Integer)myAdminLevel).intValue();
					   UserConfig.this.isSupervisor = ((Boolean)myIsSuper).booleanValue();
					   UserConfig.this.isAgent = ((Boolean)myIsAgent).booleanValue();
					   UserConfig.this.agentExt = (String)myAgentExt;
					   // Null stores 0. Otherwise the Date's milliseconds are stored, so a value
					   // of new Date(1000) stores 1000.
					   UserConfig.this.agentLastLogon = (myLastLogon == null) ? 0 : ((Date)myLastLogon).getTime();
					   UserConfig.this.isCTIClient = ((Boolean)myIsCTI).booleanValue();
					   UserConfig.this.isHRClient = ((Boolean)myIsHR).booleanValue();
					   UserConfig.this.reportMap = ((Integer)myReportMap).intValue();

					   return(true);
				   }
			   });
	}

	/**
	 * Each table's data has one entry at index 0, which holds the current array, or an empty array
	 * when the field is null.
	 */
	private ConfigCustomizerPanel getAltPronunciationsCustomizer()
	{
		return(new ConfigCustomizerPanel() {

				   private final ExpressionTable fnAltPron =
					   newExpressionTable("First Name", true,
								new ExpressionPanel[ ] {
						newExpressionPanel("First Name", String.class, false)
			},
													   (UserConfig.this.fnAltPron != null) ?
													   new Object[ ][ ] {UserConfig.this.fnAltPron} :
													   new Object[ ][ ] {new Object[0]});

				   private final ExpressionTable mnAltPron =
					   newExpressionTable("Middle Name", true,
								new ExpressionPanel[ ] {
						newExpressionPanel("Middle Name", String.class, false)
			},
													   (UserConfig.this.mnAltPron != null) ?
													   new Object[ ][ ] {UserConfig.this.mnAltPron} :
													   new Object[ ][ ] {new Object[0]});

				   private final ExpressionTable lnAltPron =
					   newExpressionTable("Last Name", true,
								new ExpressionPanel[ ] {
						newExpressionPanel("Last Name", String.class, false)
			},
													   (UserConfig.this.lnAltPron != null) ?
													   new Object[ ][ ] {UserConfig.this.lnAltPron} :
													   new Object[ ][ ] {new Object[0]});

				   private final ExpressionTable nnAltPron =
					   newExpressionTable("Nickname", true,
								new ExpressionPanel[ ] {
						newExpressionPanel("Nickname", String.class, false)
			},
													   (UserConfig.this.nnAltPron != null) ?
													   new Object[ ][ ] {UserConfig.this.nnAltPron} :
													   new Object[ ][ ] {new Object[0]});

				   {
					   add(new JComponent[] {fnAltPron, mnAltPron, lnAltPron, nnAltPron});
				   }

				   public boolean canClose()
				   {
					   if(!parseAll())
						   return(false);

					   // Reads back at index 0, the same index the initial data was placed at.
					   Object[ ] fNames = fnAltPron.evaluateAt(0);
					   Object[ ] mNames = mnAltPron.evaluateAt(0);
					   Object[ ] lNames = lnAltPron.evaluateAt(0);
					   Object[ ] nNames = nnAltPron.evaluateAt(0);

					   // Null clears the field. Otherwise the elements are copied into a new
					   // String array of the same length, each cast to String.
					   if (fNames == null) { UserConfig.this.fnAltPron = null; }
					   else
					   {
						   UserConfig.this.fnAltPron = new String[fNames.length];
						   for(int i = 0; i < fNames.length; ++i)
							   UserConfig.this.fnAltPron[i] = (String)fNames[i];
					   }

					   if (mNames == null) { UserConfig.this.mnAltPron = null; }
					   else
					   {
						   UserConfig.this.mnAltPron = new String[mNames.length];
						   for(int i = 0; i < mNames.length; ++i)
							   UserConfig.this.mnAltPron[i] = (String)mNames[i];
					   }

					   if (lNames == null) { UserConfig.this.lnAltPron = null; }
					   else
					   {
						   UserConfig.this.lnAltPron = new String[lNames.length];
						   for(int i = 0; i < lNames.length; ++i)
							   UserConfig.this.lnAltPron[i] = (String)lNames[i];
					   }

					   if (nNames == null) { UserConfig.this.nnAltPron = null; }
					   else
					   {
						   UserConfig.this.nnAltPron = new String[nNames.length];
						   for(int i = 0; i < nNames.length; ++i)
							   UserConfig.this.nnAltPron[i] = (String)nNames[i];
					   }

					   return(true);
				   }
			   });
	}

	/**
	 * Combines a Swing tab pane with ConfigCustomizer, so the anonymous class in getCustomizer is
	 * both a component and a source of canClose.
	 */
	private static abstract class TabbedConfigCustomizerPanel extends JTabbedPane implements ConfigCustomizer
	{
		static final long serialVersionUID = 8883415901348888L;
	}

	/**
	 * Builds the five panels once. The tab order differs from the order in which canClose checks
	 * them.
	 */
	private JComponent getCustomizer()
	{
		return(new TabbedConfigCustomizerPanel() {

				   private final ConfigCustomizerPanel general = getGeneralCustomizer();
				   private final ConfigCustomizerPanel details = getDetailsCustomizer();
				   private final ConfigCustomizerPanel telephony = getTelephonyCustomizer();
				   private final ConfigCustomizerPanel capabilities = getCapabilitiesCustomizer();
				   private final ConfigCustomizerPanel altPronunciations = getAltPronunciationsCustomizer();

				   {
					   addTab("General", general);
					   addTab("Details", details);
					   addTab("Telephony", telephony);
					   addTab("Alternate Pronunciations", altPronunciations);
					   addTab("Capabilities", capabilities);
				   }

				   // The && chain stops at the first panel that returns false. Panels checked
				   // before it have already written their values, so a refused close can leave a
				   // partial update.
				   public boolean canClose()
				   {
					   return(general.canClose() &&
							  details.canClose() &&
							  telephony.canClose() &&
							  capabilities.canClose() &&
							  altPronunciations.canClose()
							 );
				   }
			   });
	}

	/**
	 * Always throws ConfigMergeException, so merging records of this type fails every time.
	 */
	private void mergeObject(Config src, Config base, Config dest)
		throws ConfigMergeException
	{
		throw(new ConfigMergeException("merge objects not supported"));
	}

	/**
	 * A record whose schema version equals SCHEMA's is read by column index. Any other version
	 * goes to importObjectIncompatibleVersion, which throws IOException.
	 */
	private void importObject(ConfigImportRecord record)
		throws IOException, ClassNotFoundException
	{
		int v = record.getSchema().getVersion();

		if(v == (SCHEMA.getVersion()))
			importObjectCurrentVersion(record);
		else
		{
			importObjectIncompatibleVersion(v, record);
			super.setSchema(SCHEMA);
		}
	}

	/**
	 * Writes only the eight schema columns, in index order. The capabilities go in as one int; for
	 * example, admin plus supervisor gives 2 | 4 = 6.
	 */
	private void exportObject(ConfigExportRecord record)
		throws IOException
	{
		record.writeObject(USER_ID_INDEX, id);
		record.writeInt(USER_CAPS_INDEX, capToInt());
		record.writeObject(LAST_NAME_INDEX, lastName);
		record.writeObject(FIRST_NAME_INDEX, firstName);
		record.writeObject(AGENT_EXT_INDEX, agentExt);
		record.writeObject(PRIM_EXT_INDEX, primaryExt);
		record.writeObject(KEYPAD_MAPPING_INDEX, keypadMapping);
		record.writeObject(RESOURCE_ALIAS_INDEX, resourceAlias);
	}

	/**
	 * Mirrors exportObject index by index, using the same type for each column. intToCap
	 * overwrites all five flags from one int, so any bit missing from the record clears its flag.
	 */
	private void importObjectCurrentVersion(ConfigImportRecord record)
		throws IOException, ClassNotFoundException
	{
		id = (String)record.readObject(USER_ID_INDEX);
		intToCap(record.readInt(USER_CAPS_INDEX));
		lastName = (String)record.readObject(LAST_NAME_INDEX);
		firstName = (String)record.readObject(FIRST_NAME_INDEX);
		agentExt = (String)record.readObject(AGENT_EXT_INDEX);
		primaryExt = (String)record.readObject(PRIM_EXT_INDEX);
		keypadMapping = (String)record.readObject(KEYPAD_MAPPING_INDEX);
		resourceAlias = (String)record.readObject(RESOURCE_ALIAS_INDEX);
	}

	/**
	 * Always throws, naming the version it received.
	 */
	private void importObjectIncompatibleVersion(int version, ConfigImportRecord record)
		throws IOException, ClassNotFoundException
	{
		throw(new IOException("unsupported schema version: " + version));
	}

	// versioned stream form of the fields kept outside the schema

	private void importObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException
	{
		// Reads the tag written by exportObject(ObjectOutputStream). Only CURRENT_EXPORT_VERSION,
		// which is 2, is accepted.
		int v = in.readInt();

		if(v == CURRENT_EXPORT_VERSION)
			importObjectCurrentVersion(in);
		else
			importObjectIncompatibleVersion(v, in);
	}

	private void exportObject(ObjectOutputStream out)
		throws IOException
	{
		// The version tag precedes the fields, and importObject reads it before delegating.
		out.writeInt(CURRENT_EXPORT_VERSION);
		exportObjectCurrentVersion(out);
	}

	/**
	 * This order must match exportObjectCurrentVersion exactly, because the block carries no field
	 * names. One swapped pair shifts every later value and usually ends in a ClassCastException.
	 */
	private void importObjectCurrentVersion(ObjectInputStream in)
		throws IOException, ClassNotFoundException
	{
		pwd = (String)in.readObject();
		pin = (String)in.readObject();
		eMail = (String)in.readObject();
		keypadName = (String)in.readObject();
		middleName = (String)in.readObject();
		nickName = (String)in.readObject();
		telephone = (String)in.readObject();
		fax = (String)in.readObject();
		home = (String)in.readObject();
		mobile = (String)in.readObject();
		pager = (String)in.readObject();
		assocPC = (String)in.readObject();
		title = (String)in.readObject();
		manager = (String)in.readObject();
		department = (String)in.readObject();
		site = (String)in.readObject();
		building = (String)in.readObject();
		wLocale = (Locale)in.readObject();
		sLocale = (Locale)in.readObject();
		adminLevel = in.readInt();
		reportMap = in.readInt();
		agentLastLogon = in.readLong();
		resourceAlias = (String)in.readObject();

		// A length of -1 restores null; any other value is the element count. For example, 2 reads
		// two strings into a new array, and 0 gives an empty array.
		int len = in.readInt();

		if(-1 == len)
			fnAltPron = null;
		else
		{
			fnAltPron = new String[len];
			for(int i = 0; i < len; ++i)
				fnAltPron[i] = (String)in.readObject();
		}

		len = in.readInt();

		if(-1 == len)
			mnAltPron = null;
		else
		{
			mnAltPron = new String[len];
			for(int i = 0; i < len; ++i)
				mnAltPron[i] = (String)in.readObject();
		}

		len = in.readInt();

		if(-1 == len)
			lnAltPron = null;
		else
		{
			lnAltPron = new String[len];
			for(int i = 0; i < len; ++i)
				lnAltPron[i] = (String)in.readObject();
		}

		len = in.readInt();

		if(-1 == len)
			nnAltPron = null;
		else
		{
			nnAltPron = new String[len];
			for(int i = 0; i < len; ++i)
				nnAltPron[i] = (String)in.readObject();
		}
	}

	/**
	 * ORs in one bit per set flag. For example, isAdmin and isAgent together give 2 | 1 = 3, and
	 * no flags give 0.
	 */
	private int capToInt()
	{
		int cap = 0;
		if(isAdmin)
		{
			cap |= ADMIN_CAP;
		}
		if(isSupervisor)
		{
			cap |= SUP_CAP;
		}
		if(isAgent)
		{
			cap |= AGENT_CAP;
		}
		if(isHRClient)
		{
			cap |= HR_CAP;
		}
		if(isAuth)
		{
			cap |= AUTH_CAP;
		}

		return cap;
	}

	/**
	 * Tests each bit on its own and overwrites all five flags. For example, 12 sets isSupervisor
	 * (4) and isHRClient (8) and clears the other three. Bits other than the five constants are
	 * ignored.
	 */
	private void intToCap(int bitmask)
	{
		isAdmin = ((bitmask & ADMIN_CAP) == ADMIN_CAP);
		isSupervisor = ((bitmask & SUP_CAP) == SUP_CAP);
		isAgent = ((bitmask & AGENT_CAP) == AGENT_CAP);
		isHRClient = ((bitmask & HR_CAP) == HR_CAP);
		isAuth = ((bitmask & AUTH_CAP) == AUTH_CAP);
	}

	/**
	 * resourceAlias is written here as well as by writeObjectCurrentVersion. On reading, this
	 * later copy replaces the earlier one.
	 */
	private void exportObjectCurrentVersion(ObjectOutputStream out)
		throws IOException
	{
		out.writeObject(pwd);
		out.writeObject(pin);
		out.writeObject(eMail);
		out.writeObject(keypadName);
		out.writeObject(middleName);
		out.writeObject(nickName);
		out.writeObject(telephone);
		out.writeObject(fax);
		out.writeObject(home);
		out.writeObject(mobile);
		out.writeObject(pager);
		out.writeObject(assocPC);
		out.writeObject(title);
		out.writeObject(manager);
		out.writeObject(department);
		out.writeObject(site);
		out.writeObject(building);
		out.writeObject(wLocale);
		out.writeObject(sLocale);
		out.writeInt(adminLevel);
		out.writeInt(reportMap);
		out.writeLong(agentLastLogon);
		out.writeObject(resourceAlias);

		// A -1 marker lets the reader restore null instead of an empty array.
		if (null == fnAltPron)
			out.writeInt(-1);
		else
		{
			out.writeInt(fnAltPron.length);
			for(int i = 0; i < fnAltPron.length; ++i)
				out.writeObject(fnAltPron[i]);
		}

		if (null == mnAltPron)
			out.writeInt(-1);
		else
		{
			out.writeInt(mnAltPron.length);
			for(int i = 0; i < mnAltPron.length; ++i)
				out.writeObject(mnAltPron[i]);
		}

		if (null == lnAltPron)
			out.writeInt(-1);
		else
		{
			out.writeInt(lnAltPron.length);
			for(int i = 0; i < lnAltPron.length; ++i)
				out.writeObject(lnAltPron[i]);
		}

		if (null == nnAltPron)
			out.writeInt(-1);
		else
		{
			out.writeInt(nnAltPron.length);
			for(int i = 0; i < nnAltPron.length; ++i)
				out.writeObject(nnAltPron[i]);
		}
	}

	/**
	 * Always throws for any version other than CURRENT_EXPORT_VERSION.
	 */
	private void importObjectIncompatibleVersion(int version, ObjectInputStream in)
		throws IOException, ClassNotFoundException
	{
		throw(new IOException("unsupported version format: " + version));
	}

	// Java serialization hooks

	private void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException
	{
		// Reads the core block tagged with CURRENT_SERIAL_VERSION, then the stream block through
		// importObject, in the same order writeObject produced them. defaultReadObject is not
		// called, so a field that neither block reads keeps Java's default for its type.
		int v = in.readInt();

		if(v == CURRENT_SERIAL_VERSION)
			readObjectCurrentVersion(in);
		else
			readObjectIncompatibleVersion(v, in);

		importObject(in);
	}

	private void writeObject(ObjectOutputStream out)
		throws IOException
	{
		// Writes the core block after its version tag, then the stream block with its own tag.
		// readObject depends on exactly this sequence.
		out.writeInt(CURRENT_SERIAL_VERSION);
		writeObjectCurrentVersion(out);
		exportObject(out);
	}

	/**
	 * Must mirror writeObjectCurrentVersion item by item. The capabilities come last as one int,
	 * which intToCap decodes.
	 */
	private void readObjectCurrentVersion(ObjectInputStream in)
		throws IOException, ClassNotFoundException
	{
		id = (String)in.readObject();
		firstName = (String)in.readObject();
		lastName = (String)in.readObject();
		agentExt = (String)in.readObject();
		primaryExt = (String)in.readObject();
		keypadMapping = (String)in.readObject();
		resourceAlias = (String)in.readObject();
		intToCap(in.readInt());
	}

	/**
	 * Writes seven Strings and then the capabilities bitmask, isAuth included.
	 */
	private void writeObjectCurrentVersion(ObjectOutputStream out)
		throws IOException
	{
		out.writeObject(id);
		out.writeObject(firstName);
		out.writeObject(lastName);
		out.writeObject(agentExt);
		out.writeObject(primaryExt);
		out.writeObject(keypadMapping);
		out.writeObject(resourceAlias);
		out.writeInt(capToInt());
	}

	/**
	 * Always throws for any serial version other than CURRENT_SERIAL_VERSION.
	 */
	private void readObjectIncompatibleVersion(int version, ObjectInputStream in)
		throws IOException, ClassNotFoundException
	{
		throw(new IOException("unsupported version format: " + version));
	}
}
