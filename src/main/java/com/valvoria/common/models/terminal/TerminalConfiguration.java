/*
 * Bundles what a terminal needs into one JSON document: a single TerminalSpecParameters object
 * under the key terminals, a list of configuration parameters and a list of payment options.
 */
package com.valvoria.common.models.terminal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TerminalConfiguration  implements Serializable {

	private static final long serialVersionUID = -8925546122090377107L;

	@Expose
	@SerializedName("terminals")
	private TerminalSpecParameters terminals;

	/**
	 * The lists default to null, so a missing key yields null rather than an empty list. The
	 * getters return the stored list itself, so any change a caller makes to it alters this
	 * object.
	 */
	@Expose
	@SerializedName("configuration")
	private List<TerminalConfigurationParameters> configuration = null;

	
	@Expose
	@SerializedName("paymentOptions")
	private List<TerminalPaymentOption> paymentOptions = null;
	
	public List<TerminalConfigurationParameters> getConfiguration() {
		return configuration;
	}

	public void setConfiguration(List<TerminalConfigurationParameters> configuration) {
		this.configuration = configuration;
	}

	public TerminalSpecParameters getTerminals() {
		return terminals;
	}

	public void setTerminals(TerminalSpecParameters terminals) {
		this.terminals = terminals;
	}

	public List<TerminalPaymentOption> getPaymentOptions() {
		return paymentOptions;
	}

	public void setPaymentOptions(List<TerminalPaymentOption> paymentOptions) {
		this.paymentOptions = paymentOptions;
	}
	
}
