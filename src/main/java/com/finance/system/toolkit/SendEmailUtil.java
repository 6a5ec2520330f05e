/*
 * Captures the recipient, subject and HTML body at construction. send() then reads the mail
 * configuration afresh, builds SMTP properties, adds a password authenticator only when a user is
 * configured, and assembles a UTF-8 MIME message. It sends the message synchronously, so
 * configuration changes take effect on the next send without restarting. Every failure surfaces as
 * an exception from send().
 */
package com.finance.system.toolkit;

import com.finance.toolkit.ConfigUtil;

import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * 发送 HTML 邮件。SMTP 服务器取自 conf/config.xml：mailHost、mailPort、mailFrom，
 * 需要认证时另设 mailUser、mailPassword。
 */
public class SendEmailUtil {

	private final String to;
	private final String subject;
	private final String content;

	public SendEmailUtil(String to, String subject, String content) {
		this.to = to;
		this.subject = subject;
		this.content = content;
	}

	public void send() throws Exception {
		final Properties config = ConfigUtil.loadProperties(ConfigUtil.getConfigPath() + "/config.xml");
		String host = config.getProperty("mailHost");
		String from = config.getProperty("mailFrom");
		// Both settings are checked before any network activity, so a missing one fails fast with
		// IllegalStateException instead of a connection error.
		if (host == null || from == null) {
			throw new IllegalStateException("config.xml mailHost and mailFrom are not set");
		}
		Properties props = new Properties();
		props.put("mail.smtp.host", host);
		// The port defaults to 25 when mailPort is absent, and both the connect and read timeouts
		// are 10000 ms, so a dead server blocks send for about 10 seconds per phase rather than
		// indefinitely.
		props.put("mail.smtp.port", config.getProperty("mailPort", "25"));
		props.put("mail.smtp.connectiontimeout", "10000");
		props.put("mail.smtp.timeout", "10000");
		Authenticator authenticator = null;
		// SMTP authentication is switched on only when mailUser is present. mailPassword is read
		// inside the authenticator, so if it is unset a null password is passed.
		if (config.getProperty("mailUser") != null) {
			props.put("mail.smtp.auth", "true");
			authenticator = new Authenticator() {
				@Override
				protected PasswordAuthentication getPasswordAuthentication() {
					return new PasswordAuthentication(config.getProperty("mailUser"), config.getProperty("mailPassword"));
				}
			};
		}
		// Session.getInstance builds a new session from these properties on every send, so no
		// earlier call's settings are reused.
		MimeMessage message = new MimeMessage(Session.getInstance(props, authenticator));
		message.setFrom(new InternetAddress(from));
		// InternetAddress.parse accepts a comma-separated list, so to may name several recipients;
		// malformed syntax throws AddressException before anything is sent.
		message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
		message.setSubject(subject, "UTF-8");
		message.setContent(content, "text/html;charset=UTF-8");
		message.setSentDate(new Date());
		Transport.send(message);
	}
}
