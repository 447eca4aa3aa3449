/*
 * Immutable connection settings for three endpoints, labelled ctms, sm and acquirer, each with an
 * address, port, timeout and SSL flag; ctms also has a host name. Instances come from the
 * all-argument constructor, from the nested Builder, or from getNetworkParameter, which copies a
 * common-models NetworkParameter field by field. convert goes the other way, but it reads from a
 * Builder rather than from the instance it is called on.
 */
package com.valvoria.manager.models;

/**
 * <pre>
 * The class provides the network parameter values to make a connection.
 * </pre>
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
     * Arguments are positional and follow the field order, so swapping two ints such as a port and
     * a timeout still compiles.
     */
    public NetworkParameter(String ctmsHostName, String ctmsIp, int ctmsPort,
                            int ctmsTimeOut, boolean ctmsSSL, String smIp, int smPort, int smTimeout,
                            boolean smSsl, String acquirerIp, int acquirerPort, int acquirerTimeout,
                            boolean acquirerSsl) {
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
     * Copies every Builder field, including the optional ones left unset, which arrive as null for
     * the host name and 0 for the timeouts.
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

    /**
     * Builds a common-models NetworkParameter from the given builder's fields in the same
     * positional order, without reading this instance's own fields; a null builder throws
     * NullPointerException.
     */
    public com.valvoria.common.models.NetworkParameter convert(Builder builder) {
        return new com.valvoria.common.models.NetworkParameter(builder.ctmsHostName, builder.ctmsIp, builder.ctmsPort,
                builder.ctmsTimeOut, builder.ctmsSSL, builder.smIp, builder.smPort, builder.smTimeout, builder.smSsl,
                builder.acquirerIp, builder.acquirerPort, builder.acquirerTimeout, builder.acquirerSsl);
    }

    /**
     * Passes each value from the common-models object through its getters into the all-argument
     * constructor; a null argument throws NullPointerException.
     */
    public static NetworkParameter getNetworkParameter(com.valvoria.common.models.NetworkParameter networkParameter) {
        return new NetworkParameter(networkParameter.getCtmsHostName(), networkParameter.getCtmsIp(), networkParameter.getCtmsPort(),
                networkParameter.getCtmsTimeOut(), networkParameter.isCtmsSSL(), networkParameter.getSmIp(),
                networkParameter.getSmPort(), networkParameter.getSmTimeout(), networkParameter.isSmSsl(), networkParameter.getAcquirerIp(),
                networkParameter.getAcquirerPort(), networkParameter.getAcquirerTimeout(), networkParameter.isAcquirerSsl());
    }

    /**
     * The constructor requires nine final settings; the host name and the three timeouts are
     * optional and set through chained calls that return this.
     */
    public static class Builder {
        private String ctmsHostName;
        private final String ctmsIp;
        private final int ctmsPort;
        private int ctmsTimeOut;
        private final boolean ctmsSSL;
        private final String smIp;
        private final int smPort;
        private int smTimeout;
        private final boolean smSsl;
        private final String acquirerIp;
        private final int acquirerPort;
        private int acquirerTimeout;
        private final boolean acquirerSsl;

        /**
         * For example, new Builder(ip, 443, true, smIp, 8443, true, acqIp, 5000,
         * false).smTimeout(30).build() gives smTimeout 30, while ctmsTimeOut and acquirerTimeout
         * stay 0 and ctmsHostName stays null.
         */
        public Builder(String ctmsIp, int ctmsPort, boolean ctmsSSL, String smIp,
                       int smPort, boolean smSsl, String acquirerIp, int acquirerPort, boolean acquirerSsl) {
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

        /**
         * Each optional setter can be called more than once; the last value set before build is
         * the one used.
         */
        public Builder ctmsHostName(String val) {
            ctmsHostName = val;
            return this;
        }

        public Builder ctmsTimeOut(int val) {
            ctmsTimeOut = val;
            return this;
        }

        public Builder smTimeout(int val) {
            smTimeout = val;
            return this;
        }

        public Builder acquirerTimeout(int val) {
            acquirerTimeout = val;
            return this;
        }

        /**
         * Each call creates a new NetworkParameter from the builder's current state, so one
         * builder can produce several instances.
         */
        public NetworkParameter build() {
            return new NetworkParameter(this);
        }
    }
}
