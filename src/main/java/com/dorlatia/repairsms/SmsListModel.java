/*
 * Wraps one recovered SMSmessage as a selectable list row: the constructor builds a label from the
 * message type and display name, copies the body, and starts unselected. The label and body are
 * copies, so their setters never change the wrapped message.
 */
package com.dorlatia.repairsms;

public class SmsListModel {
	private String address;

	private String body;

	private SMSrecovery.SMSmessage sms;

	private boolean selected;

	/**
	 * Types 1, 2 and 3 add "From: ", "To: " and "Draft: "; any other type, such as a scanned
	 * message's -1, leaves only the name, and a null display_name appends "null".
	 */
	public SmsListModel(SMSrecovery.SMSmessage sms) {
		String address = "";
		if (sms.type == 1) {
			address += "From: ";
		} else if (sms.type == 2) {
			address += "To: ";
		} else if (sms.type == 3) {
			address += "Draft: ";
		}
		address += sms.display_name;
		this.address = address;
		this.body = sms.body;
		this.sms = sms;
		this.selected = false;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public SMSrecovery.SMSmessage getSms() {
		return sms;
	}

	public void setSms(SMSrecovery.SMSmessage sms) {
		this.sms = sms;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
