/*
 * Holds chat and email channel settings (no-answer, join and inactivity timeouts, two
 * cross-channel offer flags, per-agent chat and email session caps and a sticky timeout in hours)
 * as a Config registered under one schema. Callers get the shared instance from
 * getChannelParametersConfig, which loads it or creates it with the defaults below. The customizer
 * panel edits its own copy of each value and writes all of them back only when every field
 * evaluates. exportObject and importObject move the eight values in a fixed order behind a version
 * number, and older versions are read with defaults filling the fields they lack. Java
 * serialization reuses the same pair.
 */
package com.cisco.crs.chat;

import com.cisco.config.Config;
import com.cisco.config.ConfigAlreadyExistException;
import com.cisco.config.ConfigCustomizerPanel;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigListener;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.ConfigSchema;
import com.cisco.config.ConfigSchemaNotFoundException;
import com.cisco.config.Customizable;
import com.cisco.expression.ExpressionPanel;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

public class ChannelParametersConfig extends Config implements Customizable {

	private static final long serialVersionUID = 13431343134313L;

	/**
	 * Written at the head of every export, while importObject compares against
	 * CURRENT_EXPORT_VERSION; both are 5, and keeping them equal is what sends a fresh export back
	 * through the current-layout reader.
	 */
	private static final int CURRENT_SERIAL_VERSION = 5;

	private static final int CURRENT_EXPORT_VERSION = 5;

	private static final int DEFAULT_RNA_TIMEOUT = 15;

	private static final int DEFAULT_CHAT_JOIN_TIMEOUT = 1;

	private static final int DEFAULT_INACTIVITY_TIMEOUT = 5;

	private static final boolean DEFAULT_OFFER_CHAT_ON_VOICE = true;

	private static final boolean DEFAULT_OFFER_VOICE_ON_CHAT = true;

	private static final int DEFAULT_MAX_CHAT_SESSIONS = 1;

	private static final int DEFAULT_MAX_EMAIL_SESSIONS = 5;

	private static final int DEFAULT_STICKY_TIMEOUT_IN_HOURS = 4;

	/**
	 * Instance values start at the defaults above, so a newly created config holds them until a
	 * setter, the customizer or an import changes them.
	 */
	private int chatNoAnswerTimeOut = DEFAULT_RNA_TIMEOUT;
	private int chatJoinTimeOut = DEFAULT_CHAT_JOIN_TIMEOUT;
	private int chatInactivityTimeOut = DEFAULT_INACTIVITY_TIMEOUT;
	private boolean offerChatWhenOnVoice = DEFAULT_OFFER_CHAT_ON_VOICE;
	private boolean offerVoiceWhenOnChat = DEFAULT_OFFER_VOICE_ON_CHAT;
	private int maxChatSessions = DEFAULT_MAX_CHAT_SESSIONS;
	private int maxEmailSessions = DEFAULT_MAX_EMAIL_SESSIONS;
	private int stickyTimeout = DEFAULT_STICKY_TIMEOUT_IN_HOURS;

	public static final ConfigSchema SCHEMA = new ConfigSchema(
			ChannelParametersConfig.class, 1, 1);
	static {
		// Runs once when the class is initialised, so the schema is registered before any instance
		// built by the constructor below uses it.
		Config.register(SCHEMA);
	}

	public ChannelParametersConfig() {
		super(SCHEMA);
	}

	/**
	 * Returns the stored config for this class, creating and storing one with default values when
	 * none exists yet.
	 */
	public static ChannelParametersConfig getChannelParametersConfig()
			throws ConfigException, IOException, ClassNotFoundException,
			ConfigNotFoundException {
		ChannelParametersConfig channelParamsAgentConf = null;
		try {
			// The cast passes a null array as the varargs argument rather than an array holding
			// one null element.
			Config cfg = Config.get(ChannelParametersConfig.class,
					(Object[]) null);
			channelParamsAgentConf = (ChannelParametersConfig) cfg;
		} catch (ConfigNotFoundException ce) {
			try {
				// No stored config was found, so a new one holding the defaults is created.
				channelParamsAgentConf = new ChannelParametersConfig();
				channelParamsAgentConf.create();
			} catch (ConfigAlreadyExistException ex) {
				// Another caller created the config between the lookup and create, so that stored
				// one is fetched instead; a ConfigNotFoundException here propagates to the caller.
				Config cfg = Config.get(ChannelParametersConfig.class,
						(Object[]) null);
				channelParamsAgentConf = (ChannelParametersConfig) cfg;
			}
		}

		return channelParamsAgentConf;

	}

	public static void addConfigListener(ConfigListener l)
			throws ConfigException {
		try {
			// A missing schema is rethrown as com.cisco.lang.IllegalStateException, keeping the
			// original exception as its cause.
			Config.addConfigListener(ChannelParametersConfig.class, l);
		} catch (ConfigSchemaNotFoundException e) {
			throw new com.cisco.lang.IllegalStateException(e.getMessage(), e);
		}
	}

	@edu.umd.cs.findbugs.annotations.SuppressWarnings("NM_CONFUSING")
	public int getChatNoAnswerTimeOut() {
		return chatNoAnswerTimeOut;
	}

	@edu.umd.cs.findbugs.annotations.SuppressWarnings("NM_CONFUSING")
	public void setChatNoAnswerTimeOut(int chatNoAnswerTimeOut) {
		this.chatNoAnswerTimeOut = chatNoAnswerTimeOut;
	}

	public int getMaxChatSessions() {
		return maxChatSessions;
	}

	public void setMaxChatSessions(int maxChatSessions) {
		this.maxChatSessions = maxChatSessions;
	}

	public int getMaxEmailSessions() {
		return maxEmailSessions;
	}

	public void setMaxEmailSessions(int maxEmailSessions) {
		this.maxEmailSessions = maxEmailSessions;
	}

	public int getStickyTimeout() {
		return stickyTimeout;
	}

	public void setStickyTimeout(int stickyTimeout) {
		this.stickyTimeout = stickyTimeout;
	}

	public boolean getOfferChatWhenOnVoice() {
		return offerChatWhenOnVoice;
	}

	public boolean getOfferVoiceWhenOnChat() {
		return offerVoiceWhenOnChat;
	}

	public void setOfferChatWhenOnVoice(boolean offerChatWhenOnVoice) {
		this.offerChatWhenOnVoice = offerChatWhenOnVoice;
	}

	public void setOfferVoiceWhenOnChat(boolean offerVoiceWhenOnChat) {
		this.offerVoiceWhenOnChat = offerVoiceWhenOnChat;
	}

	@edu.umd.cs.findbugs.annotations.SuppressWarnings("NM_CONFUSING")
	public int getChatInactivityTimeOut() {
		return chatInactivityTimeOut;
	}

	@edu.umd.cs.findbugs.annotations.SuppressWarnings("NM_CONFUSING")
	public void setChatInactivityTimeOut(int chatInactivityTimeOut) {
		this.chatInactivityTimeOut = chatInactivityTimeOut;
	}

	public int getChatJoinTimeOut() {
		return chatJoinTimeOut;
	}

	public void setChatJoinTimeOut(int chatJoinTimeOut) {
		this.chatJoinTimeOut = chatJoinTimeOut;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ChannelParametersConfig [").append(
				"chatNoAnswerTimeOut=").append(chatNoAnswerTimeOut).append(
				", maxChatSessions=").append(maxChatSessions).append(
				", maxEmailSessions=").append(maxEmailSessions).append(
				", offerChatWhenOnVoice=").append(offerChatWhenOnVoice).append(
				", offerVoiceWhenOnChat=").append(offerVoiceWhenOnChat).append(
				", chatInactivityTimeOut=").append(chatInactivityTimeOut)
				.append(", chatJoinTimeOut=").append(chatJoinTimeOut).append(
						", stickyTimeout=").append(stickyTimeout).append("]");
		return builder.toString();
	}

	public String paramString() {
		// Unlike toString, starts with the base Config parameters and has no brackets, so it reads
		// as a continuation of the parent's list.
		return super.paramString() + ",chatNoAnswerTimeOut="
				+ chatNoAnswerTimeOut + ",maxChatSessions=" + maxChatSessions
				+ ",maxEmailSessions=" + maxEmailSessions
				+ ",offerChatWhenOnVoice=" + offerChatWhenOnVoice
				+ ",offerVoiceWhenOnChat=" + offerVoiceWhenOnChat
				+ ",chatInactivityTimeOut=" + chatInactivityTimeOut
				+ ", chatJoinTimeOut=" + chatJoinTimeOut
				+ ", stickyTimeout=" + stickyTimeout;
	}

	/**
	 * Builds an edit panel with one expression field per setting; values only reach this config
	 * when canClose returns true.
	 */
	public JComponent getCustomizer() {
		return new ConfigCustomizerPanel() {
			// Each panel is seeded with the field's value at the moment the customizer is built.
			private final ExpressionPanel chatNoAnswerTimeOut = ConfigCustomizerPanel
					.newExpressionPanel("Chat No Answer Timeout",
							java.lang.Integer.class, false, Integer.valueOf(
									ChannelParametersConfig.this.chatNoAnswerTimeOut));

			private final ExpressionPanel chatJoinTimeOut = ConfigCustomizerPanel
					.newExpressionPanel("Chat Join Timeout",
							java.lang.Integer.class, false, Integer.valueOf(
									ChannelParametersConfig.this.chatJoinTimeOut));

			private final ExpressionPanel chatInactivityTimeout = ConfigCustomizerPanel
					.newExpressionPanel("Chat Inactivity Timeout",
							java.lang.Integer.class, false, Integer.valueOf(
									ChannelParametersConfig.this.chatInactivityTimeOut));

			private final ExpressionPanel offerChatWhenOnVoice = ConfigCustomizerPanel
					.newExpressionPanel("Offer Chat When On Voice",
							java.lang.Boolean.class, false, Boolean.valueOf(
									ChannelParametersConfig.this.offerChatWhenOnVoice));

			private final ExpressionPanel offerVoiceWhenOnChat = ConfigCustomizerPanel
					.newExpressionPanel("Offer Voice When On Chat",
							java.lang.Boolean.class, false, Boolean.valueOf(
									ChannelParametersConfig.this.offerVoiceWhenOnChat));

			private final ExpressionPanel maxChatSessions = ConfigCustomizerPanel
					.newExpressionPanel("Maximum Chat Sessions",
							java.lang.Integer.class, false, Integer.valueOf(
									ChannelParametersConfig.this.maxChatSessions));

			private final ExpressionPanel maxEmailSessions = ConfigCustomizerPanel
					.newExpressionPanel("Maximum Email Sessions",
							java.lang.Integer.class, false, Integer.valueOf(
									ChannelParametersConfig.this.maxEmailSessions));

			private final ExpressionPanel stickyTimeout = ConfigCustomizerPanel
					.newExpressionPanel("Sticky Timeout (Hours)",
							java.lang.Integer.class, false, Integer.valueOf(
									ChannelParametersConfig.this.stickyTimeout));

			{
				// The instance initializer runs after the panel fields above are assigned, so all
				// eight are non-null when added in this order.
				add(new JComponent[] { this.chatNoAnswerTimeOut,
						this.chatJoinTimeOut, this.chatInactivityTimeout,
						this.offerChatWhenOnVoice, this.offerVoiceWhenOnChat,
						this.maxChatSessions, this.maxEmailSessions,
						this.stickyTimeout });
			}

			// Returns false and keeps the panel open if parsing fails or any field evaluates to
			// ERROR; otherwise stores all eight values and returns true.
			public boolean canClose() {
				if (!parseAll()) {
					return false;
				}
				// These locals shadow the panel fields of the same name, so the panels are reached
				// through this.
				Object chatNoAnswerTimeOut = this.chatNoAnswerTimeOut
						.evaluate();
				Object maxChatSessions = this.maxChatSessions.evaluate();
				Object offerChatWhenOnVoice = this.offerChatWhenOnVoice
						.evaluate();
				Object offerVoiceWhenOnChat = this.offerVoiceWhenOnChat
						.evaluate();
				Object maxEmailSessions = this.maxEmailSessions.evaluate();
				Object chatInactivityTimeout = this.chatInactivityTimeout
						.evaluate();
				Object chatJoinTimeOut = this.chatJoinTimeOut.evaluate();
				Object stickyTimeout = this.stickyTimeout.evaluate();
				// All eight results are checked before any setter runs, so one bad field leaves
				// every stored value unchanged.
				if (chatNoAnswerTimeOut.equals(ExpressionPanel.ERROR)
						|| maxChatSessions.equals(ExpressionPanel.ERROR)
						|| offerChatWhenOnVoice.equals(ExpressionPanel.ERROR)
						|| offerVoiceWhenOnChat.equals(ExpressionPanel.ERROR)
						|| maxEmailSessions.equals(ExpressionPanel.ERROR)
						|| chatInactivityTimeout
								.equals(ExpressionPanel.ERROR)
						|| chatJoinTimeOut.equals(ExpressionPanel.ERROR)
						|| stickyTimeout.equals(ExpressionPanel.ERROR)) {
					return false;
				}

				// The panel fields shadow the outer fields, so setters go through
				// ChannelParametersConfig.this; each cast matches the type its panel was built
				// with.
				ChannelParametersConfig.this
						.setChatNoAnswerTimeOut(((Integer) chatNoAnswerTimeOut)
								.intValue());
				ChannelParametersConfig.this
						.setMaxChatSessions(((Integer) maxChatSessions)
								.intValue());
				ChannelParametersConfig.this
						.setOfferChatWhenOnVoice(((Boolean) offerChatWhenOnVoice)
								.booleanValue());
				ChannelParametersConfig.this
						.setOfferVoiceWhenOnChat(((Boolean) offerVoiceWhenOnChat)
								.booleanValue());
				ChannelParametersConfig.this
						.setMaxEmailSessions(((Integer) maxEmailSessions)
								.intValue());
				ChannelParametersConfig.this
						.setChatInactivityTimeOut(((Integer) chatInactivityTimeout)
								.intValue());
				ChannelParametersConfig.this
						.setChatJoinTimeOut(((Integer) chatJoinTimeOut)
								.intValue());
				ChannelParametersConfig.this
				.setStickyTimeout(((Integer) stickyTimeout)
						.intValue());
				return true;
			}
		};
	}

	/**
	 * Reads a leading version int and picks the reader for that layout; only the value of
	 * CURRENT_EXPORT_VERSION takes the current path.
	 */
	public void importObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		int v = in.readInt();
		if (v == CURRENT_EXPORT_VERSION) {
			importObjectCurrentVersion(in);
		} else {
			importObjectIncompatibleVersion(v, in);
		}
	}

	public void exportObject(ObjectOutputStream out) throws IOException {
		// Stream layout: version, no-answer timeout, max chat, offer chat, offer voice, max email,
		// inactivity, join, sticky timeout; every import reader depends on this order, which
		// differs from the field declaration order.
		out.writeInt(CURRENT_SERIAL_VERSION);
		out.writeInt(this.chatNoAnswerTimeOut);
		out.writeInt(this.maxChatSessions);
		out.writeBoolean(this.offerChatWhenOnVoice);
		out.writeBoolean(this.offerVoiceWhenOnChat);
		out.writeInt(this.maxEmailSessions);
		out.writeInt(this.chatInactivityTimeOut);
		out.writeInt(this.chatJoinTimeOut);
		out.writeInt(this.stickyTimeout);
	}
	
	public Map<String,String> getConfigProperties() {
		Map<String,String> allSettings = new HashMap<String,String> ();
		// Exposes only the two session caps as strings, for example maxEmailSessions 5 gives
		// MAX_EMAIL_SESSIONS_PER_AGENT mapped to "5"; timeouts and flags are not included.
		allSettings.put("MAX_CHAT_SESSIONS_PER_AGENT",
				String.valueOf(getMaxChatSessions()));
		allSettings.put("MAX_EMAIL_SESSIONS_PER_AGENT",
				String.valueOf(getMaxEmailSessions()));
		return allSettings;
	}

	/**
	 * The current layout is the version 4 layout followed by the sticky timeout.
	 */
	private void importObjectCurrentVersion(final ObjectInputStream in)
			throws IOException, ClassNotFoundException {
		importObjectVersionFour(in);
		// Must come after the version 4 read, because that read first sets the sticky timeout to
		// its default.
		this.stickyTimeout = in.readInt();
	}

	private void importObjectIncompatibleVersion(int version,
			final ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		// The current version never reaches this switch; version 1 or any unknown number throws
		// before reading anything, so the fields keep their previous values.
		switch (version) {
		case 2:
			importObjectVersionTwo(in);
			break;
		case 3:
			importObjectVersionThree(in);
			break;
		case 4:
			importObjectVersionFour(in);
			break;
		default:
			throw new IllegalStateException("Invalid version " + version);
		}
	}

	/**
	 * A version 4 stream has the current layout without the sticky timeout. The first seven values
	 * are taken from the stream, and the sticky timeout comes from the default.
	 */
	private void importObjectVersionFour(final ObjectInputStream in)
			throws IOException {
		// The seven reads follow the export order exactly; reordering either side shifts every
		// later value.
		this.chatNoAnswerTimeOut = in.readInt();
		this.maxChatSessions = in.readInt();
		this.offerChatWhenOnVoice = in.readBoolean();
		this.offerVoiceWhenOnChat = in.readBoolean();
		this.maxEmailSessions = in.readInt();
		this.chatInactivityTimeOut = in.readInt();
		this.chatJoinTimeOut = in.readInt();
		// A plain version 4 stream ends here, so the sticky timeout takes its default of 4 hours.
		this.stickyTimeout = DEFAULT_STICKY_TIMEOUT_IN_HOURS;
	}

	private void importObjectVersionThree(final ObjectInputStream in)
			throws IOException {
		
		// Version 3 carries only the first four values of the current layout, in the same order.
		this.chatNoAnswerTimeOut = in.readInt();
		this.maxChatSessions = in.readInt();
		this.offerChatWhenOnVoice = in.readBoolean();
		this.offerVoiceWhenOnChat = in.readBoolean();

		
		 // Fields absent from a version 3 stream fall back to their defaults, so values held
		 // before the import are discarded.
		 this.chatJoinTimeOut = DEFAULT_CHAT_JOIN_TIMEOUT;
		 this.chatInactivityTimeOut = DEFAULT_INACTIVITY_TIMEOUT;
		 this.maxEmailSessions = DEFAULT_MAX_EMAIL_SESSIONS;
		 this.stickyTimeout = DEFAULT_STICKY_TIMEOUT_IN_HOURS;
	 
	}

	private void importObjectVersionTwo(final ObjectInputStream in)
			throws IOException {
		// Version 2 stores the no-answer timeout followed directly by the offer-chat flag, with no
		// chat session cap between them.
		this.chatNoAnswerTimeOut = in.readInt();
		this.offerChatWhenOnVoice = in.readBoolean();
		// set defaults for the remaining config items
		this.maxChatSessions = DEFAULT_MAX_CHAT_SESSIONS;
		this.offerVoiceWhenOnChat = DEFAULT_OFFER_VOICE_ON_CHAT;
		this.chatJoinTimeOut = DEFAULT_CHAT_JOIN_TIMEOUT;
		this.chatInactivityTimeOut = DEFAULT_INACTIVITY_TIMEOUT;
		this.maxEmailSessions = DEFAULT_MAX_EMAIL_SESSIONS;
		this.stickyTimeout = DEFAULT_STICKY_TIMEOUT_IN_HOURS;
	}

	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		// The first int is the extra version writeObject puts ahead of exportObject's own and is
		// discarded; importObject then reads the second copy.
		in.readInt();
		importObject(in);
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		// Writes the version before exportObject writes it again, giving two leading ints that
		// readObject expects; the base class's default field serialization is not called here.
		out.writeInt(CURRENT_SERIAL_VERSION);
		exportObject(out);
	}
}
