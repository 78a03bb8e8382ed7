/*
 * Holds one shared, persisted configuration record: host address, version, username, password,
 * feed, campaign and notification URLs with their change stamps, timeouts and the email
 * counterparts. Callers obtain the single record through getChatSocialMinerConfig, which fetches
 * it from the Config store or creates it on first use, and can subscribe to its changes through
 * addConfigListener. The password is encrypted on set and decrypted on get, so the field only ever
 * holds the stored form. getCustomizer builds a Swing form that edits every field and writes them
 * back only when all inputs parse. exportObject and importObject write and read a version-tagged
 * stream, and Java serialization routes through them.
 */
package com.cisco.crs.chat;

import com.cisco.config.Config;
import com.cisco.config.ConfigAlreadyExistException;
import com.cisco.config.ConfigCustomizerPanel;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigListener;
import com.cisco.config.ConfigMergeException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.ConfigSchema;
import com.cisco.config.ConfigSchemaNotFoundException;
import com.cisco.config.Customizable;
import com.cisco.expression.ExpressionPanel;
import com.cisco.util.password.PasswordUtils;

import java.awt.Toolkit;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

/**
 * The FindBugs uncalled-private-method warning is suppressed because the private readObject and
 * writeObject at the end are invoked by Java serialization, never by this class's own code.
 */
@edu.umd.cs.findbugs.annotations.SuppressWarnings("UPM_UNCALLED_PRIVATE_METHOD")
public class ChatSocialMinerConfig extends Config implements Customizable {
	private static final long	serialVersionUID	= 1343134313431313134L;

	/**
	 * Written first by exportObject; importObject treats only this value as the full current
	 * layout, so any change to the field order in exportObjectCurrentVersion needs a new number
	 * and a matching import path.
	 */
	private static final int	CURRENT_EXPORT_VERSION = 9;

	private String username = "";
	/**
	 * Holds the encrypted form produced by setPassword, or whatever string an import read;
	 * getPassword decrypts it on each call.
	 */
	private String password = "";
	private String SMIPAddress = null;
    private String SMVersion = null;
	private String feedURL = null;
	/**
	 * Every change stamp starts at -1 and is only ever replaced through its setter, the customizer
	 * or an import.
	 */
	private long feedChangeStamp = -1;
	private String campaignURL = "";
	private long campaignChangeStamp = -1;
	private String notificationURL = null;
	private long notificationChangeStamp = -1;
	private String notificationURLHa = null;
	private long notificationChangeStampHa = -1;
	private int chatNoAnswerTimeout = 1;
	private int inactivityTimeout = 5;

	private String emailCampaignURL = "";
	private long emailCampaignChangeStamp = -1;
	private String emailNotificationURL = null;
	private long emailNotificationChangeStamp = -1;
	private String emailNotificationURLHa = null;
	private long emailNotificationChangeStampHa = -1;

	/**
	 * Declared before the static block below, so SCHEMA is already built when register runs;
	 * static initializers run in textual order.
	 */
	public static final ConfigSchema SCHEMA = new ConfigSchema(ChatSocialMinerConfig.class, 1, 1);

	static {
		register(SCHEMA);
	}

	private static String encrypt(String passwd) {
		return PasswordUtils.encryptPassword(passwd);
	}

	private static String decrypt(String passwd) {
		return PasswordUtils.decryptPassword(passwd);
	}

	public ChatSocialMinerConfig() {
		super(SCHEMA);
	}

	/**
	 * Returns the stored record, creating and persisting a fresh default one if the store has
	 * none. If create() reports that a record already exists, for instance because another caller
	 * created it between the lookup and the create, the existing one is fetched again instead of
	 * failing. A ConfigNotFoundException from that second lookup propagates to the caller.
	 */
	public static ChatSocialMinerConfig getChatSocialMinerConfig() throws com.cisco.config.ConfigException, IOException, ClassNotFoundException, ConfigNotFoundException {
		ChatSocialMinerConfig chSMConf = null;

		try {
			// Casting null to Object[] passes a null varargs array itself rather than an array
			// holding one null element.
			Config cfg = Config.get(ChatSocialMinerConfig.class, (Object[]) null);
			chSMConf = (ChatSocialMinerConfig) cfg;
		} catch (ConfigNotFoundException ce) {
			try {
				chSMConf = new ChatSocialMinerConfig();
				chSMConf.create();
			} catch (ConfigAlreadyExistException ex) {
				// Since the exception was thrown it must be that the config already
				// exists.
				Config cfg = Config.get(ChatSocialMinerConfig.class, (Object[]) null);
				chSMConf = (ChatSocialMinerConfig) cfg;
			}
		}

		return chSMConf;
	}

	/**
	 * The checked ConfigSchemaNotFoundException is rethrown as an IllegalStateException; the
	 * schema is registered in the static block, so reaching that branch means the class's
	 * registration did not take effect.
	 */
	public static void addConfigListener(ConfigListener l) throws com.cisco.config.ConfigException {
		try {
			Config.addConfigListener(ChatSocialMinerConfig.class, l);
		} catch (ConfigSchemaNotFoundException e) {
		    throw new com.cisco.lang.IllegalStateException(e.getMessage(), e);
		}
	}

	public String getIPAddress() {
	    return SMIPAddress;
	}

    public void setIPAddress(String IPAddress) {
        SMIPAddress = IPAddress;
    }

	public String getSMVersion() { return SMVersion; }

    public void setSMVersion(String Version) { SMVersion = Version; }

	/**
	 * Returns null only when the field itself is null, which setPassword never produces but an
	 * import can.
	 */
	public String getPassword() {
		if (password != null) {
			return decrypt(password);
		}

		return null;
	}

	/**
	 * Rejects null so the stored field never becomes null through this path; the plain text is
	 * encrypted before it is kept.
	 */
	public void setPassword(String password) {
		if (password == null) {
			throw new NullPointerException("invalid null password");
		}

		this.password = encrypt(password);
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getFeedURL() {
		return feedURL;
	}

	public String getChatFeedURL(){
		String chatFeedUrl = feedURL;
		if (feedURL != null) {
			chatFeedUrl = feedURL.replaceFirst("^http:", "https:");
			// Without this check a URL already containing "chatfeed" would have its "feed" part
			// replaced again and turn into "chatchatfeed". The replacement hits the first "feed"
			// anywhere in the string, host name included.
			if (!chatFeedUrl.contains("chatfeed")) {
				chatFeedUrl = chatFeedUrl.replaceFirst("feed", "chatfeed");
			}
		}
		return chatFeedUrl;
	}

	public void setFeedURL(String feedURL) {
		this.feedURL = feedURL;
	}

	public long getFeedChangeStamp() {
		return feedChangeStamp;
	}

	public void setFeedChangeStamp(long feedChangeStamp) {
		this.feedChangeStamp = feedChangeStamp;
	}

	public String getCampaignURL() {
		return campaignURL;
	}

	public void setCampaignURL(String campaignURL) {
		this.campaignURL = campaignURL;
	}

	public long getCampaignChangeStamp() {
		return campaignChangeStamp;
	}

	public void setCampaignChangeStamp(long campaignChangeStamp) {
		this.campaignChangeStamp = campaignChangeStamp;
	}

	public String getNotificationURL() {
		return notificationURL;
	}

	public void setNotificationURL(String notificationURL) {
		this.notificationURL = notificationURL;
	}

	public String getNotificationURLHa() {
		return notificationURLHa;
	}

	public void setNotificationURLHa(String notificationURLHa) {
		this.notificationURLHa = notificationURLHa;
	}

	public long getNotificationChangeStampHa() {
		return notificationChangeStampHa;
	}

	public void setNotificationChangeStampHa(long notificationChangeStampHa) {
		this.notificationChangeStampHa = notificationChangeStampHa;
	}

	public long getNotificationChangeStamp() {
		return notificationChangeStamp;
	}

	public void setNotificationChangeStamp(long notificationChangeStamp) {
		this.notificationChangeStamp = notificationChangeStamp;
	}

	public String getEmailCampaignURL() {
		return emailCampaignURL;
	}

	public void setEmailCampaignURL(String emailCampaignURL) {
		this.emailCampaignURL = emailCampaignURL;
	}

	public long getEmailCampaignChangeStamp() {
		return emailCampaignChangeStamp;
	}

	public void setEmailCampaignChangeStamp(long emailCampaignChangeStamp) {
		this.emailCampaignChangeStamp = emailCampaignChangeStamp;
	}

	public String getEmailNotificationURL() {
		return emailNotificationURL;
	}

	public void setEmailNotificationURL(String emailNotificationURL) {
		this.emailNotificationURL = emailNotificationURL;
	}

	public String getEmailNotificationURLHa() {
		return emailNotificationURLHa;
	}

	public void setEmailNotificationURLHa(String emailNotificationURLHa) {
		this.emailNotificationURLHa = emailNotificationURLHa;
	}

	public long getEmailNotificationChangeStampHa() {
		return emailNotificationChangeStampHa;
	}

	public void setEmailNotificationChangeStampHa(long emailNotificationChangeStampHa) {
		this.emailNotificationChangeStampHa = emailNotificationChangeStampHa;
	}

	public long getEmailNotificationChangeStamp() {
		return emailNotificationChangeStamp;
	}

	public void setEmailNotificationChangeStamp(long emailNotificationChangeStamp) {
		this.emailNotificationChangeStamp = emailNotificationChangeStamp;
	}

	/**
	 * Still stored, exported, imported and shown in the customizer, so removing it changes the
	 * export layout.
	 */
	@Deprecated
	public int getChatNoAnswerTimeout() {
		return chatNoAnswerTimeout;
	}

	@Deprecated
	public void setChatNoAnswerTimeout(int chatNoAnswerTimeout) {
		this.chatNoAnswerTimeout = chatNoAnswerTimeout;
	}

	public int getInactivityTimeout() {
		return inactivityTimeout;
	}

	public void setInactivityTimeout(int inactivityTimeout) {
		this.inactivityTimeout = inactivityTimeout;
	}

	/**
	 * Masks username and password, unlike paramString below; every other field is printed.
	 */
	@Override
	public String toString() {
		return "ChatSocialMinerConfig [username=********, password=********, SMIPAddress="
				+ SMIPAddress + ", SMVersion=" + SMVersion + ", feedURL=" + feedURL
				+ ", feedChangeStamp=" + feedChangeStamp + ", campaignURL="
				+ campaignURL + ", campaignChangeStamp=" + campaignChangeStamp
				+ ", notificationURL=" + notificationURL
				+ ", notificationChangeStamp=" + notificationChangeStamp
				+ ", notificationURLHa=" + notificationURLHa
				+ ", notificationChangeStampHa=" + notificationChangeStampHa
				+ ", chatNoAnswerTimeout=" + chatNoAnswerTimeout
				+ ", inactivityTimeout=" + inactivityTimeout
				+ ", emailCampaignURL=" + emailCampaignURL
				+ ", emailCampaignChangeStamp=" + emailCampaignChangeStamp
				+ ", emailNotificationURL=" + emailNotificationURL
				+ ", emailNotificationChangeStamp=" + emailNotificationChangeStamp
				+ ", emailNotificationURLHa=" + emailNotificationURLHa
				+ ", emailNotificationChangeStampHa=" + emailNotificationChangeStampHa
				+ "]";
	}

	/**
	 * Appends this class's fields to the base description. Unlike toString, it prints the username
	 * and the password field as stored.
	 */
	@Override
	public String paramString() {
		return super.paramString() + ",SMIPAddress=" + SMIPAddress
				+ ", SMVersion=" + SMVersion
				+ ",username=" + username + ",password="
				+ password + ",feedURL=" + feedURL + ",feedChangeStamp="
				+ feedChangeStamp + ",campaignURL=" + campaignURL
				+ ",campaignChangeStamp=" + campaignChangeStamp + ",notificationURL="
				+ notificationURL + ",notificationChangeStamp="
				+ notificationChangeStamp + ",notificationURLHa="
				+ notificationURLHa + ",notificationChangeStampHa="
				+ notificationChangeStampHa + ", chatNoAnswerTimeout="
				+ chatNoAnswerTimeout + ", inactivityTimeout=" + inactivityTimeout
				+ ", emailCampaignURL=" + emailCampaignURL
				+ ", emailCampaignChangeStamp=" + emailCampaignChangeStamp
				+ ", emailNotificationURL=" + emailNotificationURL
				+ ", emailNotificationChangeStamp=" + emailNotificationChangeStamp
				+ ", emailNotificationURLHa=" + emailNotificationURLHa
				+ ", emailNotificationChangeStampHa=" + emailNotificationChangeStampHa;
	}

	/**
	 * Builds the editing form. Each input is seeded from the current field values when the panel
	 * is created, and nothing is written back until canClose succeeds.
	 */
	public JComponent getCustomizer() {
		return new ConfigCustomizerPanel() {
			// These panel fields deliberately share names with the outer fields, so the outer
			// values must be reached as ChatSocialMinerConfig.this.<name>; a bare name here refers
			// to the panel.
			private final ExpressionPanel SMIPAddress = newExpressionPanel(
					"Social Miner HostName/IP", String.class, false, ChatSocialMinerConfig.this.SMIPAddress);
            private final ExpressionPanel SMVersion = newExpressionPanel(
                    "Social Miner Version", String.class, false, ChatSocialMinerConfig.this.SMVersion);
			private final ExpressionPanel username = newExpressionPanel("Social Miner Username",
					String.class, false, ChatSocialMinerConfig.this.username);
			// Seeded with the decrypted password, so the user edits plain text and setPassword
			// re-encrypts it on save.
			private final JPasswordField password = newPasswordField(
					"Social Miner Password", true, ChatSocialMinerConfig.this
							.getPassword());
			private final ExpressionPanel feedURL = newExpressionPanel(
					"Social Miner Chat Feed URL", String.class, false, ChatSocialMinerConfig.this.feedURL);
			private final ExpressionPanel feedChangeStamp = newExpressionPanel(
					"Social Miner Chat Feed Change Stamp", Long.class, false, ChatSocialMinerConfig.this.feedChangeStamp);
			private final ExpressionPanel campaignURL = newExpressionPanel(
					"Social Miner Campaign Name", String.class, false, ChatSocialMinerConfig.this.campaignURL);
			private final ExpressionPanel campaignChangeStamp = newExpressionPanel(
					"Social Miner Campaign Change Stamp", Long.class, false, ChatSocialMinerConfig.this.campaignChangeStamp);
			private final ExpressionPanel notificationURL = newExpressionPanel(
					"Social Miner Notification URL", String.class, false,
					ChatSocialMinerConfig.this.notificationURL);
			private final ExpressionPanel notificationChangeStamp = newExpressionPanel(
					"Social Miner Notification Change Stamp", Long.class, false, ChatSocialMinerConfig.this.notificationChangeStamp);
			private final ExpressionPanel notificationURLHa = newExpressionPanel(
					"Social Miner Notification HA Url", String.class, false, ChatSocialMinerConfig.this.notificationURLHa);
			private final ExpressionPanel notificationChangeStampHa = newExpressionPanel(
					"Social Miner Notification Change Stamp for HA", Long.class, false, ChatSocialMinerConfig.this.notificationChangeStampHa);
			// Boolean arguments are identical across these panels; String, Long and Integer select
			// the type each expression must evaluate to, and canClose casts to that same type.
			private final ExpressionPanel chatNoAnswerTimeout = newExpressionPanel(
					"Chat No Answer Timeout", Integer.class, false, ChatSocialMinerConfig.this.chatNoAnswerTimeout);
			private final ExpressionPanel inactivityTimeout = newExpressionPanel(
					"Social Miner Chat Inactivity Timeout", Integer.class, false, ChatSocialMinerConfig.this.inactivityTimeout);

			private final ExpressionPanel emailCampaignURL = newExpressionPanel(
					"Social Miner Email Campaign Name", String.class, false, ChatSocialMinerConfig.this.emailCampaignURL);
			private final ExpressionPanel emailCampaignChangeStamp = newExpressionPanel(
					"Social Miner Email Campaign Change Stamp", Long.class, false, ChatSocialMinerConfig.this.emailCampaignChangeStamp);
			private final ExpressionPanel emailNotificationURL = newExpressionPanel(
					"Social Miner Email Notification URL", String.class, false,
					ChatSocialMinerConfig.this.emailNotificationURL);
			private final ExpressionPanel emailNotificationChangeStamp = newExpressionPanel(
					"Social Miner Email Notification Change Stamp", Long.class, false, ChatSocialMinerConfig.this.emailNotificationChangeStamp);
			private final ExpressionPanel emailNotificationURLHa = newExpressionPanel(
					"Social Miner Email Notification HA Url", String.class, false, ChatSocialMinerConfig.this.emailNotificationURLHa);
			private final ExpressionPanel emailNotificationChangeStampHa = newExpressionPanel(
					"Social Miner Email Notification Change Stamp for HA", Long.class, false, ChatSocialMinerConfig.this.emailNotificationChangeStampHa);

			{
				// Runs after the field initializers above, so every panel already exists when
				// added; the array order fixes the order in which the inputs appear on the form.
				add(new JComponent[] { SMIPAddress, SMVersion, username, password, feedURL,
						feedChangeStamp, campaignURL, campaignChangeStamp, notificationURL,
						notificationChangeStamp, notificationURLHa, notificationChangeStampHa,
						chatNoAnswerTimeout, inactivityTimeout, emailCampaignURL,
						emailCampaignChangeStamp, emailNotificationURL, emailNotificationChangeStamp,
						emailNotificationURLHa, emailNotificationChangeStampHa });
			}

			// Gatekeeper for closing the form: returns false to keep it open on any bad input, and
			// only on true have the outer fields been overwritten. The steps are parse, password
			// check, evaluate everything, error check, then write all values in one pass.
			@Override
			public boolean canClose() {
				// If any expression fails to parse, the form stays open and nothing is evaluated
				// or written.
				if(!parseAll()) {
					return false;
				}

				Object smIPAddressObject = SMIPAddress.evaluate();
				Object usernameObject = username.evaluate();
				char[] passwordObject = password.getPassword();

				// An empty password is refused with a beep and a dialog, and focus is moved to the
				// password field so the user can retype it; setPassword would otherwise store an
				// encrypted empty string.
				if (null == passwordObject || 0 == passwordObject.length) {
					Toolkit tk = Toolkit.getDefaultToolkit();
					tk.beep();
					JOptionPane.showMessageDialog(password, "Invalid password entered. Try again.", "Password Error", JOptionPane.ERROR_MESSAGE);
					password.requestFocus();
					return false;
				}

				Object feedURLObject = feedURL.evaluate();
				Object feedChangeStampObject = feedChangeStamp.evaluate();
				Object campaignURLObject = campaignURL.evaluate();
				Object campaignChangeStampObject = campaignChangeStamp.evaluate();
				Object notificationURLObject = notificationURL.evaluate();
				Object notificationChangeStampObject = notificationChangeStamp.evaluate();
				Object notificationURLHaObject = notificationURLHa.evaluate();
				Object notificationChangeStampHaObject = notificationChangeStampHa.evaluate();

				Object chatNoAnswerTimeoutObject = chatNoAnswerTimeout.evaluate();
				Object inactivityTimeoutObject = inactivityTimeout.evaluate();
				Object smVersionObject = SMVersion.evaluate();

				Object emailCampaignURLObject = emailCampaignURL.evaluate();
				Object emailCampaignChangeStampObject = emailCampaignChangeStamp.evaluate();
				Object emailNotificationURLObject = emailNotificationURL.evaluate();
				Object emailNotificationChangeStampObject = emailNotificationChangeStamp.evaluate();
				Object emailNotificationURLHaObject = emailNotificationURLHa.evaluate();
				Object emailNotificationChangeStampHaObject = emailNotificationChangeStampHa.evaluate();

				// Evaluation returns the ExpressionPanel.ERROR sentinel for a failing input; if
				// any field produced it, no field is written, so a partial update never reaches
				// the config.
				if (isError(smIPAddressObject, usernameObject, passwordObject,
						feedURLObject, feedChangeStampObject, campaignURLObject, campaignChangeStampObject,
						notificationURLObject, notificationChangeStampObject, notificationURLHaObject,
						notificationChangeStampHaObject, chatNoAnswerTimeoutObject,
						inactivityTimeoutObject, smVersionObject, emailCampaignURLObject,
						emailCampaignChangeStampObject, emailNotificationURLObject,
						emailNotificationChangeStampObject, emailNotificationURLHaObject,
						emailNotificationChangeStampHaObject)) {
					return false;
				}

				// Writes go through the setters rather than the fields, so the password is
				// encrypted by setPassword on the way in.
				ChatSocialMinerConfig.this.setIPAddress((String) smIPAddressObject);
				ChatSocialMinerConfig.this.setUsername((String) usernameObject);
				// String.valueOf(char[]) builds a string from the characters, not from the array's
				// identity.
				ChatSocialMinerConfig.this.setPassword(String.valueOf(passwordObject));
				ChatSocialMinerConfig.this
						.setFeedURL((String) feedURLObject);
				ChatSocialMinerConfig.this
						.setFeedChangeStamp((Long) feedChangeStampObject);
				ChatSocialMinerConfig.this
						.setCampaignURL((String) campaignURLObject);
				ChatSocialMinerConfig.this
						.setCampaignChangeStamp((Long) campaignChangeStampObject);
				ChatSocialMinerConfig.this
						.setNotificationURL((String) notificationURLObject);
				ChatSocialMinerConfig.this
						.setNotificationChangeStamp((Long) notificationChangeStampObject);
				ChatSocialMinerConfig.this
						.setNotificationURLHa((String) notificationURLHaObject);
				ChatSocialMinerConfig.this
						.setNotificationChangeStampHa((Long) notificationChangeStampHaObject);
				ChatSocialMinerConfig.this
						.setChatNoAnswerTimeout((Integer) chatNoAnswerTimeoutObject);
				ChatSocialMinerConfig.this
						.setInactivityTimeout((Integer) inactivityTimeoutObject);
				ChatSocialMinerConfig.this
						.setSMVersion((String) smVersionObject);

				ChatSocialMinerConfig.this
						.setEmailCampaignURL((String) emailCampaignURLObject);
				ChatSocialMinerConfig.this
						.setEmailCampaignChangeStamp((Long) emailCampaignChangeStampObject);
				ChatSocialMinerConfig.this
						.setEmailNotificationURL((String) emailNotificationURLObject);
				ChatSocialMinerConfig.this
						.setEmailNotificationChangeStamp((Long) emailNotificationChangeStampObject);
				ChatSocialMinerConfig.this
						.setEmailNotificationURLHa((String) emailNotificationURLHaObject);
				ChatSocialMinerConfig.this
						.setEmailNotificationChangeStampHa((Long) emailNotificationChangeStampHaObject);

				return true;
			}

			private boolean isError(final Object smIPAddressObject, final Object usernameObject,
					final char[] passwordObject, final Object feedURLObject,
					final Object feedChangeStampObject,
					final Object campaignURLObject,
					final Object campaignChangeStampObject,
					final Object notificationURLObject,
					final Object notificationChangeStampObject,
					final Object notificationURLHaObject,
					final Object notificationChangeStampHaObject,
					final Object chatNoAnswerTimeoutObject,
					final Object inactivityTimeoutObject,
					final Object smVersionObject,
					final Object emailCampaignURLObject,
					final Object emailCampaignChangeStampObject,
					final Object emailNotificationURLObject,
					final Object emailNotificationChangeStampObject,
					final Object emailNotificationURLHaObject,
					final Object emailNotificationChangeStampHaObject) {
				// Short-circuits on the first argument equal to the sentinel, so later arguments
				// are not compared once one matches.
				return smIPAddressObject.equals(ExpressionPanel.ERROR)
						|| usernameObject.equals(ExpressionPanel.ERROR)
						|| passwordObject.equals(ExpressionPanel.ERROR)
						|| feedURLObject.equals(ExpressionPanel.ERROR)
						|| feedChangeStampObject.equals(ExpressionPanel.ERROR)
						|| campaignURLObject.equals(ExpressionPanel.ERROR)
						|| campaignChangeStampObject
								.equals(ExpressionPanel.ERROR)
						|| notificationURLObject.equals(ExpressionPanel.ERROR)
						|| notificationChangeStampObject
								.equals(ExpressionPanel.ERROR)
						|| notificationURLHaObject
								.equals(ExpressionPanel.ERROR)
						|| notificationChangeStampHaObject
								.equals(ExpressionPanel.ERROR)
						|| chatNoAnswerTimeoutObject
								.equals(ExpressionPanel.ERROR)
						|| inactivityTimeoutObject
								.equals(ExpressionPanel.ERROR)
						|| smVersionObject
								.equals(ExpressionPanel.ERROR)
						|| emailCampaignURLObject
								.equals(ExpressionPanel.ERROR)
						|| emailCampaignChangeStampObject
								.equals(ExpressionPanel.ERROR)
						|| emailNotificationURLObject
								.equals(ExpressionPanel.ERROR)
						|| emailNotificationChangeStampObject
								.equals(ExpressionPanel.ERROR)
						|| emailNotificationURLHaObject
								.equals(ExpressionPanel.ERROR)
						|| emailNotificationChangeStampHaObject
								.equals(ExpressionPanel.ERROR);
			}

		};
	}

	/**
	 * Merging is a no-op; source, base and destination configs are ignored.
	 */
	public void mergeObject(Config srcConfig, Config baseConfig,
			Config destConfig) throws ConfigMergeException {
	}

	/**
	 * Stream layout: an int version tag followed by the fields in exportObjectCurrentVersion
	 * order, which importObject reads back.
	 */
	public void exportObject(ObjectOutputStream out) throws IOException {
		out.writeInt(CURRENT_EXPORT_VERSION);
		exportObjectCurrentVersion(out);
	}

	/**
	 * Order here is the wire format: the thirteen original values, then SMVersion, then the six
	 * email values. Strings use writeObject so null survives, and stamps and timeouts use
	 * primitive writes; the import methods must read each item with the matching call in the same
	 * order.
	 */
	private void exportObjectCurrentVersion(ObjectOutputStream out) throws IOException {
		out.writeObject(SMIPAddress);
		out.writeObject(username);
		out.writeObject(password);
		out.writeObject(feedURL);
		out.writeLong(feedChangeStamp);
		out.writeObject(campaignURL);
		out.writeLong(campaignChangeStamp);
		out.writeObject(notificationURL);
		out.writeLong(notificationChangeStamp);
		out.writeObject(notificationURLHa);
		out.writeLong(notificationChangeStampHa);
		out.writeInt(chatNoAnswerTimeout);
		out.writeInt(inactivityTimeout);
		out.writeObject(SMVersion);
		out.writeObject(emailCampaignURL);
		out.writeLong(emailCampaignChangeStamp);
		out.writeObject(emailNotificationURL);
		out.writeLong(emailNotificationChangeStamp);
		out.writeObject(emailNotificationURLHa);
		out.writeLong(emailNotificationChangeStampHa);
	}

	/**
	 * Reads the version tag first, then dispatches. A stream tagged 9 gets the full read; anything
	 * else goes to the older-format path.
	 */
	public void importObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		final int v = in.readInt();
		if (v == CURRENT_EXPORT_VERSION) {
			importObjectCurrentVersion(in);
		} else {
			importObjectIncompatibleVersion(v, in);
		}
	}


	/**
	 * Version 9 is the version 8 layout followed by the six email fields, read in the same order
	 * exportObjectCurrentVersion writes them.
	 */
	private void importObjectCurrentVersion(ObjectInputStream in) throws IOException, ClassNotFoundException {
		importObjectVersion8(in);
		emailCampaignURL = (String) in.readObject();
		emailCampaignChangeStamp = in.readLong();
		emailNotificationURL = (String) in.readObject();
		emailNotificationChangeStamp = in.readLong();
		emailNotificationURLHa = (String) in.readObject();
		emailNotificationChangeStampHa = in.readLong();
	}

	/**
	 * Tags 6, 7 and 8 are read with their older layouts, leaving the email fields untouched. Any
	 * other tag, older or newer, reads nothing more from the stream and leaves every field as it
	 * was.
	 */
	private void importObjectIncompatibleVersion(final int version,
			final ObjectInputStream in) throws IOException, ClassNotFoundException {
		switch (version) {
		default:
			break;
		case 6:
			importObjectVersion6(in);
			break;
		case 7:
			importObjectVersion7(in);
			break;
		case 8:
			importObjectVersion8(in);
			break;
		}

	}

	/**
	 * Version 8 has the same layout as version 7, so this simply delegates.
	 */
	private void importObjectVersion8(final ObjectInputStream in) throws IOException, ClassNotFoundException {
		importObjectVersion7(in);
	}

	/**
	 * Version 7 adds SMVersion after the version 6 block, matching where
	 * exportObjectCurrentVersion writes it, right after inactivityTimeout.
	 */
	private void importObjectVersion7(final ObjectInputStream in) throws IOException, ClassNotFoundException {
		importObjectVersion6(in);
		SMVersion = (String) in.readObject();
	}

	/**
	 * Reads the base block shared by every supported version: six strings interleaved with four
	 * long stamps, then the two int timeouts. The password is read in its stored form without
	 * decrypting.
	 */
	private void importObjectVersion6(final ObjectInputStream in) throws IOException, ClassNotFoundException {
		SMIPAddress = (String) in.readObject();
		username = (String) in.readObject();
		password = (String) in.readObject();
		feedURL = (String) in.readObject();
		feedChangeStamp = in.readLong();
		campaignURL = (String) in.readObject();
		campaignChangeStamp = in.readLong();
		notificationURL = (String) in.readObject();
		notificationChangeStamp = in.readLong();
		notificationURLHa = (String) in.readObject();
		notificationChangeStampHa = in.readLong();
		chatNoAnswerTimeout = in.readInt();
		inactivityTimeout = in.readInt();
	}

	/**
	 * Serialization hook: the instance's own fields are read only through importObject, so the
	 * stream must have been written by writeObject below.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		importObject(in);
	}

	/**
	 * Serialization hook paired with readObject; it writes the version-tagged export format
	 * instead of default field serialization.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		exportObject(out);
	}
}
