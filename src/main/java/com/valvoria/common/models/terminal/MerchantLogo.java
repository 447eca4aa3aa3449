/*
 * Holds a logo for a merchant, identified by its own id and the owning merchantId, with the image
 * content and its content type stored as Strings.
 */
package com.valvoria.common.models.terminal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MerchantLogo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps Java-serialized instances readable after compatible edits to
	 * this class.
	 */
	private static final long serialVersionUID = -5565473536983197777L;

	@Expose
	@SerializedName("id")
	private Long id;

	@Expose
	@SerializedName("merchantId")
	private Long merchantId;

	@Expose
	@SerializedName("contentType")
	private String contentType;

	/**
	 * Held as a String alongside contentType; this class neither encodes nor decodes it.
	 */
	@Expose
	@SerializedName("logo")
	private String logo;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

}
