/*
 * Groups three sets of connection settings: ctms (which also has a host name), sm and acquirer,
 * each with an address, port, timeout and SSL flag. Instances come either from the
 * thirteen-argument constructor or from Builder. Builder takes the addresses, ports and SSL flags
 * up front and lets the host name and the three timeouts be set afterwards. All fields are final,
 * so a built object never changes.
 */
package com.valvoria.common.models;

/**
 * NetworkParameter
 */
public class NetworkParameter {

    protected final String ctmsHostName;
    protected final String ctmsIp;
    protected final int ctmsPort;
    protected final int ctmsTimeOut;
    protected final boolean ctmsSSL;

    protected final String smIp;
    protected final int smPort;
    protected final int smTimeout;
    protected final boolean smSsl;

    protected final String acquirerIp;
    protected final int acquirerPort;
    protected final int acquirerTimeout;
    protected final boolean acquirerSsl;

    /**
     * Arguments are positional and several share a type, so swapping smPort and smTimeout still
     * compiles. The order is the host name, then ip, port, timeout and SSL for ctms, then the same
     * four for sm and for acquirer.
     */
    public NetworkParameter(String ctmsHostName, String ctmsIp, int ctmsPort, int ctmsTimeOut, boolean ctmsSSL,
                            String smIp, int smPort, int smTimeout, boolean smSsl, String acquirerIp, int acquirerPort,
                            int acquirerTimeout, boolean acquirerSsl) {
        this.ctmsHostName = ctmsHostName;
        this.ctmsIp = ctmsIp;
        this.ctmsPort = ctmsPort;
        this.ctmsTimeOut = ctmsTimeOut;
        this.ctmsSSL = ctmsSSL;
        this.smIp = smIp;
        this.smPort = smPort;
        this.smTimeout = smTimeout;
        this.smSsl = smSsl;
        this.acquirerIp = acquirerIp;
        this.acquirerPort = acquirerPort;
        this.acquirerTimeout = acquirerTimeout;
        this.acquirerSsl = acquirerSsl;
    }

    /**
     * Copies every builder field; values never set on the builder arrive as null for the host name
     * and 0 for each of the three timeouts.
     */
    public NetworkParameter(Builder builder) {
        this.ctmsHostName = builder.ctmsHostName;
        this.ctmsIp = builder.ctmsIp;
        this.ctmsPort = builder.ctmsPort;
        this.ctmsTimeOut = builder.ctmsTimeOut;
        this.ctmsSSL = builder.ctmsSSL;
        this.smIp = builder.smIp;
        this.smPort = builder.smPort;
        this.smTimeout = builder.smTimeout;
        this.smSsl = builder.smSsl;
        this.acquirerIp = builder.acquirerIp;
        this.acquirerPort = builder.acquirerPort;
        this.acquirerTimeout = builder.acquirerTimeout;
        this.acquirerSsl = builder.acquirerSsl;
    }

    public String getCtmsHostName() {
        return ctmsHostName;
    }

    public String getCtmsIp() {
        return ctmsIp;
    }

    public int getCtmsPort() {
        return ctmsPort;
    }

    public int getCtmsTimeOut() {
        return ctmsTimeOut;
    }

    public boolean isCtmsSSL() {
        return ctmsSSL;
    }

    public String getSmIp() {
        return smIp;
    }

    public int getSmPort() {
        return smPort;
    }

    public int getSmTimeout() {
        return smTimeout;
    }

    public boolean isSmSsl() {
        return smSsl;
    }

    public String getAcquirerIp() {
        return acquirerIp;
    }

    public int getAcquirerPort() {
        return acquirerPort;
    }

    public int getAcquirerTimeout() {
        return acquirerTimeout;
    }

    public boolean isAcquirerSsl() {
        return acquirerSsl;
    }

    public static class Builder {
        /**
         * The four non-final fields here are the optional settings; the final ones are fixed by
         * the builder's constructor.
         */
        private String ctmsHostName;
        private int ctmsTimeOut;
        private int smTimeout;
        private int acquirerTimeout;
        private final String ctmsIp;
        private final int ctmsPort;
        private final boolean ctmsSSL;
        private final String smIp;
        private final int smPort;
        private final boolean smSsl;
        private final String acquirerIp;
        private final int acquirerPort;
        private final boolean acquirerSsl;

        /**
         * Takes the nine settings that have no setter; no value is checked, so a null ip or a port
         * of 0 passes through to the built object.
         */
        public Builder(String ctmsIp, int ctmsPort, boolean ctmsSSL, String smIp, int smPort, boolean smSsl, String acquirerIp, int acquirerPort, boolean acquirerSsl) {
            this.ctmsIp = ctmsIp;
            this.ctmsPort = ctmsPort;
            this.ctmsSSL = ctmsSSL;
            this.smIp = smIp;
            this.smPort = smPort;
            this.smSsl = smSsl;
            this.acquirerIp = acquirerIp;
            this.acquirerPort = acquirerPort;
            this.acquirerSsl = acquirerSsl;
        }

        public Builder ctmsHostName(String ctmsHostName) {
            this.ctmsHostName = ctmsHostName;
            return this;
        }

        public Builder ctmsTimeOut(int ctmsTimeOut) {
            this.ctmsTimeOut = ctmsTimeOut;
            return this;
        }

        public Builder smTimeout(int smTimeout) {
            this.smTimeout = smTimeout;
            return this;
        }

        public Builder acquirerTimeout(int acquirerTimeout) {
            this.acquirerTimeout = acquirerTimeout;
            return this;
        }

        /**
         * Builds a new instance from the current values each time it is called, leaving the
         * builder reusable for further builds.
         */
        public NetworkParameter build() {
            return new NetworkParameter(this);
        }
    }
}
