/*
 * Holds a receipt email request in public fields whose JSON keys differ from their Java names,
 * such as subject being written as mailSubject.
 */
package com.valvoria.common.models.email;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EmailReceiptRequest implements Serializable {

	@Expose
	@SerializedName("recipients")
	public String customerEmail = null;

	@Expose
	@SerializedName("mailSubject")
	public String subject = null;

	@Expose
	@SerializedName("receiptPayload")
	public EmailRequestModel data = null;

}
