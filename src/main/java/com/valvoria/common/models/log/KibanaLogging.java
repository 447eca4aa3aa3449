/*
 * Carries one log record as a mutable bean that Gson maps to and from JSON through the annotated
 * keys. It groups host details (IP, ID, name, OS), ctms connection settings, merchant and terminal
 * identifiers, and the log text with its severity, stack trace and thread. It also holds an
 * attached NibssISOMessage and a latency value. Every field starts null and is filled through the
 * setters or the long constructor, and nothing here validates or derives values.
 */
package com.valvoria.common.models.log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KibanaLogging {

	@Expose
	@SerializedName("id")
	private Integer id;

	@Expose
	@SerializedName("timestamp")
	private String timestamp;

	/**
	 * The ctms fields use all-lowercase JSON keys (ctmsip, ctmsport, ctmstimeout, and ctmsssl
	 * further down), so incoming JSON must use that exact casing for the values to bind.
	 */
	@Expose
	@SerializedName("ctmsip")
	private String ctmsIP;

	@Expose
	@SerializedName("ctmsport")
	private Integer ctmsPort;

	@Expose
	@SerializedName("ctmstimeout")
	private Integer ctmsTimeout;

	@Expose
	@SerializedName("hostIP")
	private String hostIP;

	@Expose
	@SerializedName("hostID")
	private String hostID;

	@Expose
	@SerializedName("hostName")
	private String hostName;

	@Expose
	@SerializedName("operatingSystem")
	private String operatingSystem;

	@Expose
	@SerializedName("osVersion")
	private String osVersion;

	@Expose
	@SerializedName("logger")
	private String logger;

	@Expose
	@SerializedName("merchantId")
	private String merchantId;

	@Expose
	@SerializedName("terminalId")
	private String terminalId;

	@Expose
	@SerializedName("message")
	private String message;

	@Expose
	@SerializedName("serviceName")
	private String serviceName;

	@Expose
	@SerializedName("clusterName")
	private String clusterName;

	@Expose
	@SerializedName("severity")
	private String severity;

	@Expose
	@SerializedName("stacktrace")
	private String stacktrace;

	@Expose
	@SerializedName("thread")
	private String thread;

	/**
	 * Unlike the other fields, this one has package access, so classes in the same package can
	 * read it without the getter. Its JSON key is isoMessage, not nibssResponse.
	 */
	@Expose
	@SerializedName("isoMessage")
	NibssISOMessage nibssResponse;

	/**
	 * Latency is kept as a String, so no unit conversion or number check happens here.
	 */
	@Expose
	@SerializedName("latencyInMillis")
	private String latencyInMillis;

	/**
	 * The accessors down to getThread are final, so a subclass cannot override them; the accessors
	 * after them are not final.
	 */
	public final Integer getId() {
		return id;
	}

	/**
	 * Each setter stores the value exactly as given, with no trimming or null check.
	 */
	public final void setId(Integer id) {
		this.id = id;
	}

	public final String getTimestamp() {
		return timestamp;
	}

	public final void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public final String getHostIP() {
		return hostIP;
	}

	public final void setHostIP(String hostIP) {
		this.hostIP = hostIP;
	}

	public final String getHostID() {
		return hostID;
	}

	public final void setHostID(String hostID) {
		this.hostID = hostID;
	}

	public final String getHostName() {
		return hostName;
	}

	public final void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public final String getOperatingSystem() {
		return operatingSystem;
	}

	public final void setOperatingSystem(String operatingSystem) {
		this.operatingSystem = operatingSystem;
	}

	public final String getOsVersion() {
		return osVersion;
	}

	public final void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public final String getLogger() {
		return logger;
	}

	public final void setLogger(String logger) {
		this.logger = logger;
	}

	public final String getMerchantId() {
		return merchantId;
	}

	public final void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public final String getTerminalId() {
		return terminalId;
	}

	public final void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public final String getMessage() {
		return message;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	public final String getServiceName() {
		return serviceName;
	}

	public final void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public final String getClusterName() {
		return clusterName;
	}

	public final void setClusterName(String clusterName) {
		this.clusterName = clusterName;
	}

	public final String getSeverity() {
		return severity;
	}

	public final void setSeverity(String severity) {
		this.severity = severity;
	}

	public final String getStacktrace() {
		return stacktrace;
	}

	public final void setStacktrace(String stacktrace) {
		this.stacktrace = stacktrace;
	}

	public final String getThread() {
		return thread;
	}

	public final void setThread(String thread) {
		this.thread = thread;
	}

	public NibssISOMessage getNibssResponse() {
		return nibssResponse;
	}

	public void setNibssResponse(NibssISOMessage nibssResponse) {
		this.nibssResponse = nibssResponse;
	}

	public String getLatencyInMillis() {
		return latencyInMillis;
	}

	public void setLatencyInMillis(String latencyInMillis) {
		this.latencyInMillis = latencyInMillis;
	}

	public Integer getCtmsPort() {
		return ctmsPort;
	}

	public void setCtmsPort(Integer ctmsPort) {
		this.ctmsPort = ctmsPort;
	}

	public Integer getCtmsTimeout() {
		return ctmsTimeout;
	}

	public void setCtmsTimeout(Integer ctmsTimeout) {
		this.ctmsTimeout = ctmsTimeout;
	}

	public String getCtmsIP() {
		return ctmsIP;
	}

	public void setCtmsIP(String ctmsIP) {
		this.ctmsIP = ctmsIP;
	}

	/**
	 * Reads the isCtmsSSL field declared below. Because it is a Boolean, it returns null rather
	 * than false when it was never set.
	 */
	public Boolean getCtmsSSL() {
		return isCtmsSSL;
	}

	public void setCtmsSSL(Boolean ctmsSSL) {
		isCtmsSSL = ctmsSSL;
	}

	/**
	 * Declared after the accessors, but Gson binds it the same way under the key ctmsssl.
	 */
	@Expose
	@SerializedName("ctmsssl")
	private Boolean isCtmsSSL;

	/**
	 * Leaves every field null, and Gson can build an instance through this no-argument
	 * constructor.
	 */
	public KibanaLogging() {
	}

	/**
	 * Sets the sixteen core fields in parameter order. The ctms settings, isCtmsSSL, nibssResponse
	 * and latencyInMillis are not parameters, so they stay null until their setters run. Because
	 * many parameters are adjacent Strings, swapping two of them, for example merchantId and
	 * terminalId, still compiles without error.
	 */
	public KibanaLogging(Integer id, String timestamp, String hostIP, String hostID, String hostName, String operatingSystem, String osVersion, String logger, String merchantId, String terminalId, String message, String serviceName, String clusterName, String severity, String stacktrace, String thread) {
		super();
		this.id = id;
		this.timestamp = timestamp;
		this.hostIP = hostIP;
		this.hostID = hostID;
		this.hostName = hostName;
		this.operatingSystem = operatingSystem;
		this.osVersion = osVersion;
		this.logger = logger;
		this.merchantId = merchantId;
		this.terminalId = terminalId;
		this.message = message;
		this.serviceName = serviceName;
		this.clusterName = clusterName;
		this.severity = severity;
		this.stacktrace = stacktrace;
		this.thread = thread;
	}

}
