/*
 * Parses a "scheme:content" string that begins with tel or sms into the matching enum constant,
 * which carries the scheme as its name and the part after the first colon as its content.
 */
package com.zalteno.ccoocity.ui.commutil.tools;

import android.text.TextUtils;

public class Phosms {
	public static Contact parse(String data) {
		return getContact(data);
	}

	private static Contact getContact(String contact) {
		if (TextUtils.isEmpty(contact))
			return null;
		// For "tel:123" this yields PHONE with name "tel" and content "123". For "tel:1:2" the
		// content is only "1".
		String[] strings = contact.split(":");
		if (strings.length < 2)
			return null;
		if (contact.startsWith("tel")) {
			// Returns the enum constant itself, so its fields are shared, and the next parse
			// overwrites what earlier callers got.
			Contact contactPhone = Contact.PHONE;
			contactPhone.setName(strings[0]);
			contactPhone.setContent(strings[1]);
			return contactPhone;
		} else if (contact.startsWith("sms")) {
			Contact contactSms = Contact.SMS;
			contactSms.setName(strings[0]);
			contactSms.setContent(strings[1]);
			return contactSms;
		} else
			return null;
	}

	public enum Contact {
		PHONE, SMS;
		private String name;
		private String content;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
	}
}
