/*
 * Pairs a card network name with a mapping code, plus a numeric id, as a Serializable JSON bean.
 */
package com.valvoria.common.models.terminal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
 * removing members changes it.
 */
public class CardNetworkAcquirerId implements Serializable{

	@Expose
	@SerializedName("id")
	private Integer id;

	@Expose
	@SerializedName("cardNetwork")
	private String cardNetwork;

	@Expose
	@SerializedName("mappingCode")
	private String mappingCode;
	
	
	

	public Integer getId() {
		return id;
	}




	public void setId(Integer id) {
		this.id = id;
	}




	public String getCardNetwork() {
		return cardNetwork;
	}




	public void setCardNetwork(String cardNetwork) {
		this.cardNetwork = cardNetwork;
	}




	public String getMappingCode() {
		return mappingCode;
	}




	public void setMappingCode(String mappingCode) {
		this.mappingCode = mappingCode;
	}


}
